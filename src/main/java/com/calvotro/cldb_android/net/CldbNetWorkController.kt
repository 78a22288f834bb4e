/*
 * Builds the HTTP stack for sync calls and runs those calls. The constructor puts together an
 * OkHttp client with a header-setting interceptor, adds body logging in debug mode, and creates a
 * Retrofit service. That service's base URL comes from PrivacyChecker, or from baseSyncUrl when
 * that fails. Both request and refreshUserStatus go through dealWithRequest, which turns every
 * exception into null, except that an HTTP 304 returns the data carried by the error. HTTP errors
 * are also sent to handleErrorStatusCode, which passes them to a script that the subclass looks
 * up.
 */
package com.calvotro.cldb_android.net

import android.content.Context
import com.prilelin.cldp.ExternalValue
import com.calvotro.cldb_android.NetWorkController
import com.calvotro.cldb_android.utils.CLLogHelper
import com.calvotro.clover_cloud.cloudpage.utils.CldpExts
import com.calvotro.clover_cloud.models.CSSyncResponseModel
import com.calvotro.clover_cloud.models.message.CSMessageUserState
import com.calvotro.daysmatter.CloudInterceptor
import com.calvotro.clover_cloud.net.CSCloudNetController
import com.calvotro.daysmatter.network.CloudNetController
import com.calvotro.daysmatter.DecodeConverter
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.HttpException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.MediaType
import com.calvotro.daysmatter.PrivacyChecker
import okhttp3.RequestBody
import retrofit2.Retrofit
import com.calvotro.daysmatter.SyncV3Service
import com.google.gson.Gson
import java.util.concurrent.TimeUnit

/**
 * 网络请求管理器
 **/
abstract class CldbNetWorkController(context: Context,
                                     val cloudNetController: CloudNetController,
                                     val interceptor: Interceptor? = null,
                                     var isDebug: Boolean): NetWorkController {

    private val TAG = "CldbNetWorkController"

    /**
     * Task type codes passed to dealWithRequest and forwarded as "type" to the error script: 0 for
     * request, 1 for refreshUserStatus.
     */
    val CLSyncSessionTaskTypeCommits        = 0
    val CLSyncSessionTaskTypeStatus         = 1

    //抽象字段
    abstract val headerSyncV: String
    /**
     * The init block reads these abstract members, so they are evaluated while the base class is
     * still being constructed.
     */
    abstract val headerSyncDocV: String?
    abstract val syncDecodeKey: String
    abstract val baseSyncUrl: String
    abstract val versionName: String

    abstract fun evaluateScript(sources:ExternalValue,extension1:ExternalValue, extension2:ExternalValue)
    abstract fun getStoreValue(key:String): ExternalValue?
    abstract fun getCustomHeader(context: Context): Map<String, String>?
    abstract fun getAppName(): String?

    val syncRetrofit: Retrofit
    val syncV3Service: SyncV3Service

    init {
        // A caller-supplied interceptor is used as is; only when none is given is a
        // CloudInterceptor created, with a listener that forwards each received user state to
        // cloudNetController.
        var interceptorTemp = interceptor
        if (interceptorTemp == null){
            interceptorTemp = CloudInterceptor(context, versionName, cloudNetController, true)
            interceptorTemp.messageClickJump = object : CSCloudNetController.OnMessageUserStateListener {
                override fun onReceived(messageUserState: CSMessageUserState)  {
                    CLLogHelper.debugLog(TAG){
                        val needCheckDoubleAuthPolicy = messageUserState.isNeedCheckDoubleAuthPolicy
                        val failText = messageUserState.failText

                        "onMessageUserStateListener onReceived messageUserState:$messageUserState mNeedCheckDoubleAuthPolicy:" +
                                "$needCheckDoubleAuthPolicy mFailText:$failText"
                    }
                    cloudNetController.onMessageUserState(messageUserState)
                }
            }
        }

        // Sync headers are set only on a CloudInterceptor, so a supplied interceptor of another
        // type gets none.
        if(interceptorTemp is CloudInterceptor){
            val headers = linkedMapOf("CL-Sync-V" to headerSyncV)
            headerSyncDocV?.let {
                headers["CL-Sync-Doc-V"] = it
            }

            getCustomHeader(context)?.let {
                CLLogHelper.debugLog(TAG) {
                    "getCustomHeader: $it"
                }
                // Custom headers go in last, so a custom key named CL-Sync-V or CL-Sync-Doc-V
                // replaces the value set above.
                headers.putAll(it)
            }
            interceptorTemp.headers = headers
            interceptorTemp.isEnabled = true
        }

        //初始化okHttpClient
        val clientBuilder = OkHttpClient.Builder()
        // With retries off, a connection failure reaches dealWithRequest as an exception and is
        // not retried by OkHttp.
        clientBuilder.retryOnConnectionFailure(false)
        clientBuilder.addInterceptor(interceptorTemp)
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS) // 连接超时
        clientBuilder.readTimeout(30, TimeUnit.SECONDS)

        // BODY level logs full request and response bodies, so it is added only in debug mode.
        if (isDebug) {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            clientBuilder.addInterceptor(httpLoggingInterceptor)
        }

        val httpClient = clientBuilder.build()
        val retrofitBuidler = Retrofit.Builder()

        //优先使用配置的同步地址，出错时回退到默认地址
        val url = try {
            val appContext = CloudNetController.appContext
            // PrivacyChecker is initialized once, on first construction, before syncUrl is read.
            if (!PrivacyChecker.isInitialized) {
                PrivacyChecker.init(appContext)
            }
            // A null syncUrl falls back to baseSyncUrl. A malformed one makes HttpUrl.get throw,
            // and the catch retries with baseSyncUrl; if that is malformed too, construction
            // fails.
            HttpUrl.get(PrivacyChecker.syncUrl ?: baseSyncUrl)
        } catch (e: Exception) {
            CLLogHelper.debugLog(TAG, "baseUrl error ", e)
            HttpUrl.get(baseSyncUrl)
        }

        //设置解密转换器
        retrofitBuidler.addConverterFactory(DecodeConverter(syncDecodeKey))
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .client(httpClient)
            .baseUrl(url)
        // DecodeConverter is registered before Gson, so Retrofit offers it each type first and
        // uses Gson only for types it declines.
        syncRetrofit = retrofitBuidler.build()
        syncV3Service = syncRetrofit.create(SyncV3Service::class.java)
    }

    override suspend fun request(params: String): String? {
        val body = RequestBody.create(MediaType.parse("application/json"), params)
        // In debug mode a "raw" to "1" entry is passed with the call; otherwise the map is empty.
        val mutableListOf = if(isDebug) linkedMapOf("raw" to "1") else linkedMapOf()
        return dealWithRequest(CLSyncSessionTaskTypeCommits) {
            syncV3Service.postRequest(body, mapOf(), mutableListOf)
        }
    }

    /**
     * Returns the block's result, or null on any exception. For example, an HTTP 500 calls
     * handleErrorStatusCode(500, type, message, appName) and returns null, while a 304 returns the
     * response body from the exception, cast to T. The handler runs only when getAppName is
     * non-null.
     */
    suspend fun<T> dealWithRequest(type: Int, block: suspend () -> T): T? {
        return try {
            block.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            CLLogHelper.debugLog(TAG,"request error: ${e.message}", e)
            if (e is HttpException) {
                val statusCode = e.code()
                val data = if (statusCode == 304) {
                    e.response()?.body() as T?
                } else null
                getAppName()?.let {
                    handleErrorStatusCode(statusCode, type, e.message, it)
                }
                data
            } else {
                // Ignore exception
                null
            }
        }
    }

    fun handleErrorStatusCode(statusCode:Int,type: Int,message: String? ,appName: String) {
        CLLogHelper.debugLog(TAG){
            "handleErrorStatusCode statusCode:$statusCode type:$type message:$message"
        }
        // With appName "x", the key is "x_sync_data_response_error_handler". If no value is stored
        // under it, the error is only logged.
        val store = getStoreValue("${appName}_sync_data_response_error_handler")
        if(store == null) return
        val extend = mutableMapOf<String,Any?>(
            "type" to type,
            "status_code" to statusCode
        )
        if(message != null){
            extend["message"] = message
        }
        // The message is included only when it is non-null. If the map cannot be converted, the
        // script is not run; otherwise it gets the stored value, the map and an empty third
        // argument.
        CldpExts.generateExternalValue(extend)?.also {
            evaluateScript(store,it,CldpExts.generateEmptyExternalValue())
        }
    }

    suspend fun refreshUserStatus(): CSSyncResponseModel? {
        val mutableListOf = if(isDebug) linkedMapOf("raw" to "1") else linkedMapOf()
        // Uses status type 1, so the error script can tell a failed status refresh from a failed
        // commit.
        return dealWithRequest(CLSyncSessionTaskTypeStatus) {
            syncV3Service.getUserStatus(mapOf(), mutableListOf)
        }
    }
}
