/*
 * Expression body: suspends on the model's vehicle data fetch and passes its result back
 * unchanged.
 */
package za.co.jalravia.consumer.ui.viewModels

internal suspend fun updateInfoVehicleData(model: DriverProfileViewModel) = model.fetchVehicleData()
