package com.calvotro.daysmatter

import com.calvotro.clover_cloud.net.CSCloudNetController
import okhttp3.ResponseBody
import retrofit2.Callback

/** The cloud page's sign-in answer: handled as the account's own sign-in (CSCloudNetController.getErrorCallback). */
class SignInCallback(controller: CSCloudNetController) : Callback<ResponseBody> by controller.getErrorCallback()
