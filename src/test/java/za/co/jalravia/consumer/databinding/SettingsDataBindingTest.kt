/*
 * Tests that a data-bound settings form, driven by SettingsViewModel, follows the Room table it
 * reads. A settings row is inserted, the binding is inflated with a resumed lifecycle owner and
 * the view model, and waitFor polls until the fields show the row. A second insert, with another
 * email and GPS on, must rebind the fields with no further calls from the test.
 */
package za.co.jalravia.consumer.databinding

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.model.AppSettings
import za.co.jalravia.consumer.ui.viewModels.SettingsViewModel

/** A binding of the first commit follows its view model's LiveData (data-binding stand-in runtime). */
@RunWith(RobolectricTestRunner::class)
class SettingsDataBindingTest {
    /**
     * A lifecycle owner whose state the test sets by hand. LiveData delivers values only to owners
     * that are at least STARTED.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun theSettingsFormRebindsWhenTheStoredSettingsChange() {
        val app = RuntimeEnvironment.getApplication()
        val dao = RoomDB.getDatabase(app).appSettingsDao()
        runBlocking { dao.insertItem(AppSettings(userEmail = "first@example.com", userPhoneNumber = "0821110000")) }

        // Resumed before it is handed to the binding, so observers are active as soon as they are
        // added.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val binding: SettingsDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme)), R.layout.settings_data, null, false)
        binding.lifecycleOwner = owner
        binding.presenter = SettingsViewModel(app)

        waitFor { binding.edttxtEmail.text.toString() == "first@example.com" }
        assertEquals("0821110000", binding.edttxtNumber.text.toString())
        assertFalse(binding.showGps.isChecked)

        // Only the email and the GPS flag differ from the first row. A change in either field
        // therefore shows the second row was bound.
        runBlocking { dao.insertItem(AppSettings(userEmail = "second@example.com", userPhoneNumber = "0821110000", showGpsCoordinates = true)) }
        waitFor { binding.edttxtEmail.text.toString() == "second@example.com" }
        assertTrue(binding.showGps.isChecked)
    }

    /**
     * idle() runs only tasks that are already due; it does not advance the clock. The 20 ms sleeps
     * leave time for Room's background work. The test fails after 10 seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
