/*
 * Shows a preference row of banner images whose layout comes from a cached HonoredModel JSON
 * response read through the app's Volley queue. When the row's view is first created, onCreateView
 * builds the display options and the loader, and then loadGridViews adds rows to that view. It
 * inflates one full-width image for each type 2 grid and a left/right pair for each type 3 grid,
 * keeping the ImageViews in three lists. onBindView later walks the same grids in the same order
 * and reloads images into those kept views by position, so the lists must stay in step with grids.
 * Images that load become clickable and open their link with an ACTION_VIEW intent, and pair
 * results go to an optional VisibleChangeListener.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Cache;
import com.calvotro.daysmatter.R;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.HonoredModel.GridsEntity;
import com.calvotro.daysmatter.network.VolleyRequest;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.AnalyticsLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HonoredPreference extends Preference {

    /**
     * Parsed grid list from the last loadGridViews call. It is null until then or when the cache
     * has no entry, and onBindView does nothing while it is null or empty.
     */
    List<HonoredModel.GridsEntity> grids;
    Context context;
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;
    /**
     * Row view built by onCreateView and returned by getView on every call until clearCachedView
     * resets it.
     */
    View cachedView;

    /**
     * Pair views in creation order: entry n belongs to the n-th type 3 grid, which is how
     * onBindView finds them with pairIndex.
     */
    List<ImageView> leftImages = new ArrayList<ImageView>();
    List<ImageView> rightImages = new ArrayList<ImageView>();
    /**
     * Single-image views in creation order, found in onBindView by counting type 2 grids.
     */
    List<ImageView> singleImages = new ArrayList<ImageView>();

    private VisibleChangeListener visibleChangeListener;
    public HonoredPreference(Context context) {
        super(context);
        this.context = context;
    }

    public HonoredPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HonoredPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Everything is reset first so that views from an earlier call cannot be matched by position
     * in onBindView. With no cache entry for DatePresenter's key, nothing is added and grids stays
     * null.
     */
    private void loadGridViews(final ViewGroup parent) {

        grids = null;
        leftImages.clear();
        rightImages.clear();
        singleImages.clear();
        // use volley to get cache data
        Cache.Entry entry = VolleyRequest.getInstance(context.getApplicationContext()).getRequestQueue().d().a(DatePresenter.getHonoredCacheKey(context));
        if(entry != null) {
            // The string made from the entry is parsed by Gson into a HonoredModel. If the grid
            // list is missing from the JSON, grids is null and the method returns with no images
            // added.
            HonoredModel honoredModel = new Gson().fromJson(new String(entry.a), new TypeToken<HonoredModel>() {
            }.getType());
            grids = honoredModel.getGrids();
            if (grids == null) {
                return;
            }
            for (GridsEntity gridsEntity : grids) {

                // A type 3 grid needs at least two goodies: only the first two are used, and with
                // fewer, get(1) throws.
                if (gridsEntity.getType() == 3) {
                    String resUrl0 = gridsEntity.getGoodies().get(0).getPic_2x();
                    String linkUrl0 = gridsEntity.getGoodies().get(0).getUrl();
                    String resUrl1 = gridsEntity.getGoodies().get(1).getPic_2x();
                    String linkUrl1 = gridsEntity.getGoodies().get(1).getUrl();
                    addPairImages(displayOptions, imageLoader, parent, resUrl0, linkUrl0, resUrl1, linkUrl1);
                }
                if (gridsEntity.getType() == 2) {
                    int index = 0;
                    if (gridsEntity.isIs_suffle()) {//随机
                        int count = gridsEntity.getGoodies().size();
                        int min = 0;
                        // nextInt(count) is already in 0..count-1, so the modulo by count+1 and
                        // the +0 leave it unchanged; with 4 goodies, index is 0 to 3. An empty
                        // list makes nextInt(0) throw IllegalArgumentException. Without shuffle,
                        // index stays 0.
                        index = new Random().nextInt(count) % (count - min + 1) + min;
                    }
                    String resUrl = gridsEntity.getGoodies().get(index).getPic_2x();
                    String linkUrl = gridsEntity.getGoodies().get(index).getUrl();

                    addSingleImage(displayOptions, imageLoader, parent, resUrl, linkUrl);
                }
            }
        }
    }

    /**
     * The inflated layout root is itself the ImageView. It is recorded in singleImages before
     * being appended to parent, so onBindView can reach it by position.
     */
    private void addSingleImage(DisplayImageOptions options, ImageLoader loader, ViewGroup parent, String resUrl, String linkUrl) {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View view = inflater.inflate(R.layout.single_image_layout, parent, false);
        final ImageView image = (ImageView) view;
        // set height
        image.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) image.getLayoutParams();
                ll.height = (int) (image.getWidth() * 0.32); // height = width * 0.32
                image.setLayoutParams(ll);
            }
        });

        singleImages.add(image);
        loadImage(options, loader, resUrl, linkUrl, image);

        parent.addView(view);

    }

    /**
     * Inflates a two-image row and records the left and right views at the same index in their
     * lists, so one pairIndex reaches both. It then starts both loads and appends the row to
     * parent.
     */
    private void addPairImages(final DisplayImageOptions options, final ImageLoader loader, final ViewGroup parent, String resUrl0, String linkUrl0, String resUrl1, String linkUrl1) {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View pairView = inflater.inflate(R.layout.double_image_parent, parent, false);
        final ImageView leftImage = (ImageView) pairView.findViewById(R.id.left_image);
        final ImageView rightImage = (ImageView) pairView.findViewById(R.id.right_image);
        // Same posted sizing as a single image, but at half the width, so a 600 px wide side
        // becomes 300 px high. FrameLayout params are expected here.
        leftImage.post(new Runnable() {
            @Override
            public void run() {
                if(leftImage != null) { // set height=width*0.5, aspect ratio
                    FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) leftImage.getLayoutParams();
                    ll.height = (int) (leftImage.getWidth() * 0.5);
                    leftImage.setLayoutParams(ll);
                }
            }
        });
        rightImage.post(new Runnable() {
            @Override
            public void run() {
                if(rightImage != null) { // set height=width*0.5, aspect ratio
                    FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) rightImage.getLayoutParams();
                    ll.height = (int) (rightImage.getWidth() * 0.5);
                    rightImage.setLayoutParams(ll);
                }
            }
        });
        // store the two image view
        leftImages.add(leftImage);
        rightImages.add(rightImage);

        loadImagePair(options, loader, resUrl0, linkUrl0, resUrl1, linkUrl1, leftImage, rightImage);

        parent.addView(pairView);
    }

    /**
     * Starts a load into imageView through loader's a method, with a listener whose four callbacks
     * differ only by their parameters.
     */
    private void loadImage(DisplayImageOptions options, ImageLoader loader, String resUrl, final String linkUrl, final ImageView imageView) {

        loader.a(resUrl, imageView, options, new ImageLoadingListener() {
            @Override
            public void a(String s, View view) {

            }

            @Override
            public void a(String s, View view, Bitmap bitmap) {
                // In the overload that receives a Bitmap, the view gets its click handler and is
                // made visible, and an analytics event is logged with the link. The event is
                // therefore recorded each time the image shows, not on each click.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse(linkUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                });
                imageView.setVisibility(View.VISIBLE);
                AnalyticsLogger.logEvent("Horner", "Sections", "Ad|" + linkUrl);
            }

            @Override
            public void a(String s, View view, FailReason failReason) {
                // The overload with a FailReason hides the view with GONE, so it takes no space in
                // the row.
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void b(String s, View view) {

            }

        });
    }

    /**
     * Loads both sides independently. Unlike loadImage, it never changes visibility and logs
     * analytics on click. Each side reports its own outcome to notifyVisibleChanged, so one pair
     * can report both true and false.
     */
    private void loadImagePair(DisplayImageOptions options, ImageLoader loader, String resUrl0, final String linkUrl0,
                               String resUrl1, final String linkUrl1, final ImageView leftImage, final ImageView rightImage) {
        loader.a(resUrl0, leftImage, options, new ImageLoadingListener() {
            @Override
            public void a(String s, View view) {

            }

            @Override
            public void a(String s, View view, Bitmap bitmap) {
                notifyVisibleChanged(true);
                leftImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse(linkUrl0);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        AnalyticsLogger.logEvent("Horner", "Sections", "Ad|" + linkUrl0);
                    }
                });
            }

            @Override
            public void a(String s, View view, FailReason failReason) {
                notifyVisibleChanged(false);
            }

            @Override
            public void b(String s, View view) {

            }

        });
        loader.a(resUrl1, rightImage, options, new ImageLoadingListener() {
            @Override
            public void a(String s, View view) {

            }

            @Override
            public void a(String s, View view, Bitmap bitmap) {
                notifyVisibleChanged(true);
                rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse(linkUrl1);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        AnalyticsLogger.logEvent("Horner", "Sections", "Ad|" + linkUrl1);
                    }
                });
            }

            @Override
            public void a(String s, View view, FailReason failReason) {
                notifyVisibleChanged(false);
            }

            @Override
            public void b(String s, View view) {

            }

        });
    }

    /**
     * Forwards to the listener when one is set; with none, the result is dropped.
     */
    private void notifyVisibleChanged(boolean isVisibleNow) {
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisibilityChanged(isVisibleNow);
        }
    }


    /**
     * Drops the cached row so that the next getView calls onCreateView again, which rereads grids
     * from the cache.
     */
    public void clearCachedView(){
        this.cachedView = null;
    }


    /**
     * Returns the cached row instead of the superclass result and ignores convertView, so the row
     * and its image views are built once until cleared.
     */
    @Override
    public View getView(View convertView, ViewGroup parent) {
        if(cachedView==null){
            cachedView = onCreateView(parent);
        }
        return cachedView;
    }

    /**
     * Reloads images into the views made by loadGridViews, matching the n-th type 3 grid to the
     * n-th pair and the n-th type 2 grid to the n-th single view. This works because grids and the
     * lists are filled together in one pass.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        if(grids==null||grids.size()==0){
            return;
        }

        if (grids != null) {
            int pairIndex = 0;
            int singlePairIndex = 0;
            for (GridsEntity gridsEntity : grids) {
                if (gridsEntity.getType() == 3) {// 卡片大图
                    if(leftImages==null||rightImages==null){
                        return;
                    }
                    String resUrl0 = gridsEntity.getGoodies().get(0).getPic_2x();
                    String linkUrl0 = gridsEntity.getGoodies().get(0).getUrl();
                    String resUrl1 = gridsEntity.getGoodies().get(1).getPic_2x();
                    String linkUrl1 = gridsEntity.getGoodies().get(1).getUrl();
                    loadImagePair(displayOptions, imageLoader, resUrl0, linkUrl0, resUrl1, linkUrl1, leftImages.get(pairIndex), rightImages.get(pairIndex));
                    pairIndex++;
                }
                if (gridsEntity.getType() == 2) {// 单图
                    if(singleImages==null){
                        return;
                    }
                    int index = 0;
                    if (gridsEntity.isIs_suffle()) {//随机
                        int count = gridsEntity.getGoodies().size();
                        int min = 0;
                        // The index is drawn again, so a shuffled grid may now show a different
                        // goody from the one loaded at creation.
                        index = new Random().nextInt(count) % (count - min + 1) + min;
                    }
                    String resUrl = gridsEntity.getGoodies().get(index).getPic_2x();
                    String linkUrl = gridsEntity.getGoodies().get(index).getUrl();
                    loadImage(displayOptions, imageLoader, resUrl, linkUrl, singleImages.get(singlePairIndex));
                    singlePairIndex++;
                }
            }
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {

       View view =  super.onCreateView(parent);

        // Options and loader must be set before loadGridViews, because that method passes these
        // fields to every image load. The fade-in lasts 500 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .a(new FadeInBitmapDisplayer(500))
                .a(true)
                .a();
        imageLoader = ImageLoader.a();
        // The superclass view is the container that the image rows are appended to.
        loadGridViews((ViewGroup)view);
        return view;
    }

    /**
     * Receives one true or false per side of each pair load; single images never report here.
     */
    public interface VisibleChangeListener {
        void onVisibilityChanged(boolean isVisibleNow);
    }
}
