package za.co.jalravia.consumer.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.type
import za.co.jalravia.consumer.Screens.vehicles
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.Login

/** J13: log in from the Login screen; a wrong password shows the error, the right one reaches Home with the vehicles. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @Test
    fun logInFromTheDrawerReachesHomeWithTheUsersVehicles() {
        val activity = mainActivityLoggedOut().get()
        waitUntil { activity.screen() is Home }

        activity.findViewById<android.view.View>(R.id.login_in_drawer).performClick()
        waitUntil { activity.screen() is Login }

        activity.type(R.id.username, "thandi.main")
        activity.type(R.id.password, "Wrong#2026")
        activity.findViewById<android.view.View>(R.id.login).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog() !is android.app.ProgressDialog }
        assertTrue(activity.screen() is Login)
        assertEquals(false, TrackerApplication.getIsLoggedIn(activity))
        ShadowDialog.getLatestDialog().dismiss()

        activity.type(R.id.password, "Main#2026")
        activity.findViewById<android.view.View>(R.id.login).performClick()
        waitUntil { (activity.screen() as? Home)?.let { home -> vehicles(home).size == 2 } == true }
        assertTrue(TrackerApplication.getIsLoggedIn(activity))
        assertEquals(listOf("CA 123-456", "CY 987-321"), vehicles(activity.screen() as Home).map { it.registrationNumber }.sorted())
    }
}
