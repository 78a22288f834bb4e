package com.calvotro.daysmatter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;


import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.ui.fragment.CategoryFragment;
import com.calvotro.daysmatter.ui.views.ScalableGridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The category list (EditActivity, page 1) adds a category through its footer button: the
 * editor it opens saves the typed name, which is then stored and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCategoryTest {

    @Test
    public void categoryAddedFromTheListIsStoredAndListed() throws Exception {
        ActivityController<EditActivity> list = openCategoryList();
        // The buttons ignore taps within 500 ms of the clock's start, as a device just booted would.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.get().findViewById(R.id.add_category_button).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(3, add.getIntExtra("ARG_CATEGORY_PAGE_MODE", 0));

        // A swipe-back editor sits over a see-through window: the list below is only paused and
        // still hears the save's cache message (it unregisters in onStop).
        list.pause();
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class, add).setup();
        ShadowLooper.idleMainLooper();
        EditActivity editor = editing.get();
        ((EditText) editor.findViewById(R.id.title)).setText("Travel");
        editor.findViewById(R.id.button_save).performClick();
        assertTrue(editor.isFinishing());

        RealmDateCateModel stored = null;
        for (long end = System.currentTimeMillis() + 10000; stored == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            RealmInstance realm = RealmInstance.getDefaultInstance();
            for (RealmDateCateModel model : realm.where(RealmDateCateModel.class).findAll()) {
                if ("Travel".equals(model.getCatName())) {
                    stored = model;
                }
            }
            realm.close();
        }
        // The row shows while the save's transaction still runs; its completion sends the cache
        // message: let the realm's write queue run past it.
        LauncherScreen.awaitRealmWrites();
        editing.pause().stop().destroy();
        assertNotNull(stored);

        list.resume();
        ShadowLooper.idleMainLooper();
        CategoryFragment fragment = (CategoryFragment) list.get().currentFragment;
        ListView rows = (ListView) list.get().findViewById(R.id.category_db_list);
        boolean listed = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            listed |= row instanceof CategoryItem && stored.getCategoryId().equals(((CategoryItem) row).getCategoryId());
        }
        list.pause().stop().destroy();
        assertTrue(String.valueOf(fragment.categories), listed);
    }

    @Test
    public void iconGridStaysFoldedAndOpensGradually() throws Exception {
        ActivityController<EditActivity> list = openCategoryList();
        LauncherScreen.click(list.get().findViewById(R.id.add_category_button));
        list.pause();
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        ScalableGridView grid = (ScalableGridView) editing.get().findViewById(R.id.gridIcon);
        int folded = grid.getHeight();
        // A later layout pass leaves the folded grid as it is.
        grid.requestLayout();
        ShadowLooper.idleMainLooper();
        assertEquals(folded, grid.getHeight());

        // Its toggle opens it over several frames, not in one step.
        ArrayList<View> toggle = new ArrayList<>();
        grid.findViewsWithText(toggle, editing.get().getString(R.string.empty_clip_more), View.FIND_VIEWS_WITH_TEXT);
        List<Integer> heights = new ArrayList<>();
        grid.getViewTreeObserver().addOnGlobalLayoutListener(() -> heights.add(grid.getHeight()));
        LauncherScreen.click(toggle.get(0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int opened = grid.getHeight();
        editing.pause().stop().destroy();
        list.stop().destroy();
        assertTrue(opened > folded);
        assertTrue(heights.toString(), heights.stream().anyMatch(h -> h > folded && h < opened));
    }

    /** The category list, opened from the launcher as its drawer opens it. */
    private static ActivityController<EditActivity> openCategoryList() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        EditActivity.startCategoryList(main.get());
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        return Robolectric.buildActivity(EditActivity.class, open).setup();
    }

    @After
    public void forgetProcessState() {
        LauncherScreen.forgetProcessState();
    }
}
