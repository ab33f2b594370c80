package za.co.jalravia.consumer.extensions

import android.widget.EditText

/**
 * Returns the value in the [EditText] object provided.
 */

fun EditText.getValue(): String = text.toString()

/**
 * Exact, case-sensitive comparison of both fields' text.
 */
fun EditText.confirmPassword(editText: EditText): Boolean? {
    return getValue().contentEquals(editText.getValue())
}

// Validates for 1 number, 1 lowercase letter, 1 uppercase letter and 1 special character from this set @$!%*#?&
fun EditText.isPasswordValid(password: String?): Boolean {
    // The text must be at least 5 characters and contain a digit, a lowercase letter, an uppercase
    // letter and one of @$!%*#?&.
    return password != null &&
            Regex("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@\$!%*#?&]).{5,}$").find(getValue()) != null
}
