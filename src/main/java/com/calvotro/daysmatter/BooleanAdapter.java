/*
 * Maps booleans to and from the integers 1 and 0 for Gson, while still accepting JSON true and
 * false when reading.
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

public class BooleanAdapter implements JsonSerializer, JsonDeserializer {

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        boolean jsonPrimitive = true;
        try {
            // Any value whose integer reading is 1, including the string "1", gives true; any
            // other number gives false.
            if(jsonElement.getAsInt() != 1) jsonPrimitive = false;
        }catch (Exception e){
            // Values with no integer reading, such as true or false, are read as booleans; other
            // strings give false.
            if (jsonElement.getAsJsonPrimitive().isBoolean()) {
                return Boolean.valueOf(jsonElement.getAsBoolean());
            }else return false;
        }
        return Boolean.valueOf(jsonPrimitive);
    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext context) {
        Boolean b = (Boolean) o;
        // Writes 1 for true and 0 for false or null.
        return new JsonPrimitive(Integer.valueOf(Boolean.TRUE.equals(b)?1:0));
    }
}
