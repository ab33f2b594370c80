/*
 * Room converter that stores a list of emergency contacts as one JSON array string and rebuilds
 * the list element by element with the shared Gson helpers.
 */
package za.co.jalravia.consumer.db.converter

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.google.gson.JsonArray
import za.co.jalravia.consumer.api.models.EmergencyContactInfo
import za.co.jalravia.consumer.db.roomDatabase.fromGson
import za.co.jalravia.consumer.db.roomDatabase.toGson

@ProvidedTypeConverter
class EmergencyContactInfoTC {

    @TypeConverter
    fun toEmergencyContactInfo(value: String): List<EmergencyContactInfo>{
        // An empty column gives an empty list without ever reaching the JSON parser.
        if (value.isEmpty()) return emptyList()
        val jsonArray = fromGson(value, JsonArray::class.java)
        return jsonArray.map { fromGson(it, EmergencyContactInfo::class.java) }
    }

    @TypeConverter
    fun toString(value: List<EmergencyContactInfo>): String  = toGson(value)


}
