// Stand-in for the map SDK's internal argument check (not served): a null argument is refused by name.
package com.esri.arcgisruntime.internal.p;

public final class e {
    private e() {
    }

    public static void a(Object value, String name) {
        if (value == null) throw new IllegalArgumentException("Parameter " + name + " must not be null");
    }
}
