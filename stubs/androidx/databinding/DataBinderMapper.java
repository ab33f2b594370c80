// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime, not served): maps an
// inflated layout's root view to a new binding of that layout.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
