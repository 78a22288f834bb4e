/*
 * Enumerates share targets, with UNKNOWN as the first constant.
 */
package com.prilelin.cldp

enum class ShareTo {
    UNKNOWN,WEIBO,WE_CHAT,MOMENTS,EMAIL,MESSAGE;
}
