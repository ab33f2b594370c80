/*
 * Serializable holder for an array of Vehicle objects, with lookup by id and two setters that
 * replace the whole array.
 */
package za.co.jalravia.consumer.domains

import java.io.Serializable

class ArrayOfVehicles : Serializable {

    var vehicles: Array<Vehicle> = emptyArray()
    /**
     * Linear scan that returns the first vehicle with a matching id, or null if there is none.
     */
    fun getVehicleById(id: Long): Vehicle? {
        vehicles.forEach {
            if (it.id == id) {
                return it
            }
        }
        return null
    }

    fun setArray(vehicles: Array<Vehicle>): ArrayOfVehicles {
        this.vehicles = vehicles
        return this
    }

    override fun toString(): String {
        return if (vehicles.isNotEmpty()) {
            vehicles.contentToString()
        } else
            ""
    }

    /**
     * Unlike the other setArray, this returns nothing, and a null or empty list leaves an empty
     * array.
     */
    fun setArray(vehiclesToShow: ArrayList<Vehicle>?) {
        vehicles = if (vehiclesToShow != null && vehiclesToShow.isNotEmpty()) {
            vehiclesToShow.toTypedArray()

        } else {
            arrayOf()
        }
    }
}
