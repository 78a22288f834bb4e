/*
 * Tests with Robolectric that an icon picked in EditIconActivity is stored on the event and drawn
 * on its card. Each flow test first stores a "Wedding" event due in 30 days straight into the
 * realm. It then takes that event's card the way the launcher and the detail screen produce it,
 * and starts EditIconActivity with the card as ARG_DATE_CARD. Grid tiles are found by walking the
 * view tree and tapped through LauncherScreen.click, which first lets the double-tap guard's
 * second pass. The last test measures a single tile on its own.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.EditIconActivity;
import com.calvotro.daysmatter.ui.views.ScalableGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

/**
 * An event's icon: its card, taken from the detail the launcher opens, goes to EditIconActivity
 * (nothing in this version starts it: the intent is the one its ARG_ constants describe); tapping
 * the "gift" tile and confirming stores the icon, and the event's card, opened again from the
 * launcher, shows the gift picture on its card bar.
 */
@RunWith(RobolectricTestRunner.class)
public class EventIconTest {

    @Before
    public void noEventsYet() throws ReflectiveOperationException {
        // With this set, starting an activity that nothing in the manifest resolves throws instead
        // of passing silently.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The store must hold only this test's event, because cardFromLauncher taps the launcher's
        // first card.
        LauncherScreen.clearEvents();
        // ButterKnife's click guard is static and may still be off from an earlier test, which
        // would drop the taps below.
        LauncherScreen.enableClicks();
    }

    @Test
    public void pickedIconShowsOnTheEventsCard() throws Exception {
        // The due date is 30 days from now; the same event is built in saveWedding.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 30);
        // Try-with-resources closes this realm once the save returns, before the launcher opens
        // its own.
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(RuntimeEnvironment.getApplication(), realm,
                    new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Wedding", 0, 0));
        }

        // No ARG_INIT_ICON is passed and the event has no icon, so the card bar's icon view starts
        // out GONE, as asserted next.
        EditIconActivity editor = iconScreenFor(LauncherScreen.cardFromLauncher());
        // The card bar's icon view: EventBarView's raw id stands pinned under this name.
        ImageView icon = editor.findViewById(R.id.save_non_transition_alpha);
        assertEquals(View.GONE, icon.getVisibility());
        ScalableGridView grid = editor.findViewById(R.id.icon_grid);
        List<ScalableGridView.GridItem> items = grid.getGridItemList();
        // A linear search for the "gift" item; if no item has that id, get throws
        // IndexOutOfBoundsException and the test fails.
        int gift = 0;
        while (!"gift".equals(items.get(gift).getItemId())) {
            gift++;
        }
        // Child index equals item index, because tiles returns the group holding exactly one view
        // per grid item.
        LauncherScreen.click(tiles(grid, items.size()).getChildAt(gift));
        // R.id.button confirms the pick; the activity finishes with RESULT_OK and the chosen id
        // under RESULT_SELECTED_ICON_ID.
        LauncherScreen.click(editor.findViewById(R.id.button));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("gift", shadowOf(editor).getResultIntent().getStringExtra(EditIconActivity.RESULT_SELECTED_ICON_ID));

        // The card is read afresh through the launcher and the detail screen, so its "gift" id
        // shows that the pick was stored, not only returned.
        DateCardItem card = LauncherScreen.cardFromLauncher();
        assertEquals("gift", card.getIconId());
        ImageView shown = iconScreenFor(card).findViewById(R.id.save_non_transition_alpha);
        // The drawable may arrive through posted work, so the loop idles the main looper every 50
        // ms until it is set or 10 seconds pass. On timeout the asserts below fail.
        for (long end = System.currentTimeMillis() + 10000; shown.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertNotNull(shown.getDrawable());
    }

    /** A tapped tile shows its icon on the preview card before it is confirmed. */
    @Test
    public void tappedIconShowsOnThePreview() throws Exception {
        // A null id leaves the stored event without an icon, so the preview starts empty.
        saveWedding(null);
        EditIconActivity editor = iconScreenFor(LauncherScreen.cardFromLauncher());
        ScalableGridView grid = editor.findViewById(R.id.icon_grid);
        List<ScalableGridView.GridItem> items = grid.getGridItemList();
        LauncherScreen.click(tiles(grid, items.size()).getChildAt(indexOf(items, "gift")));
        ImageView icon = editor.findViewById(R.id.save_non_transition_alpha);
        // Nothing is confirmed here: the drawable must come from the tap alone, polled as in the
        // first test.
        for (long end = System.currentTimeMillis() + 10000; icon.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());
    }

    /** The tile with no icon clears the event's icon when it is confirmed. */
    @Test
    public void unsetTileClearsTheIcon() throws Exception {
        // The event starts with "gift" stored, so clearing it has something to remove.
        saveWedding("gift");
        DateCardItem card = LauncherScreen.cardFromLauncher();
        // Unlike iconScreenFor, this intent also passes the card's current id as ARG_INIT_ICON, as
        // the editor would be opened for an event that has an icon.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditIconActivity.class)
                .putExtra(EditIconActivity.ARG_DATE_CARD, card).putExtra(EditIconActivity.ARG_INIT_ICON, card.getIconId());
        EditIconActivity editor = Robolectric.buildActivity(EditIconActivity.class, intent).setup().get();
        ScalableGridView grid = editor.findViewById(R.id.icon_grid);
        List<ScalableGridView.GridItem> items = grid.getGridItemList();
        int unset = 0;
        // The "no icon" tile is the TYPE_LIST_MATTER item whose id is null; other items fail one
        // of the two checks and are skipped.
        while (items.get(unset).getViewType() != ScalableGridView.GridItem.TYPE_LIST_MATTER || items.get(unset).getItemId() != null) {
            unset++;
        }
        LauncherScreen.click(tiles(grid, items.size()).getChildAt(unset));
        LauncherScreen.click(editor.findViewById(R.id.button));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertNull(shadowOf(editor).getResultIntent().getStringExtra(EditIconActivity.RESULT_SELECTED_ICON_ID));
        // Reloading through the launcher confirms that the null id reached the stored event.
        assertNull(LauncherScreen.cardFromLauncher().getIconId());
    }

    /**
     * The icon id is set on the model before the synchronous save, so the stored event carries it
     * from the start.
     */
    private static void saveWedding(String iconId) {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 30);
        RealmDateContentModel model = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Wedding", 0, 0);
        model.setIconId(iconId);
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(RuntimeEnvironment.getApplication(), realm, model);
        }
    }

    /**
     * iconId must not be null, since equals is called on it; an absent id makes get throw
     * IndexOutOfBoundsException.
     */
    private static int indexOf(List<ScalableGridView.GridItem> items, String iconId) {
        int i = 0;
        while (!iconId.equals(items.get(i).getItemId())) {
            i++;
        }
        return i;
    }

    /** An icon tile, made as the grid makes it, is square also where its parent lets its height wrap. */
    @Test
    public void iconTileKeepsItsRatioUnderAnyHeightSpec() {
        // The tile comes from the same factory the grid uses, with a TYPE_LIST item, so its
        // measuring matches a real cell.
        View tile = ScalableGridView.GridItem.ViewFactory.INSTANCE.createView(RuntimeEnvironment.getApplication(),
                new ScalableGridView.GridItem(ScalableGridView.GridItem.TYPE_LIST));
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        // Width is exactly 400. Height is measured first under AT_MOST 2000 and then under
        // UNSPECIFIED, and must come out 400 both times, so the width alone fixes the height.
        tile.measure(width, View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        assertEquals(400, tile.getMeasuredHeight());
        tile.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(400, tile.getMeasuredHeight());
    }

    /**
     * setup() runs create, start and resume, so the returned screen is already laid out and its
     * grid filled.
     */
    private static EditIconActivity iconScreenFor(DateCardItem card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditIconActivity.class)
                .putExtra(EditIconActivity.ARG_DATE_CARD, card);
        return Robolectric.buildActivity(EditIconActivity.class, intent).setup().get();
    }

    /** The grid's cells: the view group under the grid holding one view per item. */
    private static ViewGroup tiles(View view, int count) {
        // Depth-first search for the first group whose child count equals count; null when no
        // group matches.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The ScalableGridView itself is skipped even if its child count matches, so the
            // search reaches the holder of the cells beneath it.
            if (group.getChildCount() == count && !(view instanceof ScalableGridView)) {
                return group;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = tiles(group.getChildAt(i), count);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void forgetProcessState() {
        // Statics outlive a test in Robolectric's sandbox; nulling them lets the next test start
        // as a new process would.
        LauncherScreen.forgetProcessState();
    }
}
