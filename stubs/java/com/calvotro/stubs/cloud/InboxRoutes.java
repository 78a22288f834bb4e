package com.calvotro.stubs.cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the inbox host: the signed-in user's messages and their read state (routes of
 * {@link CloudServer}). Messages are placed with {@link #post}.
 */
public final class InboxRoutes {

    public static void install(CloudServer s) {
        s.route("GET", "/comm/inbox", ex -> {
            String name = ex.username();
            if (name == null) {
                ex.error(401, "Please sign in");
                return;
            }
            List<JsonObject> entries = s.state.inbox.computeIfAbsent(name, k -> new ArrayList<>());
            int unread = 0;
            for (JsonObject e : entries) if (!e.get("read").getAsBoolean()) unread++;
            JsonObject inbox = new JsonObject();
            inbox.addProperty("unread_count", unread);
            inbox.addProperty("count", entries.size());
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("inbox", inbox);
            o.add("entries", CloudServer.array(entries));
            ex.reply(200, o);
        });
        s.route("GET", "/comm/inbox/count", ex -> {
            String name = ex.username();
            int unread = 0;
            if (name != null) for (JsonObject e : s.state.inbox.computeIfAbsent(name, k -> new ArrayList<>())) if (!e.get("read").getAsBoolean()) unread++;
            ex.reply(200, "{\"success\":true,\"unread_count\":" + unread + "}");
        });
        s.route("GET", "/comm/inbox/{token}/read", ex -> {
            for (List<JsonObject> entries : s.state.inbox.values()) {
                for (JsonObject e : entries) {
                    if (e.get("token").getAsString().equals(ex.pathParams.get(0))) {
                        e.addProperty("read", true);
                        s.save();
                        ex.reply(200, "{\"success\":true}");
                        return;
                    }
                }
            }
            ex.error(404, "No such message");
        });
    }

    /** Places a message in a user's inbox and returns its token. */
    public static synchronized String post(CloudServer s, String username, String title, String summary, String url) throws java.io.IOException {
        JsonObject e = new JsonObject();
        String token = CloudServer.newToken();
        e.addProperty("token", token);
        e.addProperty("title", title);
        e.addProperty("summary", summary);
        e.addProperty("url", url);
        e.addProperty("read", false);
        e.addProperty("published_at", System.currentTimeMillis() / 1000);
        e.addProperty("user_nickname", "Days Matter");
        e.addProperty("user_username", "daysmatter");
        s.state.inbox.computeIfAbsent(username, k -> new ArrayList<>()).add(e);
        s.save();
        return token;
    }
}
