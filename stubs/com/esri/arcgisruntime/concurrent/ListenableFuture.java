// Stand-in for the ArcGIS Runtime SDK (not served): a future whose done listeners run on the main thread.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    void addDoneListener(Runnable listener);
}
