package za.co.jalravia.consumer.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty callbacks, so a subclass overrides only the ones it needs.
 */
abstract class SimpleTextWatcher : TextWatcher {
    /**
     * The bodies are empty, so an override need not call super.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
