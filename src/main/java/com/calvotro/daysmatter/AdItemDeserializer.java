/*
 * Gson deserializer that builds a CSAdItemModel from an ad item's JSON and attaches local
 * variables, which are entries whose key contains an underscore. It first parses the element with
 * its own Gson, then reads the raw JSON again to collect the locals. If the item has
 * raw_conditions, or a single conditions object that gets wrapped into a one-element
 * raw_conditions list, each condition gets the locals of the JSON object at the same position.
 * Otherwise the item itself gets the top-level locals. Any exception produces null.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import com.calvotro.clover_app.models.presentaion.CSAdItemModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationConditionsModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdItemDeserializer implements JsonDeserializer {
    /**
     * Built once in the constructor and reused for every call.
     */
    public final Gson gson;

    public AdItemDeserializer() {
        BooleanAdapter booleanAdapter = new BooleanAdapter();
        IntDeserializer intDeserializer = new IntDeserializer();
        // Each adapter is registered for both the primitive and the boxed type, so boolean,
        // Boolean, int and Integer fields all go through the custom parsing.
        Gson gson = (new GsonBuilder()).registerTypeAdapter(Boolean.TYPE, booleanAdapter).registerTypeAdapter(Boolean.class, booleanAdapter).registerTypeAdapter(Integer.TYPE, intDeserializer).registerTypeAdapter(Integer.class, intDeserializer).create();
        Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder().let { buil…   builder.create()\n    }");
        this.gson = gson;
    }

    @Override
    public CSAdItemModel deserialize(JsonElement jsonElement, Type arg1, JsonDeserializationContext arg2) {
        Intrinsics.checkNotNullParameter(jsonElement, "jsonElement");
        Intrinsics.checkNotNullParameter(arg1, "arg1");
        Intrinsics.checkNotNullParameter(arg2, "arg2");

        CSAdItemModel adItemModel = null;
        try {
            adItemModel = null;
            CSAdItemModel adItem;
            try {
                // A syntax error is printed and leaves adItem null. The remaining steps then
                // update no model, and the method returns null.
                adItem = this.gson.fromJson(jsonElement, (new AdItemTypeToken()).getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                adItem = null;
            }
            // Throws IllegalStateException if the element is not a JSON object, and the outer
            // catch then turns the result into null.
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // Filled only on the path without conditions, through localVariablesCollector.
            Map localVariables = new LinkedHashMap();

            boolean isDepWithRawConds =
                adItem == null ? false : adItem.getRaw_conditions() != null;

            LocalVariablesCollector localVariablesCollector =
                new LocalVariablesCollector(localVariables);

            JsonArray jsonArray = new JsonArray();
            boolean useRawConditions = false;
            // Without raw_conditions, a parsed single conditions object becomes a one-element
            // raw_conditions list. Its JSON object becomes the only array element, so both JSON
            // shapes share the per-condition loop below.
            if (!isDepWithRawConds) {

                boolean hasConds =  adItem == null?  false :
                        adItem.getConditions() != null;
                if (hasConds) {
                    CSPresentationConditionsModel conds =
                        adItem.getConditions();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(conds);

                    List<CSPresentationConditionsModel> rawConds =
                        kotlin.collections.CollectionsKt.arrayListOf(conds);
                    adItem.setRaw_conditions(rawConds);

                    JsonElement conditionsElem = jsonObject.get("conditions");
                    Intrinsics.checkNotNullExpressionValue(
                        conditionsElem, "jsonObject.get(\"conditions\")");
                    jsonArray.add(conditionsElem.getAsJsonObject());
                    useRawConditions = true;
                }
            } else {
                // Position i of this JSON array is paired with position i of the parsed
                // raw_conditions list.
                JsonElement rawConditions =
                    jsonObject.get("raw_conditions");
                Intrinsics.checkNotNullExpressionValue(
                   rawConditions,
                     "jsonObject.get(\"raw_conditions\")");
                jsonArray = rawConditions.getAsJsonArray();
                Intrinsics.checkNotNullExpressionValue(
                    jsonArray,
                "jsonObject.get(\"raw_conditions\").asJsonArray");
                useRawConditions = true;
            }
            if (useRawConditions) {
                // i is the JSON position of the current condition. For example, the second parsed
                // condition reads jsonArray.get(1).
                int i = 0;
                if (adItem != null) {
                    Iterable<CSPresentationConditionsModel> iterable = adItem.getRaw_conditions();
                    if (iterable != null) {
                        for (CSPresentationConditionsModel cond :
                            iterable) {
                            // Guards against i wrapping past Integer.MAX_VALUE into a negative
                            // index.
                            if (i < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                            }
                                JsonElement element = jsonArray.get(i);
                            Intrinsics.checkNotNullExpressionValue(element, "conditionArray.get(index)");
                            // Each condition needs its own new map, because collectLocals clears
                            // the map it fills before adding entries.
                            Map condLocalVariables = new LinkedHashMap();
                            new LocalVariablesCollector(condLocalVariables).collectLocals(element.getAsJsonObject());
                            cond.setLocalVariables(condLocalVariables);
                            i += 1;
                        }
                    }
                }
            } else {
                Intrinsics.checkNotNullExpressionValue(jsonObject, "jsonObject");
                // Without conditions, the top-level keys that contain an underscore become the
                // item's locals.
                localVariablesCollector.collectLocals(jsonObject);
                if (adItem != null) {
                    adItem.setLocalVariables(localVariables);
                }
            }
            adItemModel = adItem;
        } catch (Exception ignored) {

        }
        // Null when the model failed to parse or any step threw.
        return adItemModel;
    }
}
