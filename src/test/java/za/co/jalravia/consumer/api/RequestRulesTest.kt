package za.co.jalravia.consumer.api

import android.widget.EditText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import za.co.jalravia.consumer.api.models.Odometer
import za.co.jalravia.consumer.api.models.responses.UnitStatusesResponse
import za.co.jalravia.consumer.api.v1.tracking.my.unitStatuses.UnitStatusesAPI
import za.co.jalravia.consumer.api.v1.tracking.my.unitStatuses.getUnitStatuses
import za.co.jalravia.consumer.extensions.isPasswordValid

@RunWith(RobolectricTestRunner::class)
class RequestRulesTest {
    private class RecordingApi : UnitStatusesAPI {
        val sent = mutableListOf<String>()
        override suspend fun getUnitStatuses(authToken: String): UnitStatusesResponse {
            sent += authToken
            return UnitStatusesResponse(emptyList())
        }
        override suspend fun getUnitStatus(authToken: String, unitId: Int) = getUnitStatuses(authToken)
        override suspend fun setOdometer(authToken: String, unitId: Int, odometer: Odometer) {}
    }

    @Test
    fun bearerPrefixIsAddedOnlyWhenMissing() = runBlocking {
        val api = RecordingApi()
        api.getUnitStatuses("abc")
        api.getUnitStatuses("bearer def")
        api.getUnitStatuses("Bearer ghi")
        assertEquals(listOf("Bearer abc", "bearer def", "Bearer ghi"), api.sent)
    }

    @Test
    fun passwordNeedsEveryCharacterClass() {
        val field = EditText(RuntimeEnvironment.getApplication())
        fun valid(text: String) = field.apply { setText(text) }.isPasswordValid(text)
        assertTrue(valid("Abc1!"))
        assertFalse(valid("abc1!"))
        assertFalse(valid("Abcd!"))
        assertFalse(valid("Abcd1"))
        assertFalse(valid("Ab1!"))
        assertFalse(field.isPasswordValid(null))
    }
}
