/*
 * Drives the live map from the view model's vehicle and map-info streams, redrawing vehicle and
 * responder pins into one graphics overlay. Taps are resolved through the overlay and open a
 * bottom sheet for the hit vehicle or responder. Following watches a refresh interval, and each
 * countdown refreshes the vehicles and refits the camera. Playback replaces the vehicle layer with
 * a route layer and moves one marker as PlaybackRunnable reports positions. mViewMode,
 * mIsFollowing and fittedToVehicles are shared across these paths and decide whether the camera
 * may be refitted.
 */
package za.co.jalravia.consumer.ui.fragments.map

import VehicleHelper.plotVehiclePoints
import android.app.AlertDialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.ResponderVehicle
import za.co.jalravia.consumer.api.v1.gis.my.models.MapType
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripDetails
import za.co.jalravia.consumer.domains.ArrayOfPlaybackPositions
import za.co.jalravia.consumer.domains.PlaybackPosition
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.factories.GeoPinFactory
import za.co.jalravia.consumer.maps.PlaybackRunnable
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.ui.viewModels.MapWindowViewmodel
import za.co.jalravia.consumer.ui.viewModels.VehicleTripSelectionViewmodel

/**
 * The live map: the vehicles (all, or the selected one with its incident's responders), the
 * user's position, traffic, following with a timed refresh, and trip playback.
 */
class MapFragment : BackHandledFragment(), PlaybackRunnable.PlaybackEventListener {

    /**
     * VEHICLE is the default, FIND is set by showFindControl and PLAYBACK by startPlayback;
     * stopFollowing always returns to VEHICLE.
     */
    enum class ViewMode { VEHICLE, FIND, PLAYBACK }

    lateinit var mMapView: MapView
    lateinit var mFollowingToolBar: View
    private lateinit var mPlaybackToolBar: View
    /**
     * Created in onViewCreated, and its callback is removed in onDestroyView.
     */
    private lateinit var bottomSheet: MapFragmentBottomSheet

    /**
     * Assigned in onViewCreated; every use is null-safe, so calls made before that are skipped.
     */
    var mapWindowViewmodel: MapWindowViewmodel? = null
    var mMapHelper: MapHelper? = null
    var mBaseMapType: MapType = MapType.BASE_MAP
    var mViewMode: ViewMode = ViewMode.VEHICLE

    /**
     * Built once per view and redrawn by plotVehicles, but it is added to the map only at the
     * first fit.
     */
    var mVehiclesLayer: GraphicsOverlay? = null
    var mPlaybackLayer: GraphicsOverlay? = null
    /**
     * The single moving playback marker; it is cleared whenever a new route layer is drawn.
     */
    private var mPlaybackMarker: Graphic? = null

    var mVehicles: List<Vehicle>? = null
    var mResponders: CustomerVehicleIncident? = null
    var mUserLocation: Point? = null
    var selectedResponder: ResponderVehicle? = null

    /**
     * updateVehicleLocationOnMap does nothing while this is false, and stopFollowing clears it.
     */
    var mIsFollowing = false
    /**
     * Cancelled by stopFollowing and onDestroyView; restarted after each refresh in
     * updateVehicleLocationOnMap.
     */
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Kept so stopFollowing can remove the same observer it added.
     */
    private var followObserver: VehicleLocationObserver? = null
    private var rotationSubscription: Disposable? = null
    /**
     * Makes the automatic fit in plotVehicles happen once for each view.
     */
    private var fittedToVehicles = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_map, container, false)
        mMapView = view.findViewById(R.id.map_view)
        mFollowingToolBar = view.findViewById(R.id.map_following_toolbar)
        mPlaybackToolBar = view.findViewById(R.id.map_playback_toolbar)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so it outlives rotations but not the fragment
        // itself.
        val viewModel = ViewModelProvider(this).get(MapWindowViewmodel::class.java)
        mapWindowViewmodel = viewModel
        // If getInstance returns null, every later mMapHelper?.call is skipped.
        mMapHelper = MapHelper.getInstance()?.apply { init() }
        viewModel.initializeMaphelper(mMapView)
        bottomSheet = MapFragmentBottomSheet(this, viewModel)
        mVehiclesLayer = GraphicsOverlay()

        // One vehicle (and its incident's responders) when opened from a vehicle, else all.
        val single = MyStore.isMapSingleVehicleView(requireContext()) && selectedVehicle != null
        // Only the single-vehicle view shows the selected vehicle's incident responders.
        if (single) mResponders = selectedVehicleIncident

        val maps = viewModel.fetchMapInfo()
        maps.observe(viewLifecycleOwner, BaseMapObserver(this))
        // This is a second observer on the same map-info LiveData, so traffic is re-applied each
        // time map info arrives while the stored traffic state is on.
        maps.observe(viewLifecycleOwner, Observer { if (viewModel.getShowTrafficLayerState()) showTraffic(true) })

        viewModel.vehicles.observe(viewLifecycleOwner, Observer { vehicles ->
            mVehicles = if (single) vehicles.filter { it.id == selectedVehicle?.id } else vehicles
            plotVehicles()
            // While following, each new vehicle list also moves the camera to the followed
            // vehicles.
            if (mIsFollowing) fitFollowedVehicles()
        })
        // This starts the load whose result reaches the vehicles observer above.
        viewModel.refreshData()

        val gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown lets the detector keep tracking the gesture, so
            // onSingleTapConfirmed can fire.
            override fun onDown(e: MotionEvent) = true
            // Only a tap that is confirmed not to be a double tap runs identifyGraphic.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                identifyGraphic(e)
                return true
            }
        })
        mMapView.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

        val compass = view.findViewById<ImageView>(R.id.map_compass)
        // LATEST keeps only the newest rotation when the subscriber falls behind. The compass
        // turns by the negative of the map rotation, so a map turned 30 degrees gives the compass
        // -30.
        rotationSubscription = Flowable.create(ViewpointOnSubscribe(this), BackpressureStrategy.LATEST)
            .subscribe { rotation -> compass.rotation = -rotation.toFloat() }

        view.findViewById<View>(R.id.map_center_user).setOnClickListener {
            // The location is read at click time; if the map has no fix yet, it is null and the
            // camera does not move.
            mUserLocation = mMapView.locationDisplay.mapLocation
            mUserLocation?.let { mMapHelper?.getEnvelope(arrayListOf(it)) }
        }
        view.findViewById<View>(R.id.map_follow).setOnClickListener { if (mIsFollowing) stopFollowing() else startFollowing() }
        mFollowingToolBar.setOnClickListener { stopFollowing() }
        view.findViewById<View>(R.id.map_traffic).setOnClickListener {
            // The flipped state is stored in the view model first, so the map-info observer
            // re-applies the same choice later.
            val show = !viewModel.getShowTrafficLayerState()
            viewModel.setShowTrafficLayerState(show)
            showTraffic(show)
        }
        view.findViewById<View>(R.id.map_playback).apply {
            // Trip playback is offered only in the single-vehicle view, because chooseTrip needs
            // selectedVehicle.
            visibility = if (single) View.VISIBLE else View.GONE
            setOnClickListener { chooseTrip() }
        }
        view.findViewById<ImageButton>(R.id.map_playback_play).setOnClickListener(PlayPauseClickListener(this))
        view.findViewById<ImageButton>(R.id.map_playback_previous).setOnClickListener(PreviousClickListener(this))
        view.findViewById<ImageButton>(R.id.map_playback_reset).setOnClickListener(ResetClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        mMapHelper?.onResume()
    }

    override fun onPause() {
        // Playback is paused before the map helper pauses, so the runnable stops calling
        // showPlaybackPosition against a paused map.
        PlaybackRunnable.getInstance().pause(this)
        mMapHelper?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The timer, the rotation stream and the bottom sheet callback are all released before the
        // map helper is destroyed and super tears down the view.
        mCountDownTimer?.cancel()
        rotationSubscription?.dispose()
        bottomSheet.removeCallback()
        mMapHelper?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Started once the base map has loaded; the location updates themselves are not used, the
     * position is read when the user asks to be centred.
     */
    fun setupLocationDisplay() {
        val locationDisplay = mMapView.locationDisplay
        // The listener is attached before startAsync; mapLocation read right after the start may
        // still be null, and the centre button reads it again.
        locationDisplay.addLocationChangedListener(IgnoreLocationChangedListener)
        locationDisplay.startAsync()
        mUserLocation = locationDisplay.mapLocation
    }

    private fun plotVehicles() {
        val layer = mVehiclesLayer ?: return
        // The overlay is rebuilt from scratch on every call: first the vehicles, then any
        // responders of mResponders.
        layer.graphics.clear()
        mVehicles?.forEach { layer.graphics.add(GeoPinFactory.createVehicleGraphic(resources, it, 0)) }
        mResponders?.responderVehicles?.forEach { layer.graphics.add(GeoPinFactory.createResponderGraphic(it)) }
        // The first vehicles to arrive after the base map are fitted into view.
        if (!fittedToVehicles && mMapHelper?.getBaseMap() != null && !mVehicles.isNullOrEmpty() && mViewMode != ViewMode.PLAYBACK) {
            fittedToVehicles = true
            mMapHelper?.addGraphicOverlay(layer)
            mMapHelper?.getEnvelope(plotVehiclePoints(mVehicles, mResponders, mUserLocation))
        }
    }

    private fun showTraffic(show: Boolean) {
        if (show) mMapHelper?.showTraffic(mapWindowViewmodel?.getMapInfoForType(MapType.TRAFFIC))
        else mMapHelper?.hideTrafficLayer()
        view?.findViewById<View>(R.id.map_traffic)?.isActivated = show
    }

    private fun identifyGraphic(e: MotionEvent) {
        val layer = mVehiclesLayer ?: return
        // It is cleared before the async identify, so a responder from an earlier tap cannot open
        // the sheet.
        selectedResponder = null
        // The call uses a 10-pixel tolerance, asks for graphics rather than popups only, and
        // returns at most 1 result.
        val future = mMapView.identifyGraphicsOverlayAsync(layer, mMapHelper!!.getScreenPointFromTouch(e), 10.0, false, 1)
        future.addDoneListener(
            SelectVehicleFromTouchRunnable(future, this, e, VehicleNotSelectedCallbackReference(this), VehicleSelectedCallbackReference(this))
        )
    }

    fun vehicleSelectedCallback(e: MotionEvent) {
        val responder = selectedResponder
        // A responder takes priority; otherwise the selected vehicle's sheet opens with the user's
        // last read location.
        if (responder != null) {
            bottomSheet.displayResponderVehicleBottomSheet(responder)
        } else {
            selectedVehicle?.let { bottomSheet.displayVehicleBottomSheet(it, mUserLocation) }
        }
    }

    /**
     * A tap on empty map closes both the sheet and any callout.
     */
    fun vehicleNotSelectedCallback(e: MotionEvent) {
        bottomSheet.dismissBottomSheet()
        mMapHelper?.hideCallout()
    }

    /*============ Following ============*/

    private fun startFollowing() {
        val observer = VehicleLocationObserver(this)
        followObserver = observer
        // The observer is tied to viewLifecycleOwner, so it also stops when the view is destroyed.
        mapWindowViewmodel?.followRefreshInterval?.observe(viewLifecycleOwner, observer)
    }

    private fun stopFollowing() {
        followObserver?.let { mapWindowViewmodel?.followRefreshInterval?.removeObserver(it) }
        followObserver = null
        mCountDownTimer?.cancel()
        mIsFollowing = false
        // Leaving follow also leaves FIND mode and hides its toolbar.
        mViewMode = ViewMode.VEHICLE
        mFollowingToolBar.visibility = View.GONE
    }

    fun showFindControl() {
        mViewMode = ViewMode.FIND
        mFollowingToolBar.visibility = View.VISIBLE
    }

    /**
     * Refreshes the vehicles; once they arrive the view centres on the followed vehicle (or fits all of them).
     */
    fun refreshMapVehiclesWhileFollowing() {
        mapWindowViewmodel?.refreshData()
    }

    private fun fitFollowedVehicles() {
        // With a selected vehicle, only its entry is fitted, and a missing id gives an empty list
        // and no fit. Without a selection, all vehicles are fitted.
        val followed = selectedVehicle?.let { s -> mVehicles?.filter { it.id == s.id } } ?: mVehicles
        if (!followed.isNullOrEmpty()) mMapHelper?.getEnvelope(plotVehiclePoints(followed, null, null))
    }

    /**
     * Called when the countdown runs out: refresh, then count down again while still following.
     */
    fun updateVehicleLocationOnMap() {
        // This guard stops a timer that finishes after stopFollowing from restarting the cycle.
        if (!mIsFollowing) return
        refreshMapVehiclesWhileFollowing()
        mCountDownTimer?.start()
    }

    /*============ Playback ============*/

    private fun chooseTrip() {
        val vehicle = selectedVehicle ?: return
        val tripViewModel = ViewModelProvider(this).get(VehicleTripSelectionViewmodel::class.java)
        // Each trips emission builds a new dialog.
        tripViewModel.refreshData(vehicle.id, 10, 0).observe(viewLifecycleOwner, Observer { trips ->
            val builder = AlertDialog.Builder(requireContext()).setTitle(R.string.map_select_trip)
            if (trips.isNullOrEmpty()) {
                // With no trips, a message dialog is shown and playback does not start.
                builder.setMessage(R.string.map_no_trips).setPositiveButton(R.string.dialog_ok, UncheckRadioClickListener).show()
                return@Observer
            }
            // Each label joins the trip's start and end descriptions with " - ", and its index
            // matches trips for the click below.
            val labels = trips.map { "${it.startLocationDesc} - ${it.endLocationDesc}" }.toTypedArray()
            builder.setItems(labels) { dialog, which ->
                dialog.dismiss()
                // A trip without an id is ignored after the dialog closes.
                trips[which].id?.let { startPlayback(it) }
            }.setNegativeButton(R.string.cancel, DialogUncheckListener).show()
        })
    }

    private fun startPlayback(tripId: Long) {
        mapWindowViewmodel?.fetchVehicleTripDetails(tripId)?.observe(viewLifecycleOwner, Observer { details ->
            val positions = ArrayOfPlaybackPositions.fromTripDetails(details)?.positions
            // With no positions, nothing changes and the map stays in its current mode.
            if (positions.isNullOrEmpty()) return@Observer
            // Following stops first so its refits and timer cannot move the camera during
            // playback. PLAYBACK is then set, which also blocks the fit in plotVehicles.
            stopFollowing()
            mViewMode = ViewMode.PLAYBACK
            bottomSheet.dismissBottomSheet()
            mMapHelper?.removeGraphicOverlay(mVehiclesLayer)
            // Any previous route layer is removed before drawRoute replaces mPlaybackLayer.
            mPlaybackLayer?.let { mMapHelper?.removeGraphicOverlay(it) }
            drawRoute(details, positions)
            mPlaybackToolBar.visibility = View.VISIBLE
            // The view model flag is set before the runnable starts feeding positions.
            mapWindowViewmodel?.startJourneyPlayback?.value = true
            PlaybackRunnable.getInstance().initialise(this, ArrayOfPlaybackPositions.fromTripDetails(details))
        })
    }

    /**
     * A dashed route line with start and end markers, built into a fresh playback layer.
     */
    private fun drawRoute(details: VehicleTripDetails, positions: Array<PlaybackPosition>) {
        val layer = GraphicsOverlay()
        mPlaybackLayer = layer
        // Reset so showPlaybackPosition does not try to remove a marker that belonged to the old
        // layer.
        mPlaybackMarker = null
        // Positions are collected in WGS84, and the envelope fits the camera to the whole route.
        val points = PointCollection(SpatialReferences.getWgs84())
        positions.forEach { points.add(PlaybackPosition.getAGSPoint(it)) }
        mMapHelper?.createPolyline(points)?.let { layer.graphics.add(it) }
        mMapHelper?.addGraphicOverlay(layer)
        mMapHelper?.getEnvelope(ArrayList(points))
        // The coroutine runs in the view's lifecycle scope and is cancelled with the view. The
        // start and end graphics are built concurrently, and the start marker is added before the
        // end marker.
        viewLifecycleOwner.lifecycleScope.launch {
            val start = async { eventGraphic(positions.first(), "start") }
            val end = async { eventGraphic(positions.last(), "end") }
            awaitFirstTrackerMarker(start)?.let { layer.graphics.add(it) }
            awaitSecondTrackerMarker(end)?.let { layer.graphics.add(it) }
        }
    }

    private fun eventGraphic(position: PlaybackPosition, event: String): Graphic {
        // focus is true only for the moving marker that showPlaybackPosition builds for a non-zero
        // speed. Start, end and stop markers carry false.
        val attributes = hashMapOf<String, Any>(
            "event" to event,
            "heading" to position.heading,
            "carguard" to 0,
            "focus" to (event == ""),
            "vehicle_id" to position.customerVehicleId
        )
        return GeoPinFactory.createVehicleGraphic(resources, PlaybackPosition.getAGSPoint(position), attributes)
    }

    override fun showPlaybackPosition(lastPosition: PlaybackPosition?, nextPosition: PlaybackPosition?): Boolean {
        // Returns false when no route is drawn or the runnable passes no next position.
        val layer = mPlaybackLayer ?: return false
        val position = nextPosition ?: return false
        // The old marker is removed first, so the layer never holds more than one moving marker.
        mPlaybackMarker?.let { layer.graphics.remove(it) }
        // A speed of 0 draws a stop marker in place of the moving one.
        val marker = eventGraphic(position, if (position.speed == 0) "stop" else "")
        mPlaybackMarker = marker
        layer.graphics.add(marker)
        view?.findViewById<TextView>(R.id.map_playback_info)?.text =
            getString(R.string.map_playback_info, position.speed, position.odometer)
        return true
    }

    /**
     * The pause icon shows while playback runs, and the play icon shows after a pause or a stop.
     */
    override fun playbackStarted() = setPlayIcon(false)

    override fun playbackStopped() = setPlayIcon(true)

    override fun playbackPaused() = setPlayIcon(true)

    private fun setPlayIcon(play: Boolean) {
        view?.findViewById<ImageButton>(R.id.map_playback_play)
            ?.setImageResource(if (play) android.R.drawable.ic_media_play else android.R.drawable.ic_media_pause)
    }
}

/**
 * The responder of the incident with the given registration, used when a responder pin is tapped.
 */
internal fun CustomerVehicleIncident.findResponderVehicleByRegistration(registration: String): ResponderVehicle? =
    responderVehicles?.firstOrNull { it.vehicleRegistration == registration }
