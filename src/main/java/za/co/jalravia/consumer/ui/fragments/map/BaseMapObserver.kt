/*
 * On each map list change, looks up map info for the fragment's base map type, sets it as the
 * helper's base layer, and attaches a BaseMapLoadStatusListener to run setup after loading.
 */
package za.co.jalravia.consumer.ui.fragments.map

import androidx.lifecycle.Observer

import za.co.jalravia.consumer.api.v1.gis.my.models.GisMap

internal class BaseMapObserver(val fragment: MapFragment) : Observer<List<GisMap>> {
    override fun onChanged(maps: List<GisMap>?) {
        val baseMap = fragment.mapWindowViewmodel?.getMapInfoForType(fragment.mBaseMapType)

        fragment.mMapHelper?.run {
            this.setBaseMapLayer(baseMap)
        }
        fragment.mMapHelper?.getBaseMap()?.run {
            this.addLoadStatusChangedListener(BaseMapLoadStatusListener(this@BaseMapObserver))
        }
    }
}
