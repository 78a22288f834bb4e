/*
 * Vertical LinearLayout that builds a promotion section from a HonoredModel. Each grid entry
 * becomes an optional grey title followed by a single large app card (type 0), a two-column
 * GridLayout of small app cards (type 1), a full-width banner (type 2) or a side-by-side image
 * pair (type 3). setData does the building: it removes all children and clears the image lists
 * first, and dealWithData, refreshView and resetImage all route through it. App cards look up
 * entries in the model's app list by id, images load through CSAppImageLoader callbacks, and taps
 * open a browser intent or go through AppPackageHelper.
 */
package com.calvotro.clover_app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_app.helpers.AppPackageHelper;
import com.calvotro.clover_app.helpers.CSAppImageLoader;
import com.calvotro.clover_app.helpers.DimenHelper;
import com.calvotro.clover_app.models.HonoredModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HonoredView extends LinearLayout {
    public HonoredModel model;
    public List<HonoredModel.GridsEntity> grids;
    public List<HonoredModel.AppsEntity> apps;

    /**
     * Image views created by addLeftRightPair; setData empties both lists on every rebuild.
     */
    public List<ImageView> leftImages = new ArrayList<>();
    public List<ImageView> rightImages = new ArrayList<>();

    public CSAppImageLoader imageLoader;
    public Context context;
    /**
     * Banner image views created by addBottomBanner, emptied on every rebuild and by clear.
     */
    public List<ImageView> bottomViews = new ArrayList<>();
    /**
     * Handed to AppPackageHelper.getRecommendApp on banner and app-card taps; only the
     * two-argument constructor sets it, so it is null otherwise.
     */
    public String source;

    public HonoredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HonoredView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public HonoredView(Context context) {
        super(context);
        initView();
    }

    public HonoredView(Context context, String source) {
        super(context);
        this.source = source;
        initView();
    }

    public final void initView() {
        context = getContext();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Nulls each slot and then swaps in a new list, so anyone still holding the old list sees null
     * entries; the banner views stay attached to this layout.
     */
    public void clear() {
        if (bottomViews != null) {
            for (int i = 0; i < bottomViews.size(); i++) {
                bottomViews.set(i, null);
            }
            bottomViews = new ArrayList<>();
        }
    }

    /**
     * Both branches are posted, so the view work runs from this view's message queue after the
     * call returns. A null model removes all children; otherwise the view is made visible and
     * rebuilt.
     */
    public void dealWithData(final HonoredModel honoredModel) {
        if (honoredModel == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    releaseImage();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                    setData(honoredModel);
                }
            });
        }
    }

    public CSAppImageLoader getImageLoader() {
        return imageLoader;
    }

    public void refreshView() {
        if (model != null) {
            setData(model);
        }
    }

    public void releaseImage() {
        removeAllViews();
    }

    /**
     * Unlike refreshView, this also runs with a null model, which just empties the layout.
     */
    public void resetImage() {
        setData(model);

    }


    public void setData(HonoredModel model) {
        // The singleton is fetched only when the field is null, so a loader given through
        // setImageLoader is kept.
        if (imageLoader == null) {
            imageLoader = CSAppImageLoader.getInstance();
        }
        this.model = model;
        // Clearing happens before the null check, so setData(null) leaves the layout empty and the
        // stored model null.
        removeAllViews();
        leftImages.clear();
        rightImages.clear();
        bottomViews.clear();
        if (model == null) {
            return;
        }
        grids = model.getGrids();
        apps = model.getApps();

        // Without grids nothing is added, even if the model lists apps.
        if (grids == null) {
            return;
        }


        for (HonoredModel.GridsEntity grid : grids) {
            if (grid.getTitle() != null) {
                TextView textView = new TextView(getContext());
                textView.setText(grid.getTitle());
                textView.setTextSize(13);
                textView.setTextColor(Color.GRAY);
                int dp8 = DimenHelper.dp2px(8);
                textView.setPadding(dp8, dp8, 0, DimenHelper.dp2px(4));
                addView(textView);
            }
            // Type 0 shows one large card for the first listed app id, or with shuffle a random
            // one; e.g. ids [7, 12, 30] with nextInt(3) returning 2 picks id 30. An id with no
            // matching app gives a null card, which is not added.
            if (grid.getType() == 0) {
                ViewGroup appView = null;
                HonoredModel.AppsEntity appsEntity;
                if (grid.isIs_shuffle()) {
                    int total = grid.getApps().size();
                    Random random = new Random();
                    int appId = grid.getApps().get(random.nextInt(total));
                    appsEntity = findAppById(apps, appId);
                    appView = createAppView(appsEntity, 0);
                } else {
                    appsEntity = findAppById(apps, grid.getApps().get(0));
                    appView = createAppView(appsEntity, 0);
                }
                if (appView != null) {
                    addView(appView);
                }
            }
            if (grid.getType() == 1) {
                GridLayout gridLayout = new GridLayout(getContext());
                gridLayout.setColumnCount(2);
                gridLayout.setOrientation(VERTICAL);
                int dp8 = DimenHelper.dp2px(6);
                // Half of this view's width, or of the screen width before the first layout gives
                // a width, minus the margin; e.g. 1080 px with 6 dp converting to 18 px gives 522
                // px.
                int cellWidth = (getWidth() > 0 ? getWidth() : DimenHelper.getScreenWidth(context)) / 2 - dp8;
                LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = dp8;
                layoutParams.rightMargin = dp8;
                gridLayout.setLayoutParams(layoutParams);
                GridLayout.LayoutParams rowFirstParams = null;
                // Apps fill the grid in rows of two: index i sits in row i / 2, column i % 2, so
                // index 3 lands in row 1, column 1.
                for (int i = 0; i < grid.getApps().size(); i++) {
                    GridLayout.LayoutParams params;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //sdk23及以上，按权重平分列宽
                        params = new GridLayout.LayoutParams(
                                GridLayout.spec(i / 2), GridLayout.spec(i % 2, 1.0f));
                        params.width = 0;

                    } else {
                        //sdk23以下，直接设置列宽
                        params = new GridLayout.LayoutParams(
                                GridLayout.spec(i / 2), GridLayout.spec(i % 2));
                        params.width = cellWidth;

                    }
                    params.setGravity(Gravity.FILL_VERTICAL);
                    HonoredModel.AppsEntity appsEntity = findAppById(apps, grid.getApps().get(i));
                    ViewGroup appView = createAppView(appsEntity, 1);
                    if (appView != null) {
                        // Measured at the exact cell width with unbounded height, so its natural
                        // height can be fixed as the cell height.
                        appView.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        Log.d("appsView", "height: " + appView.getMeasuredHeight());
                        params.height = appView.getMeasuredHeight();
                        appView.setLayoutParams(params);

                        //给每行的两个View设置相同的高度
                        if (i % 2 == 0) {
                            rowFirstParams = params;
                        } else {
                            if (rowFirstParams != null) {
                                params.height = rowFirstParams.height = Math.max(rowFirstParams.height, params.height);
                            }

                        }

                        gridLayout.addView(appView);
                    } else {
                        // When no app matches, that id is removed from the grid's own list and i
                        // is stepped back, so the id that shifts into slot i is not skipped and
                        // row and column indices stay contiguous.
                        grid.getApps().remove(i);
                        i--;
                    }
                }

                addView(gridLayout);
            }
            // Type 2 shows the first goodie, or with shuffle a random index below the list size;
            // since min starts at 0 the modulo leaves it unchanged, e.g. size 4 gives nextInt(4) %
            // 5, still 0 to 3.
            if (grid.getType() == 2) {
                int min = 0, max = 0;
                if (grid.isIs_shuffle()) {
                    max = grid.getGoodies().size();
                    Random random = new Random();
                    min = random.nextInt(max) % (max - min + 1) + min;
                }
                String pic_2x = grid.getGoodies().get(min).getPic_2x();
                String url = grid.getGoodies().get(min).getUrl();
                String schemes = grid.getGoodies().get(min).getSchemes();
                addBottomBanner(imageLoader, this, pic_2x, schemes, url);
            }
            // Type 3 shows goodies 0 and 1, or with shuffle an adjacent pair whose start is drawn
            // below size - 1; e.g. size 5 gives a start of 0 to 3, so the right image at start + 1
            // stays in range.
            if (grid.getType() == 3) {
                int min = 0, max = 1;
                if (grid.isIs_shuffle()) {
                    max = grid.getGoodies().size() - 1;
                    Random random = new Random();
                    min = random.nextInt(max);
                    max = min + 1;
                }
                String pic_2x1 = grid.getGoodies().get(min).getPic_2x();
                String url1 = grid.getGoodies().get(min).getUrl();

                String pic_2x2 = grid.getGoodies().get(max).getPic_2x();
                String url2 = grid.getGoodies().get(max).getUrl();
                addLeftRightPair(imageLoader, this, pic_2x1, url1, pic_2x2, url2);

            }
        }
    }

    /**
     * Returns this for chaining; it must come before setData to take effect, since setData only
     * fetches the singleton when the field is null.
     */
    public HonoredView setImageLoader(CSAppImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Inflated against the parent so its layout params apply. The posted runnables run after
     * layout, once each image has a width, and set its height to half of it, e.g. 500 px wide
     * gives 250 px; the casts expect each image to sit in a FrameLayout.
     */
    public final void addLeftRightPair(CSAppImageLoader imageLoader, ViewGroup parentView, String leftPicUrl, final String leftUrl, String rightPicUrl, final String rightUrl) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.cs_include_honored_leftright, parentView, false);
        ImageView leftImage = (ImageView) view.findViewById(R.id.image_left);
        ImageView rightImage = (ImageView) view.findViewById(R.id.image_right);
        leftImage.post(new Runnable() {
            @Override
            public void run() {
                if (leftImage == null) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) leftImage.getLayoutParams();
                layoutParams.height = (int) (leftImage.getWidth() * 0.5);
                leftImage.setLayoutParams(layoutParams);
            }
        });
        rightImage.post(new Runnable() {
            @Override
            public void run() {
                if (rightImage == null) {
                    return;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rightImage.getLayoutParams();
                layoutParams.height = (int) (rightImage.getWidth() * 0.5);
                rightImage.setLayoutParams(layoutParams);
            }
        });
        leftImages.add(leftImage);
        rightImages.add(rightImage);
        loadImagePair(imageLoader, leftPicUrl, leftUrl, rightPicUrl, rightUrl, leftImage, rightImage);
        parentView.addView(view);
    }


    /**
     * The two images load independently; each becomes clickable only once its own bitmap arrives,
     * opening its link through an ACTION_VIEW intent, and a failed load leaves that image blank
     * and without a click handler.
     */
    public final void loadImagePair(CSAppImageLoader imageLoader, String picURL1, final String linkUrl1, String picURL2, final String linkUrl2, final ImageView leftImage, final ImageView rightImage) {
        imageLoader.loadImageAsync(picURL1, new CSAppImageLoader.ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                leftImage.setImageBitmap(loadedImage);
                leftImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(linkUrl1);
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(launchBrowser);
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }



        });

        imageLoader.loadImageAsync(picURL2, new CSAppImageLoader.ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                rightImage.setImageBitmap(loadedImage);
                rightImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(linkUrl2);
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(launchBrowser);
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {


            }



        });

    }

    /**
     * Height is 32% of the width of this layout's parent when attached, else of the screen width;
     * e.g. a 1080 px parent gives 345 px. The measured width is 0 until the parent has been
     * measured. The cast expects LinearLayout params from the parent.
     */
    public final void addBottomBanner(CSAppImageLoader imageLoader, ViewGroup parentView, String picURL, final String schemes, final String targetURL) {
        ImageView imageView = (ImageView) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.cs_include_honored_bottom, parentView, false);
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        if (parentView.getParent() != null) {
            //设置imageView的height为空间宽度的比例
            layoutParams.height = (int) (((ViewGroup) parentView.getParent()).getMeasuredWidth() * 0.32);
        } else {
            layoutParams.height = (int) (DimenHelper.getScreenWidth(context) * 0.32);
        }
        imageView.setLayoutParams(layoutParams);
        bottomViews.add(imageView);
        loadClickableImage(imageLoader, picURL, targetURL, schemes, imageView);
        parentView.addView(imageView);
    }


    /**
     * On success the banner is shown, filled and made to pass schemes, target URL and source to
     * getRecommendApp on tap; on failure it is set GONE so it takes no space.
     */
    public final void loadClickableImage(CSAppImageLoader imageLoader, String picURL, final String targetURL, final String schemes, final ImageView imageView) {
        imageLoader.loadImageAsync(picURL, new CSAppImageLoader.ImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                imageView.setVisibility(VISIBLE);
                imageView.setImageBitmap(loadedImage);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPackageHelper.getRecommendApp(getContext(), schemes, targetURL, source);
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                imageView.setVisibility(GONE);
            }


        });
    }

    /**
     * Type 0 inflates the big card with name and grid description joined in one text, type 1 the
     * small card with them in separate texts; a null entry or any other type returns null, which
     * callers skip.
     */
    public final ViewGroup createAppView(final HonoredModel.AppsEntity appsEntity, int type) {
        if (appsEntity == null) {
            return null;
        }
        ViewGroup appsView = null;
        switch (type) {
            case 0:
                appsView = (ViewGroup) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.cs_include_honored_app_big, null, false);
                TextView textView = (TextView) appsView.findViewById(R.id.text_name);
                textView.setText(appsEntity.getName_grid() + " " + appsEntity.getDesc_grid());
                break;
            case 1:
                appsView = (ViewGroup) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.cs_include_honored_app_small, null, false);
                TextView textView_subname = (TextView) appsView.findViewById(R.id.text_subname);
                TextView textView_name = (TextView) appsView.findViewById(R.id.text_name);
                textView_subname.setText(appsEntity.getDesc_grid());
                textView_name.setText(appsEntity.getName_grid());
                break;
            default:
                return null;
        }
        ImageView image_icon = (ImageView) appsView.findViewById(R.id.image_icon);
        ImageView image_tag = (ImageView) appsView.findViewById(R.id.image_tag);
        TextView text_hint = (TextView) appsView.findViewById(R.id.text_hint);
        final TextView text_download = (TextView) appsView.findViewById(R.id.text_download);
        //set image tag
        if (appsEntity.getIs_new() == 1)//new
            image_tag.setImageResource(R.drawable.honored_tag_new);
        // These checks and the one above set the same tag view, so with several flags at 1 the
        // later one wins: free over promote over new. With none set, the layout's own tag image
        // stays.
        if (appsEntity.getIs_promote() == 1)//promote
            image_tag.setImageResource(R.drawable.honored_tag_support);
        if (appsEntity.getIs_limit_free() == 1)// free
            image_tag.setImageResource(R.drawable.honored_tag_free);


        //image icon
        String iconUrl;
        // Prefers the grid icon URL and falls back to getIcon_2x when it is null.
        if ((iconUrl = appsEntity.getIcon_grid_2x()) == null) {
            iconUrl = appsEntity.getIcon_2x();
        }
        CSAppImageLoader imageLoader = CSAppImageLoader.getInstance();
        if (imageLoader != null) {
            imageLoader.displayImage(image_icon, iconUrl);
        }
        //text hint
        text_hint.setText(appsEntity.getDesc());

        //text download
        final String schemes = appsEntity.getSchemes();
        // If the app named by schemes is installed, the button shows the cs_open string and a tap
        // launches it; otherwise it shows the price when one is given and a tap goes to
        // getRecommendApp.
        if (schemes != null && AppPackageHelper.isAppInstalled(getContext(), schemes)) {
            text_download.setText(getContext().getString(R.string.cs_open));
            appsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPackageHelper.launchApp(getContext(), schemes);
                }
            });
        } else {
            if (appsEntity.getPrice() != null) {
                text_download.setText(appsEntity.getPrice());
            }
            appsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPackageHelper.getRecommendApp(getContext(), appsEntity.getSchemes(), appsEntity.getUrl(), source);
                }
            });
        }
        return appsView;
    }


    /**
     * Linear scan that returns the first entry whose hnd_id equals id, or null when none does,
     * including for an empty list.
     */
    public final HonoredModel.AppsEntity findAppById(List<HonoredModel.AppsEntity> list, int id) {
        for (HonoredModel.AppsEntity appsEntity : list) {
            if (appsEntity.getHnd_id() == id) {
                return appsEntity;
            }
        }
        return null;
    }
}
