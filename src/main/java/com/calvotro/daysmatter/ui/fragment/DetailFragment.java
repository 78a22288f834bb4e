/*
 * Shows one dated event as a detail card that can flip, with a 3D rotation about the Y axis, into
 * a paged list of big dates for the same event. newInstance packs a DateCardItem into the argument
 * Bundle. onCreate unpacks it into public fields, resolves the repeated due date and looks up any
 * background image in Realm. onCreateView inflates the layout, and bindViews fills the views and
 * attaches the tap handlers. switchCardMode toggles displayMode between 0 and 1; on first use it
 * builds the list card and an AnimatorSet for that direction, reuses them afterwards, and swaps
 * the two cards inside cardContainer midway through each flip.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calvotro.daysmatter.R;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.models.BigDateModel;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventStyleSheetModel;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.presenter.ModelPresenter;
import com.calvotro.daysmatter.ui.adapter.BigDateAdapter;
import com.calvotro.daysmatter.ui.views.RoundedFadeInBitmapDisplayer;
import com.calvotro.daysmatter.DateTextFormatter;
import com.calvotro.daysmatter.utils.DateHelper;
import com.calvotro.daysmatter.utils.IOHelper;
import com.calvotro.daysmatter.utils.ShareHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.List;

public class DetailFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance and onCreate. Both sides must use the same constant for
     * each value, or onCreate reads the type's default (null, 0 or false).
     */
    private static final String ARG_DAYS = "date";
    private static final String ARG_DUE_DATE = "dueDate";
    private static final String ARG_END_DATE = "endDate";
    private static final String ARG_TITLE = "dateTitle";
    private static final String ARG_DATE_ID = "dateId";
    private static final String ARG_IS_OUTOFDATE = "isOutOfDate";
    private static final String ARG_IS_OUTOFENDDATE = "isOutOfEndDate";
    private static final String ARG_IS_LUNAR_CALENDAR = "isLunarCalendar";
    private static final String ARG_REPEAT_TYPE = "repeatType";
    private static final String ARG_IS_TODAY = "ARG_IS_TODAY";
    private static final String ARG_REPEAT_INTERVAL = "ARG_REPEAT_INTERVAL";

    /**
     * Event state filled in onCreate from the arguments and read by bindViews and switchCardMode.
     * daysText is kept as the string written by newInstance, and durationText stays null until the
     * card is first tapped.
     */
    public String dateId;
    public String daysText;
    public String durationText;
    public String title;
    public String cardTitle;
    public Calendar dueDate;
    public RealmBackgroundImageModel backgroundImage;
    public boolean hasBackgroundImage;
    public Calendar endDate;
    public int displayMode; // 0: normal card, 1: big date list

    /**
     * View references assigned in bindViews; they are null until onCreateView has run.
     */
    public CardView cardView;
    public TextView titleView;
    public TextView daysView;
    public TextView dueDateView;
    public ImageView backgroundImageView;
    public ImageView logoImageView;
    public ViewGroup rootView;
    public ViewGroup cardContainer;


    /**
     * Inflated only on the first switch to big-date mode and reused afterwards, so its list and
     * the pages already loaded survive later flips.
     */
    public CardView bigDateCardView;
    /**
     * Copied from the arguments in onCreate. outOfDate turns the title and list header red, and
     * lunarCalendar also chooses which date text the due-date view shows.
     */
    public boolean outOfDate = false, outOfEndDate = false, lunarCalendar = false;

    /**
     * Latest values reported by the list's onScroll, read by onScrollStateChanged to decide when
     * to fetch the next page. isLoading stays true from a fetch until totalItemCount changes, and
     * pageIndex counts pages already requested, starting at 0.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    public boolean isLoading = false;
    public int pageIndex = 0;
    public int repeatType;
    public int repeatInterval;
    /**
     * Toggle flags for the two tap handlers in bindViews; noMoreData blocks any further page loads
     * once it is set.
     */
    public boolean durationShown = false;
    public boolean showDueDateText = true;
    public boolean noMoreData = false;

    public EventStyleSheetModel styleSheet;

    public DatePresenter datePresenter;

    /**
     * Copies every field the card needs from the item into the arguments, so the fragment can be
     * rebuilt from its Bundle alone. The day count is stored as text, dates as epoch milliseconds,
     * and the end date only when the item has one; onCreate reads a missing end date back as 0 and
     * treats it as no end date.
     */
    public static DetailFragment newInstance(DateCardItem item, int index) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATE_ID, item.getEventId());
        args.putString(ARG_DAYS, String.valueOf(item.getDays()));
        args.putString(ARG_TITLE, item.getTitle());
        args.putLong(ARG_DUE_DATE, item.getDueDate().getTime());
        args.putBoolean(ARG_IS_TODAY, item.isToday());
        if (item.getHasEndDate()) {
            args.putLong(ARG_END_DATE, item.getEndDate().getTime());
        }
        args.putBoolean(ARG_IS_OUTOFDATE, item.getIsOutOfDate());
        args.putBoolean(ARG_IS_OUTOFENDDATE, item.getIsOutOfEndDate());
        args.putBoolean(ARG_IS_LUNAR_CALENDAR, item.isLunarCalendar());
        args.putInt(ARG_REPEAT_TYPE, item.getRepeatType());
        args.putInt(ARG_REPEAT_INTERVAL, item.getRepeatInterval());
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailFragment() {

    }

    /**
     * Renders the normal card view, not the big-date list, into a bitmap and hands it with the
     * activity to ShareHelper to build the image for sharing.
     */
    public Bitmap getShareBitmap() {
        Bitmap bmp = IOHelper.viewToBitmap(this.cardView);
        return ShareHelper.getShareImage(getActivity(), bmp);
    }

    /**
     * True while displayMode is 1. switchCardMode sets 1 before the flip-in runs and sets 0 right
     * after starting the flip-out, so during an animation this reports the target mode.
     */
    public boolean isBigDateMode() {
        return (displayMode == 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the arguments are read because the repeated due date
        // below depends on it.
        this.datePresenter = new DatePresenter(getActivity());
        if (getArguments() != null) {
            dateId = getArguments().getString(ARG_DATE_ID);
            daysText = getArguments().getString(ARG_DAYS);
            outOfDate = getArguments().getBoolean(ARG_IS_OUTOFDATE);
            outOfEndDate = getArguments().getBoolean(ARG_IS_OUTOFENDDATE);
            lunarCalendar = getArguments().getBoolean(ARG_IS_LUNAR_CALENDAR);
            repeatType = getArguments().getInt(ARG_REPEAT_TYPE);
            repeatInterval = getArguments().getInt(ARG_REPEAT_INTERVAL);
            boolean isToday = getArguments().getBoolean(ARG_IS_TODAY);

            // One Calendar first carries the stored due time into getRepeatedDueDate, then is
            // reset to the end time and cloned into endDate.
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(getArguments().getLong(ARG_DUE_DATE));

            this.dueDate = datePresenter.getRepeatedDueDate(date, repeatType, repeatInterval, lunarCalendar);

            // getLong returns 0 when newInstance wrote no end date, which leaves endDate null;
            // formatDateRange, the duration text and the big-date paging all receive that null.
            if (getArguments().getLong(ARG_END_DATE) != 0) {
                date.setTimeInMillis(getArguments().getLong(ARG_END_DATE));
                this.endDate = (Calendar) date.clone();
            } else {
                this.endDate = null;
            }

            title = getArguments().getString(ARG_TITLE);
            // cardTitle is the formatted text shown on the card; the raw title is kept for the
            // list header and for fetching big dates.
            cardTitle = DateTextFormatter.formatTitle(title, isToday, outOfDate, outOfEndDate, false, getActivity(), false);
        }
        // The image model is fetched only when the existence check passes, so backgroundImage is
        // null whenever hasBackgroundImage is false, and bindViews checks that flag before
        // touching it.
        hasBackgroundImage = DatePresenter.isBackGroundImageExist(getBaseActivity().getRealm(), this.dateId);
        if (hasBackgroundImage)
            this.backgroundImage = DatePresenter.getBackGroundImage(getBaseActivity().getRealm(), this.dateId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself; bindViews runs on it first so that the view fields are set.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_detail, container, false);
        bindViews(rootView);

        return rootView;
    }

    /**
     * The flag goes to formatDateRange as its isToday argument. Callers in bindViews pass
     * lunarCalendar or false, which lets a tap switch between two renderings of the same range.
     */
    public final String getDueDateText(boolean isToday) {
        return DateTextFormatter.formatDateRange(dueDate, endDate, outOfDate, outOfEndDate, isToday, getActivity());
    }

    /**
     * Looks up every view, fills in the text and installs the two tap toggles. When the event has
     * a background image, it also loads the image and restyles the text to suit it. displayMode is
     * reset to 0 because a freshly inflated layout starts on the normal card.
     */
    public final void bindViews(View root) {
        //init view
        displayMode = 0;
        titleView = (TextView) root.findViewById(R.id.title);
        daysView = (TextView) root.findViewById(R.id.days);
        dueDateView = (TextView) root.findViewById(R.id.dueDate);
        cardView = (CardView) root.findViewById(R.id.detail_card);
        backgroundImageView = (ImageView) root.findViewById(R.id.background_image);
        logoImageView = (ImageView) root.findViewById(R.id.logoView);
        cardContainer = (ViewGroup) root.findViewById(R.id.card_container);

        // Posted so that it runs after the card has been laid out and has a real height; the image
        // is then stretched to that height. The cast assumes the image sits inside a FrameLayout.
        cardView.post(new Runnable() {
            @Override
            public void run() {
                if (DetailFragment.this.backgroundImageView == null) return;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) DetailFragment.this.backgroundImageView.getLayoutParams();
                params.height = DetailFragment.this.cardView.getHeight();
                DetailFragment.this.backgroundImageView.setLayoutParams(params);
            }
        });

        //set data

        titleView.setText(cardTitle);
        daysView.setText(daysText);
        // The initial text uses lunarCalendar as the flag, which matches the starting state
        // showDueDateText = true.
        dueDateView.setText(getDueDateText(lunarCalendar));
        if (outOfDate) {
            titleView.setBackgroundResource(R.drawable.red_roundrect_shape);
        }


        // For a lunar event, the first tap shows the text built with false and clears
        // showDueDateText, and the next tap restores the lunarCalendar version and sets the flag
        // again. For a non-lunar event the else branch runs every time, so the text is rebuilt
        // unchanged.
        dueDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lunarCalendar && showDueDateText) {
                    dueDateView.setText(getDueDateText(false));
                    showDueDateText = false;
                } else {
                    dueDateView.setText(getDueDateText(lunarCalendar));
                    showDueDateText = true;
                }
            }
        });

        //set handler
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternates the big number between the day count and a duration string. The
                // duration is computed on the first tap only and cached in durationText, so later
                // taps just swap the two strings.
                if (!durationShown) {
                    if (durationText == null) {
                        durationText = DateHelper.getDurationFormatString(getContext(), dueDate, endDate, daysText);
                    }
                    daysView.setText(durationText);
                    durationShown = true;
                } else {
                    daysView.setText(daysText);
                    durationShown = false;
                }
            }
        });
        cardView.setClickable(true);

        if (hasBackgroundImage) {
            String backgroundImageFilePath = ModelPresenter.getImageModelFileUrl(getContext(), getBaseActivity().getRealm(), this.backgroundImage);
            // With no resolvable file, the image is hidden and bindViews returns here. This also
            // skips hiding the logo and restyling the text, so the card keeps its default look.
            if (backgroundImageFilePath == null) {
                backgroundImageView.setVisibility(View.GONE);
                return;
            }
            // Waits 200 ms before loading, then fades the image in over 500 ms with corners
            // rounded by 8 dp.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .delayBeforeLoading(200)
                    .displayer(new RoundedFadeInBitmapDisplayer(ViewHelper.dp2px(8), 500))
                    .build();
            final ImageLoader imageLoader = ImageLoader.getInstance();
            backgroundImageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(backgroundImageFilePath, backgroundImageView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure the same URI is requested once more with a longer 1500 ms delay.
                    // This retry has no listener, so if it fails too, nothing tries again.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .delayBeforeLoading(1500)
                            .displayer(new RoundedFadeInBitmapDisplayer(ViewHelper.dp2px(8), 500))
                            .build();
                    imageLoader.displayImage(imageUri, (ImageView) view, options);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // With a photo behind the text, the logo is hidden and the text backgrounds are made
            // transparent. This also replaces the red title background set above for out-of-date
            // events.
            logoImageView.setVisibility(View.GONE);

            titleView.setBackgroundColor(Color.TRANSPARENT);
            dueDateView.setBackgroundColor(Color.TRANSPARENT);

            styleSheet = this.backgroundImage.getStyleSheet();

            // text color: 0 = white with shadow, 1 = black
            switch (this.styleSheet.getTextColor()) {
                case 0: {
                    titleView.setTextColor(Color.WHITE);
                    daysView.setTextColor(Color.WHITE);
                    dueDateView.setTextColor(Color.WHITE);
                    int shadowColor = Color.GRAY;
                    daysView.setShadowLayer(12, 4, 4, shadowColor);
                    titleView.setShadowLayer(12, 4, 4, shadowColor);
                    dueDateView.setShadowLayer(12, 4, 4, shadowColor);
                }
                break;
                case 1: {
                    titleView.setTextColor(Color.BLACK);
                    daysView.setTextColor(Color.BLACK);
                    dueDateView.setTextColor(Color.BLACK);
                }
                break;
            }
        } else {
            backgroundImageView.setVisibility(View.GONE);
        }
    }


    /**
     * Flips between the normal card and the big-date list. After one flip starts, displayMode
     * already points to the other branch, and that branch returns while the running set is still
     * going, so a flip cannot be interrupted or reversed midway.
     */
    public void switchCardMode() {
        if (displayMode == 0) {
            if (flipOutSet != null && flipOutSet.isRunning()) return;

            displayMode = 1;
            // The first entry into big-date mode builds the list card once: page 0 of big dates is
            // loaded at once, and later pages are fetched as the user scrolls.
            if (bigDateCardView == null) {


                bigDateCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.deck_big_date_list, null);
                TextView headerView = (TextView) bigDateCardView.findViewById(R.id.title);
                ListView listView = (ListView) bigDateCardView.findViewById(R.id.listView);


                final BigDateAdapter adapter = new BigDateAdapter(getContext());
                adapter.setDataList(DatePresenter.getBigDateModels(getContext(), dateId, title, dueDate, endDate, repeatType, repeatInterval, 0, lunarCalendar));
                listView.setAdapter(adapter);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Example: with 20 items loaded, the first visible item at 14 and 4 items
                        // visible, 14 + 4 = 18 is at least 20 - 3 = 17, so the next page is
                        // requested. Pages are fetched only for events with no end date.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount - 3) {
                            //Loading more

                            if (!isLoading && endDate == null && !noMoreData) {
                                isLoading = true;
                                pageIndex++;
                                List<BigDateModel> list = DatePresenter.getBigDateModels(getContext(), dateId, title, dueDate, endDate, repeatType, repeatInterval, pageIndex, lunarCalendar);
                                // An empty page leaves isLoading true, and because the item count
                                // does not change, onScroll never clears it, so no further page is
                                // requested. For lunar events noMoreData is set as well.
                                if (list == null || list.size() == 0) {
                                    if (lunarCalendar) noMoreData = true;
                                    return;
                                }

                                // After notifyDataSetChanged, the list reports a larger
                                // totalItemCount through onScroll, which is what clears isLoading
                                // for the next page.
                                adapter.addDataList(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        DetailFragment.this.firstVisibleItem = firstVisibleItem;
                        DetailFragment.this.visibleItemCount = visibleItemCount;

                        // isLoading is cleared only when the count actually changes, so scroll
                        // events that arrive before the new rows appear cannot trigger the same
                        // fetch again.
                        if (totalItemCount != DetailFragment.this.totalItemCount) {
                            DetailFragment.this.totalItemCount = totalItemCount;
                            isLoading = false;
                        }
                    }
                });

                // The header is the title placed into the big_date_format string by MessageFormat.
                headerView.setText(MessageFormat.format(getContext().getString(R.string.big_date_format), title));
                if (outOfDate) {
                    headerView.setBackgroundResource(R.drawable.red_roundrect_shape);
                }
                // The list gets a fixed height of 55% of the app screen height, for example 1100
                // px on a 2000 px screen, so the card does not grow with the number of rows.
                listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ViewHelper.getAppScreenHeight(getContext()) * 0.55f)));
            }

            // The flip-in set is built once and restarted on later flips. It turns the normal card
            // from 0 to 90 degrees about Y over 250 ms, leaving it edge-on, then turns the list
            // card from 270 to 360 degrees over another 250 ms.
            if (flipInSet == null) {

                flipInSet = new AnimatorSet();
                this.cardRotateInAnimator = ValueAnimator.ofFloat(0, 1);

                cardRotateInAnimator.setDuration(250);
                cardRotateInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        cardView.setRotationY(value * 90f);
                    }
                });
                cardRotateInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (!isAdded()) return;
                        // A camera distance of density times 16000 flattens the perspective of the
                        // Y rotation. isAdded is checked first because getResources needs the
                        // fragment attached.
                        float cameraDist = getResources().getDisplayMetrics().density * 16000;
                        cardView.setCameraDistance(cameraDist);
                        // On API 21 and later, elevation and the state-list animator are cleared
                        // so that no shadow is drawn or animated while the card turns.
                        if (Build.VERSION.SDK_INT >= 21) {
                            cardView.setElevation(0);
                            cardView.setStateListAnimator(null);
                        }
                    }
                });

                this.bigDateRotateInAnimator = ValueAnimator.ofFloat(0, 1);

                bigDateRotateInAnimator.setDuration(250);
                bigDateRotateInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        bigDateCardView.setRotationY(90f * value + 270f);
                    }
                });
                bigDateRotateInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (!isAdded()) return;
                        float cameraDist = getResources().getDisplayMetrics().density * 16000;
                        bigDateCardView.setCameraDistance(cameraDist);
                        if (Build.VERSION.SDK_INT >= 21) {
                            bigDateCardView.setElevation(0);
                            cardView.setStateListAnimator(null);
                        }
                        // The swap happens as the second half starts, while the normal card is
                        // edge-on: the card is removed, and the list card is added centred with 8
                        // dp margins on every side.
                        if (cardContainer != null) {
                            cardContainer.removeView(cardView);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.gravity = Gravity.CENTER;
                            int pad = ViewHelper.dp2px(8);
                            params.leftMargin = pad;
                            params.rightMargin = pad;
                            params.topMargin = pad;
                            params.bottomMargin = pad;
                            cardContainer.addView(bigDateCardView, params);
                        }
                    }
                });


                // play(...).before(...) starts the list rotation only after the card rotation
                // ends, so the swap in its start listener falls at the midpoint of the flip.
                flipInSet.play(cardRotateInAnimator).before(bigDateRotateInAnimator);
            }
            flipInSet.start();
        } else {

            if (flipInSet != null && flipInSet.isRunning()) return;
            // The flip-out mirrors the flip-in: the list card turns from 360 back to 270 degrees,
            // then the normal card turns from 90 back to 0, again 250 ms each.
            if (flipOutSet == null) {
                flipOutSet = new AnimatorSet();

                this.bigDateRotateOutAnimator = ValueAnimator.ofFloat(1, 0);

                bigDateRotateOutAnimator.setDuration(250);
                bigDateRotateOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        bigDateCardView.setRotationY(90f * value + 270f);
                    }
                });
                bigDateRotateOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (!isAdded()) return;
                        float cameraDist = getResources().getDisplayMetrics().density * 16000;
                        cardView.setCameraDistance(cameraDist);
                        if (Build.VERSION.SDK_INT >= 21) {
                            cardView.setElevation(0);
                            cardView.setStateListAnimator(null);
                        }
                    }
                });

                this.cardRotateOutAnimator = ValueAnimator.ofFloat(1, 0);

                cardRotateOutAnimator.setDuration(250);
                cardRotateOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        cardView.setRotationY(value * 90f);
                    }
                });
                cardRotateOutAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (!isAdded()) return;
                        float cameraDist = getResources().getDisplayMetrics().density * 16000;
                        bigDateCardView.setCameraDistance(cameraDist);
                        if (Build.VERSION.SDK_INT >= 21) {
                            bigDateCardView.setElevation(0);
                            cardView.setStateListAnimator(null);
                        }
                        // Both cards are removed before the normal card is re-added, because
                        // addView throws if the child still has a parent. The card returns as the
                        // last child, keeping its own layout params.
                        if (cardContainer != null) {
                            cardContainer.removeView(bigDateCardView);
                            cardContainer.removeView(cardView);
                            cardContainer.addView(cardView);
                        }
                    }
                });

                flipOutSet.play(bigDateRotateOutAnimator).before(cardRotateOutAnimator);
            }
            flipOutSet.start();
            // displayMode is set as soon as start returns, which is immediate, not when the
            // animation ends.
            displayMode = 0;
        }
    }

    /**
     * Each animator is created on the first flip in its direction and kept for reuse. A non-null
     * flipInSet or flipOutSet marks that direction as built, and their isRunning state guards
     * switchCardMode.
     */
    public ValueAnimator bigDateRotateInAnimator;
    public ValueAnimator cardRotateInAnimator;
    public AnimatorSet flipInSet;

    public ValueAnimator bigDateRotateOutAnimator;
    public ValueAnimator cardRotateOutAnimator;
    public AnimatorSet flipOutSet;
}
