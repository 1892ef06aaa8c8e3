package com.norbedor.android_sdk.core.api.models

/**
 * An error arising from the interaction between the SDK and Paystack
 */
class PaystackError(override val message: String, override val cause: Throwable? = null) :
    Exception(message) {
    /**
     * A throwable without a message gives an empty message, never null.
     */
    constructor(exception: Throwable) : this(exception.message ?: "", exception)
}
