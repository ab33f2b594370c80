/*
 * Stores one vehicle's emergency contacts as a Room entity, with one row per vehicleId.
 */
package za.co.jalravia.consumer.api.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class VehicleEmergencyContact(
    @PrimaryKey val vehicleId: Int,
    val emergencyContacts: List<EmergencyContactInfo>
) {
    /**
     * False when the contact list is empty.
     */
    fun hasData(): Boolean {
        return emergencyContacts.isNotEmpty()
    }
}
