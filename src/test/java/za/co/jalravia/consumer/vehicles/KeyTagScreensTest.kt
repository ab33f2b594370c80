package za.co.jalravia.consumer.vehicles

import android.Manifest
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.drawerItem
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.ui.adapters.PairedKeyTagsAdapter
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.keytagpairing.BluetoothPairingStart
import za.co.jalravia.consumer.ui.fragments.keytagpairing.PairingStatesListFragment
import za.co.jalravia.consumer.ui.fragments.keytagpairing.PairingStatesMainFragment
import za.co.jalravia.consumer.ui.fragments.keytagpairing.ScanSerialFragment
import za.co.jalravia.consumer.ui.fragments.keytagpairing.SuccessfulFragment
import za.co.jalravia.stub.add
import za.co.jalravia.stub.records

/** Key tags of the Family Polo: a scanned tag, a pairing resumed on return or after the app is recreated, and a renamed tag. */
@RunWith(RobolectricTestRunner::class)
class KeyTagScreensTest {
    /**
     * Permission is granted before login, so the scanner can open its camera without a prompt. The
     * controller is a parameter so that a test can keep it for recreate().
     */
    private fun loggedIn(controller: ActivityController<MainActivity> = mainActivityLoggedOut()): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        return controller.get().apply { logIn("thandi.main", "Main#2026") }
    }

    /** From the Polo's profile through the checklist to the scanner. */
    private fun MainActivity.openScanner() {
        // Taps the add-key-tag control of the vehicle section on the profile, which opens the
        // checklist.
        openProfile("Family Polo").binding.incVehicle.addKeyTag.performClick()
        // The click is made only once the checklist fragment is current and has enabled its
        // continue button.
        waitUntil { (screen() as? BluetoothPairingStart)?.view?.findViewById<View>(R.id.continue_btn)?.isEnabled == true }
        screen()!!.requireView().findViewById<View>(R.id.continue_btn).performClick()
        // Done once the scanner fragment has a view.
        waitUntil { (screen() as? ScanSerialFragment)?.view != null }
    }

    /** Types [serial] on the scanner's manual entry and confirms it; the check dialog opens. */
    private fun MainActivity.typeSerial(serial: String) {
        // The manual-type button opens the entry dialog, which is then the latest dialog
        // Robolectric has recorded.
        screen()!!.requireView().findViewById<View>(R.id.manual_type).performClick()
        // Taken before confirm is pressed, because confirming opens the check dialog, which then
        // becomes the latest.
        val typed = ShadowDialog.getLatestDialog()
        typed.findViewById<TextInputLayout>(R.id.mac_til).editText!!.setText(serial)
        typed.findViewById<View>(R.id.confirm).performClick()
    }

    /**
     * Matches the serial inside each record's JSON text, so the count is the number of pairing
     * runs stored for that tag.
     */
    private fun runsOf(serial: String) = StandIn.server.records("PairingRuns").filter { it.contains("\"_serial\":\"$serial\"") }

    @Test
    fun aScannedKeyTagIsShownValidatedAndPairedAtTheServer() {
        StandIn.server.add("KeyTags", """{"serial":"C4:7F:51:00:22:01","scenario":"Pairs"}""")
        val activity = loggedIn()
        activity.openScanner()
        // Presents a barcode carrying the serial; the test then waits for the check dialog to show
        // that serial.
        CameraSource.present(Barcode("C4:7F:51:00:22:01"))
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.mac_address)?.text?.contains("C4:7F:51:00:22:01") == true }
        // Confirming the checked serial leads to the success screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()
        waitUntil { (activity.screen() as? SuccessfulFragment)?.view != null }
        // A scanned serial with the maker's prefix names the tag's model.
        assertEquals("MAC:C4:7F:51:00:22:01 \nModel no:TKT-100",
            activity.screen()!!.requireView().findViewById<TextView>(R.id.message_text).text.toString())
        activity.screen()!!.requireView().findViewById<View>(R.id.restart_but).performClick()
        // The restart button must create exactly one pairing run for this serial.
        waitUntil { runsOf("C4:7F:51:00:22:01").size == 1 }
    }

    @Test
    fun aPairingLeftUnfinishedResumesOnReturn() {
        StandIn.server.add("KeyTags", """{"serial":"C4:7F:51:00:22:02","scenario":"Pairs"}""")
        val activity = loggedIn()
        activity.openScanner()
        activity.typeSerial("C4:7F:51:00:22:02")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()
        waitUntil { (activity.screen() as? SuccessfulFragment)?.view != null }
        activity.screen()!!.requireView().findViewById<View>(R.id.restart_but).performClick()
        waitUntil { (activity.screen() as? PairingStatesMainFragment)?.view != null }
        val pairing = activity.screen() as PairingStatesMainFragment
        val next = pairing.requireView().findViewById<Button>(R.id.action_2)
        // Start is pressed only after the pairing screen has shown it as its second action.
        waitUntil { next.visibility == View.VISIBLE && next.text == "Start" }
        next.performClick()
        // Start moves the view model's scenario to state 1.
        waitUntil { pairing.mBluetoothAccessoryViewModel.currentScenarioState.value?.stateId == 1 }

        // Away to Home and back to the tag list: the same run goes on from its state.
        activity.drawerItem(activity.getString(R.string.home))
        // Adding a key tag again, with a run left unfinished, opens a new pairing screen instead
        // of the checklist.
        activity.openProfile("Family Polo").binding.incVehicle.addKeyTag.performClick()
        // takeIf rejects the first pairing fragment, so the wait ends only when a new instance is
        // current.
        waitUntil { (activity.screen() as? PairingStatesMainFragment)?.takeIf { it !== pairing }?.view != null }
        val resumed = (activity.screen() as PairingStatesMainFragment).requireView().findViewById<Button>(R.id.action_2)
        // The resumed screen offers "Unit is ready", the step after state 1. Pressing it must move
        // the same run to state 2; single() fails if a second run was created.
        waitUntil { resumed.visibility == View.VISIBLE && resumed.text == "Unit is ready" }
        resumed.performClick()
        waitUntil { runsOf("C4:7F:51:00:22:02").single().contains("\"stateId\":2") }
    }

    @Test
    fun theAppRecreatedWhilePairingComesBack() {
        StandIn.server.add("KeyTags", """{"serial":"C4:7F:51:00:22:04","scenario":"Pairs"}""")
        val controller = mainActivityLoggedOut()
        val activity = loggedIn(controller)
        activity.openScanner()
        activity.typeSerial("C4:7F:51:00:22:04")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_button).performClick()
        waitUntil { (activity.screen() as? SuccessfulFragment)?.view != null }
        activity.screen()!!.requireView().findViewById<View>(R.id.restart_but).performClick()
        // Waits until the pairing screen's child container holds the states list, so that recreate
        // happens mid-pairing.
        waitUntil { (activity.screen() as? PairingStatesMainFragment)?.childFragmentManager?.findFragmentById(R.id.fragment_container) is PairingStatesListFragment }

        // After recreation the new activity, read again from the controller, must settle on Home.
        controller.recreate()
        waitUntil { controller.get().screen() is Home }
    }

    @Test
    fun aTypedSerialWithAPercentSignIsShownForChecking() {
        val activity = loggedIn()
        activity.openScanner()
        activity.typeSerial("C4:7F:51:00:22:05%")
        // The percent sign is shown as typed, formatted through the mac_dialog_text string.
        assertEquals(activity.getString(R.string.mac_dialog_text, "C4:7F:51:00:22:05%"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mac_address).text.toString())
    }

    @Test
    fun aKeyTagRenamedOnTheProfileIsRenamedAtTheServer() {
        // Seeds an accessory named "Spare keys" on unit 5001, owned by the logged-in user.
        StandIn.server.add("UnitAccessories", """{"serialNo":"C4:7F:51:00:22:03","friendlyName":"Spare keys","unitId":5001,"_user":"1001"}""")
        val activity = loggedIn()
        // Returns the alias field of the tag's view holder only while its text equals name. A
        // serial missing from the adapter gives -1, which finds no holder and yields null.
        fun tagField(name: String): TextView? {
            val tags = (activity.screen() as? DriverProfile)?.binding?.incVehicle?.tagsListView
            val at = (tags?.adapter as? PairedKeyTagsAdapter)?.items?.indexOfFirst { it.serialNo == "C4:7F:51:00:22:03" } ?: -1
            return (tags?.findViewHolderForAdapterPosition(at) as? PairedKeyTagsAdapter.TagViewHolder)?.tagAlias?.editText
                ?.takeIf { it.text.toString() == name }
        }
        activity.openProfile("Family Polo")
        waitUntil { tagField("Spare keys") != null }
        // Changing the text of the focused field is what must send the rename to the server.
        tagField("Spare keys")!!.apply { requestFocus(); setText("Garage keys") }
        // The rename is done once the accessory's stored record carries the new friendlyName.
        waitUntil { StandIn.server.records("UnitAccessories").any { it.contains("C4:7F:51:00:22:03") && it.contains("\"friendlyName\":\"Garage keys\"") } }

        // Leaving for Home and reopening the profile makes the list load again, so the new name is
        // read back.
        activity.drawerItem(activity.getString(R.string.home))
        activity.openProfile("Family Polo")
        waitUntil { tagField("Garage keys") != null }
    }
}
