/*
 * Compound vertical LinearLayout that inflates a pager with a circle indicator and shows at most
 * ten news items as swipeable pages. Each constructor calls initView, which builds the pager,
 * adapter and indicator. setDataList then trims the list, hands it to the adapter and binds the
 * pager and indicator. Title visibility and page clicks are forwarded to the adapter, and do
 * nothing while it is null.
 */
package com.calvotro.clover_app;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.clover_app.adapter.CSSimpleViewPagerAdapter;
import com.calvotro.clover_app.helpers.DimenHelper;
import com.calvotro.clover_app.models.CSNewsModel;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class CSIDailyView extends LinearLayout {

    public List<CSNewsModel> dataList;

    public CirclePageIndicator indicator;
    public CSSimpleViewPagerAdapter adapter;

    public ViewPager viewPager;

    public CSIDailyView(Context context) {
        super(context);
        initView(context);
    }

    public CSIDailyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CSIDailyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        this.setOrientation(VERTICAL);
        // Inflated with a null parent, so the root's own XML layout params are not applied; the
        // addView call below attaches it with this layout's default params.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_idaily_view, null);
        viewPager = rootView.findViewById(R.id.view_pager);
        adapter = new CSSimpleViewPagerAdapter(context);

        indicator = rootView.findViewById(R.id.cs_indicator);
        indicator.setFillColor(Color.parseColor("#8D8D8D"));
        indicator.setPageColor(Color.parseColor("#E0E0E0"));
        indicator.setStrokeColor(Color.parseColor("#00000000"));
        indicator.setRadius(DimenHelper.dp2px(3));
        addView(rootView);
    }

    public boolean getContentTitleVisible() {
        if (adapter != null) {
            return adapter.isContentTitleVisible();
        }
        return false;
    }

    public List<CSNewsModel> getDataList() {
        return dataList;
    }

    public void setContentTitleVisible(boolean visible) {
        if (adapter != null) {
            adapter.setContentTitleVisible(visible);
        }
    }

    /**
     * Caps the list at ten: for 15 items this.dataList becomes a subList view of items 0 to 9 and
     * the caller's list is left as it was. A null list is passed to the adapter unchanged.
     */
    public CSIDailyView setDataList(List<CSNewsModel> dataList) {
        this.dataList = dataList;
        if (dataList != null && dataList.size() > 10) {
            this.dataList = dataList.subList(0, 10);
        }
        // The adapter is set on the pager again after the change notice so the pager rebuilds its
        // pages, and the indicator is then rebound to the pager to pick up the new page count.
        if (adapter != null) {
            adapter.setDataList(this.dataList);
            adapter.notifyDataSetChanged();
            viewPager.setAdapter(adapter);
        }
        if (indicator != null) {
            indicator.setViewPager(viewPager);
        }
        return this;
    }

    public void setOnPageClickListener(CSSimpleViewPagerAdapter.OnPageClickListener onPageClickListener) {
        if (adapter != null) {
            adapter.setOnPageClickListener(onPageClickListener);
        }
    }
}
