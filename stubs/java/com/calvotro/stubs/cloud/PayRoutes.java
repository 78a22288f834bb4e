package com.calvotro.stubs.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's purchase endpoints (routes of {@link CloudServer}):
 * users/mark_paid, where the app hands in a Google Play receipt, and the Alipay order and
 * success endpoints. The stand-in has no store or merchant account: it counts a Google Play
 * receipt as paid when it is a purchased (purchaseState 0) receipt of the app's bundle with a
 * purchase token, and it signs no Alipay orders, so no Alipay payment can start or end paid.
 * The paid products stay on the user's record (products_info), under the product an SKU sells
 * ({@link #PRODUCTS}, the store's catalogue). Alipay order requests are kept in
 * {@link #alipayOrders}.
 */
public final class PayRoutes {
    /** Every Alipay order request received: path, query and body. */
    public static final List<String> alipayOrders = new ArrayList<>();
    /** The catalogue: each SKU of the upgrade window and the product it sells. */
    static final Map<String, String> PRODUCTS = Collections.singletonMap("dmtr_pro_1", "dmtr_pro");

    public static void install(CloudServer s) {
        s.route("POST", "/users/mark_paid", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                ex.error(401, "Please sign in");
                return;
            }
            String bundle = ex.field("android_bundle");
            String sku = ex.field("product_id");
            String receipt = ex.json == null || !ex.json.has("receipt") ? null : ex.json.get("receipt").getAsString();
            JsonObject purchase = null;
            try {
                purchase = receipt == null ? null : JsonParser.parseString(receipt).getAsJsonObject();
            } catch (RuntimeException e) {
                // not a store receipt
            }
            boolean paid = purchase != null && sku != null
                    && bundle != null && bundle.equals(text(purchase, "packageName"))
                    && "0".equals(text(purchase, "purchaseState"))
                    && text(purchase, "purchaseToken") != null;
            JsonObject products = user.has("products_info") ? user.getAsJsonObject("products_info") : new JsonObject();
            if (paid) {
                products.addProperty(PRODUCTS.getOrDefault(sku, sku), 1);
                user.add("products_info", products);
                s.save();
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", paid);
            o.add("products_info", products);
            ex.reply(200, o);
        });
        s.route("POST", "/api/vendor/purchase/alipay/{name}", ex -> {
            synchronized (alipayOrders) {
                alipayOrders.add(ex.path() + " " + new String(ex.body, StandardCharsets.UTF_8));
            }
            ex.reply(200, "{\"success\":false,\"message\":\"the stand-in signs no Alipay orders\"}");
        });
        s.route("POST", "/api/vendor/purchase/alipay/{name}/success", ex ->
                ex.reply(200, "{\"success\":false}"));
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
