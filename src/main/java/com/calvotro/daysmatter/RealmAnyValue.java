/*
 * Wraps a native RealmAny value in the subclass that matches its type. of reads the native type,
 * picks the wrapper by the enum ordinal and, for objects, chooses between a typed and a dynamic
 * wrapper. Subclasses supply cast and getNativeValue, while the base class keeps the type and,
 * when given, the native value.
 */
package com.calvotro.daysmatter;

import io.realm.exceptions.RealmException;
import io.realm.internal.core.NativeRealmAny;

public abstract class RealmAnyValue {

    public static RealmAnyValue of(BaseRealm baseRealm, NativeRealmAny nativeRealmAny) {
        QueryArguments.Type2 valueType = nativeRealmAny.getType();
        // The value type is matched by its position in the enum
        switch (valueType.ordinal()) {
            // These case numbers must match the declaration order of QueryArguments.Type2;
            // reordering the enum would build the wrong wrapper.
            case 0:
                return new NullValue(nativeRealmAny);
            case 1:
                return new IntegerValue(nativeRealmAny);
            case 2:
                return new BooleanValue(nativeRealmAny);
            case 3:
                return new StringValue(nativeRealmAny);
            case 4:
                return new BinaryValue(nativeRealmAny);
            case 5:
                return new DateValue(nativeRealmAny);
            case 6:
                return new FloatValue(nativeRealmAny);
            case 7:
                return new DoubleValue(nativeRealmAny);
            case 8:
                return new Decimal128Value(nativeRealmAny);
            // For objects in a RealmInstance, the model class is resolved through the schema
            // mediator and a ManagedObjectValue of that class is built. A class that cannot be
            // resolved, or a realm of another kind, gives a DynamicObjectValue.
            case 9:
                Class clazz;
                if (baseRealm instanceof RealmInstance) {
                    try {
                        clazz = nativeRealmAny.getModelClass(baseRealm.sharedRealm, baseRealm.configuration.schemaMediator);
                    } catch (RealmException e) {
                        return new DynamicObjectValue(baseRealm, nativeRealmAny);
                    }
                    return new ManagedObjectValue(baseRealm, nativeRealmAny, clazz);
                }
                return new DynamicObjectValue(baseRealm, nativeRealmAny);
            case 10:
                return new UuidValue(nativeRealmAny);
            case 11:
                return new ObjectIdValue(nativeRealmAny);
        }
        // Reached for any ordinal above 11; the message names the type.
        throw new ClassCastException("Couldn't cast to " + valueType);
    }

    public abstract <T> T cast(Class<T> valueCastClass);

    public abstract NativeRealmAny getNativeValue();

    public NativeRealmAny nativeValue;

    public QueryArguments.Type2 type;

    /**
     * This constructor leaves nativeValue null; the second one also stores it.
     */
    public RealmAnyValue(QueryArguments.Type2 type) {
        this.type = type;
    }

    public RealmAnyValue(QueryArguments.Type2 type, NativeRealmAny nativeValue) {
        this.type = type;
        this.nativeValue = nativeValue;
    }

    /**
     * Returns the Java class recorded on the type's enum constant.
     */
    public Class<?> getValueClass() {
        return type.valueClass;
    }
}
