/*
 * Map helpers for a vehicle-tracking screen: turning a drawable name into a resource id, measuring
 * great-circle distance between two ArcGIS points, building a point from latitude and longitude,
 * and scaling pixels to density-independent units. The public helpers are static and need no
 * instance; the singleton only fills the name-to-id map when the class loads. Points keep
 * longitude in X and latitude in Y, an order both getPointFromLatLong and calculateDistance depend
 * on.
 */
package za.co.jalravia.consumer.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.esri.arcgisruntime.geometry.Point;

import java.util.HashMap;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;

public class MapUtil {

    /**
     * Created eagerly at class load, so the icon map is built once before getInstance can return.
     */
    private static MapUtil sharedInstance = new MapUtil();
    /**
     * Maps each status drawable name to its resource id: ignition off, on and stop, plus four
     * speed bands in eight 45-degree headings each, for 35 entries.
     */
    private HashMap<String, Integer> vehicleStatusIconMap;

    public static MapUtil getInstance() {
        return sharedInstance;
    }

    private MapUtil() {
        this.createVehicleStatusIconMap();
    }

    /**
     * Resolves the name by reflection as a field of R.drawable, so any drawable name works, not
     * only keys of the icon map. A null, unknown or misspelled name throws; the error is logged
     * and the ignition-off icon is returned, so callers get a usable id rather than an exception.
     */
    public static int getStatusIcon(String statusIconName) {
        try {
            return R.drawable.class.getField(statusIconName).getInt(null);
        } catch (Exception e) {
            Timber.e(e);
        }

        return R.drawable.ic_ign_status_off;
    }

    private void createVehicleStatusIconMap() {
        vehicleStatusIconMap = new HashMap<String, Integer>();
        vehicleStatusIconMap.put("ic_ign_status_off", R.drawable.ic_ign_status_off);
        vehicleStatusIconMap.put("ic_ign_status_on", R.drawable.ic_ign_status_on);
        vehicleStatusIconMap.put("ic_ign_status_stop", R.drawable.ic_ign_status_stop);
        vehicleStatusIconMap.put("ic_status_slow_0", R.drawable.ic_status_slow_0);
        vehicleStatusIconMap.put("ic_status_slow_45", R.drawable.ic_status_slow_45);
        vehicleStatusIconMap.put("ic_status_slow_90", R.drawable.ic_status_slow_90);
        vehicleStatusIconMap.put("ic_status_slow_135", R.drawable.ic_status_slow_135);
        vehicleStatusIconMap.put("ic_status_slow_180", R.drawable.ic_status_slow_180);
        vehicleStatusIconMap.put("ic_status_slow_225", R.drawable.ic_status_slow_225);
        vehicleStatusIconMap.put("ic_status_slow_270", R.drawable.ic_status_slow_270);
        vehicleStatusIconMap.put("ic_status_slow_315", R.drawable.ic_status_slow_315);
        vehicleStatusIconMap.put("ic_status_med_0", R.drawable.ic_status_med_0);
        vehicleStatusIconMap.put("ic_status_med_45", R.drawable.ic_status_med_45);
        vehicleStatusIconMap.put("ic_status_med_90", R.drawable.ic_status_med_90);
        vehicleStatusIconMap.put("ic_status_med_135", R.drawable.ic_status_med_135);
        vehicleStatusIconMap.put("ic_status_med_180", R.drawable.ic_status_med_180);
        vehicleStatusIconMap.put("ic_status_med_225", R.drawable.ic_status_med_225);
        vehicleStatusIconMap.put("ic_status_med_270", R.drawable.ic_status_med_270);
        vehicleStatusIconMap.put("ic_status_med_315", R.drawable.ic_status_med_315);
        vehicleStatusIconMap.put("ic_status_fast_0", R.drawable.ic_status_fast_0);
        vehicleStatusIconMap.put("ic_status_fast_45", R.drawable.ic_status_fast_45);
        vehicleStatusIconMap.put("ic_status_fast_90", R.drawable.ic_status_fast_90);
        vehicleStatusIconMap.put("ic_status_fast_135", R.drawable.ic_status_fast_135);
        vehicleStatusIconMap.put("ic_status_fast_180", R.drawable.ic_status_fast_180);
        vehicleStatusIconMap.put("ic_status_fast_225", R.drawable.ic_status_fast_225);
        vehicleStatusIconMap.put("ic_status_fast_270", R.drawable.ic_status_fast_270);
        vehicleStatusIconMap.put("ic_status_fast_315", R.drawable.ic_status_fast_315);
        vehicleStatusIconMap.put("ic_status_vfast_0", R.drawable.ic_status_vfast_0);
        vehicleStatusIconMap.put("ic_status_vfast_45", R.drawable.ic_status_vfast_45);
        vehicleStatusIconMap.put("ic_status_vfast_90", R.drawable.ic_status_vfast_90);
        vehicleStatusIconMap.put("ic_status_vfast_135", R.drawable.ic_status_vfast_135);
        vehicleStatusIconMap.put("ic_status_vfast_180", R.drawable.ic_status_vfast_180);
        vehicleStatusIconMap.put("ic_status_vfast_225", R.drawable.ic_status_vfast_225);
        vehicleStatusIconMap.put("ic_status_vfast_270", R.drawable.ic_status_vfast_270);
        vehicleStatusIconMap.put("ic_status_vfast_315", R.drawable.ic_status_vfast_315);
    }

    /**
     * Reads Y as latitude and X as longitude, and returns kilometres.
     */
    public static double calculateDistance(Point fromPoint, Point toPoint) {
        return calculateDistance(fromPoint.getY(), fromPoint.getX(), toPoint.getY(), toPoint.getX());
    }

    // Haversine great-circle distance
    private static double calculateDistance(double fromLat, double fromLng, double toLat, double toLng) {
        int R = 6371; // kilometres
        double φ1 = Math.toRadians(fromLat);
        double φ2 = Math.toRadians(toLat);
        double Δφ = Math.toRadians(toLat - fromLat);
        double Δλ = Math.toRadians(toLng - fromLng);
        // Example: points one degree of latitude apart on one meridian give Δφ ≈ 0.017453 rad and
        // Δλ = 0, so a ≈ 7.615e-5, c ≈ 0.017453 and d ≈ 111.19 km.
        double a = Math.sin(Δφ / 2) * Math.sin(Δφ / 2) +
                Math.cos(φ1) * Math.cos(φ2) *
                        Math.sin(Δλ / 2) * Math.sin(Δλ / 2);


        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c;

        return d;
    }

    /**
     * The ArcGIS Point constructor takes x then y, so longitude goes first; no spatial reference
     * is set on the point.
     */
    public static Point getPointFromLatLong(double latitude, double longitude) {
        return new Point(longitude, latitude);
    }

    public static float convertPixelsToDp(float px) {
        // Density comes from the activity that TrackerApplication.getActivity returns, so that
        // activity must be available when this is called.
        Resources resources = TrackerApplication.getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Android takes 160 dpi as the baseline where one dp is one pixel, so a 480 dpi screen
        // gives a factor of 3 and 90 px becomes 30 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }
}
