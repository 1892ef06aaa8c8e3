/*
 * Builds the card flow's view models when the lifecycle library asks for one, so each is made once
 * per owner and then reused. All of them share the transaction's access code. The card details
 * model gets the full access data. The payment model also gets a localized fallback error text and
 * the completion and error callbacks held here.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norbedor.android_sdk.core.api.models.AccessCodeData
import com.norbedor.android_sdk.ui.R
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.android_sdk.ui.paymentchannels.card.auth.otp.OtpFormViewModel
import com.norbedor.android_sdk.ui.paymentchannels.card.auth.redirect.RedirectAuthViewModel
import com.norbedor.android_sdk.ui.paymentchannels.card.cardform.views.CardDetailsViewModel

/**
 * Builds every view model of the card flow for one transaction.
 */
class CardViewModelsProviderFactory(
    private val context: Context,
    private val transactionAccessData: AccessCodeData,
    private val onComplete: (Charge) -> Unit,
    private val onError: (Throwable) -> Unit,
) : ViewModelProvider.Factory {

    /**
     * The cast holds because each branch constructs exactly the class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val accessCode = transactionAccessData.accessCode
        return when (modelClass) {
            // Matching compares Class objects exactly, so a subclass of a listed model reaches the
            // else branch and throws IllegalArgumentException.
            CardPaymentViewModel::class.java -> CardPaymentViewModel(
                accessCode, context.getString(R.string.pstk_generic_error), onComplete, onError
            )
            CardDetailsViewModel::class.java -> CardDetailsViewModel(transactionAccessData)
            CardStepViewModel::class.java -> CardStepViewModel(accessCode)
            OtpFormViewModel::class.java -> OtpFormViewModel(accessCode)
            RedirectAuthViewModel::class.java -> RedirectAuthViewModel(accessCode)
            else -> throw IllegalArgumentException("Unknown view model ${modelClass.name}")
        } as T
    }
}
