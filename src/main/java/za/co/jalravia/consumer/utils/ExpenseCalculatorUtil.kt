/*
 * Multiplies two amounts entered as text and formats the product with two decimals.
 */
package za.co.jalravia.consumer.utils

import java.math.BigDecimal
import java.math.RoundingMode

import timber.log.Timber

class ExpenseCalculatorUtil {

    companion object {
        const val DECIMAL_SEPARATOR = "."
        const val COMMA_VALUE = ","
    }

    fun calculateExpensesTotal(givenQuantity: String, givenTotal: String): String {
        // For example, "1,5" and "10" give 15.0, which becomes "15.00".
        return formatValueToTwoDecimals(
            changeValueFromStringToDoubleOrDefault(givenQuantity) * changeValueFromStringToDoubleOrDefault(
                givenTotal
            )
        )
    }

    /**
     * A comma is read as the decimal point, so "1,5" gives 1.5. Text that still fails to parse,
     * such as "1,234,5", is logged and counted as 0.0.
     */
    fun changeValueFromStringToDoubleOrDefault(value: String): Double {
        return try {
            if (value.contains(COMMA_VALUE))
                value.replace(
                    COMMA_VALUE,
                    DECIMAL_SEPARATOR
                ).toDouble()
            else value.toDouble()
        } catch (error: java.lang.Exception) {
            Timber.e(error)
            0.0
        }
    }

    fun formatValueToTwoDecimals(value: Double): String {
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toString()
    }

}
