/*
 * Gson deserializer that picks the concrete hybrid model class from the element's "style" string
 * and parses the whole object into that class with a private Gson. Thirteen style strings map to
 * subclasses; a missing or unlisted style falls back to parsing as CSAdBaseHybridModel. Parse
 * failures end in a null return rather than an exception, apart from null arguments, which are
 * checked before the try. The private Gson is set up once in the constructor with custom boolean
 * and integer handling and is reused across calls.
 */
package com.calvotro.clover_app.models.presentaion;

import com.calvotro.daysmatter.BooleanAdapter;
import com.calvotro.daysmatter.IntDeserializer;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class CSHybridSerializer implements JsonDeserializer<CSAdBaseHybridModel> {
    /**
     * Built in the constructor and shared by every call. It has no adapter for
     * CSAdBaseHybridModel, so the fallback parse uses Gson's reflective handling instead of
     * re-entering this method.
     */
    private final Gson innerGson;

    @Override
    public CSAdBaseHybridModel deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        // These checks sit outside the try, so a null argument throws instead of producing null.
        Intrinsics.checkNotNullParameter(jsonElement, "jsonElement");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");

        try {
            String style = null;
            // getAsJsonObject throws for a non-object element, and getAsString can throw when
            // style is not a primitive; the outer catch turns either case into null.
            JsonElement styleElement = jsonElement.getAsJsonObject().get("style");
            // A missing key leaves style null, which skips the switch and goes straight to the
            // generic parse.
            if (styleElement != null) {
                style = styleElement.getAsString();
            }
            Object result;
            // Two labelled blocks route the outcome. break parsed keeps result and returns it,
            // while break failed, or running off the end of failed, reaches the line that sets
            // result to null.
            parsed: {
                // a parse error in a known style yields null instead of the generic fallback
                failed: {
                    if (style != null) {
                        // Matching is exact and case-sensitive; for example, "Text" misses the
                        // "text" case and takes the default branch.
                        switch (style) {
                            case "vstack":
                                try {
                                    // Each token names the model class whose STYLE_NAME is the
                                    // case string.
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSHybridVStackView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "title_subtitle_banner":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSTitleSubTitleBannerHybridView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            // Gson creates the object through its no-argument constructor, so
                            // {"style":"close","top":4} yields top 4, with right still 20 and
                            // bottom 10 from the constructor.
                            case "close":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSCloseHybridView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "image":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSImageHybridView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "video":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSVideoPlayerHybridView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "confirm":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSConfirmButtonHybridView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "background":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSBackgroundHybridView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "container":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSContainerHybridView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "spacer":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSHybridSpacerView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "text":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSHybridTextView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "hstack":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSHybridHStackView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "title_subtitle":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSTitleSubTitleHybridView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            case "web":
                                try {
                                    result = this.innerGson.fromJson(jsonElement, new TypeToken<CSWebHybridView>() {}.getType());
                                    break parsed;
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    break failed;
                                }
                            // Unlisted styles leave the switch without assigning result and
                            // continue to the generic parse below.
                            default:
                                break;
                        }
                    }

                    try {
                        // Generic parse for a null or unlisted style; if it also throws a
                        // JsonSyntaxException, control drops out of failed to the null assignment.
                        result = this.innerGson.fromJson(jsonElement, new TypeToken<CSAdBaseHybridModel>() {}.getType());
                        break parsed;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // Reached from break failed in any known style, or from a failed generic parse.
                result = null;
            }

            return (CSAdBaseHybridModel) result;
        } catch (Exception e) {
            return null;
        }
    }

    public CSHybridSerializer() {
        // Sets up innerGson: primitive boolean fields go through BooleanAdapter, and both int and
        // Integer fields go through IntDeserializer. Boxed Boolean fields keep Gson's default
        // handling.
        GsonBuilder builder = new GsonBuilder();
        BooleanAdapter booleanAdapter = new BooleanAdapter();
        IntDeserializer intDeserializer = new IntDeserializer();
        Type booleanType = Boolean.TYPE;
        builder.registerTypeAdapter(booleanType, booleanAdapter).registerTypeAdapter(booleanType, booleanAdapter).registerTypeAdapter(Integer.class, intDeserializer).registerTypeAdapter(Integer.TYPE, intDeserializer);
        Gson gson = builder.create();
        // Throws if create() returned null, before innerGson is assigned.
        Intrinsics.checkNotNullExpressionValue(gson, "GsonBuilder().let { buil\u2026   builder.create()\n    }");
        this.innerGson = gson;
    }
}
