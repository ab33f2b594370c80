/*
 * Carries one inbox message with its read flag and typed sub-messages, and flattens it into an
 * Android Parcel so it can be passed between components. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them.
 */
package za.co.jalravia.consumer.api.models

import android.os.Parcel
import android.os.Parcelable

data class InboxMessage(
        var id: Int,

        var displayMessage: String? = null,

        var groupMessageUID: String? = null,

        var sendDateTime: String? = null,

        var messageContent: String? = null,

        var customerVehicleId: Int,

        var recipientAddress: String? = null,

        var messageDescFieldList: List<String?>? = null,

        var isRead: Boolean = false,

        var messageList: List<InboxMessageType>? = null
) : Parcelable {
    /**
     * Reads the parcel in the same sequence writeToParcel wrote it. Passing InboxMessageType
     * resolves to its CREATOR companion, which rebuilds each list element.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(InboxMessageType)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(displayMessage)
        parcel.writeString(groupMessageUID)
        parcel.writeString(sendDateTime)
        parcel.writeString(messageContent)
        parcel.writeInt(customerVehicleId)
        parcel.writeString(recipientAddress)
        parcel.writeStringList(messageDescFieldList)
        // The flag is written as byte 1 or 0, and the constructor reads any nonzero byte back as
        // true.
        parcel.writeByte(if (isRead) 1 else 0)
        parcel.writeTypedList(messageList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InboxMessage> {
        override fun createFromParcel(parcel: Parcel): InboxMessage {
            return InboxMessage(parcel)
        }

        override fun newArray(size: Int): Array<InboxMessage?> {
            return arrayOfNulls(size)
        }
    }
}
