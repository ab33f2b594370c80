package za.co.jalravia.consumer.logbook

import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.logbook.LogbookScreens.openForVehicle
import za.co.jalravia.consumer.logbook.LogbookScreens.screen
import za.co.jalravia.consumer.logbook.LogbookScreens.signedInMainActivity
import za.co.jalravia.consumer.logbook.LogbookScreens.waitUntil
import za.co.jalravia.consumer.ui.fragments.ETollCalculatorFragment
import za.co.jalravia.consumer.ui.fragments.ETollResultFragment
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment

/** The e-toll estimate of Family Polo for 1-3 December as a light vehicle without an e-tag. */
@RunWith(RobolectricTestRunner::class)
class ETollScreenTest {
    @Test
    fun calculatorShowsThePassesAndTheTotalForThePeriodAndClass() {
        // Spinners select as on a device (Robolectric otherwise calls the listener on every setSelection, and the
        // calculator's listener, which sets the selection again, would loop).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val activity = signedInMainActivity()
        val calculator = activity.openForVehicle("Family Polo", activity.getString(R.string.e_toll_heading)) as ETollCalculatorFragment
        val view = calculator.requireView()
        // The date pickers write yyyy-MM-dd into these fields.
        view.findViewById<EditText>(R.id.e_toll_start_date).setText("2026-12-01")
        view.findViewById<EditText>(R.id.e_toll_end_date).setText("2026-12-03")
        // The classes come from the server's TollClass enum; the light vehicle (class 2) is preselected.
        val classes = view.findViewById<Spinner>(R.id.vehicle_class_spinner)
        // The class list arrives from the server, so the test waits for its four entries before
        // reading the selection.
        waitUntil { classes.adapter?.count == 4 }
        assertEquals("Class A2 (Light vehicle)", classes.selectedItem)

        view.findViewById<android.view.View>(R.id.e_toll_calculate).performClick()
        // isResumed ensures the result's view exists before requireView is called.
        waitUntil { activity.screen() is ETollResultFragment && activity.screen()!!.isResumed }
        val result = activity.screen()!!.requireView()
        // Nine gantry passes (trips 9001-9003, three each) at the class 2 standard tariffs 7.80 + 6.15 + 9.45.
        waitUntil { result.findViewById<TextView>(R.id.e_toll_total_cost).text.toString() == "R 70.20" }
    }

    @Test
    fun calculatorReopenedFromTheResultsWithTheETagPricesWithTheETag() {
        // This is set again here so the test does not rely on the other test running first.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val activity = signedInMainActivity()
        val calculator = activity.openForVehicle("Family Polo", activity.getString(R.string.e_toll_heading)) as ETollCalculatorFragment
        waitUntil { calculator.requireView().findViewById<Spinner>(R.id.vehicle_class_spinner).adapter?.count == 4 }

        // As the results screen rebuilds the calculator: its period and class, e-tag on; the calculation runs at once.
        NavigationDrawerFragment.showNew_EtollCalculatorFragment(activity, "2026-12-01", "2026-12-03", 2, true)
        waitUntil { activity.screen() is ETollResultFragment && activity.screen()!!.isResumed }
        val result = activity.screen()!!.requireView()
        waitUntil { result.findViewById<TextView>(R.id.e_toll_total_cost).text.isNotEmpty() }
        // The same nine passes at the class 2 e-tag tariffs 5.20 + 4.10 + 6.30, less their time-of-day discounts.
        assertEquals("R 45.24", result.findViewById<TextView>(R.id.e_toll_total_cost).text.toString())
    }
}
