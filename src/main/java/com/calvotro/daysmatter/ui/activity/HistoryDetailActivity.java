/*
 * Shows the history entries for today's date in a ViewPager, starting at the page given by the
 * "VALUE_POSITION" extra. onCreate inflates the layout by hand into a PagerLayoutHolder2 and
 * queries RealmHistoryModel with today's short-formatted date. It turns each model into a
 * HistoryCardItem with a computed age and gives the list to a HistoryPagerAdapter. getBinding
 * throws if binding has not been set, and finish plays a popup exit animation.
 */
package com.calvotro.daysmatter.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.BaseActivity2;
import com.calvotro.daysmatter.HistoryPagerAdapter;
import kotlin.jvm.internal.Intrinsics;
import com.calvotro.daysmatter.PagerLayoutHolder2;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.HistoryCardItem;
import com.calvotro.daysmatter.models.RealmHistoryModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class HistoryDetailActivity extends BaseActivity2 {

    public PagerLayoutHolder2 binding;

    public HistoryPagerAdapter pagerAdapter;

    public int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Layout holding the history pager
        View view = layoutInflater.inflate(2131558437, null, false);
        ViewPager pager = (ViewPager) view.findViewById(2131362660);
        // The pager is required; if it is missing, this throws a NullPointerException that names
        // the missing resource.
        if (pager == null) {
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(2131362660));
            throw new NullPointerException(message);
        }
        PagerLayoutHolder2 holder = new PagerLayoutHolder2((LinearLayout) view, pager);
        Intrinsics.checkNotNullExpressionValue(holder, "inflate(layoutInflater)");
        Intrinsics.checkNotNullParameter(holder, "<set-?>");
        binding = holder;
        // Safe to call here because binding was assigned on the line before; getBinding throws
        // before this point.
        setContentView(getBinding().layout);
        // A missing extra opens the first page.
        position = getIntent().getIntExtra("VALUE_POSITION", 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        pagerAdapter = new HistoryPagerAdapter(fragmentManager);
        // The adapter is attached while it is still empty and attached again after setCardItems,
        // so the pager reads the filled list.
        getBinding().pager.setAdapter(pagerAdapter);
        Context baseContext = getBaseContext();
        String formatDateShort = AppHelper.formatDateShort(baseContext, Calendar.getInstance(),
          false);

        // The formatted current date is the query key, so only entries stored under today's date
        // string are shown.
        List<RealmHistoryModel> results = RealmHistoryModel.getModelsByDate(realm, formatDateShort);
        ArrayList<HistoryCardItem> items = new ArrayList<HistoryCardItem>();

        for (int i = 0; i < results.size(); i++) {
            RealmHistoryModel item = results.get(i);
            int todayYear = Calendar.getInstance().get(Calendar.YEAR);
            int yearCe = item.getYearCe();
            int age;
            // Integer.MAX_VALUE is passed through as the age unchanged instead of being subtracted
            // from the current year.
            if (yearCe == Integer.MAX_VALUE) {
                age = Integer.MAX_VALUE;
            } else {
                // For a negative year the subtraction counts a year 0 that does not exist; for
                // example, a yearCe of -50 gives Y + 50 for current year Y, which is reduced to Y
                // + 49.
                age = todayYear - yearCe;
                // No year 0 lies between negative and positive years
                if (yearCe < 0) {
                    age--;
                }
            }
        	HistoryCardItem historyCardItem = new HistoryCardItem(
                item.getId(),
                item.getDate(),
                item.getYear(),
                age,
                item.getContent()
        	);
        	items.add(historyCardItem);
		}
        // The pages keep the stored (feed) order, the History list's order, which position indexes.

        HistoryPagerAdapter adapter = pagerAdapter;
        // Always true here, because the adapter was created earlier in this method.
        if(adapter != null) {
            adapter.setCardItems(items);
        }
        getBinding().pager.setAdapter(pagerAdapter);
        // ViewPager limits a position past the last page to the last page.
        getBinding().pager.setCurrentItem(position);
    }

    @Override
    public void finish() {
        super.finish();
        // Must be called after super.finish(): the entering screen gets no animation and this
        // screen leaves with abc_popup_exit.
        overridePendingTransition(0, R.anim.abc_popup_exit);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the holder set in onCreate; before that assignment it throws an
     * uninitialized-property exception instead of returning null.
     */
    public final PagerLayoutHolder2 getBinding() {
        PagerLayoutHolder2 holder = binding;
        if (holder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return holder;
    }
}
