/*
 * Converts objects to JSON text and back, creating a new default Gson for each call.
 */
package za.co.jalravia.consumer.utils;

import com.google.gson.Gson;

public class GsonUtil {

    public static String toGson(Object obj){
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

}
