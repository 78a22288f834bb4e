package com.calvotro.clover_app.helpers;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CSEncryptHelper {

    /**
     * Encrypts a given plaintext with the given key.<br />
     * The key will be derived by using an insecure PRNG with the given seed.<br />
     *
     * @param clear - the String to encrypt
     * @param key - the seed for the PRNG
     * @return the hex-encoded encrypted string
     *
     * @throws Exception
     */
    public static String encrypt(String key, String clear) throws Exception {
        SecretKeySpec rawKey = deriveKey(key);
        byte[] result = encrypt(rawKey, clear.getBytes());
        return bytesToHex(result);
    }

    public static String decrypt(String key, String encrypted) throws Exception {
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(deriveKey(key), enc);

        return new String(result);
    }

    public static String encrypt(byte [] key, String clear) throws Exception {
        byte[] result = encrypt(new SecretKeySpec(key, "AES"), clear.getBytes());
        return bytesToHex(result);
    }

    public static String decrypt(byte [] key, String encrypted) throws Exception {
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(new SecretKeySpec(key, "AES"), enc);

        return new String(result);
    }

    // Helper function that triggers the actual crypto
    public static SecretKeySpec deriveKey(String seed) {
        return deriveKey(seed, 16);
    }

    // Helper function that triggers the actual crypto
    public static SecretKeySpec deriveKey(String seed, int keyLength) {
        byte[] key = InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(seed.getBytes(), keyLength);
        // Generate the secret key specs.
        return new SecretKeySpec(key, "AES");
    }

    // Helper function that triggers the actual encryption
    public static byte[] encrypt(
            SecretKeySpec skeySpec, byte[] clear) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    // Helper function that triggers the actual decryption
    public static byte[] decrypt(
            SecretKeySpec skeySpec, byte[] encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] clear = cipher.doFinal(encrypted);
        return clear;
    }

    public static byte[] toByte(String encrypted) {
        int len = encrypted.length() / 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(encrypted.substring(2*i, 2*i+2), 16).byteValue();
        }

        return result;
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) return "";
        StringBuffer strbuf = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            appendHexPair(strbuf, data[i]);
        }
        return strbuf.toString();
    }

    public static void appendHexPair(StringBuffer strbuf, byte b) {
        char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
        char c0 = HEX_CHARS[(b & 0xF0) >> 4];
        char c1 = HEX_CHARS[b & 0x0F];
        strbuf.append(c0);
        strbuf.append(c1);
    }

}
