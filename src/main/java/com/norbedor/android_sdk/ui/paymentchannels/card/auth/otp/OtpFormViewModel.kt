/*
 * Keeps the OTP step's form in a StateFlow that the UI observes, and sends the entered code as the
 * otp step through the card step base class. Resend requests go straight to the resend call. The
 * base class's busy flag is copied into the form state, so one flow carries everything the screen
 * shows.
 */
package com.norbedor.android_sdk.ui.paymentchannels.card.auth.otp

import androidx.lifecycle.viewModelScope
import com.norbedor.android_sdk.core.api.PaystackApi
import com.norbedor.android_sdk.ui.paymentchannels.card.CardStepViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val OTP_RESEND_DELAY_MILLIS = 30_000L
private const val MAX_OTP_RESENDS = 3

internal data class OtpFormState(
    val otp: String = "",
    val isSubmitting: Boolean = false,
    val otpResendLimited: Boolean = false,
    val enableResendOtp: Boolean = false,
    val otpResendDelayMillis: Long = OTP_RESEND_DELAY_MILLIS,
) {
    /**
     * Whole-string match of 4 to 8 digits: "1234" and "12345678" are valid, while "123" and "12a4"
     * are not. It is computed on each read, so it always follows otp.
     */
    val isValid: Boolean get() = otp.matches(Regex("\\d{4,8}"))
}

/**
 * Resending is enabled only once the delay has passed since the form opened or the last resend,
 * and is limited after MAX_OTP_RESENDS resends.
 */
class OtpFormViewModel internal constructor(accessCode: String) : CardStepViewModel(accessCode) {
    private val form = MutableStateFlow(OtpFormState())
    internal val state = form.asStateFlow()
    private var resends = 0

    /**
     * The first wait starts when the view model is created, before any resend.
     */
    init {
        waitBeforeResend()
    }

    internal fun onOtpChanged(otp: String) = form.update { it.copy(otp = otp) }

    internal fun submit() = submitStep("otp", mapOf("otp" to form.value.otp))

    internal fun requestResendOtp() {
        // The counter starts at 0, so with MAX_OTP_RESENDS at 3 the third request is the first to
        // set otpResendLimited; that request still reaches the resend call.
        resends++
        form.update { it.copy(otpResendLimited = resends >= MAX_OTP_RESENDS) }
        waitBeforeResend()
        launchCharge { PaystackApi.resendOtp(accessCode) }
    }

    /**
     * The base class is told first, then the same flag is written into the form state so the
     * screen can read it.
     */
    override fun setSubmitting(busy: Boolean) {
        super.setSubmitting(busy)
        form.update { it.copy(isSubmitting = busy) }
    }

    private fun waitBeforeResend() {
        form.update { it.copy(enableResendOtp = false) }
        viewModelScope.launch {
            delay(OTP_RESEND_DELAY_MILLIS)
            form.update { it.copy(enableResendOtp = true) }
        }
    }
}
