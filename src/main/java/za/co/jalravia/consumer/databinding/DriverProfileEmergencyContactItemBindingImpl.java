/*
 * Binds one emergency contact to a row layout, putting the contact name into fullname and the
 * telephone into phoneNumbers. setData, reached directly or through setVariable with id 1, stores
 * the contact, sets dirty bit 0x1 and requests a rebind. invalidateAll sets bit 0x2 instead.
 * executeBindings reads and clears the bits under the lock, then copies both strings from the
 * stored contact whenever either bit was set. Two of the three views carry expressions; nameDot is
 * only located by id.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;

public class DriverProfileEmergencyContactItemBindingImpl extends DriverProfileEmergencyContactItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only nameDot is located by id, at slot 3. Slots 1 and 2 are views found through their
        // binding tags, and slot 0 is the root, giving the array size of 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nameDot, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DriverProfileEmergencyContactItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DriverProfileEmergencyContactItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // The tags on the expression-bound views are cleared once they have been collected, and
        // setRootTag then puts this binding on the root.
        this.fullname.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneNumbers.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the rebind-everything bit, kept apart from 0x1 so that setData can mark
                // only the data as changed.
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
        // Id 1 is the data variable. Any other id is rejected without a cast, so a wrong type
        // fails only for id 1.
        if (1 == variableId) {
            setData((za.co.jalravia.consumer.api.models.EmergencyContactInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable za.co.jalravia.consumer.api.models.EmergencyContactInfo Data) {
        // The field is written before the dirty bit is set, so a pass that sees the bit also sees
        // the new contact.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 1 is the property id for data; listeners are told before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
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
        java.lang.String dataTelephone = null;
        java.lang.String dataContactName = null;
        za.co.jalravia.consumer.api.models.EmergencyContactInfo data = mData;

        // The mask 0x3 combines the data bit and the full-rebind bit. For example, after setData
        // the word is 0x1, and 0x1 & 0x3 = 1, so both strings are read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null data both strings stay null, and the two setText calls below then
                // receive null.
                if (data != null) {
                    // read data.telephone
                    dataTelephone = data.getTelephone();
                    // read data.contactName
                    dataContactName = data.getContactName();
                }
        }
        // The same mask gates the writes, so the values read above always reach the views in the
        // same pass.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fullname, dataContactName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneNumbers, dataTelephone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
