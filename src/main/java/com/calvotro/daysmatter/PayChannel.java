/*
 * Payment channels; PayResultHandler switches on the ordinal, so GOOGLE_PLAY is 0 and ALIPAY is 1.
 */
package com.calvotro.daysmatter;

public enum PayChannel {
   GOOGLE_PLAY,
   ALIPAY;
}
