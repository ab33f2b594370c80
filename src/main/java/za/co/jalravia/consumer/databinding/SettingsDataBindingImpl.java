/*
 * Keeps the settings views and the presenter's LiveData<AppSettings> in step in both directions.
 * executeBindings reads the current AppSettings value and writes the email and phone text and the
 * two switch states; only on a pass after invalidateAll does it also install the text watchers,
 * click listeners and inverse listeners. The inverse listeners copy user edits back into that
 * AppSettings object. The click and after-text callbacks arrive by source id in the
 * _internalCallback methods and call settingsHaveChanged or onShowGpsClick. Changes to the
 * presenter or to its settings LiveData come through onFieldChange, which sets dirty bits that
 * cause a rebind.
 */
package za.co.jalravia.consumer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import za.co.jalravia.consumer.R;

public class SettingsDataBindingImpl extends SettingsDataBinding implements za.co.jalravia.consumer.generated.callback.OnClickListener.Listener, za.co.jalravia.consumer.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no expressions are placed by id into slots 5 to 14; slot 0 is the root and slots
     * 1 to 4 hold the email field, phone field, useForNotify and showGps, which mapBindings finds
     * through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txtvwDetailsHeading, 5);
        sViewsWithIds.put(R.id.emailLayout, 6);
        sViewsWithIds.put(R.id.tilEmail, 7);
        sViewsWithIds.put(R.id.phoneNumberLayout, 8);
        sViewsWithIds.put(R.id.tilNumber, 9);
        sViewsWithIds.put(R.id.detailsToggleLayout, 10);
        sViewsWithIds.put(R.id.gpsLayout, 11);
        sViewsWithIds.put(R.id.biometricLayout, 12);
        sViewsWithIds.put(R.id.biometricSwitch, 13);
        sViewsWithIds.put(R.id.settingsUpdateProgress, 14);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Click listener for showGps, created with source id 4 so its clicks reach the case 4 branch
     * of _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    /**
     * After-text callback for the phone field, source id 2.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback25;
    /**
     * Click listener for useForNotify, source id 3.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    /**
     * After-text callback for the email field, source id 1.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback24;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener edttxtEmailemailTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the email field reports a change through the listener installed by
        // setEmailListeners. It reads the text with getEmailText and writes it into the
        // AppSettings object currently held by presenter.settings, changing that object in place
        // without setting a new LiveData value.
        @Override
        public void onChange() {
            // Inverse of presenter.settings.userEmail
            //         is presenter.settings.setUserEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt.getEmailText(edttxtEmail);
            // presenter != null
            boolean presenterJavaLangObjectNull = false;
            // presenter
            za.co.jalravia.consumer.ui.viewModels.SettingsViewModel presenter = mPresenter;
            // presenter != null ? presenter.settings : null
            androidx.lifecycle.LiveData<za.co.jalravia.consumer.model.AppSettings> presenterSettings = null;
            // presenter.settings
            za.co.jalravia.consumer.model.AppSettings presenterSettingsGetValue = null;
            // presenter.settings != null
            boolean presenterSettingsJavaLangObjectNull = false;



            // Each link is checked in turn: with no presenter, no settings LiveData, or a LiveData
            // holding null, the edit is dropped without error.
            presenterJavaLangObjectNull = (presenter) != (null);
            if (presenterJavaLangObjectNull) {


                presenterSettings = presenter.getSettings();

                presenterSettingsJavaLangObjectNull = (presenterSettings) != (null);
                if (presenterSettingsJavaLangObjectNull) {


                    presenterSettingsGetValue = presenterSettings.getValue();

                    // The same flag is reused to test the LiveData's value rather than the
                    // LiveData itself.
                    presenterSettingsJavaLangObjectNull = (presenterSettingsGetValue) != (null);
                    if (presenterSettingsJavaLangObjectNull) {




                        presenterSettingsGetValue.setUserEmail(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Same chain as the email listener, but the text comes from getPhoneNumberText and is stored
     * with setUserPhoneNumber.
     */
    private androidx.databinding.InverseBindingListener edttxtNumberphoneNumberTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of presenter.settings.userPhoneNumber
            //         is presenter.settings.setUserPhoneNumber((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt.getPhoneNumberText(edttxtNumber);
            // presenter != null
            boolean presenterJavaLangObjectNull = false;
            // presenter
            za.co.jalravia.consumer.ui.viewModels.SettingsViewModel presenter = mPresenter;
            // presenter != null ? presenter.settings : null
            androidx.lifecycle.LiveData<za.co.jalravia.consumer.model.AppSettings> presenterSettings = null;
            // presenter.settings
            za.co.jalravia.consumer.model.AppSettings presenterSettingsGetValue = null;
            // presenter.settings != null
            boolean presenterSettingsJavaLangObjectNull = false;



            presenterJavaLangObjectNull = (presenter) != (null);
            if (presenterJavaLangObjectNull) {


                presenterSettings = presenter.getSettings();

                presenterSettingsJavaLangObjectNull = (presenterSettings) != (null);
                if (presenterSettingsJavaLangObjectNull) {


                    presenterSettingsGetValue = presenterSettings.getValue();

                    presenterSettingsJavaLangObjectNull = (presenterSettingsGetValue) != (null);
                    if (presenterSettingsJavaLangObjectNull) {




                        presenterSettingsGetValue.setUserPhoneNumber(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Called through CompoundButtonBindingAdapter.setListeners when useForNotify's checked state
     * changes. The new state is written with setUseDetailsForAllNotifications, or dropped if any
     * link in the chain is null.
     */
    private androidx.databinding.InverseBindingListener useForNotifyandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of presenter.settings.useDetailsForAllNotifications
            //         is presenter.settings.setUseDetailsForAllNotifications((boolean) callbackArg_0)
            boolean callbackArg_0 = useForNotify.isChecked();
            // presenter != null
            boolean presenterJavaLangObjectNull = false;
            // presenter
            za.co.jalravia.consumer.ui.viewModels.SettingsViewModel presenter = mPresenter;
            // presenter != null ? presenter.settings : null
            androidx.lifecycle.LiveData<za.co.jalravia.consumer.model.AppSettings> presenterSettings = null;
            // presenter.settings
            za.co.jalravia.consumer.model.AppSettings presenterSettingsGetValue = null;
            // presenter.settings != null
            boolean presenterSettingsJavaLangObjectNull = false;



            presenterJavaLangObjectNull = (presenter) != (null);
            if (presenterJavaLangObjectNull) {


                presenterSettings = presenter.getSettings();

                presenterSettingsJavaLangObjectNull = (presenterSettings) != (null);
                if (presenterSettingsJavaLangObjectNull) {


                    presenterSettingsGetValue = presenterSettings.getValue();

                    presenterSettingsJavaLangObjectNull = (presenterSettingsGetValue) != (null);
                    if (presenterSettingsJavaLangObjectNull) {




                        presenterSettingsGetValue.setUseDetailsForAllNotifications(((boolean) (callbackArg_0)));
                    }
                }
            }
        }
    };

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): presenter.settings
        flag 2 (0x4L): null
    flag mapping end*/

    public SettingsDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 15 slots, indexes 0 to 14, matching the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SettingsDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are tracked: slot 0 for the presenter and slot 1 for its settings
        // LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[13]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ProgressBar) bindings[14]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            );
        // Clears the binding tags on the root and the four bound views once they are mapped;
        // setRootTag then links this binding to root.
        this.edttxtEmail.setTag(null);
        this.edttxtNumber.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.showGps.setTag(null);
        this.useForNotify.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 4);
        // The integer is the source id echoed back to this class's _internalCallback methods,
        // which switch on it to pick the action.
        mCallback25 = new za.co.jalravia.consumer.generated.callback.AfterTextChanged(this, 2);
        mCallback26 = new za.co.jalravia.consumer.generated.callback.OnClickListener(this, 3);
        mCallback24 = new za.co.jalravia.consumer.generated.callback.AfterTextChanged(this, 1);
        // Sets bit 0x4 so the first pass both reads the settings values and installs every
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is raised only here, so the listener block in executeBindings runs only
                // after an invalidateAll; presenter and settings changes set 0x1 or 0x2 instead.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including bits raised by a pending setPresenter or
            // LiveData change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 6 is the only one accepted and is routed to setPresenter; other ids return
        // false.
        if (6 == variableId) {
            setPresenter((za.co.jalravia.consumer.ui.viewModels.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable za.co.jalravia.consumer.ui.viewModels.SettingsViewModel Presenter) {
        // Registers the view model in local slot 0 so its property changes reach onFieldChange;
        // passing a different object, or null, replaces that registration.
        updateRegistration(0, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x1 falls inside the 0x7 mask, so the next pass rereads settings and rewrites
            // the four views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result means a dirty bit was raised and tells the base class to schedule a
        // rebind; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((za.co.jalravia.consumer.ui.viewModels.SettingsViewModel) object, fieldId);
            case 1 :
                return onChangePresenterSettings((androidx.lifecycle.LiveData<za.co.jalravia.consumer.model.AppSettings>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenter(za.co.jalravia.consumer.ui.viewModels.SettingsViewModel Presenter, int fieldId) {
        // fieldId 0, the catch-all id, marks the whole presenter dirty, while fieldId 9 marks only
        // presenter.settings; any other property change is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterSettings(androidx.lifecycle.LiveData<za.co.jalravia.consumer.model.AppSettings> PresenterSettings, int fieldId) {
        // LiveData changes arrive with fieldId 0 and set bit 0x2.
        if (fieldId == 0) {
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
            // The flags are copied and cleared under the lock, so a change that lands during this
            // pass sets a new bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // presenter.settings.userPhoneNumber
        java.lang.String presenterSettingsUserPhoneNumber = null;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter.settings.useDetailsForAllNotifications
        boolean presenterSettingsUseDetailsForAllNotifications = false;
        // presenter
        za.co.jalravia.consumer.ui.viewModels.SettingsViewModel presenter = mPresenter;
        // presenter.settings.showGpsCoordinates
        boolean presenterSettingsShowGpsCoordinates = false;
        // presenter != null ? presenter.settings : null
        androidx.lifecycle.LiveData<za.co.jalravia.consumer.model.AppSettings> presenterSettings = null;
        // presenter.settings != null
        boolean presenterSettingsJavaLangObjectNull = false;
        // presenter.settings.userEmail
        java.lang.String presenterSettingsUserEmail = null;
        // presenter.settings
        za.co.jalravia.consumer.model.AppSettings presenterSettingsGetValue = null;

        // Mask 0x7 covers all three flags, so any dirty bit rereads the whole chain. Example: with
        // presenter null, presenterSettings stays null, the registration in slot 1 is dropped, and
        // the views get null text and unchecked switches.
        if ((dirtyFlags & 0x7L) != 0) {



                // presenter != null
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // presenter != null ? presenter.settings : null
                    presenterSettings = presenter.getSettings();
                }


                // Registering on every pass moves the observer to a new LiveData when
                // presenter.getSettings() returns one, and removes it when the value is null.
                updateLiveDataRegistration(1, presenterSettings);

                // presenter.settings != null
                presenterSettingsJavaLangObjectNull = (presenterSettings) != (null);
                if (presenterSettingsJavaLangObjectNull) {


                    // presenter.settings
                    presenterSettingsGetValue = presenterSettings.getValue();
                }
                // presenter.settings != null
                presenterSettingsJavaLangObjectNull = (presenterSettingsGetValue) != (null);
                // Values are read only when the LiveData holds an AppSettings; otherwise the
                // defaults null and false are bound.
                if (presenterSettingsJavaLangObjectNull) {




                    // presenter.settings.userPhoneNumber
                    presenterSettingsUserPhoneNumber = presenterSettingsGetValue.getUserPhoneNumber();
                    // presenter.settings.useDetailsForAllNotifications
                    presenterSettingsUseDetailsForAllNotifications = presenterSettingsGetValue.getUseDetailsForAllNotifications();
                    // presenter.settings.userEmail
                    presenterSettingsUserEmail = presenterSettingsGetValue.getUserEmail();
                    // presenter.settings.showGpsCoordinates
                    presenterSettingsShowGpsCoordinates = presenterSettingsGetValue.getShowGpsCoordinates();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Uses the same mask, so values are written on every pass, including the first one
            // after invalidateAll.
            za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt.setEmailText(this.edttxtEmail, presenterSettingsUserEmail);
            za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt.setPhoneNumberText(this.edttxtNumber, presenterSettingsUserPhoneNumber);
            // CompoundButtonBindingAdapter.setChecked changes the switch only when the state
            // differs, so an unchanged value does not fire the inverse listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.showGps, presenterSettingsShowGpsCoordinates);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.useForNotify, presenterSettingsUseDetailsForAllNotifications);
        }
        // Only bit 0x4 installs listeners, so they are set once per invalidateAll and not on each
        // settings change.
        if ((dirtyFlags & 0x4L) != 0) {

            za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt.setEmailListeners(this.edttxtEmail, edttxtEmailemailTextAttrChanged);
            // Only the after-text slot is given, so this watcher runs mCallback24 (source 1) after
            // each edit to the email text.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edttxtEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback24, (androidx.databinding.InverseBindingListener)null);
            za.co.jalravia.consumer.ui.bindingAdapters.DataBindingHelperKt.setPhoneNumberListeners(this.edttxtNumber, edttxtNumberphoneNumberTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edttxtNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback25, (androidx.databinding.InverseBindingListener)null);
            // Both switches call the presenter on click, but only useForNotify also gets an
            // inverse listener; this binding does not write showGps's checked state back.
            this.showGps.setOnClickListener(mCallback27);
            this.useForNotify.setOnClickListener(mCallback26);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.useForNotify, (android.widget.CompoundButton.OnCheckedChangeListener)null, useForNotifyandroidCheckedAttrChanged);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // presenter
        za.co.jalravia.consumer.ui.viewModels.SettingsViewModel presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;

        // Source 3 (useForNotify) calls settingsHaveChanged and source 4 (showGps) passes the
        // clicked view to onShowGpsClick; with no presenter the click does nothing.
        switch(sourceId) {
            case 3: {
                // presenter.settingsHaveChanged()
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {





                    presenter.settingsHaveChanged();
                }
                break;
            }
            case 4: {
                // presenter.onShowGpsClick(callbackArg_0)
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {





                    presenter.onShowGpsClick(callbackArg_0);
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        za.co.jalravia.consumer.ui.viewModels.SettingsViewModel presenter = mPresenter;

        // Both the email (1) and phone (2) watchers call settingsHaveChanged; the Editable is not
        // used, and nothing happens while presenter is null.
        switch(sourceId) {
            case 1: {
                // presenter.settingsHaveChanged()
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.settingsHaveChanged();
                }
                break;
            }
            case 2: {
                // presenter.settingsHaveChanged()
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {





                    presenter.settingsHaveChanged();
                }
                break;
            }
        }
    }
}
