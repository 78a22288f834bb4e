/*
 * Checks the round trip from the launcher's add button to its event list. The intent the launcher
 * starts is captured and EditActivity is built from it. The editor saves a titled event, then the
 * launcher is restarted and its view texts are polled until one starts with that title.
 * Robolectric does not start activities on its own, so the test moves each controller through its
 * lifecycle in the order Android would. After each test, state that outlives the process is
 * cleared through LauncherScreen.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's add button opens EditActivity; a title typed there and saved is stored and the
 * launcher shows it (due today) when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEventTest {

    @Test
    public void eventAddedInTheEditorShowsOnTheLauncher() throws Exception {
        // checkActivities(true) makes Robolectric fail on a start of any activity that the
        // manifest does not declare.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        main.get().findViewById(R.id.btn_add_now).performClick();
        // The click only records the intent; getNextStartedActivity takes it so the editor is
        // built from exactly what the launcher sent.
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());

        // The launcher is paused and stopped as when another activity covers it, so the restart
        // below runs its restart, start and resume path.
        main.pause().stop();
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class, edit).setup();
        EditActivity editor = editing.get();
        ((EditText) editor.findViewById(R.id.textTitle)).setText("Dentist");
        editor.findViewById(R.id.buttonSave).performClick();
        // A finishing editor shows that the save went through.
        assertTrue(editor.isFinishing());
        editing.pause().stop().destroy();

        main.restart().start().resume();
        List<String> texts = new ArrayList<>();
        // Polls for up to 10 seconds in 50 ms steps, because the list may be refilled after the
        // resume itself. The text list is cleared and refilled on each pass, so the final assert
        // reports the last screen seen.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            texts.clear();
            LauncherScreen.collect(main.get().getWindow().getDecorView(), texts);
            // A prefix match allows the row's text to carry more after the title.
            if (texts.stream().anyMatch(t -> t.startsWith("Dentist"))) {
                break;
            }
        }
        main.pause().stop().destroy();
        // On a timeout, the assert's message lists every collected text, one per line.
        assertTrue(String.join("\n", texts), texts.stream().anyMatch(t -> t.startsWith("Dentist")));
    }

    @After
    public void forgetProcessState() {
        LauncherScreen.forgetProcessState();
    }
}
