/*
 * Saves one event and reads its card through LauncherScreen.cardFromLauncher, then opens
 * EditColorActivity with an intent built in colorScreenFor. It taps the picker cell whose colour
 * id is "red" and then the save view. It then reads the card again and reopens the screen to check
 * that the stored colour is drawn and preselected. The expected colour comes from
 * CardBackgrounds.tintFor, so the check follows the app's own id-to-colour mapping.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.EditColorActivity;
import com.calvotro.daysmatter.ui.views.ColorPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * An event's colour: the card the launcher's detail shows goes to EditColorActivity (nothing in
 * this version starts it: the intent carries the keys the screen reads); tapping the red cell and
 * saving stores the colour on the event, and the card opened again from the launcher carries it:
 * the colour screen's card and card bar show red.
 */
@RunWith(RobolectricTestRunner.class)
public class EventColorTest {

    @Before
    public void noEventsYet() throws ReflectiveOperationException {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.clearEvents();
        LauncherScreen.enableClicks();
    }

    @Test
    public void pickedColourShowsOnTheEventsCard() throws Exception {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 30);
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(RuntimeEnvironment.getApplication(), realm,
                    new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Wedding", 0, 0));
        }

        // The card is read back from the launcher so it carries the stored event's fields,
        // including its colour id.
        DateCardItem card = LauncherScreen.cardFromLauncher();
        EditColorActivity editor = colorScreenFor(card);
        ColorPickerView picker = editor.findViewById(R.id.color_picker);
        int red = 0;
        // This linear search has no bound, so a picker without a "red" entry ends in an
        // IndexOutOfBoundsException. The index is reused for the grid's children, assuming they
        // come in the order of getColors().
        while (!"red".equals(picker.getColors().get(red).getColorId())) {
            red++;
        }
        LauncherScreen.click(picker.getGridLayout().getChildAt(red));
        // cs_view_hint is the view that saves the choice here.
        LauncherScreen.click(editor.findViewById(R.id.cs_view_hint));
        // Polls for up to 10 seconds until the screen finishes after saving.
        for (long end = System.currentTimeMillis() + 10000; !editor.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("red", shadowOf(editor).getResultIntent().getStringExtra("RESULT_SELECTED_COLOR_ID"));

        DateCardItem reopened = LauncherScreen.cardFromLauncher();
        // The card read afresh shows the colour id was stored on the event, not just returned in
        // the result.
        assertEquals("red", reopened.getColorId());
        EditColorActivity shown = colorScreenFor(reopened);
        // tintFor turns the colour id into the expected colour value, so the assertions hold
        // whatever value the app uses for red.
        int redColour = CardBackgrounds.tintFor("red", false);
        View cardBackground = shown.findViewById(R.id.card_background);
        // GradientDrawable.getColor returns a ColorStateList; its default colour is the fill in
        // the normal state.
        assertEquals(redColour, ((GradientDrawable) cardBackground.getBackground()).getColor().getDefaultColor());
        View days = shown.findViewById(R.id.image_finger);
        assertEquals(redColour, ((GradientDrawable) days.getBackground()).getColor().getDefaultColor());
        ColorPickerView shownPicker = shown.findViewById(R.id.color_picker);
        // The same index being selected shows the screen starts at the colour passed as
        // ARG_INIT_COLOR.
        assertTrue(shownPicker.getGridLayout().getChildAt(red).isSelected());
    }

    /** The colour screen for the card, opened at the card's own colour. */
    private static EditColorActivity colorScreenFor(DateCardItem card) {
        // These extra keys must match the ones EditColorActivity reads; passing the card itself
        // compiles only because DateCardItem is Parcelable or Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditColorActivity.class)
                .putExtra("ARG_DATE_CARD", card)
                .putExtra("ARG_INIT_COLOR", card.getColorId());
        return Robolectric.buildActivity(EditColorActivity.class, intent).setup().get();
    }

    @After
    public void forgetProcessState() {
        LauncherScreen.forgetProcessState();
    }
}
