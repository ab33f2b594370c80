package za.co.jalravia.consumer.vehicles

import android.content.Context
import android.preference.PreferenceManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.models.EmergencyContactInfo
import za.co.jalravia.consumer.api.models.VehicleEmergencyContact
import za.co.jalravia.consumer.db.repo.EmergencyContactRepository
import za.co.jalravia.consumer.db.repo.VehicleIncidentRepository
import za.co.jalravia.consumer.db.repo.VehicleLinksRepository
import za.co.jalravia.consumer.db.repo.VehicleTripsRepository
import za.co.jalravia.repo.AuthTokenRepository

/** Trips by period and by page, contact ranks, share-link revoking, stored data kept offline, as the repositories do them. */
@RunWith(RobolectricTestRunner::class)
class VehicleDataLayerTest {
    /**
     * A getter, so the application is looked up on each use rather than captured once.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun login() {
        StandIn.pointAppAt(context)
        AuthTokenRepository().login(context, "thandi.main", "Main#2026")
    }

    @Test
    fun tripsOfAPeriodComeNewestFirstAndPageWithTopAndSkip() = runBlocking {
        login()
        val repo = VehicleTripsRepository.getInstance(context)
        // The six-day period yields trips 9001 to 9004, listed newest first.
        val period = repo.fetchVehicleTripsForPeriod(101, "2026-12-01T00:00:00+02:00", "2026-12-06T00:00:00+02:00")
        assertEquals(listOf(9004L, 9003L, 9002L, 9001L), period.success()!!.map { it.id })
        // fetchVehicleTrips pages newest first with top and skip. With top 2: skip 0 gives 9006
        // and 9005, skip 2 gives 9004 and 9003, and skip 5 gives only 9001, the sixth and last
        // trip.
        assertEquals(listOf(9006L, 9005L), repo.fetchVehicleTrips(101, 2, 0).success()!!.map { it.id })
        assertEquals(listOf(9004L, 9003L), repo.fetchVehicleTrips(101, 2, 2).success()!!.map { it.id })
        assertEquals(listOf(9001L), repo.fetchVehicleTrips(101, 2, 5).success()!!.map { it.id })
    }

    @Test
    fun aCreatedContactReRankedReadsBackInItsNewRank() = runBlocking {
        login()
        val repo = EmergencyContactRepository.getInstance(context)
        val created = repo.createEmergencyContact(
            VehicleEmergencyContact(102, listOf(EmergencyContactInfo(null, "Zola Dube", "+27825550177", "PUMA", 1))))
        assertEquals(true, created.success())
        // The created contact is only read from storage after a fetch has stored it.
        assertEquals(true, repo.fetchEmergencyContacts().success())
        val added = repo.getEmergencyContactForVehicle(102).await().emergencyContacts.single { it.contactName == "Zola Dube" }
        // The new contact was created with rank 1.
        assertEquals(1, added.rank)

        // Rank 0 puts the new contact ahead of the vehicle's existing contact, which is expected
        // to move to rank 1.
        assertEquals(true, repo.updateEmergencyContactRank("102", hashMapOf("emergencyContactId" to added.emergencyContactId!!, "rank" to 0)).success())
        assertEquals(true, repo.fetchEmergencyContacts().success())
        // The predicate makes await wait for stored data that already shows the new rank, not for
        // the earlier copy.
        val contacts = repo.getEmergencyContactForVehicle(102).await { c -> c.emergencyContacts.any { it.contactName == "Zola Dube" && it.rank == 0 } }
        assertEquals(listOf("Zola Dube" to 0, "Office reception" to 1),
            contacts.emergencyContacts.sortedBy { it.rank }.map { it.contactName to it.rank })
    }

    @Test
    fun aRevokedShareLinkIsGoneFromTheNextFetch() = runBlocking {
        login()
        val repo = VehicleLinksRepository.getInstance(context)
        repo.fetchVehicleLinksNew("101")
        // Waits until the stored link carries its share info, which may come after the link
        // itself.
        val before = repo.getShareLinkData(101).await { it.shareLinkInfo != null }
        assertFalse(before.vehicleLinkInfo!!.expired)
        assertEquals(2, before.shareLinkInfo!!.users.size)

        // stopSharing must report success before the link is fetched again.
        assertEquals(true, repo.stopSharing(101).success())
        Thread.sleep(5)
        repo.fetchVehicleLinksNew("101")
        val after = repo.getShareLinkData(101).await { it.shareLinkInfo != null }
        // After revoking, the refetched link is expired and is followed by no users.
        assertTrue(after.vehicleLinkInfo!!.expired)
        assertTrue(after.shareLinkInfo!!.users.isEmpty())
    }

    @Test
    fun storedContactsAndIncidentsStayWhenTheServerCannotBeReached() = runBlocking {
        login()
        val contacts = EmergencyContactRepository.getInstance(context)
        val incidents = VehicleIncidentRepository.getInstance(context)
        assertEquals(true, contacts.fetchEmergencyContacts().success())
        assertEquals(true, incidents.onFetchVehicleIncidents().success())

        // Nothing listens on port 1 of this machine. The API helper reads the setting through the context it was made with.
        val settings = PreferenceManager.getDefaultSharedPreferences(ConnectAPIHelper.getInstance(context).context)
        // commit() writes synchronously, so the next fetch already reads the unreachable URL.
        settings.edit().putString("connect_api_base_url", "http://127.0.0.1:1/").commit()
        try {
            // An unreachable server gives no success value instead of an exception.
            assertEquals(null, contacts.fetchEmergencyContacts().success())
            assertEquals(null, incidents.onFetchVehicleIncidents().success())
        } finally {
            settings.edit().putString("connect_api_base_url", StandIn.server.baseUrl).commit()
        }
        // The contacts and incidents stored by the first fetches are still read back after the
        // failed fetches.
        assertEquals(listOf("Sizwe Mokoena", "Naledi Mokoena"), contacts.getEmergencyContactForVehicle(101).await().emergencyContacts.map { it.contactName })
        assertEquals(listOf(102), incidents.getAllVehicleIncidents().await().map { it.customerVehicleId })
    }
}
