package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calvotro.daysmatter.models.HistoryCardItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The "on this day" card page: the item's texts, the years digits in bold, and the close button. */
@RunWith(RobolectricTestRunner.class)
public class HistoryCardTest {
    @Test
    public void showsItemAndCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        HistoryCardFragment fragment = new HistoryCardFragment();
        Bundle args = new Bundle();
        args.putParcelable("VALUE_CARD_ITEM", new HistoryCardItem("1", "0101", "A bridge opens", 12, "It spans the river."));
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        HistoryCardBinding binding = fragment.getBinding();
        assertEquals("A bridge opens", binding.textTitle.getText().toString());
        assertEquals("It spans the river.", binding.textContent.getText().toString());
        Spanned label = (Spanned) binding.textYearsAgo.getText();
        assertEquals("12 years ago", label.toString());
        StyleSpan bold = label.getSpans(0, label.length(), StyleSpan.class)[0];
        assertEquals(0, label.getSpanStart(bold));
        assertEquals(2, label.getSpanEnd(bold));
        // Outside the Chinese region the header icon and its divider are hidden.
        assertEquals(View.GONE, binding.imageHeader.getVisibility());

        binding.buttonClose.performClick();
        assertTrue(activity.isFinishing());
    }
}
