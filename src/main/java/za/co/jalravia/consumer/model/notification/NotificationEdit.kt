/*
 * Holds email, SMS and push notification settings, each a string paired with an on/off flag, plus
 * app and device identifiers, and makes the whole set Parcelable so it can move between Android
 * components. The parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package za.co.jalravia.consumer.model.notification

import android.os.Parcel
import android.os.Parcelable

class NotificationEdit() : Parcelable {
    var email : String? = null
    var isEmail : Boolean = false
    var sms : String? = null
    var isSms : Boolean = false
    var pushNotification : String? = null
    var isPushNotification : Boolean = false
    var smartAppId : String? = null
    var deviceUid : String? = null

    /**
     * Reads strings and flag bytes in the same sequence writeToParcel wrote them, so reordering
     * either side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        email = parcel.readString()
        isEmail = parcel.readByte() != 0.toByte()
        sms = parcel.readString()
        isSms = parcel.readByte() != 0.toByte()
        pushNotification = parcel.readString()
        isPushNotification = parcel.readByte() != 0.toByte()
        smartAppId = parcel.readString()
        deviceUid = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        // Booleans are stored as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (isEmail) 1 else 0)
        parcel.writeString(sms)
        parcel.writeByte(if (isSms) 1 else 0)
        parcel.writeString(pushNotification)
        parcel.writeByte(if (isPushNotification) 1 else 0)
        parcel.writeString(smartAppId)
        parcel.writeString(deviceUid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationEdit> {
        override fun createFromParcel(parcel: Parcel): NotificationEdit {
            return NotificationEdit(parcel)
        }

        override fun newArray(size: Int): Array<NotificationEdit?> {
            return arrayOfNulls(size)
        }
    }

}
