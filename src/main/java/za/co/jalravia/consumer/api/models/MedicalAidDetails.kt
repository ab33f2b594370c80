/*
 * Holds one client's medical aid membership, dependant and health details, with blood type kept as
 * both text and a numeric id.
 */
package za.co.jalravia.consumer.api.models

data class MedicalAidDetails(
    var clientId: Int,
    var medicalAidName: String,
    var medicalAidPlan: String,
    var medicalAidNumber: String,
    var principleMember: String,
    var dependantCode: String,
    var numberOfDependants: Int,
    var allergies: String,
    var bloodType: String,
    var bloodTypeId: Int,
    var conditions: String
)
