/*
 * Stand-in for Realm Java's native shared realm (librealm-jni, Android-only): one realm file's
 * tables held in memory and written as JSON to the file the configuration names, on every commit.
 * Instances are shared per path and counted; the last close drops them, so the next open reads
 * the file again as after a restart.
 */
package io.realm.internal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OsSharedRealm {
    private static final Map<String, OsSharedRealm> OPEN = new LinkedHashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public final File file;
    /** Schema version stored in the file; -1 for a file that does not exist yet. */
    public long schemaVersion = -1;
    public final Map<String, Table> tables = new LinkedHashMap<>();
    /** Raised on every insert, delete and commit, so results know to run their query again. */
    public long changes;
    public boolean inTransaction;
    public final RealmNotifier realmNotifier = new RealmNotifier();
    private int refCount;

    private OsSharedRealm(File file) {
        this.file = file;
    }

    public static synchronized OsSharedRealm acquire(File file) {
        String key = file.getAbsolutePath();
        OsSharedRealm shared = OPEN.get(key);
        if (shared == null) {
            shared = new OsSharedRealm(file);
            shared.load();
            OPEN.put(key, shared);
        }
        shared.refCount++;
        return shared;
    }

    public static synchronized boolean isOpen(File file) {
        return OPEN.containsKey(file.getAbsolutePath());
    }

    public synchronized void release() {
        if (--refCount <= 0) {
            synchronized (OsSharedRealm.class) {
                OPEN.remove(file.getAbsolutePath());
            }
        }
    }

    public synchronized Table table(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    /**
     * Reads the file back, dropping every change since the last commit. A table read again keeps its
     * object, so the queries and results made on it before (on any thread) see the file's rows.
     */
    @SuppressWarnings("unchecked")
    public synchronized void load() {
        Map<String, Table> kept = new LinkedHashMap<>(tables);
        tables.clear();
        schemaVersion = -1;
        changes++;
        if (!file.exists()) {
            return;
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Map<String, Object> root = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
            schemaVersion = ((Number) root.get("schemaVersion")).longValue();
            Map<String, Object> stored = (Map<String, Object>) root.get("tables");
            for (Map.Entry<String, Object> entry : stored.entrySet()) {
                Map<String, Object> t = (Map<String, Object>) entry.getValue();
                Table table = table(entry.getKey());
                table.primaryKey = (String) t.get("primaryKey");
                table.columns.putAll((Map<String, String>) t.get("columns"));
                for (Object row : (List<Object>) t.get("rows")) {
                    table.rows.add(new LinkedHashMap<>((Map<String, Object>) row));
                }
                Table old = kept.get(entry.getKey());
                if (old != null) {
                    old.take(table);
                    tables.put(entry.getKey(), old);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Unable to open a realm at path '" + file + "': " + e, e);
        }
    }

    public synchronized void save() {
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("schemaVersion", schemaVersion);
        Map<String, Object> stored = new LinkedHashMap<>();
        for (Table table : tables.values()) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("primaryKey", table.primaryKey);
            t.put("columns", table.columns);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = 0; i < table.rows.size(); i++) {
                rows.add(table.rowValues(i));
            }
            t.put("rows", rows);
            stored.put(table.name, t);
        }
        root.put("tables", stored);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to write the realm at path '" + file + "'", e);
        }
        changes++;
    }
}
