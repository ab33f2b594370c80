/*
 * One shared Gson instance for Room's JSON columns and other callers, plus formatting of dates in
 * the API's zoneless, second-precision pattern.
 */
package za.co.jalravia.consumer.db.roomDatabase

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal val roomGson = Gson()

fun <T> fromGson(value: String, clazz: Class<T>): T = roomGson.fromJson(value, clazz)

fun <T> fromGson(value: JsonElement, clazz: Class<T>): T = roomGson.fromJson(value, clazz)

fun toGson(value: Any): String = roomGson.toJson(value)

private const val API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

/**
 * A new formatter is made on each call, and the device's default time zone applies, so 13:00 local
 * time formats as T13:00:00.
 */
fun Date.toAPIDateString(): String = SimpleDateFormat(API_DATE_FORMAT, Locale.US).format(this)

/** Trailing fractions or zones after the seconds are ignored. */
fun fromAPIDateString(value: String): Date = SimpleDateFormat(API_DATE_FORMAT, Locale.US).parse(value)!!
