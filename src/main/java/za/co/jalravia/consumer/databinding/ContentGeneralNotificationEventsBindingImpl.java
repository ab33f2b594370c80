/*
 * Turns the data and eventCallback variables into view state for the notification events layout
 * and routes check-box clicks back out. Setters record which variable changed in mDirtyFlags and
 * ask for a rebind. executeBindings later copies and clears those flags and updates only the views
 * that depend on the changed bits. Each of the 23 check boxes carries a click listener built with
 * a fixed source id. _internalCallbackOnClick maps that id back to an event name, so a click sends
 * the same string that set that box's checked state.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt;

/**
 * Each check box shows whether data has the event of its name switched on and reports a click to
 * eventCallback with that name; the descriptions show while data.showInfo is true.
 */
public class ContentGeneralNotificationEventsBindingImpl extends ContentGeneralNotificationEventsBinding implements za.co.jalravia.consumer.generated.callback.OnClickListener.Listener {

    /**
     * The layout includes no other binding layouts, so mapBindings has no included layouts to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that carry no binding expression,
     * which are the 23 row layouts in slots 47 to 69. Views with expressions are found by their
     * binding tags instead: the root, the check boxes and the description texts, in slots 0 to 46.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here must agree with the casts in the private constructor. For example,
        // carGuardLayout goes to slot 47, and the constructor passes bindings[47] as its
        // carGuardLayout argument.
        sViewsWithIds.put(R.id.carGuardLayout, 47);
        sViewsWithIds.put(R.id.carGuardSmsLayout, 48);
        sViewsWithIds.put(R.id.driverAlertLayout, 49);
        sViewsWithIds.put(R.id.harshBreaksLayout, 50);
        sViewsWithIds.put(R.id.ignitionLayout, 51);
        sViewsWithIds.put(R.id.motionAlertLayout, 52);
        sViewsWithIds.put(R.id.myPlacesLayout, 53);
        sViewsWithIds.put(R.id.noGoPlacesLayout, 54);
        sViewsWithIds.put(R.id.overSpeedLayout, 55);
        sViewsWithIds.put(R.id.roadOverSpeedLayout, 56);
        sViewsWithIds.put(R.id.towNotifyLayout, 57);
        sViewsWithIds.put(R.id.goPlacesLayout, 58);
        // borderLayout takes slot 59, and bindings[59] is the first view the constructor passes
        // up, following the base class's parameter order.
        sViewsWithIds.put(R.id.borderLayout, 59);
        sViewsWithIds.put(R.id.highRiskPhoneCallLayout, 60);
        sViewsWithIds.put(R.id.highRiskSmsLayout, 61);
        sViewsWithIds.put(R.id.incidentNotificationLayout, 62);
        sViewsWithIds.put(R.id.intruderAlertLayout, 63);
        sViewsWithIds.put(R.id.mainBatteryDisconnectLayout, 64);
        sViewsWithIds.put(R.id.outsideWorkingHoursLayout, 65);
        sViewsWithIds.put(R.id.potholeWarningLayout, 66);
        sViewsWithIds.put(R.id.restPhoneCallLayout, 67);
        sViewsWithIds.put(R.id.routeViolateLayout, 68);
        sViewsWithIds.put(R.id.vehiclePositionRequestSmsLayout, 69);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView2 to mboundView23 are the event check boxes other than Car Guard. Each number is
     * both the box's slot in the bindings array and the source id its click listener reports.
     */
    @NonNull private final android.widget.CheckBox mboundView2;
    @NonNull private final android.widget.CheckBox mboundView3;
    @NonNull private final android.widget.CheckBox mboundView4;
    @NonNull private final android.widget.CheckBox mboundView5;
    @NonNull private final android.widget.CheckBox mboundView6;
    @NonNull private final android.widget.CheckBox mboundView7;
    @NonNull private final android.widget.CheckBox mboundView8;
    @NonNull private final android.widget.CheckBox mboundView9;
    @NonNull private final android.widget.CheckBox mboundView10;
    @NonNull private final android.widget.CheckBox mboundView11;
    @NonNull private final android.widget.CheckBox mboundView12;
    @NonNull private final android.widget.CheckBox mboundView13;
    @NonNull private final android.widget.CheckBox mboundView14;
    @NonNull private final android.widget.CheckBox mboundView15;
    @NonNull private final android.widget.CheckBox mboundView16;
    @NonNull private final android.widget.CheckBox mboundView17;
    @NonNull private final android.widget.CheckBox mboundView18;
    @NonNull private final android.widget.CheckBox mboundView19;
    @NonNull private final android.widget.CheckBox mboundView20;
    @NonNull private final android.widget.CheckBox mboundView21;
    @NonNull private final android.widget.CheckBox mboundView22;
    @NonNull private final android.widget.CheckBox mboundView23;
    /**
     * The listener objects are built once in the constructor and set on the boxes during the first
     * binding pass. Each one forwards its click to _internalCallbackOnClick with its own number, 1
     * to 23; mCallback1 belongs to checkBoxCarGuard.
     */
    @Nullable private final android.view.View.OnClickListener mCallback1;
    @Nullable private final android.view.View.OnClickListener mCallback2;
    @Nullable private final android.view.View.OnClickListener mCallback3;
    @Nullable private final android.view.View.OnClickListener mCallback4;
    @Nullable private final android.view.View.OnClickListener mCallback5;
    @Nullable private final android.view.View.OnClickListener mCallback6;
    @Nullable private final android.view.View.OnClickListener mCallback7;
    @Nullable private final android.view.View.OnClickListener mCallback8;
    @Nullable private final android.view.View.OnClickListener mCallback9;
    @Nullable private final android.view.View.OnClickListener mCallback10;
    @Nullable private final android.view.View.OnClickListener mCallback11;
    @Nullable private final android.view.View.OnClickListener mCallback12;
    @Nullable private final android.view.View.OnClickListener mCallback13;
    @Nullable private final android.view.View.OnClickListener mCallback14;
    @Nullable private final android.view.View.OnClickListener mCallback15;
    @Nullable private final android.view.View.OnClickListener mCallback16;
    @Nullable private final android.view.View.OnClickListener mCallback17;
    @Nullable private final android.view.View.OnClickListener mCallback18;
    @Nullable private final android.view.View.OnClickListener mCallback19;
    @Nullable private final android.view.View.OnClickListener mCallback20;
    @Nullable private final android.view.View.OnClickListener mCallback21;
    @Nullable private final android.view.View.OnClickListener mCallback22;
    @Nullable private final android.view.View.OnClickListener mCallback23;

    /**
     * Public entry point. mapBindings walks the root's view tree into a 70-slot array, indices 0
     * to 69, using binding tags for bound views and sViewsWithIds for the rest.
     */
    public ContentGeneralNotificationEventsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 70, sIncludes, sViewsWithIds));
    }
    private ContentGeneralNotificationEventsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0, so the binding observes no objects. Changes made inside data reach
        // the views only when setData, or invalidateAll, is called again.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[59]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.LinearLayout) bindings[60]
            , (android.widget.LinearLayout) bindings[61]
            , (android.widget.LinearLayout) bindings[51]
            , (android.widget.LinearLayout) bindings[62]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.LinearLayout) bindings[64]
            , (android.widget.LinearLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[54]
            , (android.widget.LinearLayout) bindings[65]
            , (android.widget.LinearLayout) bindings[55]
            , (android.widget.LinearLayout) bindings[66]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.LinearLayout) bindings[68]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[46]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[69]
            );
        // Slot 0 holds the layout's root LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing a tag removes the binding marker that mapBindings used to find the view, which
        // leaves the tag free for other uses.
        this.mboundView0.setTag(null);
        // checkBoxCarGuard sits in slot 1 and was stored by the base constructor, unlike the other
        // boxes, so only its tag is cleared here.
        this.checkBoxCarGuard.setTag(null);
        this.mboundView2 = (android.widget.CheckBox) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.CheckBox) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.CheckBox) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.CheckBox) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.CheckBox) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.CheckBox) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.CheckBox) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.CheckBox) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (android.widget.CheckBox) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.CheckBox) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.CheckBox) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.CheckBox) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.CheckBox) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.CheckBox) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.CheckBox) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.CheckBox) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.CheckBox) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.CheckBox) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.CheckBox) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.CheckBox) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.CheckBox) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.CheckBox) bindings[23];
        this.mboundView23.setTag(null);
        // The description texts are tag-cleared like the boxes because each has a visibility
        // binding. The row layouts in slots 47 to 69 are not, since they were found by id.
        this.textViewCarGuardDescription.setTag(null);
        this.textViewCarGuardSmsDescription.setTag(null);
        this.textViewDriverAlertDescription.setTag(null);
        this.textViewHarshBreakDescription.setTag(null);
        this.textViewIgnitionDescription.setTag(null);
        this.textViewMotionAlertDescription.setTag(null);
        this.textViewMyPlacesDescription.setTag(null);
        this.textViewNoGoPlacesDescription.setTag(null);
        this.textViewOverSpeedDescription.setTag(null);
        this.textViewRoadOverSpeedDescription.setTag(null);
        this.textViewTowNotifyDescription.setTag(null);
        this.textViewGoPlacesDescription.setTag(null);
        this.textViewBorderDescription.setTag(null);
        this.textViewHighRiskPhoneCallDescription.setTag(null);
        this.textViewHighRiskSmsDescription.setTag(null);
        this.textViewIncidentNotificationsDescription.setTag(null);
        this.textViewIntruderAlertDescription.setTag(null);
        this.textViewMainBatteryDisconnectDescription.setTag(null);
        this.textViewOutsideWorkingHoursDescription.setTag(null);
        this.textViewPotholeWarningDescription.setTag(null);
        this.textViewRestPhoneCallDescription.setTag(null);
        this.textViewRouteViolateDescription.setTag(null);
        this.textViewVehiclePositionRequestSmsDescription.setTag(null);
        // Tags the root with this binding, so DataBindingUtil.getBinding and bind can find it
        // again from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 1);
        // Each listener holds this binding and its number; the number, not the view, tells the
        // click handler which event was pressed.
        mCallback2 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 2);
        mCallback3 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 3);
        mCallback4 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 4);
        mCallback5 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 5);
        mCallback6 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 6);
        mCallback7 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 7);
        mCallback8 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 8);
        mCallback9 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 9);
        mCallback10 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 10);
        mCallback11 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 11);
        mCallback12 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 12);
        mCallback13 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 13);
        mCallback14 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 14);
        mCallback15 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 15);
        mCallback16 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 16);
        mCallback17 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 17);
        mCallback18 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 18);
        mCallback19 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 19);
        mCallback20 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 20);
        mCallback21 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 21);
        mCallback22 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 22);
        mCallback23 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 23);
        // Schedules the first binding pass, which also attaches the listeners. Until it runs, the
        // boxes show the layout's defaults and their clicks do not reach eventCallback.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 0x4. executeBindings treats it as covering both the data-driven
                // views (mask 0x5) and the listener setup (mask 0x4). Any pending flags are
                // replaced, and nothing is lost because 0x4 redoes every step.
                mDirtyFlags = 0x4L;
        }
        // requestRebind schedules the pass instead of running it now; executePendingBindings can
        // force it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a pass is still owed; only executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 2 are the same ids notifyPropertyChanged uses for data and eventCallback. An
        // unknown id returns false, so the caller can tell that the layout has no such variable.
        if (1 == variableId) {
            setData((za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo) variable);
        }
        else if (2 == variableId) {
            setEventCallback((za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo Data) {
        // Stored before the dirty bit is raised, so the next pass reads the new value.
        this.mData = Data;
        synchronized(this) {
            // Example: with no pass pending, setData leaves mDirtyFlags at 0x1. 0x1 & 0x5 is
            // nonzero, so the check states and description visibility are redone. 0x1 & 0x4 is
            // zero, so the listeners are not set again.
            mDirtyFlags |= 0x1L;
        }
        // Tells any registered property-change callbacks that variable 1 changed; the following
        // requestRebind then schedules the binding pass.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setEventCallback(@Nullable za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback EventCallback) {
        this.mEventCallback = EventCallback;
        synchronized(this) {
            // Example: setEventCallback alone leaves mDirtyFlags at 0x2. Both 0x2 & 0x5 and 0x2 &
            // 0x4 are zero, so the pass changes no views. The new callback still takes effect,
            // because each click reads mEventCallback when it happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With localFieldCount 0 no observed field can change, so every id is ignored.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter called during this pass
        // therefore raises a fresh flag and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The boxed value stays null when data is null or its showInfo is null. safeUnbox then
        // turns that null into false, so the descriptions are hidden rather than the unboxing
        // throwing.
        java.lang.Boolean dataShowInfo = null;
        // Starts false; when the 0x5 bits are clear it is never read, because the views that use
        // it are not touched in that case.
        boolean androidxDatabindingViewDataBindingSafeUnboxDataShowInfo = false;
        za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo data = mData;

        // Bit 0x1 is data and 0x4 is the full invalidate, so either one redoes every data-driven
        // view.
        if ((dirtyFlags & 0x5L) != 0) {



                if (data != null) {
                    // read data.showInfo
                    dataShowInfo = data.getShowInfo();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(data.showInfo)
                androidxDatabindingViewDataBindingSafeUnboxDataShowInfo = androidx.databinding.ViewDataBinding.safeUnbox(dataShowInfo);
        }
        // Same mask as above; all reads finish before any view is changed.
        if ((dirtyFlags & 0x5L) != 0) {

            // Each call passes the box, the whole data object and one event-name string. The first
            // pass runs before setData, so data is null then. Each string must match the one sent
            // by that box's click case.
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.checkBoxCarGuard, data, "Car Guard");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView2, data, "Car Guard SMS");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView3, data, "Driver Alert");
            // The string is spelled "Brake" while the view names say Break; the string is what is
            // compared and sent.
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView4, data, "Harsh Brake");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView5, data, "Ignition");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView6, data, "Motion Alert");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView7, data, "My Places");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView8, data, "No Go Places");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView9, data, "Over Speed");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView10, data, "Road Over Speed");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView11, data, "Tow Notify");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView12, data, "Go Places");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView13, data, "Border");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView14, data, "High Risk Phone Call");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView15, data, "High Risk SMS");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView16, data, "Incident Notifications");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView17, data, "Intruder Alert");
            // "Main Battery" is the event string for the row whose views are named
            // mainBatteryDisconnect.
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView18, data, "Main Battery");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView19, data, "Outside Working Hours");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView20, data, "Pothole Warning");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView21, data, "Rest Phone Call");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView22, data, "Route Violate");
            za.co.jalravia.consumer.ui.content.helpers.DataBindingHelper.setEventChecked(this.mboundView23, data, "Vehicle Position Request SMS");
            // All 23 descriptions take the same boolean, so they show or hide together.
            DataBindingHelperKt.setVisibleOrGone(this.textViewCarGuardDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewCarGuardSmsDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewDriverAlertDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewHarshBreakDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewIgnitionDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewMotionAlertDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewMyPlacesDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewNoGoPlacesDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewOverSpeedDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewRoadOverSpeedDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewTowNotifyDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewGoPlacesDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewBorderDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewHighRiskPhoneCallDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewHighRiskSmsDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewIncidentNotificationsDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewIntruderAlertDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewMainBatteryDisconnectDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewOutsideWorkingHoursDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewPotholeWarningDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewRestPhoneCallDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewRouteViolateDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
            DataBindingHelperKt.setVisibleOrGone(this.textViewVehiclePositionRequestSmsDescription, androidxDatabindingViewDataBindingSafeUnboxDataShowInfo);
        }
        // Only the full invalidate sets 0x4, so the listeners are attached on the first pass and
        // after invalidateAll, not on every data change. The listener objects never change, so
        // reattaching them on each data change would do nothing new.
        if ((dirtyFlags & 0x4L) != 0) {

            // The Car Guard box is the public checkBoxCarGuard rather than an mboundView field,
            // but it follows the same pattern with source id 1.
            this.checkBoxCarGuard.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback5);
            this.mboundView6.setOnClickListener(mCallback6);
            this.mboundView7.setOnClickListener(mCallback7);
            this.mboundView8.setOnClickListener(mCallback8);
            this.mboundView9.setOnClickListener(mCallback9);
            this.mboundView10.setOnClickListener(mCallback10);
            this.mboundView11.setOnClickListener(mCallback11);
            this.mboundView12.setOnClickListener(mCallback12);
            this.mboundView13.setOnClickListener(mCallback13);
            this.mboundView14.setOnClickListener(mCallback14);
            this.mboundView15.setOnClickListener(mCallback15);
            this.mboundView16.setOnClickListener(mCallback16);
            this.mboundView17.setOnClickListener(mCallback17);
            this.mboundView18.setOnClickListener(mCallback18);
            this.mboundView19.setOnClickListener(mCallback19);
            this.mboundView20.setOnClickListener(mCallback20);
            this.mboundView21.setOnClickListener(mCallback21);
            this.mboundView22.setOnClickListener(mCallback22);
            this.mboundView23.setOnClickListener(mCallback23);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // data
        za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo data = mData;
        // eventCallback
        za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback eventCallback = mEventCallback;

        // sourceId is the number given to that box's listener in the constructor. An id outside 1
        // to 23 matches no case and is ignored.
        switch(sourceId) {
            case 1: {
                // With no callback set the click is dropped. data is passed as it is read now,
                // which is null if setData has never been called.
                if (eventCallback != null) eventCallback.onClick(data, "Car Guard");
                break;
            }
            case 2: {
                if (eventCallback != null) eventCallback.onClick(data, "Car Guard SMS");
                break;
            }
            case 3: {
                if (eventCallback != null) eventCallback.onClick(data, "Driver Alert");
                break;
            }
            case 4: {
                if (eventCallback != null) eventCallback.onClick(data, "Harsh Brake");
                break;
            }
            case 5: {
                if (eventCallback != null) eventCallback.onClick(data, "Ignition");
                break;
            }
            case 6: {
                if (eventCallback != null) eventCallback.onClick(data, "Motion Alert");
                break;
            }
            case 7: {
                if (eventCallback != null) eventCallback.onClick(data, "My Places");
                break;
            }
            case 8: {
                if (eventCallback != null) eventCallback.onClick(data, "No Go Places");
                break;
            }
            case 9: {
                if (eventCallback != null) eventCallback.onClick(data, "Over Speed");
                break;
            }
            case 10: {
                if (eventCallback != null) eventCallback.onClick(data, "Road Over Speed");
                break;
            }
            case 11: {
                if (eventCallback != null) eventCallback.onClick(data, "Tow Notify");
                break;
            }
            case 12: {
                if (eventCallback != null) eventCallback.onClick(data, "Go Places");
                break;
            }
            case 13: {
                if (eventCallback != null) eventCallback.onClick(data, "Border");
                break;
            }
            case 14: {
                if (eventCallback != null) eventCallback.onClick(data, "High Risk Phone Call");
                break;
            }
            case 15: {
                if (eventCallback != null) eventCallback.onClick(data, "High Risk SMS");
                break;
            }
            case 16: {
                if (eventCallback != null) eventCallback.onClick(data, "Incident Notifications");
                break;
            }
            case 17: {
                if (eventCallback != null) eventCallback.onClick(data, "Intruder Alert");
                break;
            }
            case 18: {
                // Sends "Main Battery", the same string used to set mboundView18's checked state.
                if (eventCallback != null) eventCallback.onClick(data, "Main Battery");
                break;
            }
            case 19: {
                if (eventCallback != null) eventCallback.onClick(data, "Outside Working Hours");
                break;
            }
            case 20: {
                if (eventCallback != null) eventCallback.onClick(data, "Pothole Warning");
                break;
            }
            case 21: {
                if (eventCallback != null) eventCallback.onClick(data, "Rest Phone Call");
                break;
            }
            case 22: {
                if (eventCallback != null) eventCallback.onClick(data, "Route Violate");
                break;
            }
            case 23: {
                // Case 23 is mboundView23, the last check-box slot. A new event box needs its own
                // slot, listener id, setEventChecked call and case here, all using one string.
                if (eventCallback != null) eventCallback.onClick(data, "Vehicle Position Request SMS");
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): eventCallback
        flag 2 (0x4L): null
    flag mapping end*/
}
