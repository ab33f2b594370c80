package za.co.jalravia.consumer.api.v1.gis.my.models

/**
 * The kinds of map the app shows; toString gives the name the map is stored under.
 */
enum class MapType(private val mapName: String) {
    /**
     * Changing these strings breaks matching against map names already stored.
     */
    BASE_MAP("Base Map"),
    TRAFFIC("Traffic");

    override fun toString() = mapName
}
