/*
 * Binds a RealmDateContentModel object to one row of a Realm table, so each field read or write
 * goes to storage instead of a Java field. The nested column-info class resolves each field name
 * to a column index, and the static block describes the expected schema of 27 properties. Each
 * realmGet$/realmSet$ pair uses proxyState.row with those indexes. injectObjectContext must attach
 * proxyState and columnInfo before any accessor runs, since every accessor dereferences both.
 * Setters take a separate path while proxyState.underConstruction is set, and equals and hashCode
 * identify an object by Realm file path, table name and row index rather than by field values.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.models.RealmDateContentModel;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;

/**
 * 日期内容model的Realm代理
 */
public class RealmDateContentModelRealmProxy extends RealmDateContentModel
    implements RealmObjectProxy, RealmDateContentModelRealmProxyInterface {

    /**
     * Holds the column index of each of the 27 persisted fields. Every accessor reads only these
     * indexes, so a wrong index makes a field read or write another column.
     */
    public static final class RealmDateContentModelColumnInfo extends ColumnInfo {
        public long eventIdIndex;
        public long categoryIdIndex;
        public long buildInCategoryIdIndex;
        public long createAtIndex;
        public long deletedAtIndex;
        public long lastModifiedIndex;
        public long dueDateIndex;
        public long endDateIndex;
        public long dueDateStringIndex;
        public long endDateStringIndex;
        public long alarmRequestCodeIndex;
        public long lunarCalendarIndex;
        public long alwaysOnTopIndex;
        public long hasEndDateIndex;
        public long inTrashIndex;
        public long unStarIndex;
        public long nameIndex;
        public long repeatTypeIndex;
        public long intervalIndex;
        public long includeDueDateIndex;
        public long isPreciseIndex;
        public long preciseTimeOffsetIndex;
        public long timezoneOffsetIndex;
        public long timezoneNameIndex;
        public long isAccurateDateIndex;
        public long isCloudDataIndex;
        /**
         * Column of the string list; it is read through getValueList, never through the scalar
         * getters.
         */
        public long alertListIndex;

        /**
         * Resolves every index by name against one object schema; the indexes are only meaningful
         * for the table that schema describes.
         */
        public RealmDateContentModelColumnInfo(OsSchemaInfo schemaInfo) {
            // 27 equals the number of addColumnDetails calls below, one per field.
            super(27, true);
            // Every lookup below uses this single object schema, so all indexes come from the same
            // table description.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.OooO00o("RealmDateContentModel");
            // The index returned for each name is stored in the matching field. The Java name and
            // the stored column name are passed as the same string, so each field keeps its name
            // in storage.
            this.eventIdIndex = addColumnDetails("eventId", "eventId", objectSchemaInfo);
            this.categoryIdIndex = addColumnDetails("categoryId", "categoryId", objectSchemaInfo);
            this.buildInCategoryIdIndex = addColumnDetails("buildInCategoryId", "buildInCategoryId", objectSchemaInfo);
            this.createAtIndex = addColumnDetails("createAt", "createAt", objectSchemaInfo);
            this.deletedAtIndex = addColumnDetails("deletedAt", "deletedAt", objectSchemaInfo);
            this.lastModifiedIndex = addColumnDetails("lastModified", "lastModified", objectSchemaInfo);
            this.dueDateIndex = addColumnDetails("dueDate", "dueDate", objectSchemaInfo);
            this.endDateIndex = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            this.dueDateStringIndex = addColumnDetails("dueDateString", "dueDateString", objectSchemaInfo);
            this.endDateStringIndex = addColumnDetails("endDateString", "endDateString", objectSchemaInfo);
            this.alarmRequestCodeIndex = addColumnDetails("alarmRequestCode", "alarmRequestCode", objectSchemaInfo);
            this.lunarCalendarIndex = addColumnDetails("lunarCalendar", "lunarCalendar", objectSchemaInfo);
            this.alwaysOnTopIndex = addColumnDetails("alwaysOnTop", "alwaysOnTop", objectSchemaInfo);
            this.hasEndDateIndex = addColumnDetails("hasEndDate", "hasEndDate", objectSchemaInfo);
            this.inTrashIndex = addColumnDetails("inTrash", "inTrash", objectSchemaInfo);
            this.unStarIndex = addColumnDetails("unStar", "unStar", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.repeatTypeIndex = addColumnDetails("repeatType", "repeatType", objectSchemaInfo);
            this.intervalIndex = addColumnDetails("interval", "interval", objectSchemaInfo);
            this.includeDueDateIndex = addColumnDetails("includeDueDate", "includeDueDate", objectSchemaInfo);
            this.isPreciseIndex = addColumnDetails("isPrecise", "isPrecise", objectSchemaInfo);
            this.preciseTimeOffsetIndex = addColumnDetails("preciseTimeOffset", "preciseTimeOffset", objectSchemaInfo);
            this.timezoneOffsetIndex = addColumnDetails("timezoneOffset", "timezoneOffset", objectSchemaInfo);
            this.timezoneNameIndex = addColumnDetails("timezoneName", "timezoneName", objectSchemaInfo);
            this.isAccurateDateIndex = addColumnDetails("isAccurateDate", "isAccurateDate", objectSchemaInfo);
            this.isCloudDataIndex = addColumnDetails("isCloudData", "isCloudData", objectSchemaInfo);
            // alertList is registered like the scalar columns even though its type is a string
            // list.
            this.alertListIndex = addColumnDetails("alertList", "alertList", objectSchemaInfo);
        }

        /**
         * Copies every index from src to dst, so dst afterwards resolves columns exactly as src
         * does. Both arguments must be this class, or the casts throw ClassCastException.
         */
        @Override
        public final void copyColumnInfo(ColumnInfo src, ColumnInfo dst) {
            final RealmDateContentModelColumnInfo srcInfo = (RealmDateContentModelColumnInfo) src;
            final RealmDateContentModelColumnInfo dstInfo = (RealmDateContentModelColumnInfo) dst;
            dstInfo.eventIdIndex = srcInfo.eventIdIndex;
            dstInfo.categoryIdIndex = srcInfo.categoryIdIndex;
            dstInfo.buildInCategoryIdIndex = srcInfo.buildInCategoryIdIndex;
            dstInfo.createAtIndex = srcInfo.createAtIndex;
            dstInfo.deletedAtIndex = srcInfo.deletedAtIndex;
            dstInfo.lastModifiedIndex = srcInfo.lastModifiedIndex;
            dstInfo.dueDateIndex = srcInfo.dueDateIndex;
            dstInfo.endDateIndex = srcInfo.endDateIndex;
            dstInfo.dueDateStringIndex = srcInfo.dueDateStringIndex;
            dstInfo.endDateStringIndex = srcInfo.endDateStringIndex;
            dstInfo.alarmRequestCodeIndex = srcInfo.alarmRequestCodeIndex;
            dstInfo.lunarCalendarIndex = srcInfo.lunarCalendarIndex;
            dstInfo.alwaysOnTopIndex = srcInfo.alwaysOnTopIndex;
            dstInfo.hasEndDateIndex = srcInfo.hasEndDateIndex;
            dstInfo.inTrashIndex = srcInfo.inTrashIndex;
            dstInfo.unStarIndex = srcInfo.unStarIndex;
            dstInfo.nameIndex = srcInfo.nameIndex;
            dstInfo.repeatTypeIndex = srcInfo.repeatTypeIndex;
            dstInfo.intervalIndex = srcInfo.intervalIndex;
            dstInfo.includeDueDateIndex = srcInfo.includeDueDateIndex;
            dstInfo.isPreciseIndex = srcInfo.isPreciseIndex;
            dstInfo.preciseTimeOffsetIndex = srcInfo.preciseTimeOffsetIndex;
            dstInfo.timezoneOffsetIndex = srcInfo.timezoneOffsetIndex;
            dstInfo.timezoneNameIndex = srcInfo.timezoneNameIndex;
            dstInfo.isAccurateDateIndex = srcInfo.isAccurateDateIndex;
            dstInfo.isCloudDataIndex = srcInfo.isCloudDataIndex;
            dstInfo.alertListIndex = srcInfo.alertListIndex;
        }
    }

    /**
     * Schema the stored table is expected to match; built once when the class loads and shared by
     * all instances.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    static {
        // The builder is sized for 27 properties: the 26 added through builder calls below, plus
        // alertList, which is appended by hand at the end.
        OsObjectSchemaInfo.OooO0O0 builder = new OsObjectSchemaInfo.OooO0O0("", "RealmDateContentModel", false, 27, 0);
        RealmFieldType stringType = RealmFieldType.STRING;
        // eventId is the only property passed true as the fourth argument, and it is the field
        // whose setter refuses changes as a primary key.
        builder.OooO00o("", "eventId", stringType, true, false, false);
        builder.OooO00o("", "categoryId", stringType, false, false, false);
        // Integer columns hold both long and int fields; the int accessors narrow and widen around
        // the stored long.
        RealmFieldType integerType = RealmFieldType.INTEGER;
        builder.OooO00o("", "buildInCategoryId", integerType, false, false, true);
        builder.OooO00o("", "createAt", integerType, false, false, true);
        builder.OooO00o("", "deletedAt", integerType, false, false, true);
        builder.OooO00o("", "lastModified", integerType, false, false, true);
        builder.OooO00o("", "dueDate", integerType, false, false, true);
        builder.OooO00o("", "endDate", integerType, false, false, true);
        builder.OooO00o("", "dueDateString", stringType, false, false, false);
        builder.OooO00o("", "endDateString", stringType, false, false, false);
        builder.OooO00o("", "alarmRequestCode", integerType, false, false, true);
        // The boolean columns are read and written with getBoolean and setBoolean, with no
        // conversion.
        RealmFieldType booleanType = RealmFieldType.BOOLEAN;
        builder.OooO00o("", "lunarCalendar", booleanType, false, false, true);
        builder.OooO00o("", "alwaysOnTop", booleanType, false, false, true);
        builder.OooO00o("", "hasEndDate", booleanType, false, false, true);
        builder.OooO00o("", "inTrash", booleanType, false, false, true);
        builder.OooO00o("", "unStar", booleanType, false, false, true);
        builder.OooO00o("", "name", stringType, false, false, false);
        builder.OooO00o("", "repeatType", integerType, false, false, true);
        builder.OooO00o("", "interval", integerType, false, false, true);
        builder.OooO00o("", "includeDueDate", booleanType, false, false, true);
        builder.OooO00o("", "isPrecise", booleanType, false, false, true);
        builder.OooO00o("", "preciseTimeOffset", integerType, false, false, true);
        builder.OooO00o("", "timezoneOffset", integerType, false, false, true);
        builder.OooO00o("", "timezoneName", stringType, false, false, false);
        builder.OooO00o("", "isAccurateDate", booleanType, false, false, true);
        builder.OooO00o("", "isCloudData", booleanType, false, false, true);
        // the string list property is appended directly to the builder's property array
        long alertListProperty = Property.nativeCreatePersistedProperty("alertList", "",
                Property.OooO00o(RealmFieldType.STRING_LIST, false), false, false);
        // The native property handle goes into the next free slot of the builder's array. This
        // relies on the array having room at index propertyCount.
        long[] properties = builder.OooO0O0;
        int propertyCount = builder.OooO0OO;
        properties[propertyCount] = alertListProperty;
        // The count must be raised so that the appended handle lies within the counted range.
        builder.OooO0OO = propertyCount + 1;
        // The schema is built only after alertList has been appended, so the result includes it.
        expectedObjectSchemaInfo = builder.OooO0O0();
    }

    /**
     * Column indexes for this object, taken from the context entry by injectObjectContext.
     */
    public RealmDateContentModelColumnInfo columnInfo;
    /**
     * Holds the realm, the row and the construction flags. It stays null until injectObjectContext
     * runs.
     */
    public ProxyState<RealmDateContentModel> proxyState;
    /**
     * Cached wrapper for the stored string list. It is created on the first realmGet$alertList
     * call and reused after that.
     */
    public RealmList<String> alertList;

    /**
     * The body dereferences proxyState, so proxyState must already be assigned, as
     * injectObjectContext does, before it runs. The setters check underConstruction to choose
     * between their construction path and their normal path.
     */
    public RealmDateContentModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void injectObjectContext() {
        // Returns early when a context is already attached, so a second call keeps the first realm
        // and row.
        if (this.proxyState != null) {
            return;
        }
        // All object state comes from the entry held in BaseRealm.localContext, so that entry must
        // be filled for this object beforehand.
        final BaseRealm.LocalContextEntry context = (BaseRealm.LocalContextEntry) BaseRealm.localContext.get();
        this.columnInfo = (RealmDateContentModelColumnInfo) context.columnInfo;
        // A fresh ProxyState is created for this object and then filled in field by field.
        this.proxyState = new ProxyState<>(this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        // acceptDefaultValue decides later whether setters called during construction write
        // anything at all.
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        // Among the setters here, only realmSet$alertList consults excludeFields.
        proxyState.excludeFields = context.excludeFields;
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$eventId() {
        // Every getter calls checkIfValid on the realm before touching the row, so validity is
        // checked on each read.
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.eventIdIndex);
    }

    /**
     * Never changes the stored key. During construction the value is dropped; afterwards the call
     * throws RealmException.
     */
    @Override
    public void realmSet$eventId(java.lang.String value) {
        if (proxyState.underConstruction) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary keys are not supposed to be changed.
        proxyState.realm.checkIfValid();
        // checkIfValid runs before the throw, so an invalid realm is reported ahead of the key
        // error.
        throw new RealmException("Primary key field 'eventId' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$categoryId() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.categoryIdIndex);
    }

    /**
     * Shows the pattern every nullable string setter here follows, with one branch for
     * construction and one for normal writes.
     */
    @Override
    public void realmSet$categoryId(java.lang.String value) {
        // During construction a value is written only when acceptDefaultValue is set; otherwise it
        // is discarded and the row keeps what it had.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // The construction path writes through the table, using the row's index and a final
            // true argument, unlike the normal path below, which calls the row directly.
            final Row row = proxyState.row;
            // null is stored with setNull, because setString is only ever given non-null values.
            if (value == null) {
                row.getTable().setNull(columnInfo.categoryIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.categoryIdIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Outside construction the realm is checked before the write.
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.categoryIdIndex);
        } else {
            proxyState.row.setString(columnInfo.categoryIdIndex, value);
        }
    }

    @Override
    public int realmGet$buildInCategoryId() {
        proxyState.realm.checkIfValid();
        // The stored value is a long, and the cast keeps only its low 32 bits. A stored 4294967301
        // (2^32 + 5) reads back as 5.
        return (int) proxyState.row.getLong(columnInfo.buildInCategoryIdIndex);
    }

    @Override
    public void realmSet$buildInCategoryId(int value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            // The int is widened to long for storage, so a value written here reads back unchanged
            // through the getter.
            row.getTable().setLong(columnInfo.buildInCategoryIdIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        // Outside construction the write goes directly through the row, after the validity check.
        proxyState.row.setLong(columnInfo.buildInCategoryIdIndex, value);
    }

    @Override
    public long realmGet$createAt() {
        proxyState.realm.checkIfValid();
        // The long cast changes nothing; the value is returned exactly as stored.
        return (long) proxyState.row.getLong(columnInfo.createAtIndex);
    }

    @Override
    public void realmSet$createAt(long value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.createAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.createAtIndex, value);
    }

    @Override
    public long realmGet$deletedAt() {
        proxyState.realm.checkIfValid();
        return (long) proxyState.row.getLong(columnInfo.deletedAtIndex);
    }

    @Override
    public void realmSet$deletedAt(long value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.deletedAtIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        // The value is stored as given, with no range check in either path.
        proxyState.row.setLong(columnInfo.deletedAtIndex, value);
    }

    @Override
    public long realmGet$lastModified() {
        proxyState.realm.checkIfValid();
        return (long) proxyState.row.getLong(columnInfo.lastModifiedIndex);
    }

    @Override
    public void realmSet$lastModified(long value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.lastModifiedIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.lastModifiedIndex, value);
    }

    @Override
    public long realmGet$dueDate() {
        proxyState.realm.checkIfValid();
        return (long) proxyState.row.getLong(columnInfo.dueDateIndex);
    }

    @Override
    public void realmSet$dueDate(long value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.dueDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.dueDateIndex, value);
    }

    @Override
    public long realmGet$endDate() {
        proxyState.realm.checkIfValid();
        return (long) proxyState.row.getLong(columnInfo.endDateIndex);
    }

    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.endDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.endDateIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$dueDateString() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.dueDateStringIndex);
    }

    /**
     * Same null handling as realmSet$categoryId: null goes through setNull on both paths.
     */
    @Override
    public void realmSet$dueDateString(java.lang.String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.dueDateStringIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dueDateStringIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.dueDateStringIndex);
        } else {
            proxyState.row.setString(columnInfo.dueDateStringIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$endDateString() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.endDateStringIndex);
    }

    @Override
    public void realmSet$endDateString(java.lang.String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.endDateStringIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.endDateStringIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.endDateStringIndex);
        } else {
            proxyState.row.setString(columnInfo.endDateStringIndex, value);
        }
    }

    @Override
    public int realmGet$alarmRequestCode() {
        proxyState.realm.checkIfValid();
        // Narrowed from the stored long, like every int field here.
        return (int) proxyState.row.getLong(columnInfo.alarmRequestCodeIndex);
    }

    @Override
    public void realmSet$alarmRequestCode(int value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            // alarmRequestCode uses the same long column path as the other int fields.
            row.getTable().setLong(columnInfo.alarmRequestCodeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.alarmRequestCodeIndex, value);
    }

    @Override
    public boolean realmGet$lunarCalendar() {
        proxyState.realm.checkIfValid();
        // Booleans are stored in a boolean column and read back without conversion.
        return (boolean) proxyState.row.getBoolean(columnInfo.lunarCalendarIndex);
    }

    @Override
    public void realmSet$lunarCalendar(boolean value) {
        // Boolean setters have no null branch, because the parameter is primitive.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            // The construction path writes through the table at the row's index rather than
            // through the row, as with every scalar field.
            row.getTable().setBoolean(columnInfo.lunarCalendarIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.lunarCalendarIndex, value);
    }

    @Override
    public boolean realmGet$alwaysOnTop() {
        proxyState.realm.checkIfValid();
        return (boolean) proxyState.row.getBoolean(columnInfo.alwaysOnTopIndex);
    }

    @Override
    public void realmSet$alwaysOnTop(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.alwaysOnTopIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.alwaysOnTopIndex, value);
    }

    @Override
    public boolean realmGet$hasEndDate() {
        proxyState.realm.checkIfValid();
        return (boolean) proxyState.row.getBoolean(columnInfo.hasEndDateIndex);
    }

    @Override
    public void realmSet$hasEndDate(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.hasEndDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.hasEndDateIndex, value);
    }

    @Override
    public boolean realmGet$inTrash() {
        proxyState.realm.checkIfValid();
        return (boolean) proxyState.row.getBoolean(columnInfo.inTrashIndex);
    }

    @Override
    public void realmSet$inTrash(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.inTrashIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.inTrashIndex, value);
    }

    @Override
    public boolean realmGet$unStar() {
        proxyState.realm.checkIfValid();
        return (boolean) proxyState.row.getBoolean(columnInfo.unStarIndex);
    }

    @Override
    public void realmSet$unStar(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.unStarIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.unStarIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$name() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(java.lang.String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.nameIndex);
        } else {
            proxyState.row.setString(columnInfo.nameIndex, value);
        }
    }

    @Override
    public int realmGet$repeatType() {
        proxyState.realm.checkIfValid();
        // Stored as long and narrowed to int on read, like the other int fields.
        return (int) proxyState.row.getLong(columnInfo.repeatTypeIndex);
    }

    @Override
    public void realmSet$repeatType(int value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.repeatTypeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.repeatTypeIndex, value);
    }

    @Override
    public int realmGet$interval() {
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.intervalIndex);
    }

    @Override
    public void realmSet$interval(int value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.intervalIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.intervalIndex, value);
    }

    @Override
    public boolean realmGet$includeDueDate() {
        proxyState.realm.checkIfValid();
        return (boolean) proxyState.row.getBoolean(columnInfo.includeDueDateIndex);
    }

    @Override
    public void realmSet$includeDueDate(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.includeDueDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.includeDueDateIndex, value);
    }

    @Override
    public boolean realmGet$isPrecise() {
        proxyState.realm.checkIfValid();
        return (boolean) proxyState.row.getBoolean(columnInfo.isPreciseIndex);
    }

    @Override
    public void realmSet$isPrecise(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.isPreciseIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.isPreciseIndex, value);
    }

    @Override
    public long realmGet$preciseTimeOffset() {
        proxyState.realm.checkIfValid();
        return (long) proxyState.row.getLong(columnInfo.preciseTimeOffsetIndex);
    }

    @Override
    public void realmSet$preciseTimeOffset(long value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            // The long is stored as given, with no narrowing in either direction.
            row.getTable().setLong(columnInfo.preciseTimeOffsetIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.preciseTimeOffsetIndex, value);
    }

    @Override
    public int realmGet$timezoneOffset() {
        proxyState.realm.checkIfValid();
        // A value written through realmSet$timezoneOffset fits in int, so it reads back unchanged.
        return (int) proxyState.row.getLong(columnInfo.timezoneOffsetIndex);
    }

    @Override
    public void realmSet$timezoneOffset(int value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.timezoneOffsetIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.timezoneOffsetIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public java.lang.String realmGet$timezoneName() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.timezoneNameIndex);
    }

    /**
     * null clears the column with setNull on both paths; any other string is stored as is.
     */
    @Override
    public void realmSet$timezoneName(java.lang.String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.timezoneNameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.timezoneNameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.timezoneNameIndex);
        } else {
            proxyState.row.setString(columnInfo.timezoneNameIndex, value);
        }
    }

    @Override
    public boolean realmGet$isAccurateDate() {
        proxyState.realm.checkIfValid();
        return (boolean) proxyState.row.getBoolean(columnInfo.isAccurateDateIndex);
    }

    @Override
    public void realmSet$isAccurateDate(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.isAccurateDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.isAccurateDateIndex, value);
    }

    @Override
    public boolean realmGet$isCloudData() {
        proxyState.realm.checkIfValid();
        return (boolean) proxyState.row.getBoolean(columnInfo.isCloudDataIndex);
    }

    @Override
    public void realmSet$isCloudData(boolean value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setBoolean(columnInfo.isCloudDataIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.realm.checkIfValid();
        proxyState.row.setBoolean(columnInfo.isCloudDataIndex, value);
    }

    /**
     * Returns the cached RealmList when one exists. Otherwise it wraps the row's string-list
     * column in a new RealmList bound to this realm and caches it, so later calls return the same
     * instance.
     */
    @Override
    public RealmList<java.lang.String> realmGet$alertList() {
        // The realm is checked even when a cached list is returned.
        proxyState.realm.checkIfValid();
        // use the cached value if available
        if (alertList != null) {
            return alertList;
        } else {
            // The column is requested as STRING_LIST, the type used for alertList in the static
            // schema.
            OsList osList = proxyState.row.getValueList(columnInfo.alertListIndex, RealmFieldType.STRING_LIST);
            alertList = new RealmList<java.lang.String>(java.lang.String.class, osList, proxyState.realm);
            return alertList;
        }
    }

    /**
     * Replaces the stored list contents with the elements of value, keeping their order.
     */
    @Override
    public void realmSet$alertList(RealmList<java.lang.String> value) {
        // During construction the write is skipped when defaults are not accepted or when
        // alertList is in excludeFields. Otherwise it falls through to the normal path below,
        // unlike the scalar setters, which write through the table and return.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            if (proxyState.excludeFields.contains("alertList")) {
                return;
            }
        }
        // The realm is checked before the list is touched, both after construction and for
        // construction writes that were not skipped.
        proxyState.realm.checkIfValid();
        OsList osList = proxyState.row.getValueList(columnInfo.alertListIndex, RealmFieldType.STRING_LIST);
        // Clears every stored element first, so the list ends up holding exactly the new elements
        // rather than the old ones plus the new.
        OsList.nativeRemoveAll(osList.OooO0Oo);
        // A null value therefore leaves the stored list empty, not unchanged.
        if (value == null) {
            return;
        }
        for (java.lang.String linkedObject : (RealmList<java.lang.String>) value) {
            // null elements are kept as null entries, so a list ["a", null] is written as two
            // entries.
            if (linkedObject == null) {
                OsList.nativeAddNull(osList.OooO0Oo);
            } else {
                OsList.nativeAddString(osList.OooO0Oo, linkedObject);
            }
        }
    }

    /**
     * Exposes proxyState to code that works with RealmObjectProxy rather than with this class.
     */
    @Override
    public ProxyState<?> getProxyState() {
        return proxyState;
    }

    /**
     * Two proxies are equal only when they are the same class and point at the same row: same
     * canonical path, realm version, version ID, table name and row index. Field values are never
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RealmDateContentModelRealmProxy.class != o.getClass()) return false;

        RealmDateContentModelRealmProxy aRealmDateContentModel = (RealmDateContentModelRealmProxy)o;

        BaseRealm realm = proxyState.realm;
        BaseRealm otherRealm = aRealmDateContentModel.proxyState.realm;
        String path = realm.configuration.canonicalPath;
        String otherPath = otherRealm.configuration.canonicalPath;
        // Paths are compared null-safely, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Objects read at different versions of the same file are unequal, even for the same row.
        if (realm.getVersion() != otherRealm.getVersion()) {
            return false;
        }
        // The shared realm's versionID must also match once the version numbers agree.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        // Table names are compared null-safely, just as the paths are.
        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aRealmDateContentModel.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Once file, version and table match, the row index alone decides equality.
        if (proxyState.row.getIndex() != aRealmDateContentModel.proxyState.row.getIndex()) return false;

        return true;
    }

    /**
     * Combines path, table name and row index but leaves the version out. Equal objects share all
     * three, so they still get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.realm.configuration.canonicalPath;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getIndex();

        // Starts from 17 and multiplies by 31 before adding each term; a null path or null table
        // name adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its two halves. For index 5 the high half
        // is 0, so 5 is added.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Lists every field in declaration order as {name:value} pairs inside "RealmDateContentModel =
     * proxy[...]".
     */
    @Override
    public String toString() {
        // Returns "Invalid object" for an object that RealmObject.isValid rejects, without reading
        // its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmDateContentModel = proxy[");
        stringBuilder.append("{eventId:");
        // A null string is printed as the word null. Each string getter is called twice, once for
        // the test and once for the append.
        stringBuilder.append(realmGet$eventId() != null ? realmGet$eventId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryId:");
        stringBuilder.append(realmGet$categoryId() != null ? realmGet$categoryId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buildInCategoryId:");
        stringBuilder.append(realmGet$buildInCategoryId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createAt:");
        stringBuilder.append(realmGet$createAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deletedAt:");
        stringBuilder.append(realmGet$deletedAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastModified:");
        stringBuilder.append(realmGet$lastModified());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dueDate:");
        stringBuilder.append(realmGet$dueDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(realmGet$endDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dueDateString:");
        stringBuilder.append(realmGet$dueDateString() != null ? realmGet$dueDateString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDateString:");
        stringBuilder.append(realmGet$endDateString() != null ? realmGet$endDateString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{alarmRequestCode:");
        stringBuilder.append(realmGet$alarmRequestCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lunarCalendar:");
        stringBuilder.append(realmGet$lunarCalendar());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{alwaysOnTop:");
        stringBuilder.append(realmGet$alwaysOnTop());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasEndDate:");
        stringBuilder.append(realmGet$hasEndDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{inTrash:");
        stringBuilder.append(realmGet$inTrash());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{unStar:");
        stringBuilder.append(realmGet$unStar());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{repeatType:");
        stringBuilder.append(realmGet$repeatType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{interval:");
        stringBuilder.append(realmGet$interval());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{includeDueDate:");
        stringBuilder.append(realmGet$includeDueDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPrecise:");
        stringBuilder.append(realmGet$isPrecise());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{preciseTimeOffset:");
        stringBuilder.append(realmGet$preciseTimeOffset());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timezoneOffset:");
        stringBuilder.append(realmGet$timezoneOffset());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timezoneName:");
        stringBuilder.append(realmGet$timezoneName() != null ? realmGet$timezoneName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAccurateDate:");
        stringBuilder.append(realmGet$isAccurateDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCloudData:");
        stringBuilder.append(realmGet$isCloudData());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{alertList:");
        // Only the element count is printed, for example {alertList:RealmList<String>[3]} for
        // three entries. Calling the getter here also creates and caches the list wrapper if it
        // was not cached yet.
        stringBuilder.append("RealmList<String>[").append(realmGet$alertList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
