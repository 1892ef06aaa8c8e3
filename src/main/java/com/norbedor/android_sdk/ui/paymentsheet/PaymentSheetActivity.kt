/*
 * Hosts the sheet in an activity. The state of PaymentSheetViewModel picks the screen to show, and
 * an effect watching the same state ends the activity. A non-terminal error stays on screen with a
 * Retry button that calls loadTransaction. The card UI reports back through the view model's
 * onComplete and onError.
 */
package com.norbedor.android_sdk.ui.paymentsheet

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.norbedor.android_sdk.ui.PaymentUiState
import com.norbedor.android_sdk.ui.PaymentsUiIcons
import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.components.LoadingScreen
import com.norbedor.android_sdk.ui.components.buttons.StackTextButton
import com.norbedor.android_sdk.ui.paymentchannels.card.CardPaymentUi
import com.norbedor.androiddesignsystem.PaystackTheme

/**
 * The payment sheet: loads the transaction for the access code, runs the card flow and finishes
 * with a PaymentSheetResult once the state is terminal; the close icon cancels.
 */
class PaymentSheetActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is started without the access code extra, this throws
        // NullPointerException in onCreate.
        val accessCode = intent.getStringExtra(EXTRA_ACCESS_CODE)!!
        setContent {
            // The view model outlives configuration changes, so the transaction is loaded once
            // rather than on every rotation.
            val model: PaymentSheetViewModel = viewModel(
                factory = viewModelFactory { initializer { PaymentSheetViewModel(accessCode) } }
            )
            val state by model.state.collectAsState()
            // Keyed on state, the effect runs once per new state; Initialization, PaymentProcess
            // and non-terminal errors leave the activity open.
            LaunchedEffect(state) {
                when (val current = state) {
                    is PaymentUiState.Success -> finishWith(PaymentSheetResult.Completed(current.charge))
                    is PaymentUiState.Error -> if (current.isTerminal()) finishWith(PaymentSheetResult.Failed(current.error))
                    else -> {}
                }
            }
            PaymentSheetScreen(state, model, onCancel = { finishWith(PaymentSheetResult.Cancelled) })
        }
    }

    private fun finishWith(result: PaymentSheetResult) {
        // RESULT_OK is sent for every outcome, including Cancelled and Failed; PaymentSheet tells
        // them apart by the extra alone.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT, result))
        finish()
    }
}

@Composable
private fun PaymentSheetScreen(state: PaymentUiState, model: PaymentSheetViewModel, onCancel: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(PaystackTheme.dimensions.spacing.double)) {
        IconButton(onClick = onCancel, content = PaymentsUiIcons.closeIcon)
        // Success falls to the loading screen, which shows only until the effect above finishes
        // the activity.
        when (state) {
            is PaymentUiState.PaymentProcess -> CardPaymentUi(
                transactionAccessData = state.accessCodeData,
                onComplete = model::onComplete,
                onError = model::onError
            )

            is PaymentUiState.Error -> {
                Text(state.displayText)
                // Retry resets the state to Initialization, so the loading screen replaces the
                // error while the request runs.
                StackTextButton(text = stringResource(R.string.pstk_retry), onClick = model::loadTransaction)
            }

            else -> LoadingScreen(message = stringResource(R.string.pstk_loading))
        }
    }
}
