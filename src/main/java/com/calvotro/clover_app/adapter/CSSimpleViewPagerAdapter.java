/*
 * Shows one page per news model in a ViewPager, reusing page views that the pager discards.
 * destroyItem pushes a removed page into recycledViews and instantiateItem takes from it before
 * inflating a new one, so each bind resets every child it touches. Each page shows a cover image
 * loaded asynchronously through the shared image loader, an optional title, the content text and a
 * distance summary. Clicks and the distance text come from the OnPageClickListener; with no
 * listener set, clicks do nothing and the summary stays hidden.
 */
package com.calvotro.clover_app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.helpers.CSAppImageLoader;
import com.calvotro.clover_app.helpers.DimenHelper;
import com.calvotro.clover_app.models.CSNewsModel;
import com.calvotro.clover_app.views.CSDynamicLineTextView;
import com.calvotro.clover_app.views.RoundedDrawable;

import java.util.ArrayList;
import java.util.List;

public class CSSimpleViewPagerAdapter extends PagerAdapter {
    public Context context;

    public List<CSNewsModel> dataList;
    /**
     * Pool of detached page views; grows by one per destroyItem and shrinks by one per reuse.
     */
    public List<View> recycledViews;

    public OnPageClickListener onPageClickListener;
    public CSAppImageLoader imageLoader;
    public boolean contentTitleVisible = true;

    public CSSimpleViewPagerAdapter(Context context) {
        recycledViews = new ArrayList<>();

        this.context = context;
        this.imageLoader = CSAppImageLoader.getInstance();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Kept for reuse by instantiateItem instead of being dropped.
        recycledViews.add(view);
    }


    @Override
    public int getCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    public List<CSNewsModel> getDataList() {
        return dataList;
    }

    public OnPageClickListener getOnPageClickListener() {
        return onPageClickListener;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        ViewGroup rootView = null;

        if (recycledViews.isEmpty()) {
            // Inflated without a parent, so addView gives it the container's default layout
            // params.
            rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_idaily_content, null);
        } else {
            // Takes the oldest detached page; its children still show the previous news until they
            // are rebound below.
            rootView = (ViewGroup) recycledViews.remove(0);
        }

        container.addView(rootView);


        final ImageView coverView = (ImageView) rootView.findViewById(R.id.cs_image_cover);
        TextView titleView = (TextView) rootView.findViewById(R.id.cs_text_title);
        CSDynamicLineTextView contentView = (CSDynamicLineTextView) rootView.findViewById(R.id.cs_text_content);
        TextView summaryView = (TextView) rootView.findViewById(R.id.cs_text_summary);

        contentView.setCalculatedLines(false);

        final LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        final CSNewsModel news = dataList.get(position);

        // The website link wins over the share link; if both are null the click is ignored.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageClickListener != null) {
                    if (news.getLink_website() != null) {
                        onPageClickListener.OnWebPageClick(v, news.getLink_website());
                    } else if (news.getLink_share() != null) {
                        onPageClickListener.OnPageClick(v, news.getLink_share(), news);
                    }
                }
            }
        });
        if (coverView != null) {
            // Cleared first so a recycled page does not show the previous cover while the new one
            // loads.
            coverView.setImageDrawable(null);
            // Tags the view with the news it now shows; the load callback compares against this
            // tag.
            coverView.setTag(R.id.cs_image_cover, news);
            // Reads the singleton at bind time, so a loader registered after this adapter was
            // created is still used; with none registered the cover stays empty.
            CSAppImageLoader imageLoader = CSAppImageLoader.getInstance();
            if (imageLoader != null) {
                imageLoader.loadImageAsync(news.getCover_landscape(), new CSAppImageLoader.ImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The page may have been recycled for another news before this load
                        // finished; the identity check drops such stale results.
                        if (coverView.getTag(R.id.cs_image_cover) != news) {
                            return;
                        }
                        // Fades the cover in over 300 ms with a slowing curve.
                        AlphaAnimation alpha = new AlphaAnimation(0, 1);
                        alpha.setDuration(300);
                        alpha.setInterpolator(new DecelerateInterpolator());
                        coverView.startAnimation(alpha);

                        // Rounded corners of 2 dp, converted to pixels.
                        coverView.setImageDrawable(new RoundedDrawable(loadedImage, DimenHelper.dp2px(2), 0));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {

                    }
                });
            }
        }

        // Visibility is set on both branches because a recycled title may still hold the state of
        // an earlier page.
        if (contentTitleVisible) {
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(news.getTitle());
            }
        } else {
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }

        if (contentView != null) {
            contentView.setText(news.getContent());
        }
        if (summaryView != null) {
            if (onPageClickListener != null) {
                // A null or empty result hides the summary, so the listener can suppress it per
                // item.
                String distance = onPageClickListener.OnCalcDistance(news.getLatitude(), news.getLongitude());
                if (distance != null && distance.length() > 0) {
                    summaryView.setVisibility(View.VISIBLE);
                    summaryView.setText(distance);
                } else {
                    summaryView.setVisibility(View.GONE);
                }
            } else {
                summaryView.setVisibility(View.GONE);
            }


        }
        // Returned as the pager's key object; isViewFromObject matches it by identity.
        return rootView;
    }

    public boolean isContentTitleVisible() {
        return contentTitleVisible;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Takes effect only for pages instantiated afterwards.
     */
    public CSSimpleViewPagerAdapter setContentTitleVisible(boolean contentTitleVisible) {
        this.contentTitleVisible = contentTitleVisible;
        return this;
    }

    /**
     * Stores the list reference only; it raises no change notification.
     */
    public CSSimpleViewPagerAdapter setDataList(List<CSNewsModel> dataList) {
        this.dataList = dataList;
        return this;
    }

    public CSSimpleViewPagerAdapter setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
        return this;
    }

    public interface OnPageClickListener {
        void OnPageClick(View v, String link_share, CSNewsModel news);

        void OnWebPageClick(View v, String link_website);

        String OnCalcDistance(double lat, double lon);
    }
}
