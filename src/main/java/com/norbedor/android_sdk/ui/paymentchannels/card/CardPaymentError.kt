/*
 * Shows a card payment error as a title-only step form whose single button goes back.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norbedor.android_sdk.ui.R

@Composable
internal fun CardPaymentError(
    message: String,
    isTestTransaction: Boolean,
    onBackButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Test transactions get an extra line under the message.
    val note = if (isTestTransaction) "\n" + stringResource(R.string.pstk_test_transaction) else ""
    // No fields and no cancel action, so the button is always enabled.
    StepForm(
        title = message + note,
        fields = emptyList(),
        values = emptyMap(),
        onValueChange = { _, _ -> },
        buttonText = stringResource(R.string.pstk_go_back),
        onSubmit = onBackButtonClick,
        onCancel = null,
        modifier = modifier,
    )
}
