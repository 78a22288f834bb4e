package com.calvotro.stubs.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's static, feed, news, notify and report hosts (routes of
 * {@link CloudServer}): the version, honored, intro, ad (app_ad), popups and news feeds are answered
 * from the JSON files in {@link #dir} (stubs/data/feeds, or the folder the "stand-in.feeds"
 * system property names), read on every request. Device tokens and analytics reports are kept in
 * {@link #reports}.
 */
public final class FeedRoutes {
    public static File dir = new File(System.getProperty("stand-in.feeds", "stubs/data/feeds"));
    /** Every report received (device token, session ping, analytics upload): path and body. */
    public static final List<String> reports = new ArrayList<>();

    public static void install(CloudServer s) {
        s.route("GET", "/app/{name}/version", ex -> file(ex, "version.json"));
        s.route("GET", "/app/{name}/honored", ex -> file(ex, "honored.json"));
        s.route("GET", "/app/{name}/intro/v2", ex -> file(ex, "intro.json"));
        s.route("GET", "/app/android/app_ad/v2", ex -> file(ex, "app_ad.json"));
        s.route("GET", "/app/{name}/popups", ex -> file(ex, "popups.json"));
        s.route("GET", "/api/list/v3/android_mini/{lang}", ex -> file(ex, "news.json"));
        s.route("POST", "/app/{name}/device_token", FeedRoutes::report);
        s.route("POST", "/api/app_sessions/ping", FeedRoutes::report);
        s.route("POST", "/api/app_sessions", FeedRoutes::report);
        s.route("POST", "/api/app_events", FeedRoutes::report);
    }

    static void file(CloudServer.Exchange ex, String name) throws IOException {
        File file = new File(dir, name);
        if (!file.exists()) {
            ex.error(404, "No feed " + name);
            return;
        }
        ex.reply(200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    static void report(CloudServer.Exchange ex) throws IOException {
        synchronized (reports) {
            reports.add(ex.path() + " " + new String(ex.body, StandardCharsets.UTF_8));
        }
        JsonObject o = JsonParser.parseString("{\"success\":true}").getAsJsonObject();
        ex.reply(200, o);
    }
}
