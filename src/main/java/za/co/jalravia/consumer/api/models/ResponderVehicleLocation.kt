/*
 * Holds a responder's coordinates, ETA, distance and status; getFormatedTimeStamp parses the
 * timeStamp string through DateUtil on each call.
 */
package za.co.jalravia.consumer.api.models

import za.co.jalravia.consumer.utils.DateUtil
import java.util.Date

data class ResponderVehicleLocation(
    var latitude: Double,
    var longitude: Double,
    var eta: String,
    var distance: Double,
    var timeStamp: String,
    var responderStatus: String,
    var responderStatusId: Int
) {

    fun getFormatedTimeStamp(): Date = DateUtil.convert(timeStamp)

}
