/*
 * Captures a key tag's MAC address by camera barcode scan or by typing, then checks it against the
 * selected vehicle's unit before pairing. Scans and manual entries each open a verify dialog whose
 * buttons, like the manual_type button, all route through onClick by view id. Confirming fetches
 * the unit configuration and asks the activity-scoped view model whether the returned serial is a
 * tracker accessory. mMacAddress, mModelNumber and alertDialog are shared by these steps; a valid
 * result replaces this screen with a success screen, otherwise a not-valid dialog offers to rescan
 * or leave.
 */
package za.co.jalravia.consumer.ui.fragments.keytagpairing

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.textfield.TextInputLayout
import FragmentNavigationHelper.replaceFragment
import uilibrary.controls.BarcodeScannerView
import uilibrary.internal.OnBarcodeReadListener
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.interfaces.BackHandledFragmentInterface
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.consumer.ui.viewModels.BluetoothAccessoryViewModel

class ScanSerialFragment : BackHandledFragment(), OnBarcodeReadListener, View.OnClickListener {

    /**
     * The verify dialog currently shown or last created; onScanned reads it to block overlapping
     * dialogs and onClick dismisses it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Address from the latest scan or manual entry, empty until one arrives; confirm hands it to
     * the view model and the success screen.
     */
    private var mMacAddress = ""
    /**
     * Set only by onScanned, so a typed address keeps whatever the last scan left here, or the
     * empty string if nothing was scanned.
     */
    private var mModelNumber: String = ""
    /**
     * Activity-scoped, so other screens obtaining it through activityViewModels share this
     * instance and the mMacAddress written on confirm.
     */
    internal val mBluetoothAccessoryViewModel: BluetoothAccessoryViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(
            activity as Activity, this as BackHandledFragmentInterface, getString(R.string.pair_device)
        )

        // Results arrive through this fragment's OnBarcodeReadListener methods; the flash toggle
        // re-finds the scanner by id rather than using the receiver.
        requireView().findViewById<BarcodeScannerView>(R.id.barcode_scanner)
            .apply {
                setListener(this@ScanSerialFragment)
                setAutoFocus(true)
                requireView().findViewById<ToggleButton>(R.id.flash_button).setOnCheckedChangeListener { _, use ->
                    requireView().findViewById<BarcodeScannerView>(R.id.barcode_scanner).setUseFlash(use)
                }
            }

        requireView().findViewById<AppCompatImageButton>(R.id.manual_type).setOnClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.scan_serial_fragment, container, false)
    }

    override fun onPause() {
        // Unchecking fires the toggle's listener, turning the scanner flash off before the
        // fragment pauses.
        requireView().findViewById<ToggleButton>(R.id.flash_button).isChecked = false
        super.onPause()
    }

    /**
     * Scan errors, bitmap results and permission denial are ignored here.
     */
    override fun onScanError(errorMessage: String) {}


    override fun onBitmapScanned(sparseArray: SparseArray<Barcode>) {}

    override fun onCameraPermissionDenied() {}

    override fun onScanned(barcode: Barcode) {
        // A scan arriving while the verify dialog is open only stops the scanner; the dialog's
        // rescan button resumes it.
        if (alertDialog?.isShowing == true) {
            requireView().findViewById<BarcodeScannerView>(R.id.barcode_scanner).stopScan()
            return
        }
        alertDialog = showVerifyMacDialog(barcode.displayValue, true)
        mMacAddress = barcode.displayValue
        // The manufacturer base text is matched anywhere in the scanned value, ignoring case; a
        // match gives the tag model string, otherwise "Unknown".
        mModelNumber = if ((barcode.displayValue).contains(
                getString(R.string.manufacturer_base_mac),
                true
            )
        ) getString(R.string.tag_model_number) else "Unknown"
        alertDialog?.show()
    }

    override fun onScannedMultiple(barcodeList: List<Barcode>) {

    }

    /**
     * isScanned only changes button labels: true gives "Rescan" and "Type Number", false gives
     * "Scan Number" and "Retype"; the ids, and so the onClick handling, stay the same.
     */
    private fun showVerifyMacDialog(macAddress: String, isScanned: Boolean): AlertDialog {
        val dialogView = layoutInflater.inflate(R.layout.dialog_mac_address_display, null)

        val verifyMacDialog = AlertDialog.Builder(activity as Context)
            .setView(dialogView)
            .create()

        dialogView.findViewById<TextView>(R.id.mac_address).text =
            getString(R.string.mac_dialog_text, macAddress)
        dialogView.findViewById<Button>(R.id.update_button).apply {
            text = if (!isScanned) "Scan Number" else "Rescan"
            setOnClickListener(this@ScanSerialFragment)
        }
        dialogView.findViewById<Button>(R.id.type_button).apply {
            text = if (!isScanned) "Retype" else "Type Number"
            setOnClickListener(this@ScanSerialFragment)
        }
        dialogView.findViewById<Button>(R.id.confirm_button)
            .setOnClickListener(this@ScanSerialFragment)
        dialogView.findViewById<TextView>(R.id.header).text =
            getString(R.string.device_scanned_dialog_title)
        return verifyMacDialog
    }

    private fun showManualTypeDialog(): AlertDialog {
        val dialogView = layoutInflater.inflate(R.layout.dialog_manual_type_mac, null)

        val manualTypeDialog = AlertDialog.Builder(activity as Context)
            .setView(dialogView)
            .create()

        val macTil = dialogView.findViewById<TextInputLayout>(R.id.mac_til)

        // Cancel resumes scanning, which the caller stopped before showing this dialog.
        dialogView.findViewById<Button>(R.id.cancel).setOnClickListener {
            requireView().findViewById<BarcodeScannerView>(R.id.barcode_scanner).resumeScan()
            manualTypeDialog.dismiss()
        }

        dialogView.findViewById<Button>(R.id.confirm).setOnClickListener {
            // The typed text is stored as entered, with no format check, and shown in a verify
            // dialog marked as not scanned.
            mMacAddress = macTil.editText?.text.toString()
            manualTypeDialog.dismiss()
            alertDialog = showVerifyMacDialog(
                mMacAddress,
                false
            )
            alertDialog?.show()
        }
        return manualTypeDialog
    }

    override fun onClick(v: View?) {
        // Buttons can be clicked after the fragment is detached or hidden; then the dialog is just
        // dismissed, since requireView and navigation need an attached, visible fragment.
        if (!isAdded || !isVisible) {
            alertDialog?.dismiss()
            return
        }

        when (v?.id) {
            R.id.update_button -> {
                alertDialog?.dismiss()
                requireView().findViewById<BarcodeScannerView>(R.id.barcode_scanner).resumeScan()
            }

            R.id.confirm_button -> {
                alertDialog?.dismiss()
                // With address "X" and no match, deviceInfo becomes "MAC:X \nModel no:Unknown".
                gotoDeviceDetailsFragment("MAC:${mMacAddress} \nModel no:$mModelNumber", mMacAddress)
            }

            R.id.manual_type -> {
                showManualTypeDialog().let {
                    // Scanning stops first so a new barcode cannot open a verify dialog behind the
                    // manual entry dialog.
                    requireView().findViewById<BarcodeScannerView>(R.id.barcode_scanner).stopScan()
                    it.show()
                }
            }

            R.id.type_button -> {
                alertDialog?.dismiss()
                requireView().findViewById<BarcodeScannerView>(R.id.barcode_scanner).stopScan()
                showManualTypeDialog().show()
            }

            else -> {}
        }
    }

    /**
     * Falls back to the id "0" when there is no selected vehicle or unit; the callback runs for
     * each value the LiveData emits while the view lifecycle is active, passing obcSerial or null.
     */
    private fun getUnitConfiguration(callback: (String?) -> Unit) {
        mBluetoothAccessoryViewModel.getUnitConfiguration(
            selectedVehicle?.unit?.id?.toString() ?: "0"
        ).observe(viewLifecycleOwner) { unitConfigsResponse ->
            callback(unitConfigsResponse?.obcSerial)
        }
    }

    /**
     * The MAC is stored in the view model before the asynchronous checks. A null serial ends
     * silently; a tracker-accessory result with no selected vehicle also does nothing; any other
     * result shows the not-valid dialog with the returned message or a default error.
     */
    private fun gotoDeviceDetailsFragment(deviceInfo: String, macAddress: String) {
        mBluetoothAccessoryViewModel.mMacAddress = macAddress
        val subHeader: String = getString(R.string.success_sub_header)
        getUnitConfiguration { deviceSerial ->
            if(deviceSerial == null) return@getUnitConfiguration
            // The check is made on the unit's serial from the configuration, not on the scanned
            // MAC.
            mBluetoothAccessoryViewModel.isValidKeyTag(deviceSerial).observe(viewLifecycleOwner) {
                if(it?.isTrackerAccessory != null && it.isTrackerAccessory) {
                    val selectedVehicle = this.selectedVehicle
                    if(selectedVehicle != null){
                        val successfulFragment: Fragment =
                            SuccessfulFragment.newInstance(
                                -1,
                                deviceInfo,
                                getString(R.string.title_active_key_tag),
                                subHeader,
                                selectedVehicle,
                                macAddress
                            )
                        successfulFragment.replaceFragment(
                            requireActivity().supportFragmentManager
                        )
                    }
                } else {
                    showNotValidTagDialog(it?.message ?: getString(R.string.error_verifying_tag)).show()
                }
            }
        }
    }

    /**
     * Continue resumes scanning and closes the dialog; dismiss replaces this screen with
     * DriverProfile.
     */
    internal fun showNotValidTagDialog(message: String): AlertDialog {
        val dialogView = layoutInflater.inflate(R.layout.dialog_cancelled_tag_pairing, null)

        val notValidTagDialog = AlertDialog.Builder(activity as Context)
            .setView(dialogView)
            .create()

        dialogView.findViewById<TextView>(R.id.message).apply {
            text = message
        }

        dialogView.findViewById<Button>(R.id.continue_button).apply {
            setOnClickListener {
                requireView().findViewById<BarcodeScannerView>(R.id.barcode_scanner).resumeScan()
                notValidTagDialog.dismiss()
            }
        }

        dialogView.findViewById<Button>(R.id.dismiss_button).setOnClickListener {
            val driverProfileFragment: Fragment =
                DriverProfile()
            driverProfileFragment.replaceFragment(requireActivity().supportFragmentManager)
            notValidTagDialog.dismiss()
        }

        dialogView.findViewById<TextView>(R.id.header).apply {
            text = context.getString(R.string.tag_not_valid)
        }
        return notValidTagDialog
    }

    companion object {
        /**
         * Lets Java callers use ScanSerialFragment.newInstance() without going through Companion.
         */
        @JvmStatic
        fun newInstance() = ScanSerialFragment()
    }
}
