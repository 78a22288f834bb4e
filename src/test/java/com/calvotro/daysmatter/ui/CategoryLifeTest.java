/*
 * Seeds two categories and two events in the realm, then drives the real screens through one
 * category's life: its editor renames it, the category list's drag-sort view reorders it, and a
 * row's delete icon with its confirm dialog removes it. Each step's save finishes asynchronously,
 * so the test polls the stored state with await and reads detached copies through stored. At the
 * end the category is gone from both the realm and the fragment's list, and its events belong to
 * built-in category 2.
 */
package com.calvotro.daysmatter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.ui.fragment.CategoryFragment;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * A new category with two events is renamed in its editor, dragged to the top of the category
 * list, and deleted from the list with its events moved to the built-in category 2.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryLifeTest {

    @Test
    public void categoryIsRenamedMovedAndDeletedWithItsEventsMoved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        // The seed rows are written before any screen is built, and travel's id, read after
        // saving, is how every later step finds the category.
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel travel = new RealmDateCateModel("Travel", 1);
        RealmDateCateModel garden = new RealmDateCateModel("Garden", 2);
        RealmDateCateModel.saveSync(app, realm, travel);
        RealmDateCateModel.saveSync(app, realm, garden);
        for (String title : new String[]{"Fly to Oslo", "Train to Bergen"}) {
            RealmDateContentModel.saveSync(app, realm, new RealmDateContentModel(travel.getCategoryId(), 0,
                    System.currentTimeMillis(), 0L, false, false, title, 0, 0));
        }
        realm.close();
        String id = travel.getCategoryId();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // Rename: the category's editor (its event list's settings item opens it this way).
        EditActivity.startCategoryEdit(main.get(), id);
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // Idles the main looper while moving its clock one second forward, so anything the editor
        // posts within that time runs before the title is typed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) editing.get().findViewById(R.id.title)).setText("Trips");
        editing.get().findViewById(R.id.button_save).performClick();
        // Passes once the realm holds the new name; await fails the test after ten seconds
        // otherwise.
        await(() -> "Trips".equals(stored(id).getCatName()));
        editing.pause().stop().destroy();

        // Move: drag the renamed category above Garden in the list; the new order is stored.
        EditActivity.startCategoryList(main.get());
        ActivityController<EditActivity> list = Robolectric.buildActivity(EditActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CategoryFragment fragment = (CategoryFragment) list.get().currentFragment;
        DragSortListView rows = (DragSortListView) list.get().findViewById(R.id.category_db_list);
        // moveItem takes list positions, so travel's index is moved onto Garden's index in the
        // fragment's current order.
        rows.moveItem(position(fragment.categories, id), position(fragment.categories, garden.getCategoryId()));
        // The drag counts as stored once travel's display order in the realm exceeds Garden's.
        await(() -> stored(id).getDisplayOrder() > stored(garden.getCategoryId()).getDisplayOrder());

        // Delete from the list: the confirm moves both events into built-in category 2.
        View row = rows.getAdapter().getView(position(fragment.categories, id), null, rows);
        // The row view comes straight from the adapter for travel's current position; tapping its
        // delete icon brings up the confirm dialog read next.
        com.calvotro.daysmatter.LauncherScreen.click(row.findViewById(R.id.icon_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> stored(id) == null);
        realm = RealmInstance.getDefaultInstance();
        // The moved events are listed under built-in category 2's id, looked up here.
        String other = DateCardUtils.getOrCreateBuildInCategoryId(realm, 2);
        List<String> moved = new ArrayList<>();
        for (RealmDateContentModel event : RealmDateContentModel.getModelByCatId(realm, other)) {
            moved.add(event.getName());
        }
        realm.close();
        list.pause().stop().destroy();
        main.pause().stop().destroy();
        // The fragment's list no longer holds the deleted category, so position reports -1.
        assertEquals(-1, position(fragment.categories, id));
        assertEquals(true, moved.contains("Fly to Oslo") && moved.contains("Train to Bergen"));
    }

    /**
     * Returns a detached copy made with copyFromRealm, so the model stays readable after its realm
     * closes, or null when no category has this id.
     */
    private static RealmDateCateModel stored(String id) {
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel model = RealmDateCateModel.getModelById(realm, id);
        RealmDateCateModel copy = model == null ? null : realm.copyFromRealm(model);
        realm.close();
        return copy;
    }

    /**
     * Linear search by category id; -1 means absent, which the final assertion relies on.
     */
    private static int position(List<CategoryItem> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getCategoryId())) {
                return i;
            }
        }
        return -1;
    }

    /** Saves run on a background transaction whose result comes back through the main looper. */
    private static void await(Supplier<Boolean> done) throws InterruptedException {
        // Each round idles the main looper so posted results are delivered, then sleeps 50 ms, for
        // at most ten seconds.
        for (long end = System.currentTimeMillis() + 10000; !done.get() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the loop, so a timeout fails here instead of
        // passing silently.
        assertEquals(true, done.get());
    }

    @After
    public void forgetProcessState() {
        LauncherScreen.forgetProcessState();
    }
}
