/*
 * Shows a promotional banner for another app, built from a banner entity, in one of two layouts.
 * The big style sits in a centered popup window. Any other style is inflated into this frame,
 * added at the top of a host view group, and slides up out of view when dismissed. tryToShow uses
 * stored shared-preference state (recorded alert ids, an open counter and the last alert time) to
 * decide which entity, if any, to show, and shows at most one per call. Confirming opens the
 * recommended app and records the alert id so the banner is skipped later, while closing only
 * hides it.
 */
package com.calvotro.clover_app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_app.helpers.AppPackageHelper;
import com.calvotro.clover_app.helpers.CSAppImageLoader;
import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.helpers.CSThreadpoolHelper;
import com.calvotro.clover_app.models.HonoredModel;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public class RecommendView extends FrameLayout {

    public Activity activity;
    public FrameLayout container;
    public LayoutInflater inflater;
    public ImageButton closeButton;
    public Button confirmButton;
    public ImageView logoView;
    public TextView titleView;
    public TextView subtitleView;
    /**
     * Built only for the small style, so it stays null for STYLE_BIG; it is nulled once started so
     * a second dismiss does nothing.
     */
    public ValueAnimator animator;
    public String url;
    public String cardUrl;
    public String alertId;
    public String iconUrl;
    public String cardPicUrl;
    public String bundleId;
    public HonoredModel.BannerAlertEntity bannerEntity;
    public String sourcePage;
    /**
     * Copied from the entity; STYLE_BIG sends every show and dismiss method down the popup path,
     * and any other value down the in-layout path.
     */
    public int style;
    public View.OnClickListener confirmClickListener;
    /**
     * Created only for STYLE_BIG, with this whole view as its content.
     */
    public CSPopupWindow popupWindow;

    public static final int STYLE_SMALL = 1;
    public static final int STYLE_BIG = 2;

    /**
     * Confirm-path dismissal: hides the banner and stores its alert id, so tryToShow skips this
     * entity from then on.
     */
    public static void dismissRecommend(RecommendView recommendView) {
        recommendView.dismissAndRecord();
    }

    /**
     * Close-path dismissal: hides the banner without storing the alert id, so the same entity can
     * be offered again.
     */
    public static void closeRecommend(RecommendView recommendView) {
        recommendView.dismissWithoutRecord();
    }

    /**
     * The context is cast to Activity, so any other context throws ClassCastException. The entity
     * and source page must be assigned before initViews, which reads them; a null entity leaves
     * the view empty.
     */
    public RecommendView(Context context, HonoredModel.BannerAlertEntity bannerEntity, String sourcePage) {
        super(context);
        this.activity = (Activity) context;
        this.bannerEntity = bannerEntity;
        this.sourcePage = sourcePage;
        initViews();
    }

    /**
     * Returns the default display's full width in pixels; initViews sizes the big popup from it.
     */
    public static int getScreenWidth(Activity context) {
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager manager = context.getWindowManager();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Builds a throwaway small-style entity from the given texts and attaches it to viewGroup,
     * whose context must be an Activity. A null confirmText hides the confirm button, and
     * closeBtnVisible false hides the close button. An autoClose above zero closes the banner
     * after that many milliseconds, while zero or less leaves it until clicked.
     */
    public static void showSimpleHint(ViewGroup viewGroup, String title, String hint, String confirmText, String iconUrl, boolean closeBtnVisible, long autoClose) {
        HonoredModel.BannerAlertEntity bannerEntity = new HonoredModel.BannerAlertEntity();
        bannerEntity.setName(title);
        bannerEntity.setDesc(hint);
        bannerEntity.setStyle(STYLE_SMALL);
        bannerEntity.setIcon_3x(iconUrl);
        RecommendView recommendView = new RecommendView(viewGroup.getContext(), bannerEntity, null);
        // Buttons live in the inflated layout, so they are looked up there rather than on this
        // view.
        ViewGroup fl_content = recommendView.getContainer();
        if (fl_content != null) {
            TextView btnConfirm = fl_content.findViewById(R.id.button_confirm);
            ImageButton btnClose = fl_content.findViewById(R.id.button_close);
            if (btnConfirm != null) {
                if (confirmText != null) {
                    btnConfirm.setText(confirmText);
                } else {
                    btnConfirm.setVisibility(GONE);
                }
            }
            if (btnClose != null) {
                if (!closeBtnVisible) {
                    btnClose.setVisibility(GONE);
                }
            }
        }
        // Auto-close goes through closeRecommend, so it never records an alert id.
        if (autoClose > 0) {
            recommendView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recommendView != null) {
                        closeRecommend(recommendView);
                    }
                }
            }, autoClose);
        }
        recommendView.attachToGroup(viewGroup);
    }

    /**
     * Walks the model's banner entities in order and shows the first one that passes every check,
     * then returns. An entity is skipped if its alert id is already a key in the alert-id
     * preferences, if its bundle id is installed, if alert_times is zero or the open counter is
     * not a multiple of it, or if too little time has passed since the last banner. Every call
     * that reaches the loop advances the persisted counter by one.
     */
    public static void tryToShow(Activity context, HonoredModel honoredModel, ViewGroup viewGroup, String sourcePage) {
        if (viewGroup == null) {
            return;
        }
        if (honoredModel != null && honoredModel.getBanner_alert() != null) {
            // An empty list or a null first element returns without touching the counter.
            if (honoredModel.getBanner_alert().size() > 0 && honoredModel.getBanner_alert().get(0) != null) {
                // The keys are the alert ids written by dismissAndRecord; only their presence is
                // checked, not their values.
                Map<String, ?> all = CSAppSharedPreferencesHelper.getAlertIdPreference(viewGroup.getContext()).getAll();
                int open_time = CSAppSharedPreferencesHelper.getOpenTime(viewGroup.getContext());
                for (HonoredModel.BannerAlertEntity bannerAlertEntity : honoredModel.getBanner_alert()) {
                    boolean pass = false;
                    for (String key : all.keySet()) {
                        if (key != null) {
                            if (key.equals(bannerAlertEntity.getAlert_id())) {
                                pass = true;
                                break;
                            }
                        }
                    }
                    if (!pass) {
                        int alert_times = bannerAlertEntity.getAlert_times();
                        if (!AppPackageHelper.isAppInstalled(viewGroup.getContext(), bannerAlertEntity.getBundle_id())) {
                            // The zero check also prevents a modulo by zero. For example, with
                            // alert_times 3 a counter of 6 passes and a counter of 7 does not.
                            if (alert_times != 0 && open_time % alert_times == 0) {
                                long lastAlertTime = CSAppSharedPreferencesHelper.getLastAlertTime(viewGroup.getContext());
                                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                                // alert_delay is in seconds. Any result of 1000 ms or less,
                                // including zero and negative values, becomes 60 seconds: 30 gives
                                // 30000 ms, while 1 or 0 gives 60000 ms.
                                long delay = bannerAlertEntity.getAlert_delay() * 1000L;
                                if (delay <= 1000) {
                                    delay = 60000L;
                                }
                                // lastAlertTime is shared by all entities, so any banner shown
                                // recently blocks every other one.
                                if (timeInMillis - lastAlertTime >= delay) {
                                    // The stamp is stored before the view is created, so a
                                    // repeated call inside the delay is refused.
                                    CSAppSharedPreferencesHelper.setLastAlertTime(viewGroup.getContext(), timeInMillis);
                                    RecommendView recommendView = new RecommendView(context, bannerAlertEntity, sourcePage);
                                    // The literal 2 matches STYLE_BIG, which needs the popup;
                                    // every other style is attached in-layout.
                                    if (bannerAlertEntity.getStyle() == 2) {
                                        recommendView.showPopupAt(viewGroup);
                                    } else {
                                        recommendView.attachToGroup(viewGroup);
                                    }
                                    // The counter is advanced here because the return below skips
                                    // the shared increment at the end.
                                    CSAppSharedPreferencesHelper.setOpenTime(viewGroup.getContext(), open_time + 1);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Reset the open counter before it can overflow
                if (open_time >= Integer.MAX_VALUE - 100) {
                    // Because of the pre-increment that follows, the value actually stored after a
                    // reset is 2.
                    open_time = 1;
                }
                CSAppSharedPreferencesHelper.setOpenTime(viewGroup.getContext(), ++open_time);
            }
        }
    }

    /**
     * Copies the entity's fields, inflates one of two layouts, wires the clicks, starts any image
     * load, and adds the layout as this frame's child. With a null entity only the inflater is set
     * and container stays null.
     */
    public final void initViews() {
        inflater = LayoutInflater.from(getContext());
        if (bannerEntity != null) {
            style = bannerEntity.getStyle();
            url = bannerEntity.getUrl();
            cardUrl = bannerEntity.getCard_url();
            iconUrl = bannerEntity.getIcon_3x();
            cardPicUrl = bannerEntity.getCard_pic();
            bundleId = bannerEntity.getBundle_id();
            alertId = bannerEntity.getAlert_id();
            if (style == STYLE_BIG) {
                // Inflated without a parent; it joins the hierarchy through addView at the end of
                // this method.
                container = (FrameLayout) inflater.inflate(R.layout.cs_view_recommend_big, null);
                this.titleView = container.findViewById(R.id.text_title);
                this.subtitleView = container.findViewById(R.id.text_sub_title);
                TextView cardConfirm = container.findViewById(R.id.text_confirm);
                this.closeButton = container.findViewById(R.id.button_close);
                this.logoView = container.findViewById(R.id.image_logo);
                // The big card uses the card_* texts, while the small banner uses name, desc and
                // alert_confirm.
                titleView.setText(bannerEntity.getCard_title());
                subtitleView.setText(bannerEntity.getCard_desc());
                cardConfirm.setText(bannerEntity.getCard_confirm());

                cardConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The big card opens cardUrl, while the small banner's actions open url.
                        AppPackageHelper.getRecommendApp(getContext(), bundleId, cardUrl, sourcePage);
                        dismissRecommend(RecommendView.this);
                    }
                });
                closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeRecommend(RecommendView.this);
                    }
                });

                if (cardPicUrl != null) {
                    CSAppImageLoader instance = CSAppImageLoader.getInstance();
                    if (instance != null) {
                        // The load result may arrive off the main thread, so the view update
                        // either runs directly or is posted to the main thread.
                        instance.loadImageAsync(cardPicUrl, new CSAppImageLoader.ImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                Runnable runnable = () -> {
                                    // Keeps the image's aspect ratio at the logo's current width:
                                    // a 400×200 bitmap gives scale 0.5, so a 600 px wide logo gets
                                    // height 300. A logo whose width is still 0 gets height 0.
                                    float scale = (float) loadedImage.getHeight() / loadedImage.getWidth();
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoView.getLayoutParams();
                                    lp.height = (int) (scale * logoView.getWidth());
                                    logoView.setImageBitmap(loadedImage);
                                };
                                if (CSThreadpoolHelper.isMainThread()) {
                                    runnable.run();
                                } else {
                                    CSThreadpoolHelper.getMainThreadInstance().execute(
                                            runnable
                                    );
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view) {

                            }
                        });
                    }
                    // The logo acts as a confirm target only when a card picture URL exists.
                    logoView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppPackageHelper.getRecommendApp(getContext(), bundleId, cardUrl, sourcePage);
                            dismissRecommend(RecommendView.this);
                        }
                    });
                }

                // The popup width is 85% of the screen width, truncated; a 1080 px wide screen
                // gives 918 px. The popup is touchable but neither focusable nor
                // outside-touchable.
                popupWindow = new CSPopupWindow(activity);
                popupWindow.setContentView(this);
                popupWindow.setWidth((int) ((double) getScreenWidth(AppPackageHelper.getActivityByView(this)) * 0.85));
                popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(false);
            } else {
                container = (FrameLayout) inflater.inflate(R.layout.cs_view_recommend, null);
                this.titleView = container.findViewById(R.id.text_title);
                this.subtitleView = container.findViewById(R.id.text_sub_title);
                this.confirmButton = container.findViewById(R.id.button_confirm);
                this.closeButton = container.findViewById(R.id.button_close);
                this.logoView = container.findViewById(R.id.image_logo);
                titleView.setText(bannerEntity.getName());
                subtitleView.setText(bannerEntity.getDesc());
                confirmButton.setText(bannerEntity.getAlert_confirm());
                if (iconUrl != null) {
                    CSAppImageLoader instance = CSAppImageLoader.getInstance();
                    if (instance != null) {
                        instance.loadImageAsync(iconUrl, new CSAppImageLoader.ImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                Runnable runnable = () -> logoView.setImageBitmap(loadedImage);
                                if (CSThreadpoolHelper.isMainThread()) {
                                    runnable.run();
                                } else {
                                    CSThreadpoolHelper.getMainThreadInstance().execute(
                                            runnable
                                    );
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view) {

                            }
                        });
                    }
                }
                // Runs from 0 to 1 over 500 ms and shifts the view up by that fraction of its
                // height, so it ends fully above its slot. The end listener then removes the view
                // from its parent.
                animator = ValueAnimator.ofFloat(0, 1.0f);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        setTranslationY(-value * getHeight());
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ((ViewGroup) getParent()).removeView(RecommendView.this);
                    }
                });
                confirmButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPackageHelper.getRecommendApp(getContext(), bundleId, url, sourcePage);
                        dismissRecommend(RecommendView.this);
                    }
                });
                // A tap anywhere on the banner body does the same as the confirm button.
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPackageHelper.getRecommendApp(getContext(), bundleId, url, sourcePage);
                        dismissRecommend(RecommendView.this);
                    }
                });
                closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeRecommend(RecommendView.this);
                    }
                });
            }
            // The inflated layout becomes the only child this constructor adds.
            this.addView(container);
        }

    }

    public Activity getActivity() {
        return activity;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public View.OnClickListener getOnConfirmClickListener() {
        return confirmClickListener;
    }

    public RecommendView setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Only the field changes; the layout already added as a child stays in place.
     */
    public RecommendView setContainer(FrameLayout containter) {
        this.container = containter;
        return this;
    }

    public void setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.confirmClickListener = onConfirmClickListener;
    }

    /**
     * Hides the banner in the way its style needs, then stores alertId → true with an asynchronous
     * apply. Only the key's presence matters to tryToShow.
     */
    public final void dismissAndRecord() {
        if (style == RecommendView.STYLE_BIG) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else {
            // Clearing the reference after start turns a repeated dismiss into a no-op, so the
            // removal listener cannot fire twice.
            if (animator != null) {
                animator.start();
                animator = null;
            }
        }
        if (alertId != null) {
            CSAppSharedPreferencesHelper.getAlertIdPreference(getContext()).edit().putBoolean(alertId, true).apply();
        }
    }

    /**
     * Same hiding logic as dismissAndRecord, without writing the preference.
     */
    public final void dismissWithoutRecord() {
        if (style == RecommendView.STYLE_BIG) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } else {
            if (animator != null) {
                animator.start();
                animator = null;
            }
        }
    }

    /**
     * Acts only for STYLE_BIG. The show is posted to rootView's queue, so it runs on the main
     * thread after work already queued there.
     */
    public final void showPopupAt(View rootView) {
        if (style == RecommendView.STYLE_BIG) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
            });
        }
    }

    /**
     * Small styles only: adds this view full width, wrapped in height, as the last child of
     * parent, padded below the visible frame's top edge.
     */
    public final void attachToGroup(ViewGroup parent) {
        if (style == RecommendView.STYLE_BIG) {
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Rect rect = new Rect();
        parent.getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        // The top edge of the visible window frame is used as padding, with 70 px when it is zero
        // or less; a top of 63 gives 63, and 0 gives 70.
        setPadding(0, top <= 0 ? 70 : top, 0, 0);
        this.setLayoutParams(params);
        parent.addView(this);
    }

}
