/*
 * Concrete binding for the location layout. It fills ten view slots with mapBindings and passes
 * them to the base class, then writes only one of them: txtvwLocation gets the view model's
 * vehicle location text. It observes the view model as local field 0. Setting a new view model, or
 * a notification from the model with field id 0, sets dirty bit 0x1, and invalidateAll sets 0x2.
 * executeBindings reads and clears that mask under the instance lock. When either bit is set, it
 * reads getVehicleLocationText and pushes the text to the view through TextViewBindingAdapter.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;

public class ContentLocationInfoActionBindingImpl extends ContentLocationInfoActionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 and 1 are left out of this map. They hold the root and txtvwLocation, which the
        // constructor takes from bindings[0] and bindings[1].
        sViewsWithIds.put(R.id.textView17, 2);
        sViewsWithIds.put(R.id.gpsCoordinatesLayout, 3);
        sViewsWithIds.put(R.id.textViewGpsCoordinatesText, 4);
        sViewsWithIds.put(R.id.textViewGpsCoordinates, 5);
        sViewsWithIds.put(R.id.currentLocationLayout, 6);
        sViewsWithIds.put(R.id.textViewCurrentLocationText, 7);
        sViewsWithIds.put(R.id.viewMapLayout, 8);
        sViewsWithIds.put(R.id.btnShowLocation, 9);
    }

    public ContentLocationInfoActionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: indices 0 to 9, covering the two unmapped views and the eight mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ContentLocationInfoActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the view model. The root
        // ConstraintLayout comes from bindings[0], and txtvwLocation from bindings[1].
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            );
        // Clears the tags on the two views that the bindings write to, before the binding is
        // stored on the root.
        this.consLayLocationRoot.setTag(null);
        this.txtvwLocation.setTag(null);
        setRootTag(root);
        // Schedules a first pass, so txtvwLocation is set even before a view model is supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the mask instead of OR-ing into it. A pending view-model change is
                // not lost, because executeBindings checks both bits with 0x3.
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
        // 11 is the generated id of the viewmodel variable
        if (11 == variableId) {
            // The cast throws ClassCastException if the object is not a DriverProfileViewModel. A
            // null value is passed through, and it clears the view model.
            setViewmodel((za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel Viewmodel) {
        // Registers this binding as a listener on the new view model in slot 0 and drops the old
        // registration. It happens before the field is assigned, so observation and the stored
        // value change together.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that property 11, the viewmodel variable, changed.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only slot 0 is observed, so any other slot returns false.
            case 0 :
                return onChangeViewmodel((za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // 0 means every property of the view model changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null when there is no view model. In that case setText is called with null.
        java.lang.String viewmodelVehicleLocationText = null;
        za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel viewmodel = mViewmodel;

        // Example: after setViewmodel(vm) the mask is 0x1, and 0x1 & 0x3 is nonzero, so
        // vm.getVehicleLocationText() is read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.vehicleLocationText
                    viewmodelVehicleLocationText = viewmodel.getVehicleLocationText();
                }
        }
        // This uses the same condition as the read above, so the text is only written in passes
        // where it was just read.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtvwLocation, viewmodelVehicleLocationText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
