// Stand-in for the map SDK's internal listener wrapper (not served): holds a listener and hands it events.
package com.esri.arcgisruntime.internal.h.b;

import java.util.List;

public abstract class j<L, E> {
    private final L listener;

    protected j(L listener) {
        this.listener = listener;
    }

    /** Hands the event to the listener. */
    protected abstract void a(E event);

    public void b(E event) {
        a(event);
    }

    /** Removes the first wrapper of the listener from the list; false if it holds none. */
    public static <L, E> boolean a(List<j<L, E>> wrappers, L listener) {
        for (j<L, E> wrapper : wrappers) {
            if (wrapper.listener == listener) return wrappers.remove(wrapper);
        }
        return false;
    }
}
