/*
 * Encrypts and decrypts strings with a key held in the Android keystore under an alias, producing
 * and taking Base64 text. getInstance must run first, because it sets the alias, loads the
 * keystore and creates the key when the alias is absent. It returns one shared instance, so each
 * call switches the alias for every user of that instance. On API 23 and later an AES key is used
 * in ECB mode with PKCS7 padding; earlier versions use a 2048-bit RSA pair with PKCS1 padding.
 * Encrypt and decrypt print any exception and return null.
 */
package com.calvotro.daysmatter;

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

public class KeyStoreCipher {
    public KeyStore keyStore;
    public String keyAlias = "default";
    public Context context;

    public static KeyStoreCipher getInstance(Context context,String keyAlias){
        KeyStoreCipher keyStoreCipher = InstanceHolder.INSTANCE;
        keyStoreCipher.keyAlias = keyAlias;
        // Only the first context is kept, as its application context.
        if (keyStoreCipher.context == null){
            keyStoreCipher.context = context.getApplicationContext();
        }
        try {
            keyStoreCipher.keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStoreCipher.keyStore.load(null);

            // An existing key under the alias is reused, so data stays readable across launches.
            if (!keyStoreCipher.keyStore.containsAlias(keyStoreCipher.keyAlias)){
                keyStoreCipher.createKeyPair(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder{
        public final static KeyStoreCipher INSTANCE = new KeyStoreCipher();
    }

    public final void createKeyPair(Context context) throws Exception{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            generateAesKey(keyAlias);
        }else{
            // The self-signed certificate is valid from now until one year later.
            Calendar startDate = new GregorianCalendar();
            Calendar endDate = new GregorianCalendar();
            endDate.add(Calendar.YEAR,1);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(keyAlias)
                    .setSubject(new X500Principal("CN=" + keyAlias))
                    .setSerialNumber(BigInteger.valueOf(1337))
                    .setStartDate(startDate.getTime())
                    .setEndDate(endDate.getTime())
                    .setKeySize(2048)
                    .build();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA","AndroidKeyStore");
            generator.initialize(spec);
            generator.generateKeyPair();
        }
    }

    public String decrypt(String encrypted){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String decrypted = null;
            try {
                String alias = keyAlias;
                byte[] data = Base64.decode(encrypted,Base64.DEFAULT);
                // The key is read back by alias; ECB mode takes no IV.
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE,getAesKey(alias));
                byte[] deData = cipher.doFinal(data);
                decrypted = new String(deData,StandardCharsets.UTF_8);
            }catch (Exception e){
                e.printStackTrace();
            }

            return decrypted;
        }

        try {
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyAlias,null);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE,privateKey);
            byte[] data = Base64.decode(encrypted,Base64.DEFAULT);
            byte[] deData = cipher.doFinal(data);
            return new String(deData, StandardCharsets.UTF_8);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    public String encrypt(String decrypt){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String result = null;
            try {
                String alias = keyAlias;
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
                cipher.init(Cipher.ENCRYPT_MODE,getAesKey(alias));
                // Output is padded to whole 16-byte blocks: 20 UTF-8 bytes give 32 bytes, which
                // become 44 Base64 characters plus the line break that Base64.DEFAULT appends.
                result = Base64.encodeToString(cipher.doFinal(decrypt.getBytes(StandardCharsets.UTF_8)),Base64.DEFAULT);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            return result;
        }

        try {
            PublicKey publicKey = keyStore.getCertificate(keyAlias).getPublicKey();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With a 2048-bit key and PKCS1 padding, at most 245 bytes fit (256 minus 11), so
            // longer input throws and null is returned.
            byte[] encrypted = cipher.doFinal(decrypt.getBytes());
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // Generates the key inside the keystore; callers read it back by alias, so nothing is returned.
    @TargetApi(Build.VERSION_CODES.M)
    public final SecretKey generateAesKey(String alias) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

        // ECB with PKCS7 matches the cipher string used in encrypt and decrypt; randomized
        // encryption must be off, since the keystore otherwise refuses ECB encryption, which uses
        // no IV.
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setRandomizedEncryptionRequired(false)
                        .build());

        keyGenerator.generateKey();
        return null;
    }

    public final SecretKey getAesKey(String alias) throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException {
        SecretKey secretKey = null;
        try {
            // A non-secret entry under the alias, such as an RSA private key entry from the pre-23
            // branch, throws ClassCastException. It is then deleted and replaced by a new AES key,
            // so text encrypted with the old key can no longer be decrypted. A missing alias makes
            // getEntry return null, and the resulting NullPointerException reaches the caller's
            // catch.
            KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias,null);
            secretKey = secretKeyEntry.getSecretKey();
        }catch (ClassCastException cce){
            keyStore.deleteEntry(alias);
            try {
                generateAesKey(alias);
                KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias,null);
                secretKey = secretKeyEntry.getSecretKey();
            }catch (NoSuchProviderException nspe){
                nspe.printStackTrace();
            }catch (InvalidAlgorithmParameterException iape){
                iape.printStackTrace();
            }
        }
        return secretKey;
    }
}
