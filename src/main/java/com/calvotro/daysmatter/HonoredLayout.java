/*
 * Builds a vertically stacked honored panel from a HonoredModel. setData walks the model's grids
 * in order and, for each grid type, appends a single large app row, a two-column grid of small app
 * cells, a full-width banner or a pair of side-by-side images, each after an optional title. App
 * rows come from createAppView, which resolves entries by id through findAppById and chooses
 * between launching an installed package and the recommend-app path. Banners and paired images
 * load through the ImageCache given to setImageLoader, or the shared ImageCache.instance when none
 * was given. Listener objects fill in each view and its click handling once the bitmap arrives.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.helpers.AppPackageHelper;
import com.calvotro.clover_app.models.HonoredModel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 荣誉殿堂控件
 * <p/>
 * 提供快速设置数据以及点击事件自动处理能力
 */

public class HonoredLayout extends LinearLayout {
    /**
     * grids and apps are replaced on each setData call; the id lists in grids are resolved against
     * apps.
     */
    public List<HonoredModel.GridsEntity> grids;
    public List<HonoredModel.AppsEntity> apps;
    public ImageCache imageLoader;

    public Context context;

    /**
     * Left and right images of type 3 rows, cleared by setData before each rebuild; bottomImages
     * collects the type 2 banners.
     */
    public List<ImageView> leftImages = new ArrayList<>();
    public List<ImageView> rightImages = new ArrayList<>();
    public List<ImageView> bottomImages = new ArrayList<>();
    public List<ImageView> images = new ArrayList<>();

    /**
     * Vertical orientation makes each section stack below the one added before it, in the order
     * setData adds them.
     */
    public HonoredLayout(Context context) {
        super(context);
        this.context = getContext();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Inflates one app row. Style 0 uses the big layout with name and description joined by a
     * space, and style 1 uses the small layout with them in separate fields. Any other style or a
     * null entry yields null, which callers skip or drop. Example: name "Notes" and description
     * "Quick" give "Notes Quick" in style 0.
     */
    public final ViewGroup createAppView(final HonoredModel.AppsEntity appEntity, int style) {
        ViewGroup v = null;
        if (appEntity == null) {
            return null;
        }

        if (style == 1) {
            v = (ViewGroup) LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.cs_include_honored_app_small, null, false);
            TextView subname = (TextView) v.findViewById(R.id.text_subname);
            TextView text_name = (TextView) v.findViewById(R.id.text_name);
            subname.setText(appEntity.getDesc_grid());
            text_name.setText(appEntity.getName_grid());
        }
        else if (style == 0) {
            v = (ViewGroup) LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.cs_include_honored_app_big, null, false);
            TextView text_name = (TextView) v.findViewById(R.id.text_name);
            text_name.setText(appEntity.getName_grid() + " " + appEntity.getDesc_grid());
        } else {
            return null;
        }

        ImageView image_icon = (ImageView) v.findViewById(R.id.image_icon);
        ImageView image_tag = (ImageView) v.findViewById(R.id.image_tag);
        TextView text_hint = (TextView) v.findViewById(R.id.text_hint);
        TextView text_downloads = (TextView) v.findViewById(R.id.text_download);

        // The three tag checks run in order and each overwrites the one before, so limit-free
        // beats promote and promote beats new. An app flagged both new and limit-free shows the
        // free tag; with no flag set the tag view keeps its layout default.
        if (appEntity.getIs_new() == 1) {
            image_tag.setImageResource(R.drawable.honored_tag_new);
        }

        if (appEntity.getIs_promote() == 1) {
            image_tag.setImageResource(R.drawable.honored_tag_support);
        }

        if (appEntity.getIs_limit_free() == 1) {
            image_tag.setImageResource(R.drawable.honored_tag_free);
        }

        // Prefers the grid-specific 2x icon and falls back to the general 2x icon when that is
        // null. The icon is requested only when ImageCache.instance exists, and that instance must
        // be a CachedImageLoader, because its displayOptions are handed to Universal Image Loader.
        String icon2x = appEntity.getIcon_grid_2x() != null ? appEntity.getIcon_grid_2x() : appEntity.getIcon_2x();
        ImageCache sharedLoader = ImageCache.instance;
        if (sharedLoader != null) {
            CachedImageLoader cachedLoader = (CachedImageLoader) sharedLoader;
            ImageLoader.getInstance().displayImage(icon2x, image_icon, cachedLoader.displayOptions);
        }
        text_hint.setText(appEntity.getDesc());

        // The schemes value serves as a package name: it is checked for installation and passed to
        // getLaunchIntentForPackage.
        String schemes = appEntity.getSchemes();

        if (schemes != null && AppPackageHelper.isAppInstalled(getContext(), schemes)) {
            // 下载按钮变成打开
            text_downloads.setText(getContext().getString(R.string.cs_open));

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    PackageManager packageManager = context.getPackageManager();
                    // When the package has no launch activity the intent is null and the click
                    // does nothing.
                    Intent intent = packageManager.getLaunchIntentForPackage(schemes);
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // When the app is not installed, the button keeps its layout text unless a price is
            // given, and the click passes schemes and url to AppPackageHelper.getRecommendApp.
            if (appEntity.getPrice() != null) {
                text_downloads.setText(appEntity.getPrice());
            }

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPackageHelper.getRecommendApp(getContext(), appEntity.getSchemes(), appEntity.getUrl(), null);
                }
            });
        }

        return v;
    }

    /**
     * Scans the list in order and returns the first app whose hnd_id equals id, or null when none
     * matches; createAppView turns that null into a null row.
     */
    public final HonoredModel.AppsEntity findAppById(List<HonoredModel.AppsEntity> apps, int id) {
        for (HonoredModel.AppsEntity app : apps) {
            if (app.getHnd_id() == id) {
                return app;
            }
        }
        return null;
    }

    /**
     * 更新荣誉殿堂中的内容
     */
    public void setData(HonoredModel model) {
        // The loader is resolved only while it is null, so a loader set through setImageLoader
        // before the first setData call is kept.
        if (imageLoader == null) {
            imageLoader = ImageCache.instance;
        }
        // Views and image lists are cleared before the null checks, so passing null, or a model
        // without grids, leaves an empty panel.
        removeAllViews();
        leftImages.clear();
        rightImages.clear();

        if (model == null) return;

        grids = model.getGrids();
        apps = model.getApps();

        if (grids == null) return;

        // Each grid adds an optional gray title and then the section for its type. The type checks
        // are separate ifs, so a type outside 0 to 3 adds only the title.
        for (HonoredModel.GridsEntity gridsEntity : grids) {
            if (gridsEntity.getTitle() != null) {
                TextView titleTextView = new TextView(getContext());
                titleTextView.setText(gridsEntity.getTitle());
                titleTextView.setTextSize(13);
                titleTextView.setTextColor(Color.GRAY);
                titleTextView.setPadding(AppHelper.dpToPx(8), AppHelper.dpToPx(8), 0, AppHelper.dpToPx(4));
                addView(titleTextView);
            }

            if (gridsEntity.getType() == 0) {
                // This is a return, not a continue: a type 0 grid without an app list ends the
                // whole build, and later grids are not added. The null checks for types 1 to 3
                // behave the same way.
                if (gridsEntity.getApps() == null) return;

                ViewGroup appsItem;
                // When shuffling, a random entry of the grid's id list is shown; otherwise the
                // first one is. Example: ids [7, 9, 12] give nextInt(3), so any of the three may
                // appear.
                if (gridsEntity.isIs_shuffle()) {
                    int appCount = gridsEntity.getApps().size();

                    Random random = new Random();
                    HonoredModel.AppsEntity appEntity = findAppById(apps, gridsEntity.getApps().get(random.nextInt(appCount)));
                    appsItem = createAppView(appEntity, 0);
                } else {
                    HonoredModel.AppsEntity appEntity = findAppById(apps, gridsEntity.getApps().get(0));
                    appsItem = createAppView(appEntity, 0);
                }
                if (appsItem != null) addView(appsItem);
            }

            if (gridsEntity.getType() == 1) {
                if (gridsEntity.getApps() == null) return;
                // Small rows are placed two per row: entry i goes to row i / 2 and column i % 2,
                // so i = 0 and 1 fill row 0 and i = 2 starts row 1.
                GridLayout grid = new GridLayout(getContext());
                grid.setColumnCount(2);
                grid.setOrientation(LinearLayout.VERTICAL);

                int margin = AppHelper.dpToPx(6);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                grid.setLayoutParams(layoutParams);

                GridLayout.LayoutParams firstLayoutParams = null;
                for (int i = 0; i < gridsEntity.getApps().size(); i++) {
                    GridLayout.LayoutParams lp;
                    // From API 23 the column spec gets weight 1 and width 0, so both columns share
                    // the width equally. Older versions size each cell to half this layout's width
                    // minus the margin.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        lp = new GridLayout.LayoutParams(
                                GridLayout.spec(i / 2),
                                GridLayout.spec(i % 2, 1f));
                        lp.width = 0;
                    } else {
                        lp = new GridLayout.LayoutParams(
                                GridLayout.spec(i / 2),
                                GridLayout.spec(i % 2));
                        lp.width = this.getWidth()/2 - margin;
                    }
                    // TODO 这里会有一个风险，当API左右列数量不相等时，该CELL可能为空
                    lp.setGravity(Gravity.FILL_VERTICAL);
                    HonoredModel.AppsEntity appEntity = findAppById(apps, gridsEntity.getApps().get(i));
                    ViewGroup v = createAppView(appEntity, 1);
                    if (v != null) {
                        // Measures the row at half the panel width minus the margin to find its
                        // natural height. Before the first layout getWidth() is 0, so the screen
                        // width is used instead. Example: 1080 px with a 6 dp margin of 18 px
                        // gives 522 px.
                        int fullWidth = this.getWidth() > 0 ? this.getWidth() : AppHelper.getScreenWidth(context);
                        v.measure(MeasureSpec.makeMeasureSpec(fullWidth/2 - margin, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        v.getMeasuredHeight();
                        lp.height = v.getMeasuredHeight();
                        v.setLayoutParams(lp);
                        // An even cell remembers its params, and the odd cell after it raises both
                        // heights to the taller one so the two cells of a row line up.
                        if (i % 2 ==0) {
                            firstLayoutParams = lp;
                        } else if (firstLayoutParams != null) {
                            firstLayoutParams.height = lp.height = Math.max(firstLayoutParams.height, lp.height);
                        }
                        grid.addView(v);
                    } else {
                        // 删除之
                        gridsEntity.getApps().remove(i--);
                    }
                }
                addView(grid);
            }

            if (gridsEntity.getType() == 2) {
                if (gridsEntity.getGoodies() == null) return;

                int index = 0;
                // Shuffling picks a random index from 0 to size - 1; otherwise the first goody is
                // used.
                if (gridsEntity.isIs_shuffle()) {
                    int count = gridsEntity.getGoodies().size();

                    Random random = new Random();
                    index = random.nextInt(count);
                    index = (index % (count - 0 + 1));
                }

                String imageUrl = gridsEntity.getGoodies().get(index).getPic_2x();
                String schemeUrl = gridsEntity.getGoodies().get(index).getUrl();
                String url = gridsEntity.getGoodies().get(index).getSchemes();
                ImageCache loader = imageLoader;

                ImageView imageView = (ImageView) LayoutInflater.from(context.getApplicationContext())
                        .inflate(R.layout.cs_include_honored_bottom, this, false);

                LayoutParams lp = (LayoutParams) imageView.getLayoutParams();

                // Banner height is 32% of the parent's measured width, or of the screen width when
                // there is no parent; a width of 1080 px gives 345 px.
                int w = (getParent() != null ? ((ViewGroup) getParent()).getMeasuredWidth() : AppHelper.getScreenWidth(context));
                lp.height = (int) (w  * 0.32);
                imageView.setLayoutParams(lp);
                bottomImages.add(imageView);
                // The goody's schemes value becomes the listener's linkUrl and its url becomes
                // url. The listener shows the banner on success and hides it on failure.
                loader.loadBitmap(imageUrl, new ImageLoadListenerWithVisibility(this, imageView, url, schemeUrl));

                addView(imageView);
            }

            if (gridsEntity.getType() == 3) {
                if (gridsEntity.getGoodies() == null) return;
                int leftGoody = 0;
                int rightGoody = 1;
                // Shows two consecutive goodies. Shuffling picks the left index from 0 to size -
                // 2, so the right one, one place later, stays in range. Example: 5 goodies give a
                // left index of 0 to 3 and a right index of 1 to 4.
                if (gridsEntity.isIs_shuffle()) {
                    int count = gridsEntity.getGoodies().size() - 1;
                    Random random = new Random();
                    leftGoody = random.nextInt(count);
                    rightGoody = leftGoody + 1;
                }


                String leftImageUrl = gridsEntity.getGoodies().get(leftGoody).getPic_2x();
                String leftUrl = gridsEntity.getGoodies().get(leftGoody).getUrl();
                String rightImageUrl = gridsEntity.getGoodies().get(rightGoody).getPic_2x();
                String rightUrl = gridsEntity.getGoodies().get(rightGoody).getUrl();
                ImageCache loader = imageLoader;
                View v = LayoutInflater.from(context.getApplicationContext())
                        .inflate(R.layout.cs_include_honored_leftright, this, false);

                ImageView imageLeft = (ImageView) v.findViewById(R.id.image_left);
                ImageView imageRight = (ImageView) v.findViewById(R.id.image_right);

                // The adjusters are posted so they run after layout, when the widths are known;
                // ImageHeightAdjuster makes the right image half as tall as it is wide.
                imageLeft.post(new ImageHeightRunnable(this, imageLeft));
                imageRight.post(new ImageHeightAdjuster(this, imageRight));

                leftImages.add(imageLeft);
                rightImages.add(imageRight);
                loadGridImages(loader, leftImageUrl, leftUrl, rightImageUrl, rightUrl, imageLeft, imageRight);

                addView(v);
            }
        }
    }

    /**
     * Starts both downloads. The left image uses HonoredImageListener and the right uses
     * ImageLoadListenerSimple, and each attaches its click listener only when its bitmap arrives.
     */
    public final void loadGridImages(ImageCache loader, String leftImageUrl, String leftUrl, String rightImageUrl, String rightUrl, ImageView imageLeft, ImageView imageRight) {
        loader.loadBitmap(leftImageUrl, new HonoredImageListener(this, imageLeft, leftUrl));
        loader.loadBitmap(rightImageUrl, new ImageLoadListenerSimple(this, imageRight, rightUrl));
    }

    public ImageCache getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns this so the call can be chained before setData.
     */
    public HonoredLayout setImageLoader(ImageCache imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

}
