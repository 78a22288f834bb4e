/*
 * A FrameLayout that stacks a VideoView and a centered indeterminate spinner on a black
 * background. It inflates a bottom control bar with a seek bar, time labels and play, mute and
 * fullscreen buttons; the bar's layout and icon set depend on LayoutType. updateLayout rebuilds
 * the bar when the type changes. onConfigurationChanged picks FULL_HORIZONTAL in landscape and
 * FULL_VERTICAL otherwise, and FULL_VERTICAL also adds a close button at the top. The inner
 * Handler refreshes seek progress and hides the controls, while clicks, seeking and insets go to
 * helper listeners that hold this view.
 */
package com.calvotro.clover_app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.ControlsClickListener;
import com.calvotro.daysmatter.ControlsToggleListener;
import com.calvotro.daysmatter.InsetsListener;
import com.calvotro.daysmatter.SeekListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CSVideoView extends FrameLayout {

	/**
	 * Receives close clicks from the close button. It may be null, and the click handler checks
	 * for that.
	 */
	public ControlClickListener onButtonClickListener;

	public boolean forceHideControlView = false;
	public boolean autoRepeat = false;
	public boolean forceMuteVideo = false;
	public boolean isPrepared = false;
	public boolean fullScreen;

	public LayoutType layoutType = LayoutType.NONE;
	public ScaleType scaleType = ScaleType.CENTER_INSIDE;

	/**
	 * Duration in milliseconds. updateLayout divides it by 1000 for the seek bar max in seconds
	 * and formats it as mm:ss, so 125000 gives a max of 125 and the label "02:05".
	 */
	public int duration = 0;
	public ViewGroup controlView;
	public SeekBar seekBar;
	public TextView timeCurrentView;
	public TextView timeTotalView;
	public ImageView playImage;
	public ImageView muteImage;
	public ImageView fullScreenImage;
	public ImageView closeImage;


	public VideoView videoView;

	public OnClickListener controlClickListener;
	public SeekBar.OnSeekBarChangeListener seekBarListener;

	public ProgressBar loadingProgressBar;

	/**
	 * Formats millisecond counts as minutes:seconds. The constructor sets UTC so the local offset
	 * does not shift the value; 65000 ms shows "01:05".
	 */
	public SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds the view.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (seekBar != null && videoView != null) {
					// The position is in milliseconds and the seek bar works in seconds, matching
					// the max set in updateLayout.
					seekBar.setProgress(videoView.getCurrentPosition() / 1000);
				}
				// Message 1 reposts itself, so once sent it keeps updating progress every 100 ms
				// until it is removed from the queue.
				handler.sendEmptyMessageDelayed(1, 100);
				break;
			case 2:
				// The controls are hidden only while visible. Because the context is cast to
				// Activity below, this view must be hosted with an Activity context.
				if (controlView != null && controlView.getVisibility() == View.VISIBLE
						&& getContext() != null) {
					controlView.setVisibility(View.INVISIBLE);
					if (closeImage != null) {
						closeImage.setVisibility(View.INVISIBLE);
					}
					// In the PART layout the window's system bars are left untouched. Other
					// layouts switch the decor view to immersive mode with the status and
					// navigation bars hidden and the layout kept stable.
					if (CSVideoView.this.layoutType != LayoutType.PART) {
						((Activity) getContext()).getWindow().getDecorView()
								.setSystemUiVisibility(
										View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
												| View.SYSTEM_UI_FLAG_FULLSCREEN
												| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
												| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
												| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
												| View.SYSTEM_UI_FLAG_IMMERSIVE);
					}
				}
				break;
			case 0:
			default:
				break;
			}
		}

	};

	/**
	 * Drawable ids for the control icons, filled by setImageId. PART uses the small variants and
	 * every other type uses the regular ones.
	 */
	public int playIconRes;
	public int pauseIconRes;
	public int unmuteIconRes;
	public int muteIconRes;
	public int fullIconRes;
	public int unfullIconRes;

	public CSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		setClipToPadding(true);
		setClipChildren(true);

		// The video is full width with wrapped height and centered; onConfigurationChanged swaps
		// the width and height rules for landscape.
		videoView = new VideoView(context);
		LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		videoView.setLayoutParams(layoutParams);

		// Insets, taps on the frame, button clicks and seek changes are delegated to helper
		// objects constructed with this view.
		ViewCompat.setOnApplyWindowInsetsListener(this, new InsetsListener(this));
		setOnClickListener(new ControlsToggleListener(this));

		controlClickListener = new ControlsClickListener(this);
		seekBarListener = new SeekListener(this);
		loadingProgressBar = new ProgressBar(context);
		LayoutParams progressBarParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBarParams.gravity = Gravity.CENTER;
		loadingProgressBar.setLayoutParams(progressBarParams);

		loadingProgressBar.setIndeterminate(true);
		loadingProgressBar.setVisibility(View.GONE);
		setBackgroundColor(Color.BLACK);
		// The video is added first, so the spinner is drawn on top of it.
		addView(videoView);
		addView(loadingProgressBar);
	}

	public final void updateLayout(Context context, LayoutType newLayoutType) {
		// Icons are chosen from newLayoutType.
		setImageId(newLayoutType);
		// When the type is unchanged, the existing bar is kept as it is; only the icon ids were
		// refreshed.
		if (layoutType == newLayoutType) {
			// same layout
			return;
		}

		// The type is recorded before the forceHideControlView check. A later call with the same
		// type therefore returns early and builds no bar, even after the flag is cleared.
		layoutType = newLayoutType;

		if (controlView != null) {
			removeView(controlView);
			controlView = null;
		}

		if (forceHideControlView) {
			// ignore
			return;
		}

		// PART and FULL_HORIZONTAL share the horizontal layout. NONE falls to default and leaves
		// no bar, because the old one was already removed.
		switch (layoutType) {
		case FULL_HORIZONTAL:
			controlView = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.cs_video_controller_horizontal, null);
			break;
		case PART:
			controlView = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.cs_video_controller_horizontal, null);
			break;
			
		case FULL_VERTICAL:
			controlView = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.cs_video_controller_vertical, null);
			break;
		default:
			return;
		}

		// Both inflated layouts must contain these ids, since the views are used below without
		// null checks.
		seekBar = (SeekBar) controlView.findViewById(R.id.cs_seek_bar);
		timeCurrentView = (TextView) controlView.findViewById(R.id.cs_text_current);
		timeTotalView = (TextView) controlView.findViewById(R.id.cs_text_total);
		// PART hides the time labels and nulls the fields. Code that uses them, such as the total
		// label below, must null-check.
		if(newLayoutType == LayoutType.PART){
			timeCurrentView.setVisibility(GONE);
			timeTotalView.setVisibility(GONE);
			timeCurrentView = null;
			timeTotalView = null;
		}else{
			timeCurrentView.setVisibility(VISIBLE);
			timeTotalView.setVisibility(VISIBLE);
		}
		playImage = (ImageView) controlView.findViewById(R.id.cs_image_play);
		muteImage = (ImageView) controlView.findViewById(R.id.cs_image_mute);
		fullScreenImage = (ImageView) controlView
				.findViewById(R.id.cs_image_full);

		seekBar.setOnSeekBarChangeListener(seekBarListener);
		// While duration is still 0, the seek bar keeps its layout defaults. With a duration of
		// 90500 ms and a position of 30000 ms, progress becomes 30, max 90 and the label "01:30".
		if (duration > 0) {
			seekBar.setProgress(videoView.getCurrentPosition() / 1000);
			seekBar.setMax(duration / 1000);
			if (timeTotalView != null) {
				timeTotalView.setText(timeFormat.format(new Date(duration)));
			}
		}

		playImage.setImageDrawable(getResources().getDrawable(pauseIconRes));
		if (fullScreen) {
			fullScreenImage.setImageDrawable(getResources().getDrawable(
					unfullIconRes));
		} else {
			fullScreenImage.setImageDrawable(getResources().getDrawable(
					fullIconRes));
		}
		// The mute icon follows the music stream volume, not forceMuteVideo; a volume of 0 shows
		// the mute icon.
		final AudioManager audio = (AudioManager) getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		if (audio != null) {
			int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (volume == 0) {
				muteImage
				.setImageDrawable(getResources().getDrawable(muteIconRes));
			} else {
				muteImage
				.setImageDrawable(getResources().getDrawable(unmuteIconRes));
			}
			
		}

		playImage.setOnClickListener(controlClickListener);
		muteImage.setOnClickListener(controlClickListener);
		fullScreenImage.setOnClickListener(controlClickListener);

		// The new bar is not a child yet, so this lookup can only find an older tagged bar still
		// attached; the first such match is removed.
		controlView.setTag("CONTROLVIEWTAG");
		if (findViewWithTag("CONTROLVIEWTAG") != null) {
			removeView(findViewWithTag("CONTROLVIEWTAG"));
		}
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The 16 dp margin on the left, right and bottom keeps the bar, pinned to the bottom, off
		// the edges.
		int margin = AppHelper.dpToPx(16.0F);
		
		params.leftMargin = margin;
		params.rightMargin = margin;
		params.bottomMargin = margin;
		params.gravity = Gravity.BOTTOM;
		addView(controlView, params);

		if (layoutType == LayoutType.FULL_VERTICAL) {
			// show close button
			if (closeImage == null) {
				closeImage = new ImageView(context);
				closeImage.setImageDrawable(context.getResources().getDrawable(
						R.drawable.cs_ic_close));
				int padding = AppHelper.dpToPx(16.0F);
				closeImage.setPadding(padding, padding, padding, padding);
				closeImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A close click notifies the listener first, then clears the fullScreen
						// flag and restores the fullscreen icon.
						if (onButtonClickListener != null) {
							onButtonClickListener.onCloseClick();
						}
						if (fullScreen) {
							fullScreen = false;
							fullScreenImage.setImageDrawable(getResources()
									.getDrawable(fullIconRes));
						}
					}
				});
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);

				// 顶部改为状态栏高度，不盖住按钮
				Activity activity = (Activity) getContext();
				Rect frame = new Rect();
				// frame.top is measured only when the button is first created, so the top margin
				// is not recomputed later.
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				lp.topMargin = frame.top;
				
				closeImage.setLayoutParams(lp);
			}
			addView(closeImage);
		} else {
			if (closeImage != null) {
				removeView(closeImage);
			}
		}
		
	}

	private void setImageId(LayoutType newLayoutType) {
		if(newLayoutType == LayoutType.PART){
			playIconRes = R.drawable.cs_ic_play_small;
			pauseIconRes = R.drawable.cs_ic_pause_small;
			unmuteIconRes = R.drawable.cs_ic_voice_unmute_small;
			muteIconRes = R.drawable.cs_ic_voice_mute_small;
			fullIconRes = R.drawable.cs_ic_fullscreen_small;
			unfullIconRes = R.drawable.cs_ic_unfull_small;
			
		}else{
			playIconRes =  R.drawable.cs_ic_play;
			pauseIconRes = R.drawable.cs_ic_pause;
			unmuteIconRes = R.drawable.cs_ic_voice_unmute;
			muteIconRes = R.drawable.cs_ic_voice_mute;
			fullIconRes = R.drawable.cs_ic_fullscreen;
			unfullIconRes = R.drawable.cs_ic_unfull;
		}
	}

	public LayoutType getLayoutType() {
		return layoutType;
	}

	public ControlClickListener getOnButtonClickListener() {
		return onButtonClickListener;
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LayoutType newLayoutType = null;

		// The orientation is read from the current resources rather than from newConfig.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			newLayoutType = LayoutType.FULL_HORIZONTAL;
			// In landscape the video fills the height and wraps its width, centered, and the close
			// button is hidden.
			videoView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			videoView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;

			videoView.requestLayout();

			// hide close view
			if (closeImage != null) {
				closeImage.setVisibility(View.GONE);
			}
		} else {
			newLayoutType = LayoutType.FULL_VERTICAL;
			videoView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			videoView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

			videoView.requestLayout();
			if (closeImage != null) {
				closeImage.setVisibility(View.VISIBLE);
			}
		}

		// The bar is rebuilt only if the orientation produced a different layout type.
		updateLayout(getContext(), newLayoutType);
	}

	public CSVideoView setAutoRepeat(boolean autoRepeat) {
		this.autoRepeat = autoRepeat;
		return this;
	}

	public CSVideoView setForceHideControlView(boolean forceHideControlView) {
		this.forceHideControlView = forceHideControlView;
		return this;
	}

	public CSVideoView setForceMuteVideo(boolean forceMuteVideo) {
		this.forceMuteVideo = forceMuteVideo;
		return this;
	}

	/**
	 * Only stores the flag; the fullscreen icon picks it up at the next bar rebuild.
	 */
	public CSVideoView setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		return this;
	}

	/**
	 * Rebuilds the bar immediately for the new type. FULL_VERTICAL needs an Activity context here,
	 * because creating the close button casts to Activity.
	 */
	public CSVideoView setLayoutType(LayoutType layoutType) {
		updateLayout(getContext(), layoutType);
		this.layoutType = layoutType;

		return this;
	}

	public CSVideoView setOnButtonClickListener(
			ControlClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
		return this;
	}

	public CSVideoView setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		return this;
	}

	public enum ScaleType {
		CENTER_INSIDE, CENTER_CLIP, FIT_XY
	}

	public enum LayoutType {
		NONE, PART, FULL_VERTICAL, FULL_HORIZONTAL
	}

	/**
	 * Host callbacks. In this class the close button calls onCloseClick.
	 */
	public interface ControlClickListener {
		void onPlayClick();

		void onCloseClick();
	}
}
