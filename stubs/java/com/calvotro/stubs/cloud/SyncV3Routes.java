package com.calvotro.stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sync host's v3 API of the new sync (SyncV3Service, routes of {@link CloudServer}):
 * v3/sync.json takes the request libcldb built ({"after_seq":N,"groups":[...]}), keeps the signed-in
 * user's commit groups in order and answers with the slot, the last seq and the groups after after_seq
 * (encoded as sync replies are). Another device's group is placed with {@link #put}.
 */
public final class SyncV3Routes {

    public static void install(CloudServer s) {
        s.route("POST", "/v3/sync.json", ex -> {
            String name = ex.username();
            if (name == null || ex.json == null) {
                ex.error(401, "Please sign in");
                return;
            }
            List<JsonObject> groups = s.state.groups.computeIfAbsent(name, k -> new ArrayList<>());
            JsonArray sent = ex.json.getAsJsonArray("groups");
            if (sent != null) for (JsonElement g : sent) groups.add(g.getAsJsonObject());
            int after = ex.json.has("after_seq") ? ex.json.get("after_seq").getAsInt() : 0;
            JsonObject answer = new JsonObject();
            answer.addProperty("slot_id", "slot-" + name);
            answer.addProperty("seq", groups.size());
            answer.addProperty("more", false);
            answer.add("groups", CloudServer.array(groups.subList(Math.min(after, groups.size()), groups.size())));
            s.save();
            ex.replySync(200, answer);
        });
    }

    /** A commit group from another device of the user, as the server would hold it. */
    public static synchronized void put(CloudServer s, String username, JsonObject group) throws java.io.IOException {
        s.state.groups.computeIfAbsent(username, k -> new ArrayList<>()).add(group);
        s.save();
    }

    /** The user's groups the server holds. */
    public static List<JsonObject> groups(CloudServer s, String username) {
        return s.state.groups.getOrDefault(username, new ArrayList<>());
    }
}
