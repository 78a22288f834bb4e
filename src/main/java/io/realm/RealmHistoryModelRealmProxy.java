/*
 * Binds a RealmHistoryModel object to one row of the Realm table named RealmHistoryModel, so each
 * getter and setter reads or writes a column instead of a Java field. A static schema describes
 * the five columns, and ColumnInfo resolves their indexes by name from the live schema. Before any
 * accessor runs, realm$injectObjectContext must fill columnInfo and proxyState from the realm's
 * current object context. Setters take one path while the object is under construction and another
 * afterwards, and id can't be changed once construction is over. Equality and hashing use the
 * realm path, table name and object key, not column values.
 */
package io.realm;

import com.calvotro.daysmatter.ColumnInfoBase;
import com.calvotro.daysmatter.FieldStringAppender;
import com.calvotro.daysmatter.RealmRow;
import com.calvotro.daysmatter.models.RealmHistoryModel;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;

public class RealmHistoryModelRealmProxy extends RealmHistoryModel implements io.realm.internal.RealmObjectProxy {

    /**
     * Holds the column index of each persisted field, looked up once per schema so accessors can
     * address row cells by index.
     */
    public static final class ColumnInfo extends ColumnInfoBase {
        public long idIndex;
        public long dateIndex;
        public long yearIndex;
        public long yearCeIndex;
        public long contentIndex;

        /**
         * Each index comes from addColumnDetails, which looks the column up by name in the
         * RealmHistoryModel object schema; the 5 passed to super matches the five lookups below.
         */
        public ColumnInfo(OsSchemaInfo schemaInfo) {
            super(5, true);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmHistoryModel");
            this.idIndex = addColumnDetails("id", "id", objectSchemaInfo);
            this.dateIndex = addColumnDetails("date", "date", objectSchemaInfo);
            this.yearIndex = addColumnDetails("year", "year", objectSchemaInfo);
            this.yearCeIndex = addColumnDetails("year_ce", "year_ce", objectSchemaInfo);
            this.contentIndex = addColumnDetails("content", "content", objectSchemaInfo);
        }

        /**
         * Both arguments must really be ColumnInfo instances, or the casts throw
         * ClassCastException; only the index values are copied.
         */
        @Override
        @SuppressWarnings("unchecked")
        public final void copy(ColumnInfoBase rawSrc, ColumnInfoBase rawDst) {
            final ColumnInfo src = (ColumnInfo) rawSrc;
            final ColumnInfo dst = (ColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.dateIndex = src.dateIndex;
            dst.yearIndex = src.yearIndex;
            dst.yearCeIndex = src.yearCeIndex;
            dst.contentIndex = src.contentIndex;
        }
    }

    /**
     * Built once during class initialization and describes the table layout this proxy expects to
     * find.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Declares five persisted properties and no computed ones, then attaches them to a native
     * object schema in one nativeAddProperties call.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        long[] persistedProperties = new long[5];
        long[] computedProperties = new long[0];
        RealmFieldType stringType = RealmFieldType.STRING;
        // The first true marks id as the primary key, which is why realmSet$id refuses changes
        // after construction.
        persistedProperties[0] = Property.nativeCreatePersistedProperty("id", "",
                Property.convertFromRealmFieldType(stringType, false), true, false);
        persistedProperties[1] = Property.nativeCreatePersistedProperty("date", "",
                Property.convertFromRealmFieldType(stringType, false), false, false);
        persistedProperties[2] = Property.nativeCreatePersistedProperty("year", "",
                Property.convertFromRealmFieldType(stringType, false), false, false);
        // year_ce is the only integer column and the only one converted with required set to true,
        // so it can't hold null; the four strings accept null.
        persistedProperties[3] = Property.nativeCreatePersistedProperty("year_ce", "",
                Property.convertFromRealmFieldType(RealmFieldType.INTEGER, true), false, false);
        persistedProperties[4] = Property.nativeCreatePersistedProperty("content", "",
                Property.convertFromRealmFieldType(stringType, false), false, false);
        final OsObjectSchemaInfo info = new OsObjectSchemaInfo("", "RealmHistoryModel", false, null);
        OsObjectSchemaInfo.nativeAddProperties(info.nativePtr, persistedProperties, computedProperties);
        return info;
    }

    /**
     * Both fields stay null until realm$injectObjectContext runs; every accessor dereferences
     * them.
     */
    public ColumnInfo columnInfo;
    public ProxyState<RealmHistoryModel> proxyState;

    public RealmHistoryModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Injection happens once; a second call keeps the original row and realm.
        if (this.proxyState != null) {
            return;
        }

        // Copies realm, row, column indexes and construction flags from the context in
        // BaseRealm.objectContext, so that context must already describe this object's row.
        io.realm.BaseRealm.RealmObjectContext context = (io.realm.BaseRealm.RealmObjectContext) io.realm.BaseRealm.objectContext.get();
        this.columnInfo = (ColumnInfo) context.columnInfo;
        this.proxyState = new ProxyState<RealmHistoryModel>(this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.excludeFields = context.excludeFields;
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        // Each getter checks the realm first so a closed or wrong-thread realm fails before the
        // row is read.
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        // During construction the passed value is ignored rather than written.
        if (proxyState.underConstruction) {
            // The primary key is left unchanged while the object is under construction.
        } else {
            proxyState.realm.checkIfValid();
            // The validity check runs before the throw, so an invalid realm is reported in
            // preference to the primary-key error.
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$date() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.dateIndex);
    }

    @Override
    public void realmSet$date(String value) {
        // Under construction, a write happens only when acceptDefaultValue is set; otherwise the
        // call returns and the column keeps its current value.
        if (proxyState.underConstruction) {
            // While under construction, values are only written as defaults if accepted.
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // Construction-time writes go through the table with the object key and a trailing
            // true, marking them as default-value writes rather than ordinary row updates.
            final RealmRow row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.dateIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.dateIndex, row.getObjectKey(), value, true);
            }
        } else {
            // After construction the realm must be valid, then the value goes straight into the
            // row; null clears the cell via setNull.
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.dateIndex);
            } else {
                proxyState.row.setString(columnInfo.dateIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$year() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.yearIndex);
    }

    @Override
    public void realmSet$year(String value) {
        // Same two-phase rule as realmSet$date, applied to the year column.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final RealmRow row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.yearIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.yearIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.yearIndex);
            } else {
                proxyState.row.setString(columnInfo.yearIndex, value);
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$year_ce() {
        proxyState.realm.checkIfValid();
        // The column is stored as a long, and the cast narrows it to int.
        return (int) proxyState.row.getLong(columnInfo.yearCeIndex);
    }

    @Override
    public void realmSet$year_ce(int value) {
        // No null branch here because the column is required and the parameter is a primitive int.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final RealmRow row = proxyState.row;
            row.getTable().setLong(columnInfo.yearCeIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.yearCeIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$content() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.contentIndex);
    }

    @Override
    public void realmSet$content(String value) {
        // Same two-phase rule as realmSet$date, applied to the content column.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final RealmRow row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.contentIndex, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.contentIndex, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.contentIndex);
            } else {
                proxyState.row.setString(columnInfo.contentIndex, value);
            }
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public String toString() {
        // Returns early for deleted or unmanaged-state objects so no column of an invalid row is
        // read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmHistoryModel = proxy[");
        stringBuilder.append("{id:");
        // Null string fields are shown as the text null; each getter is called twice, once for the
        // test and once for the value.
        FieldStringAppender.append(stringBuilder, realmGet$id() != null ? realmGet$id() : "null", "}", ",", "{date:");
        FieldStringAppender.append(stringBuilder, realmGet$date() != null ? realmGet$date() : "null", "}", ",", "{year:");
        FieldStringAppender.append(stringBuilder, realmGet$year() != null ? realmGet$year() : "null", "}", ",", "{year_ce:");
        // year_ce is appended directly since it can't be null.
        stringBuilder.append(realmGet$year_ce());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(realmGet$content() != null ? realmGet$content() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes only identity data, which stays consistent with equals: objects that compare
        // equal share path, table name and object key.
        String realmName = proxyState.realm.configuration.canonicalPath;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getObjectKey();

        // With null path and table name and object key 5: 31*17 = 527, 31*527 = 16337, 31*16337 +
        // 5 = 506452.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XORing its high half into its low half.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Requires the exact proxy class, so a subclass or a plain RealmHistoryModel is never
        // equal to this proxy.
        if (RealmHistoryModelRealmProxy.class != o.getClass()) return false;

        io.realm.RealmHistoryModelRealmProxy aRealmHistoryModel = (io.realm.RealmHistoryModelRealmProxy)o;

        String path = proxyState.realm.configuration.canonicalPath;
        String otherPath = aRealmHistoryModel.proxyState.realm.configuration.canonicalPath;
        // Paths compare equal when both are null or both match.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (proxyState.realm.isFrozen() != aRealmHistoryModel.proxyState.realm.isFrozen()) return false;
        // Two proxies of the same row read at different realm versions, or one frozen and one
        // live, are treated as different objects.
        if (!proxyState.realm.sharedRealm.getVersionID().equals(aRealmHistoryModel.proxyState.realm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aRealmHistoryModel.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // Final identity check: same table name and same object key mean the same row.
        if (proxyState.row.getObjectKey() != aRealmHistoryModel.proxyState.row.getObjectKey()) return false;

        return true;
    }

}
