/*
 * Stores an ArrayOfVehicles as JSON under the key "saved_drivers" in a SharedPreferences file
 * named after the current username. writeVehicles stores the list, or removes the key when given
 * null. readVehicles parses it back, and clear is a write of null. A null activity makes every
 * call do nothing, with reads returning null. Exceptions are printed and swallowed.
 */
package za.co.jalravia.consumer.ui.fragments

import android.app.Activity
import android.content.Context

import com.google.gson.Gson

import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.domains.ArrayOfVehicles

object SavedDrivers {
    fun writeVehicles(activity: Activity?, avs: ArrayOfVehicles?) {
        if (activity != null) {
            try {
                val sharedPreferences = activity.getSharedPreferences(
                    TrackerApplication.getUsername(activity),
                    Context.MODE_PRIVATE
                )
                if (avs != null) {
                    // apply() writes to disk asynchronously. Later reads in the same process still
                    // see the new value right away.
                    sharedPreferences.edit().putString(
                        "saved_drivers",
                        Gson().toJson(avs)
                    ).apply()
                } else {
                    sharedPreferences.edit().remove("saved_drivers").apply()
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun readVehicles(activity: Activity?): ArrayOfVehicles? {
        var result: ArrayOfVehicles? = null
        if (activity != null) {
            try {
                val sharedPreferences = activity.getSharedPreferences(
                    TrackerApplication.getUsername(activity),
                    Context.MODE_PRIVATE
                )
                // If parsing or preference access throws, the exception is caught and result stays
                // null.
                result = Gson().fromJson(
                    sharedPreferences.getString(
                        "saved_drivers", ""
                    ), ArrayOfVehicles::class.java
                )
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
        return result
    }

    fun clear(activity: Activity?) {
        // Passing null removes the key instead of storing an empty list.
        writeVehicles(activity, null)
    }


}
