/*
 * Gson helpers that share one static Gson: jsonToEntity maps a JSON string to one object, and
 * jsonToEntityList maps each JsonArray element in order.
 */
package com.calvaza.www.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T jsonToEntity(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> jsonToEntityList(JsonArray array, Class<T> clazz) {
        // An empty array yields an empty list, never null.
        List<T> list = new ArrayList<T>();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
