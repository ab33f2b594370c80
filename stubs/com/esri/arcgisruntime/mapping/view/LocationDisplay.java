// Stand-in for the ArcGIS Runtime SDK (not served): the device's position on a MapView, read from
// Android's LocationManager (last known fix, then GPS updates) while started.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads fixes straight from the system LocationManager and turns each into a WGS84 point, pausing
 * and resuming updates along with the MapView.
 */
public class LocationDisplay {
    public interface LocationChangedListener {
        void onLocationChanged(LocationChangedEvent locationChangedEvent);
    }

    /**
     * Carries no data in this stub, while the SDK's event gives the new location, so listeners
     * here read getMapLocation() instead.
     */
    public static final class LocationChangedEvent {
        LocationChangedEvent() {
        }
    }

    private final LocationManager locationManager;
    private final List<LocationChangedListener> listeners = new ArrayList<>();
    private final LocationListener updates = this::update;
    private boolean started;
    private Point mapLocation;

    LocationDisplay(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        listeners.add(listener);
    }

    public void removeLocationChangedListener(LocationChangedListener listener) {
        listeners.remove(listener);
    }

    public void startAsync() {
        started = true;
        listen();
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(updates);
    }

    /** The last position, null until one is known. */
    public Point getMapLocation() {
        return mapLocation;
    }

    void pause() {
        locationManager.removeUpdates(updates);
    }

    void resume() {
        if (started) listen();
    }

    private void listen() {
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    update(last);
                    break;
                }
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, updates, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no GPS provider: the position stays unknown
        }
    }

    private void update(Location location) {
        mapLocation = new Point(location.getLongitude(), location.getLatitude(), Double.NaN, SpatialReferences.getWgs84());
        LocationChangedEvent event = new LocationChangedEvent();
        for (LocationChangedListener l : new ArrayList<>(listeners)) l.onLocationChanged(event);
    }
}
