/*
 * Concrete binding for the incident layout. On construction, mapBindings fills an array of eight
 * view slots, from which the views are passed to the base class. The root LinearLayout in slot 0
 * is the only view this class writes to. A 64-bit dirty mask, guarded by the instance lock,
 * records what needs applying: bit 0x1 is set when isVisible changes and bit 0x2 by invalidateAll.
 * Either bit makes executeBindings show or hide the root through setVisibleOrGone. No observable
 * objects are tracked, so only setIsVisible, setVariable and invalidateAll schedule work.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt;

public class ContentIncidentInfoActionBindingImpl extends ContentIncidentInfoActionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id in the layout to its slot in the bindings array. Slot 0, the root, has
        // no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.consLayIncidentRoot, 1);
        sViewsWithIds.put(R.id.view, 2);
        sViewsWithIds.put(R.id.accidentContainer, 3);
        sViewsWithIds.put(R.id.imgvwIncident, 4);
        sViewsWithIds.put(R.id.txtvwIncident, 5);
        sViewsWithIds.put(R.id.btnShowIncident, 6);
        sViewsWithIds.put(R.id.vwIncidentSeparator, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContentIncidentInfoActionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, for the root at index 0 plus the seven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ContentIncidentInfoActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed. Each cast takes the slot that
        // sViewsWithIds gave that id, so the id for accidentContainer leads to bindings[3].
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.Button) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the stored visibility (false by default) is applied
        // even if setIsVisible is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the mask instead of OR-ing into it. Any pending isVisible change
                // is still applied, because executeBindings tests both bits with the mask 0x3.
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
        // 5 is the generated id of the isVisible variable
        if (5 == variableId) {
            // The value is unboxed to boolean, so passing null for this variable throws a
            // NullPointerException. Any other variable id returns false and changes nothing.
            setIsVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsVisible(boolean IsVisible) {
        // The field is written before the dirty bit is set, so the rebind it triggers reads the
        // new value.
        this.mIsVisible = IsVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every change notification is ignored.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while
            // views are being updated sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isVisible = mIsVisible;
        // Example: right after construction the mask is 0x2, and 0x2 & 0x3 is nonzero, so the
        // root's visibility is set from mIsVisible.
        if ((dirtyFlags & 0x3L) != 0) {
            DataBindingHelperKt.setVisibleOrGone(this.mboundView0, isVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isVisible
        flag 1 (0x2L): null
    flag mapping end*/
}
