// Stand-in for Google Pay (com.google.android.gms.wallet.IsReadyToPayRequest): the "is the user
// ready to pay" request, kept as its JSON text. Nothing answers it with "ready".
package com.google.android.gms.wallet

import android.os.Parcel
import android.os.Parcelable

class IsReadyToPayRequest private constructor(val json: String?) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json)
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(json)

        @JvmField
        val CREATOR = object : Parcelable.Creator<IsReadyToPayRequest> {
            override fun createFromParcel(source: Parcel) = IsReadyToPayRequest(source.readString())
            override fun newArray(size: Int) = arrayOfNulls<IsReadyToPayRequest>(size)
        }
    }
}
