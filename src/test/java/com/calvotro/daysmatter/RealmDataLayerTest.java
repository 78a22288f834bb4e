/*
 * Checks that the realm the app opens keeps saved events across a close and reopen, and that
 * hand-written schema-0 files open at schema 3 without losing their rows. Each test first calls
 * appConfiguration with its own file name, which builds the configuration and makes it the
 * default, so later getDefaultInstance and getInstance calls open that file. The migration tests
 * write a JSON document to the configuration's path before the first open. Each table's columns
 * come from columnsAtSchemaZero, and the tests then check the opened realm's version, fields,
 * primary key and row counts.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.calvotro.daysmatter.models.CustomRealmMigration;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The realm set up as the app's Application does (schema 3, CustomRealmMigration), under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class RealmDataLayerTest {

    /**
     * RealmStore.init runs before the builder reads BaseRealm.applicationContext, and
     * setDefaultConfiguration runs last, so each call replaces the default that getDefaultInstance
     * opens.
     */
    private RealmInstance2 appConfiguration(String name) {
        Context context = RuntimeEnvironment.getApplication();
        RealmStore.init(context);
        RealmInstance.Builder builder = new RealmInstance.Builder(BaseRealm.applicationContext);
        builder.schemaVersion = 3L;
        builder.name(name);
        // Both schema-0 tests assert that their two rows survive the open, so they fail if the
        // file is deleted and recreated instead of migrated.
        builder.deleteRealmIfMigrationNeeded = true;
        builder.allowWritesOnUiThread = true;
        builder.migration = new CustomRealmMigration();
        RealmInstance2 configuration = builder.build();
        RealmStore.setDefaultConfiguration(configuration);
        return configuration;
    }

    @Test
    public void savedModelsSurviveRestart() {
        // Only the default configuration is needed here, so the returned value is dropped.
        appConfiguration("default.realm");
        Context context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // Empties the event table first, because default.realm may already hold events from an
        // earlier run or test, and the count asserted below must be exactly the two saved here.
        realm.beginTransaction();
        realm.delete(RealmDateContentModel.class);
        realm.commitTransaction();
        RealmDateCateModel trips = new RealmDateCateModel("Trips", 0);
        // The category is saved before the events, which are then saved with
        // trips.getCategoryId().
        RealmDateCateModel.saveSync(context, realm, trips);
        // The two due times are epoch milliseconds 1_800_000_000_000 and 1_810_000_000_000, so the
        // events differ in date and name.
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(trips.getCategoryId(), 0,
                1_800_000_000_000L, 0L, false, false, "Lisbon", 0, 0));
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(trips.getCategoryId(), 0,
                1_810_000_000_000L, 0L, false, false, "Porto", 0, 0));
        realm.close();

        // every instance closed: the next open reads the realm file again, as after a restart
        RealmInstance reopened = RealmInstance.getDefaultInstance();
        // Two rows are expected because the table was emptied above, and the reopened instance
        // reads them back.
        assertEquals(2, RealmDateContentModel.getAllModels(reopened).size());
        assertEquals("Trips", RealmDateCateModel.getModelById(reopened, trips.getCategoryId()).getCatName());
        reopened.close();
    }

    @Test
    public void schemaZeroFileOpensAtSchemaThreeWithItsEvents() throws Exception {
        // a file of its own: the app's default realm may still be open from an earlier test in this JVM
        RealmInstance2 configuration = appConfiguration("schema0.realm");
        // The file is written at the configuration's own path, so getInstance below opens exactly
        // what was written.
        File file = new File(configuration.getPath());
        // a realm file as schema 0 left it: each model's fields less those later versions added
        String v0 = "{\"schemaVersion\":0,\"tables\":{"
                + "\"RealmDateContentModel\":{\"primaryKey\":null,\"columns\":" + columnsAtSchemaZero(RealmDateContentModel.class,
                "unStar", "timezoneName", "alertList", "includeDueDate", "preciseTimeOffset", "deletedAt") + ","
                + "\"rows\":[{\"eventId\":\"e1\",\"name\":\"Birthday\",\"inTrash\":false},{\"eventId\":\"e2\",\"name\":\"Trip\",\"inTrash\":false}]},"
                + "\"RealmDateCateModel\":{\"primaryKey\":\"categoryId\",\"columns\":" + columnsAtSchemaZero(RealmDateCateModel.class, "defaultCover", "icon") + ",\"rows\":[]},"
                + "\"RealmHistoryModel\":{\"primaryKey\":null,\"columns\":" + columnsAtSchemaZero(RealmHistoryModel.class, "year_ce") + ",\"rows\":[]}}}";
        // Written before any open of this configuration, so the first open sees schemaVersion 0
        // and must migrate up to 3.
        Files.write(file.toPath(), v0.getBytes(StandardCharsets.UTF_8));

        RealmInstance realm = RealmInstance.getInstance(configuration);
        assertEquals(3L, realm.getVersion());
        RealmObjectSchemaWrapper events = realm.getSchema().getSchema("RealmDateContentModel");
        for (String added : new String[]{"unStar", "timezoneName", "alertList", "includeDueDate", "preciseTimeOffset", "deletedAt"}) {
            assertTrue(added, events.hasField(added));
        }
        // The rows e1 and e2 written above must both still be present after migration.
        assertEquals(2, events.table.rows.size());
        assertTrue(realm.getSchema().getSchema("RealmDateCateModel").hasField("icon"));
        assertTrue(realm.getSchema().getSchema("RealmHistoryModel").hasField("year_ce"));
        // RealmEntriesRelationModel is absent from the written file, so the open must create it
        // with the primary key "id".
        assertNotNull(realm.getSchema().getSchema("RealmEntriesRelationModel"));
        assertEquals("id", realm.getSchema().getSchema("RealmEntriesRelationModel").table.primaryKey);
        realm.close();
    }

    @Test
    public void schemaZeroFileWithAFieldAlreadyAddedKeepsItsEvents() throws Exception {
        // Uses a name distinct from the other tests, so no earlier open of the same file
        // interferes.
        RealmInstance2 configuration = appConfiguration("schema0-partly.realm");
        File file = new File(configuration.getPath());
        // a schema-0 file that already has unStar and includeDueDate, so adding them again throws
        String v0 = "{\"schemaVersion\":0,\"tables\":{"
                + "\"RealmDateContentModel\":{\"primaryKey\":null,\"columns\":" + columnsAtSchemaZero(RealmDateContentModel.class,
                "timezoneName", "alertList", "preciseTimeOffset", "deletedAt") + ","
                + "\"rows\":[{\"eventId\":\"e1\",\"name\":\"Birthday\",\"inTrash\":false},{\"eventId\":\"e2\",\"name\":\"Trip\",\"inTrash\":false}]}}}";
        Files.write(file.toPath(), v0.getBytes(StandardCharsets.UTF_8));

        // The migration has to tolerate fields that already exist, or this open fails before the
        // asserts.
        RealmInstance realm = RealmInstance.getInstance(configuration);
        RealmObjectSchemaWrapper events = realm.getSchema().getSchema("RealmDateContentModel");
        assertNotNull(events);
        for (String added : new String[]{"timezoneName", "alertList", "preciseTimeOffset", "deletedAt"}) {
            assertTrue(added, events.hasField(added));
        }
        // Both rows survive even though part of the migration met fields that were already there.
        assertEquals(2, events.table.rows.size());
        realm.close();
    }

    /** The columns a model's table had at schema 0: its fields, less those added by later versions. */
    private static String columnsAtSchemaZero(Class<?> model, String... addedLater) {
        // Each kept field becomes "name":"String" whatever its Java type, with commas only between
        // entries. For fields a, b and c with addedLater b, the result is
        // {"a":"String","c":"String"}. If every field is listed in addedLater, the result is {}.
        StringBuilder columns = new StringBuilder();
        for (java.lang.reflect.Field field : io.realm.internal.Table.fields(model)) {
            if (!java.util.Arrays.asList(addedLater).contains(field.getName())) {
                columns.append(columns.length() == 0 ? "" : ",").append('"').append(field.getName()).append("\":\"String\"");
            }
        }
        return "{" + columns + "}";
    }
}
