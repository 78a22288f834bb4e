package com.calvotro.daysmatter.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calvotro.clover_app.models.CSUserGuideItem;
import com.calvotro.daysmatter.BaseUserGuideActivity;
import com.calvotro.daysmatter.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The guide screen pages through its items; the bottom button follows the page, the indicator shows one tab a page. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideScreenTest {

    public static class Guide extends BaseUserGuideActivity {
        @Override public String getToolbarTitle() { return "Guide"; }
        @Override public List<CSUserGuideItem> getGuideItems() {
            return Arrays.asList(new CSUserGuideItem(R.layout.activity_web_view), new CSUserGuideItem(R.layout.activity_web_view));
        }
        @Override public int getBackgroundRes() { return android.R.color.white; }
        @Override public void setupButton(int index, TextView button) { button.setText("page " + index); }
        @Override public void styleBottomButton(TextView button) { }
    }

    @Test
    public void buttonFollowsThePage() {
        Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
        assertEquals("page 0", guide.bottomButton.getText().toString());
        assertEquals(2, guide.tabLayout.getTabCount());
        assertEquals(View.VISIBLE, guide.tabLayout.getVisibility());

        guide.viewPager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals("page 1", guide.bottomButton.getText().toString());
    }
}
