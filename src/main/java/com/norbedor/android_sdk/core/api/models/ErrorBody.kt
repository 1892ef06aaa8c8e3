/*
 * Decodes an optional message from a JSON error body; a missing one gives null.
 */
package com.norbedor.android_sdk.core.api.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorBody(val message: String? = null)
