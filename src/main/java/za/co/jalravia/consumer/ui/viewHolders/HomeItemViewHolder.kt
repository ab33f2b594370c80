/*
 * Binds one vehicle row of the home list: alias, registration, location text, last-update age,
 * avatar, product name, an incident banner and a Car Guard switch with its footer. bindData stores
 * the vehicle in this holder's fields and then calls the view setters, the avatar loaders and the
 * Car Guard helpers, which read those fields. When the user toggles the switch,
 * switchChangeCallback runs. For activation it checks the ignition, then checkOtherNotifications
 * looks for Car Guard notifications, then checkVehicleStatus checks the ignition again and calls
 * the repository, each step launched in the Home fragment's lifecycleScope. Static sets and maps
 * in CarGuardStateSyncHelper, plus MainActivity.firstVehicleIncidentFound, are shared with other
 * screens and are read and cleared during binding.
 */
package za.co.jalravia.consumer.ui.viewHolders

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.enums.CarGuardStates
import za.co.jalravia.consumer.api.helpers.CarGuardStateSyncHelper
import za.co.jalravia.consumer.api.helpers.CarguardVisibilityHelper
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.VehicleNotificationSettingsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.getNotificationsWithCarGuard
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfoResponse
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleStatuses.VehicleStatusesAPI
import za.co.jalravia.consumer.db.repo.VehicleAvatarRepository
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository
import za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers.GpsDisplayFormat
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.extensions.isAvailable
import za.co.jalravia.consumer.ui.content.IncidentInfoAction
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.utils.DateUtil
import za.co.jalravia.consumer.utils.StringUtil
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState

/**
 * Holds the views of one vehicle row. The context gives strings, dialogs and the singleton
 * repositories, and home gives lifecycleScope, viewLifecycleOwner and openNotificationScreen.
 */
class HomeItemViewHolder(val context : Context, val home : Home, itemView: View, private val callbacks: HomeItemViewHolderCallbacks) : RecyclerView.ViewHolder(itemView) {


    /**
     * Set only in bindData. The switch listener reads this field when the toggle happens, not when
     * the listener was made, so it always acts on the vehicle most recently bound to this holder.
     */
    private lateinit var vehicle : Vehicle
    private var line: View? = null
    private var mVehicleIncident : CustomerVehicleIncident? = null
    /**
     * Copy of vehicle.id. updateAvatars compares against it to spot a rebind. It is narrowed with
     * toInt() wherever FunctionChecker or the CarGuardStateSyncHelper int collections are
     * consulted.
     */
    private var vehicleId: Long = 0
    private var vehicleRegistration: String? = null
    /**
     * Both repositories and the API helper come from getInstance(context), so every holder built
     * with the same context calls the same getInstance factory rather than constructing its own.
     */
    private val mVehicleAvatarRepository: VehicleAvatarRepository =
        VehicleAvatarRepository.getInstance(context)
    private val mVehicleStatusRepository: VehicleStatusRepository =
        VehicleStatusRepository.getInstance(context)
    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)
    /**
     * Decides per vehicle and function name whether views are shown, through setViewForFunction
     * and getFunctionState.
     */
    private val functionChecker: FunctionChecker = FunctionChecker()

    private lateinit var rootView: ConstraintLayout
    private lateinit var alias: TextView
    private lateinit var reg: TextView
    private lateinit var txtvwUpdated: TextView

    private lateinit var pos: TextView
    private lateinit var carguardtext: TextView
    private lateinit var carguardimage: ImageView
    private lateinit var carGuardSwitch: Switch
    private lateinit var contractprofile: TextView
    private lateinit var image_round: ImageView
    private lateinit var setupCarGuard: TextView
    private lateinit var carGuardLayout: ConstraintLayout
    private lateinit var carGuardProgress: ProgressBar
    /**
     * Not lateinit because init always assigns it; it wraps the incident banner inside itemView.
     */
    private var incidentInfoAction: IncidentInfoAction

    private lateinit var line_above_car_guard: View
    private lateinit var layout_carguard: View




    /**
     * carGuardLayout and layout_carguard are both looked up from R.id.driver_layout_footer, so a
     * visibility change through either name affects the same footer view.
     */
    init {
        rootView = itemView.findViewById(R.id.my_day_driver)
        alias = itemView.findViewById(R.id.label_name)
        reg = itemView.findViewById(R.id.label_registration)
        txtvwUpdated = itemView.findViewById(R.id.txtvwUpdated)

        pos = itemView.findViewById(R.id.label_position_inner)
        carguardtext = itemView.findViewById(R.id.car_guard_image_wording)
        carguardimage = itemView.findViewById(R.id.car_guard_image)
        carGuardSwitch = itemView.findViewById(R.id.custom_switch_car_guard)
        contractprofile = itemView.findViewById(R.id.contract_profile)
        image_round = itemView.findViewById(R.id.image_round)
        setupCarGuard = itemView.findViewById(R.id.setupCarGuard)
        carGuardLayout = itemView.findViewById(R.id.driver_layout_footer)
        carGuardProgress = itemView.findViewById(R.id.carGuardProgress)
        line_above_car_guard = itemView.findViewById(R.id.line_above_car_guard)
        layout_carguard = itemView.findViewById(R.id.driver_layout_footer)
        incidentInfoAction = IncidentInfoAction(itemView)
    }

    interface HomeItemViewHolderCallbacks {
        fun rebindCallback(vehicleId: Long)
    }

    /**
     * Shows the activated state: switch visible, checked and enabled, spinner and setup prompt
     * hidden. The listener is removed before isChecked is set, so this programmatic change does
     * not re-enter switchChangeCallback, and it is attached again afterwards. The same
     * detach-set-reattach order appears in every state setter below.
     */
    fun setCarGuardViewState_On() {
        carguardtext.setText(R.string.car_guard_on_text)
        carGuardProgress.visibility = View.GONE
        carGuardSwitch.visibility = View.VISIBLE
        carguardimage.setImageResource(R.drawable.ic_car_guard_active)
        carGuardSwitch.setOnCheckedChangeListener(null)
        carGuardSwitch.isChecked = true
        carGuardSwitch.isEnabled = true

        setupCarGuard.visibility = View.GONE

        this.createSwitchChangeListener()
        carguardimage.visibility = View.VISIBLE
    }

    /**
     * Shows activation in progress: the spinner replaces the switch, and the switch is left
     * unchecked and disabled until a result arrives.
     */
    fun setCarGuardViewStatePending_On() {
        carguardtext.text = context.getString(R.string.car_guard_activating)
        carGuardProgress.visibility = View.VISIBLE
        carGuardSwitch.visibility = View.GONE
        carguardimage.setImageResource(R.drawable.ic_car_guard_inactive)
        carGuardSwitch.setOnCheckedChangeListener(null)
        carGuardSwitch.isChecked = false
        carGuardSwitch.isEnabled = false

        setupCarGuard.visibility = View.GONE
        this.createSwitchChangeListener()
        carguardimage.visibility = View.VISIBLE
    }

    /**
     * Shows deactivation in progress: the spinner replaces the switch, while the switch stays
     * checked with the active icon and is disabled.
     */
    private fun setCarGuardViewStatePending_Off() {
        carguardtext.text = context.getString(R.string.car_guard_deactivating)
        carGuardProgress.visibility = View.VISIBLE
        carGuardSwitch.visibility = View.GONE
        carguardimage.setImageResource(R.drawable.ic_car_guard_active)
        carGuardSwitch.setOnCheckedChangeListener(null)
        carGuardSwitch.isChecked = true
        carGuardSwitch.isEnabled = false

        setupCarGuard.visibility = View.GONE
        this.createSwitchChangeListener()
        carguardimage.visibility = View.VISIBLE
    }

    /**
     * Shows an unknown Car Guard status. The icon is made INVISIBLE rather than GONE, so it keeps
     * its layout space, and the switch is hidden and disabled.
     */
    private fun setCarGuardViewState_Unknown() {
        carguardtext.setText(R.string.car_guard_unknown_text)
        carGuardProgress.visibility = View.GONE
        carguardimage.setImageResource(R.drawable.ic_car_guard_inactive)
        carGuardSwitch.setOnCheckedChangeListener(null)
        carGuardSwitch.isEnabled = false
        carGuardSwitch.isChecked = false
        setupCarGuard.visibility = View.GONE
        this.createSwitchChangeListener()
        carGuardSwitch.visibility = View.GONE
        carguardimage.visibility = View.INVISIBLE
    }

    /**
     * Shows the deactivated state: switch visible, unchecked and enabled, inactive icon, no
     * spinner.
     */
    fun setCarGuardViewState_Off() {
        carguardtext.setText(R.string.car_guard_off_text)
        carGuardProgress.visibility = View.GONE
        carGuardSwitch.visibility = View.VISIBLE
        carguardimage.setImageResource(R.drawable.ic_car_guard_inactive)
        carGuardSwitch.setOnCheckedChangeListener(null)
        carGuardSwitch.isEnabled = true
        carGuardSwitch.isChecked = false

        setupCarGuard.visibility = View.GONE
        this.createSwitchChangeListener()
        carguardimage.visibility = View.VISIBLE
    }

   /**
    * The listener ignores the button argument and passes only the new checked value and the
    * current vehicle field to switchChangeCallback.
    */
   private fun createSwitchChangeListener() {
        carGuardSwitch.setOnCheckedChangeListener { _, isChecked ->
            switchChangeCallback(
                isChecked,
                vehicle
            )
        }
    }

    /**
     * Runs inside lifecycleScope. It shows the off text with a spinner, then starts
     * checkOtherNotifications with the intended value. That call only launches another coroutine,
     * so the listener is attached again before any network result arrives.
     */
    private fun setCarGuardViewStateOffInvokeServiceCall(vehicle : Vehicle, isOn : Boolean) {
        home.lifecycleScope.launch {
            carguardtext.setText(R.string.car_guard_off_text)
            carGuardProgress.visibility = View.VISIBLE
            carGuardSwitch.visibility = View.GONE
            carguardimage.setImageResource(R.drawable.ic_car_guard_inactive)
            carGuardSwitch.setOnCheckedChangeListener(null)
            carGuardSwitch.isChecked = false
            carGuardSwitch.isEnabled = true


            checkOtherNotifications(
                vehicle,
                isOn, rootView.context
            )
            this@HomeItemViewHolder.createSwitchChangeListener()
        }
    }

    /**
     * Same as the off variant but runs directly on the caller's thread instead of launching. It
     * shows the on text and active icon with the spinner, then starts the notification check.
     */
    private fun setCarGuardViewStateOnInvokeServiceCall(vehicle : Vehicle, isOn : Boolean) {
        carguardtext.setText(R.string.car_guard_on_text)
        carGuardProgress.visibility = View.VISIBLE
        carGuardSwitch.visibility = View.GONE
        carguardimage.setImageResource(R.drawable.ic_car_guard_active)
        carGuardSwitch.setOnCheckedChangeListener(null)
        carGuardSwitch.isChecked = true
        carGuardSwitch.isEnabled = true

        // handle car guard API Call
        checkOtherNotifications(
            vehicle,
            isOn, rootView.context
        )
        this@HomeItemViewHolder.createSwitchChangeListener()
    }

    /**
     * Turning on goes to pending, then asks checkIfVehicleIgnitionIsOff. The notification check
     * runs only if the ignition is off. Otherwise the row reverts to Off and an ignition dialog is
     * shown. Turning off skips the ignition check. Example: the user flips the switch on, the
     * status query returns basic status 4, checkOtherNotifications(vehicle, true) finds a Car
     * Guard notification, and checkVehicleStatus(true) queries the status again before activating.
     */
    private fun switchChangeCallback(isOn: Boolean, vehicle : Vehicle) {
        if (isOn) {
            setCarGuardViewStatePending_On()
            checkIfVehicleIgnitionIsOff { ignitionOff ->
                if (ignitionOff) {
                    checkOtherNotifications(
                        vehicle,
                        isOn, rootView.context
                    )
                } else {
                    setCarGuardViewState_Off()
                    displayIgnitionOffMessage(isOn)
                }
            }
        }

        else {
            setCarGuardViewStatePending_Off()
            checkOtherNotifications(
                vehicle,
                isOn, rootView.context
            )
        }
    }

    /**
     * Order matters here: vehicle and vehicleId must be assigned before the state setters,
     * createSwitchChangeListener, updateAvatars and manageSecureData, because all of them read
     * these fields. The spinner shown first is replaced by whichever state setter is chosen below.
     */
    fun bindData(
        vehicle: Vehicle, vehicleIncident: CustomerVehicleIncident? = null,
        openProfileClickListener: View.OnClickListener? = null,
        vehicleIncidentOnClickListener: View.OnClickListener? = null,
        isSelected: Boolean = false,
        showGps: Boolean = false,
        context: Context
    ) {

        carGuardProgress.visibility = View.VISIBLE
        carGuardSwitch.visibility = View.GONE
        rootView.isSelected = isSelected
        this@HomeItemViewHolder.vehicle = vehicle
        vehicleId = vehicle.id
        vehicleRegistration = vehicle.registrationNumber
        this@HomeItemViewHolder.mVehicleIncident = vehicleIncident
        // Set only once, by the first bound row that has an incident. Rows bound later never
        // replace an earlier value.
        if (MainActivity.firstVehicleIncidentFound == null && vehicleIncident != null) {
            MainActivity.firstVehicleIncidentFound = vehicleIncident
        }
        alias.text = vehicle.alias
        carguardtext.isAllCaps = false
        // ACTIVATED and TRIGGERED both show the On state, DEACTIVATED shows Off, and any other
        // value, including null, shows Unknown.
        val carGuardStatus: String? = vehicle.carGuardStatus
        if (carGuardStatus == CarGuardStates.CAR_GUARD_ACTIVATED.state) {
            setCarGuardViewState_On()
        }
        else
            if(carGuardStatus == CarGuardStates.CAR_GUARD_DEACTIVATED.state){
                setCarGuardViewState_Off()
            }
        else if (carGuardStatus == CarGuardStates.CAR_GUARD_TRIGGERED.state) {
            setCarGuardViewState_On()
        } else {
            setCarGuardViewState_Unknown()
        }
        this.createSwitchChangeListener()

        val productName: String? = vehicle.productName
        // A null product name shows as an empty label, while MyStore receives vehicle.productName
        // unchanged, null included.
        contractprofile.text = productName ?: ""
        MyStore.setProfileContractName(context, vehicle.id, vehicle.productName)
        image_round.scaleType = ImageView.ScaleType.CENTER_CROP


        updateAvatars()
        manageSecureData(showGps, openProfileClickListener, vehicleIncidentOnClickListener)
        // Lets FunctionChecker decide, for this vehicle and the DOT_ON_MAP function, how the
        // location label pos is shown.
        functionChecker.setViewForFunction(
            context,
            vehicleId.toInt(),
            FunctionName.DOT_ON_MAP,
            pos
        )

        // This decision comes after manageSecureData, so layout_carguard's visibility set here is
        // what remains after bindData, overriding anything FunctionChecker set there.
        // manageCarGuard runs only when the footer is shown.
        if(CarguardVisibilityHelper(context).shouldShowCarGuardLayout(vehicleId.toInt(), vehicle.status) && TrackerApplication.getIsLoggedIn(context)){
            layout_carguard.visibility = View.VISIBLE
            manageCarGuard()

        }else{
            layout_carguard.visibility = View.GONE
        }
    }

    //objective: apply Car Guard changes made through the dialog, then update the Car Guard view
    private fun manageCarGuard() {
        // Replays a change the user made in the Car Guard dialog. A replay needs
        // shouldChangeValueInHolder to be true and intendedState to equal "Activated" or
        // "Deactivated" exactly, compared case-sensitively.
        if (CarGuardStateSyncHelper.vehiclesChangedThroughDialog.containsKey(vehicleId) &&
            CarGuardStateSyncHelper.vehiclesChangedThroughDialog[vehicleId]?.shouldChangeValueInHolder == true &&
            CarGuardStateSyncHelper.vehiclesChangedThroughDialog[vehicleId]?.intendedState == "Activated"
        ) {
            setCarGuardViewStateOnInvokeServiceCall(vehicle,true)
        }
        else if (CarGuardStateSyncHelper.vehiclesChangedThroughDialog.containsKey(vehicleId) &&
            CarGuardStateSyncHelper.vehiclesChangedThroughDialog[vehicleId]?.shouldChangeValueInHolder == true &&
            CarGuardStateSyncHelper.vehiclesChangedThroughDialog[vehicleId]?.intendedState == "Deactivated"
        ) {
            setCarGuardViewStateOffInvokeServiceCall(vehicle, false)
        }
        // The entry is removed whether or not it was replayed, so each dialog change is applied at
        // most once, and entries whose flag was false are discarded too.
        CarGuardStateSyncHelper.vehiclesChangedThroughDialog.remove(vehicleId)

        // Runs after any replay and can override the footer's visibility, text, icon and spinner
        // set by it.
        configureCarGuardViewBasedOnNotifications()

        //check if vehicle is still pending after its Car Guard notification was created
        if (CarGuardStateSyncHelper.pendingVehiclesAfterNotificationCreatedForHome.contains(vehicleId.toInt())) {
            // The id stays in the pending set while the vehicle reports Car Guard as activated. It
            // is removed, and activation is requested through the notification check, only when
            // the vehicle is not yet activated.
            if (!vehicle.isCarGuardActivated) {
                CarGuardStateSyncHelper.pendingVehiclesAfterNotificationCreatedForHome.remove(vehicleId.toInt())
                setCarGuardViewStateOnInvokeServiceCall(vehicle, true)
            }
        }


    }


    /**
     * Logged out: the detail views are hidden, a placeholder replaces the location, and the Car
     * Guard footer and incident banner are hidden. Logged in: FunctionChecker decides the Car
     * Guard slider views, and the registration, location and update time are filled in.
     */
    private fun manageSecureData(
        showGps: Boolean,
        openProfileClickListener: View.OnClickListener? = null,
        vehicleIncidentOnClickListener: View.OnClickListener? = null
    ) {
        if (!TrackerApplication.getIsLoggedIn(context)) {
            txtvwUpdated.visibility = View.INVISIBLE
            txtvwUpdated.text = ""
            reg.visibility = View.INVISIBLE
            pos.text = "Login to view the detail..."
            contractprofile.visibility = View.INVISIBLE
            line?.setVisibility(View.INVISIBLE)
            layout_carguard.visibility = View.GONE
            line_above_car_guard.visibility = View.GONE
            incidentInfoAction.hideView()
        } else {
            functionChecker.setViewForFunction(
                context,
                vehicleId.toInt(),
                FunctionName.NOTIFICATIONS_CAR_GUARD_SLIDER,
                line_above_car_guard, layout_carguard
            )

            contractprofile.visibility = View.VISIBLE
            txtvwUpdated.visibility = View.VISIBLE
            reg.text = vehicle.registrationNumber
            // The location string is always followed by " \n ". The coordinates in
            // degree-minute-second form are appended only when showGps is true, so with showGps
            // false the label ends with that separator.
            pos.text = StringUtil.getFormattedLocationString(vehicle) + " \n " +
                    if (showGps) vehicle.getGPSCoords(GpsDisplayFormat.GPS_DISPLAY_FORMAT_DEG_MIN_SEC) else ""
            // If rtcDateTime is null, or formatting throws, txtvwUpdated keeps whatever text it
            // already had. Exceptions are only logged.
            try {
                if (vehicle.rtcDateTime != null) {
                    txtvwUpdated.text = DateUtil.getDateTimeDisplayDiff(vehicle.rtcDateTime, context)
                }
            } catch (e: Exception) {
                Timber.e(e)
            }

            // The banner is hidden first and shown again only when this row has an incident and
            // the VEHICLE_INCIDENT function is ENABLED. A null function state counts as not
            // enabled. The row's click listener is set only in that case.
            this.incidentInfoAction.hideView()
            val incidentFunctionState : FunctionState? = functionChecker.getFunctionState(context, vehicleId.toInt(), FunctionName.VEHICLE_INCIDENT)

            if (mVehicleIncident != null &&
                incidentFunctionState == FunctionState.ENABLED
            ) {
                if (vehicleIncidentOnClickListener != null ){
                    incidentInfoAction.setShowShowIncidentOnClickListener(vehicleIncidentOnClickListener)
                }
                if (openProfileClickListener != null){
                    rootView.setOnClickListener(openProfileClickListener)
                }
                incidentInfoAction.showView()
                incidentInfoAction.hideSeparator()

            }

    }
}

    /**
     * The disk copy is applied immediately, and the network copy follows only when logged in.
     * requestedVehicleId is captured so that a bitmap arriving after this holder was rebound to
     * another vehicle is dropped. The observer is tied to viewLifecycleOwner, so it stops when the
     * fragment's view is destroyed.
     */
    private fun updateAvatars() {
        getAvatarFromExternalStorage()
        if (TrackerApplication.getIsLoggedIn(context)) {
            val requestedVehicleId = vehicleId
            updateAvatarFromNetwork().observe(home.viewLifecycleOwner) { avatar: Bitmap ->
                if (requestedVehicleId == vehicleId) {
                    updateAvatar(avatar)
                }
            }
        }
    }

    /**
     * Any failure, including a missing file, is logged at info level and leaves the current image
     * unchanged.
     */
    private fun getAvatarFromExternalStorage() {
        try {
            updateAvatar(mVehicleAvatarRepository.getAvatarFromExternalStorage(vehicleId))
        } catch (e: Exception) {
            Timber.i("Couldnt load image from disk")
        }
    }

    /**
     * Returns the LiveData at once. The coroutine sets a value only for a Success whose value is a
     * non-null Bitmap, so on failure the LiveData never emits and observers see nothing. setValue
     * is used directly because lifecycleScope runs on the main thread.
     */
    private fun updateAvatarFromNetwork(): LiveData<Bitmap> {
        val liveDataBitmap = MutableLiveData<Bitmap>()
        home.lifecycleScope.launch {
            val result = mVehicleAvatarRepository.fetchVehicleAvatar(vehicleId)
            if (result is Resource.Success<*>) {
                val bitmap = result.value as Bitmap?
                if (bitmap != null) {
                    liveDataBitmap.value = bitmap
                }
            }
        }
        return liveDataBitmap
    }

    private fun updateAvatar(avatar: Bitmap) {
        image_round.setImageBitmap(avatar)
    }


    /**
     * Branches in priority order. An UNKNOWN status (any case) gives an info-only footer with no
     * switch. "moving" (any case) hides the footer. Before the notification list has loaded, the
     * footer shows a spinner. A vehicle that has Car Guard notifications keeps the switch state
     * set earlier. Otherwise a setup prompt is shown and tapping the footer opens the notification
     * screen. Example: a status of "Moving" hides the footer even after bindData made it visible.
     */
    private fun configureCarGuardViewBasedOnNotifications() {
        if (vehicle.carGuardStatus.equals(
                CarGuardStates.CAR_GUARD_UNKNOWN.state,
                ignoreCase = true
            )
        ) {
            carGuardLayout.visibility = View.VISIBLE
            setupCarGuard.visibility = View.GONE
            carGuardProgress.visibility = View.GONE
            carguardtext.text = context.getString(R.string.car_guard_unknown)
            carguardimage.setImageResource(R.drawable.ic_car_guard_inactive)
            carGuardSwitch.visibility = View.GONE
            carGuardLayout.setOnClickListener(null)

        } else if (vehicle.status.equals("moving", ignoreCase = true)) {
            carGuardLayout.visibility = View.GONE
        } else if (!CarGuardStateSyncHelper.hasReceivedVehiclesWithCarGuardNotificationsResponse) {
            carGuardLayout.visibility = View.VISIBLE
            setupCarGuard.visibility = View.VISIBLE
            carguardtext.text = context.getString(R.string.car_guard)
            setupCarGuard.visibility = View.GONE
            carguardimage.setImageResource(R.drawable.ic_car_guard_inactive)
            carGuardSwitch.visibility = View.GONE
            carGuardProgress.visibility = View.VISIBLE


        } else if (CarGuardStateSyncHelper.vehiclesWithCarGuardNotifications.contains(vehicleId.toInt())) {
            carGuardLayout.visibility = View.VISIBLE
            setupCarGuard.visibility = View.GONE
            carGuardLayout.setOnClickListener(null)
        } else {
            carGuardLayout.visibility = View.VISIBLE
            setupCarGuard.visibility = View.VISIBLE
            carGuardProgress.visibility = View.GONE
            carguardtext.text = context.getString(R.string.car_guard)
            carguardimage.setImageResource(R.drawable.ic_car_guard_inactive)
            carGuardSwitch.visibility = View.GONE

            carGuardLayout.setOnClickListener({
                home.openNotificationScreen(vehicle)
            })
        }
    }


    //CAR GUARD FUNCTION
    private fun checkOtherNotifications(
        vehicle: Vehicle,
        turnOn: Boolean,
        context: Context
    ) {
        // A service instance is created on every call, then used inside the launched coroutine.
        val vehicleNotificationSettingsAPI: VehicleNotificationSettingsAPI =
            connectAPIHelper.createConnectService(VehicleNotificationSettingsAPI::class.java)
        // If the vehicle has any Car Guard notification, the request goes on to
        // checkVehicleStatus. If not, the notification screen is opened on the main dispatcher
        // instead of changing Car Guard.
        home.lifecycleScope.launch {
            val result = safeApiCall {
                val response: VehicleNotificationInfoResponse? =
                    vehicleNotificationSettingsAPI.getNotificationsWithCarGuard(vehicle.id)
                if (response != null && response.hasAnyCarGuardNotification()) {
                    checkVehicleStatus(turnOn, vehicle.id)
                } else {
                    withContext(Dispatchers.Main) {
                        home.openNotificationScreen(vehicle)
                    }
                    return@safeApiCall
                }
            }
            // Any non-Success result puts the switch back to the state before the toggle and shows
            // an error. Example: turnOn true fails, so the row shows Off and the dialog reads
            // "Could not activate Car Guard".
            if (result !is Resource.Success<*>) {
                if (turnOn) setCarGuardViewState_Off() else setCarGuardViewState_On()
                displayMessage("Could not " + (if (turnOn) "activate" else "deactivate") + " Car Guard")
            }
        }
    }

    /**
     * Activation queries the vehicle status again on the main dispatcher. A null status, or any
     * basic status other than 4, reverts to Off with the ignition dialog. Otherwise it shows
     * pending and calls activateCarGuard. Deactivation shows pending, calls deactivateCarGuard,
     * which shows its own failure dialog, and then shows Off.
     */
    fun checkVehicleStatus(turnOn: Boolean, vehicleId: Long) {
        if (turnOn) {
            val vehicleStatusesAPI: VehicleStatusesAPI =
                connectAPIHelper.createConnectService(VehicleStatusesAPI::class.java)
            home.lifecycleScope.launch {
                val result = safeApiCall {
                    val vehiclesStatus: VehicleStatus? = vehicleStatusesAPI.getVehicleStatus(
                        vehicleId
                    )
                    withContext(Dispatchers.Main) {
                        val vehicleBasicStatusId: Int? =
                            vehiclesStatus?.vehicleBasicStatusId
                        // basic status 4 is the state in which the ignition is off
                        if (vehicleBasicStatusId == null ||
                            vehicleBasicStatusId != 4
                        ) {
                            setCarGuardViewState_Off()
                            displayIgnitionOffMessage(turnOn)
                        } else {
                            setCarGuardViewStatePending_On()
                            val response: LiveData<Boolean> = activateCarGuard(vehicleId)
                            // activateCarGuard has already set the value before returning, so this
                            // observer receives it as soon as the owner is active. true shows On,
                            // and false shows Off with an error.
                            response.observe(home.viewLifecycleOwner) { aBoolean ->
                                if (aBoolean == true) {

                                    carGuardSwitch.setOnCheckedChangeListener(null)
                                    setCarGuardViewState_On()
                                } else if (aBoolean == false) {
                                    setCarGuardViewState_Off()
                                    displayMessage("Could not activate Car Guard")
                                }
                            }
                        }
                    }
                    return@safeApiCall
                }
                // A failed status request, or any other non-Success result, leaves the row Off
                // with an activation error.
                if (result !is Resource.Success<*>) {
                    setCarGuardViewState_Off()
                    displayMessage("Could not activate Car Guard")
                }
            }
        } else {
            home.lifecycleScope.launch {
                setCarGuardViewStatePending_Off()
                val response: LiveData<Boolean> = deactivateCarGuard(vehicleId)
                setCarGuardViewState_Off()
            }
        }
    }

    /**
     * ignitionOff starts false and becomes true only for a Success whose value is a VehicleStatus
     * with basic status 4. Any failure or other value therefore makes the caller revert to Off and
     * show the ignition dialog, not an error. The callback runs inside the launched coroutine.
     */
    private fun checkIfVehicleIgnitionIsOff(callback: (Boolean) -> Unit ) {
        val vehicleStatusesAPI: VehicleStatusesAPI =
            connectAPIHelper.createConnectService(VehicleStatusesAPI::class.java)
        home.lifecycleScope.launch {
            val resource = safeApiCall(true) {
                vehicleStatusesAPI.getVehicleStatus(vehicleId)
            }
            var ignitionOff: Boolean = false

            if (resource is Resource.Success<*>) {
                if (resource.value is VehicleStatus) {
                    val vehicleStatus = resource.value as VehicleStatus
                    // basic status 4 is the state in which the ignition is off
                    if (vehicleStatus.vehicleBasicStatusId == 4) {
                        ignitionOff = true
                    }
                }
            }
            callback(ignitionOff)
        }
    }



    /**
     * Suspends on the repository call. The result is true only for a Success carrying a non-null
     * true; a failure or null gives false. The value is set with setValue, so callers must be on
     * the main thread, as checkVehicleStatus is through withContext(Dispatchers.Main).
     */
    suspend fun activateCarGuard(vehicleId: Long): LiveData<Boolean> {
        val liveDataBoolean = MutableLiveData<Boolean>()
        run {
            val resource: Resource<Boolean> = mVehicleStatusRepository.activateCarGuard(vehicleId)
            val isActive: Boolean =
                if (resource is Resource.Success<*>) (resource.value as Boolean?) ?: false else false
            liveDataBoolean.value = isActive
        }
        return liveDataBoolean
    }

    /**
     * Maps the result the same way as activation. Unlike activation, it shows its own failure
     * dialog and logs success before returning the LiveData.
     */
    suspend fun deactivateCarGuard(vehicleId: Long): LiveData<Boolean> {
        val liveDataBoolean = MutableLiveData<Boolean>()
        val resource: Resource<Boolean> = mVehicleStatusRepository.deactivateCarGuard(vehicleId)
        val isInactive: Boolean =
            if (resource is Resource.Success<*>) (resource.value as Boolean?) ?: false else false
        if (!isInactive) {
            displayMessage("Could not deactivate CarGuard")
            liveDataBoolean.value = false
        } else {
            Timber.i("car guard changed to deactivated")
            liveDataBoolean.value = true
        }
        return liveDataBoolean
    }


    /**
     * Shown only when context.isAvailable() returns true. The message says "activate" or
     * "deactivate" according to turnOn, and OK just dismisses the dialog.
     */
    fun displayIgnitionOffMessage(turnOn: Boolean) {
        if (context.isAvailable()) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(R.string.car_guard))
            builder.setMessage(
                "Switch your ignition off in order to " +
                        (if (turnOn) "activate" else "deactivate") +
                                " Car Guard"
            )
            builder.setPositiveButton(
                R.string.dialog_ok
            ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            builder.show()
        }
    }

    /**
     * The general Car Guard dialog with the given message. As with the ignition dialog, it is
     * skipped when context.isAvailable() is false.
     */
    fun displayMessage(message: String) {
        if (context.isAvailable()) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(R.string.car_guard))
            builder.setMessage(message)
            builder.setPositiveButton(
                R.string.dialog_ok
            ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            builder.show()
        }
    }

}
