package za.co.jalravia.consumer.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.stringdefs.ConstantsAppSettings

object DeviceUtils {
    /** Phones stay in portrait; large screens may turn. */
    fun lockOrientation(activity: Activity) {
        if (activity.resources.getBoolean(R.bool.isPhone)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    fun getDeviceDetails(): DeviceDetails = DeviceDetails(Build.MANUFACTURER, Build.MODEL)

    /**
     * The id is whatever MyStore holds. SplashViewModel.retrieveDeviceUUID sets it once when
     * empty. The description is filled here, so onRegisterPushDevice keeps it.
     */
    fun getPushDevice(context: Context): PushDevice = PushDevice(
        deviceUid = MyStore.getDeviceUUID(context),
        smartAppId = ConstantsAppSettings.SMART_APP_ID,
        description = "${Build.MANUFACTURER} ${Build.MODEL}"
    )

    /** The map SDK does not run on PowerVR GPUs (the renderer name Splash stored). */
    fun deviceSupportsMaps(activity: Activity): Boolean =
        !MyStore.getGPURenderer(activity).lowercase().contains("powervr")
}
