/*
 * A switch preference whose bound row shows one of two sections, picked by the boolean
 * "PreferenceShared" in the default SharedPreferences. When it is false, onBindView inflates a
 * share section with a slowly rotating lock image, three pulsing images on staggered timings, and
 * a button that shares and then calls shareListener. When it is true, it inflates a row titled
 * with R.string.title_shared and a done icon. The pulse and lock fields are filled only by the
 * share branch.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 带有分享脉冲按钮的偏好设置
 */
public class ButtonTextPreference extends SwitchPreference {

    /**
     * Kept from the constructor and used to look up the shared title string.
     */
    private Context                       context;
    /**
     * Package-private so ButtonTextPreference$1 can read it; when null, a click only shares.
     */
    ButtonTextPreference$OnShareClicked shareListener;
    /**
     * Set each time stub_share is inflated; null until then, and it stays null when the shared
     * state is shown.
     */
    private ImageView pulseView;
    private ImageView smallPulseView;
    private ImageView mediumPulseView;
    private ImageView lightShareLockView;
    private ImageView shareLockView;

    public ButtonTextPreference(Context context) {
        super(context);
        this.context = context;
    }

    public ButtonTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ButtonTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 已分享的状态
     *
     * @param holder 偏好项视图
     */
    private void showSharedState(View holder) {
        // A ViewStub inflates only once and then leaves the hierarchy, so this and
        // showShareButtons leave a holder whose stub is already inflated as it is.
        ViewStub stub = (ViewStub) holder.findViewById(R.id.stub_shared);
        if (stub == null) {
            return;
        }
        // The title and icon lookups below expect the inflated layout to contain
        // android.R.id.title and android.R.id.icon.
        View inflated = stub.inflate();
        TextView title = (TextView) inflated.findViewById(android.R.id.title);
        ImageView icon = (ImageView) inflated.findViewById(android.R.id.icon);
        title.setText(context.getString(R.string.title_shared));
        icon.setImageResource(R.drawable.ic_menu_done);
        inflated.setClickable(false);
    }

    /**
     * 显示分享按钮
     *
     * @param holder 偏好项视图
     */
    private void showShareButtons(View holder) {
        ViewStub stub = (ViewStub) holder.findViewById(R.id.stub_share);
        // A rebind after inflation returns here, leaving the running animations and the click
        // handler as they are.
        if (stub == null) {
            return;
        }
        View inflated = stub.inflate();
        Button button = (Button) inflated.findViewById(R.id.action);
        lightShareLockView = (ImageView) inflated.findViewById(R.id.light_locker);
        shareLockView = (ImageView) inflated.findViewById(R.id.locker);
        pulseView = (ImageView) inflated.findViewById(R.id.pulse);
        smallPulseView = (ImageView) inflated.findViewById(R.id.small_pulse);
        mediumPulseView = (ImageView) inflated.findViewById(R.id.medium_pulse);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage("assets://bg_share_lock.png", shareLockView);
        imageLoader.displayImage("assets://bg_light_share_lock.png", lightShareLockView);

        // Pivots at the view's centre; 360 degrees per 10000 ms with linear timing gives one
        // steady turn every 10 s, forever.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(10000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        lightShareLockView.setAnimation(rotate);
        rotate.start();

        // 脉冲效果
        ScaleAnimation pulse = new ScaleAnimation(.1f, 1.0f, .1f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        pulse.setDuration(600);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setInterpolator(new AccelerateInterpolator());
        pulseView.setAnimation(pulse);
        pulse.start();

        // Peaks at 80% and starts 200 ms late, so it trails the main pulse.
        ScaleAnimation smallPulse = new ScaleAnimation(.1f, 0.8f, .1f, 0.8f, Animation.RELATIVE_TO_SELF, .5f,
                                                       Animation.RELATIVE_TO_SELF, .5f);
        smallPulse.setDuration(600);
        smallPulse.setStartOffset(200);
        smallPulse.setRepeatCount(Animation.INFINITE);
        smallPulse.setRepeatMode(Animation.REVERSE);
        smallPulse.setInterpolator(new AccelerateInterpolator());
        smallPulseView.setAnimation(smallPulse);
        smallPulse.start();

        // Peaks at 90% with 800 ms halves, so its 1.6 s cycle drifts against the 1.2 s pulses
        // instead of staying in step.
        ScaleAnimation mediumPulse = new ScaleAnimation(.1f, 0.9f, .1f, 0.9f, Animation.RELATIVE_TO_SELF, .5f,
                                                        Animation.RELATIVE_TO_SELF, .5f);
        mediumPulse.setDuration(800);
        mediumPulse.setStartOffset(300);
        mediumPulse.setRepeatCount(Animation.INFINITE);
        mediumPulse.setRepeatMode(Animation.REVERSE);
        mediumPulse.setInterpolator(new AccelerateInterpolator());
        mediumPulseView.setAnimation(mediumPulse);
        mediumPulse.start();

        button.setOnClickListener(new ButtonTextPreference$1(this));
    }

    public void setShareListener(ButtonTextPreference$OnShareClicked shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Read on every bind, and a missing key counts as not shared, so the share section shows
        // by default.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        Boolean shared = preferences.getBoolean("PreferenceShared", false);
        if (shared) {
            showSharedState(view);
        } else {
            showShareButtons(view);
        }
    }
}
