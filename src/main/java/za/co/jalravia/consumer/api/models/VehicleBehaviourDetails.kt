/*
 * Mutable record of one graded measurement for a customer vehicle, with its date held as a string.
 */
package za.co.jalravia.consumer.api.models

data class VehicleBehaviourDetails (
    var customerVehicleId:Int,
    var measureDate:String,
    var calcValue:Double,
    var grading:Int,
    var maxGrade:Int
)
