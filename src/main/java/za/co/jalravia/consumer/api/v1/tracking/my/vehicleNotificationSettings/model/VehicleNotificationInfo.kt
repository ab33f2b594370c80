package za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

/**
 * One notification of a vehicle, kept at its position in the vehicle's list. It travels in a
 * Parcel as its JSON.
 */
data class VehicleNotificationInfo(
    var position: Int?,
    var to: VehicleNotificationAddressInfo?,
    var timeZoneBias: Int?,
    var localeDbTimeZoneId: Int?,
    var description: String?,
    var events: ArrayList<VehicleNotificationEventInfo>,
    var showInfo: Boolean?
) : Parcelable {
    /**
     * The whole object goes in as one JSON string, so createFromParcel reads exactly one string
     * back and new fields need no change here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    /**
     * Named CREATOR so Android finds it as the static Parcelable.CREATOR field it requires.
     */
    companion object CREATOR : Parcelable.Creator<VehicleNotificationInfo> {
        override fun createFromParcel(parcel: Parcel): VehicleNotificationInfo =
            Gson().fromJson(parcel.readString(), VehicleNotificationInfo::class.java)

        override fun newArray(size: Int): Array<VehicleNotificationInfo?> = arrayOfNulls(size)
    }
}
