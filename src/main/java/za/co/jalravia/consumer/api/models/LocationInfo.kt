package za.co.jalravia.consumer.api.models

data class LocationInfo(
    var addressString: String?,
    var latitude: Double,
    var longitude: Double
) {
    /**
     * The address, followed by the coordinates when the user has chosen to see GPS positions.
     */
    fun getDisplayText(showGps: Boolean): String {
        val address = addressString.orEmpty()
        // Example: with no address and GPS on, the text is "-26.1, 28.0", because trim drops the
        // leading newline.
        return if (showGps) "$address\n$latitude, $longitude".trim() else address
    }
}
