/*
 * Pairs an optional message id with its type name and makes both parcelable, so InboxMessage can
 * write lists of them into its own parcel.
 */
package za.co.jalravia.consumer.api.models

import android.os.Parcel
import android.os.Parcelable

data class InboxMessageType (
        var messageId: Int? = null,

        var messageType: String? = null
) : Parcelable {
    /**
     * The id is read with readValue so that a null Int survives the round trip, which readInt
     * could not express.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(messageId)
        parcel.writeString(messageType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InboxMessageType> {
        override fun createFromParcel(parcel: Parcel): InboxMessageType {
            return InboxMessageType(parcel)
        }

        override fun newArray(size: Int): Array<InboxMessageType?> {
            return arrayOfNulls(size)
        }
    }
}
