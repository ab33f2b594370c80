/*
 * Shows the pre-pairing checklist for a key tag and lets the user either postpone pairing or
 * continue to serial scanning. The continue button starts disabled and is enabled only while the
 * observed vehicle status reports the ignition as off. After the view is set up, a handler asks
 * for the vehicle status again every ten seconds. It keeps doing so until the fragment is detached
 * or its view is gone.
 */
package za.co.jalravia.consumer.ui.fragments.keytagpairing

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.ui.adapters.BluetoothCheckListAdapter
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.consumer.ui.viewModels.BluetoothAccessoryViewModel

class BluetoothPairingStart : BackHandledFragment() {

    private lateinit var checkListAdapter: BluetoothCheckListAdapter

    private val bluetoothAccessoryViewModel: BluetoothAccessoryViewModel by activityViewModels()
    /**
     * Created with no looper argument, so it uses the looper of the thread that creates the
     * fragment, and the delayed callbacks run there.
     */
    private var handler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bluetooth_pairing_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataItems = createListItems()

        checkListAdapter = BluetoothCheckListAdapter(dataItems)

        // Safe to force-unwrap here because onCreateView has just returned an inflated view.
        this.view!!.findViewById<RecyclerView>(R.id.checklist_items).apply {
            adapter = checkListAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(activity as Activity, this, getString(R.string.pair_device))

        val pairLaterBtn = this.view!!.findViewById<Button>(R.id.pair_later_btn)

        pairLaterBtn.setOnClickListener {
            FragmentNavigationHelper.replaceFragment(
                DriverProfile(),
                requireActivity().supportFragmentManager
            )
        }

        val continueButton = this.view!!.findViewById<Button>(R.id.continue_btn)
        continueButton.apply {
            // Starts disabled so the user cannot continue before the first status arrives.
            isEnabled = false
            setOnClickListener {
                FragmentNavigationHelper.replaceFragment(
                    ScanSerialFragment.newInstance(),
                    requireActivity().supportFragmentManager
                )
            }
        }

        // Continuing is only allowed once the vehicle reports the ignition as off
        bluetoothAccessoryViewModel.getVehicleStatus(selectedVehicle?.id ?: 0L).observe(viewLifecycleOwner) {
            this.view!!.findViewById<Button>(R.id.continue_btn).apply {
                // Case-insensitive substring match; a null basic status leaves the button
                // disabled.
                isEnabled =
                    it.vehicleBasicStatus?.contains("IgnitionOff", true)
                        ?: false
            }
        }

        pollVehicleStatus()
    }

    /**
     * Reschedules itself on every tick, so at most one poll is pending. After the view is
     * destroyed, polling ends on the next tick, ten seconds later at most.
     */
    private fun pollVehicleStatus() {
        // Clears pending callbacks and stops polling when the fragment is detached or its view is gone.
        if (!isAdded || view == null) {
            handler.removeCallbacksAndMessages(null)
            return
        }
        handler.postDelayed({
            bluetoothAccessoryViewModel.getVehicleStatus(selectedVehicle?.id ?: 0L)
            pollVehicleStatus()
        }, 10000)
    }

    /**
     * Each pair is a title and a subtitle; an empty string stands for an item with no subtitle.
     */
    private fun createListItems(): ArrayList<Pair<String, String?>> {
        return arrayListOf(
            Pair(getString(R.string.switched_off), ""),
            Pair(getString(R.string.not_parked_in_a_basement), ""),
            Pair(getString(R.string.stable_3g_connection), ""),
            Pair(getString(R.string.key_tag_on), getString(R.string.key_tag_on_subheader))
        )
    }

    companion object {

        /**
         * Lets Java callers use newInstance without going through the companion object.
         */
        @JvmStatic
        fun newInstance() = BluetoothPairingStart()
    }
}
