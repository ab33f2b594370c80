// Stand-in for the ArcGIS Runtime SDK (not served): the encoded image bytes the native core would hold.
package com.esri.arcgisruntime.internal.jni;

public class CoreImage {
    private byte[] data;

    public CoreImage(byte[] data) {
        this.data = data;
    }

    /** Releases the image; calling it more than once is harmless. */
    @Override
    protected void finalize() {
        data = null;
    }
}
