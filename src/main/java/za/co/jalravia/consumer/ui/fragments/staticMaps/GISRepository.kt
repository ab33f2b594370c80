/*
 * Fetches static map image information from the GIS API for a given pin and returns it wrapped as
 * a Resource by safeApiCall.
 */
package za.co.jalravia.consumer.ui.fragments.staticMaps

import android.content.Context
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.gis.GISApi
import za.co.jalravia.consumer.api.v1.gis.MapImagePin
import za.co.jalravia.consumer.api.v1.gis.MapImagePinResponse
import za.co.jalravia.consumer.utils.SingletonHolder

class GISRepository(context: Context) {
    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)

    suspend fun getStaticMapUri(mapInfo: MapImagePin): Resource<MapImagePinResponse> {
        return safeApiCall {
            // The service is created inside the block given to safeApiCall, so creating it is
            // wrapped together with the request itself.
            val api = connectAPIHelper.createConnectService(GISApi::class.java)
            api.getStaticMapUri(mapInfo)
        }
    }

    /**
     * The view model gets its repository through this companion's getInstance, passing the
     * application context.
     */
    companion object : SingletonHolder<GISRepository, Context>(::GISRepository)
}
