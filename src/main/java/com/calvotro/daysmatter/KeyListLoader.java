/*
 * Builds the keyword list by Base64-decoding an embedded string, decrypting it with AES in CBC
 * mode, and reading the result as a JSON array of strings. Failures end in a returned list rather
 * than an exception.
 */
package com.calvotro.daysmatter;

import android.os.Build;

import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

public class KeyListLoader {

    public static ArrayList<String> loadKeywords() {
        final ArrayList<String> ret = new ArrayList<>();

        String base64String = "c34k6u/zyBBryVFEgvTdBY8DLdBPDWjwFXNT6XCbcln8JY8U0hQkLnYvpSw71s8565J/6+eUuZ61/XTgupMTytFBtrt/hu4DtlIAKIB/zj2tb3VFDzG9dB75FAWD1/vKavZX+3wxYfT/uGqBlK1Fii9SXFiI0hyKdzjXyx5xRpgU2JoJEQ9b+ADHQKkkcSYihIa9zjj0j2r9Zk9fPw5U7o3/aCLSfneoYmDLlqpPFWUu9rUsNai1pzLXix+vdoiZTf1C3P5KIaKNzcS2wlrZo2sQjKzoruo3NIMKVhfRsAbjccRWMY2+bX759eYLFYLlwWhFXs+6XRCrfCxnJ+yeHVQo48Oxc7oD2+WrgvUJPFYbTzkovAQ7tYnaxRmFj6TG8bn+6UOs8OmL9xO6CJh7eQdg20BLxzTianAhRuRTwpwSkdDXjLcNUuvJ/c9QvJD1b/tecp3MLbRLWFuCJm4Vs7YWOacmFSHUf+2WGWU4kJpiP3KQFTZqxoapUeEYijjAC7hP0oD35fdmwPcEm72tsw==";

        byte[] source;

        // java.util.Base64 exists only from API 26. Older devices use android.util.Base64, where
        // flag 0 is DEFAULT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            source = Base64.getDecoder().decode(base64String);
        } else {
            source = android.util.Base64.decode(base64String, 0);
        }

        try {
            byte[] keyBytes=  ("YOUR_AES_KEY_PLACEHOLDER_32BYTES").getBytes();

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(new byte[16]));
            byte[] resultBytes = cipher.doFinal(source);

            // The String constructor uses the platform default charset, which is UTF-8 on Android.
            String resultJson = new String(resultBytes);

            JSONArray array = new JSONArray(resultJson);

            for (int i=0; i<array.length(); ++i) {
                // Each element is cast to String, so a non-string element throws a
                // ClassCastException that the catch below handles.
                ret.add((String) array.get(i));
            }

            return ret;

        } catch (Exception ex) {
            ex.printStackTrace();
            return ret;
        }
    }
}
