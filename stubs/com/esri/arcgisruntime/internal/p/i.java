// Stand-in for the map SDK's internal time conversion (not served): a Calendar to the core's time, its own copy.
package com.esri.arcgisruntime.internal.p;

import java.util.Calendar;

public final class i {
    private i() {
    }

    public static Calendar a(Calendar calendar) {
        return (Calendar) calendar.clone();
    }
}
