// Stand-in for the map SDK's internal callback (not served): the native NMEA core calls it once per fix.
package com.esri.arcgisruntime.internal.jni;

public interface ep {
    void a(CoreNMEALocation location);
}
