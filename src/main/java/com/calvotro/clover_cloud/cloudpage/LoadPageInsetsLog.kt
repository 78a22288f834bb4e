package com.calvotro.clover_cloud.cloudpage

import androidx.core.graphics.Insets as mp3

internal class LoadPageInsetsLog(
    private val systemBarsInsets: mp3
) : () -> String {
    override fun invoke(): String {
        // The insets print through mp3's own toString.
        return "loadPageByData doOnApplyWindowInsets systemBarsInsets: $systemBarsInsets"
    }
}
