package com.calvotro.stubs.cloud;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the cloud page's server (routes of {@link CloudServer}, under the page host's
 * ".../api/v2/" base). The cloud storage page's definition (stubs/cldp/pages.txt) asks for the
 * account's disk usage (cloud/storage/usage.json), the storage products with their prices
 * (cloud/storage/products.json, kept by the page under "_app_products") and the MQTT broker to
 * listen on (cloud/storage/mqtt.json, "host:port"). Usage and products are read on every request
 * from the JSON files in {@link #dir} (stubs/data/cloudpage, or the folder the "stand-in.cloudpage"
 * system property names); the broker is {@link #mqttBroker}, else the "stand-in.mqtt" property,
 * else 127.0.0.1:1883. The paths are the stand-in's choice: the app's code names none.
 */
public final class CloudPageRoutes {
    public static File dir = new File(System.getProperty("stand-in.cloudpage", "stubs/data/cloudpage"));
    public static volatile String mqttBroker;

    public static void install(CloudServer s) {
        s.route("GET", "/cloud/storage/usage.json", ex -> file(ex, "usage.json"));
        s.route("GET", "/cloud/storage/products.json", ex -> file(ex, "products.json"));
        s.route("GET", "/cloud/storage/mqtt.json", ex -> ex.reply(200, mqttBroker != null ? mqttBroker
                : System.getProperty("stand-in.mqtt", "127.0.0.1:1883")));
    }

    static void file(CloudServer.Exchange ex, String name) throws IOException {
        File file = new File(dir, name);
        if (!file.exists()) {
            ex.error(404, "No cloud page data " + name);
            return;
        }
        ex.reply(200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
