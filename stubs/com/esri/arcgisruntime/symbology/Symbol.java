// Stand-in for the ArcGIS Runtime SDK (not served): base of the symbols a graphic is drawn with.
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
}
