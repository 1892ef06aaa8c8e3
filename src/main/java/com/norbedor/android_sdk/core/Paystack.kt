/*
 * Holds the gateway SDK's global settings. A Builder collects the public key and the logging flag,
 * and build() copies them into static state that the gateway client and the logger read on every
 * call.
 */
package com.norbedor.android_sdk.core

import com.norbedor.android_sdk.core.logging.Logger

/**
 * The SDK's configuration, set once by the caller; the public key goes with every gateway call.
 */
class Paystack private constructor() {
    class Builder {
        private var publicKey: String? = null
        private var loggingEnabled = false

        fun setPublicKey(publicKey: String) = apply { this.publicKey = publicKey }

        fun setLoggingEnabled(loggingEnabled: Boolean) = apply { this.loggingEnabled = loggingEnabled }

        fun build(): Paystack {
            // Shared by every caller: a later build replaces the key set by an earlier one.
            Paystack.publicKey = publicKey
            Logger.isEnabled = loggingEnabled
            return Paystack()
        }
    }

    companion object {
        internal var publicKey: String? = null

        @JvmStatic
        fun builder() = Builder()
    }
}
