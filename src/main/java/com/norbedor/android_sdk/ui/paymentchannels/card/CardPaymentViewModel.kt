/*
 * Drives the card payment screens. A state flow holds the current step, and each charge or status
 * answer is mapped onto the next step. A private ViewModelStore holds the per-step view models so
 * the flow can be reset. A pending answer schedules a requery, and that answer goes back through
 * the same mapping until it settles.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.norbedor.android_sdk.core.api.PaystackApi
import com.norbedor.android_sdk.core.api.models.PaystackError
import com.norbedor.android_sdk.core.api.models.TransactionStatus
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.android_sdk.ui.utilities.isFatal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Two seconds between a pending answer and the next requery.
 */
private const val PENDING_REQUERY_DELAY_MILLIS = 2_000L

/**
 * One state per screen of the card flow; the data classes carry what their screen shows.
 */
internal sealed class CardPaymentsState {
    data object CardDetails : CardPaymentsState()
    data object CardPin : CardPaymentsState()
    data object DateOfBirthAuthentication : CardPaymentsState()
    data class AddressAuthentication(val countryCode: String) : CardPaymentsState()
    data object PhoneNumberAuth : CardPaymentsState()
    data class OtpAuth(val instruction: String?) : CardPaymentsState()
    data class RedirectAuth(val authUrl: String) : CardPaymentsState()
    data object Pending : CardPaymentsState()
    data class Error(val message: String) : CardPaymentsState()
}

/**
 * Moves the card flow to the step each charge answer asks for.
 */
internal class CardPaymentViewModel(
    private val accessCode: String,
    private val defaultErrorMessage: String,
    private val onComplete: (Charge) -> Unit,
    private val onError: (Throwable) -> Unit,
) : ViewModel() {
    /**
     * Every flow starts, and restarts, at card entry.
     */
    private val _cardPaymentsState =
        MutableStateFlow<CardPaymentsState>(CardPaymentsState.CardDetails)
    val cardPaymentsState = _cardPaymentsState.asStateFlow()

    // The steps' view models live here, so a restart starts them afresh.
    private val cardFlowStore = ViewModelStore()
    /**
     * Exposes the store as an owner for view model lookups, so step view models are scoped to this
     * flow.
     */
    val cardFlowViewModelStoreOwner = object : ViewModelStoreOwner {
        override val viewModelStore = cardFlowStore
    }

    fun processCardChargeResponse(result: Result<Charge>) {
        // Success goes to showNextStep. A non-fatal gateway error shows its message inside the
        // flow, while fatal gateway errors and all other failures end the flow through onError.
        result.fold(::showNextStep) { error ->
            if (error is PaystackError && !error.isFatal()) {
                _cardPaymentsState.value = CardPaymentsState.Error(error.message)
            } else {
                onError(error)
            }
        }
    }

    /**
     * A status answer becomes a Charge with only status and reference, so pending loops back into
     * another requery and success completes.
     */
    fun process3dsResponse(result: Result<TransactionStatus>) =
        processCardChargeResponse(result.map { Charge(it.status, it.reference) })

    fun restartCardPayment() {
        // Clearing the store first drops every step's typed fields and last result, so the steps
        // start empty.
        cardFlowStore.clear()
        _cardPaymentsState.value = CardPaymentsState.CardDetails
    }

    override fun onCleared() = cardFlowStore.clear()

    private fun showNextStep(charge: Charge) {
        // Unknown statuses show the answer's message or the default. Success returns before
        // assigning, so the state stays as it was and onComplete takes over.
        _cardPaymentsState.value = when (charge.status) {
            "send_pin" -> CardPaymentsState.CardPin
            "send_otp" -> CardPaymentsState.OtpAuth(charge.displayText)
            "send_phone" -> CardPaymentsState.PhoneNumberAuth
            "send_address" -> CardPaymentsState.AddressAuthentication(charge.countryCode.orEmpty())
            "send_birthday" -> CardPaymentsState.DateOfBirthAuthentication
            "open_url" -> CardPaymentsState.RedirectAuth(charge.url.orEmpty())
            "pending" -> {
                // Asks again after a while; a still pending answer comes back here.
                viewModelScope.launch {
                    delay(PENDING_REQUERY_DELAY_MILLIS)
                    process3dsResponse(attempt { PaystackApi.requery(accessCode) })
                }
                CardPaymentsState.Pending
            }
            "success" -> return onComplete(charge)
            else -> CardPaymentsState.Error(charge.message ?: defaultErrorMessage)
        }
    }
}
