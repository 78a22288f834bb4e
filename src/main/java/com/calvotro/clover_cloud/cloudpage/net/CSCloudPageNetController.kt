/*
 * Builds one OkHttp client and a Retrofit service over it, both sending through the same header
 * interceptor and an in-memory per-host cookie store. doRequest sends raw requests against the
 * base URL: for GET and HEAD it flattens the JSON body into query parameters, and for other
 * methods it sends the body as JSON. requestGetPath and requestGetPathString go through the
 * Retrofit service instead. All results come back as unsigned bytes or a string. Setting
 * currentSlotId writes into the interceptor's header map, which both request paths use because
 * both run through okHttpClient.
 */
package com.calvotro.clover_cloud.cloudpage.net

import android.content.Context
import android.util.Log
import com.prilelin.cldp.ExternalValue
import com.calvotro.clover_cloud.cloudpage.utils.stringValue
import retrofit2.Response
import com.calvotro.daysmatter.network.CloudNetController
import okhttp3.Cookie
import okhttp3.CookieJar
import com.calvotro.daysmatter.CommonInterceptor
import okhttp3.ResponseBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.HttpUrl
import okhttp3.logging.HttpLoggingInterceptor
import com.calvotro.daysmatter.Logger
import okhttp3.MediaType
import com.calvotro.daysmatter.PrivacyChecker
import okhttp3.RequestBody
import com.calvotro.daysmatter.ResponseDecoder
import retrofit2.Retrofit
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit

@Suppress("MemberVisibilityCanBePrivate", "BlockingMethodInNonBlockingContext")
class CSCloudPageNetController(
    context: Context,
    val cloudNetController: CloudNetController,
    val devEnvironment: Boolean = false,
    baseUrl: String = run {
        /**
         * This runs only when the caller omits baseUrl: prepare() is called first, and the
         * production URL is used even when devEnvironment is true.
         */
        cloudNetController.prepare()
        DEFAULT_BASE_URL
    },
    val definitionVersion: String? = null,
    val needLog: Boolean = true,
    interceptorFlag: Boolean = false
) {

    companion object {
        const val DEFAULT_BASE_URL = "https://sync.cloudpage.example/api/v2/"
        const val DEFAULT_BASE_URL_DEV = "https://dev.cloudpage.example/api/v2/"
        /**
         * PrivacyChecker is initialized on first use; its configured URL wins, and the dev or
         * production default is used only when it returns null.
         */
        fun getCloudPageBaseUrl(context: Context, devMode: Boolean = false): String {
            if (!PrivacyChecker.isInitialized) {
                PrivacyChecker.init(context)
            }
            return PrivacyChecker.getCloudPageBaseUrl()
                ?: getDefaultCloudPageBaseUrl(devMode)
        }
        fun getDefaultCloudPageBaseUrl(devMode: Boolean = false): String =
            if (devMode) DEFAULT_BASE_URL_DEV else DEFAULT_BASE_URL
    }

    private val TAG = "CloudPageNetController"
    val baseHttpUrl: HttpUrl
    val interceptor: CommonInterceptor
    val okHttpClient: OkHttpClient
    private val commonService: CSCloudPageCommonService

    init {
        // HttpUrl.get throws on a string it cannot parse, so an unparseable baseUrl fails
        // construction here.
        val builder = HttpUrl.get(baseUrl).newBuilder()
        baseHttpUrl = builder.build()
        interceptor = CommonInterceptor(
            context, "DMTR-3.6.61", cloudNetController, interceptorFlag
        )
        interceptor.debug = true
        interceptor.headers = mutableMapOf<String, String?>(
            "IC-Cloud-V" to "2",
            "IC-App-V" to "DMTR-3.6.61"
        )
        // Application interceptors run in the order added, so the logging interceptor added below
        // sees headers already set by CommonInterceptor.
        OkHttpClient.Builder().apply {
            retryOnConnectionFailure(false)
            addInterceptor(interceptor)
            connectTimeout(20, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            cookieJar(object : CookieJar {
                // Cookies are keyed by host only, and each response replaces that host's whole
                // list, with no expiry filtering; they live only as long as this client.
                private val cookieStore = HashMap<String, List<Cookie>>()

                @Synchronized
                override fun loadForRequest(url: HttpUrl): List<Cookie> {
                    val cookies = cookieStore[url.url().host]
                    return cookies ?: ArrayList()
                }

                @Synchronized
                override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                    cookieStore[url.url().host] = cookies
                }
            })
            if (needLog) {
                addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            }
        }.let {
            okHttpClient = it.build()
        }
        // fall back to the default base url when the configured one is rejected
        val serviceBuilder = try {
            // Retrofit rejects a base URL whose path does not end in "/", and in that case the
            // default URL for devEnvironment is used instead.
            Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseHttpUrl)
        } catch (e: Exception) {
            Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(getDefaultCloudPageBaseUrl(devEnvironment))
        }
        commonService = serviceBuilder
            .build()
            .create(CSCloudPageCommonService::class.java)
    }

    // A null value is also stored in the header map, under the same key.
    var currentSlotId: String? = null
        set(value) {
            field = value
            interceptor.headers["IC-Storage-Slot"] = value
        }

    // Network failures from execute() are not caught here, so callers get the exception.
    fun doRequest(
        path: String,
        method: String,
        urlParameters: Map<String, String>,
        body: ExternalValue?,
        withCorrectHaze: Boolean = false
    ): List<UByte>? {
        var localPath = path
        // The URL is built by string concatenation, so one leading slash is dropped: ".../api/v2/"
        // plus "/items" gives ".../api/v2/items" rather than "...//items".
        if (localPath.startsWith("/")) {
            localPath = localPath.removeRange(0, 1)
        }
        val upperMethod = method.uppercase()
        val url: String = "$baseHttpUrl$localPath"
        val httpUrlBuilder = HttpUrl.get(url).newBuilder()
        val requestBuild = httpUrlBuilder.build().newBuilder()
        val bodyStr = body?.stringValue()

        // OkHttp forbids a body on GET and HEAD, so the body fields become query parameters. For
        // {"a":1,"b":null,"c":{"d":2}} this gives a=1, a bare b, and c={"d":2}. JSON that is
        // malformed or is not an object contributes nothing.
        val requestBody = if (upperMethod == "GET" || upperMethod == "HEAD") {
            // the JSON body is sent as query parameters
            val jsonMap: MutableMap<String, String?> = bodyStr?.let { json ->
                try {
                    Gson().fromJson(json, JsonElement::class.java)?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()
                        ?.associateTo(LinkedHashMap()) { (k, v) ->
                            k to if (v.isJsonPrimitive) v.asString else if (v.isJsonNull) null else v.toString()
                        }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    if (Logger.isEnabled) {
                        Log.e("GsonHelper", "fromJson error", e)
                    }
                    null
                }
            } ?: LinkedHashMap()
            // Because putAll runs after parsing, urlParameters override body fields that share a
            // key.
            jsonMap.putAll(urlParameters)
            for (entry in jsonMap.entries) {
                requestBuild.addQueryParameter(entry.key, entry.value)
            }
            null
        } else {
            val contentType = MediaType.parse("application/json; charset=utf-8")
            // A null body results in a request sent without a body.
            bodyStr?.let { RequestBody.create(contentType, it) }
        }

        val request: Request = Request.Builder().apply {
            url(requestBuild.build())
            // This asks the server to close the connection after the response rather than keep it
            // alive.
            header("Connection", "close")
            method(upperMethod, requestBody)
        }.build()

        Logger.log(TAG) { "doRequest: $request" }
        val response = okHttpClient.newCall(request).execute()
        var retBody: List<UByte>? = null
        // The body is decoded only when Content-Type contains "clhaze". The ICTY-Time header is
        // the timestamp, and current epoch seconds are used when that header is absent. A
        // non-numeric header throws, and a null decode result leaves retBody null.
        if (withCorrectHaze) {
            response.body()?.bytes()?.let { r ->
                val headers = response.headers()
                val contentType = headers["Content-Type"]
                Logger.log("haze") { "contentType: $contentType" }
                if (contentType?.contains("clhaze") == true) {
                retBody = ResponseDecoder.decode(headers["ICTY-Time"]?.toInt() ?: (System.currentTimeMillis() / 1000).toInt(),
                    "icty", r)?.toUByte()
                } else {
                    retBody = r.toUByte()
                }
            }
        } else {
            retBody = getBodyBytes(response)
        }
        return retBody
    }

    // Retrofit returns a null body for non-2xx responses, so HTTP errors and thrown exceptions
    // both yield null.
    fun requestGetPath(path: String, queryMap: Map<String, String> = emptyMap()): List<UByte>? {
        try {
            val response = commonService.requestUrl(path, queryMap).execute()
            return getBodyBytes(response)
        } catch (e: Exception) {
            e.printStackTrace()
            if (Logger.isEnabled) {
                Log.e(TAG, "requestGetPath error", e)
            }
        }
        return null
    }

    // Returns null on a non-2xx status, since only the success body is returned, and also on any
    // exception.
    fun requestGetPathString(path: String, queryMap: Map<String, String> = emptyMap()): String? {
        try {
            val response = commonService.requestUrl(path, queryMap).execute()
            val body = response.body()
            // the error body is read and discarded
            response.errorBody()?.bytes()
            return body?.string()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun getBodyBytes(response: okhttp3.Response): List<UByte>? {
        return response.body()?.bytes()?.toUByte()
    }

    private fun getBodyBytes(response: Response<ResponseBody>): List<UByte>? {
        return response.body()?.bytes()?.toUByte()
    }

    // Each signed byte is reinterpreted as unsigned, so -1 becomes 255 and 127 stays 127.
    private fun ByteArray.toUByte(): List<UByte> = asList().map { it.toUByte() }
}
