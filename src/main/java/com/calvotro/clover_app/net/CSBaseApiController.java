/*
 * Builds the address of each app endpoint from a fixed host, the given app name and a path suffix
 * chosen by URL type. Callers pick a CSAppUrlType constant and call getAppUrlByType, which fills
 * url in a switch and passes the result through CommonApis.host before returning it.
 */
package com.calvotro.clover_app.net;

public class CSBaseApiController {

    /**
     * URL的类型
     */
    public enum CSAppUrlType {
        CS_APP_URL_TYPE_HONORED,
        CS_APP_URL_TYPE_VERSION,
        CS_APP_URL_TYPE_DEVICE_TOKEN,
        CS_APP_URL_TYPE_FEEDBACK,
        CS_APP_URL_TYPE_PRIVACY,
        CS_APP_URL_TYPE_USER_AGENT,
        CS_APP_URL_TYPE_INTRO_FILE
    }

    /**
     * 获取接口的URL地址
     *
     * @param type    接口的类型
     * @param appName 应用的名字
     * @return String url字符串
     */
    public static String getAppUrlByType(CSAppUrlType type, String appName) {
        String url = null;
        switch (type) {
            case CS_APP_URL_TYPE_HONORED:
                url = "https://static.service.example/app/" + appName + "/honored";
                break;
            case CS_APP_URL_TYPE_VERSION:
                url = "https://static.service.example/app/" + appName + "/version";
                break;
            case CS_APP_URL_TYPE_DEVICE_TOKEN:
                url = "https://notify.service.example/app/" + appName + "/device_token";
                break;
            case CS_APP_URL_TYPE_FEEDBACK:
                url = "https://report.service.example/app/" + appName + "/feedback";
                break;
            case CS_APP_URL_TYPE_PRIVACY:
                url = "https://static.service.example/app/" + appName + "/privacy";
                break;
            case CS_APP_URL_TYPE_USER_AGENT:
                // The user agreement type uses the "tos" path, not a path named after the
                // constant.
                url = "https://static.service.example/app/" + appName + "/tos";
                break;
            case CS_APP_URL_TYPE_INTRO_FILE:
                // The intro type uses a two-segment suffix, so appName "notes" ends in
                // "/notes/intro/v2".
                url = "https://static.service.example/app/" + appName + "/intro/v2";
                break;
        }
        // Every address follows the daysmatter.cloud.host setting.
        return url == null ? null : com.calvotro.daysmatter.utils.CommonApis.host(url);
    }
}
