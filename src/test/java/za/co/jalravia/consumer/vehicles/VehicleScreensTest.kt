/*
 * Robolectric tests that start MainActivity signed in and drive the vehicle screens through the
 * app's own entry points: the driver profile, the live and static maps, journey sharing, trip
 * playback, medical aid and emergency contacts. Each test opens a screen with
 * Home.openNewFragmentWithTitle or NavigationDrawerFragment.loadMaps, acts on its views, then
 * checks either the views or the server, read back through ConnectAPIHelper's API services.
 * Repositories are filled by blocking fetches before a screen reads them. After an edit they are
 * fetched again, so the screen shows the server's copy. Waits go through waitUntil, and
 * Robolectric's main looper is idled to run timed work such as the follow countdown.
 */
package za.co.jalravia.consumer.vehicles

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.db.repo.VehicleRepository
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.v1.contractManagement.my.vehicles.VehiclesAPI
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleStatuses.VehicleStatusesAPI
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.ui.fragments.map.MapFragment
import androidx.recyclerview.widget.RecyclerView
import za.co.jalravia.consumer.api.v1.contractManagement.my.vehicleEmergencyContacts.VehicleEmergencyContactsAPI
import za.co.jalravia.consumer.ui.adapters.EmergencyContactsRecyclerAdapter
import za.co.jalravia.consumer.ui.fragments.EmergencyContactFragment
import android.widget.EditText
import org.robolectric.fakes.RoboMenuItem
import za.co.jalravia.consumer.api.v1.contractManagement.my.medicalAidDetails.MedicalAidDetailsAPI
import za.co.jalravia.consumer.ui.fragments.MedicalAidFragment
import android.content.DialogInterface
import org.robolectric.shadows.ShadowAlertDialog
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.db.repo.VehicleLinksRepository
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.mapping.Viewpoint
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.time.Duration
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import za.co.jalravia.consumer.db.repo.VehicleIncidentRepository
import za.co.jalravia.consumer.ui.fragments.staticMaps.StaticMapFragment
import za.co.jalravia.stub.edit

/** The vehicle jobs through the screens, from a signed-in Home. */
@RunWith(RobolectricTestRunner::class)
class VehicleScreensTest {
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric has set
     * up for the running test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * MainActivity signed in, started but not resumed: its onResume registers the push token with
     * Firebase, whose components the test manifest does not carry.
     */
    private fun signedInMain(): MainActivity = signedInMain(resumed = false)

    /**
     * Polls the left container until it holds a fragment of type F whose view exists, and returns
     * it. A wrong type counts as not yet shown, and the failure message names what the container
     * held instead.
     */
    private inline fun <reified F : Fragment> MainActivity.shown(): F {
        var f: F? = null
        check(waitUntil { f = supportFragmentManager.findFragmentById(R.id.container_left) as? F; f?.view != null }) {
            "${F::class.simpleName} not shown; have ${supportFragmentManager.findFragmentById(R.id.container_left)}"
        }
        // Not null here: the check passes only after a poll found an F with a view.
        return f!!
    }

    /** The vehicles and their statuses into the app's database, as Home loads them. */
    private fun loadVehicles() = runBlocking {
        VehicleRepository.getInstance(context).fetchAllVehicles()
        VehicleStatusRepository.getInstance(context).fetchAllVehicleStatuses()
    }

    /**
     * Refetches both tables before each lookup, so the returned Vehicle pairs the record and the
     * status read after that fetch for this id.
     */
    private fun vehicle(id: Int): Vehicle {
        loadVehicles()
        return Vehicle(VehicleRepository.getInstance(context).getVehicle(id).await(),
            VehicleStatusRepository.getInstance(context).getVehicleStatus(id).await())
    }

    /** The vehicle from the server, opened from Home as Home.showDriverDetail does. */
    private fun MainActivity.openProfile(id: Int): DriverProfile {
        val vehicle = vehicle(id)
        (shown<Home>().openNewFragmentWithTitle(DriverProfile::class.java, vehicle.alias) as DriverProfile).selectedVehicle = vehicle
        return shown()
    }

    @Test
    fun profileShowsTheVehiclesAliasRegistrationAndStatus() {
        val profile = signedInMain().openProfile(101)
        val b = profile.binding
        assertTrue(waitUntil { b.incVehicle.txtvwRegNumber.text.toString() == "CA 123-456" })
        // No wait here: the alias is expected to be filled by the time the registration number has
        // appeared.
        assertEquals("Family Polo", b.incDriver.edttxtAlias.text.toString())
        assertTrue(waitUntil { b.incVehicle.txtvwVehicleStatus.text.toString() == "Parked" })
    }

    @Test
    fun aRenamedAliasIsSavedToTheServerAndShown() {
        val profile = signedInMain().openProfile(102)
        val alias = profile.binding.incDriver.edttxtAlias
        assertTrue(waitUntil { alias.text.toString() == "Work Bakkie" })
        alias.setText("Site Bakkie")
        // The IME done action is what makes the alias field save; setText alone is not enough.
        alias.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val api = ConnectAPIHelper.getInstance(context).createConnectService(VehiclesAPI::class.java)
        // The filter picks vehicle 102 on the server, and single() demands exactly one match
        // before its alias is compared.
        assertTrue(waitUntil { runBlocking { api.getVehicles(null, "id eq 102", null, null, null, null, null) }?.value?.single()?.alias == "Site Bakkie" })
        // The server's copy replaces the local one; the profile then shows what the server holds.
        runBlocking { VehicleRepository.getInstance(context).fetchAllVehicles() }
        assertTrue(waitUntil { alias.text.toString() == "Site Bakkie" })
    }

    @Test
    fun anOdometerBelowTwentyOrNotANumberIsRefusedAndAValidOneSaved() {
        val profile = signedInMain().openProfile(101)
        val odometer = profile.binding.incVehicle.edttxtOdometer
        // A prefix match, because the field may show more than the whole number, for example
        // decimals.
        assertTrue(waitUntil { odometer.text.toString().startsWith("47972") })
        // Two refused inputs: "19" is a number but below 20, and "abc" is not a number. Each must
        // leave an error on the odometer's input layout after the done action.
        for (bad in listOf("19", "abc")) {
            odometer.setText(bad)
            odometer.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertNotNull(profile.binding.incVehicle.tilOdometer.error)
        }
        odometer.setText("48010")
        odometer.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val api = ConnectAPIHelper.getInstance(context).createConnectService(VehicleStatusesAPI::class.java)
        // Compared as 48010.0 because the server returns the odometer as a Double.
        assertTrue(waitUntil { runBlocking { api.getVehicleStatus(101) }?.odometer == 48010.0 })
        // Fetches the statuses again so the field is refilled from the server's copy.
        runBlocking { VehicleStatusRepository.getInstance(context).fetchAllVehicleStatuses() }
        assertTrue(waitUntil { odometer.text.toString().startsWith("48010") })
    }

    @Test
    fun theMapShowsEveryVehicleAsAPinFittedToTheirBoxAndATappedPinOpensItsSheet() {
        val main = signedInMain()
        loadVehicles()
        // A null vehicle opens the map of every vehicle, not a single one.
        NavigationDrawerFragment.loadMaps(null, main)
        val map = main.shown<MapFragment>()
        // Two pins for the two vehicles, and a viewpoint, before anything is measured; the message
        // on failure dumps the map's state.
        val shown = waitUntil { map.mVehiclesLayer?.graphics?.size == 2 && map.mMapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY) != null }
        assertTrue("pins ${map.mVehiclesLayer?.graphics?.size} vehicles ${map.mVehicles?.size} base ${map.mMapHelper?.getBaseMap()} size ${map.mMapView.width}x${map.mMapView.height}", shown)
        // Vehicles 101 (28.19, -25.85) and 102 (18.4241, -33.9249): the box around them, padded by a quarter.
        val seen = map.mMapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY)!!.targetGeometry as Envelope
        // Centre of the box: x = (28.19 + 18.4241) / 2 = 23.30705 and y = (-25.85 - 33.9249) / 2 =
        // -29.88745.
        assertEquals((28.19 + 18.4241) / 2, seen.center.x, 1e-6)
        assertEquals((-25.85 - 33.9249) / 2, seen.center.y, 1e-6)
        // Padded size: 9.7659 × 1.25 = 12.207375 wide and 8.0749 × 1.25 = 10.093625 high.
        val w = (28.19 - 18.4241) * 1.25
        val h = (33.9249 - 25.85) * 1.25
        // Both sides must cover the padded box and at least one must match it exactly, since the
        // view keeps its own aspect ratio and widens only the other side.
        assertTrue("$w x $h in ${seen.width} x ${seen.height}", seen.width >= w - 1e-6 && seen.height >= h - 1e-6 &&
            (Math.abs(seen.width - w) < 1e-6 || Math.abs(seen.height - h) < 1e-6))

        // Taps the Polo's own coordinates. Its alias and registration then must appear in the
        // bottom sheet, and the sheet must not be hidden.
        map.tapAt(28.19, -25.85)
        val sheet = map.requireView().findViewById<View>(R.id.bottom_sheet_view)
        assertTrue(waitUntil { sheet.findViewById<TextView>(R.id.txtvwAlias).text.toString() == "Family Polo" })
        assertEquals("CA 123-456", sheet.findViewById<TextView>(R.id.txtvwRegistration).text.toString())
        assertNotEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).state)
    }

    /** Taps the map at a longitude and latitude inside the view. */
    private fun MapFragment.tapAt(lon: Double, lat: Double) {
        val seen = mMapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY)!!.targetGeometry as Envelope
        // Fraction of the width from the envelope's left edge, times the view's pixel width. If
        // the fitted width is 12.207375 around 23.30705, the Polo's 28.19 lands at 0.9 of the
        // width.
        val x = ((lon - (seen.center.x - seen.width / 2)) / seen.width * mMapView.width).toFloat()
        // Measured down from the top edge, because screen y grows downward while latitude grows
        // northward.
        val y = (((seen.center.y + seen.height / 2) - lat) / seen.height * mMapView.height).toFloat()
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // One second of looper time so the tap's queued and delayed work runs before the caller
        // checks the sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Moves the Bakkie (vehicle 102) at the server; gives back its position before. */
    private fun moveBakkie(to: JsonElement): JsonElement {
        var was: JsonElement? = null
        // edit throws when no status has vehicleId 102. The lambda keeps the old position and puts
        // the new one in its place.
        StandIn.server.edit("VehicleStatuses", "vehicleId", 102) { was = it["position"]; it.add("position", to) }
        // Throws if the record had no position, because the lambda then left `was` null.
        return was!!
    }

    @Test
    fun theBakkiesIncidentMapShowsTheRespondersEtaTogglesTrafficAndFollowsTheBakkie() {
        val main = signedInMain()
        val incidents = VehicleIncidentRepository.getInstance(context)
        // Incidents must be fetched before getIncidentForVehicle can find the Bakkie's incident.
        runBlocking { incidents.onFetchVehicleIncidents() }
        // As Home.openMapIncident opens it: the Bakkie alone, with its incident's responder.
        main.shown<Home>().selectedVehicleIncident = incidents.getIncidentForVehicle(102).await()
        MyStore.setMapSingleVehicleView(main, true)
        NavigationDrawerFragment.loadMaps(vehicle(102), main)
        val map = main.shown<MapFragment>()
        // Two graphics here are the Bakkie and its incident's responder.
        assertTrue(waitUntil { map.mVehiclesLayer?.graphics?.size == 2 && map.mMapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY) != null })

        // The responder's sheet shows its arrival time as HH:mm.
        map.tapAt(18.44, -33.935)
        val eta = map.requireView().findViewById<TextView>(R.id.txtvwETA)
        // The expected time is moved into the JVM's zone, so the HH:mm text matches wherever the
        // test runs.
        val at = OffsetDateTime.parse("2026-12-14T05:07:00+02:00").atZoneSameInstant(ZoneId.systemDefault())
        assertTrue(eta.text.toString(), waitUntil { eta.text.toString() == "ETA " + at.format(DateTimeFormatter.ofPattern("HH:mm")) })

        // Traffic on adds the traffic map's layers, off removes them all, on again adds the same.
        fun toggleTraffic(on: Boolean): List<String> {
            map.requireView().findViewById<View>(R.id.map_traffic).performClick()
            // Waits for the view model's traffic state to settle before reading the layers.
            assertTrue(waitUntil { map.mapWindowViewmodel!!.getShowTrafficLayerState() == on })
            return map.mMapHelper!!.getBaseMap()!!.operationalLayers.map { it.name }
        }
        // The layers before any toggle, used as the base for each comparison.
        val without = map.mMapHelper!!.getBaseMap()!!.operationalLayers.map { it.name }
        val with = toggleTraffic(true)
        // The two traffic layers come first, ahead of the layers already there.
        assertEquals(listOf("Traffic flow", "Traffic incidents") + without, with)
        assertEquals(without, toggleTraffic(false))
        assertEquals(with, toggleTraffic(true))

        // Following: when the countdown runs out, the view moves to where the Bakkie has since driven.
        map.requireView().findViewById<View>(R.id.map_follow).performClick()
        val was = moveBakkie(JsonParser.parseString("""{"latitude":-33.96,"longitude":18.47}"""))
        try {
            // 61 s of looper time, enough for the countdown to run out and the view to recentre.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            fun centre() = (map.mMapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY)!!.targetGeometry as Envelope).center
            // y + 33.96 is near zero only when the centre's latitude is -33.96.
            assertTrue("${centre()}", waitUntil { Math.abs(centre().x - 18.47) < 1e-6 && Math.abs(centre().y + 33.96) < 1e-6 })
        } finally {
            // In finally, so the Bakkie's position on the server goes back to what it was even
            // when the assertion fails.
            moveBakkie(was)
        }
    }

    @Test
    fun withoutMapSupportShowOnMapShowsTheServersPictureOfTheVehiclesPlace() {
        val main = signedInMain()
        // The map SDK does not run on PowerVR GPUs; the profile's "Show on map" opens the static map then.
        MyStore.setGPURenderer(main, "PowerVR Rogue GE8320")
        main.openProfile(101).binding.incLocation.btnShowLocation.performClick()
        val picture = main.shown<StaticMapFragment>().requireView().findViewById<ImageView>(R.id.ivMap)
        // A bitmap drawable with a bitmap means the server's picture has arrived and been decoded.
        assertTrue(waitUntil { (picture.drawable as? BitmapDrawable)?.bitmap != null })
    }

    @Test
    fun leavingTheStaticMapBeforeItsReloadIsDueIsNoProblemWhenTheCountdownRunsOut() {
        val main = signedInMain()
        MyStore.setGPURenderer(main, "PowerVR Rogue GE8320")
        main.openProfile(101).binding.incLocation.btnShowLocation.performClick()
        val map = main.shown<StaticMapFragment>()
        val picture = map.requireView().findViewById<ImageView>(R.id.ivMap)
        assertTrue(waitUntil { (picture.drawable as? BitmapDrawable)?.bitmap != null })
        // Leaves the static map for another screen while its reload is still pending.
        map.openNewFragmentWithTitle(MedicalAidFragment::class.java, "Medical aid")
        main.shown<MedicalAidFragment>()
        // 31 s lets that reload's time come after the map has gone. The test passes as long as
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
    }

    @Test
    fun shareMyJourneyHandsOutALinkAndStopSharingEndsIt() {
        val main = signedInMain()
        val guard = main.openProfile(102).binding.incGuard
        val switch = guard.switchShareJourneyOptions
        // The switch is pressed only during the click, as during a real touch.
        fun tap() { switch.isPressed = true; switch.performClick(); switch.isPressed = false }
        tap()
        val periods = ShadowAlertDialog.getLatestAlertDialog()
        // Picks the first sharing period, then confirms it.
        shadowOf(periods).clickOnItem(0)
        periods.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var chooser: Intent? = null
        assertTrue(waitUntil { chooser = shadowOf(main).nextStartedActivity; chooser != null })
        // The chooser wraps the share intent in EXTRA_INTENT, and the link is that intent's text.
        val url = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // A link into the server's Tickets set.
        assertTrue(url, url.startsWith(StandIn.server.baseUrl + "v1/security/my/Tickets("))
        assertTrue(waitUntil { switch.isChecked && guard.conLayShareJourneyPeriodRoot.visibility == View.VISIBLE })
        assertTrue(guard.txtvwSharePeriod.text.isNotBlank())

        // A second tap stops sharing. The switch must end unchecked and usable again.
        tap()
        assertTrue(waitUntil { !switch.isChecked && switch.isEnabled })
        val links = VehicleLinksRepository.getInstance(context)
        // Refetches the links so the expired flag is the server's.
        runBlocking { links.fetchVehicleLinksNew("102") }
        assertTrue(links.getShareLinkData(102).await().vehicleLinkInfo!!.expired)
    }

    @Test
    fun playbackLoadsTheChosenTripsPositions() {
        val main = signedInMain()
        val polo = vehicle(101)
        MyStore.setMapSingleVehicleView(main, true)
        NavigationDrawerFragment.loadMaps(polo, main)
        val map = main.shown<MapFragment>()
        map.requireView().findViewById<View>(R.id.map_playback).performClick()
        // Typed as android.app.AlertDialog because that is what ShadowAlertDialog returns.
        var trips: android.app.AlertDialog? = null
        assertTrue(waitUntil { trips = ShadowAlertDialog.getLatestAlertDialog(); trips?.isShowing == true })
        // Item 0 is the trip the next comment calls the newest.
        shadowOf(trips).clickOnItem(0)
        assertTrue(waitUntil { map.mViewMode == MapFragment.ViewMode.PLAYBACK })
        assertEquals(View.VISIBLE, map.requireView().findViewById<View>(R.id.map_playback_toolbar).visibility)
        val info = map.requireView().findViewById<TextView>(R.id.map_playback_info)
        // Trip 9006, the newest, starts at rest at 47 943.3 km.
        assertEquals("0 km/h · 47943 km", info.text.toString())
        map.requireView().findViewById<View>(R.id.map_playback_play).performClick()
        // Each poll first idles the looper for a second, so playback can advance until the text
        // changes.
        assertTrue(waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); info.text.toString() != "0 km/h · 47943 km" })
    }

    @Test
    fun medicalAidShowsTheSavedDetailsAndAnEditIsSavedToTheServer() {
        val main = signedInMain()
        val aid = main.shown<Home>().openNewFragmentWithTitle(MedicalAidFragment::class.java, "Medical aid") as MedicalAidFragment
        main.shown<MedicalAidFragment>()
        val name = aid.requireView().findViewById<EditText>(R.id.edttxtMedAidName)
        val plan = aid.requireView().findViewById<EditText>(R.id.edttxtMedAidPlan)
        val blood = aid.requireView().findViewById<EditText>(R.id.txtvwMedAidBloodType)
        assertTrue(waitUntil { name.text.toString() == "Healthy Life Medical Scheme" })
        assertEquals("Comprehensive", plan.text.toString())
        assertEquals("O+", blood.text.toString())
        plan.setText("Hospital Plan")
        aid.requireView().findViewById<EditText>(R.id.edttxtMedAidDependence).setText("12345678901")
        // A touch down on the blood type field opens its list dialog.
        blood.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Item 5 becomes "AB-", and the server must then hold bloodTypeId 5 with it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5)
        assertEquals("AB-", blood.text.toString())
        // Calls the done item's handler directly, as a tap on the menu would.
        aid.onOptionsItemSelected(RoboMenuItem(R.id.medical_aid_done))
        val api = ConnectAPIHelper.getInstance(context).createConnectService(MedicalAidDetailsAPI::class.java)
        assertTrue(waitUntil {
            runBlocking { api.getMedicalAidDetails() }?.value?.single()?.let { it.medicalAidPlan == "Hospital Plan" && it.bloodTypeId == 5 && it.bloodType == "AB-" } == true
        })
    }

    @Test
    fun anEmergencyContactAddedOnItsScreenIsSavedToTheServer() {
        val main = signedInMain()
        main.openProfile(102).binding.incEmergency.btnEmergCont.performClick()
        val list = main.shown<EmergencyContactFragment>().requireView().findViewById<RecyclerView>(R.id.rycvwEmergencyContacts)
        // Waits until both rows exist and the second one has been laid out.
        assertTrue(waitUntil { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        var row: EmergencyContactsRecyclerAdapter.ViewHolder? = null
        // The holder is looked up again after the click, because the click may rebind the row.
        assertTrue(waitUntil { row = list.findViewHolderForAdapterPosition(1) as? EmergencyContactsRecyclerAdapter.ViewHolder; row != null })
        row!!.edttxtFullName.setText("Zola Dube")
        row!!.edttxtContactNumber.setText("+27825550177")
        row!!.saveEmergencyContact.performClick()
        val api = ConnectAPIHelper.getInstance(context).createConnectService(VehicleEmergencyContactsAPI::class.java)
        assertTrue(waitUntil {
            // single() expects exactly one contact group for vehicle 102, and the new name must be
            // among its contacts.
            runBlocking { api.getEmergencyContacts() }!!.value.single { it.vehicleId == 102 }.emergencyContacts.any { it.contactName == "Zola Dube" }
        })
    }
}
