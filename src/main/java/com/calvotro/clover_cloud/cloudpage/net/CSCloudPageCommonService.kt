package com.calvotro.clover_cloud.cloudpage.net

import com.calvotro.daysmatter.ab0
import com.calvotro.daysmatter.ag2
import com.calvotro.daysmatter.e94
import com.calvotro.daysmatter.se4
import com.calvotro.daysmatter.u24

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
