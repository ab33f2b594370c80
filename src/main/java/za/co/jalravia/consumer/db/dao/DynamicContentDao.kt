/*
 * Queries over the DynamicContent table, where each row's type string picks the screen it serves.
 * Each type-specific method takes the type as a parameter that defaults to one of the
 * DynamicContent constants, so callers normally pass nothing and Room binds the default; passing
 * another value queries that type instead. Methods that return LiveData emit again whenever the
 * table changes, while the plain and suspend ones read once.
 */
package za.co.jalravia.consumer.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent.Companion.TYPE_ABOUT
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent.Companion.TYPE_BLUETOOTH_SUPPORT
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent.Companion.TYPE_CONTACT
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent.Companion.TYPE_NOTIFICATION_DESCRIPTION
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent.Companion.TYPE_NOTIFICATION_DISCLAIMER
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent.Companion.TYPE_PRODUCT

@Dao
interface DynamicContentDao : BaseDao<DynamicContent> {
    /**
     * Removes every row of every type, not just one screen's content.
     */
    @Query("DELETE FROM DynamicContent")
    fun clearDatabase()

    @Query("SELECT * FROM DynamicContent WHERE type = :type")
    fun getDynamicProductInfo(type: String = TYPE_PRODUCT): LiveData<List<DynamicContent>>

    /**
     * LIMIT 1: when several rows share the type, the query does not fix which one comes back.
     */
    @Query("SELECT * FROM DynamicContent WHERE type = :type LIMIT 1")
    fun getDynamicContactInfo(type: String = TYPE_CONTACT): LiveData<DynamicContent>

    @Query("SELECT * FROM DynamicContent WHERE type = :type LIMIT 1")
    fun getDynamicAboutInfo(type: String = TYPE_ABOUT): LiveData<DynamicContent>

    @Query("SELECT COUNT(*) FROM DynamicContent WHERE type = :type")
    fun countDynamicProduct(type: String = TYPE_PRODUCT): Int

    @Query("SELECT COUNT(*) FROM DynamicContent WHERE type = :type")
    fun countDynamicContact(type: String = TYPE_CONTACT): Int

    @Query("SELECT COUNT(*) FROM DynamicContent WHERE type = :type")
    fun countDynamicAbout(type: String = TYPE_ABOUT): Int

    @Query("SELECT COUNT(*) FROM DynamicContent")
    fun countRows(): Int

    /**
     * contentId is the primary key, so at most one row can match.
     */
    @Query("SELECT * FROM DynamicContent WHERE contentId = :contentId")
    fun getDynamicContentByContentId(contentId: String): DynamicContent

    @Query("SELECT * FROM DynamicContent WHERE type = :type LIMIT 1")
    suspend fun getDynamicBluetoothSupport(type: String = TYPE_BLUETOOTH_SUPPORT): DynamicContent

    @Query("SELECT * FROM DynamicContent WHERE type = :type LIMIT 1")
    fun getNotificationDescription(type: String = TYPE_NOTIFICATION_DESCRIPTION): LiveData<DynamicContent>

    @Query("SELECT * FROM DynamicContent WHERE type = :type")
    fun getNotificationDisclaimer(type: String = TYPE_NOTIFICATION_DISCLAIMER): List<DynamicContent>
}
