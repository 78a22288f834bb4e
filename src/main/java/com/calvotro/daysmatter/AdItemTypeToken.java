/*
 * Captures CSAdItemModel as a Gson TypeToken, so the deserializer can request exactly that type.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_app.models.presentaion.CSAdItemModel;
import com.google.gson.reflect.TypeToken;

public final class AdItemTypeToken extends TypeToken<CSAdItemModel> {
    public AdItemTypeToken() {
        super();
    }
}
