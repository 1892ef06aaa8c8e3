package com.norbedor.android_sdk.core.api.models

import kotlinx.serialization.Serializable

/**
 * The gateway's answer to a status check of a pending or redirected charge.
 */
@Serializable
data class TransactionStatus(val status: String, val reference: String)
