/*
 * Binds a DriverProfileViewModel to the driver profile layout, putting the vehicle alias in the
 * alias text field and the profile image path on the avatar. Changes arrive through setViewmodel
 * or through onFieldChange from the two observed LiveData sources. Each change sets a bit in
 * mDirtyFlags. executeBindings later takes and clears those bits, rereads only the values whose
 * bits are set, re-registers the LiveData it reads, and updates the matching views.
 */
package za.co.jalravia.consumer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.api.models.Vehicle;
import za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt;
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfileModel;
import za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel;

public class ContentDriverProfileInfoBindingImpl extends ContentDriverProfileInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Values are slots in the bindings array. Slots 0 to 2 are the root, the alias field and
        // the avatar, which the constructor casts directly.
        sViewsWithIds.put(R.id.textView15, 3);
        sViewsWithIds.put(R.id.aliasLayout, 4);
        sViewsWithIds.put(R.id.tilAlias, 5);
        sViewsWithIds.put(R.id.profilePictureLayout, 6);
        sViewsWithIds.put(R.id.profilePictureTextView, 7);
    }

    /**
     * Bit 0x1 means the image path LiveData changed, 0x2 the vehicle data changed, 0x4 the view
     * model was set or changed, and 0x8 a full invalidate. Starting at -1 sets them all, so
     * bindings are pending from creation.
     */
    private long mDirtyFlags = -1L;

    public ContentDriverProfileInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ContentDriverProfileInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: 0 is the image path LiveData, 1 the vehicle data LiveData and 2 the
        // view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
                , (RelativeLayout) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (TextInputEditText) bindings[1]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
                , (TextInputLayout) bindings[5]
        );
        this.consLayDriverRoot.setTag(null);
        this.edttxtAlias.setTag(null);
        this.imgvwAvatar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 falls in both masks used by executeBindings, so a full invalidate rebinds both
            // the alias and the avatar.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 11 is the id for the view model variable, the same id passed to notifyPropertyChanged.
        // Any other id is rejected with false.
        if (11 == variableId) {
            setViewmodel((DriverProfileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable DriverProfileViewModel Viewmodel) {
        // Registers the model as local field 2, so its own change notifications reach
        // onChangeViewmodel.
        updateRegistration(2, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // 0x4 lies in both masks, so a new model rereads both the image path and the alias.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewmodelProfileImagePath((MutableLiveData<Object>) object, fieldId);
            case 1:
                return onChangeViewmodelVehicleData((LiveData<DriverProfileModel>) object, fieldId);
            case 2:
                return onChangeViewmodel((DriverProfileViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewmodelProfileImagePath(MutableLiveData<Object> ViewmodelProfileImagePath, int fieldId) {
        // Only field id 0 marks the binding dirty; any other id is ignored and reported as
        // unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewmodelVehicleData(LiveData<DriverProfileModel> ViewmodelVehicleData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewmodel(DriverProfileViewModel Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewmodelVehicleDataVehicleAlias = null;
        Object viewmodelProfileImagePath = null;
        MutableLiveData<Object> viewmodelProfileImagePath1 = null;
        DriverProfileViewModel viewmodel = mViewmodel;
        LiveData<DriverProfileModel> viewmodelVehicleData = null;
        DriverProfileModel viewmodelVehicleDataValue = null;
        Vehicle viewmodelVehicleDataVehicle = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers 0x1, 0x4 and 0x8. A vehicle data change alone sets 0x2, which fails this
            // test, so the image path is not reread.
            if ((dirtyFlags & 0xdL) != 0) {
                // read viewmodel.profileImagePath
                viewmodelProfileImagePath1 = (viewmodel != null) ? viewmodel.getProfileImagePath() : null;
                // Re-registering on each pass follows a swapped LiveData and drops the old one.
                // With no model, passing null clears the registration.
                updateLiveDataRegistration(0, viewmodelProfileImagePath1);

                // read viewmodel.profileImagePath.getValue()
                if (viewmodelProfileImagePath1 != null) {
                    viewmodelProfileImagePath = viewmodelProfileImagePath1.getValue();
                }
            }
            // 0xe covers 0x2, 0x4 and 0x8, so an image path change alone (0x1) skips the alias.
            if ((dirtyFlags & 0xeL) != 0) {
                // read viewmodel.vehicleData
                viewmodelVehicleData = (viewmodel != null) ? viewmodel.getVehicleData() : null;
                updateLiveDataRegistration(1, viewmodelVehicleData);

                // read viewmodel.vehicleData.getValue()
                if (viewmodelVehicleData != null) {
                    viewmodelVehicleDataValue = viewmodelVehicleData.getValue();
                }
                // read viewmodel.vehicleData.getValue().getVehicle()
                viewmodelVehicleDataVehicle = (viewmodelVehicleDataValue != null) ? viewmodelVehicleDataValue.getVehicle() : null;
                // read viewmodel.vehicleData.getValue().getVehicle().getAlias()
                viewmodelVehicleDataVehicleAlias = (viewmodelVehicleDataVehicle != null) ? viewmodelVehicleDataVehicle.getAlias() : null;
            }
        }
        // Any missing link among model, vehicle data, value or vehicle leaves the alias null, and
        // that null is still written to the field.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.edttxtAlias, viewmodelVehicleDataVehicleAlias);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The image path goes to the app's binding adapter as an untyped object, possibly
            // null.
            DataBindingHelperKt.setProfileImageUri(this.imgvwAvatar, viewmodelProfileImagePath);
        }
    }
}
