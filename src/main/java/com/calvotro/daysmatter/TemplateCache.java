/*
 * Holds a static map of CLTemplateModel keyed by string, plus a volatile instance slot; neither is
 * assigned here.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_app.models.CLTemplateModel;

import java.util.Map;

public class TemplateCache {

    public static Map<String, CLTemplateModel> templates;
    public static volatile TemplateCache instance = null;
}
