package com.calvotro.daysmatter.models;

import com.calvotro.daysmatter.RealmFieldAttribute;
import com.calvotro.daysmatter.RealmMigrationContext;
import com.calvotro.daysmatter.RealmObjectSchemaWrapper;
import com.calvotro.daysmatter.RealmSchemaAccessor;

/**
 * Upgrades the Realm schema one step at a time. Each step raises oldVersion by one, so a store at
 * version 0 runs all three steps in order, and a store at version 2 runs only the last. newVersion
 * is not read.
 */
public class CustomRealmMigration{
    public void migrate(RealmMigrationContext realmMigrationContext, long oldVersion, long newVersion) {
        RealmSchemaAccessor schema = realmMigrationContext.schema;
        // Step from version 0 to 1. A class whose schema comes back null is skipped.
        if (oldVersion == 0) {
            RealmObjectSchemaWrapper contentSchema = schema.getSchema("RealmDateContentModel");
            RealmObjectSchemaWrapper cateSchema = schema.getSchema("RealmDateCateModel");
            RealmObjectSchemaWrapper imageSchema = schema.getSchema("RealmBackgroundImageModel");
            // Each field in this step has its own try, so a failing addField skips only that
            // field. The exception is dropped and the version still advances.
            if (contentSchema != null){
                try { contentSchema.addField("unStar", boolean.class); }catch (Exception e){ /* ignore */ }
                try { contentSchema.addField("timezoneName", String.class); }catch (Exception e){ /* ignore */ }
                try { contentSchema.addRealmListField("alertList", String.class); }catch (Exception e){ /* ignore */ }
            }
            if (cateSchema != null){
                try { cateSchema.addField("defaultCover",String.class); }catch (Exception e){ /* ignore */ }
                try { cateSchema.addField("icon", String.class); }catch (Exception e){ /* ignore */ }
            }
            if (imageSchema != null){
                try { imageSchema.addField("type", int.class); }catch (Exception e){ /* ignore */ }
            }
            oldVersion++;
        }
        // Step from version 1 to 2. Each field has its own try, so a failure on the first does not
        // skip the second.
        if (oldVersion == 1) {
            RealmObjectSchemaWrapper contentSchema = schema.getSchema("RealmDateContentModel");
            if (contentSchema != null){
                try { contentSchema.addField("includeDueDate", boolean.class); }catch (Exception e){ /* ignore */ }
                try { contentSchema.addField("preciseTimeOffset", long.class); }catch (Exception e){ /* ignore */ }
            }
            oldVersion++;
        }
        // Step from version 2 to 3. It is the last step, so oldVersion is not raised. The new
        // relation class has id as its primary key, and id, mainID and subID are all required.
        if (oldVersion == 2){
            try {
                RealmObjectSchemaWrapper relationSchema = schema
                        .createSchema("RealmEntriesRelationModel");
                if(relationSchema != null){
                    relationSchema.addField("id", String.class,RealmFieldAttribute.PRIMARY_KEY);
                    relationSchema.setRequired("id", true);
                    relationSchema.addField("mainID", String.class);
                    relationSchema.setRequired("mainID", true);
                    relationSchema.addField("subID", String.class);
                    relationSchema.setRequired("subID", true);
                    relationSchema.addField("timeStamp", long.class);
                }
            }catch (Exception e){
                //ignore
            }

            // Each addition below has its own try, so a failure above or on one of them does not
            // skip the other.
            RealmObjectSchemaWrapper contentSchema = schema.getSchema("RealmDateContentModel");
            if (contentSchema != null){
                try { contentSchema.addField("deletedAt", long.class); }catch (Exception e){ /* ignore */ }
            }

            RealmObjectSchemaWrapper historySchema = schema.getSchema("RealmHistoryModel");
            if (historySchema != null){
                try { historySchema.addField("year_ce", int.class); }catch (Exception e){ /* ignore */ }
            }
        }
    }
}
