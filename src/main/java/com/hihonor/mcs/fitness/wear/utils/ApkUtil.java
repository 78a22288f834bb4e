/*
 * Reads facts about the running app from the PackageManager. getPackageName looks up the app's own
 * PackageInfo and falls back to an empty string. getSignatureSha256 fetches the signer list
 * through the API suited to the SDK level, hashes the first signer with SHA-256 and hex-encodes
 * it. It returns null when the context, package name, manager, package info or signers are
 * missing.
 */
package com.hihonor.mcs.fitness.wear.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

/**
 * apk util
 *
 */
public class ApkUtil {
    private static final String TAG = ApkUtil.class.getName();

    /**
     * 获取包名
     *
     * @param context 上下文
     * @return 包名
     */
    public static String getPackageName(Context context) {
        // Returned unchanged when the lookup throws NameNotFoundException, so callers get ""
        // rather than null.
        String packageName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, "getPackageName packageName not found");
        }
        return packageName;
    }

    /**
     * 获取APK文件的签名哈希值
     *
     * @param context 上下文
     * @return 签名哈希字符串
     */
    public static String getSignatureSha256(Context context) {
        Signature[] signatureArr = null;
        String sha256 = null;
        // Each guard below returns the still-null sha256; logDebug has an empty body in LogUtil,
        // so the null return is the only sign of which check failed.
        if (null == context) {
            LogUtil.logDebug(TAG, "null context");
            return sha256;
        }
        String packageName = context.getPackageName();
        if (null == packageName) {
            LogUtil.logDebug(TAG, "null packageName info");
            return sha256;
        }
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            LogUtil.logDebug(TAG, "null PackageManager.");
            return sha256;
        }
        // On SDK level R and above the signers come from signingInfo, requested with
        // GET_SIGNING_CERTIFICATES; below it the signatures field filled by GET_SIGNATURES is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                PackageInfo packageInfo = packageManager
                    .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (null == packageInfo) {
                    LogUtil.logDebug(TAG, "null package info");
                    return sha256;
                }
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (null != signingInfo) {
                    signatureArr = signingInfo.getApkContentsSigners();
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.logDebug(TAG, "getPackageSignature NameNotFoundException.");
            }
        } else {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
                if (null != packageInfo) {
                    signatureArr = packageInfo.signatures;
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.logDebug(TAG, "getPackageSignature NameNotFoundException.");
            }
        }
        // Only the first signer is hashed, so any further entries do not change the result.
        if (signatureArr != null && signatureArr.length != 0) {
            byte[] sig = signatureArr[0].toByteArray();
            byte[] digest = SecurityUtil.digest(sig, "SHA-256");
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte bt : digest) {
                // Masking before shifting keeps both indexes in 0..15 even for negative bytes:
                // 0xA7 gives (0xA7 & 0xF0) >> 4 = 10 and 0xA7 & 0xF = 7, two characters per byte,
                // so a 32-byte digest becomes 64 characters.
                builder.append(SecurityUtil.HEX_DIGITS[(bt & 0xF0) >> 4]);
                builder.append(SecurityUtil.HEX_DIGITS[bt & 0xF]);
            }
            sha256 = builder.toString();
            LogUtil.logInfo(TAG, "sha256:" + sha256);
        } else {
            LogUtil.logDebug(TAG, "null sign info");
            return sha256;
        }
        return sha256;
    }
}
