/*
 * Concrete binding for the notification edit screen, which owns two child bindings for included
 * layouts. Each setter stores its value, sets one dirty bit and requests a rebind. executeBindings
 * then pushes only the changed values: data and callback go to the events child, and the loading
 * flag drives the progress bar. It always ends by running both children's pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner all reach the two children as well, so
 * the three bindings behave as one unit.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt;

public class FragmentEditNotificationBindingImpl extends FragmentEditNotificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots are used: 0 is the root, 1 the progress bar, 2 the inner LinearLayout, 3 and 4
        // the included bindings, and 5 the information button.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The includes live inside the view at slot 2. Their bindings go into slots 3 and 4, for
        // content_notification_edit and content_general_notification_events in that order.
        sIncludes.setIncludes(2,
            new String[] {"content_notification_edit", "content_general_notification_events"},
            new int[] {3, 4},
            new int[] {R.layout.content_notification_edit, R.layout.content_general_notification_events});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnInformation, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentEditNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentEditNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The progress bar at slot 1 is not in the id table; it is found through its binding tag
        // because it carries an expression.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (za.co.jalravia.consumer.databinding.ContentGeneralNotificationEventsBinding) bindings[4]
            , (za.co.jalravia.consumer.databinding.ContentNotificationEditBinding) bindings[3]
            , (android.widget.ProgressBar) bindings[1]
            );
        // Registering the children as contained bindings links them to this binding, so their work
        // runs as part of this binding's passes.
        setContainedBinding(this.contentGeneralNotificationEvents);
        setContainedBinding(this.contentNotificationEdit);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the rebind-everything bit, set with plain assignment.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated too; otherwise only this binding's own expressions would be
        // refreshed.
        contentNotificationEdit.invalidateAll();
        contentGeneralNotificationEvents.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts, so this reports true while any part of the screen
        // is stale.
        if (contentNotificationEdit.hasPendingBindings()) {
            return true;
        }
        if (contentGeneralNotificationEvents.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1, 2 and 4 map to data, eventCallback and isLoading; any other id returns false
        // without storing anything.
        if (1 == variableId) {
            setData((za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo) variable);
        }
        else if (2 == variableId) {
            setEventCallback((za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback) variable);
        }
        else if (4 == variableId) {
            setIsLoading((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setEventCallback(@Nullable za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback EventCallback) {
        this.mEventCallback = EventCallback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setIsLoading(@Nullable java.lang.Boolean IsLoading) {
        this.mIsLoading = IsLoading;
        synchronized(this) {
            // The local bit 0x4 is separate from the property id 4 passed below; bits index this
            // binding's dirty word, while ids name bindable properties.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each child gets the same owner so that any LiveData it observes follows the fragment's
        // lifecycle.
        contentNotificationEdit.setLifecycleOwner(lifecycleOwner);
        contentGeneralNotificationEvents.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo data = mData;
        za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback eventCallback = mEventCallback;
        // isLoading is true while the notification is being saved.
        boolean androidxDatabindingViewDataBindingSafeUnboxIsLoading = false;
        java.lang.Boolean isLoading = mIsLoading;

        // The mask 0xc combines isLoading's bit 0x4 and the full-rebind bit 0x8, so the flag is
        // only unboxed when one of them is set. A null flag unboxes to false.
        if ((dirtyFlags & 0xcL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isLoading)
                androidxDatabindingViewDataBindingSafeUnboxIsLoading = androidx.databinding.ViewDataBinding.safeUnbox(isLoading);
        }
        // 0x9 combines data and full rebind. For example, if only setIsLoading ran, the word is
        // 0x4 and 0x4 & 0x9 = 0, so the child's data is not set again.
        if ((dirtyFlags & 0x9L) != 0) {

            // Only the events child receives data; contentNotificationEdit gets no variables from
            // this binding.
            this.contentGeneralNotificationEvents.setData(data);
        }
        // 0xa combines eventCallback and full rebind.
        if ((dirtyFlags & 0xaL) != 0) {

            this.contentGeneralNotificationEvents.setEventCallback(eventCallback);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The unboxed flag is given straight to setVisibleOrGone; with null or false the
            // helper receives false.
            DataBindingHelperKt.setVisibleOrGone(this.progressBar, androidxDatabindingViewDataBindingSafeUnboxIsLoading);
        }
        // The children run after the parent has pushed their new variables, so they bind the
        // values set in this pass.
        executeBindingsOn(contentNotificationEdit);
        executeBindingsOn(contentGeneralNotificationEvents);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): eventCallback
        flag 2 (0x4L): isLoading
        flag 3 (0x8L): null
    flag mapping end*/
}
