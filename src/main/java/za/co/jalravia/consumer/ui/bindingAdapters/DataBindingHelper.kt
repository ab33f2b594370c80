/*
 * Lets data-binding layouts push values into Android views and, for email and phone fields, read
 * edited text back. The email and phone setters write text only when it passes validation, and
 * their text watchers call the binding's onChange only for valid input, so invalid text is never
 * handed back to the model. Error messages go to whatever parent.parent.isTextInputLayout()
 * returns when it is non-null, otherwise to the EditText itself.
 */
package za.co.jalravia.consumer.ui.bindingAdapters

import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener

import java.util.Date

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.extensions.isTextInputLayout
import za.co.jalravia.consumer.extensions.isValidEmail
import za.co.jalravia.consumer.extensions.isValidOdometerReading
import za.co.jalravia.consumer.extensions.isValidPhoneNumber
import za.co.jalravia.consumer.utils.DateUtil

/**
 * A null resId makes the let yield null, which clears the error on the chosen view.
 */
fun EditText.setErrorMessage(resId: Int?) {
    this.parent.parent.isTextInputLayout()?.also {
        it.error = resId?.let(context::getString)
    } ?: also {
        error = resId?.let(context::getString)
    }
}

@BindingAdapter("odometer")
fun EditText.setOdometer(odometer: String?) {
    if (odometer == null) {
        return
    }
    // Both branches display the same formatted reading; only the error handling differs, so an
    // out-of-range value stays visible next to the lower-limit message.
    if (odometer.isValidOdometerReading()) {
        setText(context.getString(R.string.driver_profile_odometer, odometer))
        parent.parent.isTextInputLayout()?.also {
            it.isErrorEnabled = false
        }
    } else {
        setText(context.getString(R.string.driver_profile_odometer, odometer))
        setErrorMessage(R.string.odometer_lower_limit)
    }
}

@BindingAdapter("emailText")
fun EditText.setEmailText(email: String?) {
    if (email == null) {
        return
    }
    // An invalid address is ignored, leaving the field's current text as it was.
    if (email.isValidEmail()) {
        setText(email)
    }
}

@InverseBindingAdapter(attribute = "emailText")
fun EditText.getEmailText(): String {
    return text.toString()
}

@BindingAdapter("app:emailTextAttrChanged")
fun EditText.setEmailListeners(attrChange: InverseBindingListener) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Invalid input neither notifies the binding nor sets an error, so the model keeps the
            // last valid value until the text becomes valid again.
            if (s.toString().isValidEmail()) {
                setErrorMessage(null)
                attrChange.onChange()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {

        }
    })
}


@BindingAdapter("phoneNumberText")
fun EditText.setPhoneNumberText(phone: String?) {
    if (phone == null) {
        return
    }
    // Same rule as the email setter: an invalid number leaves the existing text untouched.
    if (phone.isValidPhoneNumber()) {
        setText(phone)
    }
}

@InverseBindingAdapter(attribute = "phoneNumberText")
fun EditText.getPhoneNumberText(): String {
    return text.toString()
}

@BindingAdapter("app:phoneNumberTextAttrChanged")
fun EditText.setPhoneNumberListeners(attrChange: InverseBindingListener) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s.toString().isValidPhoneNumber()) {
                setErrorMessage(null)
                attrChange.onChange()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {

        }
    })
}

@BindingAdapter(value = ["dateUpdated"])
fun TextView.dateUpdated(date: Date?) {
    // A null date leaves whatever text the view already shows.
    if (date != null) {
        text = DateUtil.getDateTimeDisplayDiff(date, context)
    }
}

var View.visibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    @BindingAdapter("visibleOrGone")
    set(value) {
        // GONE removes the view from layout entirely, unlike the visible property below.
        visibility = if (value) View.VISIBLE else View.GONE
    }

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    @BindingAdapter("visible")
    set(value) {
        // INVISIBLE hides the view but keeps its space in the layout.
        visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

@BindingAdapter("profileImage")
fun ImageView.setProfileImageUri(imageUri: Any?) {
    when (imageUri) {
        // Null clears the image; any non-Bitmap value leaves the current image unchanged.
        null -> this.setImageURI(null)
        is Bitmap -> this.setImageBitmap(imageUri)
        else -> {
        }
    }
}

/**
 * Binds android:src given as an Int resource ID straight to setImageResource.
 */
@BindingAdapter("android:src")
fun setImageResource(imageView: ImageView, resource: Int) {
    imageView.setImageResource(resource)
}

@BindingAdapter("getCarGuardStatus")
fun TextView.getCarGuardStatus(status: String?) {
    // Matching is case-sensitive, and each known status returns early, so the final line handles
    // null and any unrecognised status.
    status?.let {
        when (it) {
            "unknown" -> {
                text = context.getString(R.string.car_guard_unknown)
                return
            }
            "activated" -> {
                text = context.getString(R.string.car_guard_activated)
                return
            }
            "deactivated" -> {
                text = context.getString(R.string.car_guard_deactivated)
                return
            }
            "triggered" -> {
                text = context.getString(R.string.car_guard_triggered)
                return
            }
            else -> {}
        }
    }
    text = context.getString(R.string.car_guard_unknown)
}
