package za.co.jalravia.stub

/** What the stand-in holds in one of its entity sets (e.g. the ReportRequests it was sent), as JSON text. */
fun ConnectApiServer.records(set: String): List<String> = synchronized(store) { store.set(set).map { it.toString() } }

/** Changes the records of one of the stand-in's entity sets in place, as the server's own data changes (e.g. a vehicle moves). */
fun ConnectApiServer.change(set: String, edit: (com.google.gson.JsonObject) -> Unit) = synchronized(store) { store.set(set).forEach { edit(it.asJsonObject) } }
