/*
 * The fragment gets a fragment-scoped InboxViewModel through a factory that supplies the
 * repository. onCreateView registers observers and requests the message count. The count observer
 * stores the totals and, the first time, requests the first page. Each successful page is shown
 * through showState, which requests the count again. Taps and buttons act on the InboxAdapter,
 * which reports changes back through the InboxChangeListener overrides, and those call the view
 * model. The editing flag and the adapter's current position together decide what back does.
 */
package za.co.jalravia.consumer.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import se.emilsjolander.stickylistheaders.StickyListHeadersListView

import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.InboxMessage
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model.VehicleMessagesPair
import za.co.jalravia.consumer.db.repo.InboxMessageRepository
import za.co.jalravia.consumer.model.InboxDataState
import za.co.jalravia.consumer.ui.adapters.InboxAdapter
import za.co.jalravia.consumer.ui.viewModels.InboxViewModel
import za.co.jalravia.consumer.utils.Injector

/**
 * The inbox: messages under sticky date headers. A tap opens a message (and marks it read); a long
 * press or Edit starts selecting messages to mark or delete together.
 */
class InboxFragment : BackHandledFragment(), InboxAdapter.InboxChangeListener {
    private lateinit var viewModel: InboxViewModel
    private lateinit var rootView: View
    private var adapter: InboxAdapter? = null
    private var editing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repository = InboxMessageRepository.getInstance(Injector.getAuthenticationRepository(requireContext()), requireContext())
        // A custom factory is needed because InboxViewModel takes the repository as an argument.
        // The factory is only used when the provider holds no instance yet.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = InboxViewModel(repository) as T
        }).get(InboxViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_inbox, container, false)
        val list = rootView.findViewById<StickyListHeadersListView>(R.id.inbox_list)
        list.setOnItemClickListener { _, _, position, _ -> onMessageClick(position) }
        // A long press first enters selection mode if needed, then checks the pressed row.
        // Returning true consumes the press so no click follows.
        list.setOnItemLongClickListener { _, _, position, _ ->
            if (!editing) onEditInbox()
            adapter?.setSelected(position, true)
            true
        }
        button(R.id.inbox_mark_read) { adapter?.markAsRead() }
        button(R.id.inbox_mark_unread) { adapter?.markAsUnread() }
        button(R.id.inbox_delete) { adapter?.delete() }
        // The mark-all and delete-all actions go straight to the view model, then selection mode
        // ends.
        button(R.id.inbox_mark_all_read) { viewModel.onMarkAllMessagesAsRead(); stopEditing() }
        button(R.id.inbox_delete_all) { viewModel.onDeleteAllInboxMessages(); stopEditing() }
        button(R.id.inbox_load_more) { viewModel.onLoadMoreMessages() }
        // From the open message, marking it unread also returns to the list.
        button(R.id.inbox_detail_unread) { adapter?.let { it.markAsUnread(it.getCurrentPosition()) }; closeMessage() }
        button(R.id.inbox_detail_delete) { adapter?.let { it.delete(it.getCurrentPosition()) } }

        viewModel.inboxDataState.observe(viewLifecycleOwner) { showState(it) }
        viewModel.inboxCountDataState.observe(viewLifecycleOwner) { state ->
            state?.data?.let {
                // The totals are stored as strings, with a null total stored as "0".
                MyStore.setLocalMemory(requireContext(), "inbox_unread_messages", (it.totalUnreadMessages ?: 0).toString())
                MyStore.setLocalMemory(requireContext(), "inbox_total_messages", (it.totalMessages ?: 0).toString())
                // The bar is only redrawn while resumed; onResume redraws it otherwise.
                if (isResumed) setActionBar()
            }
            // The first page is loaded once the count is in: the count decides whether "load more" shows.
            if (viewModel.inboxDataState.value == null)
                // Phones request DEFAULT-sized pages and other devices LARGE ones. Once a page
                // state exists this call is skipped, so later counts never reload the list.
                viewModel.onLoadMessages(if (isPhone()) InboxDataState.Size.DEFAULT else InboxDataState.Size.LARGE)
        }
        // Requesting the count starts the chain that loads the first page.
        viewModel.onGetInboxMessageCount()
        return rootView
    }

    private fun button(id: Int, onClick: () -> Unit) {
        // Each id passed here must be a Button in the inflated layout.
        rootView.findViewById<Button>(id).setOnClickListener { onClick() }
    }

    private fun showState(state: InboxDataState) {
        // The progress bar is visible only in the LOADING state.
        rootView.findViewById<ProgressBar>(R.id.inbox_progress).visibility =
            if (state.state == InboxDataState.State.LOADING) View.VISIBLE else View.GONE
        when (state.state) {
            InboxDataState.State.SUCCESS -> {
                val messages = state.inboxMessages ?: emptyList()
                // The first success creates and attaches the adapter; later successes only replace
                // its messages.
                adapter?.setMessages(messages) ?: run {
                    adapter = InboxAdapter(requireContext(), messages, this)
                    rootView.findViewById<StickyListHeadersListView>(R.id.inbox_list).setAdapter(adapter)
                }
                rootView.findViewById<View>(R.id.inbox_empty).visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
                // Load more is hidden once the view model reports the count reached, or when the
                // list is empty.
                rootView.findViewById<View>(R.id.inbox_load_more).visibility =
                    if (viewModel.messageCountReached || messages.isEmpty()) View.GONE else View.VISIBLE
                // The count is refreshed after each page. The page state is no longer null by
                // then, so the count observer does not request the first page again.
                viewModel.onGetInboxMessageCount()
            }
            InboxDataState.State.ERROR ->
                Toast.makeText(requireContext(), state.exception?.message ?: getString(R.string.error), Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }

    private fun onMessageClick(position: Int) {
        val adapter = adapter ?: return
        // While selecting, a tap toggles the row's check instead of opening the message.
        if (editing) {
            adapter.setSelected(position, !adapter.isSelected(position))
            return
        }
        val message = adapter.getItem(position) as InboxMessage
        // The stored position is what the detail buttons and hasCurrent read.
        adapter.currentPosition(position)
        rootView.findViewById<TextView>(R.id.inbox_detail_title).text = message.displayMessage
        rootView.findViewById<TextView>(R.id.inbox_detail_text).text = message.messageContent
        rootView.findViewById<View>(R.id.inbox_detail).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.inbox_list_layout).visibility = View.GONE
        // Only an unread message is marked read, so opening a read message sends nothing.
        if (!message.isRead) adapter.markAsRead(position)
        setActionBar()
    }

    private fun closeMessage() {
        // Clearing the position makes hasCurrent false, so back no longer sees an open message.
        adapter?.clearCurrentPosition()
        rootView.findViewById<View>(R.id.inbox_detail).visibility = View.GONE
        rootView.findViewById<View>(R.id.inbox_list_layout).visibility = View.VISIBLE
    }

    /** Starts selecting messages, or stops when already selecting. */
    fun onEditInbox() {
        // The return passes along stopEditing's Unit and exits early.
        if (editing) return stopEditing()
        // Any open message is closed first, so selecting always happens in the list.
        closeMessage()
        editing = true
        // Key -1 marks selection mode; the adapter's counts and batch actions skip it.
        adapter?.setSelected(-1, true)
        rootView.findViewById<View>(R.id.inbox_edit_bar).visibility = View.VISIBLE
    }

    private fun stopEditing() {
        editing = false
        // Clearing the selection also removes the -1 mode marker.
        adapter?.clearSelectedItems()
        rootView.findViewById<View>(R.id.inbox_edit_bar).visibility = View.GONE
    }

    /** True while a message is open. */
    fun hasCurrent(): Boolean = adapter?.hasCurrentPosition() == true

    /** Back inside the inbox: closes the open message or ends selecting; false when there is neither. */
    fun switchingViews(): Boolean {
        if (hasCurrent()) closeMessage() else if (editing) stopEditing() else return false
        return true
    }

    override fun canGoBack(): Boolean {
        // When nothing inside the inbox was closed, back may leave the fragment. Otherwise back is
        // consumed and the bar redrawn.
        if (!switchingViews()) return true
        setActionBar()
        return false
    }

    override fun onResume() {
        super.onResume()
        setActionBar()
    }

    private fun setActionBar() {
        val activity = activity ?: return
        // The split-view layout gets the tablet back bar; other layouts get the phone bar with
        // text.
        if (isSplitView())
            NavigationDrawerFragment.setupActionWithBackButtonForTablet(activity, R.layout.actionbar_back_tablet, this, getString(R.string.inbox), "", null)
        else
            NavigationDrawerFragment.setupActionBarWithBackButtonAndText(activity, this, getString(R.string.inbox))
    }

    override fun onToggleMessageReadStatus(read: Boolean, messageIds: List<VehicleMessagesPair>, positions: List<Int>) {
        // The batch result goes to the view model and selection mode ends; the positions are not
        // read here.
        viewModel.onReadInboxMessages(messageIds, read)
        stopEditing()
    }

    override fun onToggleMessageReadStatus(message: InboxMessage, read: Boolean, position: Int) {
        // A single toggle leaves selection mode and the open message as they are.
        viewModel.onToggleInboxMessage(message, read)
    }

    override fun onToggleMessageDeleteStatus(messageIds: List<VehicleMessagesPair>, positions: List<Int>) {
        viewModel.onDeleteInboxMessages(messageIds)
        stopEditing()
    }

    override fun onDeleteMessage(message: InboxMessage, position: Int) {
        // The single delete goes to the view model and the detail view closes.
        viewModel.onDeleteInboxMessage(message)
        closeMessage()
    }
}
