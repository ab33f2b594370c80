package za.co.jalravia.consumer.vehicles

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.mapping.Viewpoint
import com.google.gson.JsonParser
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.pullDown
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.api.models.ResponderVehicle
import za.co.jalravia.consumer.ui.fragments.SharedJourneyFragment
import za.co.jalravia.consumer.ui.fragments.map.MapFragment
import za.co.jalravia.stub.add
import za.co.jalravia.stub.records
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Base64

/**
 * A vehicle's incident on its card, its profile and the map; the map centred on the device; the vehicle photo; the
 * followers of a shared journey.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleMapPhotoFollowersTest {
    /** An incident on the Family Polo with two responders on their way, once per test JVM. */
    private fun addIncidentOnThePolo() = StandIn.server.records("VehicleIncidents").none { it.contains("990101") } &&
        Unit == StandIn.server.add("VehicleIncidents", """{"customerVehicleId":101,"incidentId":990101,
        "provider":"Test Response","type":"Hijacking","sceneReport":null,"user":"thandi.main","userVehicle":"Family Polo",
        "location":{"latitude":-25.85,"longitude":28.19},"_user":"1001","responderVehicles":[${responder("TST 1 GP", -25.861, 28.201)},
        ${responder("TST 2 GP", -25.842, 28.176)}]}""")

    /**
     * Builds one responder as JSON text, with its location given as latitude and longitude.
     */
    private fun responder(registration: String, lat: Double, lon: Double) = """{"vehicleRegistration":"$registration","vehicleColor":"Black",
        "vehicleMake":"Toyota","vehicleModel":"Fortuner","responderType":"Police","responder":{"title":"Mr","company":"Test Response",
        "name":"Sam","surname":"Ndlovu","contactNumber":"+27820000101"},"responderVehicleLocation":{"latitude":$lat,"longitude":$lon,
        "eta":"4 min","distance":1.5,"timeStamp":"2026-12-14T05:00:00+02:00","responderStatus":"En route","responderStatusId":2}}"""

    /**
     * Each test starts its own logged-out activity and logs in from it.
     */
    private fun loggedIn(): MainActivity = mainActivityLoggedOut().get().apply { logIn("thandi.main", "Main#2026") }

    /** Opens the [count] followers of [vehicle]'s shared journey from its profile. */
    private fun openFollowers(vehicle: String, count: Int = 2): MainActivity {
        val activity = loggedIn()
        val profile = activity.openProfile(vehicle)
        // Opening the journey is left until the profile's shared-with list holds the expected
        // count of followers.
        waitUntil { profile.binding.incGuard.lstvwSharedWith.adapter?.count == count }
        profile.binding.incGuard.btnShareJourney.performClick()
        // SharedJourneyFragment's adapter is read statically, so the wait passes only once it
        // holds count rows.
        waitUntil { SharedJourneyFragment.adapter?.count == count }
        return activity
    }

    /** Opens the two followers of [vehicle]'s shared journey, long-presses row [row] and deletes it; gives its user. */
    private fun deleteFollower(vehicle: String, row: Int): String {
        val activity = openFollowers(vehicle)
        // wrappedList is the plain ListView inside the sticky-headers list, whose long-click
        // listener and child rows are used.
        val list = (activity.screen() as SharedJourneyFragment).requireView().findViewById<StickyListHeadersListView>(R.id.listview).wrappedList
        // The user is taken before the delete, since the row's item changes once it is removed.
        val removed = SharedJourneyFragment.adapter!!.getItem(row).user
        // The listener is called directly, with row as both the position and the id.
        list.onItemLongClickListener.onItemLongClick(list, list.getChildAt(row), row, row.toLong())
        // The delete control is found from the activity window's decor view rather than from the
        // fragment's view.
        waitUntil { activity.window.decorView.findViewById<View>(R.id.select_expense) != null }
        activity.window.decorView.findViewById<View>(R.id.select_expense).performClick()
        return removed
    }

    /** The users following the link ticket [ticket] at the server. */
    private fun followersAtServer(ticket: String) = JsonParser.parseString(StandIn.server.records("VehicleLinks").first { it.contains(ticket) })
        .asJsonObject.getAsJsonArray("tickets").map { it.asJsonObject }.first { it["value"].asString == ticket }
        .getAsJsonArray("users").map { it.asJsonObject["user"].asString }

    @Test
    fun anIncidentShowsItsBannerOnTheCardAndItsPanelOnTheProfile() {
        addIncidentOnThePolo()
        val activity = loggedIn()
        // The banner is shown once the card knows about the incident.
        waitUntil { activity.card("Family Polo")?.findViewById<View>(R.id.consLayIncidentRoot)?.visibility == View.VISIBLE }
        val profile = activity.openProfile("Family Polo")
        waitUntil { profile.binding.incGuard.incidentAssistLayout.visibility == View.VISIBLE }
    }

    @Test
    fun showIncidentOnTheCardOpensTheMapWithThatVehicleAndItsResponders() {
        addIncidentOnThePolo()
        val activity = loggedIn()
        waitUntil { activity.card("Family Polo")?.findViewById<View>(R.id.consLayIncidentRoot)?.visibility == View.VISIBLE }
        activity.card("Family Polo")!!.findViewById<View>(R.id.btnShowIncident).performClick()
        // Three pins are expected: the vehicle's and one for each of the two responders.
        waitUntil { (activity.screen() as? MapFragment)?.mVehiclesLayer?.graphics?.size == 3 }
        val pins = (activity.screen() as MapFragment).mVehiclesLayer!!.graphics
        // The vehicle's pin comes first.
        assertEquals(101L, pins[0].attributes["vehicle_id"])
        // Responder pins are keyed by the attribute named after the ResponderVehicle class, and
        // each point is read as (y, x), which is (latitude, longitude).
        val responders = pins.drop(1).associate { it.attributes[ResponderVehicle::class.java.name] to (it.geometry as Point).let { p -> p.y to p.x } }
        assertEquals(mapOf("TST 1 GP" to (-25.861 to 28.201), "TST 2 GP" to (-25.842 to 28.176)), responders)
    }

    @Test
    fun centreOnMeCentresTheMapOnTheDevicesPosition() {
        val app = RuntimeEnvironment.getApplication()
        // Location permissions and an enabled GPS provider with a simulated fix must be set before
        // login, so the map can get the user's position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -26.2041; longitude = 28.0473; time = System.currentTimeMillis()
        })
        val activity = loggedIn()
        activity.findViewById<View>(R.id.logged_in_map).performClick()
        // The centre button is pressed only once the base map exists and the fragment has received
        // the user's location.
        waitUntil { (activity.screen() as? MapFragment)?.let { it.mMapHelper?.getBaseMap() != null && it.mUserLocation != null } == true }
        val map = activity.screen() as MapFragment
        map.requireView().findViewById<View>(R.id.map_center_user).performClick()
        // The viewpoint's envelope must be centred on the simulated fix to within 1e-9 degrees,
        // with x as longitude and y as latitude.
        val seen = map.mMapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY)!!.targetGeometry as Envelope
        assertEquals(28.0473, seen.center.x, 1e-9)
        assertEquals(-26.2041, seen.center.y, 1e-9)
    }

    @Test
    fun aPickedPhotoIsUploadedAndShownOnTheProfile() {
        // A blank 40 by 30 PNG, encoded with the JVM's ImageIO.
        val png = ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
        }.toByteArray()
        val picked = Uri.parse("content://test.pictures/bakkie.png")
        // Lets the content resolver serve these bytes for the picked URI.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(picked, ByteArrayInputStream(png))
        val activity = loggedIn()
        val profile = activity.openProfile("Work Bakkie")
        profile.binding.incDriver.imgvwAvatar.performClick()
        // The avatar tap must have started a GET_CONTENT activity for a result. The picked URI is
        // returned to it as an OK result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))

        waitUntil { StandIn.server.records("VehicleAvatars").any { it.contains("\"vehicleId\":102") } }
        val stored = JsonParser.parseString(StandIn.server.records("VehicleAvatars").first { it.contains("\"vehicleId\":102") }).asJsonObject
        // The stored base64 image, decoded with the MIME decoder, must equal the picked bytes
        // exactly.
        assertArrayEquals(png, Base64.getMimeDecoder().decode(stored["base64Image"].asString))
        val shown = profile.binding.incDriver.imgvwAvatar
        // The profile shows the picture at its original 40 by 30 size.
        waitUntil { ((shown.drawable as? BitmapDrawable)?.bitmap)?.let { it.width == 40 && it.height == 30 } == true }
    }

    @Test
    fun theFollowersOfASharedJourneyAreListedAndOneIsRemovedAtTheServer() {
        // Seeds a link on vehicle 102 with one ticket followed by two users.
        StandIn.server.add("VehicleLinks", """{"vehicleId":102,"expiresAt":"2030-01-31T18:00:00+02:00","_user":"1001","tickets":[
            {"value":"testticket102","expiresAt":"2030-01-31T18:00:00+02:00","alias":"Work Bakkie","state":"active","latitude":null,
            "longitude":null,"users":[{"user":"follower-71","friendlyName":"Site manager","userName":"s.manager"},
            {"user":"follower-72","friendlyName":"Foreman","userName":"foreman.j"}]}]}""")
        val removed = deleteFollower("Work Bakkie", 0)

        val users = { followersAtServer("testticket102") }
        waitUntil { users().size == 1 }
        // Whichever row was deleted, its user alone is gone from the server.
        assertEquals(listOf("follower-71", "follower-72") - removed, users())
        waitUntil { SharedJourneyFragment.adapter?.count == 1 }
        // The list on screen matches the server's single remaining follower.
        assertEquals(users(), listOf(SharedJourneyFragment.adapter!!.getItem(0).user))
    }

    /** A pull refetches the link, which is stored without its detail until that comes; the followers stay listed. */
    @Test
    fun pullingTheFollowersDownReloadsThem() {
        // The expected followers and their order are read from the seeded ticket rather than
        // written out.
        val followers = followersAtServer("seedticket101b")
        val activity = openFollowers("Family Polo", followers.size)
        val refresh = (activity.screen() as SharedJourneyFragment).requireView().findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh)
        refresh.pullDown()
        waitUntil { !refresh.isRefreshing }
        // After the pull the list shows the same users, in the server's order.
        waitUntil { SharedJourneyFragment.adapter?.let { list -> (0 until list.count).map { list.getItem(it).user } } == followers }
    }

    @Test
    fun aFollowerSelectedBelowTheFirstRowIsTheOneRemovedAtTheServer() {
        // Deleting row 1 must remove that row's user, not the first user, at the server.
        val kept = followersAtServer("seedticket101b") - deleteFollower("Family Polo", 1)

        waitUntil { followersAtServer("seedticket101b").size == 1 }
        assertEquals(kept, followersAtServer("seedticket101b"))
    }
}
