/*
 * Collects a phone number as the card flow's phone step through the shared step form, with a phone
 * keyboard. Unlike the PIN and address steps, it takes no restart callback and passes null in that
 * slot.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card.auth.phone

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.android_sdk.ui.paymentchannels.card.CardViewModelsProviderFactory
import com.norbedor.android_sdk.ui.paymentchannels.card.ChargeStepForm
import com.norbedor.android_sdk.ui.paymentchannels.card.StepField

/**
 * Read as a whole-value pattern, it takes an optional leading plus and then 7 to 15 digits:
 * "+1234567890" and "1234567" fit, but "123-4567" does not.
 */
private val phoneFields = listOf(
    StepField(
        "phone", R.string.pstk_phone, R.string.pstk_phone_placeholder,
        Regex("\\+?\\d{7,15}"), KeyboardType.Phone
    )
)

@Composable
internal fun PhoneNumberAuthForm(
    viewModelFactory: CardViewModelsProviderFactory,
    onChargeResult: (Result<Charge>) -> Unit,
    modifier: Modifier = Modifier,
) = ChargeStepForm(
    "phone", R.string.pstk_phone_instruction, phoneFields, viewModelFactory, onChargeResult,
    null, modifier
)
