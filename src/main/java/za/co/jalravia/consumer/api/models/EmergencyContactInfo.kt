/*
 * Holds one emergency contact's name, telephone, cancellation code and rank, all nullable with
 * null defaults.
 */
package za.co.jalravia.consumer.api.models

data class EmergencyContactInfo(

        var emergencyContactId: Int? = null,

        var contactName: String? = null,

        var telephone: String? = null,

        var cancellationCode: String? = null,

        var rank: Int? = null
)
