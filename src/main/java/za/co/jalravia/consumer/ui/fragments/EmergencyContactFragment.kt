/*
 * The fragment loads a vehicle's contacts into the adapter and sends each create, update, rank or
 * delete request through a fragment-scoped view model. Each request returns a LiveData result. A
 * failure shows a toast, and most requests then reload the list through refreshContacts. The
 * reload observes two LiveData values one after the other, each only once: first the server fetch,
 * then the stored contacts for the vehicle id. The public builders and senders take the adapter's
 * contacts and view holders, and the adapter is constructed with this fragment.
 */
package za.co.jalravia.consumer.ui.fragments

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.contractmanagement.vehicleEmergencyContacts.model.EmergencyContact
import za.co.jalravia.consumer.api.models.EmergencyContactInfo
import za.co.jalravia.consumer.api.models.VehicleEmergencyContact
import za.co.jalravia.consumer.ui.adapters.EmergencyContactsRecyclerAdapter
import za.co.jalravia.consumer.ui.viewModels.DriverProfileViewModel

/**
 * Edits the emergency contacts of the selected vehicle: add (at most three), edit, drag to
 * re-rank and delete through an action mode. Every change is sent to the server at once.
 */
class EmergencyContactFragment : BackHandledFragment() {

    private lateinit var driverProfileViewModel: DriverProfileViewModel
    private lateinit var adapter: EmergencyContactsRecyclerAdapter
    private lateinit var progress: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_emergency_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so it gets the inherited selected vehicle
        // before any request reads it.
        driverProfileViewModel = ViewModelProvider(this).get(DriverProfileViewModel::class.java)
        driverProfileViewModel.selectedVehicle.value = selectedVehicle
        progress = view.findViewById(R.id.pbEmergencyContactList)

        // The adapter starts empty; the refreshContacts call at the end of this method fills it.
        adapter = EmergencyContactsRecyclerAdapter(this, mutableListOf())
        val recyclerView = view.findViewById<RecyclerView>(R.id.rycvwEmergencyContacts)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        ItemTouchHelper(DragCallback()).attachToRecyclerView(recyclerView)

        view.findViewById<View>(R.id.btnDeleteContacts).setOnClickListener {
            // With nothing deletable, a toast replaces the action mode, so delete mode never opens
            // on an empty list.
            if (adapter.getMaxDeletable() == 0) {
                Toast.makeText(requireContext(), R.string.there_are_no_items_to_delete, Toast.LENGTH_LONG).show()
            } else {
                requireActivity().startActionMode(DeleteActionMode())
            }
        }
        // The first load passes no holder because no row is being edited yet.
        refreshContacts(null)
    }

    /**
     * Long press and drag re-ranks a contact; the footer row and rows in edit or delete mode
     * cannot be dragged.
     */
    private inner class DragCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        /**
         * For the adapter's own holder, super returns the UP and DOWN drag flags given to the
         * constructor; any other holder gets 0 and cannot move.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (viewHolder is EmergencyContactsRecyclerAdapter.ViewHolder) super.getMovementFlags(recyclerView, viewHolder) else 0

        override fun isLongPressDragEnabled() = !adapter.isDeletion && !adapter.isCurrentlyEditing()

        /**
         * Whether the move is accepted is the adapter's answer, using the holders' current adapter
         * positions.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
            adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

        /**
         * Left empty because the swipe directions given to the constructor are 0, so swiping is
         * off.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }

    private inner class DeleteActionMode : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.emergency_contacts_delete, menu)
            // The adapter enters deletion mode holding the mode; the title starts at zero selected
            // out of the deletable count, for example "0/3 selected".
            adapter.isDeletion(true, mode)
            mode.title = String.format("%d/%d selected", 0, adapter.getMaxDeletable())
            return true
        }

        /**
         * Returning false reports that the menu did not change.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // With no vehicle the click is reported as not handled.
            val vehicle = selectedVehicle ?: return false
            val ids = adapter.getSelectedItemsIds()
            // With nothing selected, the mode simply closes and no request is sent.
            if (ids.isEmpty()) {
                mode.finish()
                return true
            }
            progress.visibility = View.VISIBLE
            // The selected ids go under the key "emergencyContactIds". On success the rows are
            // removed locally. On either result the mode closes and the list reloads.
            driverProfileViewModel.deleteEmergencyContact(vehicle.id.toString(), hashMapOf("emergencyContactIds" to ids))
                .observe(viewLifecycleOwner, Observer { deleted ->
                    if (deleted) adapter.removeDeletedItems(ids) else showUpdateError()
                    mode.finish()
                    refreshContacts(null)
                })
            return true
        }

        /**
         * This runs however the mode ends, including back, so the selection and deletion state are
         * always cleared.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            adapter.clearSelection()
            adapter.isDeletion(false, null)
            adapter.finishDeletion()
        }
    }

    fun getCreateVehicleEmergencyContactObject(vehicleId: Int, c: EmergencyContact): VehicleEmergencyContact {
        // The contact's rank text is used if it parses as an int, for example "2" gives 2.
        // Otherwise the contact's index in the adapter list is used: a contact with no rank at
        // index 0 gets 0, and one not in the list gets -1.
        val rank = c.rank?.toIntOrNull() ?: adapter.m_emergencyContacts.indexOf(c)
        // The id is null and the list has one entry, so this object describes a single contact
        // that has no id yet.
        return VehicleEmergencyContact(vehicleId, listOf(EmergencyContactInfo(null, c.contactName, c.telephone, c.cancellationCode, rank)))
    }

    fun createEmergencyContact(contact: VehicleEmergencyContact, vehicleId: Int) {
        progress.visibility = View.VISIBLE
        // The list reloads whether or not the create succeeded; a failure also shows the error
        // toast.
        driverProfileViewModel.createEmergencyContact(contact).observe(viewLifecycleOwner, Observer { created ->
            if (!created) showUpdateError()
            refreshContacts(null)
        })
    }

    /**
     * Only the id, name and telephone go into this map; the cancellation code and rank are not
     * sent by an update.
     */
    fun getUpdateEmergencyContactObject(c: EmergencyContact): HashMap<String, Any> = hashMapOf(
        "emergencyContactId" to c.emergencyContactId.toInt(),
        "contactName" to c.contactName,
        "telephone" to c.telephone
    )

    fun updateEmergencyContact(vehicleId: String, contact: HashMap<String, Any>, holder: EmergencyContactsRecyclerAdapter.ViewHolder) {
        // The row's save button stays disabled while the request runs; the holder is passed on to
        // refreshContacts when the result arrives.
        holder.saveEmergencyContact.isEnabled = false
        progress.visibility = View.VISIBLE
        driverProfileViewModel.updateEmergencyContactData(vehicleId, contact).observe(viewLifecycleOwner, Observer { updated ->
            if (!updated) showUpdateError()
            refreshContacts(holder)
        })
    }

    /**
     * The position text must be a decimal integer, because String.toInt throws otherwise; for
     * example "2" gives rank 2.
     */
    fun getUpdateEmergencyContactRankObject(c: EmergencyContact, position: String): HashMap<String, Int> = hashMapOf(
        "emergencyContactId" to c.emergencyContactId.toInt(),
        "rank" to position.toInt()
    )

    /**
     * No progress bar is shown here, and a success leaves the list as it is. Only a failure
     * reloads the list, so that the rows go back to the stored order.
     */
    fun updateEmergencyContactRank(vehicleId: String, m_updateEmergencyContactRankObject: HashMap<String, Int>) {
        driverProfileViewModel.updateEmergencyContactRank(vehicleId, m_updateEmergencyContactRankObject)
            .observe(viewLifecycleOwner, Observer { updated ->
                if (!updated) {
                    showUpdateError()
                    refreshContacts(null)
                }
            })
    }

    /**
     * The profile behind this screen reloads its data, so it shows the changed contacts.
     */
    fun forceProfileRefresh() {
        // With no selected vehicle nothing is refreshed.
        selectedVehicle?.let { driverProfileViewModel.updateInfo(it, requireContext()) }
    }

    /**
     * Fetches the contacts from the server, then shows the stored ones; the holder, if any, leaves
     * edit mode.
     */
    private fun refreshContacts(holder: EmergencyContactsRecyclerAdapter.ViewHolder?) {
        // With no vehicle the function returns before the progress bar shows, so nothing is
        // loaded.
        val vehicle = selectedVehicle ?: return
        progress.visibility = View.VISIBLE
        // The fetch result's value is ignored. It only gates the read, so the stored contacts are
        // read after the fetch has emitted.
        observeOnce(driverProfileViewModel.fetchVehicleEmergencyContact()) {
            observeOnce(driverProfileViewModel.getEmergencyContactData(vehicle.id.toInt())) { data ->
                progress.visibility = View.GONE
                // Null data is shown as an empty list.
                adapter.updateEmergencyContactsData(data?.emergencyContacts ?: emptyList(), holder)
            }
        }
    }

    /**
     * The observer removes itself on the first value, so repeated refreshes do not pile up
     * observers and each callback runs once. A LiveData that already holds a value delivers it as
     * soon as the view lifecycle is active.
     */
    private fun <T> observeOnce(liveData: LiveData<T>, onValue: (T?) -> Unit) {
        liveData.observe(viewLifecycleOwner, object : Observer<T> {
            override fun onChanged(value: T?) {
                liveData.removeObserver(this)
                onValue(value)
            }
        })
    }

    /**
     * Every failure path comes through here, so the progress bar is hidden before the toast shows.
     */
    private fun showUpdateError() {
        progress.visibility = View.GONE
        Toast.makeText(requireContext(), R.string.request_error, Toast.LENGTH_LONG).show()
    }
}
