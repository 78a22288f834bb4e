package com.calvotro.clhaze;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Body encoding of the cloud requests and responses (written from its callers). A body is
 * deflated, then encoded with a key ("cloud_sync", "track", "icty") and a salt made from the
 * time the sender also puts in a header (IC-Post-At, CL-SYNC-Time); the receiver decodes with the
 * same key and getApiSalt(time), then inflates. encode and decode are the same XOR with a
 * keystream of SHA-256 blocks over key, salt and block number.
 */
public final class CLHaze {

    public static byte[] encode(String key, byte[] data, String salt) throws FailedException {
        if (key == null || data == null || salt == null) throw new FailedException();
        byte[] out = new byte[data.length];
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] block = null;
            for (int i = 0; i < data.length; i++) {
                if (i % 32 == 0) {
                    digest.reset();
                    block = digest.digest((key + ":" + salt + ":" + (i / 32)).getBytes(StandardCharsets.UTF_8));
                }
                out[i] = (byte) (data[i] ^ block[i % 32]);
            }
        } catch (Exception e) {
            throw new FailedException();
        }
        return out;
    }

    public static byte[] decode(String key, byte[] data, String salt) throws FailedException {
        return encode(key, data, salt);
    }

    /** The salt for a time sent in a header, the same text that encode was given. */
    public static String getApiSalt(int time) {
        return String.valueOf(time);
    }

    public static byte[] Deflate(byte[] data) throws FailedException {
        if (data == null) throw new FailedException();
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] Inflate(byte[] data) throws FailedException {
        if (data == null) throw new FailedException();
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) throw new FailedException();
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            throw new FailedException();
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
