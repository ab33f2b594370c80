// Stand-in for Mobile Vision's Barcode (com.google.android.gms:play-services-vision, not served):
// a read code and the text it shows.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }
}
