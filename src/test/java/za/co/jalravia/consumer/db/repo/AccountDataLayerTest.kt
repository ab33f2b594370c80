package za.co.jalravia.consumer.db.repo

import android.accounts.AccountManager
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.model.exception.CredentialsInvalidException
import za.co.jalravia.util.AccountManagerExtensionUtility
import za.co.jalravia.util.AccountUtil
import za.co.jalravia.util.EncryptionHelper

/** The account library and repositories against the Connect API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountDataLayerTest {
    private lateinit var context: Context
    private val auth get() = Injector.getAuthenticationRepository(context)

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        StandIn.pointAppAt(context)
        // This is reset so no token cached by an earlier test in the process is sent.
        TrackerApplication.currentValidToken = null
    }

    /**
     * One test: the app's Connect API client is a process-wide singleton bound to the first context, and Robolectric
     * gives every test a new application, so a second test here would read another test's accounts.
     */
    @Test
    fun signInKeepsTheTokenThatLaterCallsSendAndRefusesAWrongPassword() = runBlocking {
        // Without a token the server answers 401: a failed Resource, refused credentials where the call needs them.
        val vehicles = VehicleRepository.getInstance(context)
        // The vehicle repository passes the raw 401 through as an HttpException. The inbox below
        // turns the same condition into CredentialsInvalidException.
        assertEquals(401, ((vehicles.fetchAllVehicles() as Resource.Failure).exception as HttpException).code())
        val inbox = InboxMessageRepository.getInstance(auth, context)
        assertTrue((inbox.getInboxMessages(0, 10) as Resource.Failure).exception is CredentialsInvalidException)

        // The AssertionError is not caught by the catch below, so an accepted wrong password fails
        // the test.
        try {
            auth.login(context, "thandi.main", "wrong")
            throw AssertionError("a wrong password was accepted")
        } catch (e: CredentialsInvalidException) {
        }
        val accountManager = AccountManager.get(context)
        // A refused login must not leave an account behind.
        assertEquals(0, accountManager.getAccountsByType(AccountUtil.ACCOUNT_TYPE).size)

        val token = auth.login(context, "thandi.main", "Main#2026")
        val account = AccountManagerExtensionUtility.findAccountWithToken(accountManager)!!
        assertEquals("thandi.main", account.name)
        // The account's password is stored encrypted; decrypting it gives back the typed password.
        assertEquals("Main#2026", EncryptionHelper.decrypt(accountManager.getPassword(account)))
        assertEquals(token.access_token, auth.getCurrentTokenFromAccountWithToken(context)!!.access_token)
        assertEquals("1001", auth.getUserId(context))
        assertTrue(auth.isMainMember(context))

        // This is the same call that returned 401 above, now sent with the stored token.
        assertEquals(Resource.Success(true), vehicles.fetchAllVehicles())
        // The fetched vehicles are written to Room, and the IDs are sorted because the row order
        // is not asserted.
        assertEquals(listOf(101, 102), RoomDB.getDatabase(context).vehicleDao().getAllVehiclesRx().map { it.id }.sorted())
        // Page 0 with a page size of 10 holds all five messages.
        assertEquals(5, (inbox.getInboxMessages(0, 10) as Resource.Success).value!!.size)
    }

}
