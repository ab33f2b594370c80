/*
 * Events published here reach only observers already subscribed; a PublishSubject keeps no past
 * events.
 */
package za.co.jalravia.consumer.utils

import io.reactivex.subjects.PublishSubject

/** An app-wide event bus. */
object RxBus {
    private val publisher = PublishSubject.create<Any>()

    fun publish(event: Any) = publisher.onNext(event)
}
