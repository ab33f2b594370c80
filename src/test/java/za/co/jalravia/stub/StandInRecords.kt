package za.co.jalravia.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** What the stand-in holds in one of its entity sets (e.g. the ReportRequests it was sent), as JSON text. */
fun ConnectApiServer.records(set: String): List<String> = synchronized(store) { store.set(set).map { it.toString() } }

/** Test data: changes the records of a set whose [field] is [value], as the server's own data changes. */
fun ConnectApiServer.edit(set: String, field: String, value: Any, change: (JsonObject) -> Unit) = synchronized(store) {
    // Compares as text, so value 42 matches a field reading "42"; a record whose field lookup
    // gives null never matches.
    val found = store.set(set).map { it.asJsonObject }.filter { ConnectApiStore.field(it, field)?.asString == value.toString() }
    // An edit that matches nothing fails the test instead of changing nothing.
    check(found.isNotEmpty()) { "no $set with $field $value" }
    found.forEach(change)
}

/** Test data made up at the stand-in: adds one record, given as JSON text, to the entity set [set]. */
fun ConnectApiServer.add(set: String, json: String) {
    synchronized(store) { store.set(set).add(JsonParser.parseString(json)) }
}
