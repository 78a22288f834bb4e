/*
 * Checks under Robolectric that a view id used by its number still resolves to action_add in the
 * app's resources, and that AppVersion compares component by component, defaults to 1.5.20 and
 * throws on a component out of range.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    /** The view ids that the code names by number keep the values of the first commit's R$id tables. */
    @Test
    public void pinnedViewIdsKeepTheirValues() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("action_add", context.getResources().getResourceEntryName(0x7f0a0031));
        assertEquals(0x7f0a0031, R.id.action_add);
    }

    @Test
    public void appVersionsOrderByComponentsAndRejectOutOfRange() {
        // 1.10.14 outranks 1.9.255: the minor 10 beats 9 before the patch is looked at.
        assertTrue(new AppVersion(1, 10, 14).compareTo(new AppVersion(1, 9, 255)) > 0);
        assertEquals(new AppVersion(1, 5, 20), AppVersion.DEFAULT);
        assertThrows(IllegalArgumentException.class, () -> new AppVersion(256, 0, 0));
    }
}
