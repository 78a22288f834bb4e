package com.hihonor.mcs.fitness.wear.utils;

import com.calvotro.daysmatter.JsonArray;
import com.calvotro.daysmatter.JsonException;
import com.calvotro.daysmatter.JsonParser;

import java.util.List;

/**
 * json util
 *
 */
public class JsonUtil {
    private static final String TAG = JsonUtil.class.getName();

    /**
     * turn a java object into a jsonString
     *
     * @param javaObject the java object
     * @return jsonString
     */
    public static String toJson(Object javaObject) {
        // Null input and a serialisation failure both return null, so callers cannot tell them
        // apart.
        if (javaObject == null) {
            return null;
        }
        try {
            return JsonParser.stringify(javaObject);
        } catch (JsonException e) {
            LogUtil.logDebug(TAG, "failed to parse java object");
            return null;
        }
    }

    /**
     * turn a jsonString into a java object
     *
     * @param jsonString the jsonString
     * @param clz the java object class
     * @param <T> the java object type
     * @return the java object
     */
    public static <T> T fromJson(String jsonString, Class<T> clz) {
        if (jsonString == null) {
            LogUtil.logDebug(TAG, "null json string");
            return null;
        }
        try {
            // The cast to T is unchecked; a mismatch with clz only shows where the result is used.
            return (T) JsonParser.parseObject(clz, jsonString);
        } catch (JsonException e) {
            LogUtil.logDebug(TAG, "failed to parse json string");
            return null;
        }
    }

    /**
     * turn a jsonString into a array of java object
     *
     * @param jsonString the jsonString
     * @param clz the java object class
     * @param <T> the java object type
     * @return the array of java object
     */
    public static <T> List<T> fromJsonToList(String jsonString, Class<T> clz) {
        // Input rejected by StringUtil.isEmpty returns null, not an empty list.
        if (StringUtil.isEmpty(jsonString)) {
            LogUtil.logDebug(TAG, "null json string");
            return null;
        }
        try {
            JsonArray jsonArray = JsonParser.parseArray(jsonString);
            if (jsonArray != null) {
                return jsonArray.toList(clz);
            }
        } catch (JsonException | NullPointerException exception) {
            LogUtil.logError(TAG, "Error in jsonToList");
            return null;
        }
        return null;
    }

    /**
     * turn the array of java object into a jsonString
     *
     * @param list the array of java object
     * @param <T> the java object type
     * @return jsonString
     */
    public static <T> String listToJson(List<T> list) {
        try {
            // The list is serialised, parsed back into a JsonArray and written out again; any
            // failure along the way yields null.
            JsonArray jsonArray = JsonParser.parseArray(JsonParser.stringify(list));
            if (jsonArray != null) {
                return jsonArray.toJsonString();
            }
        } catch (JsonException | NullPointerException exception) {
            LogUtil.logError(TAG, "Error in jsonToList");
        }
        return null;
    }
}
