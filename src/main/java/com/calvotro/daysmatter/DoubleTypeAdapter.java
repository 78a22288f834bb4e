/*
 * Gson adapter for Double that writes whole values as integers and reads numbers through
 * BigDecimal.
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
import java.math.BigDecimal;

public class DoubleTypeAdapter implements JsonSerializer<Double>, JsonDeserializer<Double> {
    // Whole numbers are written without a fractional part
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        // Example: 2.0 becomes BigDecimal 2.0; toBigIntegerExact turns it into 2, and 2 is
        // written. For 2.5 it throws ArithmeticException, so 2.5 is written unchanged.
        BigDecimal value = BigDecimal.valueOf(src);

        try {
            value = new BigDecimal(value.toBigIntegerExact());
        } catch (ArithmeticException e) {
        }
        return new JsonPrimitive(value);
    }

    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // BigDecimal also accepts numeric strings such as "3.5"; if it fails, getAsDouble is
            // tried.
            return json.getAsBigDecimal().doubleValue();
        } catch (Exception e) {
            json.getAsJsonPrimitive().isNumber();
            return json.getAsDouble();
        }
    }
}
