/*
 * Edits one vehicle notification entry: its email, SMS and push-device channels and its event
 * toggles. It then submits the entry after the user accepts a disclaimer screen. onActivityCreated
 * picks one of three setups: a one-shot car-guard creation mode set through the static setEdit
 * flag, a split-view mode seeded from a parcelled entry in the arguments, or a default mode. Each
 * setup registers LiveData observers that fill mVehicle and rebind through updateUi or
 * updateUiForCreateCarGuard. Saving validates the fields, launches the disclaimer with request
 * code 1, and only an OK result builds the address and sends the update. The add and edit flags
 * set at submit let the observers treat a later emission as a save confirmation.
 */
package za.co.jalravia.consumer.ui.fragments.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import kotlin.Triple;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.api.models.PushDevice;
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.NotificationSettingsVehicle;
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationAddressInfo;
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationEventInfo;
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo;
import za.co.jalravia.consumer.databinding.FragmentEditNotificationBinding;
import za.co.jalravia.consumer.db.roomDatabase.DynamicContentData;
import za.co.jalravia.consumer.domains.Vehicle;
import za.co.jalravia.consumer.enums.NotificationEventType;
import za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback;
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment;
import za.co.jalravia.consumer.ui.viewModels.GeneralNotificationViewModel;
import za.co.jalravia.consumer.utils.AlertDialogUtil;
import za.co.jalravia.consumer.utils.StandardErrorAlertDialog;
import za.co.jalravia.consumer.utils.ValidationUtils;
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker;
import za.co.jalravia.consumer.utils.functionUtils.FunctionName;
import za.co.jalravia.consumer.utils.functionUtils.FunctionState;

/**
 * Acts as the click callback for the data-bound event toggles, and sets itself as that callback
 * each time an entry is bound to the layout.
 */
public class NotificationEditFragment extends BackHandledFragment implements GeneralNotificationEventClickCallback {

    /**
     * Both argument keys must be present for the split-view setup; newInstance writes neither when
     * no notification is given.
     */
    private static final String NOTIFICATION_ARG = "notification_general";
    private static final String NOTIFICATION_VEHICLE_ID_ARG = "notification_vehicle_id";

    /**
     * Scoped to this fragment, so it is created once per fragment instance and shared by all
     * observers registered here.
     */
    private GeneralNotificationViewModel mViewModel;
    private FragmentEditNotificationBinding mBinding;

    /**
     * The entry being edited and bound to the layout. It comes from the arguments or is chosen by
     * updateUi, and it is changed in place by filtering, toggling and submitting.
     */
    private VehicleNotificationInfo mVehicleInfo;
    /**
     * Snapshot of mVehicle's entries, cleared and refilled on every rebind.
     */
    private List<VehicleNotificationInfo> mVehicleInfoList = new ArrayList<>();
    /**
     * Push device descriptions in the same order as mDeviceList; null until the first non-empty
     * device emission, so the picker popup shows nothing before then.
     */
    private List<String> mPushDeviceList;

    /**
     * Working copy of the bound entry's events: toggled by onClick, checked by isSelectedEvent and
     * written back into mVehicleInfo on submit.
     */
    private ArrayList<VehicleNotificationEventInfo> infoList = new ArrayList<>();
    /**
     * Full push device records, replaced wholesale on each non-empty emission; used to map between
     * ids and descriptions in both directions.
     */
    private List<PushDevice> mDeviceList = new ArrayList<>();

    /**
     * Set only by submitNotification. It is true when the fragment has no entry argument, which
     * makes the next settings emission act as a save confirmation that closes the screen.
     */
    private boolean isAddNotification = false;
    /**
     * The opposite of isAddNotification once a submit has happened. Before any submit both flags
     * are false, so the split-view observer ignores plain load emissions.
     */
    private boolean isEditNotification = false;

    /**
     * Filled by setSmartDeviceId from the device whose description matches the push field, and
     * sent in the address object; null when no device matches.
     */
    private String deviceUid;
    private String smartAppId;
    /**
     * Filled with the addresses found on existing entries on each non-add emission. Nothing here
     * clears these lists; they feed the autocomplete adapters in car-guard mode.
     */
    private List<String> mOldEmailList = new ArrayList<>();
    private List<String> mOldPhoneNumberList = new ArrayList<>();
    /**
     * Dynamic content pairs used for event description text. Only the default-mode observer fills
     * it, so in other modes getNotificationDescription returns an empty string.
     */
    private List<DynamicContentData> mNotificationDescriptionList = new ArrayList<>();
    /**
     * In split view this starts as a locally built vehicle holding only the argument id and one
     * entry; after a save it is replaced by the repository result.
     */
    private NotificationSettingsVehicle mVehicle;
    /**
     * Chooses which save path the done menu item runs.
     */
    private boolean saveOnlyCarGuard = false;
    private FunctionChecker functionChecker = new FunctionChecker();
    /**
     * Static, so it is shared by every instance and survives the creation of a new fragment;
     * onActivityCreated reads it and resets it, so it applies to one setup only.
     */
    private static boolean isToCreateCarGuardNotification = false;

    /**
     * With a null notification no arguments are set, so the fragment runs the default mode, or the
     * car-guard mode when the static flag is set. vehicleId must be non-null when a notification
     * is given, because putLong unboxes it.
     */
    public static NotificationEditFragment newInstance(VehicleNotificationInfo notification, Long vehicleId) {
        NotificationEditFragment notificationEditFragment = new NotificationEditFragment();
        if (notification != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(NOTIFICATION_ARG, notification);
            bundle.putLong(NOTIFICATION_VEHICLE_ID_ARG, vehicleId);
            notificationEditFragment.setArguments(bundle);
        }
        return notificationEditFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load starts before any view exists; the observers registered in onActivityCreated
        // receive its results.
        mViewModel = new ViewModelProvider(this).get(GeneralNotificationViewModel.class);
        mViewModel.loadGeneralNotification(getSelectedVehicle().id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Returning here skips every setup and initialize, so no observers or listeners are
        // attached for this view.
        if (getActivity() == null || getSelectedVehicle() == null) {
            return;
        }
        Vehicle vehicle = getSelectedVehicle();
        // Its observer writes the user's email and phone into the fields when the setting requests
        // it. populateDataIfFound can later write the entry's own addresses into the same fields.
        loadAppSettings();
        Bundle bundle = getArguments();
        // The static flag wins over any arguments and is cleared at once, so a later recreation of
        // this fragment falls through to the other branches.
        if(isToCreateCarGuardNotification){
            isToCreateCarGuardNotification = false;
            saveOnlyCarGuard = true;
            setupNotificationsObserversForCreateCarGuard(getSelectedVehicle().id);
        } else if (bundle != null && bundle.containsKey(NOTIFICATION_ARG) && bundle.containsKey(NOTIFICATION_VEHICLE_ID_ARG)) {
            saveOnlyCarGuard = false;
            isToCreateCarGuardNotification = false;
            try {
                // The parcelled entry is wrapped in a one-element list, so updateUi can bind it
                // right away without waiting for the repository; the other vehicle fields stay
                // null.
                mVehicleInfo = bundle.getParcelable(NOTIFICATION_ARG);
                List<VehicleNotificationInfo> infoList = new ArrayList<>();
                infoList.add(mVehicleInfo);
                mVehicle = new NotificationSettingsVehicle(bundle.getLong(NOTIFICATION_VEHICLE_ID_ARG), null, null, null, infoList);
                observerPushDevices();
                setupForSplitView(vehicle.id);
                updateUi();
            } catch (ClassCastException e) {
                setupNotificationsObservers(vehicle.id);
            }
        } else {
            saveOnlyCarGuard = false;
            setupNotificationsObservers(vehicle.id);
        }
        // Runs after every branch, so the listeners are attached and populateDataIfFound sees
        // whatever entry the chosen setup has bound so far.
        initialize();
    }

    /**
     * Validates in a fixed order: email, SMS, push device, then the car-guard switch. Each failure
     * shows a dialog and stops. An unchecked channel has its text discarded; for example, typed
     * text with the email box unchecked becomes null. Unlike initiateSave, this path does not
     * require mVehicle and does not count selected events.
     */
    private void initiateSaveCarGuardNotification(){
        String email = mBinding.contentNotificationEdit.editTextEmail.getText().toString().trim();
        String sms = mBinding.contentNotificationEdit.editTextSms.getText().toString().trim();
        String notification = mBinding.contentNotificationEdit.editTextNotification.getText().toString().trim();
        if (mBinding.contentNotificationEdit.checkBoxEmail.isChecked()) {
            // A checked channel with empty or invalid text blocks the save; "abc" fails
            // validEmailAddress and shows the invalid-email dialog.
            if (TextUtils.isEmpty(email) || !ValidationUtils.validEmailAddress(email)) {
                StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(), getResources().getString(R.string.dialog_heading_invalid_email), getString(R.string.dialog_invalid_email));
                return;
            }
        } else {
            email = null;
        }

        if (mBinding.contentNotificationEdit.checkBoxSms.isChecked()) {
            // The number must pass ValidationUtils.validatePhoneIsRSA; an unchecked box sets sms
            // to null, whatever was typed.
            if (TextUtils.isEmpty(sms) || !ValidationUtils.validatePhoneIsRSA(sms)) {
                StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),getResources().getString(R.string.dialog_heading_invalid_number),getString(R.string.dialog_invalid_number));
                return;
            }
        } else {
            sms = null;
        }

        // This is called before the checkbox test, so the device ids always reflect the current
        // text field, even when push is unchecked; createAddressInfoObject clears them then.
        setSmartDeviceId(notification);
        if (mBinding.contentNotificationEdit.checkBoxNotification.isChecked()) {
            if (TextUtils.isEmpty(notification)) {
                StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),requireContext().getString(R.string.dialog_heading_unable_to_save),requireContext().getString(R.string.dialog_unable_to_save));
                return;
            }
        } else {
            notification = null;
        }
        // The car-guard switch must be on, and at least one channel must be non-empty; each case
        // gets its own message.
        if(mBinding.contentGeneralNotificationEvents.checkBoxCarGuard.isChecked()){
            if (TextUtils.isEmpty(email) && TextUtils.isEmpty(sms) && TextUtils.isEmpty(notification)) {
                StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),requireContext().getString(R.string.dialog_heading_unable_to_save),requireContext().getString(R.string.dialog_unable_to_save));
            } else {
                String disclaimer = mViewModel.getDynamicContentDisclaimerInfo();
                Intent intent = ActivityNotificationDisclaimer.Companion.createInstance(requireContext(), disclaimer);
                // Request code 1 must match the case in onActivityResult; the save itself only
                // continues there.
                startActivityForResult(intent, 1);
            }
        } else {
            StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),requireContext().getString(R.string.dialog_heading_unable_to_save),requireContext().getString(R.string.dialog_unable_to_save_car_guard));
        }
    }

    /**
     * Ignores emissions until a save sets isEditNotification, so the initial load does not
     * overwrite the argument entry. After an edit save, each non-null emission shows the saved
     * toast and rebinds to the repository vehicle.
     */
    private void setupForSplitView(long vehicleId) {
        mViewModel.allGeneralNotification(vehicleId).observe(getViewLifecycleOwner(), notificationSettingsVehicle -> {
            Timber.d("setupForSplitView - %s", isAddNotification);
            if (notificationSettingsVehicle != null) {
                if (isEditNotification && !isAddNotification) {
                    Toast.makeText(requireContext(), getString(R.string.notification_saved), Toast.LENGTH_SHORT).show();
                    mVehicle = notificationSettingsVehicle;
                    updateUi();
                }
            }
        });
    }

    /**
     * Default mode. Before a save, each emission collects known addresses and rebinds. After an
     * add save, the next non-null emission is taken as confirmation.
     */
    private void setupNotificationsObservers(long vehicleId) {
        mViewModel.allGeneralNotification(vehicleId).observe(getViewLifecycleOwner(), notificationSettingsVehicle -> {
            if (notificationSettingsVehicle != null) {
                // isAddNotification is only true after submitNotification ran without an entry
                // argument, so this branch closes the screen through the activity's back handling.
                if (isAddNotification) {
                    mBinding.setIsLoading(false);
                    if (getActivity() != null) {
                        Toast.makeText(requireContext(), getString(R.string.notification_saved), Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                    }
                } else {
                    mVehicle = notificationSettingsVehicle;
                    if (mVehicle.getValues() != null) {
                        for (VehicleNotificationInfo info : mVehicle.getValues()) {
                            if (info.getTo() != null) {
                                if (!TextUtils.isEmpty(info.getTo().getEmail())) {
                                    mOldEmailList.add(info.getTo().getEmail());
                                }
                                if (!TextUtils.isEmpty(info.getTo().getPhone())) {
                                    mOldPhoneNumberList.add(info.getTo().getPhone());
                                }
                            }
                        }
                    }
                    updateUi();
                }
            }
        });

        // The descriptions are only read when filterNotificationEventList runs, so text already
        // shown changes only on the next rebind.
        mViewModel.getNotificationDescription().observe(getViewLifecycleOwner(), dynamicContent -> {
            if(dynamicContent != null){
                mNotificationDescriptionList = dynamicContent.getData();
            }
        });
        observerPushDevices();
    }

    /**
     * Same flow as the default setup, but it rebinds through updateUiForCreateCarGuard and
     * registers no description observer.
     */
    private void setupNotificationsObserversForCreateCarGuard(long vehicleId){
        mViewModel.allGeneralNotification(vehicleId).observe(getViewLifecycleOwner(), notificationSettingsVehicle -> {
            if (notificationSettingsVehicle != null) {
                if (isAddNotification) {
                    mBinding.setIsLoading(false);
                    if (getActivity() != null) {
                        Toast.makeText(requireContext(), getString(R.string.notification_saved), Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                    }
                } else {
                    mVehicle = notificationSettingsVehicle;
                    if(mVehicle.getValues() != null){
                        for(VehicleNotificationInfo info : mVehicle.getValues()){
                            if(info.getTo() != null){
                                if(!TextUtils.isEmpty(info.getTo().getEmail())){
                                    mOldEmailList.add(info.getTo().getEmail());
                                }
                                if(!TextUtils.isEmpty(info.getTo().getPhone())){
                                    mOldPhoneNumberList.add(info.getTo().getPhone());
                                }
                            }
                        }
                    }
                    updateUiForCreateCarGuard();
                }
            }
        });
        // This device observer also reveals the car-guard layout and hides the rest on each
        // emission.
        observerPushDevicesForCreateCarGuard();
    }

    private void loadAppSettings() {
        // Observed with the view lifecycle, so it stops when the view is destroyed.
        mViewModel.getAppSettings().observe(getViewLifecycleOwner(), appSettings -> {
            if (appSettings != null) {
                if (appSettings.getUseDetailsForAllNotifications()) {
                    mBinding.contentNotificationEdit.editTextEmail.setText(appSettings.getUserEmail());
                    mBinding.contentNotificationEdit.editTextSms.setText(appSettings.getUserPhoneNumber());
                }
            }
        });
    }

    private void createCarGuardNotificationDefaultUISetup(){
        mBinding.contentGeneralNotificationEvents.carGuardLayout.setVisibility(View.VISIBLE);
    }

    private void observerPushDevices() {
        mViewModel.allPushDevice().observe(getViewLifecycleOwner(), pushDevices -> {
            // A null or empty device list is ignored, so the previous devices and picker entries
            // stay in place.
            if (pushDevices != null && pushDevices.size() != 0) {
                mDeviceList.clear();
                mDeviceList.addAll(pushDevices);
                // The picker names are rebuilt first. populateDataIfFound then runs again, because
                // a push device name can only be resolved once mDeviceList is filled.
                getDevice(pushDevices);
                populateDataIfFound();
            }
        });

        // Each repository error message is shown as a short toast.
        mViewModel.getRepositoryError().observe(getViewLifecycleOwner(), errorMessage -> Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show());
    }

    private void observerPushDevicesForCreateCarGuard() {
        mViewModel.allPushDevice().observe(getViewLifecycleOwner(), pushDevices -> {
            if (pushDevices != null && pushDevices.size() != 0) {
                mDeviceList.clear();
                mDeviceList.addAll(pushDevices);
                getDevice(pushDevices);
                populateDataIfFound();
                // Runs after populateDataIfFound on every emission, so layouts revealed by
                // filtering are hidden again and only the car-guard row stays visible.
                createCarGuardNotificationDefaultUISetup();
                hideIrrelevantNotifications();
                hideInformationButton();
            }
        });

        mViewModel.getRepositoryError().observe(getViewLifecycleOwner(), errorMessage -> Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called and add the done item.
        setHasOptionsMenu(true);
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_notification, container, false);
        // Lets the binding follow LiveData values it is bound to.
        mBinding.setLifecycleOwner(this);

        return mBinding.getRoot();
    }

    private void initialize() {
        if (getActivity() == null) {
            return;
        }

        // The three inputs start hidden and are shown only through the checkbox listeners below.
        mBinding.contentNotificationEdit.inputLayoutNotification.setVisibility(View.GONE);
        mBinding.contentNotificationEdit.inputLayoutEmail.setVisibility(View.GONE);
        mBinding.contentNotificationEdit.inputLayoutSms.setVisibility(View.GONE);
        // These listeners are attached before populateDataIfFound runs, so its setChecked(true)
        // calls also reveal the matching input fields.
        mBinding.contentNotificationEdit.checkBoxEmail.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mBinding.contentNotificationEdit.inputLayoutEmail.setVisibility(View.VISIBLE);
            } else {
                mBinding.contentNotificationEdit.inputLayoutEmail.setVisibility(View.GONE);
            }
        });
        mBinding.contentNotificationEdit.checkBoxSms.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mBinding.contentNotificationEdit.inputLayoutSms.setVisibility(View.VISIBLE);
            } else {
                mBinding.contentNotificationEdit.inputLayoutSms.setVisibility(View.GONE);
            }
        });
        mBinding.contentNotificationEdit.checkBoxNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mBinding.contentNotificationEdit.inputLayoutNotification.setVisibility(View.VISIBLE);
            } else {
                mBinding.contentNotificationEdit.inputLayoutNotification.setVisibility(View.GONE);
            }
        });

        // The push field works as a picker: clicking it removes focusability from the other
        // fields, hides the keyboard and opens the device menu.
        mBinding.contentNotificationEdit.editTextNotification.setOnClickListener(v -> {
            mBinding.contentNotificationEdit.editTextEmail.setFocusable(false);
            mBinding.contentNotificationEdit.editTextSms.setFocusable(false);
            if (getActivity() != null) {
                hideKeyboard(getActivity());
            }
            showPopupMenu(v);
        });

        // Restores touch focusability removed by the push field click; returning false lets the
        // normal touch handling continue.
        mBinding.contentNotificationEdit.editTextEmail.setOnTouchListener((v, event) -> {
            mBinding.contentNotificationEdit.editTextEmail.setFocusableInTouchMode(true);
            return false;
        });

        mBinding.contentNotificationEdit.editTextSms.setOnTouchListener((v, event) -> {
            mBinding.contentNotificationEdit.editTextSms.setFocusableInTouchMode(true);
            return false;
        });

        // Toggles the entry's info flag only when it is non-null, then rebinds through updateUi so
        // the layout reflects it.
        mBinding.btnInformation.setOnClickListener(v -> {
            if (mVehicleInfo != null && mVehicleInfo.getShowInfo() != null) {
                if (mVehicleInfo.getShowInfo()) {
                    mVehicleInfo.setShowInfo(false);
                } else {
                    mVehicleInfo.setShowInfo(true);
                }
                updateUi();
            }
        });
        // Called here and again after each non-empty device emission.
        populateDataIfFound();
    }

    /**
     * With no entry, all three channels are unchecked and hidden. With an entry, only non-empty
     * values are filled and checked; empty ones leave the current checkbox state as it is.
     */
    private void populateDataIfFound() {
        if (mVehicleInfo == null) {
            mBinding.contentNotificationEdit.checkBoxEmail.setChecked(false);
            mBinding.contentNotificationEdit.inputLayoutEmail.setVisibility(View.GONE);
            mBinding.contentNotificationEdit.checkBoxSms.setChecked(false);
            mBinding.contentNotificationEdit.inputLayoutSms.setVisibility(View.GONE);
            mBinding.contentNotificationEdit.checkBoxNotification.setChecked(false);
            mBinding.contentNotificationEdit.inputLayoutNotification.setVisibility(View.GONE);
        } else {
            VehicleNotificationAddressInfo toInfo = mVehicleInfo.getTo();
            if (toInfo != null) {
                String email = toInfo.getEmail();
                if (!TextUtils.isEmpty(email)) {
                    mBinding.contentNotificationEdit.editTextEmail.setText(email);
                    mBinding.contentNotificationEdit.checkBoxEmail.setChecked(true);
                }
                String sms = toInfo.getPhone();
                if (!TextUtils.isEmpty(sms)) {
                    mBinding.contentNotificationEdit.editTextSms.setText(sms);
                    mBinding.contentNotificationEdit.checkBoxSms.setChecked(true);
                }
                // Returns an empty string until devices have loaded, so the push box is only
                // checked on a later call.
                String notification = getNotificationDeviceName(toInfo.getDeviceUid(), toInfo.getSmartAppId());
                if (!TextUtils.isEmpty(notification)) {
                    mBinding.contentNotificationEdit.editTextNotification.setText(notification);
                    mBinding.contentNotificationEdit.checkBoxNotification.setChecked(true);
                }
            }
        }
    }

    /**
     * Returns the description of the first device whose uid and app id both match, ignoring case.
     * It returns an empty string when the device list is empty, either id is empty, or nothing
     * matches; for example, ids "abc"/"x" match a device with "ABC"/"X".
     */
    private String getNotificationDeviceName(String deviceId, String deviceSmartApp) {
        String deviceName = "";

        if (!mDeviceList.isEmpty() && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceSmartApp)) {
            for (PushDevice deviceInfo : mDeviceList) {
                String uuid = deviceInfo.getDeviceUid();
                String smartApp = deviceInfo.getSmartAppId();
                if (deviceId.equalsIgnoreCase(uuid) && deviceSmartApp.equalsIgnoreCase(smartApp)) {
                    deviceName = deviceInfo.getDescription();
                    break;
                }
            }
        }
        return deviceName;
    }

    /**
     * Does nothing without an activity or before device names exist. The chosen title is written
     * into the push field as text; setSmartDeviceId later maps it back to ids.
     */
    private void showPopupMenu(View v) {
        if (getActivity() != null) {
            if (mPushDeviceList != null && !mPushDeviceList.isEmpty()) {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                for (String str : mPushDeviceList) {
                    popup.getMenu().add(str);
                }
                popup.setGravity(8388615);
                popup.show();
                popup.setOnMenuItemClickListener(item -> {
                    mBinding.contentNotificationEdit.editTextNotification.setText(item.getTitle());
                    return false;
                });
            }
        }
    }


    /**
     * Uses the fragment root's window token, and falls back to the token of a new, unattached View
     * when the fragment has no view.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (getView() == null) {
            inputMethodManager.hideSoftInputFromWindow(new View(activity).getWindowToken(), 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * This method is called again on every emission of the settings observers, and each call
     * replaces the contents of mVehicleInfoList with the vehicle's current values.
     */
    private void updateUi() {
        // Clears the loading indicator on every rebind, including one that binds nothing.
        mBinding.setIsLoading(false);
        if (mVehicle != null) {
            mVehicleInfoList.clear();
            if (mVehicle.getValues() != null) {
                mVehicleInfoList.addAll(mVehicle.getValues());
            }

            // pick the first notification without an address
            if (!mVehicleInfoList.isEmpty()) {
                boolean isEmptyAddInfo = false;
                for (VehicleNotificationInfo info : mVehicleInfoList) {
                    // The flag keeps the first entry without an address and ignores later ones.
                    // For entries [A(to set), B(no to), C(no to)], B is chosen; this also replaces
                    // an entry taken from the arguments.
                    if (info.getTo() == null && !isEmptyAddInfo) {
                        mVehicleInfo = info;
                        isEmptyAddInfo = true;
                    }
                }
            }
            // Filtering runs before binding so only enabled events are bound. infoList then copies
            // the filtered events, replacing its old contents.
            if (mVehicleInfo != null) {
                filterNotificationEventList();
                mBinding.setEventCallback(this);
                mBinding.setData(mVehicleInfo);
                if (mVehicleInfo.getEvents() != null) {
                    infoList.clear();
                    infoList.addAll(mVehicleInfo.getEvents());
                }
            } else if (!mVehicleInfoList.isEmpty() && (getArguments() == null || !getArguments().containsKey(NOTIFICATION_ARG))) {
                mVehicleInfo = mVehicleInfoList.get(0);
                filterNotificationEventList();
                infoList.addAll(getDefaultList(mVehicleInfo));
                mBinding.setEventCallback(this);
                mBinding.setData(mVehicleInfo);
            }
        }
    }

    /**
     * Same entry choice as updateUi, but it uses the car-guard filter, hides every non-car-guard
     * row and the info button, and attaches autocomplete adapters for known addresses.
     */
    private void updateUiForCreateCarGuard(){
        mBinding.setIsLoading(false);
        if (mVehicle != null) {
            mVehicleInfoList.clear();
            if (mVehicle.getValues() != null) {
                mVehicleInfoList.addAll(mVehicle.getValues());
            }
            
            if(!mVehicleInfoList.isEmpty()){
                boolean isEmptyAddInfo = false;
                for(VehicleNotificationInfo info : mVehicleInfoList){
                    if(info.getTo() == null && !isEmptyAddInfo){
                        mVehicleInfo = info;
                        isEmptyAddInfo = true;
                    }
                }
            }

            if(mVehicleInfo != null) {
                filterNotificationEventListForCreateCarGuard();
                mBinding.setEventCallback(this);
                mBinding.setData(mVehicleInfo);
                if (mVehicleInfo.getEvents() != null) {
                    infoList.clear();
                    infoList.addAll(mVehicleInfo.getEvents());
                }
            } else if (!mVehicleInfoList.isEmpty() && (getArguments() == null || !getArguments().containsKey(NOTIFICATION_ARG))){
                mVehicleInfo = mVehicleInfoList.get(0);
                // This fallback uses the regular filter, which also sets description text.
                filterNotificationEventList();
                infoList.addAll(getDefaultList(mVehicleInfo));
                mBinding.setEventCallback(this);
                mBinding.setData(mVehicleInfo);
            }
            // Runs after filtering, so rows the filter revealed are hidden again; carGuardLayout
            // is not in the hide list and stays as the filter left it.
            hideIrrelevantNotifications();
            hideInformationButton();
        }

        if(getActivity() != null) {
            // The adapters wrap the collected address lists, offering previously used emails and
            // numbers as suggestions.
            ArrayAdapter<String> emailAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, mOldEmailList);
            mBinding.contentNotificationEdit.editTextEmail.setAdapter(emailAdapter);

            ArrayAdapter<String> phoneAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, mOldPhoneNumberList);
            mBinding.contentNotificationEdit.editTextSms.setAdapter(phoneAdapter);
        }
    }

    /**
     * Hides all 22 event rows that the mapping below covers, except carGuardLayout.
     */
    private void hideIrrelevantNotifications(){
        mBinding.contentGeneralNotificationEvents.driverAlertLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.harshBreaksLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.ignitionLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.motionAlertLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.myPlacesLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.noGoPlacesLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.outsideWorkingHoursLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.overSpeedLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.roadOverSpeedLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.routeViolateLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.mainBatteryDisconnectLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.towNotifyLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.vehiclePositionRequestSmsLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.restPhoneCallLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.potholeWarningLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.intruderAlertLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.incidentNotificationLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.highRiskSmsLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.highRiskPhoneCallLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.goPlacesLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.carGuardSmsLayout.setVisibility(View.GONE);
        mBinding.contentGeneralNotificationEvents.borderLayout.setVisibility(View.GONE);
    }

    private void hideInformationButton(){
        mBinding.btnInformation.setVisibility(View.GONE);
    }

    /**
     * Maps an event type to its function key, row container and description view. Any type not
     * listed returns null; the callers' per-event catch then drops that event.
     */
    private Triple<FunctionName, LinearLayout, TextView> mapNotificationEventTypeToFunctionName(NotificationEventType notificationEventType){
        switch (notificationEventType){
            case BORDER:
                return new Triple<>(FunctionName.NOTIFICATIONS_BORDER, mBinding.contentGeneralNotificationEvents.borderLayout, mBinding.contentGeneralNotificationEvents.textViewBorderDescription);
            case CAR_GUARD_SMS:
                return new Triple<>(FunctionName.NOTIFICATIONS_CAR_GUARD_SMS, mBinding.contentGeneralNotificationEvents.carGuardSmsLayout, mBinding.contentGeneralNotificationEvents.textViewCarGuardSmsDescription);
            case GO_PLACES:
                return new Triple<>(FunctionName.NOTIFICATIONS_GO_PLACES, mBinding.contentGeneralNotificationEvents.goPlacesLayout, mBinding.contentGeneralNotificationEvents.textViewGoPlacesDescription);
            case HIGH_RISK_PHONE_CALL:
                return new Triple<>(FunctionName.NOTIFICATIONS_HIGH_RISK_PHONE_CALL, mBinding.contentGeneralNotificationEvents.highRiskPhoneCallLayout, mBinding.contentGeneralNotificationEvents.textViewHighRiskPhoneCallDescription);
            case HIGH_RISK_SMS:
                return new Triple<>(FunctionName.NOTIFICATIONS_HIGH_RISK_SMS, mBinding.contentGeneralNotificationEvents.highRiskSmsLayout, mBinding.contentGeneralNotificationEvents.textViewHighRiskSmsDescription);
            case INCIDENT_NOTIFICATIONS:
                return new Triple<>(FunctionName.NOTIFICATIONS_INCIDENT_NOTIFICATIONS, mBinding.contentGeneralNotificationEvents.incidentNotificationLayout, mBinding.contentGeneralNotificationEvents.textViewIncidentNotificationsDescription);
            case INTRUDER_ALERT:
                return new Triple<>(FunctionName.NOTIFICATIONS_INTRUDER_ALERT, mBinding.contentGeneralNotificationEvents.intruderAlertLayout, mBinding.contentGeneralNotificationEvents.textViewIntruderAlertDescription);
            case MAIN_BATTERY:
                return new Triple<>(FunctionName.NOTIFICATIONS_MAIN_BATTERY_DISCONNECT, mBinding.contentGeneralNotificationEvents.mainBatteryDisconnectLayout, mBinding.contentGeneralNotificationEvents.textViewMainBatteryDisconnectDescription);
            case OUTSIDE_WORKING_HOURS:
                return new Triple<>(FunctionName.NOTIFICATIONS_OUTSIDE_WORKING_HOURS, mBinding.contentGeneralNotificationEvents.outsideWorkingHoursLayout, mBinding.contentGeneralNotificationEvents.textViewOutsideWorkingHoursDescription);
            case POTHOLE_WARNING:
                return new Triple<>(FunctionName.NOTIFICATIONS_POTHOLE_WARNING, mBinding.contentGeneralNotificationEvents.potholeWarningLayout, mBinding.contentGeneralNotificationEvents.textViewPotholeWarningDescription);
            case REST_PHONE_CALL:
                return new Triple<>(FunctionName.NOTIFICATIONS_REST_PHONE_CALL, mBinding.contentGeneralNotificationEvents.restPhoneCallLayout, mBinding.contentGeneralNotificationEvents.textViewRestPhoneCallDescription);
            case ROUTE_VIOLATE:
                return new Triple<>(FunctionName.NOTIFICATIONS_ROUTE_VIOLATE, mBinding.contentGeneralNotificationEvents.routeViolateLayout, mBinding.contentGeneralNotificationEvents.textViewRouteViolateDescription);
            case VEHICLE_POSITION_REQUEST_SMS:
                return new Triple<>(FunctionName.NOTIFICATIONS_VEHICLE_POSITION_REQUEST_SMS, mBinding.contentGeneralNotificationEvents.vehiclePositionRequestSmsLayout, mBinding.contentGeneralNotificationEvents.textViewVehiclePositionRequestSmsDescription);
            case DRIVER_ALERT:
                return new Triple<>(FunctionName.NOTIFICATIONS_DRIVER_ALERT, mBinding.contentGeneralNotificationEvents.driverAlertLayout, mBinding.contentGeneralNotificationEvents.textViewDriverAlertDescription);
            case HARSH_BRAKE:
                return new Triple<>(FunctionName.NOTIFICATIONS_HARSH_BRAKE, mBinding.contentGeneralNotificationEvents.harshBreaksLayout, mBinding.contentGeneralNotificationEvents.textViewHarshBreakDescription);
            case MOTION_ALERT:
                return new Triple<>(FunctionName.NOTIFICATIONS_MOTION_ALERT, mBinding.contentGeneralNotificationEvents.motionAlertLayout, mBinding.contentGeneralNotificationEvents.textViewMotionAlertDescription);
            case IGNITION:
                return new Triple<>(FunctionName.NOTIFICATIONS_IGNITION, mBinding.contentGeneralNotificationEvents.ignitionLayout, mBinding.contentGeneralNotificationEvents.textViewIgnitionDescription);
            case MY_PLACES:
                return new Triple<>(FunctionName.NOTIFICATIONS_MY_PLACES, mBinding.contentGeneralNotificationEvents.myPlacesLayout, mBinding.contentGeneralNotificationEvents.textViewMyPlacesDescription);
            case NO_GO_PLACES:
                return new Triple<>(FunctionName.NOTIFICATIONS_NO_GO_PLACES, mBinding.contentGeneralNotificationEvents.noGoPlacesLayout, mBinding.contentGeneralNotificationEvents.textViewNoGoPlacesDescription);
            case OVER_SPEED:
                return new Triple<>(FunctionName.NOTIFICATIONS_OVER_SPEED, mBinding.contentGeneralNotificationEvents.overSpeedLayout, mBinding.contentGeneralNotificationEvents.textViewOverSpeedDescription);
            case ROAD_OVER_SPEED:
                return new Triple<>(FunctionName.NOTIFICATIONS_ROAD_OVER_SPEED, mBinding.contentGeneralNotificationEvents.roadOverSpeedLayout, mBinding.contentGeneralNotificationEvents.textViewRoadOverSpeedDescription);
            case TOW_NOTIFY:
                return new Triple<>(FunctionName.NOTIFICATIONS_TOW_NOTIFY, mBinding.contentGeneralNotificationEvents.towNotifyLayout, mBinding.contentGeneralNotificationEvents.textViewTowNotifyDescription);
            case CAR_GUARD:
                return new Triple<>(FunctionName.NOTIFICATIONS_CAR_GUARD_SLIDER, mBinding.contentGeneralNotificationEvents.carGuardLayout, mBinding.contentGeneralNotificationEvents.textViewCarGuardDescription);
        }

        return null;
    }

    /**
     * Keeps only events whose function state is ENABLED, shows their rows with description text,
     * hides the rest and replaces the entry's events. For example, [IGNITION enabled, BORDER
     * disabled] leaves [IGNITION], shows ignitionLayout and hides borderLayout.
     */
    private void filterNotificationEventList() {
        try {
            ArrayList<VehicleNotificationEventInfo> events = new ArrayList<>();
            // The vehicle id is turned into an Integer through its string form for the
            // function-state lookup.
            Hashtable<FunctionName, FunctionState> functionNames = getNotificationFunctionNames(Integer.valueOf(mVehicle.getVehicleId().toString()));

            for (VehicleNotificationEventInfo info : mVehicleInfo.getEvents()) {
                try {
                    // Names that resolve to no type are dropped from the result without changing
                    // any row.
                    NotificationEventType notificationType = NotificationEventType.Companion.getNotificationEventTypeFromString(info.getName());

                    if (notificationType != null){
                        Triple<FunctionName, LinearLayout, TextView> pair = mapNotificationEventTypeToFunctionName(notificationType);

                        // A missing key returns null, which is not ENABLED, so that event is
                        // hidden and dropped.
                        if(functionNames.get(pair.getFirst()) == FunctionState.ENABLED){
                            events.add(info);
                            pair.getSecond().setVisibility(View.VISIBLE);
                            pair.getThird().setText(getNotificationDescription(notificationType.getTypeName()));
                        } else {
                            pair.getSecond().setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e){
                    Timber.d(e);
                }
            }

            mVehicleInfo.setEvents(events);
        } catch (NullPointerException e){
            Timber.e(e);
        }
    }

    /**
     * Linear search by exact key; returns an empty string when nothing matches or the list is
     * empty.
     */
    private String getNotificationDescription(String key) {
        for (DynamicContentData data : mNotificationDescriptionList) {
            if (data.getKey().equals(key)) {
                return data.getValue();
            }
        }
        return "";
    }

    /**
     * Car-guard variant: it takes the id from the selected vehicle, skips when there is no entry
     * or no events, and sets no description text.
     */
    private void filterNotificationEventListForCreateCarGuard(){
        try {
            ArrayList<VehicleNotificationEventInfo> events = new ArrayList<>();
            Hashtable<FunctionName, FunctionState> functionNames = getNotificationFunctionNames(Integer.valueOf(String.valueOf(getSelectedVehicle().id)));
            if(mVehicleInfo != null && mVehicleInfo.getEvents() != null) {
                for (VehicleNotificationEventInfo info : mVehicleInfo.getEvents()) {
                    try {
                        NotificationEventType notificationType = NotificationEventType.Companion.getNotificationEventTypeFromString(info.getName());
                        if (notificationType != null) {
                            Triple<FunctionName, LinearLayout, TextView> pair = mapNotificationEventTypeToFunctionName(notificationType);
                            if (functionNames.get(pair.getFirst()) == FunctionState.ENABLED) {
                                events.add(info);
                                pair.getSecond().setVisibility(View.VISIBLE);
                            } else {
                                pair.getSecond().setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                mVehicleInfo.setEvents(events);
            }
        } catch (NullPointerException e){
            Timber.e(e);
        }
    }

    @Override
    public void onClick(VehicleNotificationInfo info, String eventName) {
        if (!infoList.isEmpty()) {
            for (VehicleNotificationEventInfo eventInfo : infoList) {
                if (eventInfo.getName().equalsIgnoreCase(eventName)) {
                    eventInfo.setValue(!eventInfo.getValue());
                    showAlertMessageForSelectedEvent(eventInfo);
                }
            }
        }
        if (mVehicleInfo != null) {
            mVehicleInfo.setEvents(infoList);
            mBinding.setData(mVehicleInfo);
        }
    }

    //No Go, My places & Go places Show Alert Message
    private void showAlertMessageForSelectedEvent(VehicleNotificationEventInfo info) {
        // Switching an event off never shows an alert.
        if (!info.getValue()) {
            return;
        }

        NotificationEventType notificationType = NotificationEventType.Companion.getNotificationEventTypeFromString(info.getName());

        // Only the three place types show a message; every other type falls through silently.
        switch (notificationType) {
            case NO_GO_PLACES:
                showAlertMessage(getResources().getString(R.string.no_go_places_alert_message));
                break;
            case MY_PLACES:
                showAlertMessage(getResources().getString(R.string.my_places_alert_message));
                break;
            case GO_PLACES:
                showAlertMessage(getResources().getString(R.string.go_places_alert_message));
                break;
        }
    }

    private void showAlertMessage(String message) {
        // Shown with an empty title.
        AlertDialogUtil.showMessage("", message, getActivity());
    }

    /**
     * Rebuilt from scratch on each emission, so picker names stay in step with mDeviceList.
     */
    private void getDevice(List<PushDevice> list) {
        mPushDeviceList = new ArrayList<>();
        for (PushDevice info : list) {
            mPushDeviceList.add(info.getDescription());
        }
    }

    //To count the user selected item
    private boolean isSelectedEvent(List<VehicleNotificationEventInfo> infoList) {
        // Counts the enabled events. Zero shows the unable-to-save dialog, and more than 12 shows
        // a toast; both return false. For example, 3 enabled returns true and 13 returns false.
        int count = 0;
        boolean isSelected = false;
        for (VehicleNotificationEventInfo info : infoList) {
            if (info.getValue()) {
                count++;
                isSelected = true;
            }
        }
        if (!isSelected) {
            StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),requireContext().getString(R.string.dialog_heading_unable_to_save),requireContext().getString(R.string.dialog_unable_to_save));
            return false;
        }
        if (count > 12) {
            Toast.makeText(getActivity(), "Notification Event must not be greater than 12.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return isSelected;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The edit menu supplies the done item handled below.
        inflater.inflate(R.menu.edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes by mode and still passes every item to the superclass, whose result is returned.
        if (item.getItemId() == R.id.done) {
            if(saveOnlyCarGuard){
                initiateSaveCarGuardNotification();
            } else {
                initiateSave();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requires a bound vehicle with an id; otherwise the tap does nothing. It uses the same
     * channel checks as the car-guard path, then needs at least one channel and between 1 and 12
     * selected events.
     */
    private void initiateSave() {
        if (getActivity() == null || mVehicle == null || mVehicle.getVehicleId() == null) {
            return;
        }
        String email = mBinding.contentNotificationEdit.editTextEmail.getText().toString().trim();
        String sms = mBinding.contentNotificationEdit.editTextSms.getText().toString().trim();
        String notification = mBinding.contentNotificationEdit.editTextNotification.getText().toString().trim();
        if (mBinding.contentNotificationEdit.checkBoxEmail.isChecked()) {
            if (TextUtils.isEmpty(email) || !ValidationUtils.validEmailAddress(email)) {
                StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),getResources().getString(R.string.dialog_heading_invalid_email),getString(R.string.dialog_invalid_email));
                return;
            }
        } else {
            email = null;
        }

        if (mBinding.contentNotificationEdit.checkBoxSms.isChecked()) {
            if (TextUtils.isEmpty(sms) || !ValidationUtils.validatePhoneIsRSA(sms)) {
                StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),getResources().getString(R.string.dialog_heading_invalid_number),getString(R.string.dialog_invalid_number));
                return;
            }
        } else {
            sms = null;
        }

        setSmartDeviceId(notification);
        if (mBinding.contentNotificationEdit.checkBoxNotification.isChecked()) {
            if (TextUtils.isEmpty(notification)) {
                StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),requireContext().getString(R.string.dialog_heading_unable_to_save),requireContext().getString(R.string.dialog_unable_to_save));
                return;
            }
        } else {
            notification = null;
        }

        // An empty text here means either an unchecked channel or a blank one that validation
        // already let through.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(sms) && TextUtils.isEmpty(notification)) {
            StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),requireContext().getString(R.string.dialog_heading_unable_to_save),requireContext().getString(R.string.dialog_unable_to_save));
        } else if (isSelectedEvent(infoList)) {
            String disclaimer = mViewModel.getDynamicContentDisclaimerInfo();
            Intent intent = ActivityNotificationDisclaimer.Companion.createInstance(requireContext(), disclaimer);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled here; a cancelled or other result drops the save without
        // a message.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The address is rebuilt from the fields as they are when the disclaimer
                    // returns, not as they were at validation.
                    submitNotification(createAddressInfoObject());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes the toggled events and the address into the entry and marks the save as add or edit
     * by whether an entry argument exists. The settings observers then react to the next emission.
     */
    private void submitNotification(VehicleNotificationAddressInfo addressInfo) {
        if (mVehicleInfo != null) {
            mVehicleInfo.setEvents(infoList);
            mVehicleInfo.setTo(addressInfo);
            isAddNotification = getArguments() == null || !getArguments().containsKey(NOTIFICATION_ARG);
            isEditNotification = !isAddNotification;
            mBinding.setIsLoading(true);
            //update notification settings
            if (mVehicle != null && mVehicle.getVehicleId() != null) {
                mVehicleInfo.setTimeZoneBias(120);
                mVehicleInfo.setLocaleDbTimeZoneId(51);
                // Each submit registers a new observer on the returned LiveData, and any value it
                // emits only clears the loading indicator.
                mViewModel.updateDeleteNotification(mVehicle.getVehicleId(), mVehicleInfo)
                    .observe(getViewLifecycleOwner(), aBoolean -> mBinding.setIsLoading(false));
            } else {
                mBinding.setIsLoading(false);
                // Both dialogs use fixed English text rather than string resources.
                StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),"No Vehicle Selected","Unable to retrieve vehicle data");
            }
        } else {
            StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(),"No Vehicle Selected","Unable to retrieve vehicle data");
        }
    }

    /**
     * Reads the fields again and sends null for each unchecked channel. When push is checked, the
     * device ids are resolved from the field text.
     */
    private VehicleNotificationAddressInfo createAddressInfoObject() {
        String userEmail = null;
        if (mBinding.contentNotificationEdit.checkBoxEmail.isChecked()) {
            userEmail = mBinding.contentNotificationEdit.editTextEmail.getText().toString().trim();
        }

        String userSms = null;
        if (mBinding.contentNotificationEdit.checkBoxSms.isChecked()) {
            userSms = mBinding.contentNotificationEdit.editTextSms.getText().toString().trim();
        }

        // When push is unchecked, both ids are cleared so no push device is sent.
        if (mBinding.contentNotificationEdit.checkBoxNotification.isChecked()) {
            String selectedDevice = mBinding.contentNotificationEdit.editTextNotification.getText().toString().trim();
            setSmartDeviceId(selectedDevice);
        } else {
            smartAppId = null;
            deviceUid = null;
        }
        return new VehicleNotificationAddressInfo(userSms, userEmail, smartAppId, deviceUid, false);
    }

    /**
     * Both ids are reset first, and the loop does not stop, so the last device whose description
     * matches, ignoring case, wins. For two devices named "Phone", the second device's ids are
     * used; with no match or a null name, both stay null.
     */
    private void setSmartDeviceId(String deviceName) {
        smartAppId = null;
        deviceUid = null;

        for (PushDevice deviceInfo : mDeviceList) {
            if (deviceInfo.getDescription().equalsIgnoreCase(deviceName)) {
                smartAppId = deviceInfo.getSmartAppId();
                deviceUid = deviceInfo.getDeviceUid();
            }
        }
    }

    /**
     * Must be called before the next fragment's onActivityCreated, which reads the value once and
     * resets it.
     */
    public static void setEdit(boolean isToCreate){
        isToCreateCarGuardNotification = isToCreate;
    }

    /**
     * Fetches the state of every notification function for this vehicle from FunctionChecker,
     * using the current activity as context.
     */
    private Hashtable<FunctionName, FunctionState>  getNotificationFunctionNames(Integer vehicleId){
        return functionChecker.getAllFunctionStates(getActivity(),vehicleId, FunctionName.Companion.getNotificationsFunctionNames());
    }

    /**
     * Sets each event's value to false in place, so the entry's own event objects are changed, not
     * copies. Returns an empty list for null or empty events.
     */
    private List<VehicleNotificationEventInfo> getDefaultList(VehicleNotificationInfo mVehicleInfo) {
        List<VehicleNotificationEventInfo> eventInfoList = new ArrayList<>();
        List<VehicleNotificationEventInfo> infoList = mVehicleInfo.getEvents();
        if (infoList != null && !infoList.isEmpty()) {
            for (VehicleNotificationEventInfo eventInfo : infoList) {
                eventInfo.setValue(false);
                eventInfoList.add(eventInfo);
            }
        }
        return eventInfoList;
    }
}
