/*
 * Stores and reads string values encrypted by CipherHelper with the key from
 * CipherHelper.getKey(). Values go either into a named SharedPreferences file or into a JSON
 * object that maps keys to ciphertext. The config pair reads that JSON through
 * AppHelper.clearSystemConfig. On save, it writes the merged JSON to a system property named after
 * the file and, when external storage is available, to .SystemConfig/<fileName> on external
 * storage. Every Throwable is swallowed, so readers return null on any problem.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.CipherHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 持久化存储类. 如果是preference保存加密之后的字符串
 * 
 * @ClassName: SecureStorage
 */
public class SecureStorage {

    /**
     * Returns the decrypted value, or null when context is null, name or key is blank, the stored
     * entry is missing or blank (the default is ""), or decryption throws.
     */
    public static String readPreference(Context context, String name, String key) {
        String result = null;
        try {
            if (context == null || AppHelper.isBlank(name) || AppHelper.isBlank(key))
                return result;

            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            String content = preferences.getString(key, "");
            if (AppHelper.isBlank(content))
                return result;

            // Entries hold the ciphertext that savePreference wrote, so they must be decrypted
            // with the same key.
            result = CipherHelper.decrypt(CipherHelper.getKey(), content);
        } catch (Throwable tr) {

        }

        return result;
    }

    public static String readConfig(String fileName, String key) {
        // Both config methods lock on the class, so a saveConfig read-merge-write cannot
        // interleave with another config call in this process.
        synchronized (SecureStorage.class) {
            String result = null;
            try {
                if (AppHelper.isBlank(fileName) || AppHelper.isBlank(key))
                    return result;
                String str = AppHelper.clearSystemConfig(fileName);
                if (AppHelper.isBlank(str)) {
                    return result;
                }

                JSONObject object = new JSONObject(str);
                // getString throws JSONException when the key is absent, and the outer catch then
                // leaves the result null.
                String content = object.getString(key);
                if (AppHelper.isBlank(content)) {
                    return result;
                }

                result = CipherHelper.decrypt(CipherHelper.getKey(), content);

            } catch (Throwable tr) {

            }
            return result;
        }
    }

    /**
     * Encrypts the value and hands a one-entry map to AppHelper.putAllPreferences. A blank name or
     * key, a null context, or any thrown error means nothing is stored and the caller is not told.
     */
    public static void savePreference(Context context, String name, String key, String value) {
        if (AppHelper.isBlank(name) || AppHelper.isBlank(key) || context == null)
            return;

        try {
            String v = CipherHelper.encrypt(CipherHelper.getKey(), value);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(key, v);
            AppHelper.putAllPreferences(context, name, map);

        } catch (Throwable tr) {

        }
    }

    public static void saveConfig(String fileName, String key, String value) {
        synchronized (SecureStorage.class) {
            if (AppHelper.isBlank(fileName) || AppHelper.isBlank(key))
                return;

            try {
                // The existing object is the starting point, so other keys survive the save. If
                // the old text is not valid JSON, the inner catch keeps the empty object, and the
                // saved JSON then holds only this key.
                String oldJson = AppHelper.clearSystemConfig(fileName);
                String result = null;
                JSONObject jsonObject = new JSONObject();
                if (AppHelper.isNotBlank(oldJson)) {
                    try {
                        jsonObject = new JSONObject(oldJson);
                    } catch (Exception e) {
                    }
                }

                result = CipherHelper.encrypt(CipherHelper.getKey(), value);
                jsonObject.put(key, result);

                String destStr = jsonObject.toString();
                try {
                    // The system property gets the same JSON text as the file. If setting it
                    // throws, the error is ignored and the file write is still attempted.
                    System.setProperty(fileName, destStr);
                } catch (Throwable e) {
                }

                if (AppHelper.isExternalStorageAvailable()) {
                    String path = ".SystemConfig" + File.separator + fileName;
                    try {
                        if (AppHelper.isExternalStorageAvailable()) {
                            File f = new File(Environment.getExternalStorageDirectory(), path);
                            // Parent directories are created only when the file does not exist
                            // yet.
                            if (!f.exists()) {
                                f.getParentFile().mkdirs();
                            }
                            // Append is false, so each save replaces the whole file with the full
                            // merged JSON.
                            FileWriter fw = new FileWriter(f, false);
                            try {
                                fw.write(destStr);
                            } finally {
                                fw.close();
                            }
                        }
                    } catch (Exception e) {
                    }
                }

            } catch (Throwable e) {
            }
        }
    }

}
