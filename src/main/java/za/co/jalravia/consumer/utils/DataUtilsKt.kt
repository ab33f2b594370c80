/*
 * Copies any List into a new ArrayList, keeping the element order.
 */
@file:JvmName("DataUtilsKt")

package za.co.jalravia.consumer.utils

fun <T> List<T>.castListToArrayList(): ArrayList<T> {
    val aL = ArrayList<T>()

    forEach {
        aL.add(it)
    }

    return aL
}
