/*
 * Holds a transaction's access-code payload, decoded by kotlinx.serialization with snake_case keys
 * mapped through SerialName, and lets it pass between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel must keep the same field order, since the parcel
 * carries no field names.
 */
package com.norbedor.android_sdk.core.api.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AccessCodeData(
    val id: String,
    @SerialName("access_code") val accessCode: String,
    val amount: Long,
    val channels: List<PaymentChannel>,
    val currency: String,
    val domain: PaystackDomain,
    val email: String,
    @SerialName("merchant_name") val merchantName: String,
    val reference: String,
    @SerialName("public_encryption_key") val encryptionKey: String,
) : Parcelable {

    val isTestTransaction: Boolean get() = domain == PaystackDomain.TEST

    /**
     * True when at least one channel is a known one; an empty list, or one holding only
     * UNSUPPORTED, gives false.
     */
    val hasSupportedChannels: Boolean get() = channels.any { it != PaymentChannel.UNSUPPORTED }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(accessCode)
        parcel.writeLong(amount)
        // The count is written before the names so createFromParcel can rebuild a list of exactly
        // that size; enums travel as their name strings.
        parcel.writeInt(channels.size)
        channels.forEach { parcel.writeString(it.name) }
        parcel.writeString(currency)
        parcel.writeString(domain.name)
        parcel.writeString(email)
        parcel.writeString(merchantName)
        parcel.writeString(reference)
        parcel.writeString(encryptionKey)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccessCodeData> = Creator()
    }

    class Creator : Parcelable.Creator<AccessCodeData> {
        override fun createFromParcel(parcel: Parcel): AccessCodeData = AccessCodeData(
            id            = parcel.readString()!!,
            accessCode    = parcel.readString()!!,
            amount        = parcel.readLong(),
            channels      = List(parcel.readInt()) { PaymentChannel.valueOf(parcel.readString()!!) },
            currency      = parcel.readString()!!,
            domain        = PaystackDomain.valueOf(parcel.readString()!!),
            email         = parcel.readString()!!,
            merchantName  = parcel.readString()!!,
            reference     = parcel.readString()!!,
            encryptionKey = parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<AccessCodeData?> = arrayOfNulls(size)
    }
}
