/*
 * Validators for email, phone and odometer strings. The first two trim characters up to space from
 * both ends and reject empty input.
 */
package za.co.jalravia.consumer.extensions

import android.util.Patterns
import za.co.jalravia.consumer.utils.ValidationUtils

fun String.isValidEmail(): Boolean {
    val target = this.trim { it <= ' ' }
    if (target.isEmpty()) {
        return false
    }
    if (!Patterns.EMAIL_ADDRESS.matcher(target).matches()) {
        return false
    }
    return true
}

fun String.isValidPhoneNumber(): Boolean {
    val phone = this.trim { it <= ' ' }
    if (phone.isEmpty()) {
        return false
    }
    if (!ValidationUtils.validatePhoneIsRSA(phone)) {
        return false
    }
    return true
}

fun String.isValidOdometerReading(): Boolean {
    return try {
        // Any parseable number of at least 20 passes, for example "20.0". Non-numeric text returns
        // false instead of throwing.
        this.toDouble() >= 20
    } catch (n: NumberFormatException) { false }
}
