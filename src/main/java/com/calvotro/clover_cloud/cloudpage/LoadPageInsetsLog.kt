package com.calvotro.clover_cloud.cloudpage

import androidx.core.graphics.Insets

internal class LoadPageInsetsLog(
    private val systemBarsInsets: Insets
) : () -> String {
    override fun invoke(): String {
        // The insets print through Insets' own toString.
        return "loadPageByData doOnApplyWindowInsets systemBarsInsets: $systemBarsInsets"
    }
}
