/*
 * Serializes the two domains as the lowercase strings live and test.
 */
package com.norbedor.android_sdk.core.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PaystackDomain {
    @SerialName("live")
    LIVE,

    @SerialName("test")
    TEST,
}
