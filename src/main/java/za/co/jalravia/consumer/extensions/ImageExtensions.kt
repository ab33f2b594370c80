package za.co.jalravia.consumer.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import timber.log.Timber

/**
 * Returns the current byte array as a Base64-encoded [String].
 */
fun ByteArray.toBase64EncodedString(): String = Base64.encodeToString(this, Base64.DEFAULT)

/**
 * Returns the current string as a decoded [ByteArray], or `null` if an exception occurred during decoding.
 */
fun String.decodeBase64String(): ByteArray? = try {
    // Malformed input throws IllegalArgumentException, which is logged and turned into null.
    Base64.decode(this, Base64.DEFAULT)
} catch (exception: Exception) {
    Timber.e(exception)
    null
}

/**
 * Returns the bitmap as a JPEG encoded [ByteArray].
 */
fun Bitmap.toByteArray(): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // Quality 100 keeps the most detail but gives larger output.
    compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
    return byteArrayOutputStream.toByteArray()
}

/**
 * Saves the bitmap to the location of the file.
 */
fun File.writeBitmapToStorage(bitmap: Bitmap, format: Bitmap.CompressFormat) {
    // use closes the stream even if compress throws. Any existing file is overwritten.
    FileOutputStream(this).use {
        bitmap.compress(format, 100, it)
        it.flush()
    }
}

/**
 * Returns the bitmap stored in the file, or `null` if the bitmap did not exist.
 */
fun File.getBitmapFromStorage(): Bitmap? = try {
    // decodeFile returns null for a missing or undecodable file. Only thrown exceptions reach the
    // catch.
    BitmapFactory.decodeFile(absolutePath)
} catch (exception: Exception) {
    Timber.e(exception)
    null
}
