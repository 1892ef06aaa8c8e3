/*
 * Sends messages to Android's Log under one fixed tag, but only while the shared isEnabled flag is
 * true; it starts false, so nothing is logged until a caller sets it.
 */
package com.norbedor.android_sdk.core.logging

import android.util.Log

internal object Logger {
    private const val LOG_TAG = "paystack.androidsdk"
    var isEnabled: Boolean = false

    fun verbose(message: String) {
        if (isEnabled) Log.v(LOG_TAG, message)
    }

    fun info(message: String) {
        if (isEnabled) Log.i(LOG_TAG, message)
    }

    fun debug(message: String) {
        if (isEnabled) Log.d(LOG_TAG, message)
    }

    fun error(errorMessage: String, throwable: Throwable?) {
        if (isEnabled) Log.e(LOG_TAG, errorMessage, throwable)
    }
}
