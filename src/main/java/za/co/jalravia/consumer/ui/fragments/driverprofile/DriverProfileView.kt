/*
 * Declares the one callback a driver profile view must implement.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

interface DriverProfileView {
    fun showVehicleLocation()
}
