/*
 * Implements the notification button binding: it maps the inflated layout into five view slots,
 * stores isEdit, and on each rebind turns that value into visibility for the delete, edit and save
 * buttons. Setters and invalidateAll set bits in mDirtyFlags under the object lock and request a
 * rebind. executeBindings later copies and clears those bits under the same lock, then updates the
 * views outside it. The information button is only looked up by id and no binding ever changes it.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt;

public class ContentNotificationButtonsBindingImpl extends ContentNotificationButtonsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnInformationAction, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContentNotificationButtonsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order is 0 root LinearLayout, 1 edit, 2 delete, 3 save, 4 information; the 0 passed up
     * means no observable fields are tracked.
     */
    private ContentNotificationButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            );
        // Tags are cleared only on views that carry a binding expression, plus the root; the
        // information button is left as found.
        this.btnDelete.setTag(null);
        this.btnEditAction.setTag(null);
        this.btnSaveAction.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1, but executeBindings tests the 0x3 mask, so this alone makes it
                // recompute visibility from the current isEdit; it also replaces the all-ones
                // start value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the isEdit variable id, the same one given to notifyPropertyChanged; any other id
        // is ignored and reported as false. A non-Boolean value fails the cast.
        if (3 == variableId) {
            setIsEdit((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsEdit(@Nullable java.lang.Boolean IsEdit) {
        this.mIsEdit = IsEdit;
        synchronized(this) {
            // Flag 0 marks isEdit as changed; the field is written before the lock, and listeners
            // are notified before the rebind is requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // No fields are observed, so every change notification is ignored.
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting under the lock means a setter running during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Edit and delete show outside edit mode, save only in it.
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEdit = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsEditNot = false;
        java.lang.Boolean isEdit = mIsEdit;

        // Either flag triggers the work. safeUnbox turns a null isEdit into false, so null acts
        // like view mode: null or false gives delete and edit true and save false; true gives the
        // reverse.
        if ((dirtyFlags & 0x3L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isEdit)
                androidxDatabindingViewDataBindingSafeUnboxIsEdit = androidx.databinding.ViewDataBinding.safeUnbox(isEdit);


                // read !androidx.databinding.ViewDataBinding.safeUnbox(isEdit)
                androidxDatabindingViewDataBindingSafeUnboxIsEditNot = !androidxDatabindingViewDataBindingSafeUnboxIsEdit;
        }
        // Same mask as above, so the unboxed values are always computed before they are applied.
        if ((dirtyFlags & 0x3L) != 0) {

            DataBindingHelperKt.setVisibleOrGone(this.btnDelete, androidxDatabindingViewDataBindingSafeUnboxIsEditNot);
            DataBindingHelperKt.setVisibleOrGone(this.btnEditAction, androidxDatabindingViewDataBindingSafeUnboxIsEditNot);
            DataBindingHelperKt.setVisibleOrGone(this.btnSaveAction, androidxDatabindingViewDataBindingSafeUnboxIsEdit);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isEdit
        flag 1 (0x2L): null
    flag mapping end*/
}
