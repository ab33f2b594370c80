/*
 * Holds the inbox list and the inbox message count as LiveData for the UI, filling them from
 * InboxMessageRepository inside viewModelScope coroutines. onLoadMessages sets the page size,
 * resets the offsets and loads the first page. onLoadMoreMessages then pages forward using the
 * shared skip, numberOfMessages and listSize fields. Delete and read-status calls change the
 * server first and, only on success, change the loaded list in memory. They then set
 * hasChangedSinceLastLoad so the next load-more rereads from offset 0. messageCountReached is only
 * recomputed when onGetInboxMessageCount has already stored a count.
 */
package za.co.jalravia.consumer.ui.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.models.InboxMessage
import za.co.jalravia.consumer.api.models.InboxMessageCount
import za.co.jalravia.consumer.api.models.responses.ReadStatus
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesAll.model.InboxReadStatus
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model.VehicleMessagesPair
import za.co.jalravia.consumer.db.repo.InboxMessageRepository
import za.co.jalravia.consumer.model.DataState
import za.co.jalravia.consumer.model.InboxDataState

/**
 * The repository is the only source of inbox data and the only place server changes are made.
 */
class InboxViewModel internal constructor(private val inboxMessageRepository: InboxMessageRepository) : ViewModel() {

    /**
     * Current inbox list, or a loading or error state. It is replaced on every load and on every
     * successful edit.
     */
    private val _inboxDataState = MutableLiveData<InboxDataState>()
    val inboxDataState: LiveData<InboxDataState>
        get() = _inboxDataState

    /**
     * Last count result. After a failed count load, data is null, so the end-of-list checks in the
     * load methods are skipped.
     */
    private val _inboxCountDataState = MutableLiveData<DataState<InboxMessageCount?>>()
    val inboxCountDataState: LiveData<DataState<InboxMessageCount?>>
        get() = _inboxCountDataState

    /**
     * Set when the loaded list may no longer line up with server offsets: after a successful local
     * edit, after delete-all whether it succeeded or not, and after a failed load-more. It is
     * cleared only by a successful load or load-more.
     */
    private var hasChangedSinceLastLoad = false
    /**
     * True once the loaded messages cover totalMessages. It is only updated when a count is
     * available.
     */
    var messageCountReached = false

    /**
     * Offset of the most recent page request. numberOfMessages below holds that request's size.
     */
    private var skip: Int = 0
    /**
     * Page size chosen by setListSize.
     */
    private var listSize: Int = 10
    private var maxListSize: Int = 10
    private var numberOfMessages: Int = 10

    /**
     * Restarts paging from the top with a page size picked from the given screen size. Any
     * non-Success result, or a Success with a null value, becomes an error state.
     */
    fun onLoadMessages(size: InboxDataState.Size) {
        setListSize(size)
        // Set before the coroutine starts, so observers see the loading state right away.
        _inboxDataState.value = InboxDataState.LOADING
        viewModelScope.launch {
            val state = inboxMessageRepository.getInboxMessages(0, listSize)
            (state as? Resource.Success)?.value?.let {
                val inboxDataState = InboxDataState.success(it)
                _inboxDataState.postValue(inboxDataState)
                // The count comes from the last onGetInboxMessageCount result. The flag is set when
                // this first page already holds every message.
                _inboxCountDataState.value?.data?.totalMessages?.let { totalMessages ->
                    messageCountReached = !(it.size < totalMessages.toInt())
                }
                // The list now matches the server from offset 0, so load-more can page forward
                // again.
                hasChangedSinceLastLoad = false
                maxListSize = listSize
            } ?: run {
                _inboxDataState.value = InboxDataState.error(Throwable("Could not load messages"))
            }
        }
    }

    /**
     * When a local edit has shifted server offsets, this re-reads from offset 0 with a window one
     * page larger than everything fetched so far, so the whole list is replaced rather than
     * appended. Otherwise it moves past what was last fetched. Example with listSize 10: after a
     * load, skip is 0 and the count is 10. A clean load-more gives skip 10 and count 10, and the
     * next gives skip 20. If a delete happened after that, it gives skip 0 and count 40.
     */
    fun onLoadMoreMessages() {
        if (hasChangedSinceLastLoad) {
            numberOfMessages = skip + numberOfMessages + listSize
            skip = 0
        } else {
            // The offset moves by the number requested, not the number returned. For example, if a
            // request for 10 returns 7, skip still grows by 10.
            skip += numberOfMessages
            numberOfMessages = listSize
        }

        // The offsets are changed before the request. If the request fails, the failure sets the
        // flag, so the next call rereads from 0. For example, skip 10 and count 10 followed by a
        // failure gives skip 0 and count 30 on the retry.
        viewModelScope.launch {
            val state = inboxMessageRepository.getInboxMessages(skip, numberOfMessages)

            (state as? Resource.Success)?.value?.let {
                // The current list is read when the response arrives, not when the request was
                // made.
                val existingMessages = _inboxDataState.value?.inboxMessages

                // A reread from offset 0 already holds every message, so it replaces the list
                // instead of being appended.
                if (existingMessages == null || hasChangedSinceLastLoad) {
                    _inboxDataState.postValue(InboxDataState.success(it))
                } else {
                    // The new page is added to a copy, so the list already posted is not modified.
                    val newList = existingMessages.toMutableList().apply {
                        addAll(it)
                    }

                    _inboxDataState.postValue(InboxDataState.success(newList))
                }

                // The end is reached once the messages up to this page's end (skip + its size)
                // reach totalMessages. If the count has not been loaded, or its load failed and
                // left data null, the flag keeps its previous value.
                _inboxCountDataState.value?.data?.totalMessages?.let { totalMessages ->
                    messageCountReached = !(skip + it.size < totalMessages.toInt())
                }

                hasChangedSinceLastLoad = false
            } ?: run {
                // The error state replaces the list state that observers hold.
                _inboxDataState.postValue(InboxDataState.error(Throwable("Could not load messages")))
                hasChangedSinceLastLoad = true
            }
        }
    }

    /**
     * XLARGE gives 20, LARGE gives 15 and any other size gives 10. skip and numberOfMessages are
     * reset so the next load-more starts right after the first page.
     */
    private fun setListSize(size: InboxDataState.Size) {
        listSize = when (size) {
            InboxDataState.Size.XLARGE -> 20
            InboxDataState.Size.LARGE -> 15
            else -> 10
        }
        skip = 0
        numberOfMessages = listSize
    }

    /**
     * Fetches the total count and stores it for the end-of-list checks. Calling this before
     * loading messages lets those checks run.
     */
    fun onGetInboxMessageCount() {
        viewModelScope.launch {
            val state = inboxMessageRepository.getInboxMessageCounts()

            (state as? Resource.Success)?.value?.let {
                _inboxCountDataState.value = DataState.success(it)
            }

            (state as? Resource.Success)?.value ?: run {
                _inboxCountDataState.value = DataState.error(Throwable("Could not read message count"), null)
            }
        }
    }

    /**
     * Deletes the given messages on the server, then removes them from the loaded list. Only this
     * method catches exceptions thrown by the repository call and turns them into an error state.
     */
    fun onDeleteInboxMessages(vehicleMessagePairs: List<VehicleMessagesPair>) {
        viewModelScope.launch {
            try {
                val state = inboxMessageRepository.deleteInboxMessages(vehicleMessagePairs)

                // A false result leaves the list and the flag unchanged and posts no error.
                val result = (state as? Resource.Success)?.value ?: false
                Timber.d("batchDelete: $result")
                if (result) {
                    val currentMessages = _inboxDataState.value?.inboxMessages

                    // A null or empty loaded list ends as an empty success list.
                    currentMessages?.takeIf { it.isNotEmpty() }?.run {
                        // Keyed by messageId for quick lookup. Duplicate ids collapse into one
                        // key, which does not matter because only membership is checked.
                        val hashMapPairs = vehicleMessagePairs.associateBy { it.messageId }
                        // Messages are matched by id alone. customerVehicleId is not compared.
                        val filteredMessages = filterNot { hashMapPairs.containsKey(it.id) }
                        _inboxDataState.postValue(InboxDataState.success(filteredMessages))
                    } ?: run {
                        _inboxDataState.postValue(InboxDataState.success(emptyList()))
                    }

                    // The list is now shorter than the server offsets assume, so the next
                    // load-more rereads from 0.
                    hasChangedSinceLastLoad = true
                }
            } catch (e: Exception) {
                _inboxDataState.value = InboxDataState.error(e)
            }

        }
    }

    /**
     * Clears every message on the server. On success the list becomes empty, and on failure it
     * becomes an error state.
     */
    fun onDeleteAllInboxMessages() {
        viewModelScope.launch {
            val state = inboxMessageRepository.deleteAllInboxMessages()

            val result = (state as? Resource.Success)?.value ?: false
            Timber.d("Delete All Status: $result")
            if (result) {
                _inboxDataState.value = InboxDataState.success(emptyList())
            } else {
                _inboxDataState.value = InboxDataState.error(Throwable("Could not delete all messages"))
            }
            hasChangedSinceLastLoad = true
        }
    }

    /**
     * Marks every message read on the server. On success, each loaded message is updated and
     * reposted.
     */
    fun onMarkAllMessagesAsRead() {
        viewModelScope.launch {
            val readStatus = InboxReadStatus(true)
            val state = inboxMessageRepository.toggleAllInboxMessagesReadStatus(readStatus)

            val result = (state as? Resource.Success)?.value ?: false
            Timber.d("Read All Messages: $result")
            if (result) {
                _inboxDataState.value?.inboxMessages?.run {
                    // apply changes the existing InboxMessage objects in place, and map only
                    // builds a new list holding those same objects.
                    _inboxDataState.value = InboxDataState.success(map { inboxMessage -> inboxMessage.apply { isRead = true } })
                } ?: run {
                    _inboxDataState.value = InboxDataState.success(emptyList())
                }

                hasChangedSinceLastLoad = true
            } else {
                _inboxDataState.value = InboxDataState.error(Throwable("An error has occurred"))
            }
        }
    }

    /**
     * Same flow as onMarkAllMessagesAsRead, with the read flag set to false.
     */
    fun onMarkAllMessagesAsUnread() {
        viewModelScope.launch {
            val readStatus = InboxReadStatus(false)
            val state = inboxMessageRepository.toggleAllInboxMessagesReadStatus(readStatus)

            val result = (state as? Resource.Success)?.value ?: false
            Timber.d("Read All Messages: $result")
            if (result) {
                _inboxDataState.value?.inboxMessages?.run {
                    _inboxDataState.postValue(InboxDataState.success(map { inboxMessage -> inboxMessage.apply { isRead = false } }))
                } ?: run {
                    _inboxDataState.postValue(InboxDataState.success(emptyList()))
                }

                hasChangedSinceLastLoad = true
            } else {
                _inboxDataState.value = InboxDataState.error(Throwable("An error has occurred"))
            }
        }
    }

    /**
     * Sets the read flag for a batch of messages on the server, then applies the flag to the
     * loaded messages whose ids match.
     */
    fun onReadInboxMessages(vehicleMessagePairs: List<VehicleMessagesPair>, isRead: Boolean) {
        viewModelScope.launch {

            val state = inboxMessageRepository.setBatchInboxMessagesReadStatus(vehicleMessagePairs, isRead)

            val result = (state as? Resource.Success)?.value ?: false
            Timber.d("batchDelete: $result")
            if (result) {
                val currentMessages = _inboxDataState.value?.inboxMessages

                currentMessages?.takeIf { it.isNotEmpty() }?.run {
                    val hashMapPairs = vehicleMessagePairs.associateBy { it.messageId }
                    val messages = map { inboxMessage ->
                        if (hashMapPairs.containsKey(inboxMessage.id)) {
                            // Inside apply, this.isRead is the message's property and the plain
                            // isRead is the method parameter.
                            inboxMessage.apply { this.isRead = isRead }
                        } else inboxMessage
                    }
                    _inboxDataState.value = InboxDataState.success(messages)
                } ?: run { _inboxDataState.postValue(InboxDataState.success(emptyList())) }

                hasChangedSinceLastLoad = true
            } else {
                _inboxDataState.value = InboxDataState.error(Throwable("An error has occurred"))
            }

        }
    }

    /**
     * Deletes one message on the server by id and customerVehicleId, then drops every loaded
     * message with that id.
     */
    fun onDeleteInboxMessage(message: InboxMessage) {
        viewModelScope.launch {
            val state = inboxMessageRepository.deleteInboxMessage(
                message.id,
                message.customerVehicleId
            )

            val result = (state as? Resource.Success)?.value ?: false
            Timber.d("onDeleteInboxMessage: $result")
            if (result) {
                val currentMessages = _inboxDataState.value?.inboxMessages

                currentMessages?.takeIf { it.isNotEmpty() }?.run {
                    val messages = filterNot { localMessage -> message.id == localMessage.id }
                    _inboxDataState.postValue(InboxDataState.success(messages))
                } ?: run { _inboxDataState.postValue(InboxDataState.success(emptyList())) }

                hasChangedSinceLastLoad = true
            } else {
                _inboxDataState.value = InboxDataState.error(Throwable("An error has occurred"))
            }
        }
    }

    /**
     * Sets one message's read flag on the server. The ReadStatus carries the flag and the
     * message's customerVehicleId. Loaded messages with the same id are then updated in place.
     */
    fun onToggleInboxMessage(message: InboxMessage, isRead: Boolean) {
        viewModelScope.launch {
            val readStatus = ReadStatus(isRead, message.customerVehicleId)
            val state = inboxMessageRepository.toggleInboxMessageReadStatus(message.id, readStatus)

            val result = (state as? Resource.Success)?.value ?: false
            if (result) {
                val currentMessages = _inboxDataState.value?.inboxMessages

                currentMessages?.takeIf { it.isNotEmpty() }?.run {
                    val messages = map { localMessage ->
                        if (localMessage.id == message.id) localMessage.apply { this.isRead = isRead }
                        else localMessage
                    }

                    _inboxDataState.postValue(InboxDataState.success(messages))
                } ?: run { _inboxDataState.postValue(InboxDataState.success(emptyList())) }

                hasChangedSinceLastLoad = true
            } else {
                // A failed toggle replaces the list state with an error, so observers lose the
                // loaded list until the next load.
                _inboxDataState.postValue(InboxDataState.error(Throwable("An error has occurred")))
            }
        }
    }

}
