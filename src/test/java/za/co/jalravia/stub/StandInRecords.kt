package za.co.jalravia.stub

/** What the stand-in holds in one of its entity sets (e.g. the ReportRequests it was sent), as JSON text. */
fun ConnectApiServer.records(set: String): List<String> = synchronized(store) { store.set(set).map { it.toString() } }
