/*
 * Entry activity that leaves its handling to BaseWxEntryActivity, adds window setup after
 * creation, and answers isAppStarted from AppApplication.appStarted.
 */
package com.calvotro.daysmatter.wxapi

import android.os.Bundle

import com.calvotro.daysmatter.BaseWxEntryActivity
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.ui.application.AppApplication

class WXPayEntryActivity : BaseWxEntryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.initWindow(this, null)
    }

    override fun isAppStarted(): Boolean {
        return AppApplication.appStarted
    }
}
