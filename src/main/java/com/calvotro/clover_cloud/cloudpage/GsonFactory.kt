package com.calvotro.clover_cloud.cloudpage

import com.calvotro.daysmatter.BooleanTypeAdapter
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonFactory: FunctionBase<Gson>(0), Function0<Gson> {
    /**
     * Each call builds a new Gson. Boolean::class.java is the primitive boolean class, so
     * BooleanTypeAdapter is keyed to that type and to the boxed Boolean type.
     */
    override fun invoke(): Gson {
        val booleanAdapter = BooleanTypeAdapter()
        return GsonBuilder()
            .registerTypeAdapter(Boolean::class.java, booleanAdapter)
            .registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter).create()
    }
}
