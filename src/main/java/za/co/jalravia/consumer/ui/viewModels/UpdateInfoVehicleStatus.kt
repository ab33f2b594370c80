/*
 * Expression body: suspends on the model's vehicle status fetch and passes its result back
 * unchanged.
 */
package za.co.jalravia.consumer.ui.viewModels

internal suspend fun updateInfoVehicleStatus(model: DriverProfileViewModel) = model.fetchVehicleStatusData()
