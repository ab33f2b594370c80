/*
 * Downloads map layers through MapsAPI, replaces the locally stored maps with them, and looks up
 * single maps by type from the local table. getMapForType never touches the network, so it only
 * sees whatever the last fetchMaps stored.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context

import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.gis.my.MapsAPI
import za.co.jalravia.consumer.api.v1.gis.my.models.GisMap
import za.co.jalravia.consumer.api.v1.gis.my.models.MapType
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.dao.MapDao
import za.co.jalravia.consumer.utils.SingletonHolder

class MapRepository private constructor(val context: Context) {

    private val database: RoomDB = RoomDB.getDatabase(context)
    private val mapDao = database.mapDao()

    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)

    companion object : SingletonHolder<MapRepository, Context>(::MapRepository)

    suspend fun fetchMaps() = safeApiCall {
        val mapsAPI = connectAPIHelper.createConnectService(MapsAPI::class.java,false,true)

        val response = mapsAPI.getMaps("layers")
        // The table is cleared before the null check, so a response without a value leaves no maps
        // stored and returns null.
        mapDao.clear()
        if(response?.value != null) {
            mapDao.insertAll(response.value)
        }
        return@safeApiCall response?.value
    }

    /**
     * The lookup key is the type's toString text, so stored map names must match it exactly.
     */
    fun getMapForType(type : MapType) : GisMap? = mapDao.getMapFromName(type.toString())
}
