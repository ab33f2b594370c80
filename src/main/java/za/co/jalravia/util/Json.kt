/*
 * Converts between objects and JSON text with one shared Gson instance.
 */
package za.co.jalravia.util

import com.google.gson.Gson

private val gson = Gson()

fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

fun toJson(value: Any): String = gson.toJson(value)
