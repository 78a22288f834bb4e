/*
 * Reads and writes encrypted backup files and restores their contents. encrypt runs raw bytes
 * through AES and stores the ciphertext as uppercase hex text in the backup charset, and decrypt
 * parses those hex pairs back into bytes before deciphering. getSecretKey supplies the key for
 * both by feeding a constant seed into getRawKey, which hashes it into 16 bytes. restoreBackupData
 * parses backup JSON, asks the user to confirm, then hands the text either to the sync screen or
 * to a local transaction.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.calvotro.clover_cloud.helpers.CSCloudSharedPreferencesHelper;
import com.calvotro.clover_cloud.presenter.CSCloudPresenter;
import com.calvotro.clover_cloud.ui.activity.CSBaseSyncInitActivity;
import com.calvotro.daysmatter.ui.activity.SyncInitActivity;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public abstract class BackupManager extends AbstractBackupManager {

    /**
     * Expects the hex text written by encrypt. Each two characters become one byte, so a trailing
     * odd character is dropped and a non-hex character throws NumberFormatException. The bytes are
     * then deciphered with the given key.
     */
    @Override
    public byte[] decrypt(SecretKeySpec key, byte[] encryptedData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(encryptedData, "encryptedData");
        String h = new String(encryptedData, getBackup_File_Charset());
        int i = h.length()/2;
        byte[] encryptedBytes = new byte[i];
        for(int a=0;a<i;a++){
            // Each pair is read in base 16 and narrowed, so "7F" gives 127 and "FF" gives 255,
            // which byteValue turns into -1, the same bits encrypt wrote.
            encryptedBytes[a] = Integer.valueOf(h.substring(a*2,(a*2)+2),16).byteValue();
        }
        Cipher c = Cipher.getInstance("AES/ECB/ZeroBytePadding");
        c.init(Cipher.DECRYPT_MODE, key);
        byte[] decodedBytes = c.doFinal(encryptedBytes);
        Intrinsics.checkNotNullExpressionValue(decodedBytes, "CSEncryptHelper.decrypt(key, encryptedBytes)");
        return decodedBytes;
    }

    /**
     * Enciphers rawData with the given key, writes each cipher byte as two uppercase hex digits
     * and returns those characters in the backup charset, so the output is twice the ciphertext
     * length.
     */
    @Override
    public byte[] encrypt(SecretKeySpec key, byte[] rawData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(rawData, "rawData");

        Cipher c = Cipher.getInstance("AES/ECB/ZeroBytePadding");
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] encryptedByte = c.doFinal(rawData);
        String hex;

        if (encryptedByte == null) {
            hex = "";
        } else {
            StringBuffer sb = new StringBuffer(encryptedByte.length * 2);
            for (int i = 0; i < encryptedByte.length; i++) {
                byte b = encryptedByte[i];
                // Masking after the shift handles signed bytes: 0xA5 is -91, -91 >> 4 is -6 and -6
                // & 15 is 10, giving 'A', then -91 & 15 is 5, giving '5'.
                sb.append(("0123456789ABCDEF").charAt((b >> 4) & 15));
                sb.append(("0123456789ABCDEF").charAt(b & 15));
            }
            hex = sb.toString();
        }
        Intrinsics.checkNotNullExpressionValue(hex, "CSEncryptHelper.encodeByteArray(encryptedByte)");
        byte[] bytes = hex.getBytes(getBackup_File_Charset());
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    /**
     * fileName is only null-checked. Every file gets the key getRawKey derives from the same
     * constant seed, which lets decrypt read any file encrypt produced.
     */
    @Override
    public SecretKeySpec getSecretKey(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        SecretKeySpec rawKey = getRawKey("dmkey".getBytes());
        Intrinsics.checkNotNullExpressionValue(rawKey, "getRawKey(getEncryptKey())");
        return rawKey;
    }

    // Derives a 128-bit AES key from the seed with a SHA1 based pseudo-random generator.
    private SecretKeySpec getRawKey(byte[] seed) {
        Sha1Digest sha1Digest = new Sha1Digest();
        Objects.requireNonNull(seed, "seed == null");
        // bufferedCount works as a phase: 0 is unseeded, 1 has seed pending and 2 has already
        // produced output. Reseeding after output first copies the five state words saved in
        // workWords back into words 82 to 86.
        int bufferCount = sha1Digest.bufferedCount;
        if (bufferCount == 2) {
            System.arraycopy(sha1Digest.workWords, 0, sha1Digest.words, 82, 5);
        }
        sha1Digest.bufferedCount = 1;
        if (seed.length != 0) {
            int[] words = sha1Digest.words;
            int lastIndex = seed.length - 1;
            int nextByte = 0;
            // words[81] counts bytes in the current 64-byte block: offset / 4 picks the word and
            // offset % 4 the byte within it. It is advanced now, mod 64, by the seed length, so a
            // 5-byte seed on an empty block leaves 5.
            int byteOffset = words[81];
            int currentWord = byteOffset >> 2;
            int bytesLeft = byteOffset & 3;
            words[81] = (byteOffset + lastIndex + 1) & 63;
            fill:
            {
                // A partly filled word is completed first, with byte position 0 going to bits
                // 24-31 and position 3 to bits 0-7. A full 16-word block is compressed and the
                // index wraps to 0.
                if (bytesLeft != 0) {
                    for (; nextByte <= lastIndex && bytesLeft < 4; bytesLeft++, nextByte++) {
                        words[currentWord] = words[currentWord] | ((seed[nextByte] & 255) << ((3 - bytesLeft) << 3));
                    }
                    if (bytesLeft == 4 && ++currentWord == 16) {
                        Sha1Digest.processBlock(words);
                        currentWord = 0;
                    }
                    if (nextByte > lastIndex) {
                        break fill;
                    }
                }
                // Whole four-byte groups are then packed big-endian; a 5-byte seed gives
                // wholeWords = 1 and leaves one byte for the tail.
                int wholeWords = ((lastIndex - nextByte) + 1) >> 2;
                for (int i = 0; i < wholeWords; i++) {
                    words[currentWord] = ((seed[nextByte] & 255) << 24) | ((seed[nextByte + 1] & 255) << 16)
                            | ((seed[nextByte + 2] & 255) << 8) | (seed[nextByte + 3] & 255);
                    nextByte += 4;
                    currentWord++;
                    if (currentWord >= 16) {
                        Sha1Digest.processBlock(words);
                        currentWord = 0;
                    }
                }
                // Up to three leftover bytes are stored left-aligned in the next word, so a single
                // 0x41 becomes 0x41000000.
                int remaining = (lastIndex - nextByte) + 1;
                if (remaining != 0) {
                    int partialWord = (seed[nextByte] & 255) << 24;
                    if (remaining != 1) {
                        partialWord |= (seed[nextByte + 1] & 255) << 16;
                        if (remaining != 2) {
                            partialWord |= (seed[nextByte + 2] & 255) << 8;
                        }
                    }
                    words[currentWord] = partialWord;
                }
            }
            sha1Digest.byteCount += (long) seed.length;
        }
        byte[] buf = new byte[16];
        synchronized (sha1Digest) {
            // wordIndex is where the trailer words start: a byte offset of 5 gives (5 + 7) >> 2 =
            // 3, and an empty block gives 0.
            int wordIndex = sha1Digest.words[81] == 0 ? 0 : (sha1Digest.words[81] + 7) >> 2;
            int state = sha1Digest.bufferedCount;
            if (state == 0) {
                throw new IllegalStateException("No seed supplied!");
            } else if (state == 1) {
                // The first draw after seeding saves the five state words to workWords for a later
                // reseed and clears words wordIndex + 3 through 17.
                System.arraycopy(sha1Digest.words, 82, sha1Digest.workWords, 0, 5);
                for (int j = wordIndex + 3; j < 18; j++) {
                    sha1Digest.words[j] = 0;
                }
                // lengthBits is byteCount times 8 plus 64, so 5 bytes give 104. It goes into words
                // 14 and 15 if the block holds fewer than 48 bytes, and otherwise into workWords
                // 19 and 20 for a second block.
                long lengthBits = (sha1Digest.byteCount << 3) + 64;
                if (sha1Digest.words[81] < 48) {
                    sha1Digest.words[14] = (int) (lengthBits >>> 32);
                    sha1Digest.words[15] = (int) lengthBits;
                } else {
                    sha1Digest.workWords[19] = (int) (lengthBits >>> 32);
                    sha1Digest.workWords[20] = (int) lengthBits;
                }
                // A bufferOffset of 20 marks the output buffer empty, so the copy below takes
                // nothing and a new block is generated.
                sha1Digest.bufferOffset = 20;
            }
            sha1Digest.bufferedCount = 2;
            int bufferOffset = sha1Digest.bufferOffset;
            // Bytes left from an earlier 20-byte output, at most 16, are served before any new
            // block is computed.
            int available = 20 - bufferOffset;
            if (available >= 16) {
                available = 16;
            }
            int written = 0;
            if (available > 0) {
                System.arraycopy(sha1Digest.buffer, bufferOffset, buf, 0, available);
                sha1Digest.bufferOffset = sha1Digest.bufferOffset + available;
                written = 0 + available;
            }
            if (written < 16) {
                int[] words = sha1Digest.words;
                int tail = words[81] & 3;
                // Each round writes the 64-bit counter totalBits and a BIT_MASKS_MSB value after
                // the buffered data, as whole words when the offset is word-aligned and shifted
                // across words otherwise. It then compresses, bumps the counter and unpacks words
                // 82 to 86 big-endian into the 20-byte buffer.
                do {
                    if (tail == 0) {
                        words[wordIndex] = (int) (sha1Digest.totalBits >>> 32);
                        words[wordIndex + 1] = (int) sha1Digest.totalBits;
                        words[wordIndex + 2] = Sha1Digest.BIT_MASKS_MSB[0];
                    } else {
                        words[wordIndex] = words[wordIndex] | ((int) (((sha1Digest.totalBits >>> Sha1Digest.SHIFTS_56[tail]) & ((long) Sha1Digest.BYTE_MASKS[tail])) & 4294967295L));
                        words[wordIndex + 1] = (int) ((sha1Digest.totalBits >>> Sha1Digest.SHIFTS_LSB[tail]) & 4294967295L);
                        words[wordIndex + 2] = (int) ((sha1Digest.totalBits << Sha1Digest.SHIFTS_MSB[tail]) | (((long) Sha1Digest.BIT_MASKS_MSB[tail]) & 4294967295L));
                    }
                    // Past byte 48 the trailer spills into words 16 and 17, so they are staged in
                    // workWords and compressed as a second block, with the first block's words
                    // saved and restored around it.
                    if (sha1Digest.words[81] > 48) {
                        sha1Digest.workWords[5] = sha1Digest.words[16];
                        sha1Digest.workWords[6] = sha1Digest.words[17];
                    }
                    Sha1Digest.processBlock(sha1Digest.words);
                    if (sha1Digest.words[81] > 48) {
                        System.arraycopy(sha1Digest.words, 0, sha1Digest.workWords, 21, 16);
                        System.arraycopy(sha1Digest.workWords, 5, sha1Digest.words, 0, 16);
                        Sha1Digest.processBlock(sha1Digest.words);
                        System.arraycopy(sha1Digest.workWords, 21, sha1Digest.words, 0, 16);
                    }
                    sha1Digest.totalBits++;
                    int pos = 0;
                    for (int k = 0; k < 5; k++) {
                        int word = sha1Digest.words[k + 82];
                        sha1Digest.buffer[pos] = (byte) (word >>> 24);
                        sha1Digest.buffer[pos + 1] = (byte) (word >>> 16);
                        sha1Digest.buffer[pos + 2] = (byte) (word >>> 8);
                        sha1Digest.buffer[pos + 3] = (byte) word;
                        pos += 4;
                    }
                    sha1Digest.bufferOffset = 0;
                    // On the first round count is 16, so one round fills the key and leaves 4
                    // buffer bytes unread for a later draw.
                    int count = 16 - written < 20 ? 16 - written : 20;
                    if (count > 0) {
                        System.arraycopy(sha1Digest.buffer, 0, buf, written, count);
                        written += count;
                        sha1Digest.bufferOffset += count;
                    }
                } while (written < 16);
            }
        }
        return new SecretKeySpec(buf, "AES");
    }

    /**
     * Nothing is written until the user confirms; the dialog shows the backup's time and entry
     * count.
     */
    @Override
    public void restoreBackupData(final Context context, String fileName, byte[] fileData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(fileData, "fileData");
        long timeStamp;
        int size;
        final String json;
        // Bytes that are not JSON, or a missing mTimeStamp or mNewDateContentList key, show the
        // import-failed toast and end the call.
        try {
            final String text = new String(fileData, getBackup_File_Charset());
            final JSONObject jsonObject = new JSONObject(text);
            timeStamp = jsonObject.getLong("mTimeStamp");
            json = text;
            size = jsonObject.getJSONArray("mNewDateContentList").length();
        } catch (Exception e) {
            Toast.makeText(context, com.calvotro.clover_app.R.string.backup_import_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        // A zero timestamp ends the call silently, with no dialog or toast.
        if(timeStamp != 0L){
            Calendar calendar = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(calendar, "calendar");
            calendar.setTimeInMillis(timeStamp);
            String timeString = DateFormat.format("yyyy_MM_dd_HH:mm", calendar.getTime()).toString();
            String message;
            if (size != -1) {
                String titleMessage = MessageFormat.format(context.getResources().getString(com.calvotro.clover_app.R.string.load_backup_title), new Object[]{timeString, Integer.valueOf(size)});
                Intrinsics.checkNotNullExpressionValue(titleMessage, "MessageFormat.format(con\u2026title), timeString, size)");
                message = titleMessage;
            } else {
                String shortMessage = MessageFormat.format(context.getResources().getString(com.calvotro.clover_app.R.string.load_backup_title_short), new Object[]{timeString});
                Intrinsics.checkNotNullExpressionValue(shortMessage, "MessageFormat.format(con\u2026title_short), timeString)");
                message = shortMessage;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(com.calvotro.clover_app.R.string.confirm, new DialogInterface.OnClickListener() {
                // Signed-in users with sync enabled go to the sync init screen with page type 2
                // and the raw JSON. Everyone else gets an asynchronous transaction that saves the
                // JSON and refreshes, reporting through RestoreDoneAction or ErrorToastCallback2.
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    BackupManager manager = BackupManager.this;
                    // The cast throws ClassCastException unless this manager is a BackupManager2
                    // at runtime.
                    Objects.requireNonNull((BackupManager2) manager);
                    if (CSCloudPresenter.getSignedInUser(context) != null && CSCloudSharedPreferencesHelper.isSyncEnable(context)) {
                        // Restores through the sync init screen unless it is already shown.
                        if (CSBaseSyncInitActivity.canShow(context) && !CSBaseSyncInitActivity.isActivityOnTop(context,
                                "com.calvotro.daysmatter.ui.activity.SyncInitActivity")) {
                            Intent intent = IntentHelper.intentWithExtra(context, SyncInitActivity.class, "ARG_PAGE_TYPE", 2);
                            intent.putExtra("ARG_BACKUP_JSON", json);
                            // Starting an activity from a non-Activity context needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    } else {
                        RealmInstance helper = RealmInstance.getInstance();
                        helper.executeTransactionAsync(new SaveAndRefreshTransaction(true, context, json), new RestoreDoneAction(context, helper),
                                new ErrorToastCallback2(helper, context));
                    }
                }
            });
            builder.setNegativeButton(com.calvotro.clover_app.R.string.cancel, DialogCancelClickListener.instance).show();
        }
    }
}
