package com.calvotro.stubs.cloud;

import com.google.gson.JsonObject;

/**
 * Stand-in for the account host: sign up, sign in, sign out, current user, profile and image
 * update, device registration, web session and e-mail confirmation (routes of {@link CloudServer}).
 */
public final class AccountRoutes {

    public static void install(CloudServer s) {
        s.route("POST", "/users/sign_in", ex -> {
            String login = first(ex, "user[login]", "user[username]", "user[email]");
            String name = find(s, login);
            if (name == null || !s.state.passwords.get(name).equals(ex.field("user[password]"))) {
                ex.error(401, "Wrong username or password");
                return;
            }
            signedIn(s, ex, name);
        });
        s.route("POST", "/users", ex -> {
            String name = ex.field("user[username]");
            String email = ex.field("user[email]");
            String password = ex.field("user[password]");
            if (name == null || name.isEmpty() || email == null || password == null || password.isEmpty()) {
                ex.error(422, "Username, email and password are required");
                return;
            }
            if (find(s, name) != null || find(s, email) != null) {
                ex.error(422, "Username or email has already been taken");
                return;
            }
            if (ex.field("user[confirm_password]") != null && !password.equals(ex.field("user[confirm_password]"))) {
                ex.error(422, "Passwords do not match");
                return;
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", String.valueOf(s.state.users.size() + 1));
            user.addProperty("username", name);
            user.addProperty("email", email);
            user.addProperty("nickname", name);
            user.addProperty("confirmed", false);
            user.addProperty("confirm_code", String.valueOf(100000 + s.state.users.size()));
            JsonObject info = new JsonObject();
            info.addProperty("bio", "");
            info.addProperty("location", "");
            user.add("info", info);
            s.state.users.put(name, user);
            s.state.passwords.put(name, password);
            signedIn(s, ex, name);
        });
        s.route("DELETE", "/users/sign_out", ex -> {
            String token = ex.field("auth_token") != null ? ex.field("auth_token") : ex.header("IC-Auth-Token");
            s.state.sessions.remove(token);
            s.save();
            ex.reply(200, "{\"success\":true}");
        });
        s.route("GET", "/users/current", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                ex.error(401, "Please sign in");
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("user", user);
            // the products users/mark_paid recorded for this user
            o.add("products_info", user.has("products_info") ? user.get("products_info") : new JsonObject());
            ex.reply(200, o);
        });
        s.route("PATCH", "/users", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                ex.error(401, "Please sign in");
                return;
            }
            if (ex.field("user[nickname]") != null) user.addProperty("nickname", ex.field("user[nickname]"));
            JsonObject info = user.getAsJsonObject("info");
            if (ex.field("user[info[bio]]") != null) info.addProperty("bio", ex.field("user[info[bio]]"));
            if (ex.field("user[info][bio]") != null) info.addProperty("bio", ex.field("user[info][bio]"));
            if (ex.field("user[info[location]]") != null) info.addProperty("location", ex.field("user[info[location]]"));
            if (ex.field("user[info][location]") != null) info.addProperty("location", ex.field("user[info][location]"));
            String base = "http://" + ex.header("Host") + "/uploads/" + user.get("uid").getAsString();
            if (ex.field("user[avatar]") != null) user.addProperty("avatar", base + "/avatar.png");
            if (ex.field("user[cover]") != null) user.addProperty("cover", base + "/cover.png");
            s.save();
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("user", user);
            ex.reply(200, o);
        });
        s.route("PUT", "/users/devices/{uuid}", ex -> {
            JsonObject device = new JsonObject();
            ex.fields.forEach(device::addProperty);
            device.addProperty("user", ex.username());
            s.state.devices.put(ex.pathParams.get(0), device);
            s.save();
            ex.reply(200, "{\"success\":true}");
        });
        s.route("POST", "/users/devices/{uuid}/m_session", ex -> {
            JsonObject o = new JsonObject();
            o.addProperty("m_session", CloudServer.newToken());
            o.addProperty("domain", ex.header("Host"));
            ex.reply(200, o);
        });
        s.route("POST", "/users/confirm_code", ex -> {
            JsonObject user = ex.user();
            if (user == null || !user.get("confirm_code").getAsString().equals(first(ex, "code", "user[code]"))) {
                ex.error(422, "Wrong confirmation code");
                return;
            }
            user.addProperty("confirmed", true);
            s.save();
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.add("user", user);
            ex.reply(200, o);
        });
    }

    static void signedIn(CloudServer s, CloudServer.Exchange ex, String name) throws java.io.IOException {
        String token = CloudServer.newToken();
        s.state.sessions.put(token, name);
        s.state.inbox.computeIfAbsent(name, k -> new java.util.ArrayList<>());
        s.state.commits.computeIfAbsent(name, k -> new java.util.ArrayList<>());
        s.save();
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("auth_token", token);
        o.add("user", s.state.users.get(name));
        ex.reply(200, o);
    }

    /** The username that a login (username or e-mail) names, or null. */
    static String find(CloudServer s, String login) {
        if (login == null) return null;
        for (JsonObject u : s.state.users.values()) {
            if (login.equalsIgnoreCase(u.get("username").getAsString()) || login.equalsIgnoreCase(u.get("email").getAsString())) {
                return u.get("username").getAsString();
            }
        }
        return null;
    }

    static String first(CloudServer.Exchange ex, String... names) {
        for (String n : names) if (ex.field(n) != null) return ex.field(n);
        return null;
    }
}
