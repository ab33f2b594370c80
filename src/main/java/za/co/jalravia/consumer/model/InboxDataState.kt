/*
 * An immutable snapshot of loading the inbox: a State plus messages on success or a throwable on
 * error. Instances come from the companion's shared LOADING value or its two factories.
 */
package za.co.jalravia.consumer.model

import za.co.jalravia.consumer.api.models.InboxMessage

data class InboxDataState(
    val state: State = State.LOADING,
    val inboxMessages: List<InboxMessage>? = null,
    val exception: Throwable? = null
) {
    enum class State {
        LOADING,
        ERROR,
        SUCCESS
    }

    enum class Size {
        XLARGE,
        LARGE,
        DEFAULT
    }

    companion object {
        /**
         * One shared instance built entirely from defaults, so its state is LOADING with no
         * messages and no exception.
         */
        val LOADING = InboxDataState()

        fun success(messages: List<InboxMessage>): InboxDataState = InboxDataState(
            state = State.SUCCESS,
            inboxMessages = messages
        )

        fun error(throwable: Throwable): InboxDataState = InboxDataState(
            state = State.ERROR,
            exception = throwable)
    }
}
