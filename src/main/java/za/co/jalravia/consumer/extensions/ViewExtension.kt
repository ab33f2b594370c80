/*
 * Small helpers: a nullable TextInputLayout cast for a view parent, and a window's current
 * soft-input mode.
 */
package za.co.jalravia.consumer.extensions

import android.view.ViewParent
import android.view.Window
import com.google.android.material.textfield.TextInputLayout

fun ViewParent.isTextInputLayout(): TextInputLayout? {
    return if (this is TextInputLayout) this else null
}

fun Window.getSoftInputMode(): Int = attributes.softInputMode
