// Stand-in for the ArcGIS Runtime SDK (not served): a line drawn in one style, colour and width.
package com.esri.arcgisruntime.symbology;

public class SimpleLineSymbol extends Symbol {
    public enum Style { DASH }

    final Style style;
    final int color;
    final float width;

    public SimpleLineSymbol(Style style, int color, float width) {
        this.style = style;
        this.color = color;
        this.width = width;
    }
}
