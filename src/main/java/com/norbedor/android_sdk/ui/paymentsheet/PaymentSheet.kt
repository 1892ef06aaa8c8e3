/*
 * Launches the payment sheet activity for an access code and delivers its outcome to a callback.
 * The keys for the outgoing access code and the returned result are shared with the activity.
 */
package com.norbedor.android_sdk.ui.paymentsheet

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

internal const val EXTRA_ACCESS_CODE = "access_code"
internal const val EXTRA_RESULT = "payment_sheet_result"

fun interface PaymentSheetResultCallback {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)
}

/**
 * Must be created before the activity starts (e.g. in onCreate), since it registers for the
 * sheet's activity result. A sheet closed without a result reports Cancelled.
 */
class PaymentSheet(private val activity: ComponentActivity, callback: PaymentSheetResultCallback) {
    private val launcher =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is not consulted; only the extra decides, and anything that isn't a
            // PaymentSheetResult becomes Cancelled.
            callback.onPaymentSheetResult(
                it.data?.getSerializableExtra(EXTRA_RESULT) as? PaymentSheetResult
                    ?: PaymentSheetResult.Cancelled
            )
        }

    /**
     * The access code travels as an Intent extra, which the activity requires in onCreate.
     */
    fun launch(accessCode: String) {
        launcher.launch(
            Intent(activity, PaymentSheetActivity::class.java).putExtra(EXTRA_ACCESS_CODE, accessCode)
        )
    }
}
