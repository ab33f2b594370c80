// Stand-in for the map SDK's internal enum (not served): the satellite system of a core satellite.
package com.esri.arcgisruntime.internal.jni;

public enum er {
    UNKNOWN
}
