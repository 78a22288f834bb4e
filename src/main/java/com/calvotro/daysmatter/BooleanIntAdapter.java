/*
 * Gson adapter that writes Booleans as 1 or 0 and reads them back from either numbers or JSON
 * booleans.
 */
package com.calvotro.daysmatter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BooleanIntAdapter implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        // null is written as 0, the same as false.
        return new JsonPrimitive(Boolean.TRUE.equals(src) ? 1 : 0);
    }

    /**
     * A number 1, or the string "1", gives true, and other numbers give false. A JSON true or
     * false fails getAsInt and is returned from the catch as it is. A non-numeric string such as
     * "yes" gives false.
     */
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return json.getAsInt() == 1;
        } catch (Exception e) {
            if (json.getAsJsonPrimitive().isBoolean()) {
                return json.getAsBoolean();
            }
        }
        return false;
    }
}
