/*
 * Builds and sends user-account requests through a supplied UserService: sign-in, sign-up,
 * two-step authorization, profile and image updates, device info, payment marking, inbox and
 * session cookie. Most JSON requests follow one pipeline. A model is serialized with the shared
 * Gson and encoded with a single timestamp by generateEncodedRequestBody. It is paired with
 * headers from generateRequestBodyHeader built from that same timestamp, then sent through
 * enqueueUsersCall. enqueueUsersCall passes each result to the caller first, then hands any
 * non-null body to cloudNetController to cache under an endpoint path. Inbox, inbox-count,
 * read-inbox and session-cookie requests bypass that wrapper, so their responses are not cached
 * here.
 */
package com.calvotro.clover_cloud.net_controller

import android.content.Context
import android.graphics.Bitmap
import com.calvotro.clover_cloud.models.CSDeviceInfoModel
import com.calvotro.clover_cloud.models.CSMarkPaidRequest
import com.calvotro.clover_cloud.models.CSSessionEntity
import com.calvotro.daysmatter.Call
import com.calvotro.daysmatter.Callback
import com.calvotro.daysmatter.CloudNetController
import com.calvotro.daysmatter.CryptoUtils
import com.calvotro.daysmatter.DeviceUtils
import com.calvotro.daysmatter.InboxResponse
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.MediaType
import com.calvotro.daysmatter.RequestBody
import com.calvotro.daysmatter.Response
import com.calvotro.daysmatter.UserService
import com.calvotro.daysmatter.UserSession
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.HashMap

object CSUserController {
    private const val TAG = "CSUserController"
    /**
     * Shared serializer for every request model; requestSessionCookie creates its own local
     * instance instead.
     */
    val gson = Gson()
    /**
     * Optional cache sink for responses. While it is null, results still reach callers but nothing
     * is cached, so it must be set before requests whose responses should be stored.
     */
    var cloudNetController: CloudNetController? = null

    /**
     * 二次授权
     */
    @JvmStatic
    fun doubleCheckUserAuth(userService: UserService, callback: Callback<String>, username: String, passWord:
    String, deviceInfo: CSDeviceInfoModel) {

        val bodyModel = BodyModel(UserModel(username, null, null, passWord), deviceInfo)
        val jsonStr = gson.toJson(bodyModel)
        Logger.log(TAG) { "doubleCheckUserAuth" }
        // One timestamp feeds both the body encoding and the IC-Post-At header, so both carry the
        // same value; reading the clock twice could make them differ.
        val nowTime = UserSession.timestamp(System.currentTimeMillis())
        val body = generateEncodedRequestBody(jsonStr, nowTime)
        val headerMap = generateRequestBodyHeader(nowTime)
        // No extra query or form fields are sent for this request, so an empty map is passed.
        val call = userService.doubleAuthenticate(body, headerMap, HashMap<String, String>())
        enqueueUsersCall(call, "users/double_authenticate", callback)
    }

    /**
     * 是否开启二次校验
     */
    @JvmStatic
    fun getUserAuthPolicy(userService: UserService, callback: Callback<String>, username: String, deviceInfo: CSDeviceInfoModel) {

        // Only the username is filled in here; the policy check sends no password.
        val bodyModel = BodyModel(UserModel(username), deviceInfo)
        val jsonStr = gson.toJson(bodyModel)
        Logger.log(TAG) { "getUserAuthPolicy jsonString:" + jsonStr }
        val nowTime = UserSession.timestamp(System.currentTimeMillis())
        val body = generateEncodedRequestBody(jsonStr, nowTime)
        val headerMap = generateRequestBodyHeader(nowTime)
        val call = userService.doubleAuthenticatePolicy(body, headerMap, HashMap<String, String>())
        enqueueUsersCall(call, "users/double_authenticate_policy", callback)
    }

    /**
     * 确认验证码
     * @param code 验证码
     * @param raw 是否返回未格式化的数据 默认不
     */
    @JvmStatic
    fun confirmWithCode(userService: UserService, callback: Callback<String>, code: String, raw: Boolean = false) {
        val confirmBodyModel = ConfirmBodyModel(code)
        val jsonStr = gson.toJson(confirmBodyModel)
        Logger.log(TAG) { "confirmWithUser jsonString:" + jsonStr }
        val nowTime = UserSession.timestamp(System.currentTimeMillis())
        val body = generateEncodedRequestBody(jsonStr, nowTime)
        val headerMap = generateRequestBodyHeader(nowTime)
        // With raw=true the request gains the field raw=1; otherwise an empty map is sent.
        val filedMap = if (raw) hashMapOf("raw" to "1") else HashMap<String, String>()
        val call = userService.confirmCode(body, headerMap, filedMap)
        enqueueUsersCall(call, "users/confirm_code", callback)
    }

    /**
     * Wraps an enqueue so the caller sees every outcome, and successful bodies are also cached
     * under path. Failures are only forwarded and never cached. needPassToLocal defaults to true,
     * and every call in this object keeps that default.
     */
    private fun enqueueUsersCall(call: Call<String>, path: String, callback: Callback<String>, needPassToLocal: Boolean = true) {
        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<String>,
                                    response: Response<String>) {
                Logger.log(TAG) { "enqueueUsersCall CallBack: " + callback }
                // The caller is notified before caching, so inside its onResponse the cache does
                // not yet hold this body.
                callback.onResponse(call, response)
                val responseStr = response.body()
                Logger.log(TAG) { "enqueueUsersCall path222：" + path + " responseString：" + responseStr }
                // A null body, for example an empty response, skips caching; the caller has still
                // been notified above.
                responseStr?.let {
                    if (needPassToLocal) {
                        cloudNetController?.cacheResponse(it, path)
                    }
                }
            }
        })

    }

    /**
     * 登出
     * @param auth_token 当前登录的 auth_token
     * @param raw 额外的请求参数
     */
    @JvmStatic
    fun signOutWithToken(userService: UserService, callback: Callback<String>, auth_token: String?, raw: Map<String, String>?) {
        // With a null token no request is made and the callback is never invoked.
        auth_token?.let {
            val filedMap = hashMapOf("auth_token" to it)
            if (raw != null) {
                // raw entries are added after auth_token, so a raw key named auth_token replaces
                // the token.
                filedMap.putAll(raw)
            }
            val call = userService.signOut(filedMap)
            enqueueUsersCall(call, "users/sign_out", callback)
        }
    }

    /**
     * 登陆接口
     * @param username 用户名
     * @param password 密码
     */
    @JvmStatic
    fun signInWithName(userService: UserService, callback: Callback<String>,
                       username: String?, password: String?, deviceInfo: CSDeviceInfoModel) {
        // If either username or password is null, nothing is sent and the callback never fires.
        username?.let { un ->
            password?.let { pw ->
                val bodyModel = BodyModel(UserModel(un, null, null, pw), deviceInfo)
                val jsonStr = gson.toJson(bodyModel)
                Logger.log(TAG) { "signInWithName" }
                val nowTime = UserSession.timestamp(System.currentTimeMillis())
                val body = generateEncodedRequestBody(jsonStr, nowTime)
                val headerMap = generateRequestBodyHeader(nowTime)
                val call = userService.signIn(body, headerMap, HashMap<String, String>())
                enqueueUsersCall(call, "users/sign_in", callback)
            }
        }
    }

    /**
     * 注册 sign up
     * @param name 名字
     * @param password 密码
     * @param email 邮箱
     * @param newsletter 是否接收订阅邮件
     * @param raw 是否返回未格式化的数据 默认不
     */
    @JvmStatic
    fun signUpWithName(userService: UserService, callback: Callback<String>,
                       name: String?, email: String?, password: String?, deviceInfo: CSDeviceInfoModel,
                       newsletter: Boolean, raw: Boolean = false) {
        name?.let { n ->
            email?.let { e ->
                password?.let { pw ->
                    val bodyModel = BodyModel(UserModel(null, e, n, pw, pw), deviceInfo, newsletter = newsletter)
                    val jsonStr = gson.toJson(bodyModel)
                    Logger.log(TAG) { "signUpWithName" }
                    val nowTime = UserSession.timestamp(System.currentTimeMillis())
                    val body = generateEncodedRequestBody(jsonStr, nowTime)
                    val headerMap = generateRequestBodyHeader(nowTime)
                    val filedMap = if (raw) hashMapOf("raw" to "1") else HashMap<String, String>()
                    val call = userService.signUp(body, headerMap, filedMap)
                    // Sign-up, updateUser and both image uploads all cache under the same path
                    // users, so each overwrites the others' cached entry.
                    enqueueUsersCall(call, "users", callback)
                }
            }
        }
    }

    /**
     * 更新用户昵称 简介 位置
     * @param nickname 昵称
     * @param bio 简介
     * @param location 位置
     * @param raw 是否返回未格式化的数据 默认不
     */
    @JvmStatic
    fun updateUser(userService: UserService, callback: Callback<String>,
                   nickname: String,
                   bio: String, location: String, deviceInfo: CSDeviceInfoModel, raw: Boolean = false) {
        val filedMap = if (raw) hashMapOf("raw" to "1") else HashMap<String, String>()
        val userInfo = UserInfoModel(bio, location)
        // Only nickname and userInfo are set; the other UserModel fields take their defaults.
        var userModel = UserModel(nickname = nickname, userInfo = userInfo)
        val bodyModel = BodyModel(userModel, deviceInfo)
        val jsonStr = gson.toJson(bodyModel)
        Logger.log(TAG) { "updateUser jsonString:" + jsonStr }
        val nowTime = UserSession.timestamp(System.currentTimeMillis())
        val body = generateEncodedRequestBody(jsonStr, nowTime)
        val headerMap = generateRequestBodyHeader(nowTime)
        val call = userService.updateUser(body, headerMap, filedMap)
        enqueueUsersCall(call, "users", callback)
    }

    /**
     * 更新用户头像
     * @param icon 头像的bitmap
     */
    @JvmStatic
    fun updateAvatar(userService: UserService, callback: Callback<String>, icon: Bitmap?) {
        // The embedded quotes are arranged so that, once this key is placed inside a quoted
        // form-data name, it closes the name and adds a filename attribute.
        val fileName = "user[avatar]\"; filename=\"avatar.jpg"
        uploadUserImage(userService, callback, fileName, icon)
    }

    /**
     * 更新用户封面
     * @param icon 封面的bitmap
     */
    @JvmStatic
    fun updateCover(userService: UserService, callback: Callback<String>, icon: Bitmap?) {
        val fileName = "user[cover]\"; filename=\"cover.jpg"
        uploadUserImage(userService, callback, fileName, icon)
    }

    @JvmStatic
    fun uploadUserImage(userService: UserService, callback: Callback<String>, fileName: String?, icon: Bitmap?) {
        // A null part name or a null bitmap sends nothing and leaves the callback uninvoked.
        fileName?.let {
            icon?.let {
                val stream = ByteArrayOutputStream()
                // PNG is lossless, so the quality argument 0 does not degrade the image.
                icon.compress(Bitmap.CompressFormat.PNG, 0, stream)
                val iconBytes = stream.toByteArray()
                val iconRequestBody =
                        RequestBody.create(MediaType.parse("multipart/form-data"), iconBytes)
                val fileRequest = hashMapOf(fileName to iconRequestBody)
                val call = userService.uploadImage(fileRequest)
                enqueueUsersCall(call, "users", callback)
            }
        }
    }

    /**
     * 获取当前登录用户
     */
    @JvmStatic
    fun refreshUser(userService: UserService, callback: Callback<String>) {
        val call = userService.currentUser()
        enqueueUsersCall(call, "users/current", callback)
    }

    /**
     * 发送设备信息到服务器
     */
    @JvmStatic
    fun putDevicesInfo(userService: UserService, context: Context, callback: Callback<String>, filedMap: Map<String, String>?) {
        // A null field map is replaced by an empty one so the request always has a map.
        val rawFiledMap = filedMap ?: HashMap<String, String>()
        val uuid = DeviceUtils.getDeviceId(context)
        val call = userService.putDevices(uuid, rawFiledMap, HashMap<String, String>())
        // The cache path includes the device id, so each device's response is cached separately.
        enqueueUsersCall(call, "users/devices/$uuid", callback)
    }

    /**
     * 标记已支付
     */
    @JvmStatic
    fun markPaid(userService: UserService, callback: Callback<String>, bundleId: String?, productId: String?, orderId: String?, filedMap: Map<String, String>?) {
        val rawFiledMap = filedMap ?: HashMap<String, String>()
        // bundleId, productId and orderId are passed through even when null.
        val bodyModel = CSMarkPaidRequest(bundleId, productId, orderId)
        val jsonStr = gson.toJson(bodyModel)
        Logger.log(TAG) { "markPaid jsonString:" + jsonStr + " productId:" + productId + " packageName:" + bundleId }
        val nowTime = UserSession.timestamp(System.currentTimeMillis())
        val body = generateEncodedRequestBody(jsonStr, nowTime)
        val headerMap = generateRequestBodyHeader(nowTime)
        val call = userService.markPaid(body, headerMap, rawFiledMap)
        enqueueUsersCall(call, "users/mark_paid", callback)
    }

    /**
     * 获取收件列表
     * @param raw 是否返回未格式化的数据 默认不
     */
    @JvmStatic
    fun requestInbox(userService: UserService, callback: Callback<String>?, raw: Boolean = false) {
        val filedMap = HashMap<String, String>()
        if (raw) {
            filedMap["raw"] = "1"
        }
        // The caller's callback, possibly null, is handed straight to enqueue, so the result is
        // not cached.
        userService.inbox(HashMap(), filedMap).enqueue(callback)
    }

    /**
     * 获取收件数量
     */
    fun requestInboxCount(userService: UserService, callback: Callback<InboxResponse>?) {
        // Without @JvmStatic, Java callers reach this through the object's INSTANCE.
        userService.inboxCount().enqueue(callback)
    }

    /**
     * 标为已读
     */
    @JvmStatic
    fun requestInboxReaded(userService: UserService, token: String, callback: Callback<InboxResponse>?) {
        userService.readInbox(token).enqueue(callback)
    }

    /**
     * 获取会话 cookie
     */
    @JvmStatic
    fun requestSessionCookie(userService: UserService, callback: OnSessionResponseListener, token: String?, filedMap: Map<String, String>?) {
        // The token is passed through as given, including null.
        userService.sessionCookie(token).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
            }

            // The listener only hears about successful parses. Transport failures, null bodies,
            // null parse results and the caught exceptions all end without calling onSessionLoad.
            override fun onResponse(call: Call<String>, response: Response<String>) {
                val gson = Gson()
                try {
                    // 获取string 格式
                    val jsonStr = response.body()
                    jsonStr?.apply {
                        val sessionEntity = gson.fromJson<CSSessionEntity>(jsonStr, CSSessionEntity::class.java)
                        sessionEntity?.apply {
                            // The cookie string is formed as _clean_session= followed by
                            // m_session, and the entity's domain is passed alongside it.
                            callback.onSessionLoad("_clean_session=" + sessionEntity.m_session, sessionEntity.domain)
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 按时间戳编码请求体
     */
    fun generateEncodedRequestBody(jsonString: String, nowTime: Long): RequestBody? {
        // The timestamp passed in must be the same one sent in the IC-Post-At header.
        val byteArray = CryptoUtils.encode(nowTime, jsonString, "icty")
        // If encoding yields null, the function returns null and callers pass that null body on to
        // the service.
        byteArray?.apply {
            val mediaType = MediaType.parse("application/json")
            return RequestBody.create(mediaType, byteArray)
        }
        return null
    }

    fun generateRequestBodyHeader(nowTime: Long): Map<String, String> {
        // The timestamp is sent as its decimal string, and each request asks for the connection to
        // be closed afterwards.
        return mapOf("IC-Post-At" to nowTime.toString(), "IC-Post-Z" to "1", "Connection" to "close")
    }

    /**
     * Receives the assembled session cookie and its domain from requestSessionCookie.
     */
    interface OnSessionResponseListener {
        fun onSessionLoad(cookie: String, domain: String)
    }
}
