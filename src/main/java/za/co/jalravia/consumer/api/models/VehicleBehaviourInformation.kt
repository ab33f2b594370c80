/*
 * Read-only record of one behaviour measure for a vehicle; grading is a Double here, while
 * maxGrade stays an Int.
 */
package za.co.jalravia.consumer.api.models

data class VehicleBehaviourInformation(

    val vehicleId: Int,
    val measureDescription: String,
    val calculationType: String,
    val calculationTypeID: Int,
    val calcValue: Double,
    val grading: Double,
    val weight: Double,
    val isVisible: Boolean,
    val division: Double,
    val maxGrade: Int
)
