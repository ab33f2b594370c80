/*
 * Small static helpers that turn possibly null values into display strings.
 */
package za.co.jalravia.consumer.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import za.co.jalravia.consumer.domains.Vehicle;

public class StringUtil {

    public static boolean isNullorEmpty(String value) {
        // A string of only whitespace counts as empty.
        return value == null || value.trim().isEmpty();
    }

    /** The vehicle's address; "" when it has none. */
    public static String getFormattedLocationString(Vehicle vehicle) {
        return vehicle == null || isNullorEmpty(vehicle.location) ? "" : vehicle.location;
    }

    public static String formatDateAndTime(String date, String time) {
        // Plain concatenation: a null part appears as the text null.
        return date + " " + time;
    }

    public static String roundOffBigDecimalToTwoDecimals(BigDecimal value) {
        // Rounds half away from zero to two places and prints without exponent notation: 2.345
        // gives 2.35, and null gives an empty string.
        return value == null ? "" : value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String setPercentageText(String value) {
        return value + "%";
    }
}
