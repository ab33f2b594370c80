package za.co.jalravia.consumer.utils

/** The device, as registered with the server after sign-in. */
data class DeviceDetails(val deviceManufacturer: String, val deviceModel: String)
