package com.calvotro.stubs.cloud;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for App Center's log ingestion (a route of {@link CloudServer}, reached over its HTTPS
 * listener, as App Center sends only over HTTPS): keeps each batch of logs the SDK uploads
 * (POST {log url}/logs, JSON {"logs": [...]}, gzipped bodies inflated by the server) in
 * {@link #logs} and answers as the service does.
 */
public final class CrashRoutes {
    /** Every uploaded batch: its App-Secret header and JSON body. */
    public static final List<String> logs = new ArrayList<>();

    public static void install(CloudServer s) {
        s.route("POST", "/logs", CrashRoutes::logs);
    }

    static void logs(CloudServer.Exchange ex) throws IOException {
        synchronized (logs) {
            logs.add(ex.header("App-Secret") + " " + new String(ex.body, StandardCharsets.UTF_8));
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("status", "Success");
        ex.reply(200, ok);
    }
}
