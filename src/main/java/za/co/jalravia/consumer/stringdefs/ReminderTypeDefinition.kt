/*
 * Defines the reminder type names as string constants, with a nested annotation of the same name
 * that limits annotated strings to these seven values when lint runs.
 */
package za.co.jalravia.consumer.stringdefs

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class ReminderTypeDefinition {
    companion object {
        const val TYRES = "Tyres"
        const val REPAIRS = "Repairs"
        const val SERVICE = "Service"
        const val VEHICLE_SERVICE = "Vehicle Service"
        const val OTHER = "Other"
        const val VEHICLE_LICENCE_RENEWAL = "Vehicle Licence Renewal"
        const val DRIVERS_LICENCE_RENEWAL = "Drivers Licence Renewal"
    }

    /**
     * SERVICE and VEHICLE_SERVICE are separate values, and both are accepted.
     */
    @StringDef(TYRES, REPAIRS, VEHICLE_SERVICE,OTHER, SERVICE, VEHICLE_LICENCE_RENEWAL, DRIVERS_LICENCE_RENEWAL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ReminderTypeDefinition
}
