/*
 * Checks NmeaDataSource end to end. A burst of GGA, GSA, GSV and RMC sentences split across two
 * parseData calls must produce exactly one Location with position, time, speed, course and
 * satellites, and a removed listener must hear nothing more.
 */
package com.esri.arcgisruntime.location

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

class NmeaDataSourceTest {
    // Parsed sentences reach a listener as one Location per fix, even with the bytes cut mid-sentence;
    // once removed, the listener hears no later fix.
    @Test
    fun parsedFixesReachTheListenerUntilItIsRemoved() {
        val source = NmeaDataSource()
        val heard = mutableListOf<NmeaDataSource.Location>()
        val listener = NmeaDataSource.LocationChangedListener { heard += it.location }
        source.addLocationChangedListener(listener)
        // Johannesburg, 14 March 2026 08:15:30 UTC, 12.5 knots at 87.4 degrees; 8 satellites in view, 6 in use
        val burst = listOf(
            "\$GPGGA,081530.00,2611.4120,S,02802.6700,E,1,06,0.9,1753.2,M,23.1,M,,*49",
            "\$GPGSA,A,3,02,05,12,15,24,29,,,,,,,1.6,0.9,1.3*33",
            "\$GPGSV,2,1,08,02,41,093,44,05,67,211,47,12,23,312,38,15,55,045,45*77",
            "\$GPGSV,2,2,08,18,08,148,,24,33,270,41,25,05,020,,29,72,130,48*7B",
            "\$GPRMC,081530.00,A,2611.4120,S,02802.6700,E,12.5,87.4,140326,,,A*49",
        ).joinToString("\r\n", postfix = "\r\n").toByteArray()
        // The first sentence with its line break is 73 bytes, so the cut at byte 100 lands inside
        // the second sentence, and the source has to carry the partial sentence over to the next
        // call.
        source.parseData(burst.copyOfRange(0, 100))
        source.parseData(burst.copyOfRange(100, burst.size))

        // single() fails on zero or several locations, so the sentences of one fix must be merged
        // into one.
        val fix = heard.single()
        // x is longitude and y latitude: 2611.4120 S is 26 + 11.412/60 = 26.1902 degrees, negative
        // for south, and 02802.6700 E is 28 + 2.67/60 = 28.0445.
        assertEquals(28.0445, fix.position.x, 1e-9)
        assertEquals(-26.1902, fix.position.y, 1e-9)
        // clear() zeroes every field, milliseconds included, before the UTC time is set, so the
        // expected value has no stray milliseconds.
        val time = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(2026, Calendar.MARCH, 14, 8, 15, 30) }
        assertEquals(time.timeInMillis, fix.timeStamp.timeInMillis)
        // Speed is expected in metres per second: 12.5 knots × 1852 m / 3600 s ≈ 6.43.
        assertEquals(12.5 * 1852 / 3600, fix.velocity, 1e-9)
        assertEquals(87.4, fix.course, 1e-9)
        // The in-use mark comes from the satellites listed in GSA; 18 and 25 are in view but not
        // listed there.
        assertEquals(
            "2 41 93 used, 5 67 211 used, 12 23 312 used, 15 55 45 used, 18 8 148 -, 24 33 270 used, 25 5 20 -, 29 72 130 used",
            fix.satellites.joinToString { "${it.id} ${it.elevation.toInt()} ${it.azimuth.toInt()} ${if (it.isInUse) "used" else "-"}" })

        // True means the listener had been registered.
        assertTrue(source.removeLocationChangedListener(listener))
        source.parseData(("\$GPGGA,081531.00,2611.4121,S,02802.6760,E,1,06,0.9,1753.4,M,23.1,M,,*49\r\n" +
            "\$GPRMC,081531.00,A,2611.4121,S,02802.6760,E,12.6,87.5,140326,,,A*4D\r\n").toByteArray())
        // The second batch carries a GGA and an RMC for a new fix, so a size still of 1 shows that
        // nothing was delivered after removal.
        assertEquals(1, heard.size)
    }
}
