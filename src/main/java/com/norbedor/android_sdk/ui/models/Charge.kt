/*
 * Models a gateway charge answer. It decodes from JSON through kotlinx serialization and also
 * moves between Android components as a Parcelable with a hand-written parcel layout.
 */
package com.norbedor.android_sdk.ui.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A charge answer of the gateway: its status says what the card flow asks for next.
 */
@Serializable
data class Charge(
    val status: String,
    val reference: String,
    @SerialName("display_text") val displayText: String? = null,
    @SerialName("country_code") val countryCode: String? = null,
    val url: String? = null,
    val message: String? = null,
) : Parcelable, java.io.Serializable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the six fields in declaration order; CREATOR must read them back in this same
        // order.
        listOf(status, reference, displayText, countryCode, url, message).forEach(parcel::writeString)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Charge> = object : Parcelable.Creator<Charge> {
            // Status and reference are never written as null, so the first two reads are asserted
            // non-null.
            override fun createFromParcel(parcel: Parcel): Charge = Charge(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<Charge?> = arrayOfNulls(size)
        }
    }
}
