/*
 * Groups four optional string lists, one per channel, for kotlinx serialization.
 */
package com.norbedor.android_sdk.core.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only bankTransfer is renamed, to bank_transfer; a key missing on decode leaves its list null.
 */
@Serializable
data class ChannelOptions(
    @SerialName("bank_transfer") val bankTransfer: List<String>? = null,
    val ussd: List<String>? = null,
    val qr: List<String>? = null,
    val card: List<String>? = null,
)
