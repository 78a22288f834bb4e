package com.calvotro.clover_cloud.cloudpage.net

import retrofit2.Call as ab0
import retrofit2.http.GET as ag2
import retrofit2.http.QueryMap as e94
import okhttp3.ResponseBody as se4
import retrofit2.http.Path as u24

interface CSCloudPageCommonService {
    /**
     * url fills the {custom} placeholder, so callers supply the whole path; headers default empty.
     */
    @ag2("{custom}")
    fun requestUrl(
        @u24(value = "custom", encoded = true) url: String,
        @e94 headers: Map<String, String> = emptyMap()
    ): ab0<se4>
}
