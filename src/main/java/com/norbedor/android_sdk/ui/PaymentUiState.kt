/*
 * Models the payment screen's states as a sealed hierarchy that can be written to and rebuilt from
 * a Parcel. Each subtype's CREATOR reads its fields back in the same order its writeToParcel wrote
 * them. Success is always terminal, and Error is terminal unless its cause is a PaystackError
 * whose isFatal() is false.
 */
package com.norbedor.android_sdk.ui

import android.os.Parcel
import android.os.Parcelable
import com.norbedor.android_sdk.core.api.models.AccessCodeData
import com.norbedor.android_sdk.core.api.models.PaymentChannel
import com.norbedor.android_sdk.core.api.models.PaystackError
import com.norbedor.android_sdk.ui.models.Charge
import com.norbedor.android_sdk.ui.utilities.isFatal
import java.io.Serializable

internal sealed class PaymentUiState : Parcelable {
    object Initialization : PaymentUiState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes a placeholder int that createFromParcel reads and discards, which keeps the
            // write and read balanced.
            dest.writeInt(1) // Can use any integer
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Initialization> =
            object : Parcelable.Creator<Initialization> {
                override fun createFromParcel(parcel: Parcel): Initialization {
                    parcel.readInt() // Dummy read
                    // Returns the singleton, so a restored state is the same object as the
                    // original.
                    return Initialization
                }

                override fun newArray(size: Int): Array<Initialization?> {
                    return arrayOfNulls(size)
                }
            }
    }

    data class PaymentProcess(
        val selectedPaymentChannel: PaymentChannel,
        val accessCodeData: AccessCodeData
    ) : PaymentUiState() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The channel is stored by enum name, so valueOf on restore throws if no constant with
            // that name exists.
            dest.writeString(selectedPaymentChannel.name)
            dest.writeParcelable(accessCodeData, flags)
        }

        companion object CREATOR : Parcelable.Creator<PaymentProcess> {
            override fun createFromParcel(parcel: Parcel): PaymentProcess {
                // The null assertions throw if the parcel holds null where a value was expected.
                return PaymentProcess(
                    selectedPaymentChannel = PaymentChannel.valueOf(parcel.readString()!!),
                    accessCodeData = parcel.readParcelable(PaymentProcess::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<PaymentProcess?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Success(val charge: Charge, val merchantName: String) : PaymentUiState() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Charge writes its fields inline rather than through writeParcelable, so
            // createFromParcel must call Charge.CREATOR directly before reading merchantName.
            charge.writeToParcel(dest, flags)
            dest.writeString(merchantName)
        }

        override fun isTerminal(): Boolean {
            return true
        }

        companion object CREATOR : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                return Success(
                    charge = Charge.CREATOR.createFromParcel(parcel),
                    merchantName = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Error(val displayText: String, val error: Throwable) : PaymentUiState() {

        /**
         * Uses the throwable's message as displayText, falling back to an empty string when the
         * message is null.
         */
        constructor(error: Throwable) : this(error.message ?: "", error)

        override fun isTerminal(): Boolean {
            // A PaystackError ends the flow only when isFatal() says so, and any other throwable
            // is always terminal.
            return if (error is PaystackError) error.isFatal() else true
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(displayText)
            // Throwable implements java.io.Serializable, so the cast holds, and CREATOR restores
            // the error with readSerializable.
            dest.writeSerializable(error as Serializable)
        }

        companion object CREATOR : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                return Error(
                    displayText = parcel.readString()!!,
                    error = parcel.readSerializable() as Throwable
                )
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Initialization and PaymentProcess don't override this, so they always report a non-terminal
     * state.
     */
    open fun isTerminal(): Boolean {
        return false
    }
}
