/*
 * Renders the one-time-code step of a card payment and wires it to an OtpFormViewModel. The screen
 * reads two flows from the model: the form state, which drives the input, button and resend area,
 * and a nullable result, which is handed to the caller once set. Typing goes to onOtpChanged, the
 * authorize button calls submit, and the resend button calls requestResendOtp. While a submission
 * is running the resend area is hidden. When resends are limited, that area shows a message and a
 * cancel action instead.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card.auth.otp

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel

import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.components.buttons.PrimaryButton
import com.norbedor.android_sdk.ui.components.buttons.StackTextButton
import com.norbedor.android_sdk.ui.components.views.inputs.PrimaryTextInputField
import com.norbedor.android_sdk.ui.components.views.text.CountdownText
import com.norbedor.android_sdk.ui.components.views.text.PaymentTitleText
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.android_sdk.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.androiddesignsystem.PaystackTheme

/**
 * The default model comes from viewModel with the card factory, so it is tied to the nearest
 * ViewModelStoreOwner and survives recomposition; tests or callers may pass their own instance
 * instead.
 */
@Composable
public fun OtpAuthForm(
    instruction: String,
    viewModelsProviderFactory: CardViewModelsProviderFactory,
    onCancel: () -> Unit,
    onResult: (Result<Charge>) -> Unit,
    modifier: Modifier = Modifier,
    model: OtpFormViewModel = viewModel(factory = viewModelsProviderFactory),
) {
    val formState by model.state.collectAsState()
    val result by model.result.collectAsState()

    // Keyed on result, so the effect runs again only when the result changes to an unequal value;
    // the initial null is skipped by let. An equal result emitted twice is delivered once.
    LaunchedEffect(result) {
        result?.let(onResult)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.pstk_ic_otp),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.triple))

        PaymentTitleText(
            modifier = Modifier.padding(
                horizontal = PaystackTheme.dimensions.spacing.triple,
            ),
            text = instruction,
        )

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        // NumberPassword asks the system for a numeric keypad meant for secret input; each
        // keystroke goes to the model, and the field shows whatever otp the state then holds.
        PrimaryTextInputField(
            value = formState.otp,
            onValueChange = model::onOtpChanged,
            label = stringResource(R.string.pstk_otp),
            placeholder = stringResource(R.string.pstk_otp_input_placeholder),
            modifier = Modifier.fillMaxWidth(),
            keyboardType = KeyboardType.NumberPassword
        )

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        // Enabled follows the state's isValid flag, and loading follows isSubmitting, so validity
        // and progress are decided in the model, not here.
        PrimaryButton(
            text = stringResource(R.string.pstk_card_payment_authorize_payment),
            onClick = model::submit,
            enabled = formState.isValid,
            loading = formState.isSubmitting,
        )

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        // Animates the resend controls out while isSubmitting is true, so no resend request can be
        // started during a submission.
        AnimatedVisibility(visible = !formState.isSubmitting ) {
            // The else branch covers false, which shows the resend button with its countdown; true
            // swaps in the disabled message with a cancel action.
            when (formState.otpResendLimited) {
                true -> ResendOtpDisabled(onCancel = onCancel)
                else -> ResendOtpButton(
                    enableResendOtp = formState.enableResendOtp,
                    resendDelay = formState.otpResendDelayMillis,
                    onResendClick = model::requestResendOtp
                )
            }
        }
    }
}

/**
 * Shown once resends are limited: a centred explanation followed by a cancel button that calls the
 * caller's onCancel, leaving no way to request another code.
 */
@Composable
private fun ResendOtpDisabled(onCancel: () -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = PaystackTheme.dimensions.spacing.quad),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Text(
            text = stringResource(id = R.string.pstk_resend_otp_disabled_message),
            color = PaystackTheme.colors.primaryColors.navy03,
            textAlign = TextAlign.Center,
            style = PaystackTheme.typography.body.body14R,
        )

        Spacer(modifier = Modifier.height(PaystackTheme.dimensions.spacing.double))

        StackTextButton(
            text = stringResource(id = R.string.pstk_payment_action_cancel_text),
            onClick = onCancel
        )

    }
}

/**
 * One button whose click goes to onResendClick and which is clickable only when enableResendOtp is
 * true; its content changes with the same flag.
 */
@Composable
private fun ResendOtpButton(
    enableResendOtp: Boolean,
    resendDelay: Long,
    onResendClick: () -> Unit
) {
    StackTextButton(onClick = onResendClick, enabled = enableResendOtp) {
        when (enableResendOtp) {
            false -> {
                // While resend is off, shows a countdown started from the state's delay in
                // milliseconds, behind the countdown prefix text.
                CountdownText(
                    timerStartTime = resendDelay,
                    message = stringResource(R.string.pstk_otp_resend_countdown_prefix)
                )
            }

            // When resend is on, shows the green resend label inside the now-enabled button.
            true -> {
                Text(
                    text = stringResource(R.string.pstk_resend_otp),
                    color = PaystackTheme.colors.secondaryColors.stackGreen
                )
            }
        }
    }
}
