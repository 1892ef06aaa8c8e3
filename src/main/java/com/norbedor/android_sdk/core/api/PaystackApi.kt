/*
 * Talks to the payment gateway over HTTP for the card flow. Each public suspend function names a
 * path and optional fields, and all of them go through one generic call. That call runs on the IO
 * dispatcher, sends the public key as a bearer token and decodes the answer's data object into the
 * requested type. Card details are RSA-encrypted before they are sent, and failures inside call
 * reach the caller as the gateway error type.
 */
package com.norbedor.android_sdk.core.api

import android.util.Base64
import com.norbedor.android_sdk.core.Paystack
import com.norbedor.android_sdk.core.api.models.AccessCodeData
import com.norbedor.android_sdk.core.api.models.ErrorResponse
import com.norbedor.android_sdk.core.api.models.PaystackError
import com.norbedor.android_sdk.core.api.models.TransactionStatus
import com.norbedor.android_sdk.core.api.models.asPaystackError
import com.norbedor.android_sdk.core.logging.Logger
import com.norbedor.android_sdk.ui.models.Charge
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The payment gateway's client. The base address is the system property "norbedor.api.url", so
 * runs and tests can point it at a local server.
 */
internal object PaystackApi {
    /**
     * Gateway answers can carry keys the models do not declare; without ignoreUnknownKeys,
     * decoding them would throw.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * One shared client, so all calls reuse its connection pool.
     */
    private val client = OkHttpClient()

    suspend fun verifyAccessCode(accessCode: String): AccessCodeData =
        call("transaction/verify_access_code/$accessCode")

    /**
     * The card goes as one string, number*cvv*month*year, so an expiry of month 07 and year 27
     * ends it with *07*27; it is encrypted with the key from verifyAccessCode's answer.
     */
    suspend fun chargeCard(
        accessData: AccessCodeData,
        number: String,
        cvv: String,
        expiryMonth: String,
        expiryYear: String
    ): Charge = call(
        "charge",
        mapOf(
            "access_code" to accessData.accessCode,
            "card" to encrypt(accessData.encryptionKey, "$number*$cvv*$expiryMonth*$expiryYear")
        )
    )

    /**
     * Posts to charge/ plus step; the access code is added last, so it replaces any access_code
     * the fields carry.
     */
    suspend fun authenticate(step: String, accessCode: String, fields: Map<String, String>): Charge =
        call("charge/$step", fields + ("access_code" to accessCode))

    suspend fun resendOtp(accessCode: String): Charge =
        call("charge/resend_otp", mapOf("access_code" to accessCode))

    suspend fun requery(accessCode: String): TransactionStatus = call("requery/$accessCode")

    /**
     * The card details leave the device only encrypted with the transaction's RSA public key.
     */
    private fun encrypt(publicKey: String, text: String): String {
        // The key arrives Base64 as an X.509 public key encoding; encrypt runs before call, so its
        // exceptions reach the caller unwrapped.
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)))
        // PKCS#1 v1.5 padding limits the plaintext to the key length in bytes minus 11, for
        // example 245 bytes with a 2048-bit key.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, key) }
        // NO_WRAP keeps line breaks out of the Base64 so it fits one JSON string.
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    /**
     * GET without a body, POST of a JSON object with one. An answer's "data" is decoded to T; an
     * error answer becomes a PaystackError with the message that ErrorResponse chooses.
     */
    private suspend inline fun <reified T> call(path: String, body: Map<String, String>? = null): T =
        withContext(Dispatchers.IO) {
            // Plain concatenation: the path goes straight after the base, which must therefore end
            // with a slash.
            val url = System.getProperty("norbedor.api.url", "https://api.norbedor.com/") + path
            // orEmpty keeps a missing key from being written as null in the header.
            val request = Request.Builder().url(url).header("Authorization", "Bearer ${Paystack.publicKey.orEmpty()}")
            // A body turns the request into a POST of the map as a JSON object; without one it
            // stays a GET.
            body?.let { request.post(RequestBody.create(MediaType.get("application/json"), json.encodeToString(it))) }
            Logger.debug("${if (body == null) "GET" else "POST"} $url")
            try {
                // execute blocks, which is why the block runs on Dispatchers.IO; use closes the
                // response on every path.
                client.newCall(request.build()).execute().use { response ->
                    val text = response.body()!!.string()
                    if (!response.isSuccessful) {
                        // The error body's message is used when it decodes; otherwise the status
                        // stands in, so a 502 with an HTML body becomes HTTP 502.
                        throw PaystackError(
                            runCatching { json.decodeFromString<ErrorResponse>(text).message }
                                .getOrDefault("HTTP ${response.code()}")
                        )
                    }
                    // The top level must be an object with a data key; any other shape throws, and
                    // the catch below converts it.
                    json.decodeFromJsonElement<T>(json.parseToJsonElement(text).jsonObject.getValue("data"))
                }
            } catch (e: PaystackError) {
                // Errors built above pass on as they are, unlogged and not wrapped again.
                throw e
            } catch (e: Exception) {
                Logger.error("$url failed", e)
                throw e.asPaystackError()
            }
        }
}
