package za.co.jalravia.consumer.api.models

data class VehicleEmergencyContact(
    val vehicleId: Int,
    val emergencyContacts: List<EmergencyContactInfo>
) {
    /**
     * True only when at least one contact is present, since an empty list means no data.
     */
    fun hasData(): Boolean {
        return emergencyContacts.isNotEmpty()
    }
}
