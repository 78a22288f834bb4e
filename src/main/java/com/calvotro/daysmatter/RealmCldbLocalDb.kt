package com.calvotro.daysmatter

import com.calvotro.cldb_android.LocalDbController
import com.calvotro.cldb_android.LocalRelation
import com.calvotro.cldb_android.model.ClDataModel
import com.calvotro.cldb_android.model.getClFieldName
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field

/**
 * The app's local store for the new sync: the Realm models of the default module that are marked
 * @ClDataModel, found by their schema name (customName, else the class name) and by the field that
 * holds their identifier (ClField "identifier", else "id", else the primary key).
 */
class RealmCldbLocalDb : LocalDbController {

    private val modelClasses: List<Class<*>>
        get() = RealmInstance.MODEL_CLASSES.mapNotNull { RealmInstance.modelClass(it) }
            .filter { it.isAnnotationPresent(ClDataModel::class.java) }

    private fun schemaName(clazz: Class<*>): String =
        clazz.getAnnotation(ClDataModel::class.java)?.customName?.takeIf { it.isNotEmpty() } ?: clazz.simpleName

    private fun idField(clazz: Class<*>): Field? =
        clazz.declaredFields.firstOrNull { it.getClFieldName() == "identifier" }
            ?: clazz.declaredFields.firstOrNull { it.name == "id" }
            ?: clazz.declaredFields.firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

    private fun <T> withRealm(block: (Realm) -> T): T {
        val realm = RealmInstance.getDefaultInstance()
        try {
            return block(realm)
        } finally {
            realm.close()
        }
    }

    private fun find(realm: RealmInstance, clazz: Class<*>, id: String): List<Any> {
        val field = idField(clazz) ?: return emptyList()
        @Suppress("UNCHECKED_CAST")
        return RealmQuery(realm, clazz as Class<Any>).equalTo(field.name, id).findAll().toList()
    }

    override suspend fun findModelByName(modelName: String, modelId: String): Any? {
        val clazz = modelClasses.firstOrNull { schemaName(it) == modelName } ?: return null
        return withRealm { realm -> find(realm, clazz, modelId).firstOrNull()?.let { realm.copyFromRealm(it) } }
    }

    override suspend fun saveModel(models: MutableMap<Any, Boolean>) = saveModelInTransaction(models)

    override suspend fun findModel(model: Any?): Any? {
        val id = model?.let { idField(it.javaClass) }?.let { getModelField(model, it) } ?: return null
        return findModelByName(schemaName(model.javaClass), id.toString())
    }

    /** The app keeps no cldb relations between its Realm models. */
    override suspend fun saveRelation(modelAList: List<LocalRelation>): List<String> = emptyList()

    override suspend fun deleteAllLocalData(afterDeleteUser: Boolean, keepMainUser: Boolean) = withRealm { realm ->
        realm.executeTransaction { r -> modelClasses.forEach { @Suppress("UNCHECKED_CAST") RealmQuery(r, it as Class<Any>).findAll().deleteAllFromRealm() } }
    }

    override suspend fun runInTransaction(block: suspend () -> Unit) = block()

    /** A saved model replaces the stored one with the same identifier; a deleted one removes it. */
    override suspend fun saveModelInTransaction(models: MutableMap<Any, Boolean>) = withRealm { realm ->
        realm.executeTransaction { r ->
            models.forEach { (model, deleted) ->
                val idField = idField(model.javaClass)
                val id = idField?.let { getModelField(model, it) }?.toString()
                // a saved model keyed by its primary key is replaced in place, so other threads never miss it
                if (id != null && (deleted || !idField.isAnnotationPresent(PrimaryKey::class.java))) {
                    find(r, model.javaClass, id).forEach { r.deleteObject(it) }
                }
                if (!deleted) r.insertOrUpdate(model)
            }
        }
    }

    override suspend fun saveRelationInTransaction(models: List<LocalRelation>): List<String> = saveRelation(models)

    override fun generateLocalModelByName(modelName: String): Any? =
        modelClasses.firstOrNull { schemaName(it) == modelName }?.getDeclaredConstructor()?.newInstance()

    override fun getModelField(it: Any?, field: Field?): Any? = field?.apply { isAccessible = true }?.get(it)

    override fun getModelRealClass(realModel: Any?): Class<*> = realModel!!.javaClass
}
