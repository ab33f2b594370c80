/*
 * Fetches a vehicle's avatar from the server, decodes it into a bitmap and caches it as a PNG
 * file; it also uploads new avatar images. fetchVehicleAvatar records in hasAvatar which vehicles
 * already have a server avatar, and createOrUpdateAvatar reads that map to choose between update
 * and create. A fetch for a vehicle must therefore run first, or an upload always goes out as a
 * create. Both calls build the API service before using it and run the request inside safeApiCall.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import java.io.File
import za.co.jalravia.consumer.R
import retrofit2.HttpException
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.VehicleAvatar
import za.co.jalravia.consumer.api.v1.contractManagement.my.vehicleAvatars.VehicleAvatarsAPI
import za.co.jalravia.consumer.extensions.decodeBase64String
import za.co.jalravia.consumer.extensions.getBitmapFromStorage
import za.co.jalravia.consumer.extensions.toBase64EncodedString
import za.co.jalravia.consumer.extensions.writeBitmapToStorage
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.consumer.utils.SingletonHolder
import za.co.jalravia.consumer.utils.SizeUtils

class VehicleAvatarRepository private constructor(val context: Context) {

    private lateinit var mVehicleAvatarsAPI: VehicleAvatarsAPI
    private val authRepo = Injector.getAuthenticationRepository(context)
    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)

    // Vehicles for which an avatar was found on the server
    private val hasAvatar = HashMap<Long, Boolean>()

    /**
     * The constructor is private, so instances come only through this companion, which
     * SingletonHolder builds from a Context.
     */
    companion object : SingletonHolder<VehicleAvatarRepository, Context>(::VehicleAvatarRepository)

    suspend fun fetchVehicleAvatar(vehicleId: Long): Resource<Bitmap?> {
        // The 72dp size is converted to pixels and then clamped. A result of 144 is kept, anything
        // below 100 becomes 512, and anything above 800 becomes 800.
        var sizeinpx = 72
        sizeinpx = SizeUtils.getPixFromDP(context, sizeinpx)
        if (sizeinpx < 100) sizeinpx = 512
        if (sizeinpx > 800) sizeinpx = 800
        // The service is rebuilt on every call and stored in the shared field, which
        // createOrUpdateAvatar also overwrites.
        mVehicleAvatarsAPI = connectAPIHelper.createConnectService(VehicleAvatarsAPI::class.java, false)
        return safeApiCall {

            mVehicleAvatarsAPI.getVehicleAvatar(vehicleId, sizeinpx, sizeinpx).let { response ->
                val vehicleAvatars = response?.value
                // Only the first avatar in the list is used. A missing or empty list leaves
                // hasAvatar untouched and yields null.
                if (vehicleAvatars != null && vehicleAvatars.isNotEmpty()) {
                    hasAvatar[vehicleId] = true
                    // If the base64 text fails to decode, the placeholder drawable is returned
                    // instead and no file is written.
                    vehicleAvatars[0].base64Image.decodeBase64String()?.let { byteArray ->
                        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size).let {
                            saveAvatarToExternalStorage(it, vehicleId)
                            return@safeApiCall it
                        }
                    } ?: return@safeApiCall showImagePlaceHolder()
                }
                null
            }
        }
    }

    fun getAvatarFromExternalStorage(vehicleId: Long): Bitmap {
        // On Android 10 and later the file goes in the app's external cache directory; on older
        // versions it goes in the external storage root. saveAvatarToExternalStorage builds the
        // same path, so the two must stay in step.
        val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            File(context.externalCacheDir, "$vehicleId.png")
        else
            File(Environment.getExternalStorageDirectory().absolutePath, "$vehicleId.png")

        // When no readable cached file exists, the placeholder drawable is returned, so callers
        // always get a bitmap.
        file.getBitmapFromStorage()?.let { bmp ->
            return bmp
        } ?: kotlin.run {

            return BitmapFactory.decodeResource(context.resources, R.drawable.emptyprofile)
        }
    }

    private fun saveAvatarToExternalStorage(bitmap: Bitmap, vehicleId: Long) {
        val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            File(context.externalCacheDir, "$vehicleId.png")
        else
            File(Environment.getExternalStorageDirectory().absolutePath, "$vehicleId.png")
        file.writeBitmapToStorage(bitmap, Bitmap.CompressFormat.PNG)

    }

    private fun showImagePlaceHolder(): Bitmap =
        BitmapFactory.decodeResource(context.resources, R.drawable.emptyprofile)

    suspend fun createOrUpdateAvatar(imageByteArray: ByteArray, vehicleId: Long): Resource<Boolean?> {
        val vehicleAvatar = VehicleAvatar(vehicleId.toInt(), imageByteArray.toBase64EncodedString(), "JPEG")
        mVehicleAvatarsAPI = connectAPIHelper.createConnectService(VehicleAvatarsAPI::class.java)
        return safeApiCall {
            // Update is chosen only when an earlier fetch found an avatar for this vehicle. An
            // unsuccessful response is thrown as an HttpException for safeApiCall to handle; a
            // successful one gives true.
            if (hasAvatar.containsKey(vehicleId) && hasAvatar[vehicleId]!!) {
                mVehicleAvatarsAPI.updateAvatar(vehicleId.toString(), vehicleAvatar)
            } else {
                mVehicleAvatarsAPI.createAvatar(vehicleAvatar)
            }.let {
                (if (!it.isSuccessful) throw HttpException(it) else true)
            }
        }
    }


}
