/*
 * Shows the app's intro (splash) screens and stores what they need. The static showLocalIntro
 * overloads add a ready-made view to a root, fade it out after a delay, remove it and call
 * OnIntroFinishListener. saveIntro stores the intro JSON in shared preferences and asks
 * downloadListener to fetch any listed file that is not yet in the app's files directory.
 * showIntro later reads that JSON, picks an item whose time window contains the current time, and
 * plays its frames from the downloaded zip. When no stored item can be shown, it asks
 * introListener to show the local intro, through notifyLocalIntro.
 */
package com.calvotro.clover_app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvotro.clover_app.helpers.CSAppImageLoader;
import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.helpers.DimenHelper;
import com.calvotro.clover_app.helpers.ZipHelper;
import com.calvotro.clover_app.models.IntroModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IntroController {

    public interface OnDownLoadFileListener {
        void downloadFileByUrl(String url, File saveDir, String fileName);
    }

    public interface OnIntroFinishListener {
        void onIntroFinish();
    }

    public interface OnIntroListener {
        void showLocalIntro();
        void onIntroClick(String url);
    }

    public Context context;
    public OnIntroListener introListener;
    public OnDownLoadFileListener downloadListener;
    /**
     * Wall-clock millis of the last remote intro shown by this instance; it starts at 0, so the
     * first showIntro is not throttled by an item's delay.
     */
    public long lastShowTime;

    public IntroController(Context context) {
        this.context = context;
    }

    public IntroController(Context context, OnIntroListener introListener) {
        this.context = context;
        this.introListener = introListener;
    }

    /**
     * Both saveIntro and showIntro use this last path segment as the local file name, so download
     * and lookup agree; for example "a/b/intro.zip" gives "intro.zip".
     */
    public static String getFileName(String url) {
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }


    /**
     * Uses a fixed 2000 ms hold before the fade-out.
     */
    public static void showLocalIntro(ViewGroup root, View view, OnIntroFinishListener listener) {
        showLocalIntro(root, view, 2000, listener);
    }

    /**
     * With a null root or view, nothing is added and the listener is never called. Otherwise the
     * view stays fully visible for delay ms, fades to alpha 0 over 300 ms, and only then is
     * removed and the listener told.
     */
    public static void showLocalIntro(ViewGroup root, View view, int delay, OnIntroFinishListener listener) {
        if (root == null || view == null)
            return;
        root.addView(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                root.removeView(view);
                if (listener != null)
                    listener.onIntroFinish();
            }
        });
        animator.setStartDelay(delay);
        animator.start();
    }

    /**
     * root must not be null here, because its context is read before the null check in the
     * overload that is called.
     */
    public static void showLocalIntro(Context context, ViewGroup root,
                                      Drawable logo, Drawable background, Drawable hint,
                                      OnIntroFinishListener listener) {
        FrameLayout v = (FrameLayout) LayoutInflater.from(root.getContext())
                .inflate(R.layout.cs_view_splash_local, null);
        // A clickable overlay takes all touches, so views under the splash get none while it
        // shows.
        v.setClickable(true);
        View content = v.findViewById(R.id.content);
        ImageView image = (ImageView) v.findViewById(R.id.image_logo);
        ImageView image_hint = (ImageView) v.findViewById(R.id.image_hint);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) image.getLayoutParams();
        // Puts the logo 20% of the way down the screen; a 1920 px tall screen gives a 384 px top
        // margin.
        layoutParams.topMargin = (int) (0.2 * DimenHelper.getScreenHeight(context));
        layoutParams = (FrameLayout.LayoutParams) image_hint.getLayoutParams();
        // Adds the navigation bar height to 32 dp, so the hint sits above the system buttons
        // rather than behind them.
        layoutParams.bottomMargin = DimenHelper.dp2px(32.0F) + DimenHelper.getNavigationBarHeight(context);

        if (background != null)
            content.setBackground(background);
        image.setImageDrawable(logo);
        image_hint.setImageDrawable(hint);

        showLocalIntro(root, v, listener);
    }

    /**
     * Called with hasLocalIntro from showIntro; when it is false, or no listener is set, nothing
     * is shown.
     */
    public final void notifyLocalIntro(boolean show) {
        if (show && introListener != null)
            introListener.showLocalIntro();
    }

    public Context getContext() {
        return context;
    }

    /*files*/

    public Bitmap getIntroImage(String zipName, String fileName) {
        // The in-memory cache is tried first and keyed by the entry name alone, so the same entry
        // name from two zips would share one cached bitmap.
        CSAppImageLoader imageLoader = CSAppImageLoader.getInstance();
        if (imageLoader != null) {
            Bitmap bitmap = imageLoader.loadImageFromMemoryCache(fileName);
            if (bitmap != null)
                return bitmap;
        }
        // Returns null when the image is neither cached nor in an existing zip in the files
        // directory; showIntro then skips that frame.
        File file = new File(context.getFilesDir() + "/" + zipName);
        if (file.exists()) {
            return ZipHelper.getBitmapFromZip(context, zipName, fileName);
        }
        return null;
    }

    public static void getIntroFile(Context context, String fileName) {
        File file = context.getFilesDir();
        File absoluteFile;
        FileInputStream fis;
        try {
            absoluteFile = new File(file, fileName);
            fis = new FileInputStream(absoluteFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file is logged and the method returns without reading.
            return;
        }
        byte[] buffer = new byte[(int) absoluteFile.length()];
        try {
            fis.read(buffer);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveIntroFile(Context context, String fileName, byte[] data) {
        FileOutputStream fos;
        try {
            // MODE_PRIVATE replaces any earlier content of a file with this name.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            fos.write(data);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the stream is released even when write or flush
            // fails.
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public OnDownLoadFileListener getOnDownLoadFileListener() {
        return downloadListener;
    }

    public OnIntroListener getOnIntroListener() {
        return introListener;
    }

    public void saveIntro(String json, boolean download) {
        // The JSON is stored before the null check, so a null value is still passed to the
        // preferences helper.
        CSAppSharedPreferencesHelper.setIntroJson(context, json);
        if (json == null)
            return;
        Gson gson = new Gson();
        IntroModel introModel = null;
        try {
            // Bad JSON is swallowed and leaves introModel null, which ends the method without any
            // download.
            introModel = gson.fromJson(json, IntroModel.class);
        } catch (Exception e) {
        }
        if (introModel == null || introModel.getFiles() == null)
            return;
        File localFilesDir = context.getFilesDir();
        // Without download only the first listed file is checked
        for (String fileUrl : introModel.getFiles()) {
            File file = new File(localFilesDir + "/" + getFileName(fileUrl));
            // A file already present is never fetched again, and without a download listener
            // nothing is fetched at all.
            if (!file.exists() && downloadListener != null) {
                downloadListener.downloadFileByUrl(fileUrl, localFilesDir, getFileName(fileUrl));
            }
            if (!download)
                break;
        }
    }

    public IntroController setContext(Context context) {
        this.context = context;
        return this;
    }

    public IntroController setOnDownLoadFileListener(OnDownLoadFileListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public IntroController setOnIntroListener(OnIntroListener introListener) {
        this.introListener = introListener;
        return this;
    }

    /**
     * hitLocal stays true until an active item is found; it decides at the end whether the local
     * intro is requested.
     */
    public void showIntro(ViewGroup root, boolean hasLocalIntro, int bgColor) {
        if (root == null)
            return;
        boolean hitLocal = true;
        FrameLayout v = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.cs_view_splash, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final ImageView image = (ImageView) v.findViewById(R.id.image_splash);
        if (bgColor != 0)
            v.setBackgroundColor(bgColor);
        String json = CSAppSharedPreferencesHelper.getIntroJson(context);
        if (json != null) {
            Gson gson = new Gson();
            IntroModel introModel = null;
            try {
                introModel = gson.fromJson(json, IntroModel.class);
            } catch (Exception e) {
            }
            if (introModel != null && introModel.getItems() != null) {
                for (final IntroModel.ItemsEntity itemsEntity : introModel.getItems()) {
                    // Item dates are in seconds and are scaled to millis; a start of 1000 becomes
                    // 1000000 ms, and both window ends are inclusive.
                    long start = Long.valueOf(itemsEntity.getStart_date()) * 1000;
                    long end = Long.valueOf(itemsEntity.getEnd_date()) * 1000;
                    long current = System.currentTimeMillis();

                    if (start <= current && end >= current) {
                        String fn = getFileName(itemsEntity.getFile());
                        File file = new File(context.getFilesDir() + "/" + fn);
                        // An active item whose zip has not been downloaded yet gives way to the
                        // local intro; hitLocal is cleared so that request is not made a second
                        // time below.
                        if (!file.exists()) {
                            hitLocal = false;
                            notifyLocalIntro(hasLocalIntro);
                            break;
                        } else {
                            long nowTime = System.currentTimeMillis();
                            // Too soon since the last intro was shown
                            if (nowTime - lastShowTime < itemsEntity.getDelay() * 1000)
                                return;
                            lastShowTime = nowTime;
                            root.addView(v);
                            // A tap passes the item's website to the listener; the intro is not
                            // dismissed here.
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (introListener != null)
                                        introListener.onIntroClick(itemsEntity.getWebsite());
                                }
                            });
                            String preImage = null;
                            ObjectAnimator lastAnimator = null;
                            int index = 0;
                            // Every frame's animator is started inside this loop, so the frames
                            // run together, each timed only by its own start delay.
                            for (IntroModel.ItemsEntity.AnimationEntity item : itemsEntity.getAnimation()) {

                                Bitmap frameImage = getIntroImage(fn, item.getPortrait_2x_568h());
                                ObjectAnimator objectAnimator = null;
                                if (frameImage != null) {
                                    // The first frame, or a repeat of the previous image name,
                                    // fades in the shared image view; any other image gets a new
                                    // full-size view stacked on top at alpha 0.
                                    if (preImage == null || preImage.equals(item.getPortrait_2x_568h())) {
                                        objectAnimator = ObjectAnimator.ofFloat(image, "alpha", 1f);
                                        image.setImageBitmap(frameImage);
                                        objectAnimator.setDuration((long) (item.getDuration() * 1000));
                                        // Seconds become millis plus a fixed 300 ms; a delay of
                                        // 0.5 and a duration of 1.5 give an 800 ms start delay and
                                        // a 1500 ms fade.
                                        objectAnimator.setStartDelay((long) (item.getDelay() * 1000) + 300);
                                        objectAnimator.start();
                                    } else {
                                        ImageView imageView = new ImageView(context);
                                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT));
                                        imageView.setAlpha(0f);
                                        v.addView(imageView);

                                        objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f);
                                        imageView.setImageBitmap(frameImage);
                                        objectAnimator.setDuration((long) (item.getDuration() * 1000));
                                        objectAnimator.setStartDelay((long) (item.getDelay() * 1000) + 300);
                                        objectAnimator.start();
                                    }
                                }
                                preImage = item.getPortrait_2x_568h();
                                // When this frame's image could not be loaded, the previous
                                // animator is carried forward, so the last index still has one to
                                // attach the exit listener to.
                                if (objectAnimator == null)
                                    objectAnimator = lastAnimator;
                                lastAnimator = objectAnimator;
                                // Fade out and remove the intro once the last animation ends
                                if (index == itemsEntity.getAnimation().size() - 1 && objectAnimator != null) {
                                    objectAnimator.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            animation.cancel();
                                            // Fades the whole intro out over 300 ms, the same as
                                            // the local intro, before removing it from root.
                                            ObjectAnimator ani = ObjectAnimator.ofFloat(v, "alpha", 0f);
                                            ani.setDuration(300);
                                            ani.addListener(new AnimatorListenerAdapter() {

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    root.removeView(v);
                                                }
                                            });
                                            ani.start();
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                }
                                index++;
                            }
                            // An item was shown; the intro view has its parent now, so later active
                            // items are not scanned.
                            hitLocal = false;
                            break;
                        }
                    }
                }
            }
        }

        // This is reached with hitLocal still true when there is no stored JSON, the JSON fails to
        // parse, there are no items, or no item's window contains the current time.
        if (hitLocal)
            notifyLocalIntro(hasLocalIntro);

    }
}
