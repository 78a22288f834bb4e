/*
 * Function object that copies the entries of a JSON object whose keys contain an underscore into a
 * map given at construction. invoke does the same work as collectLocals, so the collector can be
 * passed where a Kotlin one-argument function is expected.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import com.google.gson.JsonObject;

import java.util.Map;

public final class LocalVariablesCollector extends FunctionBase implements Function1<JsonObject, Unit> {
    public final Map localVariables;

    public LocalVariablesCollector(Map localVariables) {
        // Passes an arity of one to the function base.
        super(1);
        this.localVariables = localVariables;
    }

    // Refills the shared map with the entries of the object whose keys match "_".
    public final void collectLocals(JsonObject localVariables) {
        Intrinsics.checkNotNullParameter(localVariables, "$this$collectLocalVariables");
        // Clearing first means each call replaces the earlier contents, so a reused map holds only
        // the last object's keys.
        this.localVariables.clear();
        for (String key : localVariables.keySet()) {
            Intrinsics.checkNotNullExpressionValue(key, "it");
            // Case-sensitive substring test: "ad_id" matches and "adid" does not. Values are
            // stored as the original JsonElement.
            if (StringsKt.contains(key, "_", false)) {
                this.localVariables.put(key, localVariables.get(key));
            }
        }
    }

    @Override
    public Unit invoke(JsonObject json) {
        collectLocals(json);
        return Unit.INSTANCE;
    }
}
