/*
 * Declares three mutable, nullable properties that an implementer holds: a vehicle list, the
 * selected vehicle and that vehicle's selected incident.
 */
package za.co.jalravia.consumer.interfaces

import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.domains.ArrayOfVehicles
import za.co.jalravia.consumer.domains.Vehicle

interface VehicleFragmentInterface {
    var arrayOfVehicles: ArrayOfVehicles?

    var selectedVehicle: Vehicle?

    var selectedVehicleIncident: CustomerVehicleIncident?
}
