/*
 * Gson deserializer that turns a JSON array into a list of hybrid models by handing each element
 * to CSHybridSerializer through a Gson built for that purpose. Elements that fail to parse are
 * skipped, and the successful ones keep their order; for example, [text, malformed, image] yields
 * two models.
 */
package com.calvotro.clover_app.models.presentaion;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class CSHybridListSerializer implements JsonDeserializer<List<? extends CSAdBaseHybridModel>> {

    @Override
    public List<CSAdBaseHybridModel> deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(jsonElement, "jsonElement");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
        // A new Gson is built on each call with CSHybridSerializer registered for the base type,
        // which is how each element reaches the style switch.
        Gson innerGson = (new GsonBuilder()).registerTypeAdapter(CSAdBaseHybridModel.class, new CSHybridSerializer()).create();

        try {
            List<CSAdBaseHybridModel> models = new ArrayList<>();
            // Throws if the input is not an array, and the outer catch then makes the whole method
            // return null; an empty array gives an empty list.
            Iterable<JsonElement> elements = jsonElement.getAsJsonArray();
            Intrinsics.checkNotNullExpressionValue(elements, "jsonElement.asJsonArray");

            for (JsonElement element : elements) {
                Object parsed;

                try {
                    parsed = innerGson.fromJson(element, (new TypeToken<CSAdBaseHybridModel>() {}).getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    parsed = null;
                }

                CSAdBaseHybridModel model = (CSAdBaseHybridModel) parsed;
                // CSHybridSerializer reports its own failures as null, so nulls are dropped here.
                if (model != null) {
                    models.add(model);
                }
            }

            return models;
        } catch (Exception e) {
            return null;
        }
    }
}
