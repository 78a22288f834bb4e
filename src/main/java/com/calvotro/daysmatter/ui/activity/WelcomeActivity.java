/*
 * Shows a two-page welcome pager with a circle indicator and a parallax effect, then queues the
 * privacy dialog. onCreate inflates the layout, binds the views and builds the pager. The page
 * transformer shifts listed child views by growing fractions of the page width. The pager's
 * scroller is swapped by reflection for a fixed-speed one, and the activity reports RESULT_OK to
 * its caller from the start.
 */
package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.daysmatter.BaseActivity;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.adapter.MainViewPagerAdapter;
import com.calvotro.daysmatter.ui.fragment.BaseFragment;
import com.calvotro.daysmatter.ui.fragment.Welcome1Fragment;
import com.calvotro.daysmatter.ui.fragment.Welcome2Fragment;
import com.calvotro.daysmatter.ui.views.FixedSpeedScroller;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.indicator)
    public CirclePageIndicator indicator;


    private List<BaseFragment> fragments;

    /**
     * Maps the pager's current item to the child view ids moved by the parallax transform; both
     * pages list the same ids.
     */
    private SparseArray<int[]> pageViewIds = new SparseArray<>();

    private void initViews() {
        pageViewIds.put(0, new int[]{R.id.text_front, R.id.text_middle, R.id.text_later, R.id.ic_handle1,
                R.id.ic_heart1});
        pageViewIds.put(1, new int[]{R.id.text_front, R.id.text_middle, R.id.text_later, R.id.ic_handle1,
                R.id.ic_heart1});

        fragments = new ArrayList<>();
        fragments.add(new Welcome1Fragment());
        fragments.add(new Welcome2Fragment());


        MainViewPagerAdapter viewPageAdapter = new MainViewPagerAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(viewPageAdapter);
        indicator.setViewPager(mViewPager);
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Each listed view shifts by position times an offset. The offset starts at 30% of
                // the page width and grows 1.6 times per id, whether or not the view was found.
                // For a 1000px page at position 0.5, the shifts are 150, 240, 384, 614.4 and
                // 983.04px, so later views slide farther.
                float xOffet = view.getWidth() * 0.3f;
                // Ids are chosen by the pager's current item, not by the page being transformed;
                // entries exist for items 0 and 1.
                int[] ids = pageViewIds.get(mViewPager.getCurrentItem());
                for (int id : ids) {
                    View v = view.findViewById(id);
                    if (v != null) {
                        v.setTranslationX(position * xOffet);
                    }
                    xOffet = (float) (xOffet * 1.6);
                }
            }
        });
        setFixedScroller();
        // Set up front so the caller already has RESULT_OK when this screen finishes, unless it is
        // changed later.
        setResult(RESULT_OK);
        // Posting to the decor view runs the dialog on a later pass of the UI thread, after
        // onCreate has returned.
        getWindow().getDecorView()
                .post(() -> DatePresenter.showPrivacyDialog(WelcomeActivity.this));
    }

    /**
     * replace the ViewPager's scroller with a FixedSpeedScroller via reflection
     */
    private void setFixedScroller() {
        try {
            // Looks up a private ViewPager field by this exact name and stores the fixed-speed
            // scroller there. If the field is absent or cannot be set, the exception is swallowed
            // and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("O0000o0");
            field.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(mViewPager.getContext());
            field.set(mViewPager, mScroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // keep the default scroller
        }
    }

    /**
     * Returns null until onCreate has bound the pager.
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife binds mViewPager and indicator, and initViews
        // needs both of them bound.
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }
}
