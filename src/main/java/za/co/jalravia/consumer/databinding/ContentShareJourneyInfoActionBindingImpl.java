/*
 * Binds the share-journey layout to a DriverProfileViewModel and writes one formatted expiry text
 * into txtvwSharePeriod. setViewmodel registers the viewmodel as an observed field. Each rebind
 * re-reads the viewmodel's shareLinkData LiveData and registers an observer on it. Change
 * callbacks from either source arrive in onFieldChange, which sets a bit in mDirtyFlags.
 * executeBindings then takes and clears those bits under the object lock, walks
 * shareLinkData.value.vehicleLinkInfo.currentTicket with a null check at each step, and sets the
 * text. The other views are only looked up once and exposed through the superclass fields.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;

@SuppressWarnings("unchecked")
public class ContentShareJourneyInfoActionBindingImpl extends ContentShareJourneyInfoActionBinding {

    /**
     * No included layouts, so mapBindings resolves every view from this layout alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slots 0 and 1 have no entry here, so
        // mapBindings locates the root layout and txtvwSharePeriod by their tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.consLayShareJourneyRoot, 2);
        sViewsWithIds.put(R.id.imgvwShareJourney, 3);
        sViewsWithIds.put(R.id.switchShareJourneyOptions, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.txtvwShareJourney, 6);
        sViewsWithIds.put(R.id.conLayShareJourneyPeriodRoot, 7);
        sViewsWithIds.put(R.id.edtvwSharePeriod, 8);
        sViewsWithIds.put(R.id.conLaySharedListContainer, 9);
        sViewsWithIds.put(R.id.btnShareJourney, 10);
        sViewsWithIds.put(R.id.txtvwLblSharedWith, 11);
        // These two numeric keys fill slots 12 and 13, which the constructor casts to TextView and
        // ListView respectively.
        sViewsWithIds.put(2131362937, 12);
        sViewsWithIds.put(2131362399, 13);
        sViewsWithIds.put(R.id.vwShareJourneySeparator, 14);
    }
    /**
     * Root layout from slot 0, held only so its tag can be cleared in the constructor.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContentShareJourneyInfoActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 15 covers slots 0 through 14, and 14 is the highest slot put into
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ContentShareJourneyInfoActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slot 0 for shareLinkData and slot 1 for the
        // viewmodel, matching the indices used by updateLiveDataRegistration, updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.EditText) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ListView) bindings[13]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.Switch) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags were only needed by mapBindings to find these two views, and they are cleared
        // once that lookup has used them.
        this.mboundView0.setTag(null);
        this.txtvwSharePeriod.setTag(null);
        setRootTag(root);
        // Forces the first bind. The field initializer has set every bit, invalidateAll narrows
        // that to 0x4, and the 0x7 mask in executeBindings still catches 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is plain assignment rather than OR, so earlier bits are dropped. The single
                // 0x4 bit is enough, because both blocks in executeBindings test the full 0x7
                // mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a LiveData change, a new viewmodel or invalidateAll,
            // counts as a pending bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 11 is accepted. Any other id returns false and leaves the binding
        // untouched.
        if (11 == variableId) {
            setViewmodel((za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel Viewmodel) {
        // Registers the new viewmodel at local field 1 before storing it, so its later
        // notifications reach onFieldChange case 1. Passing null drops the registration on the
        // previous viewmodel.
        updateRegistration(1, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Announces the new variable to listeners on this binding under the same id 11 that
        // setVariable accepts.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot chosen at registration. An unknown slot returns false and
        // schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelShareLinkData((androidx.lifecycle.LiveData<za.co.jalravia.consumer.db.roomDatabase.ShareLinkData>) object, fieldId);
            case 1 :
                return onChangeViewmodel((za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelShareLinkData(androidx.lifecycle.LiveData<za.co.jalravia.consumer.db.roomDatabase.ShareLinkData> ViewmodelShareLinkData, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks shareLinkData dirty. Any other fieldId returns false, so no
            // rebind follows.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewmodel(za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel Viewmodel, int fieldId) {
        switch (fieldId) {
            // A fieldId 0 notification from the viewmodel sets 0x2, which makes executeBindings
            // re-read the whole chain, including a possibly new shareLinkData LiveData.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while binding
        // runs sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelShareLinkDataCurrentTicketExpiryDate = null;
        androidx.lifecycle.LiveData<za.co.jalravia.consumer.db.roomDatabase.ShareLinkData> viewmodelShareLinkData = null;
        java.lang.String viewmodelShareLinkDataCurrentTicketExpiryTime = null;
        za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel viewmodel = mViewmodel;
        java.lang.String txtvwSharePeriodAndroidResourcesGetStringSharejourneyExpiryDateViewmodelShareLinkDataCurrentTicketExpiryDateViewmodelShareLinkDataCurrentTicketExpiryTime = null;
        za.co.jalravia.consumer.db.roomDatabase.ShareLinkData viewmodelShareLinkDataValue = null;
        za.co.jalravia.consumer.services.responses.share_my_trip.ShareLink viewmodelShareLinkDataCurrentTicket = null;
        za.co.jalravia.consumer.api.models.shareJourneyModels.VehicleLinkInfo viewmodelShareLinkDataVehicleLinkInfo = null;

        // Example: shareLinkData emits, so onChangeViewmodelShareLinkData sets 0x1. Since 0x1 &
        // 0x7 is nonzero, the chain is re-read and the text is reformatted.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.shareLinkData
                    viewmodelShareLinkData = viewmodel.getShareLinkData();
                }
                // This runs even when viewmodelShareLinkData is null, so a missing viewmodel or a
                // null LiveData replaces the observer at slot 0 and stops updates from the
                // previous LiveData.
                updateLiveDataRegistration(0, viewmodelShareLinkData);


                if (viewmodelShareLinkData != null) {
                    // read viewmodel.shareLinkData.value
                    viewmodelShareLinkDataValue = viewmodelShareLinkData.getValue();
                }


                if (viewmodelShareLinkDataValue != null) {
                    // read viewmodel.shareLinkData.value.vehicleLinkInfo
                    viewmodelShareLinkDataVehicleLinkInfo = viewmodelShareLinkDataValue.getVehicleLinkInfo();
                }


                if (viewmodelShareLinkDataVehicleLinkInfo != null) {
                    // read viewmodel.shareLinkData.value.vehicleLinkInfo.currentTicket
                    viewmodelShareLinkDataCurrentTicket = viewmodelShareLinkDataVehicleLinkInfo.getCurrentTicket();
                }


                // If any link in the chain is null, both expiry strings stay null and are still
                // passed as the two format arguments below.
                if (viewmodelShareLinkDataCurrentTicket != null) {
                    // read viewmodel.shareLinkData.value.vehicleLinkInfo.currentTicket.expiryDate
                    viewmodelShareLinkDataCurrentTicketExpiryDate = viewmodelShareLinkDataCurrentTicket.getExpiryDate();
                    // read viewmodel.shareLinkData.value.vehicleLinkInfo.currentTicket.expiryTime
                    viewmodelShareLinkDataCurrentTicketExpiryTime = viewmodelShareLinkDataCurrentTicket.getExpiryTime();
                }


                // read android.content.res.Resources.getString(R.string.sharejourney_expiry_date, viewmodel.shareLinkData.value.vehicleLinkInfo.currentTicket.expiryDate, viewmodel.shareLinkData.value.vehicleLinkInfo.currentTicket.expiryTime)
                txtvwSharePeriodAndroidResourcesGetStringSharejourneyExpiryDateViewmodelShareLinkDataCurrentTicketExpiryDateViewmodelShareLinkDataCurrentTicketExpiryTime = txtvwSharePeriod.getResources().getString(R.string.sharejourney_expiry_date, viewmodelShareLinkDataCurrentTicketExpiryDate, viewmodelShareLinkDataCurrentTicketExpiryTime);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // This runs under the same mask as the computation above, so the text is always
            // written from values read in this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtvwSharePeriod, txtvwSharePeriodAndroidResourcesGetStringSharejourneyExpiryDateViewmodelShareLinkDataCurrentTicketExpiryDateViewmodelShareLinkDataCurrentTicketExpiryTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.shareLinkData
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
