package com.calvotro.stubs.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the sync host (routes of {@link CloudServer}). A push ("commits.json") carries the
 * device's new commits and the time it last synced; the reply carries the commits other pushes
 * stored since then and the new sync time. migration_policy decides the first sync:
 * "merge" keeps both sides, "server_trump" drops the device's commits and tells it to restore from
 * the server, "local_trump" replaces the server's commits with the device's.
 */
public final class SyncRoutes {

    public static void install(CloudServer s) {
        s.route("POST", "/commits.json", ex -> {
            String name = ex.username();
            if (name == null || ex.json == null) {
                ex.error(401, "Please sign in");
                return;
            }
            JsonObject push = ex.json;
            List<JsonObject> stored = s.state.commits.computeIfAbsent(name, k -> new ArrayList<>());
            String policy = push.has("migration_policy") && !push.get("migration_policy").isJsonNull() ? push.get("migration_policy").getAsString() : "merge";
            double since = push.has("last_synced") && !push.get("last_synced").isJsonNull() && !push.get("last_synced").getAsString().isEmpty()
                    ? Double.parseDouble(push.get("last_synced").getAsString()) : 0;
            long now = s.tick();
            Set<String> pushedIds = new HashSet<>();
            List<JsonObject> pushed = new ArrayList<>();
            if (push.has("commits") && push.get("commits").isJsonArray()) {
                for (JsonElement e : push.getAsJsonArray("commits")) {
                    JsonObject c = e.getAsJsonObject();
                    c.addProperty("synced_at", now);
                    pushed.add(c);
                    if (c.has("commit_id")) pushedIds.add(c.get("commit_id").getAsString());
                }
            }
            boolean restore = false;
            if (policy.equals("server_trump")) {
                restore = true;
                since = 0;
                pushed.clear();
                pushedIds.clear();
            } else if (policy.equals("local_trump")) {
                stored.clear();
            }
            stored.addAll(pushed);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : stored) {
                boolean own = c.has("commit_id") && pushedIds.contains(c.get("commit_id").getAsString());
                if (!own && c.get("synced_at").getAsDouble() > since) out.add(c);
            }
            s.save();
            JsonObject o = new JsonObject();
            o.addProperty("last_synced", now);
            o.addProperty("restore", restore);
            o.addProperty("total_pages", 1);
            o.addProperty("next_page", 0);
            if (!stored.isEmpty()) o.addProperty("last_commit_id", stored.get(stored.size() - 1).get("commit_id").getAsString());
            o.add("commits", CloudServer.array(out));
            ex.replySync(200, o);
        });
        s.route("PUT", "/u/status.json", ex -> {
            String name = ex.username();
            if (name == null) {
                ex.error(401, "Please sign in");
                return;
            }
            JsonObject u = new JsonObject();
            u.addProperty("has_commits", !s.state.commits.computeIfAbsent(name, k -> new ArrayList<>()).isEmpty());
            JsonObject server = new JsonObject();
            server.addProperty("status", 1);
            server.addProperty("upload_per_page", 1000);
            JsonObject o = new JsonObject();
            o.add("u", u);
            o.add("server", server);
            ex.replySync(200, o);
        });
    }

    /** Places a commit on the server as if another device of the user had pushed it. */
    public static synchronized void place(CloudServer s, String username, JsonObject commit) throws java.io.IOException {
        commit.addProperty("synced_at", s.tick());
        s.state.commits.computeIfAbsent(username, k -> new ArrayList<>()).add(commit);
        s.save();
    }
}
