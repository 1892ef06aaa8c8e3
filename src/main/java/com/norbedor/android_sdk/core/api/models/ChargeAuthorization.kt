/*
 * Represents a card authorization decoded from JSON by kotlinx.serialization, where SerialName
 * maps the snake_case keys to properties, and lets it pass between Android components as a
 * Parcelable. The parcel methods work by position, with no field names.
 */
package com.norbedor.android_sdk.core.api.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChargeAuthorization(
    @SerialName("authorization_code") val code: String,
    val bin: String,
    val last4: String,
    @SerialName("exp_month") val expiryMonth: String,
    @SerialName("exp_year") val expiryYear: String,
    @SerialName("card_type") val cardType: String,
    @SerialName("country_code") val countryCode: String,
    val bank: String,
    val brand: String,
    val reusable: Boolean,
    val signature: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back in that same
     * order, so adding or reordering a field means changing both methods together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(bin)
        out.writeString(last4)
        out.writeString(expiryMonth)
        out.writeString(expiryYear)
        out.writeString(cardType)
        out.writeString(countryCode)
        out.writeString(bank)
        out.writeString(brand)
        // Stored as 1 or 0, and any nonzero int reads back as true.
        out.writeInt(if (reusable) 1 else 0)
        out.writeString(signature)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChargeAuthorization> =
            object : Parcelable.Creator<ChargeAuthorization> {
                override fun createFromParcel(parcel: Parcel): ChargeAuthorization {
                    // Each readString is asserted non-null, so a null string in the parcel throws
                    // NullPointerException.
                    return ChargeAuthorization(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ChargeAuthorization?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
