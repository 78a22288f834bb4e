/*
 * Realm proxy for RealmSyncCommitModel that reads and writes commitId, jsonString and createTime
 * through table columns. The static block builds the schema once for all instances. OooO00o()
 * fills OooOO0O and the column keys in OooOO0 from a context object. Each getter, and each setter
 * outside the OooO0O0 path, first calls OooO0oo() on OooOO0O.OooO0o0 and then uses the key for its
 * field. hashCode and equals work from realm path, table name and row index rather than field
 * values.
 */
package io.realm;

import com.calvotro.daysmatter.RealmObjects;
import com.calvotro.daysmatter.hg4;
import com.calvotro.daysmatter.models.RealmSyncCommitModel;
import com.calvotro.daysmatter.t84;
import com.calvotro.daysmatter.v41;
import com.calvotro.daysmatter.yb4;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.Property;

public final class Oooo000 extends RealmSyncCommitModel
        implements yb4 {

    public static final OsObjectSchemaInfo OooOO0o;
    public Oooo000.OooO00o OooOO0;
    public t84<RealmSyncCommitModel> OooOO0O;

    static {
        // schema of RealmSyncCommitModel: commitId (primary key), jsonString, createTime
        long[] computedProperties = new long[0];
        RealmFieldType stringType = RealmFieldType.STRING;
        // The fourth argument is true only for commitId; the flag given to Property.OooO00o is
        // false for both string columns and true for createTime.
        long[] persistedProperties = {
                Property.nativeCreatePersistedProperty("commitId", "", Property.OooO00o(stringType, false), true, false),
                Property.nativeCreatePersistedProperty("jsonString", "", Property.OooO00o(stringType, false), false, false),
                Property.nativeCreatePersistedProperty("createTime", "", Property.OooO00o(RealmFieldType.INTEGER, true),
                        false, false)};
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("RealmSyncCommitModel");
        OsObjectSchemaInfo.OooO00o(info.OooOO0, persistedProperties, computedProperties);
        OooOO0o = info;
    }

    public Oooo000() {
        OooOO0O.OooO00o();
    }

    @Override
    public final void OooO00o() {
        // Returns early once OooOO0O exists, so repeated calls keep the state built on the first
        // call.
        if (OooOO0O != null) {
            return;
        }
        // The context's OooO0OO must be an Oooo000.OooO00o, or the cast on the next line throws
        // ClassCastException.
        io.realm.OooO00o.OooO0O0 context = (io.realm.OooO00o.OooO0O0) io.realm.OooO00o.OooOOoo.get();
        OooOO0 = (Oooo000.OooO00o) context.OooO0OO;
        OooOO0O = new t84<RealmSyncCommitModel>(this);
        OooOO0O.OooO0o0 = context.OooO00o;
        OooOO0O.OooO0OO = context.OooO0O0;
        OooOO0O.OooO0o = context.OooO0Oo;
        OooOO0O.OooO0oO = context.OooO0o0;
    }

    @Override
    public final t84<?> OooO0O0() {
        return OooOO0O;
    }

    @Override
    public String realmGet$commitId() {
        OooOO0O.OooO0o0.OooO0oo();
        return OooOO0O.OooO0OO.Oooo00O(OooOO0.OooO0o0);
    }

    @Override
    public void realmSet$commitId(String value) {
        t84<RealmSyncCommitModel> proxyState = this.OooOO0O;
        // With OooO0O0 set the call returns and the value is ignored; otherwise it always throws
        // after the OooO0oo() call, so commitId cannot be changed through this setter.
        if (proxyState.OooO0O0) {
            return;
        }
        proxyState.OooO0o0.OooO0oo();
        throw new RealmException("Primary key field 'commitId' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$jsonString() {
        OooOO0O.OooO0o0.OooO0oo();
        return OooOO0O.OooO0OO.Oooo00O(OooOO0.OooO0o);
    }

    @Override
    public void realmSet$jsonString(String value) {
        t84<RealmSyncCommitModel> proxyState = this.OooOO0O;
        if (proxyState.OooO0O0) {
            // With OooO0O0 set, nothing is written unless OooO0o is also set; then the write goes
            // through the table from row.OooO0o0() at row.Oooo0oo(), using OooOoo0 for null and
            // OooOoo for a string.
            if (!proxyState.OooO0o) {
                return;
            }
            hg4 row = proxyState.OooO0OO;
            if (value == null) {
                row.OooO0o0().OooOoo0(OooOO0.OooO0o, row.Oooo0oo());
                return;
            } else {
                row.OooO0o0().OooOoo(OooOO0.OooO0o, row.Oooo0oo(), value);
                return;
            }
        }
        // Without OooO0O0, OooO0oo() runs first and then the row itself stores the value, using
        // OooOoo0 for null and setString otherwise.
        proxyState.OooO0o0.OooO0oo();
        if (value == null) {
            proxyState.OooO0OO.OooOoo0(OooOO0.OooO0o);
        } else {
            proxyState.OooO0OO.setString(OooOO0.OooO0o, value);
        }
    }

    @Override
    public long realmGet$createTime() {
        OooOO0O.OooO0o0.OooO0oo();
        return OooOO0O.OooO0OO.OooOO0O(OooOO0.OooO0oO);
    }

    @Override
    public void realmSet$createTime(long value) {
        t84<RealmSyncCommitModel> proxyState = this.OooOO0O;
        // Same two paths as realmSet$jsonString, without a null case because createTime is a
        // primitive long.
        if (proxyState.OooO0O0) {
            if (!proxyState.OooO0o) {
                return;
            }
            hg4 row = proxyState.OooO0OO;
            row.OooO0o0().OooOoOO(OooOO0.OooO0oO, row.Oooo0oo(), value);
            return;
        }
        proxyState.OooO0o0.OooO0oo();
        proxyState.OooO0OO.OooOOOO(OooOO0.OooO0oO, value);
    }

    @Override
    public String toString() {
        // Checked before any getter runs, so an invalid object prints "Invalid object"; otherwise
        // null strings print as "null", e.g. "RealmSyncCommitModel =
        // proxy[{commitId:a},{jsonString:null},{createTime:5}]".
        if (!RealmObjects.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmSyncCommitModel = proxy[");
        stringBuilder.append("{commitId:");
        stringBuilder.append(realmGet$commitId() != null ? realmGet$commitId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{jsonString:");
        stringBuilder.append(realmGet$jsonString() != null ? realmGet$jsonString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createTime:");
        stringBuilder.append(realmGet$createTime());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        t84<RealmSyncCommitModel> proxyState = this.OooOO0O;
        String realmName = proxyState.OooO0o0.OooOO0o.OooO0OO_3;
        String tableName = proxyState.OooO0OO.OooO0o0().OooOOO();
        long rowIndex = proxyState.OooO0OO.Oooo0oo();

        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits: rowIndex 5 contributes 5, while 4294967297 (2^32 +
        // 1) gives (2^32 + 1) ^ 1 = 2^32, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        Oooo000 other = (Oooo000) o;

        io.realm.OooO00o my = this.OooOO0O.OooO0o0;
        io.realm.OooO00o otherProxy = other.OooOO0O.OooO0o0;
        String path = my.OooOO0o.OooO0OO_3;
        String otherPath = otherProxy.OooOO0o.OooO0OO_3;
        // A null path equals only a null other path; table names below follow the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        // Both objects must also agree on OooOOO() and on the version ID of their OooOOO field, so
        // the same table and row with different version IDs are unequal.
        if (my.OooOOO() != otherProxy.OooOOO()) {
            return false;
        }
        if (!my.OooOOO.getVersionID().equals(otherProxy.OooOOO.getVersionID())) {
            return false;
        }

        String tableName = OooOO0O.OooO0OO.OooO0o0().OooOOO();
        String otherTableName = other.OooOO0O.OooO0OO.OooO0o0().OooOOO();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (OooOO0O.OooO0OO.Oooo0oo() != other.OooOO0O.OooO0OO.Oooo0oo()) return false;

        return true;
    }

    /**
     * Holds the column keys for the three fields; OooO0O0 copies all three from one instance to
     * another and throws ClassCastException if either argument is not an Oooo000.OooO00o.
     */
    public static final class OooO00o extends v41 {
        // column of commitId
        public long OooO0o0;
        // column of jsonString
        public long OooO0o;
        // column of createTime
        public long OooO0oO;

        public OooO00o(int columnCount, boolean mutable) {
            super(columnCount, mutable);
        }

        @Override
        public final void OooO0O0(v41 from, v41 to) {
            Oooo000.OooO00o src = (Oooo000.OooO00o) from;
            Oooo000.OooO00o dst = (Oooo000.OooO00o) to;
            dst.OooO0o0 = src.OooO0o0;
            dst.OooO0o = src.OooO0o;
            dst.OooO0oO = src.OooO0oO;
        }
    }
}
