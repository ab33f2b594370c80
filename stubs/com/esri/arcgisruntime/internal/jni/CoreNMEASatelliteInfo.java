// Stand-in for the map SDK's internal CoreNMEASatelliteInfo (not served): a satellite in view.
package com.esri.arcgisruntime.internal.jni;

public class CoreNMEASatelliteInfo {
    private final int id;
    private final double elevation;
    private final double azimuth;
    private final boolean inUse;

    /** The satellite system is not kept, as nothing reads it. */
    public CoreNMEASatelliteInfo(int id, double elevation, double azimuth, boolean inUse, er system) {
        this.id = id;
        this.elevation = elevation;
        this.azimuth = azimuth;
        this.inUse = inUse;
    }

    /** Degrees from true north. */
    public double b() {
        return azimuth;
    }

    /** Degrees above the horizon. */
    public double c() {
        return elevation;
    }

    public int d() {
        return id;
    }

    public boolean e() {
        return inUse;
    }
}
