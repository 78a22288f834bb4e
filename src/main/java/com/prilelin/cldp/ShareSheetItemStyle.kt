/*
 * Lists the five styles a share sheet item can carry.
 */
package com.prilelin.cldp

@OptIn(kotlin.ExperimentalUnsignedTypes::class)
public enum class ShareSheetItemStyle {
    NORMAL,GREEN,RED,CUSTOM,TITLE;
}
