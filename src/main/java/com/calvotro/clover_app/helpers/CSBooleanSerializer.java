/*
 * Gson adapter for Boolean that takes several JSON forms when reading but always writes a number.
 */
package com.calvotro.clover_app.helpers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads booleans that the feeds write as true/false, as 1/0 or as "true"/"1" strings, and writes
 * them back as 1 or 0.
 */
public class CSBooleanSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    @Override
    public JsonElement serialize(Boolean value, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(value ? 1 : 0);
    }

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws for JSON objects, arrays or null, since only primitives are handled.
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            // getAsInt truncates, so 0.5 reads as false and 2 as true.
            return primitive.getAsInt() != 0;
        }
        String text = primitive.getAsString();
        // Only "true" ignores case; "1" must match exactly, so " 1" or "yes" read as false.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
