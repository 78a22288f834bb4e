/*
 * Drives the launcher, detail and editor screens under Robolectric, which records started intents
 * instead of launching them, so each screen is built by hand from the intent the previous one
 * started, and results are handed back with receiveResult. Each test starts with an empty event
 * store and clicks enabled, and ends by resetting process state through LauncherScreen. The first
 * test checks what the detail, the store and the launcher's list show after an edit. The second
 * checks the refusal of an empty title. The third runs SaveEventTransaction directly on a realm to
 * check that child events follow their parent into a new category.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Editing an event from its detail screen (its edit item, a new title and date saved): the detail
 * shows the new ones and the store keeps one event; and the editor's refusal of an empty title.
 */
@RunWith(RobolectricTestRunner.class)
public class EditEventTest {

    @Before
    public void noEventsYet() throws ReflectiveOperationException {
        // With checkActivities(true), Robolectric throws on a startActivity whose target it cannot
        // resolve, so a wrong intent fails here instead of being silently recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The store is emptied first so the count assertions later see only this test's events.
        LauncherScreen.clearEvents();
        LauncherScreen.enableClicks();
    }

    /** List, detail, its edit item, a new title and date saved: the list shows the new ones. */
    @Test
    public void editedEventChangesInTheList() throws Exception {
        Calendar due = Calendar.getInstance();
        // The event is 42 days ahead, so its card reads "Concert 42"; the list assertion depends
        // on this offset and the app's day count agreeing.
        due.add(Calendar.DATE, 42);
        // Try-with-resources closes this realm before any screen opens its own.
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(RuntimeEnvironment.getApplication(), realm,
                    new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Concert", 0, 0));
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The launcher's first fragment is taken as its home page; the cast fails if another
        // fragment comes first.
        HomePageFragment home = (HomePageFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(List.of("Concert 42"), cards(home, "Concert 42"));
        // The test relies on the event's card sitting at position 1 of the list, which is passed
        // as both position and id.
        home.listView.performItemClick(home.listView, 1, 1);
        Intent detailIntent = shadowOf(main.get()).getNextStartedActivity();
        // The launcher is paused and stopped but not destroyed, so it can be restarted at the end
        // and its same home fragment checked again.
        main.pause().stop();
        ActivityController<DetailActivity> detailing = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup();
        DetailActivity detail = detailing.get();
        // Runs the detail's posted work before its menu is clicked.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_edit));

        // The request intent is kept so the same one can be passed to receiveResult, which matches
        // the result to this request.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class, edit).setup();
        EditActivity editor = editing.get();
        EditText title = (EditText) editor.findViewById(R.id.textTitle);
        assertEquals("Concert", title.getText().toString());
        title.setText("Concert (moved)");
        // Tapping the due-date item opens a DatePickerDialog, which is fetched below as the latest
        // dialog.
        LauncherScreen.click(editor.findViewById(R.id.itemDueDate));
        Calendar moved = Calendar.getInstance();
        // 50 days ahead: the detail must then show "50" and the list "Concert (moved) 50".
        moved.add(Calendar.DATE, 50);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog.updateDate uses, so
        // no adjustment is needed.
        picker.updateDate(moved.get(Calendar.YEAR), moved.get(Calendar.MONTH), moved.get(Calendar.DAY_OF_MONTH));
        // updateDate alone only moves the picker; pressing the positive button is what delivers
        // the date to the editor's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LauncherScreen.click(editor.findViewById(R.id.buttonSave));
        // Finishing shows that the save accepted the title and date; the refused case in the next
        // test stays open.
        assertTrue(editor.isFinishing());
        // Robolectric does not carry a result between activities, so the editor's result code and
        // intent are handed to the detail here.
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        editing.pause().stop().destroy();
        // Idling after the editor is destroyed lets the detail's refresh run before its texts are
        // read.
        ShadowLooper.idleMainLooper();

        List<String> texts = new ArrayList<>();
        LauncherScreen.collect(detail.getWindow().getDecorView(), texts);
        assertTrue(String.join("\n", texts), texts.stream().anyMatch(t -> t.contains("Concert (moved)")));
        // contains("50") needs a text that is exactly "50", so a view that joins the count with
        // other text would fail this check.
        assertTrue(String.join("\n", texts), texts.contains("50"));
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            // Exactly one row means the edit updated the stored event instead of adding a second
            // one.
            assertEquals(1L, realm.where(RealmDateContentModel.class).count());
        }
        detailing.pause().stop().destroy();
        // back on the launcher: its list shows the edited event
        main.restart().resume();
        // The same fragment is read because the launcher was only stopped; the wait covers the
        // list's background reload.
        assertEquals(List.of("Concert (moved) 50"), cards(home, "Concert (moved) 50"));
        main.pause().stop().destroy();
    }

    /** An empty title: the editor says so in a toast, stays open and stores nothing. */
    @Test
    public void emptyTitleIsRefused() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the launcher finish its start-up work before its add button is tapped.
        ShadowLooper.idleMainLooper();
        // The add button starts the editor; its intent is taken from the launcher's recorded
        // started activities.
        LauncherScreen.click(main.get().findViewById(R.id.btn_add_now));
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        EditActivity editor = editing.get();
        ((EditText) editor.findViewById(R.id.textTitle)).setText("");
        LauncherScreen.click(editor.findViewById(R.id.buttonSave));

        // The toast text is compared with the string resource, so the check does not depend on the
        // wording.
        assertEquals(editor.getString(R.string.toast_empty_title), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            // Zero rows, since the store was emptied before the test and the refused save must
            // write nothing.
            assertEquals(0L, realm.where(RealmDateContentModel.class).count());
        }
        editing.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /** An event saved into another category (the editor's SaveEventTransaction) takes its child events along. */
    @Test
    public void movedEventTakesItsChildEvents() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 42);
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateCateModel trips = new RealmDateCateModel("Trips", 1);
            RealmDateCateModel.saveSync(app, realm, trips);
            RealmDateContentModel wedding = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Wedding", 0, 0);
            RealmDateContentModel.saveSync(app, realm, wedding);
            RealmDateContentModel rings = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Rings", 0, 0);
            // The wedding's event id as third argument is what makes rings its child for this
            // test.
            realm.executeTransaction(new SaveEventTransaction(app, rings, wedding.getEventId(), false));

            // setCategoryId runs outside any transaction on this copy, which is written only by
            // the SaveEventTransaction below.
            RealmDateContentModel moved = RealmDateContentModel.getModelByIdNotManaged(realm, wedding.getEventId());
            moved.setCategoryId(trips.getCategoryId());
            // A null parent saves the wedding itself, not as anyone's child.
            realm.executeTransaction(new SaveEventTransaction(app, moved, null, false));
            // The child is read back from the realm and must now carry the trips category id.
            assertEquals(trips.getCategoryId(), RealmDateContentModel.getModelByIdNotManaged(realm, rings.getEventId()).getCategoryId());
        }
    }

    /** "title days" of the list's cards, once the background load has brought the one awaited. */
    private static List<String> cards(HomePageFragment home, String awaited) throws InterruptedException {
        List<String> cards = new ArrayList<>();
        // Polls for up to 10 seconds, sleeping 50 ms between rounds but not before the first. On
        // timeout it returns the last list built, so the caller's assertEquals shows what was
        // actually listed.
        for (long end = System.currentTimeMillis() + 10000; !cards.contains(awaited) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Runs the main-thread part of the list's background load.
            ShadowLooper.idleMainLooper();
            // The list is rebuilt from scratch each round, so rows from earlier rounds never
            // linger.
            cards.clear();
            for (int i = 0; i < home.listView.getAdapter().getCount(); i++) {
                // Rows that are not DateCardItem are skipped.
                if (home.listView.getAdapter().getItem(i) instanceof DateCardItem) {
                    DateCardItem card = (DateCardItem) home.listView.getAdapter().getItem(i);
                    // Each entry is the title, a space and the day count, for example "Concert"
                    // and 42 give "Concert 42".
                    cards.add(card.getTitle() + " " + card.getDays());
                }
            }
        }
        return cards;
    }

    @After
    public void forgetProcessState() throws ReflectiveOperationException {
        LauncherScreen.enableClicks();
        // Static state survives between tests in the shared JVM, so it is reset after each one.
        LauncherScreen.forgetProcessState();
    }
}
