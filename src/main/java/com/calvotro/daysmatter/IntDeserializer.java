/*
 * Reads an int for Gson from loose JSON, falling back to 0 instead of failing.
 */
package com.calvotro.daysmatter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IntDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        try {
            // Numbers use getAsInt, so 3.7 becomes 3. Numeric strings go through Float and are
            // truncated, so "3.9" gives 3. Booleans, null, objects and unparsable strings all give
            // 0.
            if (jsonElement.getAsJsonPrimitive().isNumber())
                return Integer.valueOf(jsonElement.getAsInt());
            if (jsonElement.getAsJsonPrimitive().isString()) {
                Float f = Float.valueOf(jsonElement.getAsString());
                return Integer.valueOf(f.intValue());
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }
}
