package com.norbedor.android_sdk

import android.os.Looper.getMainLooper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.*
import app.obririo.aeropredict.PaymentActivity
import com.norbedor.android_sdk.core.Paystack
import com.norbedor.android_sdk.core.api.PaystackApi
import com.norbedor.android_sdk.core.api.models.PaymentChannel.CARD
import com.norbedor.android_sdk.core.api.models.PaystackError
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.android_sdk.ui.paymentchannels.card.*
import com.norbedor.android_sdk.ui.paymentchannels.card.auth.otp.OtpFormViewModel
import com.norbedor.android_sdk.ui.paymentsheet.*
import java.io.IOException
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn

private const val CARD_NO = "4242424242424242"

private fun ComposeTestRule.until(done: () -> Boolean) =
    waitUntil(10_000) { shadowOf(getMainLooper()).idle(); done() }

private fun ComposeTestRule.await(text: String) =
    until { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

private fun ComposeTestRule.type(vararg s: String) =
    s.forEachIndexed { i, v -> onAllNodes(hasSetTextAction())[i].performTextReplacement(v) }

private fun ComposeTestRule.payWith() {
    await("Enter your card details")
    type(CARD_NO, "12/30", "123")
    onNodeWithText("Pay").performClick()
}

@RunWith(RobolectricTestRunner::class)
class PaymentSheetTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val gw = StandIn.start()

    @After fun stop() = gw.stop()

    private fun pay(code: String, drive: () -> Unit): PaymentSheetResult? {
        var result: PaymentSheetResult? = null
        val host = Robolectric.buildActivity(PaymentActivity::class.java).create()
        val sheet = PaymentSheet(host.get()) { result = it }
        host.start().resume()
        sheet.launch(code)
        val started = shadowOf(host.get()).nextStartedActivityForResult.intent
        val ui = Robolectric.buildActivity(PaymentSheetActivity::class.java, started).setup()
        drive()
        rule.until { ui.get().isFinishing }
        shadowOf(host.get()).receiveResult(started, shadowOf(ui.get()).resultCode, shadowOf(ui.get()).resultIntent)
        ui.pause().stop().destroy()
        return result
    }

    @Test fun launchPaysAndReportsCompleted() {
        gw.askNext("success")
        val r = pay(gw.openTransaction("a@b.co")) { rule.payWith() }
        assertEquals("success", (r as PaymentSheetResult.Completed).paymentCompletionDetails.status)
    }

    @Test fun unknownCodeFailsAndCloseCancels() {
        assertEquals("Access code not found", (pay("nope") {} as PaymentSheetResult.Failed).error.message)
        val code = gw.openTransaction("a@b.co")
        assertTrue(pay(code) { rule.onNodeWithContentDescription("Close").performClick() } is PaymentSheetResult.Cancelled)
    }
}

@RunWith(RobolectricTestRunner::class)
class CardFlowTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private val gw = StandIn.start()
    private var done: Charge? = null

    @After fun stop() = gw.stop()

    private fun open(): String {
        Paystack.builder().setPublicKey("pk_test").build()
        return gw.openTransaction("a@b.co")
    }

    private fun show() {
        val data = runBlocking { PaystackApi.verifyAccessCode(open()) }
        rule.setContent { CardPaymentUi(data, onComplete = { done = it }, onError = {}) }
    }

    @Test fun pinThenOtpCompletes() {
        gw.askNext("send_pin", "send_otp", "success")
        show()
        rule.payWith()
        rule.await("Enter your 4-digit card PIN")
        rule.type("1234")
        rule.onNodeWithText("Authorize").performClick()
        rule.await("Enter the OTP")
        rule.type("123456")
        rule.onNodeWithText("Authorize").performClick()
        rule.until { done != null }
        assertEquals("success", done?.status)
    }

    @Test fun declineShowsErrorAndBackRestarts() {
        show()
        rule.payWith()
        rule.await("Declined")
        rule.onNodeWithText("Go back").performClick()
        rule.await("Enter your card details")
        rule.onNodeWithText("Pay").assertIsNotEnabled()
    }

    @Test fun eachAnswerShowsItsStep() {
        var error: Throwable? = null
        val vm = CardPaymentViewModel("ac", "generic", {}, { error = it })
        mapOf(
            "send_phone" to CardPaymentsState.PhoneNumberAuth,
            "send_address" to CardPaymentsState.AddressAuthentication("NG"),
            "send_birthday" to CardPaymentsState.DateOfBirthAuthentication,
            "open_url" to CardPaymentsState.RedirectAuth("u"),
            "failed" to CardPaymentsState.Error("generic"),
        ).forEach { (status, state) ->
            vm.processCardChargeResponse(Result.success(Charge(status, "r", countryCode = "NG", url = "u")))
            assertEquals(state, vm.cardPaymentsState.value)
        }
        vm.processCardChargeResponse(Result.failure(PaystackError(IOException("offline"))))
        assertEquals(CardPaymentsState.Error("offline"), vm.cardPaymentsState.value)
        vm.processCardChargeResponse(Result.failure(PaystackError("Refused")))
        assertEquals("Refused", error?.message)
    }

    @Test fun pendingChargeIsCheckedAgain() {
        gw.askNext("pending", "success")
        val code = open()
        val vm = CardPaymentViewModel(code, "", { done = it }, {})
        // the gateway answers pending, then success to the status check
        vm.processCardChargeResponse(runBlocking { runCatching { PaystackApi.authenticate("pin", code, mapOf()) } })
        assertEquals(CardPaymentsState.Pending, vm.cardPaymentsState.value)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        rule.until { done != null }
        assertEquals("success", done?.status)
    }

    @Test fun cardFormChecksLuhnExpiryAndCvv() {
        rule.setContent { CardPaymentUi(accessData(CARD), onComplete = {}, onError = {}) }
        mapOf(
            listOf("4242424242424241", "12/30", "123") to false,
            listOf(CARD_NO, "13/30", "123") to false,
            listOf(CARD_NO, "1230", "12") to false,
            listOf(CARD_NO, "1230", "1234") to true,
        ).forEach { (values, ok) ->
            rule.type(*values.toTypedArray())
            rule.onNodeWithText("Pay").apply { if (ok) assertIsEnabled() else assertIsNotEnabled() }
        }
    }

    @Test fun otpValidityAndResendLimit() {
        val vm = OtpFormViewModel("ac")
        mapOf("123" to false, "1234" to true, "12345678" to true, "123456789" to false, "12a4" to false)
            .forEach { (otp, ok) -> vm.onOtpChanged(otp); assertEquals(ok, vm.state.value.isValid) }
        assertFalse(vm.state.value.enableResendOtp)
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(vm.state.value.enableResendOtp)
        repeat(3) { assertFalse(vm.state.value.otpResendLimited); vm.requestResendOtp() }
        assertTrue(vm.state.value.otpResendLimited)
        assertFalse(vm.state.value.enableResendOtp)
    }
}
