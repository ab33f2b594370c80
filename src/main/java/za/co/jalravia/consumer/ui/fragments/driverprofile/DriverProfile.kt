/*
 * onViewCreated gets a fragment-scoped DriverProfileViewModel, stores the selected vehicle in it,
 * binds all five layout sections to it, and starts the info and avatar loads. The setup functions
 * then run, one per section. Each setup wires clicks to view model calls and observes LiveData to
 * update its views. Key tag data comes from an activity-scoped BluetoothAccessoryViewModel, shared
 * with other fragments of the same activity. With no selected vehicle, nothing is bound and no
 * listener is attached.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

import FragmentNavigationHelper.replaceFragment
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.UnitAccessory
import za.co.jalravia.consumer.databinding.ContentDriverProfileInfoBinding
import za.co.jalravia.consumer.databinding.ContentEmergencyContactsInfoBinding
import za.co.jalravia.consumer.databinding.ContentGuardInfoActionBinding
import za.co.jalravia.consumer.databinding.ContentLocationInfoActionBinding
import za.co.jalravia.consumer.databinding.ContentVehicleInfoStatusBinding
import za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers.GpsDisplayFormat
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.extensions.isValidOdometerReading
import za.co.jalravia.consumer.ui.adapters.DriverScreenEmergencyContactsRecyclerAdapter
import za.co.jalravia.consumer.ui.adapters.PairedKeyTagsAdapter
import za.co.jalravia.consumer.ui.adapters.ShareJourneyUserAdapter
import za.co.jalravia.consumer.ui.bindingAdapters.setErrorMessage
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.ui.fragments.EmergencyContactFragment
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.ui.fragments.SharedJourneyFragment
import za.co.jalravia.consumer.ui.fragments.keytagpairing.BluetoothPairingStart
import za.co.jalravia.consumer.ui.fragments.keytagpairing.PairingStatesMainFragment
import za.co.jalravia.consumer.ui.viewModels.BluetoothAccessoryViewModel
import za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState
import kotlin.jvm.internal.Ref

/**
 * The profile of the selected vehicle: alias and avatar, status and odometer, key tags, location,
 * emergency contacts, journey sharing and the incident panel.
 */
class DriverProfile : BackHandledFragment(), DriverProfileView {

    /**
     * The content sections of the profile layout, each bound to the profile view model.
     */
    class ProfileBinding(val root: View) {
        /**
         * Each section is an included layout bound by its id inside the root inflated in
         * onCreateView.
         */
        val incDriver: ContentDriverProfileInfoBinding = ContentDriverProfileInfoBinding.bind(root.findViewById(R.id.incDriver))
        val incVehicle: ContentVehicleInfoStatusBinding = ContentVehicleInfoStatusBinding.bind(root.findViewById(R.id.incVehicle))
        val incLocation: ContentLocationInfoActionBinding = ContentLocationInfoActionBinding.bind(root.findViewById(R.id.incLocation))
        val incEmergency: ContentEmergencyContactsInfoBinding = ContentEmergencyContactsInfoBinding.bind(root.findViewById(R.id.incEmergency))
        val incGuard: ContentGuardInfoActionBinding = ContentGuardInfoActionBinding.bind(root.findViewById(R.id.incGuard))
    }

    lateinit var binding: ProfileBinding
    lateinit var driverProfileViewModel: DriverProfileViewModel
    /**
     * activityViewModels gives the activity's instance, so accessory data is shared beyond this
     * fragment.
     */
    private val bluetoothAccessoryViewModel: BluetoothAccessoryViewModel by activityViewModels()
    /**
     * The adapter lives as long as the fragment and is reattached when the view is recreated.
     */
    private val keyTagsAdapter = PairedKeyTagsAdapter()

    /**
     * The launcher is registered at field initialisation, as registerForActivityResult requires
     * before the fragment is created. A cancelled pick gives a null uri and nothing is uploaded.
     */
    private val pickAvatar = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { uploadAvatar(it) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfileBinding(inflater.inflate(R.layout.fragment_driver_profile, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        driverProfileViewModel = ViewModelProvider(this).get(DriverProfileViewModel::class.java)
        // Without a vehicle the method returns early, so the sections stay unbound and without
        // listeners.
        val vehicle = selectedVehicle ?: return
        driverProfileViewModel.selectedVehicle.value = vehicle

        binding.incDriver.setViewmodel(driverProfileViewModel)
        binding.incVehicle.setViewmodel(driverProfileViewModel)
        binding.incLocation.setViewmodel(driverProfileViewModel)
        binding.incEmergency.setViewmodel(driverProfileViewModel)
        binding.incGuard.setViewmodel(driverProfileViewModel)
        listOf(binding.incDriver, binding.incVehicle, binding.incLocation, binding.incEmergency, binding.incGuard)
            .forEach { it.setLifecycleOwner(viewLifecycleOwner) }

        driverProfileViewModel.updateInfo(vehicle, requireContext())
        // The stored avatar is requested first, then the network copy.
        driverProfileViewModel.getAvatarFromExternalStorage(vehicle.id)
        driverProfileViewModel.updateAvatarFromNetwork(vehicle.id)

        setupProfileInfo(vehicle)
        setupVehicleStatus(vehicle)
        setupLocation(vehicle)
        setupEmergencyContacts()
        setupShareJourney()
        setupIncident(vehicle)
    }

    override fun onResume() {
        super.onResume()
        setMenuItemsForProfile()
        unlockDrawer()
    }

    private fun setupProfileInfo(vehicle: Vehicle) {
        val alias = binding.incDriver.edttxtAlias
        // On Done, the trimmed alias is sent only if it is non-empty and differs; the local
        // vehicle is updated first. Returning false lets the editor's own Done handling run as
        // well.
        alias.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val newAlias = v.text.toString().trim()
                if (newAlias.isNotEmpty() && newAlias != vehicle.alias) {
                    vehicle.alias = newAlias
                    driverProfileViewModel.updateVehicleAlias(newAlias, vehicle.id.toInt())
                }
                hideKeyboard()
            }
            false
        }
        binding.incDriver.profilePictureLayout.setOnClickListener { pickAvatar.launch("image/*") }
        binding.incDriver.imgvwAvatar.setOnClickListener { pickAvatar.launch("image/*") }
    }

    private fun uploadAvatar(uri: Uri) {
        val vehicle = selectedVehicle ?: return
        // The whole image is read into memory; a stream that cannot be opened means no upload.
        val bytes = requireContext().contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        // The bytes go in a mutable holder, passed to AvatarUpdateObserver together with the
        // vehicle and this fragment.
        val thumb = Ref.ObjectRef<ByteArray>().apply { element = bytes }
        driverProfileViewModel.updateUserProfileImage(bytes, vehicle.id)
            .observe(viewLifecycleOwner, AvatarUpdateObserver(vehicle, this, thumb))
    }

    private fun setupVehicleStatus(vehicle: Vehicle) {
        val odometer = binding.incVehicle.edttxtOdometer
        val doneListener = OdometerEditorActionListener(odometer)
        // The " km" suffix is stripped before checking, so "12345 km" becomes "12345". A valid
        // reading is sent as a Double, and an invalid one shows the lower-limit error on the
        // field.
        odometer.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val reading = v.text.toString().replace(" km", "").trim()
                if (reading.isValidOdometerReading()) {
                    driverProfileViewModel.updateVehicleStatusOdometerReading(reading.toDouble(), vehicle.id.toInt())
                } else {
                    odometer.setErrorMessage(R.string.odometer_lower_limit)
                }
            }
            // For every action, the result is whatever OdometerEditorActionListener returns, after
            // the check above.
            doneListener.onEditorAction(v, actionId, event)
        }
        odometer.onFocusChangeListener = OdometerFocusChangeListener(odometer)
        odometer.setOnTouchListener(OdometerTouchListener(odometer))

        // Key tags are listed for vehicles whose unit supports Bluetooth.
        val unitId = vehicle.unit?.id
        // The unit id is captured once, so the !! below runs only after this null check.
        val bluetooth = vehicle.isBluetoothEnabled && unitId != null
        binding.incVehicle.addKeyTag.visibility = if (bluetooth) View.VISIBLE else View.GONE
        binding.incVehicle.tagsListView.visibility = if (bluetooth) View.VISIBLE else View.GONE
        // Without Bluetooth no listeners are set and no accessories are observed.
        if (!bluetooth) return
        binding.incVehicle.addKeyTag.setOnClickListener { startKeyTagPairing() }
        binding.incVehicle.tagsListView.layoutManager = LinearLayoutManager(requireContext())
        binding.incVehicle.tagsListView.adapter = keyTagsAdapter
        keyTagsAdapter.onAddKeyTagListener = object : PairedKeyTagsAdapter.OnAddKeyTag {
            override fun onAddKeyTagItemSelected() = startKeyTagPairing()
        }
        keyTagsAdapter.onEditNameListener = object : PairedKeyTagsAdapter.OnEditName {
            override fun onTagNameEdited(accessory: UnitAccessory) {
                bluetoothAccessoryViewModel.updateFriendlyName(accessory)
            }
        }
        // Each emission is copied into a new ArrayList for the adapter.
        bluetoothAccessoryViewModel.getUnitAccessories(unitId!!).observe(viewLifecycleOwner, Observer {
            keyTagsAdapter.updateAdapterItems(ArrayList(it))
        })
    }

    /**
     * A pairing left unfinished less than 11 minutes ago is resumed; otherwise pairing starts
     * from the checklist.
     */
    private fun startKeyTagPairing() {
        val context = requireContext()
        val fragment = if (PairingStatesMainFragment.isScenarioIdValid(context))
            PairingStatesMainFragment.newInstance(PairingStatesMainFragment.getStoredMacAddress(context))
        else
            BluetoothPairingStart.newInstance()
        // The chosen fragment replaces the current one through the activity's fragment manager.
        fragment.replaceFragment(requireActivity().supportFragmentManager)
    }

    private fun setupLocation(vehicle: Vehicle) {
        binding.incLocation.btnShowLocation.setOnClickListener { showVehicleLocation() }
        // The coordinates row shows only when the value is exactly true, so null hides it. The
        // text is refreshed in degrees, minutes and seconds from the vehicle captured at setup.
        driverProfileViewModel.showCoordinates().observe(viewLifecycleOwner, Observer { show ->
            binding.incLocation.gpsCoordinatesLayout.visibility = if (show == true) View.VISIBLE else View.GONE
            binding.incLocation.textViewGpsCoordinates.text = vehicle.getGPSCoords(GpsDisplayFormat.GPS_DISPLAY_FORMAT_DEG_MIN_SEC)
        })
    }

    override fun showVehicleLocation() {
        val activity = activity ?: return
        // The single-vehicle map flag is stored before the maps load.
        MyStore.setMapSingleVehicleView(activity, true)
        NavigationDrawerFragment.loadMaps(selectedVehicle, activity)
    }

    private fun setupEmergencyContacts() {
        // One listener is shared by the list adapter, the button and the edit icon, so all three
        // open the same screen.
        val openContacts = View.OnClickListener {
            openNewFragmentWithTitle(EmergencyContactFragment::class.java, getString(R.string.emergency_contacts))
        }
        val adapter = DriverScreenEmergencyContactsRecyclerAdapter(ArrayList(), openContacts)
        binding.incEmergency.rycvwEmergCont.layoutManager = LinearLayoutManager(requireContext())
        binding.incEmergency.rycvwEmergCont.adapter = adapter
        binding.incEmergency.btnEmergCont.setOnClickListener(openContacts)
        binding.incEmergency.imageViewEditEC.setOnClickListener(openContacts)
        // Null data shows an empty list.
        driverProfileViewModel.emergencyContactData.observe(viewLifecycleOwner, Observer {
            adapter.updateData(it?.emergencyContacts ?: emptyList())
        })
        driverProfileViewModel.emergencyContactsError.observe(viewLifecycleOwner, Observer {
            // Only a non-empty error string raises a toast.
            if (!it.isNullOrEmpty()) Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
        })
    }

    private fun setupShareJourney() {
        val guard = binding.incGuard
        guard.switchShareJourneyOptions.setOnCheckedChangeListener { button, checked ->
            if (!button.isPressed) return@setOnCheckedChangeListener
            if (checked) chooseSharePeriod() else stopSharing()
        }
        guard.edtvwSharePeriod.setOnClickListener { chooseSharePeriod() }
        guard.btnShareJourney.setOnClickListener {
            openNewFragmentWithTitle(SharedJourneyFragment::class.java, getString(R.string.edit_followers))
        }
        driverProfileViewModel.shareLinkData.observe(viewLifecycleOwner, Observer { data ->
            val sharing = data?.vehicleLinkInfo?.expired == false
            guard.switchShareJourneyOptions.isChecked = sharing
            guard.conLayShareJourneyPeriodRoot.visibility = if (sharing) View.VISIBLE else View.GONE
            guard.conLaySharedListContainer.visibility = if (sharing) View.VISIBLE else View.GONE
            val users = ArrayList(data?.shareLinkInfo?.users ?: emptyList())
            // A new user adapter is built on each emission.
            guard.lstvwSharedWith.adapter = ShareJourneyUserAdapter(requireContext(), R.layout.my_simple_list_item_small, users)
            guard.txtvwLblNoFollowers.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
        })
        // Requesting the links triggers the observer above.
        driverProfileViewModel.refreshShareJourneyLinks()
    }

    private fun chooseSharePeriod() {
        val options = resources.getStringArray(R.array.share_journey_periods)
        // The holder is shared by the choice, OK and dismiss listeners; -1 means no period has
        // been picked.
        val selected = Ref.IntRef().apply { element = -1 }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_a_period)
            .setSingleChoiceItems(options, -1, PeriodSelectedListener(selected))
            .setPositiveButton(R.string.dialog_ok, ShareJourneyPeriodConfirmListener(this, selected, options))
            .setNegativeButton(R.string.cancel, DismissClickListener)
            .setOnDismissListener {
                // Dismissing without a pick resets the switch to the real sharing state, undoing
                // the tap. After a pick the switch is left alone.
                if (selected.element < 0) binding.incGuard.switchShareJourneyOptions.isChecked =
                    driverProfileViewModel.shareLinkData.value?.vehicleLinkInfo?.expired == false
            }
            .show()
    }

    private fun stopSharing() {
        // The switch stays disabled until the stop request returns any value.
        showShareJourneyOptionsProgressBar()
        driverProfileViewModel.stopSharing().observe(viewLifecycleOwner, Observer {
            hideShareJourneyOptionsProgressBar()
        })
    }

    fun showShareJourneyOptionsProgressBar() {
        binding.incGuard.progressBar.visibility = View.VISIBLE
        binding.incGuard.switchShareJourneyOptions.isEnabled = false
    }

    fun hideShareJourneyOptionsProgressBar() {
        binding.incGuard.progressBar.visibility = View.GONE
        binding.incGuard.switchShareJourneyOptions.isEnabled = true
    }

    /**
     * Hands the journey link to whichever app the user picks.
     */
    fun choosePlatformToShare(url: String) {
        // An empty link gives a toast instead of a chooser.
        if (url.isEmpty()) {
            Toast.makeText(requireContext(), R.string.there_is_no_link_to_share, Toast.LENGTH_LONG).show()
            return
        }
        // The link is sent as plain text, and the system chooser lets the user pick the app.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(intent, getString(R.string.share_journey_with)))
    }

    private fun setupIncident(vehicle: Vehicle) {
        // The incident feature state is read once at setup; the panel is visible only when the
        // feature is enabled and incident data is non-null.
        val incidentsOn = FunctionChecker().getFunctionState(requireContext(), vehicle.id.toInt(), FunctionName.VEHICLE_INCIDENT) == FunctionState.ENABLED
        driverProfileViewModel.vehicleIncidentData.observe(viewLifecycleOwner, Observer {
            driverProfileViewModel.vehicleIncidentVisible.value = incidentsOn && it != null
        })
        binding.incGuard.btnShowIncident.setOnClickListener {
            // The incident is stored before the map opens, so the map load that follows can read
            // it.
            selectedVehicleIncident = driverProfileViewModel.vehicleIncidentData.value
            showVehicleLocation()
        }
    }
}
