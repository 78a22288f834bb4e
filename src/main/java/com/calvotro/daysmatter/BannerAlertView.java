package com.calvotro.daysmatter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.models.HonoredModel;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public class BannerAlertView extends FrameLayout {

    public FrameLayout container;
    public TextView subTitleView;
    public TextView titleView;
    public ImageButton closeButton;
    public Button confirmButton;
    public ImageView logoView;

    public ValueAnimator animator;

    public LayoutInflater inflater;
    public HonoredModel.BannerAlertEntity entity;

    public String source;
    public int style;

    public String icon;
    public String url;
    public String cardUrl;
    public String cardPic;
    public String bundleId;
    public String alertId;

    public AlertPopupWindow popupWindow;

    public Activity activity;
    public View.OnClickListener confirmClickListener;

    public BannerAlertView(Context context, HonoredModel.BannerAlertEntity bannerAlertEntity, String curSource) {
        super(context);

        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.entity = bannerAlertEntity;
        this.source = curSource;

        this.inflater = LayoutInflater.from(getContext());

        // With a null entity nothing is inflated or added, and style stays 0.
        if (this.entity != null) {
            this.style = this.entity.getStyle();
            this.url = this.entity.getUrl();
            this.cardUrl = this.entity.getCard_url();

            this.icon = this.entity.getIcon_3x();
            this.cardPic = this.entity.getCard_pic();
            this.bundleId = this.entity.getBundle_id();
            this.alertId = this.entity.getAlert_id();

            // Style 2 shows a card in a popup window. Any other style shows an inline banner
            // driven by a 500 ms animator.
            if (this.style == 2) {
                this.container = (FrameLayout) this.inflater.inflate(R.layout.cs_view_recommend_big, null);
                this.titleView = this.container.findViewById(R.id.text_title);
                this.subTitleView = this.container.findViewById(R.id.text_sub_title);
                TextView confirmTextView = this.container.findViewById(R.id.text_confirm);
                this.closeButton = this.container.findViewById(R.id.button_close);
                this.logoView = this.container.findViewById(R.id.image_logo);

                this.titleView.setText(this.entity.getCard_title());
                this.subTitleView.setText(this.entity.getCard_desc());
                confirmTextView.setText(this.entity.getCard_confirm());
                confirmTextView.setOnClickListener(new ConfirmClickListener(this));
                this.closeButton.setOnClickListener(new CloseClickListener(this));

                if (this.cardPic != null) {
                    ImageLoader imageLoader = ImageLoader.instance;
                    if (imageLoader != null) {
                        imageLoader.load(this.cardPic, new ImageLoadCallback(this));

                    }
                    this.logoView.setOnClickListener(new LogoClickListener(this));
                }
                this.popupWindow = new AlertPopupWindow(this.activity);
                this.popupWindow.setContentView(this);
                Activity activity = ActivityUtils.findActivity(getContext());
                DisplayMetrics display = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(display);
                // The popup is 85% of the screen width. For example, 1080 px gives 918.
                this.popupWindow.setWidth((int)(display.widthPixels * 0.85));
                this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                this.popupWindow.setTouchable(true);
                // The popup stays non-focusable and ignores outside touches, so only its own
                // buttons dismiss it.
                this.popupWindow.setFocusable(false);
                this.popupWindow.setOutsideTouchable(false);
            } else {
                this.container = (FrameLayout) this.inflater.inflate(R.layout.cs_view_recommend, null);
                this.titleView = this.container.findViewById(R.id.text_title);
                this.subTitleView = this.container.findViewById(R.id.text_sub_title);
                this.confirmButton = this.container.findViewById(R.id.button_confirm);
                this.closeButton = this.container.findViewById(R.id.button_close);
                this.logoView = this.container.findViewById(R.id.image_logo);

                this.titleView.setText(this.entity.getName());
                this.subTitleView.setText(this.entity.getDesc());
                this.confirmButton.setText(this.entity.getAlert_confirm());
                if (this.icon != null) {
                    ImageLoader imageLoader = ImageLoader.instance;
                    if (imageLoader != null) {
                        imageLoader.load(this.icon, new ImageLoadCallbackSecond(this));
                    }
                }

                this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                this.animator.setDuration(500);
                this.animator.addUpdateListener(new AnimatorUpdateListener(this));
                this.animator.addListener(new AnimatorListener(this));

                this.confirmButton.setOnClickListener(new ConfirmButtonClickListener(this));
                this.container.setOnClickListener(new ContainerClickListener(this));
                this.closeButton.setOnClickListener(new CardCloseClickListener(this));
            }

            addView(this.container);
        }

    }

    /**
     * This dismisses or animates the view like dismissOrStartAnimation, and also stores alertId as
     * true so the alert counts as shown.
     */
    public static void markShown(BannerAlertView view) {
        if (view.style == 2) {
            if (view.popupWindow != null) {
                view.popupWindow.dismiss();
            }
        } else if (view.animator != null) {
            view.animator.start();
            // The animator is cleared after starting so a second call cannot replay it.
            view.animator = null;
        }

        if (view.alertId != null) {
            AlertPreferences.getPreferences(view.getContext()).edit().putBoolean(view.alertId, true).apply();
        }
    }

    /**
     * This closes the alert without recording it as shown, so it can appear again on a later
     * count.
     */
    public static void dismissOrStartAnimation(BannerAlertView view) {
        if (view.style == 2) {
            if (view.popupWindow != null) {
                view.popupWindow.dismiss();
            }
        } else if (view.animator != null) {
            view.animator.start();
            view.animator = null;
        }
    }

    public static void showIfNeeded(Activity activity, HonoredModel honoredModel, ViewGroup viewGroup, String str) {
        // This needs a non-null group and model and a non-null first banner entry; otherwise
        // nothing is shown and the counter is unchanged.
        if (viewGroup != null && honoredModel != null && honoredModel.getBanner_alert() != null && honoredModel.getBanner_alert().size() > 0 && honoredModel.getBanner_alert().get(0) != null ) {
            // recommend if needed
            Map<String, ?> all = viewGroup.getContext().getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT", Context.MODE_PRIVATE).getAll();
            Context context = viewGroup.getContext();

            if (!AlertPreferences.initialized) {
                AlertPreferences.init(context);
            }

            int count = AlertPreferences.alertCount;
            int i = count;

            Iterator<HonoredModel.BannerAlertEntity> it = honoredModel.getBanner_alert().iterator();

            while (true) {
                if (!it.hasNext()) {
                    break;
                }

                HonoredModel.BannerAlertEntity next = it.next();
                boolean z = false;

                // An alert whose id is already a key in the alert preferences is never shown
                // again.
                Iterator<String> it2 = all.keySet().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }

                    String next2 = it2.next();
                    if (next2 != null && next2.equals(next.getAlert_id())) {
                        z = true;
                        break;
                    }
                }

                if (z) {
                    continue;
                }

                int alert_times = next.getAlert_times();

                Context context2 = viewGroup.getContext();
                String bundle_id = next.getBundle_id();
                PackageManager packageManager = context2.getPackageManager();

                // A missing package throws NameNotFoundException, which is treated as not
                // installed.
                boolean appInstalled = false;
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(bundle_id, 0);
                    if (applicationInfo != null) {
                        appInstalled = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    appInstalled = false;
                }

                boolean isInstalled = appInstalled;

                // An alert is skipped when its bundle is installed or when the counter is not a
                // multiple of alert_times. For example, with alert_times 3 it only qualifies on
                // counts 0, 3, 6 and so on. An alert_times of 0 or unset never qualifies.
                if (isInstalled || alert_times == 0 || (count % alert_times != 0)) {
                    continue;
                }

                Context context3 = viewGroup.getContext();

                if (!AlertPreferences.initialized) {
                    AlertPreferences.init(context3);
                }

                long j = AlertPreferences.lastAlertTime;

                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                long timeInMillis = currentTimeMillis - j;
                long alert_delay = next.getAlert_delay() * 1000L;

                // alert_delay comes in seconds. For example, 30 becomes 30000 ms. Anything of one
                // second or less, including zero or negative values, is raised to a 60-second
                // minimum.
                if (alert_delay <= 1000) {
                    alert_delay = 60000; // 最少60s
                }

                // The delay is measured from the last alert of any id, not only this one.
                if (timeInMillis < alert_delay) {
                    continue;
                }

                Context context4 = viewGroup.getContext();

                // The time is recorded in memory and in preferences before the view is built, so
                // the next call waits out the delay even if showing fails.
                AlertPreferences.lastAlertTime = currentTimeMillis;

                context4.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).edit().putLong("PREFERENCE_Key_LAST_ALERT_TIME", currentTimeMillis).apply();

                BannerAlertView view = new BannerAlertView(activity, next, str);
                if (next.getStyle() == 2) {
                    if (view.style == 2) {
                        viewGroup.post(new PostShowRunnable(view, viewGroup));
                    }
                } else {
                    if (view.style != 2) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        Rect rect = new Rect();

                        viewGroup.getWindowVisibleDisplayFrame(rect);
                        // The view is pushed below the top of the visible frame. When that top is
                        // 0 or less, 70 px is used instead.
                        view.setPadding(0, rect.top <= 0 ? 70 : rect.top, 0, 0);

                        view.setLayoutParams(params);
                        viewGroup.addView(view);
                    }
                }
                // Only the first qualifying alert is shown per call. The counter is bumped and the
                // loop stops.
                AlertPreferences.saveAlertCount(viewGroup.getContext(), count + 1);
                return;
            }

            // When no alert was shown the counter still advances, and it restarts near
            // Integer.MAX_VALUE so the next increment cannot overflow. For example, 2147483547
            // becomes 1, and 2 is saved.
            if (i >= 2147483547) { // Integer.MAX_VALUE - 100
                i = 1;
            }

            AlertPreferences.saveAlertCount(viewGroup.getContext(), i + 1);
        }
    }

    public Activity getActivity() {
        return this.activity;
    }

    public FrameLayout getContainer() {
        return this.container;
    }

    public View.OnClickListener getOnConfirmClickListener() {
        return this.confirmClickListener;
    }

    public BannerAlertView setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public BannerAlertView setContainer(FrameLayout frameLayout) {
        this.container = frameLayout;
        return this;
    }

    public void setOnConfirmClickListener(View.OnClickListener onClickListener) {
        this.confirmClickListener = onClickListener;
    }
}
