/*
 * One commit, whose commit_type holds one of the delete, put or patch codes and whose data holds
 * attribute values keyed by aid.
 */
package com.calvotro.cldb_android.model

data class ClCommitEntity(var commit_type: Int, var data: ClDataEntity?, var tid: String? = null,
                          var model_id: String? = null, var model_type: String? = null, var schema_version:String ="1"){

    companion object {
        const val COMMIT_TYPE_DELETE = 0
        const val COMMIT_TYPE_PUT = 1
        const val COMMIT_TYPE_PATCH = 2
    }

    /**
     * Converts the schema's identifier aid to a string, for example 3 to "3", and looks it up;
     * returns null without data.
     */
    fun getIdValueInData(schema: ClModel):Any?{
        val idAid = schema.getIdAid().toString()
        return data?.a?.get(idAid)
    }

}
