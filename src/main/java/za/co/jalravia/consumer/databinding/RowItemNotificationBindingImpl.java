/*
 * Binds one notification row: four included child bindings plus two frame views whose visibility
 * follows isEdit. The constructor gets a seven-slot array from mapBindings, wires the included
 * bindings into the base class and registers each as contained, then invalidates everything. Each
 * setter stores its variable, sets its own dirty bit (data 0x1, eventCallback 0x2, isEdit 0x4) and
 * requests a rebind. invalidateAll sets 0x8, which every test in executeBindings includes. The
 * pending check, invalidation, lifecycle owner and binding pass are all passed on to the four
 * children, so the row and its includes stay in step.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt;

public class RowItemNotificationBindingImpl extends RowItemNotificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    static {
        // Seven slots: three views of this layout (0 to 2) and four includes (3 to 6).
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Under the root (slot 0) sit the general events and buttons includes in slots 5 and 6.
        // The two FrameLayouts in slots 1 and 2 each wrap one include: info in slot 3 and edit in
        // slot 4.
        sIncludes.setIncludes(0,
            new String[] {"content_general_notification_events", "content_notification_buttons"},
            new int[] {5, 6},
            new int[] {R.layout.content_general_notification_events, R.layout.content_notification_buttons});
        sIncludes.setIncludes(1,
            new String[] {"content_notification_info"},
            new int[] {3},
            new int[] {R.layout.content_notification_info});
        sIncludes.setIncludes(2,
            new String[] {"content_notification_edit"},
            new int[] {4},
            new int[] {R.layout.content_notification_edit});
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public RowItemNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RowItemNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (za.co.jalravia.consumer.databinding.ContentGeneralNotificationEventsBinding) bindings[5]
            , (za.co.jalravia.consumer.databinding.ContentNotificationButtonsBinding) bindings[6]
            , (za.co.jalravia.consumer.databinding.ContentNotificationEditBinding) bindings[4]
            , (za.co.jalravia.consumer.databinding.ContentNotificationInfoBinding) bindings[3]
            );
        // Registering each child makes this row its containing binding, so a rebind requested by a
        // child is routed to this row's binding.
        setContainedBinding(this.contentGeneralNotificationEvents);
        setContainedBinding(this.contentNotificationButtons);
        setContainedBinding(this.contentNotificationEdit);
        setContainedBinding(this.contentNotificationInfo);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Invalidating the children as well makes the next pass rebind them fully, not
                // only the row's own views.
                mDirtyFlags = 0x8L;
        }
        contentNotificationInfo.invalidateAll();
        contentNotificationEdit.invalidateAll();
        contentGeneralNotificationEvents.invalidateAll();
        contentNotificationButtons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with its own stale values counts as pending even when this row's bits are clear.
        if (contentNotificationInfo.hasPendingBindings()) {
            return true;
        }
        if (contentNotificationEdit.hasPendingBindings()) {
            return true;
        }
        if (contentGeneralNotificationEvents.hasPendingBindings()) {
            return true;
        }
        if (contentNotificationButtons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // IDs 1, 2 and 3 are data, eventCallback and isEdit, the same IDs each setter passes to
        // notifyPropertyChanged; other IDs return false.
        if (1 == variableId) {
            setData((za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo) variable);
        }
        else if (2 == variableId) {
            setEventCallback((za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback) variable);
        }
        else if (3 == variableId) {
            setIsEdit((java.lang.Boolean) variable);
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
    public void setIsEdit(@Nullable java.lang.Boolean IsEdit) {
        this.mIsEdit = IsEdit;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed to every child, so the includes observe against the same lifecycle
        // as the row.
        super.setLifecycleOwner(lifecycleOwner);
        contentNotificationInfo.setLifecycleOwner(lifecycleOwner);
        contentNotificationEdit.setLifecycleOwner(lifecycleOwner);
        contentGeneralNotificationEvents.setLifecycleOwner(lifecycleOwner);
        contentNotificationButtons.setLifecycleOwner(lifecycleOwner);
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
        // In edit mode the edit fields replace the summary.
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEdit = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEditNot = false;
        java.lang.Boolean isEdit = mIsEdit;

        // 0xc is isEdit or full invalidate, and safeUnbox maps null to false. For example, a null
        // isEdit gives true for the negated value, so the info frame shows and the edit frame is
        // gone.
        if ((dirtyFlags & 0xcL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isEdit)
                androidxDatabindingViewDataBindingSafeUnboxIsEdit = androidx.databinding.ViewDataBinding.safeUnbox(isEdit);


                // read !androidx.databinding.ViewDataBinding.safeUnbox(isEdit)
                androidxDatabindingViewDataBindingSafeUnboxIsEditNot = !androidxDatabindingViewDataBindingSafeUnboxIsEdit;
        }
        // 0x9 and 0xa each pair one variable's bit with the full-invalidate bit 0x8, so a change
        // to data alone leaves the callback untouched, and the reverse.
        if ((dirtyFlags & 0x9L) != 0) {

            this.contentGeneralNotificationEvents.setData(data);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.contentGeneralNotificationEvents.setEventCallback(eventCallback);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The buttons include gets the raw Boolean, null included, while the frames use the
            // unboxed value.
            this.contentNotificationButtons.setIsEdit(isEdit);
            DataBindingHelperKt.setVisibleOrGone(this.mboundView1, androidxDatabindingViewDataBindingSafeUnboxIsEditNot);
            DataBindingHelperKt.setVisibleOrGone(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxIsEdit);
        }
        // These run after the variables are pushed, so each child binds with the values set just
        // above.
        executeBindingsOn(contentNotificationInfo);
        executeBindingsOn(contentNotificationEdit);
        executeBindingsOn(contentGeneralNotificationEvents);
        executeBindingsOn(contentNotificationButtons);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): eventCallback
        flag 2 (0x4L): isEdit
        flag 3 (0x8L): null
    flag mapping end*/
}
