/*
 * Drives whole flows from a MainActivity signed in with thandi.main's token and built by
 * signedInMain. Each flow then checks the result at the server through the app's own API services
 * or in Android's shadows. The screen and shown helpers read the fragment in container_left and
 * wait for it using this package's waitUntil. openProfile loads vehicle and status into the
 * repositories, then puts DriverProfile up with that vehicle. startPairing walks from the Polo's
 * profile through the checklist, a serial typed by hand and two confirm dialogs, and ends on the
 * pairing states. The tests then cover push registration and display, editing and deleting
 * emergency contacts, and pairing to success or to the time-out.
 */
package za.co.jalravia.consumer.vehicles

import android.app.NotificationManager
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import za.co.jalravia.consumer.messages.TrackerFirebaseMessagingService
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.v1.contractManagement.my.vehicleEmergencyContacts.VehicleEmergencyContactsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.pushDevices.PushDevicesAPI
import za.co.jalravia.consumer.db.repo.VehicleRepository
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.ui.adapters.EmergencyContactsRecyclerAdapter
import za.co.jalravia.consumer.ui.fragments.EmergencyContactFragment
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import android.widget.Button
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.shadows.ShadowDialog
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.BluetoothAccessoryApi
import za.co.jalravia.consumer.ui.fragments.keytagpairing.BluetoothPairingStart
import za.co.jalravia.consumer.ui.fragments.keytagpairing.PairingStatesMainFragment
import za.co.jalravia.consumer.ui.fragments.keytagpairing.ScanSerialFragment
import za.co.jalravia.consumer.ui.fragments.keytagpairing.SuccessfulFragment
import za.co.jalravia.consumer.ui.fragments.keytagpairing.TimeLimitFragment
import android.os.Looper
import java.time.Duration
import za.co.jalravia.stub.edit

/** Key-tag pairing, emergency-contact edits and deletes, and push notifications, through the screens. */
@RunWith(RobolectricTestRunner::class)
class PairingContactsPushTest {
    /**
     * Read fresh on each use from RuntimeEnvironment, so it always names the application of the
     * current test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** MainActivity signed in as thandi.main, resumed. */
    private fun signedInMain(): MainActivity = signedInMain(resumed = true)

    /**
     * Local to this file: the fragment now in the left container, or null.
     */
    private fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.container_left)

    private inline fun <reified F> MainActivity.shown(): F {
        // Needs both the type and a created view, because callers go straight to requireView. On
        // time-out, check throws with the screen actually shown.
        check(waitUntil { (screen() as? F) != null && (screen()?.view != null) }) { "${F::class.simpleName} not shown; have ${screen()}" }
        return screen() as F
    }

    private fun MainActivity.openProfile(id: Int): DriverProfile {
        // Both fetches complete inside runBlocking, so the repositories hold vehicle and status
        // before the LiveData for id is awaited.
        val vehicle = runBlocking {
            VehicleRepository.getInstance(context).fetchAllVehicles()
            VehicleStatusRepository.getInstance(context).fetchAllVehicleStatuses()
        }.let {
            // Each await returns the first value its LiveData emits, so the Vehicle is built from
            // both repositories' entries.
            Vehicle(VehicleRepository.getInstance(context).getVehicle(id).await(),
                VehicleStatusRepository.getInstance(context).getVehicleStatus(id).await())
        }
        (shown<Home>().openNewFragmentWithTitle(DriverProfile::class.java, vehicle.alias) as DriverProfile).selectedVehicle = vehicle
        return shown()
    }

    @Test
    fun aPushMessageShowsItsNotificationAndTheDeviceIsRegisteredAfterLogIn() {
        // Creating the activity with a token triggers the push-device registration checked below.
        signedInMain()
        val api = ConnectAPIHelper.getInstance(context).createConnectService(PushDevicesAPI::class.java)
        // Registration counts once the server's push-device list holds any carrierToken starting
        // with the expected prefix.
        assertTrue(waitUntil {
            runBlocking { api.getPushDevices() }?.value.orEmpty().any { it.carrierToken?.startsWith("stand-in-token-") == true }
        })

        // The messaging service is built and created directly, so no real delivery is involved.
        val service = Robolectric.buildService(TrackerFirebaseMessagingService::class.java).create().get()
        val data = """{"type":"Normal","category":"GENERAL","notification-subject":"Service due","notification-message":"Your Polo is due a service"}"""
        // The payload travels as a JSON string under the single data key "data".
        service.onMessageReceived(RemoteMessage.Builder("tracker@fcm").addData("data", data).build())
        // Fetches the notification the service posted under id 873789 and checks its title and
        // text.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(873789)
        assertEquals("Service due", shadowOf(shown).contentTitle.toString())
        assertEquals("Your Polo is due a service", shadowOf(shown).contentText.toString())
    }

    @Test
    fun anEmergencyContactsNumberIsEditedAndAnotherDeletedOnTheContactsScreen() {
        val main = signedInMain()
        // Vehicle 101's profile opens the contacts screen from its emergency section.
        main.openProfile(101).binding.incEmergency.btnEmergCont.performClick()
        val screen = main.shown<EmergencyContactFragment>()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.rycvwEmergencyContacts)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i) as? EmergencyContactsRecyclerAdapter.ViewHolder
        // Waits for three adapter items and a bound second row, because the rows below are read
        // through their view holders.
        assertTrue(waitUntil { list.adapter!!.itemCount == 3 && row(1) != null })
        val api = ConnectAPIHelper.getInstance(context).createConnectService(VehicleEmergencyContactsAPI::class.java)
        // Reads vehicle 101's contacts at the server; single fails if the response has no entry,
        // or more than one, for that vehicle.
        fun held() = runBlocking { api.getEmergencyContacts() }!!.value.single { it.vehicleId == 101 }.emergencyContacts

        // Edit the first contact's number.
        row(0)!!.saveEmergencyContact.performClick()
        // The first tap on save opens the row's edit area, and only the second tap saves what was
        // typed.
        assertTrue(waitUntil { row(0)?.linLayEditInfo?.visibility == View.VISIBLE })
        row(0)!!.edttxtContactNumber.setText("+27825550111")
        row(0)!!.saveEmergencyContact.performClick()
        // Contact 4001 must hold the new number at the server.
        assertTrue(waitUntil { held().any { it.emergencyContactId.toString() == "4001" && it.telephone == "+27825550111" } })

        // Delete the second in action mode.
        assertTrue(waitUntil { row(1)?.linLayEditInfo?.visibility == View.GONE && row(0)?.linLayEditInfo?.visibility == View.GONE })
        // The delete button puts the list in selection mode, which the hovered initials of row 1
        // then show.
        screen.requireView().findViewById<View>(R.id.btnDeleteContacts).performClick()
        assertTrue(waitUntil { row(1)?.txtvwInitials?.isHovered == true })
        row(1)!!.txtvwInitials.performClick()
        // The delete action lives in the window's action mode bar, not in the fragment's view.
        val delete = main.window.decorView.findViewById<View>(R.id.action_delete_selected) ?: error("no delete action shown")
        delete.performClick()
        // Afterwards the server holds exactly one contact, 4001.
        assertTrue(waitUntil { held().map { it.emergencyContactId.toString() } == listOf("4001") })
    }

    /** From the Polo's profile to the pairing states of the key tag [serial], typed by hand. */
    private fun MainActivity.startPairing(serial: String): PairingStatesMainFragment {
        // The camera permission is granted to the application before the key-tag flow opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        openProfile(101).binding.incVehicle.addKeyTag.performClick()
        val checklist = shown<BluetoothPairingStart>().requireView().findViewById<View>(R.id.continue_btn)
        // The checklist's continue button stays disabled until its conditions are met, so the
        // click waits for it.
        assertTrue("continue stays disabled", waitUntil { checklist.isEnabled })
        checklist.performClick()

        // The serial typed by hand, then confirmed.
        shown<ScanSerialFragment>().requireView().findViewById<View>(R.id.manual_type).performClick()
        // The manual-entry dialog is the latest one; after its confirm, getLatestDialog returns
        // the next confirmation dialog.
        val typed = ShadowDialog.getLatestDialog()
        typed.findViewById<TextInputLayout>(R.id.mac_til).editText!!.setText(serial)
        typed.findViewById<View>(R.id.confirm).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()
        shown<SuccessfulFragment>().requireView().findViewById<View>(R.id.restart_but).performClick()
        // The return type tells shown to wait for PairingStatesMainFragment.
        return shown()
    }

    @Test
    fun aKeyTagIsPairedFromTheProfileThroughTheServersPairingStates() {
        // Each state offers its next action; the app posts it until the server reports success.
        val pairing = signedInMain().startPairing("AA:BB:CC:00:00:01")
        // action_2 is the button that carries each state's next action.
        val next = pairing.requireView().findViewById<Button>(R.id.action_2)
        fun succeeded() = pairing.childFragmentManager.findFragmentById(R.id.fragment_container) is SuccessfulFragment
        fun state() = pairing.mBluetoothAccessoryViewModel.currentScenarioState.value?.stateId
        val steps = mutableListOf<String>()
        // The loop starts from -2 so that the first state read, even a null one, counts as new.
        var last: Int? = -2
        while (!succeeded() && steps.size < 12) {
            // Clicks only once the state id has changed and the button is visible, so no state
            // gets the click twice.
            assertTrue("steps $steps", waitUntil { succeeded() || (state() != last && next.visibility == View.VISIBLE) })
            if (succeeded()) break
            last = state()
            // Each step records stateId and button text for the failure message. The cap of 12
            // steps ends a run that never reaches success.
            steps += "$last:${next.text}"
            next.performClick()
        }
        assertTrue("steps $steps", waitUntil { succeeded() })
        val api = ConnectAPIHelper.getInstance(context).createConnectService(BluetoothAccessoryApi::class.java)
        // The server's accessory list for unit 5001 must now hold the paired serial.
        assertTrue(runBlocking { api.getUnitAccessories(5001) }!!.value.any { it.serialNo == "AA:BB:CC:00:00:01" })
    }

    @Test
    fun aPairingLeftPastTheServersTimeLimitEndsOnTheTimeLimitScreen() {
        val pairing = signedInMain().startPairing("AA:BB:CC:00:00:09")
        // State 0 has to be reached first, so the run exists at the server before it is aged.
        assertTrue(waitUntil { pairing.mBluetoothAccessoryViewModel.currentScenarioState.value?.stateId == 0 })
        // Left open longer than the server's time limit: the app's next poll gets the time-out.
        StandIn.server.edit("PairingRuns", "_serial", "AA:BB:CC:00:00:09") { it.addProperty("_started", it["_started"].asLong - Duration.ofMinutes(11).toMillis()) }
        assertTrue(waitUntil {
            // Each round moves the main looper's clock 10 s forward, so the app's delayed polls
            // run without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            pairing.childFragmentManager.findFragmentById(R.id.fragment_container) is TimeLimitFragment
        })
    }
}
