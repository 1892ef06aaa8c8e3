package app.obririo.aeropredict

import com.norbedor.android_sdk.core.api.PaystackApi
import kotlinx.coroutines.runBlocking

// Charges a card at the gateway as the SDK does; returns the charge's reference.
fun charge(accessCode: String) = runBlocking {
    PaystackApi.chargeCard(PaystackApi.verifyAccessCode(accessCode), "4084084084084081", "408", "12", "30").reference
}
