/*
 * Vertical layout that wraps an inflated view pager and circle page indicator and holds a
 * NewsPagerAdapter whose list, title flag and click listener it sets. setDataList attaches the
 * adapter to the pager and the indicator to the pager, so the banner shows no pages until it is
 * called.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.models.CSNewsModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class NewsBannerView extends LinearLayout {
    public NewsPagerAdapter adapter;
    public CirclePageIndicator indicator;
    public List<CSNewsModel> newsList;
    public ViewPager viewPager;

    public NewsBannerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The view is inflated without a parent, so the root's XML layout params are not applied;
        // addView below gives it this layout's defaults.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_idaily_view, null);
        this.viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        this.adapter = new NewsPagerAdapter(context);
        this.indicator = (CirclePageIndicator) view.findViewById(R.id.cs_indicator);
        this.indicator.setFillColor(Color.parseColor("#8D8D8D"));
        this.indicator.setPageColor(Color.parseColor("#E0E0E0"));
        this.indicator.setStrokeColor(Color.parseColor("#00000000"));
        this.indicator.setRadius(AppHelper.dpToPx(3.0f));
        addView(view);
    }

    public NewsBannerView setDataList(List<CSNewsModel> list) {
        this.newsList = list;
        // Caps the list at 10: with 15 items, indices 0 to 9 are kept as a subList view of the
        // caller's list. A null list passes through to the adapter as null.
        if (list != null && this.newsList.size() > 10) {
            this.newsList = this.newsList.subList(0, 10);
        }
        if (this.adapter != null) {
            this.adapter.newsList = this.newsList;
            this.adapter.notifyDataSetChanged();
            this.viewPager.setAdapter(this.adapter);
        }
        if (this.indicator != null) {
            this.indicator.setViewPager(this.viewPager);
        }
        return this;
    }

    public boolean getContentTitleVisible() {
        return this.adapter != null && this.adapter.showTitle;
    }

    /**
     * This only sets the adapter's flag without calling notifyDataSetChanged; setDataList is what
     * triggers a refresh.
     */
    public void setContentTitleVisible(boolean show) {
        if (this.adapter != null) {
            this.adapter.showTitle = show;
        }
    }

    public void setOnPageClickListener(NewsPagerAdapter.NewsClickListener listener) {
        if (this.adapter != null) {
            this.adapter.listener = listener;
        }
    }

    public List<CSNewsModel> getDataList() {
        return this.newsList;
    }
}
