package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.ShareImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The detail's share button opens the template screen; its share button hands a PNG to the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    /** Before and after: other tests in this JVM expect their own events only. */
    @Before
    @After
    public void noEventsYet() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.clearEvents();
    }

    @Test
    public void sharingAnEventSendsAnImage() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 42);
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L,
                false, false, "Concert", 0, 0));
        realm.close();

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                LauncherScreen.tapFirstCard()).setup().get();
        ShadowLooper.idleMainLooper();

        // a device has been up longer than the buttons' double-tap guard
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        detail.findViewById(R.id.button_share).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), open.getComponent().getClassName());
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ShareTemplateFragment fragment = (ShareTemplateFragment) share.getSupportFragmentManager().getFragments().get(0);
        // the template's views stand in the container from their layout until they are drawn
        List<String> drawn = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000;
                fragment.cachedBitmap == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (drawn.isEmpty() && fragment.viewContainer.getChildCount() > 0) {
                texts(fragment.viewContainer, drawn);
            }
        }
        assertNotNull("no image rendered", fragment.cachedBitmap);
        // template 0's text parts: the event's title and its day count
        assertEquals(Arrays.asList("Concert", "42"), drawn);
        LauncherScreen.systemScreens();
        fragment.primaryButton.performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        assertEquals("image/png", send.getType());
    }

    /** The texts of the text views under view (the template is laid out hidden). */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
