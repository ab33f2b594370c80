/*
 * Binds a DriverProfileViewModel to the vehicle info layout and keeps the text, odometer and
 * progress views in step with it. Three observed sources feed one dirty-bit field: the vehicleData
 * LiveData (0x1), the isLoadingVehicleStatus LiveData (0x2) and the viewmodel itself (0x4), while
 * invalidateAll uses 0x8. executeBindings splits into two independent halves. The 0xd mask
 * re-reads vehicleData and writes model, registration, speed, status, odometer and last-update,
 * and the 0xe mask re-reads the loading flag and toggles the progress bar. A change in one
 * LiveData therefore leaves the other half's views untouched, while a new viewmodel or an
 * invalidate refreshes both.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt;

@SuppressWarnings("unchecked")
public class ContentVehicleInfoStatusBindingImpl extends ContentVehicleInfoStatusBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 through 7 are missing from this map, so the views that executeBindings writes
        // to, plus the root, are found by their tags rather than by their ids.
        sViewsWithIds.put(R.id.textView18, 8);
        sViewsWithIds.put(R.id.modelLayout, 9);
        sViewsWithIds.put(R.id.textViewModel, 10);
        sViewsWithIds.put(R.id.odometerLayout, 11);
        sViewsWithIds.put(R.id.tilOdometer, 12);
        sViewsWithIds.put(R.id.registrationLayout, 13);
        sViewsWithIds.put(R.id.textViewRegistration, 14);
        sViewsWithIds.put(R.id.vehicleStatusLayout, 15);
        sViewsWithIds.put(R.id.textViewStatus, 16);
        sViewsWithIds.put(R.id.speedLayout, 17);
        sViewsWithIds.put(R.id.textViewSpeed, 18);
        sViewsWithIds.put(R.id.lastUpdatedLayout, 19);
        sViewsWithIds.put(R.id.textViewLastUpdate, 20);
        sViewsWithIds.put(R.id.add_key_tag, 21);
        sViewsWithIds.put(R.id.tags_list_view, 22);
    }

    public ContentVehicleInfoStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-three slots hold indices 0 through 22, and 22 is the largest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ContentVehicleInfoStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 gives observer slot 0 to vehicleData, slot 1 to
        // isLoadingVehicleStatus and slot 2 to the viewmodel.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[15]
            );
        this.conLayVehicleInfoRoot.setTag(null);
        this.edttxtOdometer.setTag(null);
        this.pbVehicleStatus.setTag(null);
        this.txtvwLastUpdate.setTag(null);
        this.txtvwModel.setTag(null);
        this.txtvwRegNumber.setTag(null);
        this.txtvwSpeed.setTag(null);
        this.txtvwVehicleStatus.setTag(null);
        // After the tags are cleared, the root records this binding so a later bind on the same
        // view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single 0x8 bit passes both the 0xd and 0xe masks, so the first pass fills
                // every bound view.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 11 is handled here. Other ids are reported as not set.
        if (11 == variableId) {
            setViewmodel((za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel Viewmodel) {
        // The viewmodel is registered at slot 2, which is the slot onFieldChange routes to
        // onChangeViewmodel.
        updateRegistration(2, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Setting 0x4 alone triggers both halves of executeBindings, because 0x4 is part of
            // both 0xd and 0xe.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes each callback by the slot it was registered in. The cast matches the type
        // registered in that slot.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelVehicleData((androidx.lifecycle.LiveData<za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfileModel>) object, fieldId);
            case 1 :
                return onChangeViewmodelIsLoadingVehicleStatus((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewmodel((za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelVehicleData(androidx.lifecycle.LiveData<za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfileModel> ViewmodelVehicleData, int fieldId) {
        switch (fieldId) {
            // Example: vehicleData emits and sets 0x1. Then 0x1 & 0xd is nonzero but 0x1 & 0xe is
            // zero, so only the vehicle text views and the odometer are rewritten.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewmodelIsLoadingVehicleStatus(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelIsLoadingVehicleStatus, int fieldId) {
        switch (fieldId) {
            // Sets only 0x2, which passes 0xe and not 0xd, so a loading toggle touches just the
            // progress bar.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewmodel(za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel Viewmodel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the lock, so bits set by callbacks during this pass
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelVehicleDataVehicleVehicleMakeAndModel = null;
        java.lang.String viewmodelVehicleDataVehicleStatusOdometerJavaLangString = null;
        java.util.Date viewmodelVehicleDataVehicleStatusLastUpdated = null;
        androidx.lifecycle.LiveData<za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfileModel> viewmodelVehicleData = null;
        java.lang.String viewmodelVehicleDataVehicleRegistration = null;
        java.lang.Double viewmodelVehicleDataVehicleStatusOdometer = null;
        za.co.jalravia.consumer.api.models.Vehicle viewmodelVehicleDataVehicle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelIsLoadingVehicleStatus = null;
        za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel viewmodel = mViewmodel;
        double viewmodelVehicleDataVehicleStatusMotionSpeed = 0.0;
        java.lang.String txtvwSpeedAndroidResourcesGetStringDriverProfileSpeedViewmodelVehicleDataVehicleStatusMotionSpeed = null;
        boolean viewmodelIsLoadingVehicleStatusBoolean = false;
        za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfileModel viewmodelVehicleDataValue = null;
        za.co.jalravia.consumer.api.models.MotionInfo viewmodelVehicleDataVehicleStatusMotion = null;
        java.lang.Boolean viewmodelIsLoadingVehicleStatusGetValue = null;
        za.co.jalravia.consumer.api.models.VehicleStatus viewmodelVehicleDataVehicleStatus = null;
        java.lang.String viewmodelVehicleDataVehicleStatusDescription = null;
        long viewmodelVehicleDataVehicleStatusOdometerjava0langLong = 0;
        double viewmodelVehicleDataVehicleStatusOdometer_unboxed = 0;

        // 0xf is the union of every bit in use. If none of them is set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.vehicleData
                        viewmodelVehicleData = viewmodel.getVehicleData();
                    }
                    // Re-registering on each pass moves the slot 0 observer to whatever LiveData
                    // the current viewmodel returns, and clears it when that LiveData is null.
                    updateLiveDataRegistration(0, viewmodelVehicleData);


                    if (viewmodelVehicleData != null) {
                        // read viewmodel.vehicleData.value
                        viewmodelVehicleDataValue = viewmodelVehicleData.getValue();
                    }


                    if (viewmodelVehicleDataValue != null) {
                        // read viewmodel.vehicleData.value.vehicle
                        viewmodelVehicleDataVehicle = viewmodelVehicleDataValue.getVehicle();
                        // read viewmodel.vehicleData.value.vehicleStatus
                        viewmodelVehicleDataVehicleStatus = viewmodelVehicleDataValue.getVehicleStatus();
                    }


                    if (viewmodelVehicleDataVehicle != null) {
                        // read viewmodel.vehicleData.value.vehicle.vehicleMakeAndModel
                        viewmodelVehicleDataVehicleVehicleMakeAndModel = viewmodelVehicleDataVehicle.getVehicleMakeAndModel();
                        // read viewmodel.vehicleData.value.vehicle.registration
                        viewmodelVehicleDataVehicleRegistration = viewmodelVehicleDataVehicle.getRegistration();
                    }


                    // If vehicleStatus is null, lastUpdated, odometer, motion and the description
                    // all stay null, and the speed stays 0.0.
                    if (viewmodelVehicleDataVehicleStatus != null) {
                        // read viewmodel.vehicleData.value.vehicleStatus.lastUpdated
                        viewmodelVehicleDataVehicleStatusLastUpdated = viewmodelVehicleDataVehicleStatus.getLastUpdated();
                        // read viewmodel.vehicleData.value.vehicleStatus.odometer
                        viewmodelVehicleDataVehicleStatusOdometer = viewmodelVehicleDataVehicleStatus.getOdometer();
                        // read viewmodel.vehicleData.value.vehicleStatus.motion
                        viewmodelVehicleDataVehicleStatusMotion = viewmodelVehicleDataVehicleStatus.getMotion();
                        // read viewmodel.vehicleData.value.vehicleStatus.vehicleStatusDescription
                        viewmodelVehicleDataVehicleStatusDescription = viewmodelVehicleDataVehicleStatus.getVehicleStatusDescription();
                    }


                    // read viewmodel.vehicleData.value.vehicleStatus.odometer.toLong()
                    viewmodelVehicleDataVehicleStatusOdometer_unboxed = ViewDataBinding.safeUnbox(viewmodelVehicleDataVehicleStatusOdometer);
                    // A narrowing cast from double to long clamps values outside the long range to
                    // its bounds and turns NaN into 0.
                    viewmodelVehicleDataVehicleStatusOdometerjava0langLong = (long) viewmodelVehicleDataVehicleStatusOdometer_unboxed;


                    if (viewmodelVehicleDataVehicleStatusMotion != null) {
                        // read viewmodel.vehicleData.value.vehicleStatus.motion.speed
                        viewmodelVehicleDataVehicleStatusMotionSpeed = viewmodelVehicleDataVehicleStatusMotion.getSpeed();
                    }
                    // read android.content.res.Resources.getString(R.string.driver_profile_speed, viewmodel.vehicleData.value.vehicleStatus.motion.speed)
                    txtvwSpeedAndroidResourcesGetStringDriverProfileSpeedViewmodelVehicleDataVehicleStatusMotionSpeed = txtvwSpeed.getResources().getString(R.string.driver_profile_speed, viewmodelVehicleDataVehicleStatusMotionSpeed);
                    // read viewmodel.vehicleData.value.vehicleStatus.odometer.toLong().toString()
                    viewmodelVehicleDataVehicleStatusOdometerJavaLangString = java.lang.String.valueOf(viewmodelVehicleDataVehicleStatusOdometerjava0langLong);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.isLoadingVehicleStatus
                        viewmodelIsLoadingVehicleStatus = viewmodel.isLoadingVehicleStatus();
                    }
                    // The same re-registration pattern as slot 0, applied to the loading flag in
                    // slot 1.
                    updateLiveDataRegistration(1, viewmodelIsLoadingVehicleStatus);


                    if (viewmodelIsLoadingVehicleStatus != null) {
                        // read viewmodel.isLoadingVehicleStatus.value
                        viewmodelIsLoadingVehicleStatusGetValue = viewmodelIsLoadingVehicleStatus.getValue();
                    }


                    // read viewmodel.isLoadingVehicleStatus.value.boolean
                    viewmodelIsLoadingVehicleStatusBoolean = ViewDataBinding.safeUnbox(viewmodelIsLoadingVehicleStatusGetValue);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The odometer text and the last-update date go through the project helpers
            // setOdometer and dateUpdated rather than a plain setText.
            DataBindingHelperKt.setOdometer(this.edttxtOdometer, viewmodelVehicleDataVehicleStatusOdometerJavaLangString);
            DataBindingHelperKt.dateUpdated(this.txtvwLastUpdate, viewmodelVehicleDataVehicleStatusLastUpdated);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtvwModel, viewmodelVehicleDataVehicleVehicleMakeAndModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtvwRegNumber, viewmodelVehicleDataVehicleRegistration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtvwSpeed, txtvwSpeedAndroidResourcesGetStringDriverProfileSpeedViewmodelVehicleDataVehicleStatusMotionSpeed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtvwVehicleStatus, viewmodelVehicleDataVehicleStatusDescription);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs only under the 0xe mask, so a change to vehicleData alone never touches the
            // progress bar.
            DataBindingHelperKt.setVisibleOrGone(this.pbVehicleStatus, viewmodelIsLoadingVehicleStatusBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.vehicleData
        flag 1 (0x2L): viewmodel.isLoadingVehicleStatus
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): null
    flag mapping end*/
}
