package za.co.jalravia.consumer.api.v1.gis

import android.util.DisplayMetrics

data class MapImagePin(
    val latitude: Double,
    val longitude: Double,
    val width: Int,
    val height: Int
) {
    companion object {
        /**
         * An image as wide as the screen and half as high; 800 x 400 when the screen is unknown.
         */
        fun newInstance(latitude: Double, longitude: Double, metrics: DisplayMetrics?): MapImagePin {
            val width = metrics?.widthPixels ?: 800
            // Integer division rounds the height down, so a screen 1081 px wide gives 1081 x 540.
            return MapImagePin(latitude, longitude, width, width / 2)
        }
    }
}
