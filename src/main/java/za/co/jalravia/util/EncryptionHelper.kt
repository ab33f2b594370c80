/*
 * Encrypts and decrypts short strings, such as the stored account password, with AES-GCM under a
 * key rebuilt on every call from device and package values. Both directions must derive the same
 * key, so text encrypted on another device, or before the device's ANDROID_ID changed, fails to
 * decrypt.
 */
package za.co.jalravia.util

import android.provider.Settings
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import za.co.jalravia.consumer.TrackerApplication

/**
 * AES-GCM with a key derived from the device's ANDROID_ID and the package name. The text is
 * Base64 of the 12-byte IV followed by the cipher text.
 */
object EncryptionHelper {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12

    fun encrypt(plain: String): String {
        // A fresh random IV on each call, so the same input encrypts to different text each time.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // 128 is the GCM tag length in bits; decrypt must use the same value.
        cipher.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    fun decrypt(encrypted: String?): String? {
        if (encrypted == null) return null
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, bytes, 0, IV_SIZE))
        // The bytes after the IV hold the cipher text with its tag; a wrong key or altered text
        // makes doFinal throw instead of returning garbage.
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    }

    private fun key(): SecretKeySpec {
        val context = TrackerApplication.INSTANCE
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // SHA-256 yields 32 bytes, so the key is AES-256.
        val digest = MessageDigest.getInstance("SHA-256").digest((androidId + context.packageName).toByteArray(Charsets.UTF_8))
        return SecretKeySpec(digest, "AES")
    }
}
