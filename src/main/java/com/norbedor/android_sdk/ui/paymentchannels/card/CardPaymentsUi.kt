/*
 * Hosts the card payment flow in Jetpack Compose. CardPaymentUi builds one
 * CardViewModelsProviderFactory, obtains a CardPaymentViewModel from the surrounding
 * ViewModelStoreOwner and collects its cardPaymentsState. CardPaymentFlow then maps each state to
 * a screen and animates between them. The screens report back through the view model's methods:
 * charge results go to processCardChargeResponse, 3DS status goes to process3dsResponse, and back
 * or cancel actions go to restartCardPayment. Whatever state the view model emits next selects the
 * following screen.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbedor.android_sdk.core.api.models.AccessCodeData
import com.norbedor.android_sdk.core.api.models.TransactionStatus
import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.components.LoadingScreen
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.android_sdk.ui.paymentchannels.card.auth.address.AddressForm
import com.norbedor.android_sdk.ui.paymentchannels.card.auth.otp.OtpAuthForm
import com.norbedor.android_sdk.ui.paymentchannels.card.auth.phone.PhoneNumberAuthForm
import com.norbedor.android_sdk.ui.paymentchannels.card.auth.pin.PinForm
import com.norbedor.android_sdk.ui.paymentchannels.card.auth.redirect.RedirectAuth
import com.norbedor.android_sdk.ui.paymentchannels.card.cardform.views.CardDetails
import com.norbedor.android_sdk.ui.paymentchannels.card.dateofbirth.views.DateOfBirthView

/**
 * Public entry point. The caller supplies the transaction access data and receives either a
 * completed Charge through onComplete or a Throwable through onError; both callbacks are handed to
 * the factory rather than called here.
 */
@Composable
fun CardPaymentUi(
    transactionAccessData: AccessCodeData,
    modifier: Modifier = Modifier,
    onComplete: (data: Charge) -> Unit,
    onError: (throwable: Throwable) -> Unit
) {
    val context = LocalContext.current
    // A new factory is built on every recomposition. viewModel() consults it only when the owner's
    // store has no CardPaymentViewModel yet, and otherwise returns the existing instance
    // unchanged.
    val factory = CardViewModelsProviderFactory(
        context = context,
        transactionAccessData = transactionAccessData,
        onComplete = onComplete,
        onError = onError
    )

    // Composing this outside any ViewModelStoreOwner fails at once with an IllegalStateException
    // instead of creating an unscoped view model.
    val localOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Owners that provide default creation extras have those extras forwarded to the factory; any
    // other owner falls back to CreationExtras.Empty.
    val viewModelExtras = (localOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty

    // Scoped to the outer owner, not to cardFlowViewModelStoreOwner, so this view model outlives
    // every screen change inside the flow.
    val viewModel: CardPaymentViewModel = viewModel(
        modelClass = CardPaymentViewModel::class.java,
        viewModelStoreOwner = localOwner,
        factory = factory,
        extras = viewModelExtras
    )

    // Each new value emitted by cardPaymentsState recomposes this function and hands the new state
    // to CardPaymentFlow.
    val state by viewModel.cardPaymentsState.collectAsState()

    // The card flow screens take their view models from the flow's own store owner.
    CompositionLocalProvider(
        LocalViewModelStoreOwner provides viewModel.cardFlowViewModelStoreOwner
    ) {
        // These method references are bound to this particular viewModel instance, so every
        // screen's result lands in the same state holder.
        CardPaymentFlow(
            factory = factory,
            state = state,
            isTestTransaction = transactionAccessData.isTestTransaction,
            onChargeResult = viewModel::processCardChargeResponse,
            process3dsResult = viewModel::process3dsResponse,
            onRestartPayment = viewModel::restartCardPayment,
            modifier = modifier
        )
    }
}

@Composable
private fun CardPaymentFlow(
    factory: CardViewModelsProviderFactory,
    state: CardPaymentsState,
    isTestTransaction: Boolean,
    onChargeResult: (Result<Charge>) -> Unit,
    process3dsResult: (Result<TransactionStatus>) -> Unit,
    onRestartPayment: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The lambda receives screenState, the state belonging to the screen being drawn, rather than
    // the outer state, so an exiting screen keeps rendering its own data while the transition
    // runs.
    AnimatedContent(
        targetState = state,
        label = "CardPaymentHostAnim"
    ) { screenState ->
        when (screenState) {
            is CardPaymentsState.CardDetails -> {
                CardDetails(
                    viewModelFactory = factory,
                    onChargeResult = onChargeResult,
                    modifier = modifier
                )
            }

            is CardPaymentsState.CardPin -> {
                PinForm(
                    viewModelFactory = factory,
                    onChargeResult = onChargeResult,
                    onRestartPayment = onRestartPayment,
                    modifier = modifier
                )
            }

            is CardPaymentsState.DateOfBirthAuthentication -> {
                DateOfBirthView(
                    onConfirmPaymentClick = {},
                    onRestartPayment = onRestartPayment,
                    modifier = modifier
                )
            }

            is CardPaymentsState.AddressAuthentication -> {
                // The country code carried by the state is passed through to the address form.
                AddressForm(
                    viewModelFactory = factory,
                    countryCode = screenState.countryCode,
                    onChargeResult = onChargeResult,
                    onRestartPayment = onRestartPayment,
                    modifier = modifier
                )
            }

            // Matched with equals, not a type check, so only the PhoneNumberAuth value itself
            // selects this branch.
            CardPaymentsState.PhoneNumberAuth -> {
                PhoneNumberAuthForm(
                    viewModelFactory = factory,
                    onChargeResult = onChargeResult,
                    modifier = modifier
                )
            }

            is CardPaymentsState.Error -> {
                // Leaving the error screen restarts the card payment, the same route the
                // authentication screens use when backing out.
                CardPaymentError(
                    message = screenState.message,
                    isTestTransaction = isTestTransaction,
                    onBackButtonClick = onRestartPayment,
                    modifier = modifier
                )
            }

            is CardPaymentsState.OtpAuth -> {
                // When the state carries no instruction, the localized default OTP instruction is
                // shown instead.
                OtpAuthForm(
                    instruction = screenState.instruction
                        ?: stringResource(R.string.pstk_otp_instruction),
                    viewModelsProviderFactory = factory,
                    onCancel = onRestartPayment,
                    onResult = onChargeResult,
                    modifier = modifier
                )
            }

            is CardPaymentsState.RedirectAuth -> RedirectAuth(
                authUrl = screenState.authUrl,
                viewModelFactory = factory,
                process3dsResult = process3dsResult,
                onBackPressed = onRestartPayment,
                modifier = modifier
            )

            // Shown while the transaction status is being checked. This screen has no callbacks,
            // so the flow waits here until the view model emits another state.
            CardPaymentsState.Pending -> {
                LoadingScreen(
                    modifier = modifier,
                    message = stringResource(R.string.pstk_checking_transaction_status)
                )
            }

            else -> {}
        }
    }
}
