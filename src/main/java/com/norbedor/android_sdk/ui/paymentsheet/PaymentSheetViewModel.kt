/*
 * Loads the transaction for the access code and holds the sheet's PaymentUiState. The card flow
 * then moves that state to Success or Error through onComplete and onError.
 */
package com.norbedor.android_sdk.ui.paymentsheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norbedor.android_sdk.core.api.PaystackApi
import com.norbedor.android_sdk.core.api.models.PaymentChannel
import com.norbedor.android_sdk.core.api.models.PaystackError
import com.norbedor.android_sdk.ui.PaymentUiState
import com.norbedor.android_sdk.ui.models.Charge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class PaymentSheetViewModel(private val accessCode: String) : ViewModel() {
    private val _state = MutableStateFlow<PaymentUiState>(PaymentUiState.Initialization)
    val state: StateFlow<PaymentUiState> = _state

    init {
        loadTransaction()
    }

    fun loadTransaction() {
        // The state is reset first, so a retry after an error shows loading again.
        _state.value = PaymentUiState.Initialization
        viewModelScope.launch {
            _state.value = try {
                val data = PaystackApi.verifyAccessCode(accessCode)
                // Only the card channel is ever chosen; data without a supported channel becomes
                // an Error instead.
                if (data.hasSupportedChannels) PaymentUiState.PaymentProcess(PaymentChannel.CARD, data)
                else PaymentUiState.Error(PaystackError("No supported payment channel"))
            } catch (e: PaystackError) {
                PaymentUiState.Error(e)
            }
        }
    }

    fun onComplete(charge: Charge) {
        // The state must still be PaymentProcess, since the cast needs it and the merchant name
        // comes from its access data.
        val data = (_state.value as PaymentUiState.PaymentProcess).accessCodeData
        _state.value = PaymentUiState.Success(charge, data.merchantName)
    }

    fun onError(error: Throwable) {
        _state.value = PaymentUiState.Error(error)
    }
}
