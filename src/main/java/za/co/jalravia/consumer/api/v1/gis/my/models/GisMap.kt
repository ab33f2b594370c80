package za.co.jalravia.consumer.api.v1.gis.my.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.Layer

/**
 * A map the user may show, known by its name (see MapType), made of tiled service layers.
 */
@Entity
data class GisMap(
    @PrimaryKey var name: String,
    var layers: List<GisMapLayer>?
) {
    /**
     * arcGisLayers builds new tiled layers on every read and is null when layers is null.
     */
    data class GisMapLayer(var name: String, var url: String)

    /**
     * A new map layer for each of the map's service layers, named as on the server.
     */
    val arcGisLayers: List<Layer>?
        get() = layers?.map { layer -> ArcGISTiledLayer(layer.url).apply { name = layer.name } }
}
