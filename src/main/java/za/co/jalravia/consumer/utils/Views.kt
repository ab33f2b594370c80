package za.co.jalravia.consumer.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView

object Views {
    /**
     * Shows prefix followed by text, with span applied to the prefix only.
     */
    fun setTextWithSpan(textView: TextView, prefix: String, text: String, span: Any) {
        val builder = SpannableStringBuilder(prefix).append(text)
        // The prefix must not be empty, since a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span throws.
        // Text inserted at either edge of the prefix does not take the span.
        builder.setSpan(span, 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = builder
    }
}
