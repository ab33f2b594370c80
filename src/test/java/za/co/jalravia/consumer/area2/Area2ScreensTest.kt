package za.co.jalravia.consumer.area2

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.db.repo.VehicleRepository
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.repo.AuthTokenRepository

/** Area 2's jobs through the screens, from a signed-in Home. */
@RunWith(RobolectricTestRunner::class)
class Area2ScreensTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * MainActivity signed in, started but not resumed: its onResume registers the push token with
     * Firebase, whose components the test manifest does not carry.
     */
    private fun signedInMain(): MainActivity {
        StandIn.pointAppAt(context)
        // The test manifest carries no versionName; Home shows it.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.0"
        val token = AuthTokenRepository().login(context, "thandi.main", "Main#2026")
        val intent = Intent(context, MainActivity::class.java).putExtra("token", token.access_token)
        return Robolectric.buildActivity(MainActivity::class.java, intent).create().start().postCreate(null).visible().get()
    }

    private inline fun <reified F : Fragment> MainActivity.shown(): F {
        var f: F? = null
        check(waitUntil { f = supportFragmentManager.findFragmentById(R.id.container_left) as? F; f?.view != null }) {
            "${F::class.simpleName} not shown; have ${supportFragmentManager.findFragmentById(R.id.container_left)}"
        }
        return f!!
    }

    /** The vehicle from the server, opened from Home as Home.showDriverDetail does. */
    private fun MainActivity.openProfile(id: Int): DriverProfile {
        val vehicles = VehicleRepository.getInstance(context)
        val statuses = VehicleStatusRepository.getInstance(context)
        runBlocking { vehicles.fetchAllVehicles(); statuses.fetchAllVehicleStatuses() }
        val vehicle = Vehicle(vehicles.getVehicle(id).await(), statuses.getVehicleStatus(id).await())
        (shown<Home>().openNewFragmentWithTitle(DriverProfile::class.java, vehicle.alias) as DriverProfile).selectedVehicle = vehicle
        return shown()
    }

    @Test
    fun profileShowsTheVehiclesAliasRegistrationAndStatus() {
        val profile = signedInMain().openProfile(101)
        val b = profile.binding
        assertTrue(waitUntil { b.incVehicle.txtvwRegNumber.text.toString() == "CA 123-456" })
        assertEquals("Family Polo", b.incDriver.edttxtAlias.text.toString())
        assertTrue(waitUntil { b.incVehicle.txtvwVehicleStatus.text.toString() == "Parked" })
    }

    @Test
    fun aRenamedAliasIsSavedToTheServerAndShown() {
        val profile = signedInMain().openProfile(102)
        val alias = profile.binding.incDriver.edttxtAlias
        assertTrue(waitUntil { alias.text.toString() == "Work Bakkie" })
        alias.setText("Site Bakkie")
        alias.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Thread.sleep(300)
        // The server's copy replaces the local one; the profile then shows what the server holds.
        runBlocking { VehicleRepository.getInstance(context).fetchAllVehicles() }
        assertTrue(waitUntil { alias.text.toString() == "Site Bakkie" })
    }

    @Test
    fun anOdometerBelowTwentyOrNotANumberIsRefusedAndAValidOneSaved() {
        val profile = signedInMain().openProfile(101)
        val odometer = profile.binding.incVehicle.edttxtOdometer
        assertTrue(waitUntil { odometer.text.toString().startsWith("47972") })
        for (bad in listOf("19", "abc")) {
            odometer.setText(bad)
            odometer.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertNotNull(profile.binding.incVehicle.tilOdometer.error)
        }
        odometer.setText("48010")
        odometer.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Thread.sleep(300)
        runBlocking { VehicleStatusRepository.getInstance(context).fetchAllVehicleStatuses() }
        assertTrue(waitUntil { odometer.text.toString().startsWith("48010") })
    }
}
