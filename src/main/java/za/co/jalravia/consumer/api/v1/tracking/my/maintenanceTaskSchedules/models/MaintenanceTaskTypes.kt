/*
 * Model of a reminder type, with checks for the three types the app treats specially. It is
 * Parcelable by writing the whole object as one Gson JSON string and reading it back the same way.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

/**
 * A kind of reminder, told apart by its name. It travels in a Parcel as its JSON.
 */
@Entity
data class MaintenanceTaskTypes(@PrimaryKey(autoGenerate = true) var id: Int?, var name: String?) : Parcelable {
    /**
     * Case-insensitive, so "vehicle service" matches; a null name gives false.
     */
    fun isVehicleServiceType() = name.equals(VEHICLE_SERVICE, true)

    fun isDriversLicenceType() = name.equals(DRIVERS_LICENCE, true)

    fun isVehicleLicenceType() = name.equals(VEHICLE_LICENCE, true)

    /**
     * Trims surrounding spaces and turns a null name into an empty string.
     */
    fun getFormattedName(): CharSequence = name?.trim().orEmpty()

    /**
     * Writes only the JSON string, so createFromParcel must read exactly one string back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    /**
     * The companion is named CREATOR because Android finds a Parcelable's creator under that
     * static field; it also holds the type-name constants.
     */
    companion object CREATOR : Parcelable.Creator<MaintenanceTaskTypes> {
        const val VEHICLE_SERVICE = "Vehicle Service"
        const val DRIVERS_LICENCE = "Drivers Licence Renewal"
        const val VEHICLE_LICENCE = "Vehicle Licence Renewal"

        /**
         * Decodes the single JSON string written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): MaintenanceTaskTypes =
            Gson().fromJson(parcel.readString(), MaintenanceTaskTypes::class.java)

        override fun newArray(size: Int): Array<MaintenanceTaskTypes?> = arrayOfNulls(size)
    }
}
