package com.calvotro.daysmatter.utils;

/**
 * Addresses of the maker's account, sync and web hosts.
 *
 * The setting "daysmatter.cloud.host" (a system property, e.g. http://127.0.0.1:8765) points every
 * one of them at another server, such as the stand-in of stubs/ on this machine; other host
 * addresses of the app go through {@link #host} to follow it too.
 */
public class CommonApis {

    public static final String CLOUD_HOST_SETTING = "daysmatter.cloud.host";

    /** The url with its scheme and host replaced by the setting's, when the setting is given. */
    public static String host(String url) {
        String host = System.getProperty(CLOUD_HOST_SETTING);
        if (host == null || host.isEmpty()) return url;
        return url.replaceFirst("^https?://[^/]+", host.replaceAll("/+$", ""));
    }

    /** Base of the account endpoints (users/..., comm/inbox). */
    public static String getBaseUserUrl() {
        return host("https://data.example/api/v1/");
    }

    /** Host of the vendor (purchase) endpoints, whose paths are absolute. */
    public static String getBaseUserUrlHost() {
        return host("https://data.example");
    }

    /** Base of the sync endpoints (commits.json, u/status.json). */
    public static String getBaseSyncUrl() {
        return host("https://account.example/api/");
    }

    public static String getForgetPwdApi() {
        return getBaseUserUrlHost() + "/m/users/password/new";
    }

    public static String getChangePwdApi() {
        return getBaseUserUrlHost() + "/m/users/password/edit";
    }
}
