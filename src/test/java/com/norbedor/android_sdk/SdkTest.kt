package com.norbedor.android_sdk

import android.os.Parcel
import com.norbedor.android_sdk.core.Paystack
import com.norbedor.android_sdk.core.api.PaystackApi
import com.norbedor.android_sdk.core.api.models.*
import com.norbedor.android_sdk.core.api.models.PaymentChannel.CARD
import com.norbedor.android_sdk.core.api.models.PaymentChannel.UNSUPPORTED
import com.norbedor.android_sdk.core.logging.Logger
import com.norbedor.android_sdk.ui.PaymentUiState
import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

internal fun accessData(vararg channels: PaymentChannel) =
    AccessCodeData("1", "ac", 500, channels.toList(), "NGN", PaystackDomain.TEST, "a@b.co", "M", "R", "k")

@RunWith(RobolectricTestRunner::class)
class SdkTest {
    @Test fun builderSetsKeyAndLogging() = runBlocking {
        val gw = StandIn.start()
        val code = gw.openTransaction("a@b.co")
        Paystack.builder().setLoggingEnabled(true).build()
        assertTrue(Logger.isEnabled)
        assertEquals("Unauthorized", runCatching { PaystackApi.verifyAccessCode(code) }.exceptionOrNull()?.message)
        Paystack.builder().setPublicKey("pk_test").build()
        assertFalse(Logger.isEnabled)
        assertEquals("a@b.co", PaystackApi.verifyAccessCode(code).email)
        gw.stop()
    }

    @Test fun unknownChannelsDecodeAsUnsupported() =
        assertEquals(listOf(CARD, UNSUPPORTED), Json.decodeFromString<List<PaymentChannel>>("""["card","ussd"]"""))

    @Test fun accessCodeDataParcelsAndNeedsASupportedChannel() {
        val d = accessData(UNSUPPORTED, CARD)
        val p = Parcel.obtain().apply { d.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals(d, AccessCodeData.CREATOR.createFromParcel(p))
        assertTrue(d.hasSupportedChannels)
        assertFalse(accessData(UNSUPPORTED).hasSupportedChannels)
        assertFalse(accessData().hasSupportedChannels)
    }

    @Test fun errorMessagePrefersNestedOne() {
        fun msg(data: String) = Json.decodeFromString<ErrorResponse>("""{"status":false,"message":"top"$data}""").message
        assertEquals("nested", msg(""","data":{"message":"nested"}"""))
        assertEquals("top", msg(""","data":{}"""))
    }

    @Test fun onlyFatalErrorsAreTerminal() {
        assertTrue(PaymentUiState.Error(PaystackError("Declined")).isTerminal())
        assertFalse(PaymentUiState.Error(PaystackError(IOException("offline"))).isTerminal())
    }
}
