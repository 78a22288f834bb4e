package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import com.calvotro.daysmatter.models.RealmHistoryModel;
import com.calvotro.daysmatter.ui.activity.HistoryDetailActivity;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Today's "on this day" entries, stored from the feed's JSON by the app's own parser, are paged by
 * HistoryDetailActivity: the card shows the entry, the years digits in bold, and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryCardTest {
    @Test
    public void showsTodaysEntryAndCloses() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application context = RuntimeEnvironment.getApplication();
        String today = AppHelper.formatDateShort(context, Calendar.getInstance(), false);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 12;
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmHistoryModel.dealWithJsonData(context, realm, "{\"" + today + "\":[{\"year\":\"" + year
                + "\",\"year_ce\":" + year + ",\"content\":\"A bridge opens over the river.\"}]}");
        realm.close();

        // the intent HistoryItemClickListener sends for the first row
        Intent intent = new Intent(context, HistoryDetailActivity.class).putExtra("VALUE_POSITION", 0);
        HistoryDetailActivity activity = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        HistoryCardBinding binding = activity.pagerAdapter.getCurrentFragment().getBinding();
        assertEquals(String.valueOf(year), binding.textTitle.getText().toString());
        assertEquals("A bridge opens over the river.", binding.textContent.getText().toString());
        Spanned label = (Spanned) binding.textYearsAgo.getText();
        assertEquals("12 years ago", label.toString());
        StyleSpan bold = label.getSpans(0, label.length(), StyleSpan.class)[0];
        assertEquals(0, label.getSpanStart(bold));
        assertEquals(2, label.getSpanEnd(bold));
        // Outside the Chinese region the header icon and its divider are hidden.
        assertEquals(View.GONE, binding.imageHeader.getVisibility());

        // the user reads the card a moment before closing it (the click listener drops taps that
        // come too soon after the clock's start)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        binding.buttonClose.performClick();
        assertTrue(activity.isFinishing());
    }
}
