/*
 * Keeps locally stored app content and emergency numbers in step with the content API. The fetch
 * methods build a ContentAPI service and call it inside safeApiCall. On a non-null reply they
 * write the result through the Room DAOs and return true; on a null reply they return false. The
 * read methods go straight to the DAOs, either as LiveData for observers or as direct counts and
 * lookups. Each network method assigns mContentAPI before using it, so the service is rebuilt on
 * every call.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.Content
import za.co.jalravia.consumer.api.v1.contentManagement.applicationGuid.content.ContentAPI
import za.co.jalravia.consumer.api.v1.contentManagement.applicationGuid.content.getEmergencyNumbers
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent
import za.co.jalravia.consumer.db.roomDatabase.EmergencyNumbers
import za.co.jalravia.consumer.utils.SingletonHolder

/**
 * The constructor is private, so instances come through the companion, which is given the
 * constructor reference and takes a Context.
 */
class DynamicContentRepository private constructor(val context: Context) {
    /**
     * Lateinit and only read inside the network methods, each of which assigns it first.
     */
    private lateinit var mContentAPI: ContentAPI
    companion object: SingletonHolder<DynamicContentRepository, Context>(::DynamicContentRepository)


    private val mDatabase: RoomDB = RoomDB.getDatabase(this.context)
    private var internalError = MutableLiveData<Throwable>()
    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)
    val error: LiveData<Throwable>
        get() = internalError

    /**
     * Fetching dynamic content from api and stores it in the db
     */
    suspend fun fetchAllDynamicContent(): Resource<Boolean> {
        return safeApiCall(needAuthentication = true) {
            // Unlike the other two fetches, this one builds the service with needApiKey = true.
            mContentAPI =
                connectAPIHelper.createConnectService(ContentAPI::class.java, needApiKey = true)
            val dynamicContent = mContentAPI.getContent(
                applicationId = "YOUR_APPLICATION_GUID"
            )
            // Old rows are cleared only once a reply has arrived, so a null reply returns false
            // and leaves the stored content untouched.
            dynamicContent?.let {
                clearAllDynamicContent()
                insertNewDynamicContent(it.value)
            } ?: kotlin.run {
                return@safeApiCall false
            }
            return@safeApiCall true
        }
    }

    /**
     * Fetching emergency numbers from the api and stores them in the db
     */
    suspend fun fetchEmergencyNumbers(appId: String, id: String): Resource<Boolean> {
        return safeApiCall(needAuthentication = true) {
            mContentAPI =
                connectAPIHelper.createConnectService(ContentAPI::class.java)
            val emergencyNumbers = getEmergencyNumbers(mContentAPI, appId, id)
            // Stored numbers are cleared even when the api returned nothing
            clearEmergencyNumbers()
            emergencyNumbers?.let {
                insertEmergencyNumbers(it)
            } ?: kotlin.run {
                return@safeApiCall false
            }
            return@safeApiCall true
        }
    }


    //////////////////////////////////////////////////////////////////////////////
    ///////////////// Database Functionality /////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    fun getEmergencyNumbers(): LiveData<EmergencyNumbers> {
        return mDatabase.emergencyNumbersDao().getEmergencyNumbers()
    }
    internal suspend fun insertEmergencyNumbers(data: EmergencyNumbers) {
        mDatabase.emergencyNumbersDao().insertItem(data)
    }
    private fun clearEmergencyNumbers() {
        mDatabase.emergencyNumbersDao().clearDatabase()
    }
    /**
     * Unlike fetchAllDynamicContent, this writes the reply without clearing existing rows and
     * builds the service without needApiKey. It returns false when either the reply or its value
     * is null.
     */
    suspend fun getDynamicContent(): Resource<Boolean> {
        return safeApiCall(needAuthentication = true) {
            mContentAPI =
                connectAPIHelper.createConnectService(ContentAPI::class.java)
            val dynamicContent = mContentAPI.getContent(
                applicationId = "YOUR_APPLICATION_GUID"
            )?.value ?: run {
                return@safeApiCall false
            }
            insertNewDynamicContent(dynamicContent)
            return@safeApiCall true
        }
    }
    private fun clearAllDynamicContent() {
        mDatabase.dynamicContentDao().clearDatabase()
    }
    /**
     * Each Content becomes exactly one DynamicContent row. An empty list still reaches insertAll,
     * with nothing to insert.
     */
    suspend fun insertNewDynamicContent(contentList: List<Content>){
        val listToInsert = contentList.map { content ->
            DynamicContent(content)
        }
        mDatabase.dynamicContentDao().insertAll(listToInsert)
    }

    fun getDynamicProductInfo(): LiveData<List<DynamicContent>> {
        return mDatabase.dynamicContentDao().getDynamicProductInfo()
    }
    /**
     * Each has* check is a plain call, neither suspend nor LiveData, so its count query runs on
     * the caller's thread and is true only when the count is above zero.
     */
    fun hasDynamicProductInfo(): Boolean{
        return mDatabase.dynamicContentDao().countDynamicProduct() > 0
    }
    fun getDynamicContactInfo(): LiveData<DynamicContent> {
        return mDatabase.dynamicContentDao().getDynamicContactInfo()
    }
    fun hasDynamicContactInfo(): Boolean{
        return mDatabase.dynamicContentDao().countDynamicContact() > 0
    }
    fun getDynamicAboutInfo(): LiveData<DynamicContent> {
        return mDatabase.dynamicContentDao().getDynamicAboutInfo()
    }
    fun hasDynamicAboutInfo(): Boolean{
        return mDatabase.dynamicContentDao().countDynamicAbout() > 0
    }
    fun hasDynamicContent(): Boolean{
        return mDatabase.dynamicContentDao().countRows() > 0
    }
    /**
     * The declared return type is non-null, so callers get no null case to handle here.
     */
    fun getDynamicContentByContentId(contentId: String): DynamicContent{
        return mDatabase.dynamicContentDao().getDynamicContentByContentId(contentId)
    }

    /**
     * Unlike the other single-row reads, this one is suspend, so it must be called from a
     * coroutine.
     */
    suspend fun getBluetoothSupportContact() : DynamicContent{
        return mDatabase.dynamicContentDao().getDynamicBluetoothSupport()
    }
}
