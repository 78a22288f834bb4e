/*
 * Maps RealmEntriesRelationModel onto a table of four required columns: string id as primary key,
 * strings mainID and subID, and integer timeStamp. A static block builds that schema once.
 * RealmEntriesRelationModelColumnInfo resolves each column's index by name, and every accessor
 * reads or writes the bound row through those indices. proxyState and columnInfo are copied from a
 * per-thread context, and setters act differently while the object is still under construction.
 * Equality and hashing identify a row by Realm path, table and row index, not by field values.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.models.RealmEntriesRelationModel;

import io.realm.RealmFieldType;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;

/**
 * Realm proxy for {@link RealmEntriesRelationModel}, mapping its fields to the
 * columns of the "RealmEntriesRelationModel" table.
 */
public class RealmEntriesRelationModelProxy extends RealmEntriesRelationModel implements RealmProxyMarker,
		RealmObjectAccessor {

	public static final OsObjectSchemaInfo schemaInfo;

	static {
		// The size 4 must match the properties created below and the column count passed to
		// ColumnInfo.
		long[] persistedProperties = new long[4];
		long[] computedProperties = new long[0];
		RealmFieldType stringType = RealmFieldType.STRING;
		// Every type is converted with required set to true, so no column accepts null; the flag
		// after the type is true only for id, marking the primary key that realmSet$id refuses to
		// change.
		persistedProperties[0] = Property.nativeCreatePersistedProperty("id", "",
				Property.convertFromRealmFieldType(stringType, true), true, false);
		persistedProperties[1] = Property.nativeCreatePersistedProperty("mainID", "",
				Property.convertFromRealmFieldType(stringType, true), false, false);
		persistedProperties[2] = Property.nativeCreatePersistedProperty("subID", "",
				Property.convertFromRealmFieldType(stringType, true), false, false);
		persistedProperties[3] = Property.nativeCreatePersistedProperty("timeStamp", "",
				Property.convertFromRealmFieldType(RealmFieldType.INTEGER, true), false, false);
		OsObjectSchemaInfo info = new OsObjectSchemaInfo("", "RealmEntriesRelationModel", false, null);
		// The computed array is empty, so the table gets only the four persisted properties before
		// it is published in schemaInfo.
		OsObjectSchemaInfo.nativeAddProperties(info.nativePtr, persistedProperties, computedProperties);
		schemaInfo = info;
	}

	/**
	 * Filled by initProxyState; every getter and setter reads its column index from here.
	 */
	public RealmEntriesRelationModelProxy.RealmEntriesRelationModelColumnInfo columnInfo;
	public ProxyState<RealmEntriesRelationModel> proxyState;

	@Override
	public void initProxyState() {
		// Returning early keeps a second call from rebinding this proxy to another row.
		if (proxyState != null) {
			return;
		}
		// The realm, row, column info and default-value settings must already be stored in this
		// per-thread entry when this runs.
		BaseRealm.LocalContextEntry entry = BaseRealm.LOCAL_CONTEXT.get();

		columnInfo = (RealmEntriesRelationModelColumnInfo) entry.columnInfo;

		proxyState = new ProxyState<RealmEntriesRelationModel>(this);
		proxyState.realm = entry.realm;
		proxyState.row = entry.row;
		proxyState.acceptDefaultValue = entry.acceptDefaultValue;
		proxyState.excludeFields = entry.excludeFields;
	}

	public RealmEntriesRelationModelProxy() {
		// proxyState must already be set by initProxyState when this body runs; after
		// setConstructionFinished the setters stop taking their under-construction branch.
		proxyState.setConstructionFinished();
	}

	@Override
	public ProxyState<?> getProxyState() {
		return proxyState;
	}

	public static final class RealmEntriesRelationModelColumnInfo extends ColumnInfo {
		public long idIndex;
		public long mainIDIndex;
		public long subIDIndex;
		public long timeStampIndex;

		public RealmEntriesRelationModelColumnInfo(OsSchemaInfo schemaInfo) {
			super(4, true);
			OsObjectSchemaInfo objectSchemaInfo = schemaInfo
					.getObjectSchemaInfo("RealmEntriesRelationModel");
			// Each index is found by column name in the table schema; accessors later use only the
			// index.
			this.idIndex = (long) this.getValidColumnIndex("id", "id",
					objectSchemaInfo);
			this.mainIDIndex = (long) this.getValidColumnIndex("mainID",
					"mainID", objectSchemaInfo);
			this.subIDIndex = (long) this.getValidColumnIndex("subID", "subID",
					objectSchemaInfo);
			this.timeStampIndex = (long) this.getValidColumnIndex("timeStamp",
					"timeStamp", objectSchemaInfo);
		}

		@Override
		public final void copyColumnInfoFrom(ColumnInfo
				 fromColumnInfox, ColumnInfo toColumnInfox) {
			// Both arguments must be this column-info type, or the casts throw ClassCastException;
			// only the four indices are copied.
			RealmEntriesRelationModelColumnInfo fromColumnInfo = (RealmEntriesRelationModelProxy.RealmEntriesRelationModelColumnInfo)fromColumnInfox;
			RealmEntriesRelationModelColumnInfo toColumnInfo = (RealmEntriesRelationModelProxy.RealmEntriesRelationModelColumnInfo)toColumnInfox;
			toColumnInfo.idIndex = fromColumnInfo.idIndex;
			toColumnInfo.mainIDIndex = fromColumnInfo.mainIDIndex;
			toColumnInfo.subIDIndex = fromColumnInfo.subIDIndex;
			toColumnInfo.timeStampIndex = fromColumnInfo.timeStampIndex;
		}

	}

	@Override
	@SuppressWarnings("cast")
	public String realmGet$id() {
		// checkIfValid runs before every read, so a closed or wrong-thread Realm fails instead of
		// returning a value.
		this.proxyState.realm.checkIfValid();
		return (String) this.proxyState.row.getString(this.columnInfo.idIndex);
	}
	@Override
	public String realmGet$mainID() {
		this.proxyState.realm.checkIfValid();
		return (String) this.proxyState.row.getString(this.columnInfo.mainIDIndex);
	}
	@Override
	public String realmGet$subID() {
		this.proxyState.realm.checkIfValid();
		return (String) this.proxyState.row.getString(this.columnInfo.subIDIndex);
	}
	@Override
	public long realmGet$timeStamp() {
		this.proxyState.realm.checkIfValid();
		return (long) this.proxyState.row.getLong(this.columnInfo.timeStampIndex);
	}

	@Override
	public void realmSet$id(String value) {
		// Writes during construction are ignored and any later write throws, so the primary key
		// keeps its original value.
		if (this.proxyState.underConstruction) {
			return;
		} else {
			this.proxyState.realm.checkIfValid();
			throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
		}
	}
	@Override
	public void realmSet$mainID(String value) {
		if (this.proxyState.underConstruction) {
			// With acceptDefaultValue false, values assigned during construction, such as field
			// initialisers, are dropped instead of written.
			if (!this.proxyState.acceptDefaultValue) {
				return;
			}
			Row row = this.proxyState.row;
			if (value == null) {
				throw new IllegalArgumentException("Trying to set non-nullable field 'mainID' to null.");
			} else {
				// The trailing true marks this write as a default value.
				row.getTable().setString(this.columnInfo.mainIDIndex, row.getIndex(), value,
						true);
				return;
			}
		} else {
			this.proxyState.realm.checkIfValid();
			// Null is rejected on both paths because the column was declared required.
			if (value == null) {
				throw new IllegalArgumentException("Trying to set non-nullable field 'mainID' to null.");
			} else {
				this.proxyState.row.setString(columnInfo.mainIDIndex, value);
				return;
			}
		}
	}
	@Override
	public void realmSet$subID(String value) {
		if (this.proxyState.underConstruction) {
			if (!this.proxyState.acceptDefaultValue) {
				return;
			}
			Row row = this.proxyState.row;
			if (value == null) {
				throw new IllegalArgumentException("Trying to set non-nullable field 'subID' to null.");
			} else {
				row.getTable().setString(this.columnInfo.subIDIndex, row.getIndex(), value,
						true);
				return;
			}
		} else {
			this.proxyState.realm.checkIfValid();
			if (value == null) {
				throw new IllegalArgumentException("Trying to set non-nullable field 'subID' to null.");
			} else {
				this.proxyState.row.setString(columnInfo.subIDIndex, value);
				return;
			}
		}
	}
	@Override
	public void realmSet$timeStamp(long value) {
		if (this.proxyState.underConstruction) {
			if (!this.proxyState.acceptDefaultValue) {
				return;
			}
			Row row = this.proxyState.row;
			// A primitive long needs no null check, so both paths write directly.
			row.getTable().setLong(this.columnInfo.timeStampIndex, row.getIndex(), value, true);
		} else {
			this.proxyState.realm.checkIfValid();
			this.proxyState.row.setLong(this.columnInfo.timeStampIndex, value);
		}
	}

	@Override
	public String toString() {
		// A deleted object or one from a closed Realm yields "Invalid object"; otherwise the
		// output looks like RealmEntriesRelationModel =
		// proxy[{id:a},{mainID:b},{subID:c},{timeStamp:5}].
		if (!RealmObject.isValid(this)) {
			return "Invalid object";
		} else {
			StringBuilder stringBuilder = new StringBuilder("RealmEntriesRelationModel = proxy[");
			stringBuilder.append("{id:");
			stringBuilder.append(this.realmGet$id());
			stringBuilder.append("}");
			stringBuilder.append(",");
			stringBuilder.append("{mainID:");
			stringBuilder.append(this.realmGet$mainID());
			stringBuilder.append("}");
			stringBuilder.append(",");
			stringBuilder.append("{subID:");
			stringBuilder.append(this.realmGet$subID());
			stringBuilder.append("}");
			stringBuilder.append(",");
			stringBuilder.append("{timeStamp:");
			stringBuilder.append(this.realmGet$timeStamp());
			stringBuilder.append("}");
			stringBuilder.append("]");
			return stringBuilder.toString();
		}
	}

	@Override
	public int hashCode() {
		ProxyState<RealmEntriesRelationModel> state = this.proxyState;
		String realmName = state.realm.configuration.path;
		String tableName = this.proxyState.row.getTable().getName();
		long rowIndex = this.proxyState.row.getIndex();
		int result = 17;
		result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
		result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
		// Folds the 64-bit row index into an int: for rowIndex 4294967297, rowIndex>>>32 is 1, the
		// XOR gives 4294967296, and the int cast yields 0. Leaving out the version that equals
		// also checks still keeps equal objects hashing equally.
		result = 31 * result + (int) (rowIndex ^ rowIndex >>> 32);
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o != null && RealmEntriesRelationModelProxy.class == o.getClass()) {
			RealmEntriesRelationModelProxy aRealmEntriesRelationModel = (RealmEntriesRelationModelProxy) o;
			String path = this.proxyState.realm.configuration.path;
			String otherPath = aRealmEntriesRelationModel.proxyState.realm.configuration.path;
			if (path == null ? otherPath != null : !path.equals(otherPath)) {
				return false;
			} else if (this.proxyState.realm.getVersion() != aRealmEntriesRelationModel.proxyState.realm.getVersion()) {
				return false;
			} else if (!this.proxyState.realm.sharedRealm.getVersionID().equals(aRealmEntriesRelationModel.proxyState.realm.sharedRealm.getVersionID())) {
				return false;
			} else {
				String tableName = this.proxyState.row.getTable().getName();
				String otherTableName = aRealmEntriesRelationModel.proxyState.row.getTable().getName();
				if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) {
					return false;
				} else {
					return this.proxyState.row.getIndex() == aRealmEntriesRelationModel.proxyState.row.getIndex();
				}
			}
		} else {
			return false;
		}
	}
}
