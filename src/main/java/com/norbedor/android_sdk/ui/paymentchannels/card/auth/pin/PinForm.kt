/*
 * Collects the card PIN as the pin step through the shared step form, with a number-password
 * keyboard; the restart callback is passed through to the form.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card.auth.pin

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.android_sdk.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android_sdk.ui.paymentchannels.card.ChargeStepForm
import com.norbedor.android_sdk.ui.paymentchannels.card.StepField

/**
 * Read as a whole-value pattern, it takes exactly four digits: "0000" to "9999" fit, while three
 * or five digits do not.
 */
private val pinFields = listOf(
    StepField(
        "pin", R.string.pstk_pin, R.string.pstk_pin_placeholder,
        Regex("\\d{4}"), KeyboardType.NumberPassword
    )
)

@Composable
internal fun PinForm(
    viewModelFactory: CardViewModelsProviderFactory,
    onChargeResult: (Result<Charge>) -> Unit,
    onRestartPayment: () -> Unit,
    modifier: Modifier = Modifier,
) = ChargeStepForm(
    "pin", R.string.pstk_pin_instruction, pinFields, viewModelFactory, onChargeResult,
    onRestartPayment, modifier
)
