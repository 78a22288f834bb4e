package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.calvotro.clover_app.helpers.CSEncryptHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A backup file's text: the JSON encrypted with the app's backup key ("dmkey", through the
 * SHA1PRNG key derivation), written as upper-case hex; it reads back only with that key.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupEncryptionTest {
    @Test
    public void backupTextReadsBackOnlyWithTheAppKey() throws Exception {
        String json = "{\"mTimeStamp\":1767225600000,\"mNewDateContentList\":[{\"title\":\"Trip\"},{\"title\":\"Birthday\"}]}";
        String file = CSEncryptHelper.encrypt("dmkey", json);
        assertTrue(file.matches("[0-9A-F]+"));
        assertEquals(0, file.length() % 32);
        assertEquals(json, CSEncryptHelper.decrypt("dmkey", file));
        String other;
        try {
            other = CSEncryptHelper.decrypt("otherkey", file);
        } catch (Exception e) {
            other = null;
        }
        assertNotEquals(json, other);
    }
}
