/*
 * Model schema, whose getIdAid looks up the identifier attribute's aid and returns null when
 * attributes lack that name.
 */
package com.calvotro.cldb_android.model

data class ClModel(val name: String, val type: Int, val identifier: String, val tid: String?, val unique_constraints: List<String>, val attributes : Map<String,ClAttribute>, val schema_version: Int){

    fun getIdAid():Int?{
        return attributes[identifier]?.aid
    }

}
