package com.calvotro.daysmatter

import com.calvotro.clover_cloud.presenter.CSCloudPresenter
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gives the sync host's replies as text: a reply sent encoded (its CL-SYNC-Time kept by the
 * interceptor's SaltResponseBody) is decoded with the key, a plain one is read as it is. Other
 * reply types are left to the next converter.
 */
class DecodeConverter(private val decodeKey: String?) : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        if (type != String::class.java) return null
        return Converter<ResponseBody, String> { value ->
            val salt = value.javaClass.declaredFields.firstOrNull { it.name == "delegate" }
                ?.apply { isAccessible = true }?.get(value)
                ?.let { body -> body.javaClass.declaredFields.firstOrNull { it.name == "salt" }?.apply { isAccessible = true }?.get(body) as String? }
            value.use { body ->
                if (salt != null) CSCloudPresenter.decodeData(body.bytes(), salt.toInt(), decodeKey) else body.string()
            }
        }
    }
}
