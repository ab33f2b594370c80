/*
 * Calendar-based date helpers: two compare dates by year and day-of-year in the default time zone,
 * and two move a date to the start or end of its day.
 */
package za.co.jalravia.consumer.extensions

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

fun Date.isSameDay(date: Date): Boolean {
    val now = Calendar.getInstance()
    now.time = this
    val createdAt = Calendar.getInstance()
    createdAt.time = date

    return now[Calendar.DAY_OF_YEAR] == createdAt[Calendar.DAY_OF_YEAR] &&
            now[Calendar.YEAR] == createdAt[Calendar.YEAR]
}

fun Date.isToday(): Boolean {
    val now = Calendar.getInstance()
    val createdAt = Calendar.getInstance()
    createdAt.time = this

    return now[Calendar.DAY_OF_YEAR] == createdAt[Calendar.DAY_OF_YEAR] &&
            now[Calendar.YEAR] == createdAt[Calendar.YEAR]
}

/**
 * Mutates the receiver itself and returns it; milliseconds are left unchanged, so 10:15:30.500
 * becomes 00:00:00.500.
 */
fun Date.getStartOfDayDate(): Date {
    val cal = GregorianCalendar()
    cal.time = this
    cal[Calendar.HOUR_OF_DAY] = 0
    cal[Calendar.MINUTE] = 0
    cal[Calendar.SECOND] = 0
    this.time = cal.time.time
    return this
}

/**
 * Also mutates the receiver; 10:15:30.500 becomes 23:59:59.500.
 */
fun Date.getEndOfDayDate(): Date {
    val cal = GregorianCalendar()
    cal.time = this
    cal[Calendar.HOUR_OF_DAY] = 23
    cal[Calendar.MINUTE] = 59
    cal[Calendar.SECOND] = 59
    this.time = cal.time.time
    return this
}
