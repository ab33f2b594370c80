/*
 * Drives a RecyclerView list of a vehicle's emergency contacts, each shown as a card that switches
 * between display and inline-edit modes, followed by one footer row that appends a blank contact
 * while fewer than three exist. The adapter keeps the contact list plus two id lists, one for
 * cards being edited and one for cards ticked for deletion, and every bind reads them to choose
 * which views show. Saving an edited card hands its data to the hosting EmergencyContactFragment
 * for a create or update call, and updateEmergencyContactsData later rebuilds the list from the
 * returned data and ends editing. Deletion mode is switched on with isDeletion(); selections made
 * through the initials view are capped at one fewer than the populated count, and
 * getSelectedItemsIds turns them into ints. Drag reordering through ItemTouchHelperAdapter sends
 * the new rank to the fragment before the items are swapped locally.
 */
package za.co.jalravia.consumer.ui.adapters

import android.os.Handler
import android.text.TextUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Collections

import timber.log.Timber

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.contractmanagement.vehicleEmergencyContacts.model.EmergencyContact
import za.co.jalravia.consumer.api.models.EmergencyContactInfo
import za.co.jalravia.consumer.ui.fragments.EmergencyContactFragment
import za.co.jalravia.consumer.utils.ItemTouchHelperAdapter
import za.co.jalravia.consumer.utils.StringUtil
import za.co.jalravia.consumer.utils.ValidationUtils

/**
 * The constructor sorts the given list in place and keeps that same list object as
 * m_emergencyContacts, so the caller's list and the adapter's list are one instance.
 */
class EmergencyContactsRecyclerAdapter(var fragment: EmergencyContactFragment, emergencyContacts: MutableList<EmergencyContact>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Holds the ids of contacts ticked for deletion, compared with exact equals, whereas
     * getContactIndex matches ids ignoring case.
     */
    private val m_selectedItems = ArrayList<String>()
    /**
     * Holds the ids of cards in edit mode; nothing clears other ids when one is added, so several
     * cards can be in edit mode together.
     */
    private val m_editingItems = ArrayList<String>()
    internal val m_emergencyContacts: MutableList<EmergencyContact>
    var isDeletion: Boolean = false
    var actionMode: ActionMode? = null
    /**
     * Assigned only when a footer holder is inflated, so calling showFooter before the first
     * footer is created throws UninitializedPropertyAccessException.
     */
    private lateinit var footerView: View

    init {
        sortEmergencyContactList(emergencyContacts)
        m_emergencyContacts = emergencyContacts
    }

    /**
     * Stores the action mode whose title onSelectionDotClick later rewrites; a full rebind is
     * needed because every card's initials, edit button and drag handle change with the mode.
     */
    fun isDeletion(isDeletion: Boolean, actionMode: ActionMode?) {
        this.isDeletion = isDeletion
        this.actionMode = actionMode
        notifyDataSetChanged()
    }

    fun showFooter() {
        footerView.visibility = View.VISIBLE
    }

    /**
     * Each footer inflation replaces footerView, so showFooter acts on the most recently created
     * footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == FOOTER_VIEW) {
            footerView = LayoutInflater.from(parent.context).inflate(R.layout.emergency_contact_footer, parent, false)
            val fvh = FooterViewHolder(footerView)
            return fvh
        }

        val view = LayoutInflater.from(parent.context).inflate(R.layout.emergency_contact_item, parent, false)
        return ViewHolder(view)
    }

    private fun isEditing(contactId: String): Boolean {
        return m_editingItems.contains(contactId)
    }

    internal fun editContact(contactId: String) {
        m_editingItems.add(contactId)
        notifyItemChanged(getContactIndex(contactId))
    }

    private fun stopEditingContact(contactId: String) {
        if (m_editingItems.contains(contactId)) {
            m_editingItems.remove(contactId)
            notifyItemChanged(getContactIndex(contactId))
        }
    }

    private fun isSelected(contactId: String): Boolean {
        return m_selectedItems.contains(contactId)
    }

    private fun selectContact(contactId: String) {
        if (!m_selectedItems.contains(contactId)) {
            m_selectedItems.add(contactId)
            notifyItemChanged(getContactIndex(contactId))
        }
    }

    private fun unSelectContact(contactId: String) {
        if (m_selectedItems.contains(contactId)) {
            m_selectedItems.remove(contactId)
            notifyItemChanged(getContactIndex(contactId))
        }
    }

    /**
     * Linear search that matches ids ignoring case and returns -1 for a null or empty id or no
     * match; for ids ["12", "7"], looking up "7" returns 1.
     */
    private fun getContactIndex(contactId: String): Int {
        if (StringUtil.isNullorEmpty(contactId)) {
            return -1
        }
        if (m_emergencyContacts.size > 0) {
            for (i in 0 until m_emergencyContacts.size) {
                if (contactId.equals(m_emergencyContacts[i].emergencyContactId, true)) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Any exception thrown while binding is printed and swallowed, so a row can be left partly
     * bound instead of crashing the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder is ViewHolder) {
                val emergencyContact = m_emergencyContacts[position]
                val editing = isEditing(emergencyContact.emergencyContactId)
                val selected = isSelected(emergencyContact.emergencyContactId)

                // A blank name shows a placeholder in display mode but empty text in edit mode, so
                // the edit field starts empty rather than holding the placeholder; the number
                // below follows the same rule.
                val contactName: String
                if (!TextUtils.isEmpty(emergencyContact.contactName)) {
                    contactName = emergencyContact.contactName
                } else {
                    if (!editing) {
                        contactName = "Name Surname"
                    } else {
                        contactName = ""
                    }
                }

                val contactNumber: String
                if (!TextUtils.isEmpty(emergencyContact.telephone)) {
                    contactNumber = emergencyContact.telephone
                } else {
                    if (!editing) {
                        contactNumber = "000 000 0000"
                    } else {
                        contactNumber = ""
                    }
                }

                // The card's tag carries the contact id; reloadRecyclerView reads it back to know
                // which card should leave edit mode.
                holder.constLayEmergencyCard.tag = emergencyContact.emergencyContactId

                if (editing) {
                    holder.linLayDisplayInfo.visibility = View.GONE
                    holder.linLayEditInfo.visibility = View.VISIBLE
                    holder.saveEmergencyContact.text = "DONE"
                    holder.edttxtFullName.setText(contactName)
                    holder.edttxtFullName.requestFocus()
                    holder.edttxtContactNumber.setText(contactNumber)
                } else {
                    holder.linLayDisplayInfo.visibility = View.VISIBLE
                    holder.linLayEditInfo.visibility = View.GONE
                    holder.saveEmergencyContact.text = "EDIT"
                    holder.txtvwDisplayFullName.setText(contactName)
                    holder.txtvwDisplayContact.setText(contactNumber)
                }

                // In deletion mode the initials view becomes a selection dot: hovered on, selected
                // state mirroring membership in m_selectedItems, text cleared, while the edit
                // button and drag handle are hidden.
                if (isDeletion) {
                    holder.txtvwInitials.setHovered(true)
                    holder.txtvwInitials.setSelected(selected)
                    holder.txtvwInitials.setText("")
                    holder.saveEmergencyContact.visibility = View.GONE
                    holder.imgvwThumbPoint.visibility = View.GONE
                } else {
                    holder.txtvwInitials.setHovered(false)
                    holder.txtvwInitials.setSelected(false)
                    holder.txtvwInitials.setText("EC")
                    holder.saveEmergencyContact.visibility = View.VISIBLE
                    holder.imgvwThumbPoint.visibility = View.VISIBLE
                }

                // The listener captures the bound position; in deletion mode a tap toggles that
                // row's selection, otherwise it clears every selection.
                holder.txtvwInitials.setOnClickListener(View.OnClickListener {
                    if (isDeletion) {
                        onSelectionDotClick(position)
                    } else clearSelection()
                })

                // Two quick taps on the drag handle show the reorder hint.
                val booleans = booleanArrayOf(false, false)
                // booleans[0] records a first ACTION_DOWN and booleans[1] a second; every touch
                // event posts an 800 ms reset of both flags, so two downs inside that window show
                // the toast. Returning false leaves the event unconsumed for other handlers.
                holder.imgvwThumbPoint.setOnTouchListener { view, motionEvent ->

                    Handler().postDelayed({
                        booleans[0] = false
                        booleans[1] = false
                    }, 800)

                    if (!booleans[0] && motionEvent.action == MotionEvent.ACTION_DOWN) {
                        booleans[0] = true
                    } else if (booleans[0] && !booleans[1] && motionEvent.action == MotionEvent.ACTION_DOWN) {
                        booleans[1] = true
                    }

                    if (booleans[0] && booleans[1]) {
                        Toast.makeText(fragment.activity, "Long press and drag to reorder", Toast.LENGTH_LONG).show()
                    }

                    return@setOnTouchListener false
                }

                // The contact id is stored on the button so the click handler reads it from the
                // clicked view rather than from the bound contact.
                holder.saveEmergencyContact.tag = emergencyContact.emergencyContactId
                holder.saveEmergencyContact.setOnClickListener { view ->
                    fragment.hideKeyboard()
                    var emergencyContactId = ""
                    if (view.tag is String) {
                        emergencyContactId = view.tag as String
                    }
                    // When editing with both fields empty, showExistingOnly drops every contact
                    // lacking a name or number, which discards an unsaved blank row; otherwise
                    // both fields must pass validateAll and a vehicle must be selected before
                    // anything is sent.
                    if (isEditing(emergencyContactId)) {
                        if (TextUtils.isEmpty(holder.edttxtFullName.text) && TextUtils.isEmpty(holder.edttxtContactNumber.text)) {
                            showExistingOnly()
                        } else if (validateAll(holder)) {
                            if (fragment.selectedVehicle != null) {

                                // For a new entry the locally assigned position-based id is nulled
                                // before the create object is built, and editing ends using the id
                                // read earlier from the button tag because the contact's own id is
                                // now null.
                                val newEntry = emergencyContact.isNewEntry
                                if (newEntry) {
                                    emergencyContact.emergencyContactId = null
                                    emergencyContact.contactName = holder.edttxtFullName.text.toString()
                                    emergencyContact.telephone = holder.edttxtContactNumber.text.toString()
                                    stopEditingContact(emergencyContactId)

                                    fragment.createEmergencyContact(fragment.getCreateVehicleEmergencyContactObject(fragment.selectedVehicle!!.id.toInt(), emergencyContact), fragment.selectedVehicle!!.id.toInt())
                                    stopEditingContact(emergencyContactId)
                                } else {
                                    // For an existing contact the typed values are copied into the
                                    // model and the holder travels with the update call;
                                    // updateEmergencyContactsData accepts such a holder and, when
                                    // given one, ends editing for the card's tagged id.
                                    emergencyContact.contactName = holder.edttxtFullName.text.toString()
                                    emergencyContact.telephone = holder.edttxtContactNumber.text.toString()
                                    holder.saveEmergencyContact.isEnabled = true
                                    fragment.updateEmergencyContact(fragment.selectedVehicle!!.id.toString(), fragment.getUpdateEmergencyContactObject(emergencyContact), holder)
                                }
                            }
                        }
                    } else {
                        editContact(emergencyContactId)
                    }
                }
            } else if (holder is FooterViewHolder) {
                // The footer hides at exactly three contacts, matching the footer click's limit of
                // fewer than three, and always hides in deletion mode.
                if (m_emergencyContacts.size == 3) {
                    holder.itemView.visibility = View.GONE
                } else {
                    holder.itemView.visibility = View.VISIBLE
                }
                if(isDeletion) { holder.itemView.visibility = View.GONE }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the message from the field's hint, for example a hint of "Full name" gives "Full name
     * is a required field".
     */
    private fun getEmptyTextValidationErrorMessage(editText: EditText): String {
        try {
            return editText.hint.toString() + " is a required field"
        } catch (ex: NullPointerException) {
            return "Unknown error"
        }
    }

    /**
     * Sets or clears the field's inline error to match the result, so a field that becomes valid
     * loses its old error.
     */
    fun validateInputWithMessagesNew(editText: EditText): Boolean {
        val isValidInput = validateInput(editText)
        if (isValidInput) {
            editText.error = null
        } else {
            editText.error = getEmptyTextValidationErrorMessage(editText)
        }
        return isValidInput
    }

    /**
     * The non-short-circuit and makes both fields get checked and flagged together, while && runs
     * the phone format check only when the number is non-empty; an empty name and empty number
     * flag both fields and skip the format check.
     */
    fun validateAll(holder: ViewHolder): Boolean {
        return (validateInputWithMessagesNew(holder.edttxtFullName) and (validateInputWithMessagesNew(holder.edttxtContactNumber) && validatePhoneNumberInputWithMessages(holder.edttxtContactNumber)))
    }

    /**
     * Counts entries for which the model's isBlank() returns false, so a fresh footer-added row
     * does not count until it has data.
     */
    fun getPopulatedItemCount(): Int {

        if (m_emergencyContacts.size == 0) return 0
        var populatedCount = 0
        for (i in 0 until m_emergencyContacts.size) if (!m_emergencyContacts.get(i).isBlank()) populatedCount++
        return populatedCount
    }

    fun isCurrentlyEditing(): Boolean {
        return m_editingItems.size != 0
    }

    /**
     * One fewer than the populated count with a floor of zero, for example three populated
     * contacts allow two selections, so selection stops before every populated contact is chosen.
     */
    fun getMaxDeletable(): Int {
        var maxDeletable = getPopulatedItemCount()
        if (maxDeletable > 0) maxDeletable -= 1 else maxDeletable = 0
        return maxDeletable
    }

    /**
     * Does nothing without an action mode; selecting is refused once the cap is reached, and the
     * title then shows the new count, for example "1/2 selected".
     */
    private fun onSelectionDotClick(position: Int) {
        if (actionMode != null) {
            val emergencyContactId = m_emergencyContacts.get(position).emergencyContactId
            val selectedItemsCount = m_selectedItems.size

            if (isSelected(emergencyContactId)) {
                unSelectContact(emergencyContactId)
            } else {
                if (selectedItemsCount < getMaxDeletable()) {
                    selectContact(emergencyContactId)
                }
            }

            val counter = String.format("%d/%d selected", m_selectedItems.size, getMaxDeletable())
            actionMode!!.title = counter
        }
    }

    /**
     * The row at index equal to the list size is the footer; other rows get the default type 0
     * from the superclass, distinct from FOOTER_VIEW's 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == m_emergencyContacts.size) {
            FOOTER_VIEW
        } else super.getItemViewType(position)
    }

    /**
     * Both branches give the list size plus one, so an empty list still shows the footer row.
     */
    override fun getItemCount(): Int {
        return if (m_emergencyContacts.size == 0) 1 else 1 + m_emergencyContacts.size
    }

    fun clearSelection() {
        m_selectedItems.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var constLayEmergencyCard: ConstraintLayout
        var txtvwInitials: TextView
        var linLayDisplayInfo: LinearLayout
        var txtvwDisplayFullName: TextView
        var txtvwDisplayContact: TextView
        var linLayEditInfo: LinearLayout
        var edttxtFullName: EditText
        var edttxtContactNumber: EditText
        var saveEmergencyContact: Button
        var imgvwThumbPoint: AppCompatImageView

        init {

            constLayEmergencyCard = itemView.findViewById<ConstraintLayout>(R.id.constLayEmergencyCard)
            txtvwInitials = itemView.findViewById<TextView>(R.id.txtvwInitials)
            linLayDisplayInfo = itemView.findViewById<LinearLayout>(R.id.linLayDisplayInfo)
            txtvwDisplayFullName = itemView.findViewById<TextView>(R.id.txtvwDisplayFullName)
            txtvwDisplayContact = itemView.findViewById<TextView>(R.id.txtvwDisplayContact)
            linLayEditInfo = itemView.findViewById<LinearLayout>(R.id.linLayEditInfo)
            edttxtFullName = itemView.findViewById<EditText>(R.id.fullName)
            edttxtContactNumber = itemView.findViewById<EditText>(R.id.phoneNumber)
            saveEmergencyContact = itemView.findViewById<Button>(R.id.saveEmergencyContact)
            imgvwThumbPoint = itemView.findViewById(R.id.imgvwThumbPoint)

        }

    }

    /**
     * A footer click appends a contact flagged as a new entry with id size + 1 as a string,
     * inserts it at the end and opens it for editing; with two contacts the new row gets id "3" at
     * index 2.
     */
    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                if (m_emergencyContacts.size < 3) {
                    val emergencyContact = EmergencyContact()
                    val newEntryContactId = m_emergencyContacts.size + 1
                    emergencyContact.setIsNewEntry(true)
                    emergencyContact.emergencyContactId = newEntryContactId.toString()
                    m_emergencyContacts.add(emergencyContact)
                    notifyItemInserted(m_emergencyContacts.size - 1)
                    editContact(emergencyContact.emergencyContactId)
                }
            }
        }
    }

    /////////////////////////////////////////////// For Swipes //////////////////////////////////////////////////////////////////

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Dragging the footer is refused and dropping onto the footer slot clamps the target to
        // the last contact. The rank is sent before the swaps so index fromPosition still holds
        // the dragged contact; adjacent swaps then shift the rows between, moving index 0 to 2
        // turns [A, B, C] into [B, C, A].
        var toPosition = toPosition
        if (fromPosition == m_emergencyContacts.size) return false
        if (toPosition == m_emergencyContacts.size) {
            toPosition = m_emergencyContacts.size - 1
        }
        updateRank(fromPosition, toPosition)
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(m_emergencyContacts, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(m_emergencyContacts, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Requires a selected vehicle, since the !! throws without one, and sends the zero-based
     * target index as a string rank.
     */
    private fun updateRank(fromPosition: Int, toPosition: Int) {

        val emergencyContact = m_emergencyContacts[fromPosition]

        Timber.d("${emergencyContact.contactName} From : $fromPosition To: $toPosition")

        var vehicle = fragment.selectedVehicle!!
        fragment.updateEmergencyContactRank(vehicleId = vehicle.id.toString(), m_updateEmergencyContactRankObject = fragment.getUpdateEmergencyContactRankObject(emergencyContact, toPosition.toString()))

    }


    /**
     * Removes one row and notifies only that position; removeDeletedItems reuses it for each
     * deleted id.
     */
    override fun onItemDismiss(position: Int) {
        m_emergencyContacts.removeAt(position)
        notifyItemRemoved(position)
    }


    companion object {
        private const val FOOTER_VIEW = 1

        /**
         * Trimming every character at or below a space means an input made only of whitespace
         * counts as empty.
         */
        private fun validateInput(mName: EditText): Boolean {
            val name = mName.text ?: return false
            val trim = name.toString().trim({ it <= ' ' })

            return EmergencyContactsRecyclerAdapter.isValidInput(trim)
        }

        private fun isValidInput(name: String?): Boolean {
            return name != null && name.length > 0
        }

        /**
         * Format checking is left to ValidationUtils; a failing number gets the invalid-number
         * string resource as its error, and a null field returns false.
         */
        fun validatePhoneNumberInputWithMessages(editText: EditText?): Boolean {

            if (editText != null) {
                val isValidInput = ValidationUtils.validateEmergencyContactNumber(editText.getText().toString())
                return if (isValidInput) {
                    editText.error = null
                    true
                } else {
                    editText.error = editText.getResources().getString(R.string.emergency_contact_number_invalid)
                    false
                }
            } else {
                return false
            }
        }
    }

    /**
     * Keeps only contacts with both a name and a number, refilling the same list object so the
     * shared reference stays valid.
     */
    fun showExistingOnly() {
        val updatedList = ArrayList<EmergencyContact>()
        for (contact in m_emergencyContacts) {
            val fullname = contact.contactName
            val number = contact.telephone

            if (isNotNullOrEmpty(fullname) && isNotNullOrEmpty(number)) {
                updatedList.add(contact)
            }
        }

        m_emergencyContacts.clear()
        m_emergencyContacts.addAll(updatedList)
        notifyDataSetChanged()
    }

    /**
     * For each deleted id the list is scanned and every contact id is parsed with toInt, so a
     * non-numeric contact id throws NumberFormatException; a full refresh follows the single-row
     * removals.
     */
    fun removeDeletedItems(deletedIds: Array<Int>) {

        if (deletedIds.isNotEmpty()) {
            for (id in deletedIds) {
                var positionIndex = -1
                for (i in 0 until m_emergencyContacts.size) {
                    val contact_id = m_emergencyContacts[i].getEmergencyContactId()
                    if (id == contact_id.toInt()) {
                        positionIndex = i
                        break
                    }
                }

                if (positionIndex > -1) {
                    onItemDismiss(positionIndex)
                }
            }
        }

        this.notifyDataSetChanged()

    }

    fun finishDeletion() {
        notifyDataSetChanged()
    }

    private fun isNotNullOrEmpty(someString: String?): Boolean {
        return someString != null && someString.length != 0
    }

    /**
     * Clearing and refilling rather than replacing keeps m_emergencyContacts the same object; the
     * incoming list is sorted in place before being copied.
     */
    fun updateEmergencyContacts(updatedContacts: List<EmergencyContact>) {

        m_emergencyContacts.clear()
        sortEmergencyContactList(updatedContacts)
        m_emergencyContacts.addAll(updatedContacts)
        notifyDataSetChanged()

    }

    /**
     * Destructures each info in component order id, name, number, code, rank and turns it into a
     * contact with id and rank as strings, then replaces the list; given a holder, that card also
     * leaves edit mode.
     */
    fun updateEmergencyContactsData(updatedContacts: List<EmergencyContactInfo>, viewHolder: ViewHolder?) {

        val transformedEmergencyContactList = ArrayList<EmergencyContact>()

        for (info in updatedContacts) {
            //Transform from EmergencyContactInfo to EmergencyContact object.
            val (contactId, name, number, code, rank) = info
            val m_emergencyContact = EmergencyContact()
            m_emergencyContact.setEmergencyContactId(contactId.toString())
            m_emergencyContact.setContactName(name)
            m_emergencyContact.setTelephone(number)
            m_emergencyContact.setRank(rank.toString())
            m_emergencyContact.setCancellationCode(code)

            transformedEmergencyContactList.add(m_emergencyContact)
        }

        updateEmergencyContacts(transformedEmergencyContactList)

        if (viewHolder != null) {
            reloadRecyclerView(viewHolder)
        }

    }

    /**
     * Re-enables the save button, ends editing for the id stored on the card's tag and asks the
     * fragment to refresh the profile.
     */
    private fun reloadRecyclerView(viewHolder: ViewHolder) {
        viewHolder.saveEmergencyContact.isEnabled = true
        stopEditingContact(viewHolder.constLayEmergencyCard.tag.toString())
        fragment.forceProfileRefresh()

    }

    /**
     * Parses each selected string id to an Int, for example ["4", "9"] gives [4, 9]; a non-numeric
     * id throws NumberFormatException.
     */
    fun getSelectedItemsIds(): Array<Int> {
        val ids = Array<Int>(m_selectedItems.size) { 0 }
        if (m_selectedItems.size > 0) {
            for (j in 0 until m_selectedItems.size) {
                val id = m_selectedItems.get(j)
                ids[j] = id.toInt()
            }
        }

        return ids
    }

    /**
     * Sorts in place by the contact's own natural ordering and returns the same list instance it
     * received.
     */
    fun sortEmergencyContactList(list: List<EmergencyContact>): List<EmergencyContact> {
        Collections.sort(list)
        return list
    }

}
