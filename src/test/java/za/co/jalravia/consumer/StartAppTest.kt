package za.co.jalravia.consumer

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import java.io.File
import java.time.Duration
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import za.co.jalravia.consumer.messages.TrackerFirebaseMessagingService
import za.co.jalravia.repo.AuthTokenRepository
import za.co.jalravia.util.AccountUtil
import za.co.jalravia.util.toJson

/**
 * The start job: the launcher's SplashActivity loads the content from the server stand-in, asks for the
 * permissions, finds no remembered account and starts MainActivity, which shows Home logged out and the drawer.
 * Run alone it is the README's start command: it prints the texts of the screen and of the drawer and writes
 * target/start-home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    /**
     * JUnit makes a new instance for each test, so each test reads the application Robolectric
     * built for it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The denied-permission test drops the first entry, fine location, so that is the one
     * permission left to ask for.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    /**
     * Returns the condition instead of asserting it, so each caller gives its own message. For up
     * to 20 seconds, each round runs 20 ms of looper time and sleeps 20 ms of real time so
     * background threads can post their results. The last idle runs anything posted just before
     * the deadline, and then the condition is checked once more.
     */
    private fun waitUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return condition()
    }

    /**
     * A depth-first walk that stops at views that are not shown. Buttons and EditTexts are
     * TextViews, so their labels are included.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Text that is blank after trimming is dropped, so spacer views add no empty entries.
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun launchShowsHomeLoggedOutWithTheDrawer() {
        StandIn.pointAppAt(app)
        shadowOf(app).grantPermissions(*permissions)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Splash finishing is the sign that it has started the next screen.
        assertTrue("SplashActivity starts the next screen", waitUntil { splash.isFinishing })
        // This is only the recorded intent. Robolectric launches nothing, so the intent is built
        // into MainActivity by hand below.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The extra's value is its own key.
        assertEquals(SplashActivity.UNAUTHORIZED, next.getStringExtra(SplashActivity.UNAUTHORIZED))

        val main: Activity = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val root = main.window.decorView
        // Logged out, with nothing cached yet: Home with its Login action and no vehicle cards.
        assertTrue("Home shows logged out: ${texts(root)}", waitUntil { texts(root).containsAll(listOf("Home", "Login")) })
        val screen = texts(root)
        println("== screen: ${screen.joinToString(" | ")}")

        // The bitmap takes the decor view's size. With NATIVE graphics mode, the draw writes real
        // pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. If target/ is missing, outputStream
        // throws.
        val png = File("target/start-home.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: $png")

        // The MENU action opens the drawer; Robolectric runs no slide animation, so the open is completed at once.
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Set when the drawer starts settling. That proves the click began an open, even though
        // the slide never finishes here.
        var opening = false
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) { if (newState == DrawerLayout.STATE_SETTLING) opening = true }
        })
        main.findViewById<View>(R.id.action_drawer).performClick()
        assertTrue("the MENU action opens the drawer", waitUntil { opening })
        drawer.openDrawer(GravityCompat.END, false)
        shadowOf(Looper.getMainLooper()).idle()
        val entries = texts(main.findViewById(R.id.navigation_drawer))
        println("== drawer: ${entries.joinToString(" | ")}")
        assertTrue(entries.isNotEmpty())
    }

    @Test
    fun rememberedAccountRestoresTheSessionOnHome() {
        StandIn.pointAppAt(app)
        shadowOf(app).grantPermissions(*permissions)
        // Logging in through the repository stores the account. With remember-me on, Splash takes
        // the account path and adds ACCOUNT_HAD_TOKEN.
        AuthTokenRepository().login(app, "thandi.main", "Main#2026")
        MyStore.setRememberMe(app, true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(waitUntil { splash.isFinishing })
        val next = shadowOf(splash).nextStartedActivity
        assertNotNull(next.getStringExtra(SplashActivity.ACCOUNT_HAD_TOKEN))

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue("Home lists the user's vehicles: ${texts(main.window.decorView)}",
            waitUntil { texts(main.window.decorView).containsAll(listOf("Family Polo", "Work Bakkie")) })
    }

    @Test
    fun notificationOpenedWithAnExpiredRememberedTokenShowsHomeLoggedIn() {
        StandIn.pointAppAt(app)
        shadowOf(app).grantPermissions(*permissions)
        val token = AuthTokenRepository().login(app, "thandi.main", "Main#2026")
        MyStore.setRememberMe(app, true)
        // The access token is three base64url parts. Only the middle part, the claims, is changed;
        // the header and signature stay as they are.
        val (header, claims, signature) = token.access_token.split('.')
        // Any "exp":<digits> becomes "exp":0, so the claims say the token expired at the epoch.
        // Claims with no exp, or with a space after the colon, are left unchanged.
        val expiredClaims = String(Base64.getUrlDecoder().decode(claims)).replace(Regex("\"exp\":\\d+"), "\"exp\":0")
        val expired = token.copy(access_token = "$header.${Base64.getUrlEncoder().withoutPadding().encodeToString(expiredClaims.toByteArray())}.$signature")
        // The expired token replaces the stored one for the same account name and type, as JSON.
        AccountManager.get(app).setAuthToken(Account("thandi.main", AccountUtil.ACCOUNT_TYPE), AccountUtil.ACCOUNT_TYPE, toJson(expired))
        // Goes straight to MainActivity with the notification flag and skips Splash.
        val intent = Intent(app, MainActivity::class.java).putExtra(TrackerFirebaseMessagingService.OPEN_FROM_NOTIFICATION, true)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue("Home lists the user's vehicles: ${texts(main.window.decorView)}",
            waitUntil { texts(main.window.decorView).containsAll(listOf("Family Polo", "Work Bakkie")) })
        assertFalse(main.isFinishing)
        // No Login text is the sign that Home shows the session as logged in.
        assertFalse(texts(main.window.decorView).contains("Login"))
    }

    @Test
    fun deniedPermissionShowsItsDialog() {
        StandIn.pointAppAt(app)
        // Everything except fine location is granted.
        shadowOf(app).grantPermissions(*permissions.drop(1).toTypedArray())
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        val request = waitUntil { shadowOf(splash).lastRequestedPermission != null }
        assertTrue("the missing permission is asked for", request)
        val asked = shadowOf(splash).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        // The system's permission prompt never answers in tests, so the denial is delivered
        // straight to the callback.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // A null result reaches assertNotNull. A dialog of another type throws a
        // ClassCastException here.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog?
        assertNotNull(dialog)
        assertTrue(dialog!!.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message)?.text.toString()
        assertTrue(message, message.contains("permissions"))
        assertTrue(!splash.isFinishing)
    }
}
