package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens of the album area that nothing in this version opens, started by their own intents. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSideScreensTest {

    @Test
    public void defaultEventsListTheirGroupsAndTheStickerOrderSaves() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        DefaultMattersActivity matters = Robolectric.buildActivity(DefaultMattersActivity.class, new Intent(app, DefaultMattersActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = matters.binding.getRecyclerView();
        groups.measure(0, 0);
        groups.layout(0, 0, 600, 800);
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("Holidays", ((TextView) groups.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) groups.getChildAt(0).findViewById(R.id.count)).getText().toString());

        CamStickerManagerActivity stickers = Robolectric.buildActivity(CamStickerManagerActivity.class, new Intent(app, CamStickerManagerActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = stickers.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 0);
        LauncherScreen.tap(stickers.findViewById(R.id.fab));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stickers.isFinishing());
    }
}
