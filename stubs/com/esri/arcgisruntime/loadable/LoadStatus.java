// Stand-in for the ArcGIS Runtime SDK (not served): the load states of a loadable resource.
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    /**
     * Lacks FAILED_TO_LOAD, which the SDK's LoadStatus has.
     */
    NOT_LOADED, LOADING, LOADED
}
