/*
 * Encrypts and decrypts strings with a key held in the Android Keystore under one alias, on a
 * process-wide singleton. getInstance sets the alias, keeps the first application context and
 * reloads the keystore. When the alias is missing it creates a key: an AES key on API 23 and
 * above, or an RSA key pair on API 19 to 22. encryptString and decryptString pick the matching
 * cipher by API level and exchange Base64 text. Below API 18 they return their input unchanged,
 * and on an error they print the stack trace and return null.
 */
package com.calvotro.clover_cloud.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

public class CSKeyStoreHelper {
    /**
     * Alias used by every key operation; changing it redirects all later calls to a different
     * keystore entry.
     */
    public String alias = "default";
    public KeyStore keyStore;
    public Context context;

    private static class CSKeyStoreHolder {
        public final static CSKeyStoreHelper instance = new CSKeyStoreHelper();

        public static CSKeyStoreHelper getInstance() {
            return instance;
        }
    }

    /**
     * Every call reloads the keystore, and a non-null alias replaces the current one for every
     * user of this singleton; a null alias keeps it.
     */
    public static CSKeyStoreHelper getInstance(Context context, String alias) {
        if (alias != null ) {
            CSKeyStoreHolder.getInstance().setAlias(alias);
        }
        if (CSKeyStoreHolder.getInstance().getContext() == null) {
            CSKeyStoreHolder.getInstance().setContext(context.getApplicationContext());
        }
        CSKeyStoreHolder.getInstance().loadKeyStore(context);
        return CSKeyStoreHolder.getInstance();
    }

    public final void loadKeyStore(Context context) {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore takes no input stream, so load(null) only opens the system store.
            keyStore.load(null);
            if (!keyStore.containsAlias(alias)) {
                initKey(context);
            }
        } catch (Exception e) {
            // Errors are printed and not rethrown, so getInstance still returns the helper.
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final String decryptWithAes(String encrypted) {
        try {
            return decryptAes(alias, encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String decryptRsa(String encrypted) throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return encrypted;
        }
        // Uses the private half of the pair from createRsaKey; encryptRsa uses the public key from
        // the same alias's certificate.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] bbyte = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(bbyte, StandardCharsets.UTF_8);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final String decryptAes(String alias, String encrypted) throws Exception {
        // Expects the Base64 text that encryptAes produces. Malformed input makes decode throw
        // IllegalArgumentException, which decryptWithAes catches before returning null.
        byte[] bytes = Base64.decode(encrypted, Base64.DEFAULT);
        String transForm = "AES/ECB/PKCS7Padding";
        Cipher cipher = Cipher.getInstance(transForm);
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(alias));
        byte[] bbyte = cipher.doFinal(bytes);
        return new String(bbyte, StandardCharsets.UTF_8);
    }

    /**
     * Reads the AES key for the alias. If the entry is not a secret-key entry, such as a pair made
     * by createRsaKey, it is deleted and a new AES key is generated, so text encrypted under the
     * old entry can no longer be decrypted. A missing alias makes getEntry return null, and the
     * resulting NullPointerException propagates to the caller.
     */
    public final SecretKey getSecretKey(String alias) throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException {
        SecretKey secretKey = null;
        try {
            secretKey = ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null)).getSecretKey();
        } catch (ClassCastException e) {
            keyStore.deleteEntry(alias);
            try {
                generateAesKey(alias);
                // generateAesKey returns null, so the new key is read back from the keystore.
                secretKey = ((KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null)).getSecretKey();
            } catch (NoSuchProviderException e1) {
                e1.printStackTrace();
            } catch (InvalidAlgorithmParameterException e1) {
                e1.printStackTrace();
            }

        }
        return secretKey;
    }

    /**
     * Branches by API level: below 18 the input passes through, at 23 and above AES is used, and
     * otherwise RSA; a failed decryption yields null.
     */
    public String decryptString(String encrypted) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return encrypted;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return decryptWithAes(encrypted);
        } else {
            try {
                return decryptRsa(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    public final String encryptWithAes(String input) {
        try {
            return encryptAes(alias, input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String encryptRsa(String original) throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return original;
        }
        PublicKey publicKey = keyStore.getCertificate(alias).getPublicKey();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With a 2048-bit key and PKCS#1 padding, one doFinal accepts at most 256 - 11 = 245
        // bytes; longer input throws, and encryptString then returns null.
        byte[] encryptBytes = cipher.doFinal(original.getBytes());
        return Base64.encodeToString(encryptBytes, Base64.DEFAULT);
    }

    public final String encryptAes(String alias, String input) throws Exception {
        String transForm = "AES/ECB/PKCS7Padding";
        Cipher cipher = Cipher.getInstance(transForm);
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(alias));
        byte[] bytes = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT breaks lines every 76 characters, and decryptAes decodes with the same
        // flag, so the text round-trips.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public String encryptString(String original) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return original;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return encryptWithAes(original);
        } else {
            try {
                return encryptRsa(original);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    // generates the key inside the keystore; callers read it back from there
    @TargetApi(Build.VERSION_CODES.M)
    public final SecretKey generateAesKey(String alias) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key only works with the block mode and padding given here, which match the
        // "AES/ECB/PKCS7Padding" transformation in encryptAes and decryptAes. Turning off
        // randomized encryption lets the keystore accept ECB, which uses no IV.
        keyGenerator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setRandomizedEncryptionRequired(false)
                .build());
        keyGenerator.generateKey();
        return null;
    }


    /**
     * Chooses the key type by API level; below API 19 no key is created.
     */
    public final void initKey(Context context) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            generateAesKey(alias);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            createRsaKey(context);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void createRsaKey(Context context) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {

        // cal start date
        Calendar now = new GregorianCalendar();

        // cal end date
        GregorianCalendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);

        // create spec

        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(new X500Principal("CN=" + alias))
                .setSerialNumber(BigInteger.valueOf(1337))

                .setStartDate(now.getTime())
                .setEndDate(end.getTime())
                .setKeySize(2048)
                .build();
        // The pair is generated directly inside AndroidKeyStore under the alias, with a 2048-bit
        // key and a self-signed certificate valid for one year from now; encryptRsa reads the
        // public key from that certificate.
        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        kpGenerator.initialize(spec);
        kpGenerator.generateKeyPair();
    }

    public String getAlias() {
        return alias;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Changes only the alias: it neither reloads the keystore nor creates a key, which getInstance
     * does.
     */
    public CSKeyStoreHelper setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    /**
     * init android data
     */
    public CSKeyStoreHelper setContext(Context context) {
        this.context = context;
        return this;
    }
}
