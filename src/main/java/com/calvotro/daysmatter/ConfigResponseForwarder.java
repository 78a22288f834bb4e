/*
 * Adapts ResponseCallback to ServiceContext by passing every argument of each response (the
 * string, the int code, the throwable, the body bytes and the header map) unchanged to
 * fetchConfig.
 */
package com.calvotro.daysmatter;

import java.util.List;
import java.util.Map;

public final class ConfigResponseForwarder implements ResponseCallback {
  public final ServiceContext listener;

  public ConfigResponseForwarder(ServiceContext paramAppMeasurementService) {
    this.listener = paramAppMeasurementService;
  }

  @Override
  public final void onResponse(String paramString, int paramInt, Throwable paramThrowable, byte[] paramArrayOfByte, Map<String, List<String>> paramMap) {
    this.listener.fetchConfig(paramString, paramInt, paramThrowable, paramArrayOfByte, paramMap);
  }
}
