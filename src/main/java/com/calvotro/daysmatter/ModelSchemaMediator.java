/*
 * Merges several ProxyMediator instances into one. The constructor records, for each model class,
 * the mediator that lists it, and for each table name, its class. Per-class operations look up the
 * owning mediator through getMediator and delegate to it. getSchemaInfoMap merges the maps of all
 * mediators, and isSchemaValid requires every mediator to report valid. A class or name that no
 * mediator listed raises RealmException.
 */
package com.calvotro.daysmatter;

import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Combines several mediators and routes each model class to the mediator that owns it.
 */
public class ModelSchemaMediator extends ProxyMediator {
    /**
     * Wrapped as unmodifiable once the constructor ends. Its keys are the classes that each
     * mediator's getModelClasses returned.
     */
    public final Map<Class<? extends ModelMarker>, ProxyMediator> mediatorsByClass;
    /**
     * Keyed by the table name from each owning mediator's getTableName. Every class stored here is
     * also a key of mediatorsByClass, because the constructor fills both maps in the same branch.
     */
    public final Map<String, Class<? extends ModelMarker>> classesByName = new HashMap<String, Class<? extends ModelMarker>>();

    public ModelSchemaMediator( ProxyMediator... mediators ) {
        final Map<Class<? extends ModelMarker>, ProxyMediator> mediatorMap = new HashMap<Class<? extends ModelMarker>, ProxyMediator>();
        for ( ProxyMediator mediator : mediators ) {
            for ( Class<? extends ModelMarker> clazz : mediator.getModelClasses() ) {
                String tableName = mediator.getTableName( clazz );
                // A class listed twice, even by two mediators, passes this check because equals
                // holds. The later mediator then replaces the earlier one in mediatorMap, while
                // classesByName keeps the same entry.
                Class<? extends ModelMarker> alreadyAddedClass = classesByName.get( tableName );
                if ( alreadyAddedClass != null && !alreadyAddedClass.equals( clazz ) ) {
                    // The message names the first module through
                    // mediatorMap.get(alreadyAddedClass), which works because that class was
                    // stored when its name was first seen.
                    throw new IllegalStateException(
                            String.format(
                                    "It is not allowed for two different model classes to share the same " +
                                            "internal name in Realm. The classes %s and %s are being included from " +
                                            "the modules '%s' and '%s' and they share the same internal name '%s'.",
                                    alreadyAddedClass,
                                    clazz,
                                    mediatorMap.get( alreadyAddedClass ),
                                    mediator,
                                    tableName
                            )
                    );
                } else {
                    mediatorMap.put( clazz, mediator );
                    classesByName.put( tableName, clazz );
                }
            }
        }
        // Later callers cannot change the class-to-mediator routing through this field.
        this.mediatorsByClass = Collections.unmodifiableMap( mediatorMap );
    }

    @Override
    public Map<Class<? extends ModelMarker>, OsObjectSchemaInfo> getSchemaInfoMap() {
        Map<Class<? extends ModelMarker>, OsObjectSchemaInfo> map = new HashMap<Class<? extends ModelMarker>, OsObjectSchemaInfo>();
        // values() holds one entry per class, so a mediator that owns several classes has its map
        // merged several times; each repeat rewrites the same entries.
        for ( ProxyMediator mediator : mediatorsByClass.values() ) {
            map.putAll( mediator.getSchemaInfoMap() );
        }
        return map;
    }

    @Override
    public Set<Class<? extends ModelMarker>> getModelClasses() {
        // This key set comes from an unmodifiable map, so callers cannot add or remove classes
        // through it.
        return mediatorsByClass.keySet();
    }

    @Override
    public TableColumnInfo validateTable( Class<? extends ModelMarker> clazz, OsSchemaInfo schemaInfo ) {
        // An unregistered class fails in getMediator before any mediator is asked.
        return getMediator( clazz ).validateTable( clazz, schemaInfo );
    }

    @Override
    public String resolveTableName( Class<? extends ModelMarker> clazz ) {
        // Delegates to getTableName, the same call the constructor used to fill classesByName.
        return getMediator( clazz ).getTableName( clazz );
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public <E extends ModelMarker> E createDetachedCopy( E realmObject, int maxDepth, Map<ModelMarker, RealmDateContentModelRealmProxyInterface.CacheData<ModelMarker>> cache ) {
        // A runtime class may be a generated subclass, so Util.getOriginalModelClass maps it back
        // to the model class registered in the constructor before the lookup.
        return (E) getMediator( (Class<ModelMarker>) (Class<?>) Util.getOriginalModelClass(
                realmObject.getClass() ) ).createDetachedCopy( realmObject, maxDepth, cache );
    }

    @Override
    public <E extends ModelMarker> E createFromJson( Class<E> clazz, Object json, JsonStream reader, TableColumnInfo columnInfo, boolean update, List<String> excludeFields ) {
        return getMediator( clazz ).createFromJson( clazz, json, reader, columnInfo, update, excludeFields );
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public <E extends ModelMarker> void updateWithSource( RealmInstance realm, E realmObject, E source, Map<ModelMarker, RealmDateContentModelRealmProxyInterface> cache, Set<UpdatePolicy> updatePolicies ) {
        // Routing uses the class of source, not that of realmObject.
        getMediator( (Class<E>) Util.getOriginalModelClass( source.getClass() ) )
                .updateWithSource( realm, realmObject, source, cache, updatePolicies );
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public <E extends ModelMarker> E copyOrUpdate( RealmInstance realm, E object, boolean update, Map<ModelMarker, RealmDateContentModelRealmProxyInterface> cache, Set<UpdatePolicy> updatePolicies ) {
        // The class is normalised the same way as in createDetachedCopy, so a proxy instance still
        // finds its mediator.
        Class<?> objectClass = Util.getOriginalModelClass( object.getClass() );
        return getMediator( (Class<E>) objectClass )
                .copyOrUpdate( realm, object, update, cache, updatePolicies );
    }

    @SuppressWarnings( "unchecked" )
    @Override
    public <T extends ModelMarker> Class<T> getClassForName( String className ) {
        // A name that was never registered yields null here, and RealmException is raised for it.
        Class<T> originalClass = (Class<T>) classesByName.get( className );
        if ( originalClass == null ) {
            throw new RealmException( className + " is not part of the schema for this Realm" );
        }
        // This lookup cannot fail once the name check has passed, because the constructor stores a
        // class in both maps together. The original name is passed on so the owning mediator
        // resolves it.
        return (Class<T>) getMediator( originalClass ).resolveClassForName( className );
    }

    @Override
    public <E extends ModelMarker> boolean hasTable( Class<E> clazz ) {
        // Only the lookup key is normalised; the mediator still receives the clazz argument
        // unchanged.
        return getMediator( Util.getOriginalModelClass( clazz ) ).hasTable( clazz );
    }

    @Override
    public boolean isEmbedded( Class<? extends ModelMarker> clazz ) {
        return getMediator( clazz ).isEmbeddedType( clazz );
    }

    /**
     * Every delegating method relies on this lookup, so registration happens only in the
     * constructor.
     */
    public final ProxyMediator getMediator( Class<? extends ModelMarker> clazz ) {
        ProxyMediator mediator = mediatorsByClass.get( clazz );
        if ( mediator == null ) {
            throw new RealmException( clazz.getSimpleName() + " is not part of the schema for this Realm" );
        } else {
            return mediator;
        }
    }

    @Override
    public boolean isSchemaValid() {
        for ( Map.Entry<Class<? extends ModelMarker>, ProxyMediator> entry
                : mediatorsByClass.entrySet() ) {
            // Returns false at the first invalid mediator. With no mediators the loop is empty and
            // the result is true.
            if ( !entry.getValue().isSchemaValid() ) {
                return false;
            }
        }
        return true;
    }
}
