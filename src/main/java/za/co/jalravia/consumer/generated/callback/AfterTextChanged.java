/*
 * Adapts data binding's after-text-changed callback to a single listener, tagging each call with
 * the id it was built with so the listener can tell which source fired.
 */
package za.co.jalravia.consumer.generated.callback;

import android.text.Editable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class AfterTextChanged implements TextViewBindingAdapter.AfterTextChanged {
    final Listener mListener;
    final int mSourceId;

    public AfterTextChanged(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        mListener._internalCallbackAfterTextChanged(mSourceId, arg0);
    }
    public interface Listener {
        void _internalCallbackAfterTextChanged(int sourceId , Editable callbackArg_0);
    }
}
