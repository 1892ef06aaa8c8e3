/*
 * Carries the sheet's outcome back to the caller: the charge on completion, the Throwable on
 * failure, or Cancelled.
 */
package com.norbedor.android_sdk.ui.paymentsheet

import com.norbedor.android_sdk.ui.models.Charge

/**
 * What the payment sheet hands its caller; Serializable so it can travel back in the result Intent.
 */
sealed class PaymentSheetResult : java.io.Serializable {
    data class Completed(val paymentCompletionDetails: Charge) : PaymentSheetResult()

    data class Failed(val error: Throwable) : PaymentSheetResult()

    data object Cancelled : PaymentSheetResult()
}
