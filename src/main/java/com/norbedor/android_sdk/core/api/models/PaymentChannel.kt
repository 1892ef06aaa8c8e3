/*
 * Maps payment channel strings to enum values without regard to case, logging and returning
 * UNSUPPORTED for any name that matches no constant, and writes each constant back as its
 * lowercase name.
 */
package com.norbedor.android_sdk.core.api.models

import com.norbedor.android_sdk.core.logging.Logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer

/**
 * Represents the payment channels collecting payments in Paystack
 */
@Serializable(with = PaymentChannel.PaymentChannelSerializer::class)
enum class PaymentChannel {
    CARD,
    UNSUPPORTED;

    object PaymentChannelSerializer : KSerializer<PaymentChannel> {
        /**
         * Borrows the String descriptor because channels are sent as plain strings.
         */
        override val descriptor: SerialDescriptor
            get() = serializer<String>().descriptor

        override fun deserialize(decoder: Decoder): PaymentChannel {
            // Uppercasing lets "card" or "Card" both match CARD; an unknown value such as "bank"
            // becomes "BANK" and fails valueOf.
            val key = decoder.decodeString().uppercase()
            return try {
                valueOf(key)
            } catch (e: IllegalArgumentException) {
                Logger.error(e.message ?: "Unknown enum value: $key", e)
                UNSUPPORTED
            }
        }

        override fun serialize(encoder: Encoder, value: PaymentChannel) {
            val newValue = value.name.lowercase()
            return encoder.encodeString(newValue)
        }
    }
}
