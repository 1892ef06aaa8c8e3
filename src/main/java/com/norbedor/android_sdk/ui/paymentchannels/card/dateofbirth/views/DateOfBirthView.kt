/*
 * Asks for a date of birth through the plain step form, keeping the entered value in local Compose
 * state instead of a view model. Confirm calls onConfirmPaymentClick and cancel calls
 * onRestartPayment.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card.dateofbirth.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.paymentchannels.card.StepField
import com.norbedor.android_sdk.ui.paymentchannels.card.StepForm

// DD/MM/YYYY, the slashes may be left out.
private val birthdayFields = listOf(
    StepField(
        "birthday", R.string.pstk_birthday, R.string.pstk_birthday_placeholder,
        Regex("\\d{2}/?\\d{2}/?\\d{4}"), KeyboardType.Number
    )
)

@Composable
internal fun DateOfBirthView(
    onConfirmPaymentClick: () -> Unit,
    onRestartPayment: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The value is remembered only while this composable stays in composition; leaving composition
    // drops the typed date.
    var values by remember { mutableStateOf(emptyMap<String, String>()) }
    // Each change builds a new map with the field replaced, which changes the state and recomposes
    // the form. Read as a whole-value pattern, each slash is optional on its own, so "01/02/1990",
    // "01021990" and "01/021990" all fit.
    StepForm(
        title = stringResource(R.string.pstk_birthday_instruction),
        fields = birthdayFields,
        values = values,
        onValueChange = { name, value -> values = values + (name to value) },
        buttonText = stringResource(R.string.pstk_confirm),
        onSubmit = onConfirmPaymentClick,
        onCancel = onRestartPayment,
        modifier = modifier,
    )
}
