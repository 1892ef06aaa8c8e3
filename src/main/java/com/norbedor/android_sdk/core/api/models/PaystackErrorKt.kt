/*
 * Wraps any throwable in a PaystackError that keeps it as the cause.
 */
@file:JvmName("PaystackErrorKt")

package com.norbedor.android_sdk.core.api.models

fun Throwable.asPaystackError(): PaystackError = PaystackError(this)
