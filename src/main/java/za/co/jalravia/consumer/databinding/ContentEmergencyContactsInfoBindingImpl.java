/*
 * Keeps the emergency contacts progress bar in step with a DriverProfileViewModel's
 * isLoadingEmergencyContacts LiveData. setViewmodel and the change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, reads the LiveData again and re-registers on it, then passes the unboxed boolean to
 * setVisibleOrGone. Local field 0 is the LiveData and local field 1 is the viewmodel; the
 * onFieldChange switch and flag bits 0x1 and 0x2 both follow that mapping.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.BR;
import za.co.jalravia.consumer.R;

public class ContentEmergencyContactsInfoBindingImpl extends ContentEmergencyContactsInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts the id-located views in slots 2 to 5 of the bindings array. Slots 0 and 1 hold the root
     * ConstraintLayout and the progress bar, which the constructor also reads from the array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtVwLblEmergCont, 2);
        sViewsWithIds.put(R.id.rycvwEmergCont, 3);
        sViewsWithIds.put(R.id.btnEmergCont, 4);
        sViewsWithIds.put(R.id.imageViewEditEC, 5);
    }

    /**
     * Collects the layout's views into a six-slot array, indices 0 to 5, and passes it to the
     * private constructor.
     */
    public ContentEmergencyContactsInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ContentEmergencyContactsInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the number of observed local fields, the LiveData and the viewmodel. Each
        // slot is cast to the type of the matching parent parameter, so parameter order rather
        // than slot order decides the casts.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Sets the tags of the two array views that have no id entry to null, then marks the root
        // with this binding.
        this.consLayEmergencyContactsRoot.setTag(null);
        this.pbEmergencyContacts.setTag(null);
        setRootTag(root);
        // Sets the starting dirty state so that the first executeBindings reads every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the flag with no source variable. Both checks in executeBindings mask
                // with 0x7, so this flag alone forces a full refresh.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any flag bit is set, meaning a change was recorded but
        // executeBindings has not yet used it.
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
        // 11 is the variable id this layout uses for viewmodel, the same id that setViewmodel
        // notifies. Any other id returns false, which tells the caller the variable is not part of
        // this layout.
        if (11 == variableId) {
            setViewmodel((za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel Viewmodel) {
        // Moves observation to the new viewmodel as local field 1 before storing it, so its later
        // change events reach case 1 of onFieldChange.
        updateRegistration(1, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Announces the new value under id 11, then schedules executeBindings instead of updating
        // the views at once.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelIsLoadingEmergencyContacts((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodel((za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelIsLoadingEmergencyContacts(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelIsLoadingEmergencyContacts, int fieldId) {
        // Only a change reported as BR._all marks flag 0x1 and returns true; any other field id is
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodel(za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel Viewmodel, int fieldId) {
        // As with the LiveData, only BR._all marks the viewmodel flag 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step. A change that arrives during the
            // rebind then sets new bits and is handled on the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewmodelIsLoadingEmergencyContactsGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelIsLoadingEmergencyContacts = null;
        boolean viewBooleanValueOfViewmodelIsLoadingEmergencyContactsGetValue = false;
        za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel viewmodel = mViewmodel;

        // 0x7 covers all three flags, so any recorded change reads the LiveData again.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewmodel != null) {
                    // read viewmodel.isLoadingEmergencyContacts
                    viewmodelIsLoadingEmergencyContacts = viewmodel.isLoadingEmergencyContacts();
                }
                // Registers local field 0 on whichever LiveData was just read; that value is null
                // when there is no viewmodel.
                updateLiveDataRegistration(0, viewmodelIsLoadingEmergencyContacts);


                if (viewmodelIsLoadingEmergencyContacts != null) {
                    // read viewmodel.isLoadingEmergencyContacts.getValue()
                    viewmodelIsLoadingEmergencyContactsGetValue = viewmodelIsLoadingEmergencyContacts.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.isLoadingEmergencyContacts.getValue())
                viewBooleanValueOfViewmodelIsLoadingEmergencyContactsGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelIsLoadingEmergencyContactsGetValue);
        }
        // safeUnbox turned a null Boolean into false, so a missing viewmodel, missing LiveData or
        // unset value all pass false. A LiveData holding true passes true.
        if ((dirtyFlags & 0x7L) != 0) {

            za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt.setVisibleOrGone(this.pbEmergencyContacts, viewBooleanValueOfViewmodelIsLoadingEmergencyContactsGetValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.isLoadingEmergencyContacts
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
