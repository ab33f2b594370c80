package za.co.jalravia.consumer.db.repo.contract

/**
 * Only the refresh is in the contract. Reads are on PushDeviceRepositoryImpl.
 */
interface PushDeviceRepository {
    /** Fetches the user's push devices from the server into the local store. */
    suspend fun loadPushDevice()
}
