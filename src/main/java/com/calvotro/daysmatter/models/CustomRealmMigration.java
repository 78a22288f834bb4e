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
            // One try covers every field in this step, so the first failing addField skips all the
            // fields after it. The exception is dropped and the version still advances.
            try {
                if (contentSchema != null){
                    contentSchema.addField("unStar", boolean.class);
                    contentSchema.addField("timezoneName", String.class);
                    contentSchema.addRealmListField("alertList", String.class);
                }
                if (cateSchema != null){
                    cateSchema.addField("defaultCover",String.class);
                    cateSchema.addField("icon", String.class);
                }
                if (imageSchema != null){
                    imageSchema.addField("type", int.class);
                }
            }catch (Exception e){
                //ignore
            }
            oldVersion++;
        }
        // Step from version 1 to 2. The two fields share one try, so a failure on the first skips
        // the second.
        if (oldVersion == 1) {
            RealmObjectSchemaWrapper contentSchema = schema.getSchema("RealmDateContentModel");
            if (contentSchema != null){
                try {
                    contentSchema.addField("includeDueDate", boolean.class);
                    contentSchema.addField("preciseTimeOffset", long.class);
                }catch (Exception e){
                    //ignore
                }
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

                // If creating the relation schema throws, the two additions below are skipped as
                // well.
                RealmObjectSchemaWrapper contentSchema = schema.getSchema("RealmDateContentModel");
                if (contentSchema != null){
                    contentSchema.addField("deletedAt", long.class);
                }

                RealmObjectSchemaWrapper historySchema = schema.getSchema("RealmHistoryModel");
                if (historySchema != null){
                    historySchema.addField("year_ce", int.class);
                }
            }catch (Exception e){
                //ignore
            }
        }
    }
}
