/*
 * Checks the EditText password extensions inside Robolectric. The validity rule needs upper case,
 * lower case, a digit, a symbol and at least five characters. Confirmation is case-sensitive.
 */
package za.co.jalravia.consumer.extensions

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditTextExtensionsTest {
    private fun field(text: String) = EditText(RuntimeEnvironment.getApplication()).apply { setText(text) }

    @Test
    fun passwordNeedsEveryCharacterClassAndFiveCharacters() {
        // The field's text and the argument are the same string.
        fun valid(text: String) = field(text).isPasswordValid(text)
        assertTrue(valid("Abc1!"))
        // Each following case lacks one class or one character, in order: upper case, lower case,
        // digit, symbol, and then length (4).
        assertFalse(valid("abc1!"))
        assertFalse(valid("ABC1!"))
        assertFalse(valid("Abcd!"))
        assertFalse(valid("Abcd1"))
        assertFalse(valid("Ab1!"))
        // A null argument fails even when the field holds a valid password.
        assertFalse(field("Abc1!").isPasswordValid(null))
    }

    @Test
    fun confirmationMustMatchExactly() {
        assertEquals(true, field("Secret1!").confirmPassword(field("Secret1!")))
        assertEquals(false, field("Secret1!").confirmPassword(field("secret1!")))
    }
}
