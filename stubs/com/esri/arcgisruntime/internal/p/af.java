// Stand-in for the map SDK's internal list conversion (not served): the core's satellites to satellites.
package com.esri.arcgisruntime.internal.p;

import com.esri.arcgisruntime.internal.jni.CoreNMEASatelliteInfo;
import com.esri.arcgisruntime.location.NmeaDataSource.Location.SatelliteInfo;

import java.util.ArrayList;
import java.util.List;

public final class af {
    private af() {
    }

    public static List<SatelliteInfo> a(List<CoreNMEASatelliteInfo> core) {
        List<SatelliteInfo> satellites = new ArrayList<>();
        for (CoreNMEASatelliteInfo satellite : core) satellites.add(SatelliteInfo.createFromInternal(satellite));
        return satellites;
    }
}
