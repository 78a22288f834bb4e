/*
 * Callback run after the share button has called ShareHelper.share.
 */
package com.calvotro.daysmatter.ui.views;

/**
 * 分享事件
 */
public interface ButtonTextPreference$OnShareClicked {
    void onShare();
}
