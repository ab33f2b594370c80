/*
 * Binds the guard info layout to a DriverProfileViewModel. The incident assist layout's visibility
 * follows vehicleIncidentVisible, and the share period text is formatted from shareLinkData's
 * current ticket expiry date and time. Changes from shareLinkData (local field 0), the viewmodel
 * (field 1) and vehicleIncidentVisible (field 2) only set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes the bits under the lock and refreshes only the outputs whose
 * masks they hit, so a shareLinkData change rewrites the text but leaves the visibility alone.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.BR;
import za.co.jalravia.consumer.R;

public class ContentGuardInfoActionBindingImpl extends ContentGuardInfoActionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts the id-located views in slots 3 to 19. Slots 0, 1 and 2 hold the root LinearLayout,
     * txtvwSharePeriod and incidentAssistLayout, which the constructor reads from the same array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.conLayGuardRoot, 3);
        sViewsWithIds.put(R.id.textView16, 4);
        sViewsWithIds.put(R.id.shareJourneyLayout, 5);
        sViewsWithIds.put(R.id.imgvwShareJourney, 6);
        sViewsWithIds.put(R.id.txtvwShareJourney, 7);
        sViewsWithIds.put(R.id.switchShareJourneyOptions, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
        sViewsWithIds.put(R.id.conLayShareJourneyPeriodRoot, 10);
        sViewsWithIds.put(R.id.edtvwSharePeriod, 11);
        sViewsWithIds.put(R.id.conLaySharedListContainer, 12);
        sViewsWithIds.put(R.id.btnShareJourney, 13);
        sViewsWithIds.put(R.id.txtvwLblSharedWith, 14);
        sViewsWithIds.put(R.id.txtvwLblNoFollowers, 15);
        sViewsWithIds.put(R.id.lstvwSharedWith, 16);
        sViewsWithIds.put(R.id.imgvwIncident, 17);
        sViewsWithIds.put(R.id.txtvwIncident, 18);
        sViewsWithIds.put(R.id.btnShowIncident, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Collects the layout's views into a 20-slot array, indices 0 to 19.
     */
    public ContentGuardInfoActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ContentGuardInfoActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields. The casts follow the parent's parameter order,
        // not slot order: for example, btnShareJourney comes from slot 13 and txtvwSharePeriod
        // from slot 1.
        super(bindingComponent, root, 3
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.Button) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ListView) bindings[16]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.Switch) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // Sets the tags of the three array views that have no id entry to null. The root
        // LinearLayout, which has no field in the parent, is kept in mboundView0.
        this.incidentAssistLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtvwSharePeriod.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to refresh both the text and the visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the flag with no source variable. It falls inside both masks, 0xb and
                // 0xe, so it alone refreshes every output.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any flag bit is set, meaning a change is waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 selects viewmodel, the same id notified in setViewmodel; any other id returns false.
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
        // Switches local field 1 to the new viewmodel before storing it. Flag 0x2 lies in both
        // masks, so a new viewmodel re-reads both LiveData values and re-registers on them.
        updateRegistration(1, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by local field id: 0 is shareLinkData, 1 the viewmodel and 2
        // vehicleIncidentVisible. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelShareLinkData((androidx.lifecycle.LiveData<za.co.jalravia.consumer.db.roomDatabase.ShareLinkData>) object, fieldId);
            case 1 :
                return onChangeViewmodel((za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel) object, fieldId);
            case 2 :
                return onChangeViewmodelVehicleIncidentVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelShareLinkData(androidx.lifecycle.LiveData<za.co.jalravia.consumer.db.roomDatabase.ShareLinkData> ViewmodelShareLinkData, int fieldId) {
        // Only BR._all marks a source dirty. The three handlers set 0x1, 0x2 and 0x4 respectively.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodel(za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel Viewmodel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelVehicleIncidentVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelVehicleIncidentVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step, so a change made during this pass
            // sets new bits for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null or false, so a null anywhere in the chains below yields null
        // strings and false instead of an exception.
        androidx.lifecycle.LiveData<za.co.jalravia.consumer.db.roomDatabase.ShareLinkData> viewmodelShareLinkData = null;
        za.co.jalravia.consumer.db.roomDatabase.ShareLinkData viewmodelShareLinkDataGetValue = null;
        za.co.jalravia.consumer.api.models.shareJourneyModels.VehicleLinkInfo viewmodelShareLinkDataGetValueVehicleLinkInfo = null;
        java.lang.String viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryDate = null;
        java.lang.Boolean viewmodelVehicleIncidentVisibleGetValue = null;
        java.lang.String viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryTime = null;
        za.co.jalravia.consumer.services.responses.share_my_trip.ShareLink viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicket = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelVehicleIncidentVisible = null;
        boolean viewBooleanValueOfViewmodelVehicleIncidentVisibleGetValue = false;
        java.lang.String viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryTimeTxtvwSharePeriodAndroidStringSharejourneyExpiryDateViewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryDateViewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryTime = null;
        za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel viewmodel = mViewmodel;

        // 0xf covers all four flags. Inside, each block checks its own narrower mask.
        if ((dirtyFlags & 0xfL) != 0) {


                // 0xb is flags 0, 1 and 3: a new shareLinkData value, a new viewmodel, or
                // invalidateAll. With dirtyFlags 0x4 (only vehicleIncidentVisible changed), 0x4 &
                // 0xb is 0, so this block is skipped.
                if ((dirtyFlags & 0xbL) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.shareLinkData
                            viewmodelShareLinkData = viewmodel.getShareLinkData();
                        }
                        // Observes the shareLinkData LiveData that was just read as local field 0;
                        // it is null when there is no viewmodel.
                        updateLiveDataRegistration(0, viewmodelShareLinkData);


                        if (viewmodelShareLinkData != null) {
                            // read viewmodel.shareLinkData.getValue()
                            viewmodelShareLinkDataGetValue = viewmodelShareLinkData.getValue();
                        }


                        // Each step of the chain shareLinkData value, vehicleLinkInfo,
                        // currentTicket is read only if the step before it is non-null. A null at
                        // any step leaves expiry date and time as null.
                        if (viewmodelShareLinkDataGetValue != null) {
                            // read viewmodel.shareLinkData.getValue().vehicleLinkInfo
                            viewmodelShareLinkDataGetValueVehicleLinkInfo = viewmodelShareLinkDataGetValue.getVehicleLinkInfo();
                        }


                        if (viewmodelShareLinkDataGetValueVehicleLinkInfo != null) {
                            // read viewmodel.shareLinkData.getValue().vehicleLinkInfo.currentTicket
                            viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicket = viewmodelShareLinkDataGetValueVehicleLinkInfo.getCurrentTicket();
                        }


                        // Date and time are read together from the ticket. The
                        // sharejourney_expiry_date resource is then formatted with them as its two
                        // arguments whether or not they are null.
                        if (viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicket != null) {
                            // read viewmodel.shareLinkData.getValue().vehicleLinkInfo.currentTicket.expiryDate
                            viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryDate = viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicket.getExpiryDate();
                            // read viewmodel.shareLinkData.getValue().vehicleLinkInfo.currentTicket.expiryTime
                            viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryTime = viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicket.getExpiryTime();
                        }


                        // read @string/sharejourney_expiry_date
                        viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryTimeTxtvwSharePeriodAndroidStringSharejourneyExpiryDateViewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryDateViewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryTime = txtvwSharePeriod.getResources().getString(R.string.sharejourney_expiry_date, viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryDate, viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryTime);
                }
                // 0xe is flags 1, 2 and 3: the viewmodel, vehicleIncidentVisible, or
                // invalidateAll. With dirtyFlags 0x1 (only shareLinkData changed), 0x1 & 0xe is 0,
                // so this block is skipped.
                if ((dirtyFlags & 0xeL) != 0) {


                        if (viewmodel != null) {
                            // read viewmodel.vehicleIncidentVisible
                            viewmodelVehicleIncidentVisible = viewmodel.getVehicleIncidentVisible();
                        }
                        // Observes vehicleIncidentVisible as local field 2; it is null when there
                        // is no viewmodel.
                        updateLiveDataRegistration(2, viewmodelVehicleIncidentVisible);


                        if (viewmodelVehicleIncidentVisible != null) {
                            // read viewmodel.vehicleIncidentVisible.getValue()
                            viewmodelVehicleIncidentVisibleGetValue = viewmodelVehicleIncidentVisible.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.vehicleIncidentVisible.getValue())
                        viewBooleanValueOfViewmodelVehicleIncidentVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelVehicleIncidentVisibleGetValue);
                }
        }
        // Uses the same mask as the read block, so the boolean passed here was computed in this
        // pass. safeUnbox has already turned a missing value into false.
        if ((dirtyFlags & 0xeL) != 0) {

            za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt.setVisibleOrGone(this.incidentAssistLayout, viewBooleanValueOfViewmodelVehicleIncidentVisibleGetValue);
        }
        // The text is set only when the 0xb block ran. For example, dirtyFlags 0x2 gives 0x2 & 0xb
        // = 0x2, so a new viewmodel rewrites it.
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtvwSharePeriod, viewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryTimeTxtvwSharePeriodAndroidStringSharejourneyExpiryDateViewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryDateViewmodelShareLinkDataGetValueVehicleLinkInfoCurrentTicketExpiryTime);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.shareLinkData
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): viewmodel.vehicleIncidentVisible
        flag 3 (0x8L): null
    flag mapping end*/
}
