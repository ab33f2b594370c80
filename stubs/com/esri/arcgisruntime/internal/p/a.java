// Stand-in for the map SDK's internal list conversion (not served): satellites to the core's satellites.
package com.esri.arcgisruntime.internal.p;

import com.esri.arcgisruntime.internal.jni.CoreNMEASatelliteInfo;
import com.esri.arcgisruntime.location.NmeaDataSource.Location.SatelliteInfo;

import java.util.ArrayList;
import java.util.List;

public final class a {
    private a() {
    }

    public static List<CoreNMEASatelliteInfo> a(Iterable<SatelliteInfo> satellites) {
        List<CoreNMEASatelliteInfo> core = new ArrayList<>();
        for (SatelliteInfo satellite : satellites) core.add(satellite.getInternal());
        return core;
    }
}
