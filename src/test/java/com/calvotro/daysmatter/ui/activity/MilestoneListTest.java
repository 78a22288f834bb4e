/*
 * Robolectric test that stores an event with no category, dated 700 days before today, and opens
 * MilestoneActivity with a plain intent. It then polls the screen's list adapter for DateCardItem
 * entries whose titles contain the event's title. Exactly one such card is expected, with the day
 * count appended to the event's title. The @After hook resets state kept in the process, so the
 * stored event does not reach later tests.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;

import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.models.RealmDateContentModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The milestone screen lists the 700-days milestone, reached today, of an event dated 700 days ago. */
@RunWith(RobolectricTestRunner.class)
public class MilestoneListTest {

    @Test
    public void storedEventsMilestoneIsListed() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        Calendar since = Calendar.getInstance();
        // Subtracting days on a Calendar in local time puts the event exactly 700 calendar days
        // before the moment the test runs.
        since.add(Calendar.DATE, -700);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(app, realm, new RealmDateContentModel(null, 1, since.getTimeInMillis(), 0L,
                false, false, "Moved to Oslo", 0, 0));
        realm.close();

        // The category page's milestone row starts it this way (MilestoneClickListener).
        ActivityController<MilestoneActivity> screen = Robolectric.buildActivity(MilestoneActivity.class,
                new Intent(app, MilestoneActivity.class)).setup();
        List<String> titles = new ArrayList<>();
        // Polls for up to ten seconds in 50 ms steps, idling the looper each time. Each pass
        // rescans the whole adapter, and the loop stops after the first pass that adds any title.
        for (long end = System.currentTimeMillis() + 10000; titles.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            ListAdapter cards = screen.get().getBinding().listView.getAdapter();
            for (int i = 0; i < cards.getCount(); i++) {
                // Only DateCardItem entries are checked; any other kind of item in the adapter is
                // skipped.
                if (cards.getItem(i) instanceof DateCardItem && ((DateCardItem) cards.getItem(i)).getTitle().contains("Moved to Oslo")) {
                    titles.add(((DateCardItem) cards.getItem(i)).getTitle());
                }
            }
        }
        screen.pause().stop().destroy();
        // The singleton list also shows that the pass which found the event found exactly one card
        // for it.
        assertEquals(Collections.singletonList("Moved to Oslo · 700 days"), titles);
    }

    @After
    public void forgetProcessState() {
        LauncherScreen.forgetProcessState();
    }
}
