/*
 * Binds a RealmDateContentModel to one row of a Realm table. Each realmGet$/realmSet$ pair reads
 * or writes one column through the ProxyState in OooOOO, using the column keys held in OooOOO0.
 * OooO0O0 must run before any accessor, because it fills both fields from the context returned by
 * BaseRealm.OooOo0O.get(). Most setters take one of two paths, chosen by OooOOO.OooO0O0: a
 * table-level write with a trailing true flag (skipped when OooOOO.OooO0o is false), or a call to
 * OooOOO.OooO0o0.OooO0oO() followed by a direct row write. The nested OooO00o resolves the 27
 * column keys, and the static block builds the matching schema.
 */
package io.realm;

import com.calvotro.daysmatter.RealmRow;
import com.calvotro.daysmatter.ColumnInfoBase;
import com.calvotro.daysmatter.models.RealmDateContentModel;

import java.util.Iterator;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;

/**
 * Reads and writes go to the bound row rather than to Java fields, and the alertList wrapper in
 * OooOOOO is the only field value kept on the proxy.
 */
public class OooOooo extends RealmDateContentModel
    implements RealmObjectProxy {

    // column keys of the model's fields
    public OooO00o OooOOO0;
    // binds this proxy to its realm and row
    public ProxyState<RealmDateContentModel> OooOOO;
    // cached value list of alertList
    public RealmList<String> OooOOOO;

    public OooOooo() {
        OooOOO.OooO0O0();
    }

    /**
     * Only the first call does anything. Once OooOOO is set, a later call returns at once, so the
     * context is read only once. context.OooO0OO is cast to OooO00o, so the context must carry
     * column info for this model or the cast throws ClassCastException.
     */
    @Override
    public void OooO0O0() {
        if (OooOOO != null) {
            return;
        }
        // The four context values are copied into the new ProxyState, so reassigning the context's
        // fields afterwards does not change this proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.OooOo0O.get();
        this.OooOOO0 = (OooO00o) context.OooO0OO;
        this.OooOOO = new ProxyState<RealmDateContentModel>(this);
        // OooO0o0 is what every accessor calls OooO0oO on and what equals compares by path,
        // version and OooOo0O(). OooO0OO is the row, OooO0o gates the table-level writes, and
        // OooO0oO is the collection the alertList setter searches for the field name.
        OooOOO.OooO0o0 = context.OooO00o;
        OooOOO.OooO0OO = context.OooO0O0;
        OooOOO.OooO0o = context.OooO0Oo;
        OooOOO.OooO0oO = context.OooO0o0;
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$eventId() {
        OooOOO.OooO0o0.OooO0oO();
        return (java.lang.String) OooOOO.OooO0OO.getString(OooOOO0.OooO0o0);
    }

    /**
     * eventId can never be changed through this proxy. While OooOOO.OooO0O0 is true the value is
     * silently ignored, and otherwise the call ends in a RealmException.
     */
    @Override
    public void realmSet$eventId(String value) {
        if (OooOOO.OooO0O0) {
            // Primary Key
            return;
        }
        // OooO0oO runs before the RealmException is built, so any exception it raises is the one
        // the caller sees instead.
        OooOOO.OooO0o0.OooO0oO();
        throw new RealmException("Primary key field 'eventId' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$categoryId() {
        OooOOO.OooO0o0.OooO0oO();
        return (java.lang.String) OooOOO.OooO0OO.getString(OooOOO0.OooO0o);
    }

    @Override
    public void realmSet$categoryId(String value) {
        // This path is taken when OooOOO.OooO0O0 is true. Nothing is written unless OooOOO.OooO0o
        // is true; then the write goes through the row's table at the row's index with a trailing
        // true, and null is sent to setNull.
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            if (value == null) {
                row.getTable().setNull(OooOOO0.OooO0o, row.getIndex(), true);
            } else {
                row.getTable().setString(OooOOO0.OooO0o, row.getIndex(), (java.lang.String) value, true);
            }
            return;
        }

        // On the normal path a null value clears the column with setNull and returns early, so
        // setString never receives null.
        OooOOO.OooO0o0.OooO0oO();
        if (value == null) {
            OooOOO.OooO0OO.setNull(OooOOO0.OooO0o);
            return;
        }

        OooOOO.OooO0OO.setString(OooOOO0.OooO0o, (java.lang.String) value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$buildInCategoryId() {
        OooOOO.OooO0o0.OooO0oO();
        // The column holds a long, and the cast keeps only the low 32 bits, so a stored 4294967297
        // reads back as 1 and 2147483648 reads back as -2147483648.
        return (int) OooOOO.OooO0OO.getLong(OooOOO0.OooO0oO);
    }

    @Override
    public void realmSet$buildInCategoryId(int value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            // The int argument widens to long implicitly here, which is what the explicit cast on
            // the normal path also does.
            row.getTable().setLong(OooOOO0.OooO0oO, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooO0oO, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$createAt() {
        OooOOO.OooO0o0.OooO0oO();
        return (long) OooOOO.OooO0OO.getLong(OooOOO0.OooO0oo);
    }

    /**
     * The long setters for createAt, deletedAt, lastModified, dueDate, endDate and
     * preciseTimeOffset all follow this same pattern and differ only in the column key they use.
     */
    @Override
    public void realmSet$createAt(long value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setLong(OooOOO0.OooO0oo, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooO0oo, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$deletedAt() {
        OooOOO.OooO0o0.OooO0oO();
        return (long) OooOOO.OooO0OO.getLong(OooOOO0.OooO);
    }

    @Override
    public void realmSet$deletedAt(long value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setLong(OooOOO0.OooO, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooO, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$lastModified() {
        OooOOO.OooO0o0.OooO0oO();
        return (long) OooOOO.OooO0OO.getLong(OooOOO0.OooOO0);
    }

    @Override
    public void realmSet$lastModified(long value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setLong(OooOOO0.OooOO0, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooOO0, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$dueDate() {
        OooOOO.OooO0o0.OooO0oO();
        return (long) OooOOO.OooO0OO.getLong(OooOOO0.OooOO0O);
    }

    @Override
    public void realmSet$dueDate(long value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setLong(OooOOO0.OooOO0O, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooOO0O, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$endDate() {
        OooOOO.OooO0o0.OooO0oO();
        return (long) OooOOO.OooO0OO.getLong(OooOOO0.OooOO0o);
    }

    @Override
    public void realmSet$endDate(long value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setLong(OooOOO0.OooOO0o, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooOO0o, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$dueDateString() {
        OooOOO.OooO0o0.OooO0oO();
        return (java.lang.String) OooOOO.OooO0OO.getString(OooOOO0.OooOOO0);
    }

    /**
     * This uses the same two-path pattern as categoryId, so null reaches setNull on either path.
     */
    @Override
    public void realmSet$dueDateString(String value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            if (value == null) {
                row.getTable().setNull(OooOOO0.OooOOO0, row.getIndex(), true);
            } else {
                row.getTable().setString(OooOOO0.OooOOO0, row.getIndex(), (java.lang.String) value, true);
            }
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        if (value == null) {
            OooOOO.OooO0OO.setNull(OooOOO0.OooOOO0);
            return;
        }

        OooOOO.OooO0OO.setString(OooOOO0.OooOOO0, (java.lang.String) value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$endDateString() {
        OooOOO.OooO0o0.OooO0oO();
        return (java.lang.String) OooOOO.OooO0OO.getString(OooOOO0.OooOOO);
    }

    @Override
    public void realmSet$endDateString(String value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            if (value == null) {
                row.getTable().setNull(OooOOO0.OooOOO, row.getIndex(), true);
            } else {
                row.getTable().setString(OooOOO0.OooOOO, row.getIndex(), (java.lang.String) value, true);
            }
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        if (value == null) {
            OooOOO.OooO0OO.setNull(OooOOO0.OooOOO);
            return;
        }

        OooOOO.OooO0OO.setString(OooOOO0.OooOOO, (java.lang.String) value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$alarmRequestCode() {
        OooOOO.OooO0o0.OooO0oO();
        return (int) OooOOO.OooO0OO.getLong(OooOOO0.OooOOOO);
    }

    @Override
    public void realmSet$alarmRequestCode(int value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setLong(OooOOO0.OooOOOO, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooOOOO, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$lunarCalendar() {
        OooOOO.OooO0o0.OooO0oO();
        return (boolean) OooOOO.OooO0OO.getBoolean(OooOOO0.OooOOOo);
    }

    /**
     * Boolean setters follow the long pattern but write with setBoolean. lunarCalendar,
     * alwaysOnTop, hasEndDate, inTrash, unStar, includeDueDate, isPrecise, isAccurateDate and
     * isCloudData all share it.
     */
    @Override
    public void realmSet$lunarCalendar(boolean value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setBoolean(OooOOO0.OooOOOo, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setBoolean(OooOOO0.OooOOOo, value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$alwaysOnTop() {
        OooOOO.OooO0o0.OooO0oO();
        return (boolean) OooOOO.OooO0OO.getBoolean(OooOOO0.OooOOo0);
    }

    @Override
    public void realmSet$alwaysOnTop(boolean value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setBoolean(OooOOO0.OooOOo0, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setBoolean(OooOOO0.OooOOo0, value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$hasEndDate() {
        OooOOO.OooO0o0.OooO0oO();
        return (boolean) OooOOO.OooO0OO.getBoolean(OooOOO0.OooOOo);
    }

    @Override
    public void realmSet$hasEndDate(boolean value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setBoolean(OooOOO0.OooOOo, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setBoolean(OooOOO0.OooOOo, value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$inTrash() {
        OooOOO.OooO0o0.OooO0oO();
        return (boolean) OooOOO.OooO0OO.getBoolean(OooOOO0.OooOOoo);
    }

    @Override
    public void realmSet$inTrash(boolean value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setBoolean(OooOOO0.OooOOoo, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setBoolean(OooOOO0.OooOOoo, value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$unStar() {
        OooOOO.OooO0o0.OooO0oO();
        return (boolean) OooOOO.OooO0OO.getBoolean(OooOOO0.OooOo00);
    }

    @Override
    public void realmSet$unStar(boolean value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setBoolean(OooOOO0.OooOo00, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setBoolean(OooOOO0.OooOo00, value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$name() {
        OooOOO.OooO0o0.OooO0oO();
        return (java.lang.String) OooOOO.OooO0OO.getString(OooOOO0.OooOo0);
    }

    @Override
    public void realmSet$name(String value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            if (value == null) {
                row.getTable().setNull(OooOOO0.OooOo0, row.getIndex(), true);
            } else {
                row.getTable().setString(OooOOO0.OooOo0, row.getIndex(), (java.lang.String) value, true);
            }
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        if (value == null) {
            OooOOO.OooO0OO.setNull(OooOOO0.OooOo0);
            return;
        }

        OooOOO.OooO0OO.setString(OooOOO0.OooOo0, (java.lang.String) value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$repeatType() {
        OooOOO.OooO0o0.OooO0oO();
        return (int) OooOOO.OooO0OO.getLong(OooOOO0.OooOo0O);
    }

    /**
     * The int setters (buildInCategoryId, alarmRequestCode, repeatType, interval, timezoneOffset)
     * widen their argument to long, so any int is stored exactly and reads back unchanged through
     * the narrowing getter.
     */
    @Override
    public void realmSet$repeatType(int value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setLong(OooOOO0.OooOo0O, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooOo0O, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$interval() {
        OooOOO.OooO0o0.OooO0oO();
        return (int) OooOOO.OooO0OO.getLong(OooOOO0.OooOo0o);
    }

    @Override
    public void realmSet$interval(int value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setLong(OooOOO0.OooOo0o, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooOo0o, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$includeDueDate() {
        OooOOO.OooO0o0.OooO0oO();
        return (boolean) OooOOO.OooO0OO.getBoolean(OooOOO0.OooOo);
    }

    @Override
    public void realmSet$includeDueDate(boolean value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setBoolean(OooOOO0.OooOo, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setBoolean(OooOOO0.OooOo, value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isPrecise() {
        OooOOO.OooO0o0.OooO0oO();
        return (boolean) OooOOO.OooO0OO.getBoolean(OooOOO0.OooOoO0);
    }

    @Override
    public void realmSet$isPrecise(boolean value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setBoolean(OooOOO0.OooOoO0, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setBoolean(OooOOO0.OooOoO0, value);
    }

    @SuppressWarnings("cast")
    @Override
    public long realmGet$preciseTimeOffset() {
        OooOOO.OooO0o0.OooO0oO();
        return (long) OooOOO.OooO0OO.getLong(OooOOO0.OooOoO);
    }

    @Override
    public void realmSet$preciseTimeOffset(long value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setLong(OooOOO0.OooOoO, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooOoO, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$timezoneOffset() {
        OooOOO.OooO0o0.OooO0oO();
        return (int) OooOOO.OooO0OO.getLong(OooOOO0.OooOoOO);
    }

    @Override
    public void realmSet$timezoneOffset(int value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setLong(OooOOO0.OooOoOO, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setLong(OooOOO0.OooOoOO, (long) value);
    }

    @SuppressWarnings("cast")
    @Override
    public String realmGet$timezoneName() {
        OooOOO.OooO0o0.OooO0oO();
        return (java.lang.String) OooOOO.OooO0OO.getString(OooOOO0.OooOoo0);
    }

    @Override
    public void realmSet$timezoneName(String value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            if (value == null) {
                row.getTable().setNull(OooOOO0.OooOoo0, row.getIndex(), true);
            } else {
                row.getTable().setString(OooOOO0.OooOoo0, row.getIndex(), (java.lang.String) value, true);
            }
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        if (value == null) {
            OooOOO.OooO0OO.setNull(OooOOO0.OooOoo0);
            return;
        }

        OooOOO.OooO0OO.setString(OooOOO0.OooOoo0, (java.lang.String) value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isAccurateDate() {
        OooOOO.OooO0o0.OooO0oO();
        return (boolean) OooOOO.OooO0OO.getBoolean(OooOOO0.OooOoo);
    }

    @Override
    public void realmSet$isAccurateDate(boolean value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setBoolean(OooOOO0.OooOoo, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setBoolean(OooOOO0.OooOoo, value);
    }

    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$isCloudData() {
        OooOOO.OooO0o0.OooO0oO();
        return (boolean) OooOOO.OooO0OO.getBoolean(OooOOO0.OooOooO);
    }

    @Override
    public void realmSet$isCloudData(boolean value) {
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o) {
                return;
            }
            RealmRow row = OooOOO.OooO0OO;
            row.getTable().setBoolean(OooOOO0.OooOooO, row.getIndex(), value, true);
            return;
        }

        OooOOO.OooO0o0.OooO0oO();
        OooOOO.OooO0OO.setBoolean(OooOOO0.OooOooO, value);
    }

    /**
     * The RealmList is built once and cached in OooOOOO, so later calls return the same instance
     * without calling getValueList. OooO0oO still runs on every call, because it comes before the
     * cache check.
     */
    @SuppressWarnings("cast")
    @Override
    public RealmList<String> realmGet$alertList() {
        OooOOO.OooO0o0.OooO0oO();
        if (OooOOOO != null) {
            return OooOOOO;
        }
        // The wrapper reads the STRING_LIST column through an OsList and is constructed with
        // OooOOO.OooO0o0.
        OsList osList = OooOOO.OooO0OO.getValueList(OooOOO0.OooOooo, RealmFieldType.STRING_LIST);
        OooOOOO = new RealmList<java.lang.String>(String.class, osList, OooOOO.OooO0o0);
        return OooOOOO;
    }

    /**
     * This replaces the whole list rather than merging into it. The stored list is emptied and
     * then every element of value is appended in iteration order, so ["a", null, "b"] is stored as
     * three entries with a null in the middle.
     */
    @Override
    public void realmSet$alertList(RealmList<String> value) {
        // Unlike the scalar setters, this path never writes through the table. It returns when
        // OooO0o is false or OooO0oO contains "alertList", and otherwise falls through to the
        // normal write below.
        if (OooOOO.OooO0O0) {
            if (!OooOOO.OooO0o || OooOOO.OooO0oO.contains("alertList")) {
                return;
            }
        }
        OooOOO.OooO0o0.OooO0oO();
        // The write fetches a fresh OsList for the column instead of going through the cached
        // OooOOOO.
        OsList osList = OooOOO.OooO0OO.getValueList(OooOOO0.OooOooo, RealmFieldType.STRING_LIST);
        // Clearing happens before the null check, so passing null leaves alertList empty rather
        // than unchanged.
        OsList.nativeRemoveAll(osList.OooOOO0);
        if (value == null) {
            return;
        }
        Iterator<java.lang.String> it = value.iterator();
        while (it.hasNext()) {
            java.lang.String value1 = it.next();
            if (value1 == null) {
                OsList.nativeAddNull(osList.OooOOO0);
            } else {
                OsList.nativeAddString(osList.OooOOO0, value1);
            }
        }
    }

    /**
     * Validity is checked first because every getter below reads the row, and an invalid proxy
     * yields just "Invalid object". Null strings print as the text "null", and alertList prints
     * only its size, for example RealmList<String>[2], never its elements.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmDateContentModel = proxy[");
        stringBuilder.append("{eventId:");
        // Each nullable string getter is called twice, once for the null test and once for the
        // value, so the field is read from the row two times.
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
        stringBuilder.append("RealmList<String>[").append(realmGet$alertList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Two proxies are equal only if they have this exact class, the same realm path, the same
     * OooOo0O() result, the same version ID, the same table name and the same row index. Field
     * contents are never compared, so two different rows holding identical values are unequal.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // getClass() is compared instead of using instanceof, so an instance of a subclass is
        // never equal to an instance of this class.
        if (o == null || OooOooo.class != o.getClass()) return false;

        OooOooo aRealmDateContentModel = (OooOooo)o;

        // A null path is handled explicitly: two null paths match, but a null path never matches a
        // non-null one.
        String path = OooOOO.OooO0o0.OooOOOO.OooO0OO_3;
        String otherPath = aRealmDateContentModel.OooOOO.OooO0o0.OooOOOO.OooO0OO_3;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (OooOOO.OooO0o0.OooOo0O() != aRealmDateContentModel.OooOOO.OooO0o0.OooOo0O()) return false;
        // Proxies whose OooOOo0 report different version IDs are unequal even when path, table and
        // row index all match.
        if (!OooOOO.OooO0o0.OooOOo0.getVersionID().equals(aRealmDateContentModel.OooOOO.OooO0o0.OooOOo0.getVersionID())) return false;

        String tableName = OooOOO.OooO0OO.getTable().getName();
        String otherTableName = aRealmDateContentModel.OooOOO.OooO0OO.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (OooOOO.OooO0OO.getIndex() != aRealmDateContentModel.OooOOO.OooO0OO.getIndex()) return false;

        return true;
    }

    /**
     * Path, table name and row index are combined with the 17/31 scheme. equals requires all three
     * to match, so equal proxies always get the same hash. The version and OooOo0O() are left out,
     * which can only make unequal proxies share a hash more often.
     */
    @Override
    public int hashCode() {
        String path = OooOOO.OooO0o0.OooOOOO.OooO0OO_3;
        String tableName = OooOOO.OooO0OO.getTable().getName();
        long rowIndex = OooOOO.OooO0OO.getIndex();

        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The high 32 bits are folded into the low ones before narrowing. For rowIndex 5 the term
        // is 5; for 4294967301 it is 4294967301 ^ 1 = 4294967300, which narrows to 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * This returns null until OooO0O0 has run.
     */
    @Override
    public ProxyState<?> OooO00o() {
        return OooOOO;
    }

    // column keys, one per field in schema order
    public static final class OooO00o extends ColumnInfoBase {

        /**
         * There is one key per model field, resolved by the constructor in the same order as the
         * static schema. The accessors read them, for example OooO0o0 for eventId and OooOooo for
         * alertList.
         */
        public long OooO0o0;
        public long OooO0o;
        public long OooO0oO;
        public long OooO0oo;
        public long OooO;
        public long OooOO0;
        public long OooOO0O;
        public long OooOO0o;
        public long OooOOO0;
        public long OooOOO;
        public long OooOOOO;
        public long OooOOOo;
        public long OooOOo0;
        public long OooOOo;
        public long OooOOoo;
        public long OooOo00;
        public long OooOo0;
        public long OooOo0O;
        public long OooOo0o;
        public long OooOo;
        public long OooOoO0;
        public long OooOoO;
        public long OooOoOO;
        public long OooOoo0;
        public long OooOoo;
        public long OooOooO;
        public long OooOooo;

        /**
         * The constructor looks up RealmDateContentModel in schemaInfo and stores the key that
         * addColumnDetails returns for each property. The 27 passed to super equals the number of
         * addColumnDetails calls below.
         */
        public OooO00o(OsSchemaInfo schemaInfo) {
            super(27, true);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.OooO00o("RealmDateContentModel");
            this.OooO0o0 = addColumnDetails("eventId", "eventId", objectSchemaInfo);
            this.OooO0o = addColumnDetails("categoryId", "categoryId", objectSchemaInfo);
            this.OooO0oO = addColumnDetails("buildInCategoryId", "buildInCategoryId", objectSchemaInfo);
            this.OooO0oo = addColumnDetails("createAt", "createAt", objectSchemaInfo);
            this.OooO = addColumnDetails("deletedAt", "deletedAt", objectSchemaInfo);
            this.OooOO0 = addColumnDetails("lastModified", "lastModified", objectSchemaInfo);
            this.OooOO0O = addColumnDetails("dueDate", "dueDate", objectSchemaInfo);
            this.OooOO0o = addColumnDetails("endDate", "endDate", objectSchemaInfo);
            this.OooOOO0 = addColumnDetails("dueDateString", "dueDateString", objectSchemaInfo);
            this.OooOOO = addColumnDetails("endDateString", "endDateString", objectSchemaInfo);
            this.OooOOOO = addColumnDetails("alarmRequestCode", "alarmRequestCode", objectSchemaInfo);
            this.OooOOOo = addColumnDetails("lunarCalendar", "lunarCalendar", objectSchemaInfo);
            this.OooOOo0 = addColumnDetails("alwaysOnTop", "alwaysOnTop", objectSchemaInfo);
            this.OooOOo = addColumnDetails("hasEndDate", "hasEndDate", objectSchemaInfo);
            this.OooOOoo = addColumnDetails("inTrash", "inTrash", objectSchemaInfo);
            this.OooOo00 = addColumnDetails("unStar", "unStar", objectSchemaInfo);
            this.OooOo0 = addColumnDetails("name", "name", objectSchemaInfo);
            this.OooOo0O = addColumnDetails("repeatType", "repeatType", objectSchemaInfo);
            this.OooOo0o = addColumnDetails("interval", "interval", objectSchemaInfo);
            this.OooOo = addColumnDetails("includeDueDate", "includeDueDate", objectSchemaInfo);
            this.OooOoO0 = addColumnDetails("isPrecise", "isPrecise", objectSchemaInfo);
            this.OooOoO = addColumnDetails("preciseTimeOffset", "preciseTimeOffset", objectSchemaInfo);
            this.OooOoOO = addColumnDetails("timezoneOffset", "timezoneOffset", objectSchemaInfo);
            this.OooOoo0 = addColumnDetails("timezoneName", "timezoneName", objectSchemaInfo);
            this.OooOoo = addColumnDetails("isAccurateDate", "isAccurateDate", objectSchemaInfo);
            this.OooOooO = addColumnDetails("isCloudData", "isCloudData", objectSchemaInfo);
            this.OooOooo = addColumnDetails("alertList", "alertList", objectSchemaInfo);
        }

        /**
         * Every key in dst is overwritten with the one from src, and both must be OooO00o or the
         * casts throw ClassCastException. A key added to the class also needs a line here, or dst
         * keeps its old value for it.
         */
        @Override
        public final void copy(ColumnInfoBase src, ColumnInfoBase dst) {
            final OooO00o srcInfo = (OooO00o) src;
            final OooO00o dstInfo = (OooO00o) dst;
            dstInfo.OooO0o0 = srcInfo.OooO0o0;
            dstInfo.OooO0o = srcInfo.OooO0o;
            dstInfo.OooO0oO = srcInfo.OooO0oO;
            dstInfo.OooO0oo = srcInfo.OooO0oo;
            dstInfo.OooO = srcInfo.OooO;
            dstInfo.OooOO0 = srcInfo.OooOO0;
            dstInfo.OooOO0O = srcInfo.OooOO0O;
            dstInfo.OooOO0o = srcInfo.OooOO0o;
            dstInfo.OooOOO0 = srcInfo.OooOOO0;
            dstInfo.OooOOO = srcInfo.OooOOO;
            dstInfo.OooOOOO = srcInfo.OooOOOO;
            dstInfo.OooOOOo = srcInfo.OooOOOo;
            dstInfo.OooOOo0 = srcInfo.OooOOo0;
            dstInfo.OooOOo = srcInfo.OooOOo;
            dstInfo.OooOOoo = srcInfo.OooOOoo;
            dstInfo.OooOo00 = srcInfo.OooOo00;
            dstInfo.OooOo0 = srcInfo.OooOo0;
            dstInfo.OooOo0O = srcInfo.OooOo0O;
            dstInfo.OooOo0o = srcInfo.OooOo0o;
            dstInfo.OooOo = srcInfo.OooOo;
            dstInfo.OooOoO0 = srcInfo.OooOoO0;
            dstInfo.OooOoO = srcInfo.OooOoO;
            dstInfo.OooOoOO = srcInfo.OooOoOO;
            dstInfo.OooOoo0 = srcInfo.OooOoo0;
            dstInfo.OooOoo = srcInfo.OooOoo;
            dstInfo.OooOooO = srcInfo.OooOooO;
            dstInfo.OooOooo = srcInfo.OooOooo;
        }
    }

    // schema of the RealmDateContentModel class
    public static final OsObjectSchemaInfo OooOOOo;
    static {
        // This runs once at class load. The 27 given to the Builder counts 26 properties added
        // through OooO00o plus alertList, which is added by hand below. The order matches the
        // order in which OooO00o resolves its keys.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RealmDateContentModel", false, 27, 0);
        // In these calls the first flag is true only for eventId, and the last flag is true for
        // every INTEGER and BOOLEAN property and false for every STRING one.
        builder.OooO00o("", "eventId", RealmFieldType.STRING, true, false, false);
        builder.OooO00o("", "categoryId", RealmFieldType.STRING, false, false, false);
        builder.OooO00o("", "buildInCategoryId", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "createAt", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "deletedAt", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "lastModified", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "dueDate", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "endDate", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "dueDateString", RealmFieldType.STRING, false, false, false);
        builder.OooO00o("", "endDateString", RealmFieldType.STRING, false, false, false);
        builder.OooO00o("", "alarmRequestCode", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "lunarCalendar", RealmFieldType.BOOLEAN, false, false, true);
        builder.OooO00o("", "alwaysOnTop", RealmFieldType.BOOLEAN, false, false, true);
        builder.OooO00o("", "hasEndDate", RealmFieldType.BOOLEAN, false, false, true);
        builder.OooO00o("", "inTrash", RealmFieldType.BOOLEAN, false, false, true);
        builder.OooO00o("", "unStar", RealmFieldType.BOOLEAN, false, false, true);
        builder.OooO00o("", "name", RealmFieldType.STRING, false, false, false);
        builder.OooO00o("", "repeatType", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "interval", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "includeDueDate", RealmFieldType.BOOLEAN, false, false, true);
        builder.OooO00o("", "isPrecise", RealmFieldType.BOOLEAN, false, false, true);
        builder.OooO00o("", "preciseTimeOffset", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "timezoneOffset", RealmFieldType.INTEGER, false, false, true);
        builder.OooO00o("", "timezoneName", RealmFieldType.STRING, false, false, false);
        builder.OooO00o("", "isAccurateDate", RealmFieldType.BOOLEAN, false, false, true);
        builder.OooO00o("", "isCloudData", RealmFieldType.BOOLEAN, false, false, true);
        // alertList is a string value list; its native property goes straight into the builder's array
        long alertListProperty = Property.nativeCreatePersistedProperty("alertList", "",
                Property.OooO00o(RealmFieldType.STRING_LIST, false), false, false);
        // The native handle is stored at index builder.OooO0OO of builder.OooO0O0, and the index
        // is then advanced, so alertList takes the slot after the 26 properties added above.
        builder.OooO0O0[builder.OooO0OO] = alertListProperty;
        builder.OooO0OO = builder.OooO0OO + 1;
        // The schema is built only after alertList has been placed in the builder's array, so it
        // is part of the result.
        OooOOOo = builder.OooO0O0();
    }
}
