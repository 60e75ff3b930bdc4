/*
 * Stand-in for outside code that no registry serves: the JSON encoder of the framework. Written
 * from its callers; the text work is handed on to Gson.
 */
package com.adobe.serialization.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.util.Map;

/**
 * Encodes maps, lists, arrays, primitives and JSONSerializable values as JSON text.
 */
public class JSON {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public static String encode(Object o) {
        return GSON.toJson(toElement(o));
    }

    private static JsonElement toElement(Object o) {
        if (o == null) {
            return JsonNull.INSTANCE;
        }
        if (o instanceof JSONSerializable) {
            return toElement(((JSONSerializable) o).getData());
        }
        if (o instanceof Number) {
            return new JsonPrimitive((Number) o);
        }
        if (o instanceof Boolean) {
            return new JsonPrimitive((Boolean) o);
        }
        if (o instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                object.add(String.valueOf(entry.getKey()), toElement(entry.getValue()));
            }
            return object;
        }
        if (o instanceof Iterable || o.getClass().isArray()) {
            JsonArray array = new JsonArray();
            if (o instanceof Iterable) {
                for (Object item : (Iterable<?>) o) {
                    array.add(toElement(item));
                }
            } else {
                for (int i = 0; i < Array.getLength(o); i++) {
                    array.add(toElement(Array.get(o, i)));
                }
            }
            return array;
        }
        return new JsonPrimitive(o.toString());
    }
}
