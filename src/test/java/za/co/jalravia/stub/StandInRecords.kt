package za.co.jalravia.stub

/** What the stand-in holds in one of its entity sets (e.g. the ReportRequests it was sent), as JSON text. */
fun ConnectApiServer.records(set: String): List<String> = synchronized(store) { store.set(set).map { it.toString() } }

/** Test data made up at the stand-in: adds one record, given as JSON text, to the entity set [set]. */
fun ConnectApiServer.add(set: String, json: String) {
    synchronized(store) { store.set(set).add(com.google.gson.JsonParser.parseString(json)) }
}
