/*
 * Holds payment request parameters and an error message, each nullable.
 */
package com.calvotro.clover_cloud.models

class CSWechatParams {
    var req_params: ReqParamsEntity? = null

    var error: String? = null
}
