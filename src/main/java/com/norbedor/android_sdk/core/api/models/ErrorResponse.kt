/*
 * Decodes an error body, preferring the nested data message and falling back to the top-level
 * message when no nested message is available.
 */
package com.norbedor.android_sdk.core.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorResponse(
    val status: Boolean,
    @SerialName(value = "message")
    private val fallbackMessage: String,
    private val data: ErrorBody? = null,
) {
    val message: String
        get() = data?.message ?: fallbackMessage
}
