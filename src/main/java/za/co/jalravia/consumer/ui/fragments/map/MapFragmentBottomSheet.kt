/*
 * Runs the map screen's bottom sheet, which shows either a selected tracked vehicle or a responder
 * vehicle in one container by hiding and showing subsections. The class both wraps the sheet's
 * BottomSheetBehavior and serves as its callback, so sheet state changes hide or show the
 * centre-on-user button. Each display method first hides the other variant's sections, shows its
 * own, collapses the sheet and sets a peek height, then fills text views and observes LiveData
 * against the fragment's view lifecycle. Responder observers are stored as removal lambdas so a
 * later responder display detaches the earlier ones. Views are looked up once at construction, so
 * the fragment's view must already exist; if it does not, every sheet action does nothing.
 */
package za.co.jalravia.consumer.ui.fragments.map

import ScreenUtilities.convertDpToPixels
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.esri.arcgisruntime.geometry.Point
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import timber.log.Timber
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.enums.CarGuardStates
import za.co.jalravia.consumer.api.models.LocationInfo
import za.co.jalravia.consumer.api.models.ResponderVehicle
import za.co.jalravia.consumer.api.v1.gis.locations.LocationsAPIHelper
import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers.GpsDisplayFormat
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.ui.viewModels.MapWindowViewmodel
import za.co.jalravia.consumer.utils.DateUtil
import za.co.jalravia.consumer.utils.MapUtil
import za.co.jalravia.consumer.utils.StringUtil
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState

/**
 * UI component which contains all the logic and view updates for the
 * portions of the UI that are specific to bottom section of the Map screen.
 *
 */
class MapFragmentBottomSheet(private val fragment: Fragment, val viewModel: MapWindowViewmodel?) : BottomSheetBehavior.BottomSheetCallback(), BottomSheetContract {
    /**
     * All the data for the different bottom sheets variants are contained
     * within the single container view but subsections are hidden independently
     * and the required content gets dynamically updatedd.
     */
    private var bottomSheetView: LinearLayout? = fragment.view?.findViewById(R.id.bottom_sheet_view)

    /**
     * Responder content height in dp, added to the bottom action bar height for the peek height
     */
    private val responderPeekHeight = 115f

    /**
     * These are references to the FABs that's only displayed on this particular screen
     */
    private val fabLocation: FloatingActionButton? = fragment.view?.findViewById(R.id.map_center_user)

    /**
     * Decides per vehicle whether the car guard section may be shown at all.
     */
    private val functionChecker = FunctionChecker()

    /**
     * Detaches the show-GPS observer attached for the most recent responder location; it is
     * replaced on every location emission.
     */
    private var removeResponderGpsObserver: (() -> Unit)? = null

    /**
     * Detaches the responder location observer; it is invoked before a new responder is displayed,
     * so this class keeps at most one location observer attached.
     */
    private var removeResponderLocationObserver: (() -> Unit)? = null

    /**
     * Relevant states that can be set and retrieved
     * public final val STATE_DRAGGING   // = 1
     * public final val STATE_SETTLING   // = 2
     * public final val STATE_EXPANDED   // = 3
     * public final val STATE_COLLAPSED  // = 4
     * public final val STATE_HIDDEN     // = 5
     * public final val STATE_HALF_EXPANDED  // = 6
    */
    private var mapBottomSheetBehaviour: BottomSheetBehavior<LinearLayout>? = null

    /**
     * If the container id is not found, the behaviour stays null and every sheet action and state
     * getter below becomes a no-op or returns 0.
     */
    init {
        bottomSheetView?.let {
            mapBottomSheetBehaviour = BottomSheetBehavior.from(it)

            // Starts hidden until a vehicle or responder is selected; the callback is not
            // registered yet, so this initial hide does not touch the button.
            dismissBottomSheet()

            // Registered after the initial hide; setBottomSheetCallback replaces any callback set
            // before.
            mapBottomSheetBehaviour?.setBottomSheetCallback(this)
        }
    }

    /*=============================================*/
    /*=========   MapSheet Behaviours ============*/
    /*===========================================*/
    /**
     * Respond when bottom sheet is expanding/collapsing
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Only logs the offset; nothing on screen depends on it.
        Timber.i("Bottom sheet sliding: $slideOffset")
    }

    /**
     * Respond to the user expanding and collapsing the bottom sheet
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Bottom Sheet showing menu, hide FabLocation
        Timber.i("Bottomsheet State changed to: $newState")
        // Expanded hides the button; dragging, settling and half-expanded leave it as it was.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            fabLocation?.hide()
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN ||
            newState == BottomSheetBehavior.STATE_COLLAPSED) {
            fabLocation?.show()
        }
    }

    /*=============================================*/
    /*============= BottomSheet Actions ===========*/
    /*===========================================*/
    override fun removeCallback() {
        // With the callback detached, state changes no longer show or hide the button.
        mapBottomSheetBehaviour?.setBottomSheetCallback(null)
    }

    override fun setBottomSheetCallback() {
        // Re-attaches this class after removeCallback.
        mapBottomSheetBehaviour?.setBottomSheetCallback(this)
    }

    override fun dismissBottomSheet() {
        mapBottomSheetBehaviour?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun dismissBottomSheetHideFab() {
        // The callback is removed before hiding, so the move to STATE_HIDDEN does not reach
        // onStateChanged and the button is not shown again.
        removeCallback()
        dismissBottomSheet()
    }

    override fun showBottomSheet() {
        // Collapsed leaves only the peek height in view.
        mapBottomSheetBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Returns 0 when there is no behaviour, a value none of the listed states use.
     */
    override fun getState(): Int = mapBottomSheetBehaviour?.state ?: 0

    override fun setPeekHeight(height: Int) {
        mapBottomSheetBehaviour?.peekHeight = height
    }

    /**
     * Also 0 when no behaviour exists.
     */
    override fun getPeekHeight() = mapBottomSheetBehaviour?.peekHeight ?: 0

    /*=============================================*/
    /*==========    Bottom Sheet View Actions =========*/
    /*===========================================*/
    private fun setCarguardViewVisibility(vehicleId: Int, functionName: FunctionName): Int {
        // GONE when the fragment has no context or the function state is anything but ENABLED.
        return fragment.context?.let {
            if (functionChecker.getFunctionState(it, vehicleId, functionName) == FunctionState.ENABLED) View.VISIBLE else View.GONE
        } ?: View.GONE
    }

    /**
     * Updates the UI with the vehicle information and calls fails of the other services to update
     * the UI for avatar pictures
     */
    fun displayVehicleBottomSheet(selectedVehicle: Vehicle, mUserLocation: Point?) {
        // Responder sections are hidden before the vehicle sections are shown and the sheet
        // collapses, so the two variants never appear together.
        hideResponderVehicleBottomSheetViews()
        showVehicleBottomSheetViews()

        /*===========================*/
        /** Vehicle Info Section    */
        /*===========================*/
        bottomSheetView?.findViewById<TextView>(R.id.txtvwAlias)?.text = selectedVehicle.alias
        bottomSheetView?.findViewById<TextView>(R.id.txtvwRegistration)?.text = selectedVehicle.registrationNumber

        /*===========================*/
        /** Distance or miles       */
        /*===========================*/
        val incMapDistance = bottomSheetView?.findViewById<View>(R.id.incMapDistance)
        // The distance row is shown only when a user location exists, even though
        // showVehicleBottomSheetViews just made it visible. The vehicle point uses longitude as x
        // and latitude as y; a result of 12.345 formats as "12.3 km", and a comma decimal
        // separator from the locale becomes a dot.
        incMapDistance?.let {
            it.visibility =
                mUserLocation?.let { src ->
                    val dest = Point(selectedVehicle.longitude, selectedVehicle.latitude)
                    MapUtil.calculateDistance(Point(src.x, src.y), dest).run {
                        String.format("%.1f km", this).replace(",".toRegex(), ".")
                    }.also { bs ->
                        bottomSheetView?.findViewById<TextView>(R.id.txtvwDistance)?.text = bs
                    }
                    View.VISIBLE
                } ?: View.GONE
        }

        /*===========================*/
        /** Car Guard Section       */
        /*===========================*/
        if (setCarguardViewVisibility(selectedVehicle.id.toInt(), FunctionName.NOTIFICATIONS_CAR_GUARD_SLIDER) == View.GONE) {
            // Make entire view gone when the function checker calculates the view
            // shouldn't be shown
            bottomSheetView?.findViewById<View>(R.id.incMapCarGuard)?.visibility = View.GONE
        } else {
            // Runs only when the function is enabled; carGuardStatus is compared with each
            // CarGuardStates state, and any other value gets the inactive icon and the "Unknown"
            // text.
            bottomSheetView?.findViewById<View>(R.id.incMapCarGuard)?.visibility = View.VISIBLE
            bottomSheetView?.findViewById<TextView>(R.id.txtvwCarGuard)?.let { v ->
                when (selectedVehicle.carGuardStatus) {
                    CarGuardStates.CAR_GUARD_ACTIVATED.state -> {
                        bottomSheetView?.findViewById<ImageView>(R.id.imgvwCarGuard)
                            ?.setImageResource(R.drawable.ic_car_guard_active)
                        v.text = "Car Guard Activated"
                    }
                    CarGuardStates.CAR_GUARD_DEACTIVATED.state -> {
                        bottomSheetView?.findViewById<ImageView>(R.id.imgvwCarGuard)
                            ?.setImageResource(R.drawable.ic_car_guard_inactive)
                        v.text = "Car Guard Deactivated"
                    }
                    CarGuardStates.CAR_GUARD_TRIGGERED.state -> {
                        bottomSheetView?.findViewById<ImageView>(R.id.imgvwCarGuard)
                            ?.setImageResource(R.drawable.ic_car_guard_triggered)
                        v.text = "Car Guard Triggered"
                    }
                    else -> {
                        bottomSheetView?.findViewById<ImageView>(R.id.imgvwCarGuard)
                            ?.setImageResource(R.drawable.ic_car_guard_inactive)
                        // Covers statuses that match none of the three known states.
                        v.text = "Car Guard Unknown"
                    }
                }
            }
        }

        /*===========================*/
        /** Location                */
        /*===========================*/
        val appSettingsRepository = AppSettingsRepository.getInstance(TrackerApplication.INSTANCE)
        // The text is rebuilt each time the setting emits: the formatted location always comes
        // first, followed by a line break; the coordinates in degree-minute-second form follow
        // only when the value is true, while false or null leaves the trailing line break.
        appSettingsRepository.showGps.observe(fragment.viewLifecycleOwner, {
            bottomSheetView?.findViewById<TextView>(R.id.txtvwLocation)?.text =
                StringBuilder().apply {
                    append(StringUtil.getFormattedLocationString(selectedVehicle))
                        .appendLine()
                    if (it == true) append(selectedVehicle.getGPSCoords(GpsDisplayFormat.GPS_DISPLAY_FORMAT_DEG_MIN_SEC))
                }.toString()
        })

        /*===========================*/
        /** Last Update             */
        /*===========================*/
        val lastUpdateView = bottomSheetView?.findViewById<TextView>(R.id.txtvwLastUpdate)
        // requireContext throws IllegalStateException if the fragment is no longer attached.
        lastUpdateView?.text = DateUtil.getDateTimeDisplayDiff(selectedVehicle.rtcDateTime, fragment.requireContext())

        /*===========================*/
        /** Speed                   */
        /*===========================*/
        val speedView = bottomSheetView?.findViewById<TextView>(R.id.txtvwSpeed)
        // toLong drops the fraction, so 59.9 shows as "59 km/h".
        speedView?.text = selectedVehicle.speed.toLong().toString() + " km/h"

        /*===========================*/
        /** Odometer                */
        /*===========================*/
        val odoView = bottomSheetView?.findViewById<TextView>(R.id.txtvwOdometer)
        // toInt also drops the fraction, so 1234.8 shows as "1234 km".
        odoView?.text = selectedVehicle.odometer.toInt().toString() + " km"

        /*===========================*/
        /** Vehicle Status          */
        /*===========================*/
        bottomSheetView?.findViewById<TextView>(R.id.txtvwVehicleStatus)?.text = selectedVehicle.status

        /*===========================*/
        /** VehicleAvatar   */
        /*===========================*/
        val mapViewmodel = ViewModelProvider(fragment).get(MapWindowViewmodel::class.java)
        // This uses the fragment-scoped view model from ViewModelProvider, not the constructor's
        // viewModel. Both the stored avatar and the network avatar feed updateVehicleAvatar, so
        // whichever emits last sets the image.
        mapViewmodel.getAvatarFromExternalStorage(selectedVehicle.id).observe(
            fragment.viewLifecycleOwner,
            { updateVehicleAvatar(it) }
        )
        mapViewmodel.updateAvatarFromNetwork(selectedVehicle.id).observe(
            fragment.viewLifecycleOwner,
            { updateVehicleAvatar(it) }
        )
    }

    /**
     * This method updates the UI if the selected service returns any response object
     */
    fun updateVehicleAvatar(avatar: Bitmap?) {
        val imgvwAvatar = bottomSheetView?.findViewById<ImageView>(R.id.imgvwAvatar)
        // A null bitmap clears the image.
        imgvwAvatar?.setImageBitmap(avatar)    // TODO: handle when the avatar is null
    }

    /**
     * Updates the UI with the responder information
     */
    fun displayResponderVehicleBottomSheet(responder: ResponderVehicle) {
        //TODO: Need to check if the current vehicle bottom sheet is already being displayed
        hideVehicleBottomSheetViews()
        // Hides the vehicle sections first and then shows the responder sections, collapses the
        // sheet and sets the responder peek height.
        showResponderVehicleBottomSheetViews()

        /*===========================*/
        /** Company Name            */
        /*===========================*/
        val company = if(responder.responder.company.isNotEmpty())
            // An empty company falls back to the not-supplied string; with no context the text is
            // set to null.
            responder.responder.company
        else
            fragment.context?.getString(R.string.not_supplied)

        bottomSheetView?.findViewById<TextView>(R.id.txtvwCompany)?.text = company

        /*===========================*/
        /** Vehicle Make Model      */
        /*===========================*/
        val make = if(responder.vehicleMake.isNotEmpty())
            responder.vehicleMake
        else
            ""
        val model = if(responder.vehicleModel.isNotEmpty())
            responder.vehicleModel
        else
            ""
        val color = if(responder.vehicleColor.isNotEmpty())
            responder.vehicleColor
        else
            ""

        // Empty parts leave extra spaces and only the leading ones are trimmed: "", "Toyota",
        // "Hilux" gives "Toyota Hilux", and all empty gives "".
        val vehicle = "$color $make $model".trimStart()

        bottomSheetView?.findViewById<TextView>(R.id.txtvwResponderVehicleMakeModel)?.text = vehicle

        /*====================================*/
        /** Vehicle Plate                   */
        /*====================================*/
        bottomSheetView?.findViewById<TextView>(R.id.txtvwResponderRegistration)?.text = responder.vehicleRegistration

        /*===============================*/
        /** Responder's Arrival Time    */
        /*===============================*/
        val eta = DateUtil.convert(responder.responderVehicleLocation.eta)
        // The raw eta is converted by DateUtil, then formatted and prefixed with "ETA ".
        bottomSheetView?.findViewById<TextView>(R.id.txtvwETA)?.text = "ETA " + DateUtil.formatDateToHHMM(eta)

        /*====================================================================*/
        /** Distance from selected/displayed bottom sheet responder vehicle */
        /*==================================================================*/
        val distance = String.format("%1$,.1f km away", responder.responderVehicleLocation.distance).replace(",".toRegex(), ".")
        // Commas in the formatted distance are turned into dots, so 3.26 gives "3.3 km away" even
        // in a locale using a comma decimal separator.
        val lastUpdate = "Last Updated: ${DateUtil.getDateTimeDisplayDiff(responder.responderVehicleLocation.getFormatedTimeStamp(), fragment.requireContext())}"

        /*=============================================*/
        /** Retrieve the responder vehicle location    */
        /*===========================================*/
        fragment.context?.let {
            // The filter asks for the location at the responder vehicle's reported coordinates.
            val filter = LocationsAPIHelper.getLocationFilter(
                responder.responderVehicleLocation.latitude, responder.responderVehicleLocation.longitude)
            // Observers from the previous responder are removed first, so only the current
            // responder's location and GPS setting update the text.
            removeResponderLocationObserver?.invoke()
            removeResponderGpsObserver?.invoke()
            // With a null viewModel, nothing is observed and the location text keeps its previous
            // value; the removal lambda stored below then does nothing.
            val locationData = viewModel?.getResponderVehicleLocation(filter)
            // Each emission first detaches the GPS observer from the previous emission, so only
            // the newest location's text follows the setting. A null location shows the
            // unavailable string and leaves no GPS observer.
            val locationObserver = Observer<LocationInfo?> { locationInfo ->
                removeResponderGpsObserver?.invoke()
                locationInfo?.let {
                    val appSettingsRepository = AppSettingsRepository.getInstance(TrackerApplication.INSTANCE)
                    // showGps gives a new LiveData on each read, so the one observed is kept.
                    val showGps = appSettingsRepository.showGps
                    // A null setting value is ignored and the text stays as it was.
                    val gpsObserver = Observer<Boolean?> { gps ->
                        gps?.let {
                            val locationText = locationInfo.getDisplayText(it)
                            bottomSheetView?.findViewById<TextView>(R.id.txtvwResponderLocation)?.text = locationText
                        }
                    }
                    showGps.observe(fragment.viewLifecycleOwner, gpsObserver)
                    removeResponderGpsObserver = { showGps.removeObserver(gpsObserver) }
                } ?: run {
                    // Here it is the Context from the enclosing let, not the location.
                    bottomSheetView?.findViewById<TextView>(R.id.txtvwResponderLocation)?.text = it.getString(R.string.unavailable)
                }
            }
            // Bound to the view lifecycle, so it is also dropped when the fragment's view is
            // destroyed.
            locationData?.observe(fragment.viewLifecycleOwner, locationObserver)
            removeResponderLocationObserver = { locationData?.removeObserver(locationObserver) }

            // Distance, last update and the name fields are set only when a context exists,
            // because they sit inside the let.
            bottomSheetView?.findViewById<TextView>(R.id.txtvwResponderDistance)?.text = distance
            bottomSheetView?.findViewById<TextView>(R.id.txtvwResponderLastUpdate)?.text = lastUpdate

            /*===========================*/
            /** Responder Name          */
            /*===========================*/
            val title = if(responder.responder.title.isNotEmpty())
                responder.responder.title
            else
                ""
            val name = if(responder.responder.name.isNotEmpty())
                responder.responder.name
            else
                ""
            val surname = if(responder.responder.surname.isNotEmpty())
                responder.responder.surname
            else
                ""

            // Assembled like the vehicle text: "", "Sam", "Dube" gives "Sam Dube".
            val responderName = "$title $name $surname".trimStart()
            val contact = responder.responder.contactNumber
            bottomSheetView?.findViewById<TextView>(R.id.txtvwName)?.text = responderName
            bottomSheetView?.findViewById<TextView>(R.id.txtvwContact)?.text = contact

            // With an empty responder type, the icon keeps whatever image it already had.
            if(responder.responderType.isNotEmpty()) {
                bottomSheetView?.findViewById<ImageView>(R.id.imgvwResponderIcon)?.setImageResource(responder.getResponderTypeDrawableId(false))
            }
        }
    }

    /**
     * Hides the three responder sections; the car guard section is left for the vehicle display to
     * decide.
     */
    private fun hideResponderVehicleBottomSheetViews() {
        /** Vehicle Info */
        bottomSheetView?.findViewById<View>(R.id.incMapResponder)?.visibility = View.GONE

        /** Location Info */
        bottomSheetView?.findViewById<View>(R.id.incMapResponderLocation)?.visibility = View.GONE

        /** Driver Info */
        bottomSheetView?.findViewById<View>(R.id.incMapVehicleInfoResponderDriver)?.visibility = View.GONE
    }

    /**
     * Mirrors hideResponderVehicleBottomSheetViews, then collapses the sheet and sets the peek
     * height.
     */
    private fun showResponderVehicleBottomSheetViews() {
        bottomSheetView?.let {
            it.findViewById<View>(R.id.incMapResponder)?.visibility = View.VISIBLE
            it.findViewById<View>(R.id.incMapResponderLocation)?.visibility = View.VISIBLE
            it.findViewById<View>(R.id.incMapVehicleInfoResponderDriver)?.visibility = View.VISIBLE



            // Now for this special use case. Responders only have three elements
            // so we don't show the car guard section in these cases
            it.findViewById<View>(R.id.incMapCarGuard)?.visibility = View.GONE
        }

        // The peek height is the 60dp action bar plus the 115dp responder content, each converted
        // to pixels.
        mapBottomSheetBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
        mapBottomSheetBehaviour?.peekHeight = getBottomActionBarHeight() + convertDpToPixels(responderPeekHeight).toInt()
        // Asks for a new layout so the changed visibilities and peek height take effect.
        bottomSheetView?.requestLayout()
    }

    /**
     * Unlike the safe calls elsewhere, these lookups assume each id exists in the container; a
     * missing one throws NullPointerException.
     */
    private fun hideVehicleBottomSheetViews() {
        bottomSheetView?.let {
            /** Vehicle Info */
            it.findViewById<View>(R.id.incMapDriver).visibility = View.GONE
            it.findViewById<View>(R.id.incMapDistance).visibility = View.GONE

            /** Odometer */
            it.findViewById<View>(R.id.incMapOdometer).visibility = View.GONE

            /** Location Info */
            it.findViewById<View>(R.id.incMapLocation).visibility = View.GONE

            /** Service and Breakdown */
            it.findViewById<View>(R.id.incMapVehicleInfo).visibility = View.GONE
        }
    }

    /**
     * Shows the vehicle sections, then collapses the sheet with a peek height taken from measured
     * section heights.
     */
    private fun showVehicleBottomSheetViews() {
        bottomSheetView?.let {
            /** Vehicle Info */
            it.findViewById<View>(R.id.incMapDriver).visibility = View.VISIBLE
            it.findViewById<View>(R.id.incMapDistance).visibility = View.VISIBLE

            /** Odometer */
            it.findViewById<View>(R.id.incMapOdometer).visibility = View.VISIBLE

            /** Location Info */
            it.findViewById<View>(R.id.incMapLocation).visibility = View.VISIBLE

            /** Service and Breakdown */
            it.findViewById<View>(R.id.incMapVehicleInfo).visibility = View.VISIBLE
        }


        // The heights come from the last completed layout, so a section that has just become
        // visible or has never been laid out counts as 0. For example, a driver section of 200px
        // with the car guard gone gives 200.
        var peekHeight = 0
         bottomSheetView?.let {
             val h1 = it.findViewById<View>(R.id.incMapDriver).height
             // displayVehicleBottomSheet sets the car guard visibility after this call, so this
             // height reflects the previous layout.
             val h2 = it.findViewById<View>(R.id.incMapCarGuard).height
             peekHeight = h1 + h2
             it.findViewById<View>(R.id.incMapDistance).height
         }

        mapBottomSheetBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
        // The action bar height in pixels is added to the measured content height.
        mapBottomSheetBehaviour?.peekHeight = getBottomActionBarHeight() + peekHeight

        bottomSheetView?.requestLayout()
    }

    /**
     * Constant height of the bottom action bar (60dp) in pixels
     */
    fun getBottomActionBarHeight(): Int {
        // 60dp converted to pixels by ScreenUtilities and truncated to an Int.
        return convertDpToPixels(60f).toInt()
    }


}
