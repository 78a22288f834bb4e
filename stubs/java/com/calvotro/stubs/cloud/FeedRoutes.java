package com.calvotro.stubs.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's static, feed, news, notify and report hosts (routes of
 * {@link CloudServer}): the version, honored, intro, ad (app_ad), popups and news feeds are answered
 * from the JSON files in {@link #dir} (stubs/data/feeds, or the folder the "stand-in.feeds"
 * system property names), read on every request. The history host's "on this day" feed
 * (history.json, keyed by month-day "MM-dd") is answered {@link #history keyed by short date}. Device tokens and analytics reports are kept in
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
        s.route("GET", "/app/on_this_day", FeedRoutes::history);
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

    /**
     * The app's parser stores each key's entries under that key and shows those whose key is its
     * short date of today (java.text.DateFormat SHORT): each "MM-dd" of history.json is answered as
     * that day of this year, in the short form of the language the request names ("lang").
     */
    static void history(CloudServer.Exchange ex) throws IOException {
        File file = new File(dir, "history.json");
        if (!file.exists()) {
            ex.error(404, "No feed history.json");
            return;
        }
        String lang = ex.field("lang") == null ? "en" : ex.field("lang");
        DateFormat shortDate = DateFormat.getDateInstance(DateFormat.SHORT, Locale.forLanguageTag(lang));
        JsonObject days = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> day : days.entrySet()) {
            Calendar date = Calendar.getInstance();
            String[] md = day.getKey().split("-");
            date.set(date.get(Calendar.YEAR), Integer.parseInt(md[0]) - 1, Integer.parseInt(md[1]));
            answer.add(shortDate.format(date.getTime()), day.getValue());
        }
        ex.reply(200, answer);
    }

    static void report(CloudServer.Exchange ex) throws IOException {
        synchronized (reports) {
            reports.add(ex.path() + " " + new String(ex.body, StandardCharsets.UTF_8));
        }
        JsonObject o = JsonParser.parseString("{\"success\":true}").getAsJsonObject();
        ex.reply(200, o);
    }
}
