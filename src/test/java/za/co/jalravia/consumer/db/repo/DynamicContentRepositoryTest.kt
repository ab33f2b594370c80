/*
 * Calls the content fetch twice and checks the Room tables and the repository's LiveData readers.
 * The second fetch must succeed as well. The row counts that follow then show that it replaced the
 * first fetch's rows and did not add to them. await turns each LiveData read into a plain value
 * for the assertions.
 */
package za.co.jalravia.consumer.db.repo

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.db.RoomDB

/** The content fetched from the server lands in Room and reads back; a second fetch replaces it. */
@RunWith(RobolectricTestRunner::class)
class DynamicContentRepositoryTest {
    @Test
    fun dynamicContentLandsInRoomAndReadsBack() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        StandIn.pointAppAt(context)
        val repository = DynamicContentRepository.getInstance(context)
        assertEquals(Resource.Success(true), repository.fetchAllDynamicContent())
        assertEquals(Resource.Success(true), repository.fetchAllDynamicContent())

        // Ten rows after two fetches; rows appended by the second fetch would raise this count.
        assertEquals(10, RoomDB.getDatabase(context).dynamicContentDao().countRows())
        assertTrue(repository.hasDynamicAboutInfo())
        assertEquals(3, RoomDB.getDatabase(context).dynamicContentDao().countDynamicProduct())
        assertEquals("About us", repository.getDynamicAboutInfo().await().header)
        assertEquals("0860 111 222", repository.getDynamicContactInfo().await().callCenter)
        assertEquals(setOf("Retrieve", "Connect", "Bluetooth key tag"),
            repository.getDynamicProductInfo().await().map { it.getHeading("") }.toSet())
    }

    /**
     * Observes until the first non-null value, for up to 10 seconds, and then removes the
     * observer. A null value counts as no value yet. On a timeout, the !! throws a
     * NullPointerException instead of an assertion failure.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        val observer = Observer<T> { value = it }
        observeForever(observer)
        val end = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        removeObserver(observer)
        return value!!
    }
}
