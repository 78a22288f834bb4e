/*
 * Shows the detail page for one date card. onCreate reads the card from the fragment arguments and
 * looks up related Realm records. onCreateView inflates the layout, checks that every required
 * view exists, binds them into a DetailViewHolder and fills them through populateViews. A single
 * Timer drives a once-a-second countdown: it is started from populateViews, onResume and onPause,
 * and cancelled in onStop and onDestroyView. Child entries are listed in a RecyclerView through
 * entryAdapter and reloaded when an EventBus cache-invalidation message arrives. Several
 * layout-dependent steps are posted to views so that they run after measurement.
 */
package com.calvotro.daysmatter;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.clover_app.views.CSMaxWidthFrameLayout;
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventBusMessageCloseDetailBubble;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;
import com.calvotro.daysmatter.models.EventStyleSheetModel;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmEntriesRelationModel;
import com.calvotro.daysmatter.models.recycler_items.EntryItem;
import com.calvotro.daysmatter.ui.views.ScalableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most state sits in public fields because the helper listeners and runnables each receive this
 * fragment in their constructor and work on it.
 */
public class DateDetailFragment extends VisibleBaseFragment {
    public static final int ZERO = 0;

    public int pageIndex = 0;
    public boolean needsRefresh = false;
    public int retryCount = 0;
    /**
     * Built lazily by ensureItemGroup and null until the first call.
     */
    public TransitionSet itemGroup = null;
    /**
     * Copied from dateCardItem in onCreate. outOfDate picks the countdown target day in
     * startCountdown and gives the caption a background resource in populateViews.
     */
    public boolean outOfDate = false;
    public boolean outOfEndDate = false;
    public boolean lunarCalendar = false;
    public boolean showDays = true;
    public boolean showBadge = false;
    public boolean includeDueDate = false;
    public boolean milestone = false;
    /**
     * Both are passed to DateTextFormatter.formatDateRange. endDate comes from getEndDateOrNull,
     * so it may be null.
     */
    public Calendar repeatedDueDate;
    public Calendar endDate;

    /**
     * True when a relation gives this event a main ID, or when it is a milestone. In either case
     * the add-child button layoutA is hidden.
     */
    public boolean hasMainEvent = false;
    /**
     * Makes onResume queue the presentation post at most once for this fragment instance.
     */
    public boolean resumeScheduled = false;
    public int colorIndex;
    public int cardIndex;
    public int scrollOffset;
    public int layoutState;
    /**
     * At most one timer is live at a time, because startCountdown cancels the previous one before
     * creating a new one. The field is set to null in onDestroyView and when the precise countdown
     * cannot be shown, but onStop only cancels it.
     */
    public Timer refreshTimer;
    public RealmBackgroundImageModel backgroundImage;
    public boolean hasBackgroundImage;
    public EventStyleSheetModel styleSheet;
    public DateCardItem dateCardItem;
    public String eventId;
    public String mainId;
    /**
     * Read only by adjustBubblePadding, which does nothing while this is false.
     */
    public boolean bottomAligned = false;
    public DetailViewHolder binding;
    /**
     * Set only when populateViews shows the countdown container, and null otherwise until then.
     */
    public DetailViewHolder2 bubbleBinding;
    public ValueAnimator alphaAnimator; //NOPMD
    public ValueAnimator scaleAnimator; //NOPMD
    public ValueAnimator translateAnimator; //NOPMD
    public ValueAnimator shakeAnimator; //NOPMD
    public AnimatorSet animatorSet; //NOPMD
    public AnimatorSet bubbleAnimatorSet; //NOPMD
    /**
     * Read by dismissBubble, which returns at once while this is null.
     */
    public LabelHolder bubbleHolder;
    public ArrayList<String> pendingIds;
    public ItemAdapter entryAdapter;
    /**
     * onCreate switches this to the big-day key for milestones. onResume passes it to
     * showNonBlockingPresentation.
     */
    public String pageKey = "dmtr_event_page";
    public CardRecyclerHolder presenter;
    public CardView cardView;
    /**
     * The first presentation call in onResume passes true (the negation of false); every later
     * call passes false.
     */
    public boolean bubbleShown = false;

    /**
     * Creates the transition set on the first call, caches it on the fragment and returns that
     * same instance afterwards. In androidx, ordering 0 runs the transitions together, Fade(2)
     * fades out and Fade(1) fades in, so disappearing views fade, bounds change and new views fade
     * in at the same time.
     */
    public static TransitionSet ensureItemGroup(DateDetailFragment fragment) {
        if (fragment.itemGroup == null) {
            fragment.itemGroup = new TransitionSet();
            fragment.itemGroup.setOrdering(0);
            fragment.itemGroup.addTransition(new Fade(2));
            fragment.itemGroup.addTransition(new ChangeBounds());
            fragment.itemGroup.addTransition(new Fade(1));
        }
        return fragment.itemGroup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are received from creation until onDestroyView, which unregisters; onCreateView
        // registers again for a rebuilt view.
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        // All card-derived fields come from the parcelable. Without arguments they keep their
        // defaults, and eventId stays null for the background lookup below.
        if (arguments != null) {
            dateCardItem = arguments.getParcelable("dateCardItem");
            eventId = dateCardItem.getEventId();
            outOfDate = dateCardItem.isOutOfDate();
            outOfEndDate = dateCardItem.getIsOutOfEndDate();
            lunarCalendar = dateCardItem.isLunarCalendar();
            includeDueDate = dateCardItem.isIncludeDueDate();
            milestone = dateCardItem.isMilestone();
            repeatedDueDate = dateCardItem.getRepeatedDueDateCalendar();
            endDate = dateCardItem.getEndDateOrNull();
            // Takes the first relation whose child is this event. A non-null main ID on it marks
            // this event as a child of another.
            RealmEntriesRelationModel relation = CollectionExtensionsKt.firstOrNull(
                    RealmEntriesRelationModel.Companion.getModelsByChildId(getHostActivity().realm, dateCardItem.getEventId()));
            mainId = relation == null ? null : relation.getMainID();
            // Example: milestone true gives "dmtr_bigday_page", and false keeps "dmtr_event_page".
            pageKey = milestone ? "dmtr_bigday_page" : "dmtr_event_page";
            hasMainEvent = mainId != null || milestone;
        }

        // backgroundImage is fetched only when a model exists, so it stays null otherwise.
        // populateViews reads it only under hasBackgroundImage.
        hasBackgroundImage = RealmBackgroundImageModel.isModelExist(getHostActivity().realm, eventId);
        if (hasBackgroundImage) {
            backgroundImage = RealmBackgroundImageModel.getModelByEventId(getHostActivity().realm, eventId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is needed again here because onDestroyView unregisters. The isRegistered
        // check stops a second register on first creation, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent; the root is later cast to FrameLayout for the binding.
        View root = inflater.inflate(2131558544, null, false);
        // id of the first required view that is missing
        int id;
        // Each lookup sets id before calling findViewById, so a break leaves id holding the
        // missing view. Success returns from inside the block, so the code after it runs only on a
        // miss.
        missingView:
        {
            id = 2131361903;
            ImageView imageView = (ImageView) root.findViewById(2131361903);
            if (imageView == null) break missingView;
            id = 2131361916;
            LinearLayout layoutA = (LinearLayout) root.findViewById(2131361916);
            if (layoutA == null) break missingView;
            id = 2131361918;
            LinearLayout layoutB = (LinearLayout) root.findViewById(2131361918);
            if (layoutB == null) break missingView;
            id = 2131361922;
            LinearLayout layoutC = (LinearLayout) root.findViewById(2131361922);
            if (layoutC == null) break missingView;
            id = 2131361930;
            LinearLayout layoutD = (LinearLayout) root.findViewById(2131361930);
            if (layoutD == null) break missingView;
            id = 2131361932;
            LinearLayout layoutE = (LinearLayout) root.findViewById(2131361932);
            if (layoutE == null) break missingView;
            id = 2131361944;
            ConstraintLayout constraintLayout = (ConstraintLayout) root.findViewById(2131361944);
            if (constraintLayout == null) break missingView;
            id = 2131361945;
            FrameLayout frameLayout = (FrameLayout) root.findViewById(2131361945);
            if (frameLayout == null) break missingView;
            id = 2131362020;
            ScalableTextView scalableTitle = (ScalableTextView) root.findViewById(2131362020);
            if (scalableTitle == null) break missingView;
            id = 2131362025;
            CardView cardView = (CardView) root.findViewById(2131362025);
            if (cardView == null) break missingView;
            id = 2131362052;
            ImageView iconView = (ImageView) root.findViewById(2131362052);
            if (iconView == null) break missingView;
            id = 2131362068;
            TextView textView = (TextView) root.findViewById(2131362068);
            if (textView == null) break missingView;
            id = 2131362147;
            ImageView imageView2 = (ImageView) root.findViewById(2131362147);
            if (imageView2 == null) break missingView;
            id = 2131362154;
            ImageView imageView3 = (ImageView) root.findViewById(2131362154);
            if (imageView3 == null) break missingView;
            id = 2131362371;
            RecyclerView recyclerView = (RecyclerView) root.findViewById(2131362371);
            if (recyclerView == null) break missingView;
            id = 2131362402;
            NestedScrollView scrollView = (NestedScrollView) root.findViewById(2131362402);
            if (scrollView == null) break missingView;
            id = 2131362522;
            AppCompatTextView labelView = (AppCompatTextView) root.findViewById(2131362522);
            if (labelView == null) break missingView;
            id = R.id.title;
            TextView captionView = (TextView) root.findViewById(R.id.title);
            if (captionView == null) break missingView;
            id = 2131362651;
            CSMaxWidthLinearLayout contentLayout = (CSMaxWidthLinearLayout) root.findViewById(2131362651);
            if (contentLayout == null) break missingView;
            id = 2131362665;
            FrameLayout containerFrame = (FrameLayout) root.findViewById(2131362665);
            if (containerFrame == null) break missingView;
            id = 2131362669;
            CSMaxWidthFrameLayout maxWidthFrame = (CSMaxWidthFrameLayout) root.findViewById(2131362669);
            if (maxWidthFrame == null) break missingView;

            // populateViews reads binding, so binding must be assigned before that call.
            binding = new DetailViewHolder((FrameLayout) root,
                    imageView, layoutA, layoutB, layoutC,
                    layoutD, layoutE, constraintLayout, frameLayout,
                    scalableTitle, cardView, iconView, textView, imageView2,
                    imageView3, recyclerView, scrollView, labelView, captionView,
                    contentLayout, containerFrame, maxWidthFrame);
            populateViews(inflater);
            return binding.rootFrame;
        }
        // Turns the numeric id into its resource name so the exception message names the missing
        // view.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration made in onCreate or onCreateView.
        EventBus.getDefault().unregister(this);
        // Nulling the timer here stops onResume from restarting it until populateViews creates a
        // new one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null timer means a countdown was set up. After onStop it is cancelled but not
        // null, so startCountdown replaces it with a fresh timer here.
        if (refreshTimer != null && bubbleBinding != null) {
            startCountdown(bubbleBinding);
        }

        // show the page presentation once, after the root view is laid out
        if (!resumeScheduled) {
            resumeScheduled = true;
            // Posted so that the presentation and the bubble padding use measured sizes.
            // showNonBlockingPresentation may return null, in which case no padding is adjusted.
            binding.rootFrame.post(new Runnable() {
                @Override
                public void run() {
                    FilterFunction filter = new FilterFunction(DateDetailFragment.this);
                    View bubble = CSPresentationManager.INSTANCE.showNonBlockingPresentation(binding.rootFrame, pageKey, !bubbleShown, filter);
                    bubbleShown = true;
                    if (bubble != null) {
                        adjustBubblePadding(bubble);
                    }
                    String logMessage = this + " onResume";
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // startCountdown discards the running timer and schedules a new one with a freshly
        // computed target day.
        if (refreshTimer != null) {
            if (bubbleBinding != null) {
                startCountdown(bubbleBinding);
            }
        }
    }

    //UI helper
    public final void populateViews(LayoutInflater inflater) {
        // Resets the scroll state each time the views are filled.
        scrollOffset = 0;
        FrameLayout container = binding.containerFrame;

        // Posted so that the runnable sees the card's laid-out height.
        binding.cardView.post(new SyncBackgroundHeightRunnable(this));

        // Milestones lose layoutC and layoutB, which get the background and expand listeners
        // below.
        if (milestone) {
            binding.layoutC.setVisibility(View.GONE);
            binding.layoutB.setVisibility(View.GONE);
        }

        binding.captionView.setText(dateCardItem.getFormattedTitle(getContext()));
        int days = dateCardItem.getDays();
        // The day count is shown as a plain integer, for example 12 becomes "12".
        binding.scalableTitle.setText(String.valueOf(days));
        binding.textView.setText(DateTextFormatter.formatDateRange(repeatedDueDate, endDate, outOfDate, outOfEndDate, lunarCalendar, getActivity()));
        // Outside the Chinese region the label text is shrunk to 10 sp.
        if (!DateTextFormatter.isChineseRegion(getContext())) {
            binding.labelView.setTextSize(10f);
        }
        if (outOfDate) {
            binding.captionView.setBackgroundResource(2131230890);
        }

        //show countdown
        if (dateCardItem.isPreciseCanShow()) {
            container.setVisibility(View.VISIBLE);
            // On a rebuild the countdown view already added to the container is reused from index
            // 0 rather than inflated again. This keeps at most one child added here.
            if (container.getChildCount() == 0) {
                bubbleBinding = DetailViewHolder2.bind(inflater.inflate(2131558576, null, false));
                container.addView(bubbleBinding.rootLayout);
            } else {
                bubbleBinding = DetailViewHolder2.bind(container.getChildAt(0));
            }
            startCountdown(bubbleBinding);
        } else {
            // Without a countdown the container is hidden, and the timer is cancelled and nulled
            // so that onResume and onPause do not restart it.
            container.setVisibility(View.GONE);
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }

        binding.textView.setOnClickListener(new CalendarTypeToggleListener(this));
        binding.cardView.setOnClickListener(new TextCycleClickListener(this));
        binding.cardView.setClickable(true);

        //header menu
        ViewHelper.setOnClickListenerWithoutDuplicate(binding.layoutE, new ShareClickListener(this));
        ViewHelper.setOnClickListenerWithoutDuplicate(binding.layoutD, new ShareImageClickListener(this));
        ViewHelper.setOnClickListenerWithoutDuplicate(binding.layoutC, new DetailBackgroundClickListener(this));
        ViewHelper.setOnClickListenerWithoutDuplicate(binding.layoutB, new ExpandClickListener(this));

        // layoutA is offered only for events that are neither children nor milestones.
        if (hasMainEvent) {
            binding.layoutA.setVisibility(View.GONE);
        } else {
            binding.layoutA.setVisibility(View.VISIBLE);
            ViewHelper.setOnClickListenerWithoutDuplicate(binding.layoutA, new AddChildEventClickListener(this));
        }

        //display background image
        if (hasBackgroundImage) {
            Context context = getContext();
            String imagePath = EntryDataManager.getBackgroundImageUri(context, getHostActivity().realm, backgroundImage);

            // A missing path skips only the image loading and styling below.
            if (imagePath == null) {
                binding.imageView.setVisibility(View.GONE);
            } else {

            //rounded corners
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.displayer(new RoundedCornerDisplayer(ViewHelper.dp2px(8.0f), 500));
            DisplayImageOptions options = optionsBuilder.build();

            ImageLoader imageLoader = ImageLoader.getInstance();
            binding.imageView.setVisibility(View.VISIBLE);
            // Loading is asynchronous; ImageLoadCallback receives the fragment and the loader to
            // handle the result.
            imageLoader.loadImage(imagePath, options, new ImageLoadCallback(this, imageLoader));

            // With an image behind the text, the icon is hidden and the text backgrounds are
            // cleared so the image shows through.
            binding.iconView.setVisibility(View.GONE);
            binding.captionView.setBackgroundColor(Color.TRANSPARENT);
            binding.textView.setBackgroundColor(Color.TRANSPARENT);

            styleSheet = backgroundImage.getStyleSheet();
            // Style 0 gives white text with a gray shadow, style 1 gives black text, and any other
            // value leaves the text colors unchanged.
            int currentStyleSheet = styleSheet.getTextColor();
            if (currentStyleSheet == 0) {
                binding.captionView.setTextColor(Color.WHITE);
                binding.scalableTitle.setTextColor(Color.WHITE);
                binding.textView.setTextColor(Color.WHITE);

                binding.scalableTitle.setShadowLayer(12.0f, 4.0f, 4.0f, Color.GRAY);
                binding.captionView.setShadowLayer(12.0f, 4.0f, 4.0f, Color.GRAY);
                binding.textView.setShadowLayer(12.0f, 4.0f, 4.0f, Color.GRAY);
            } else if (currentStyleSheet == 1) {
                binding.captionView.setTextColor(Color.BLACK);
                binding.scalableTitle.setTextColor(Color.BLACK);
                binding.textView.setTextColor(Color.BLACK);
            }

            // Depends on the countdown block above having bound bubbleBinding. Tracing the
            // branches: style 0 gives white primary and the first color resource as secondary;
            // style 1 gives black primary and the second resource; any other value gives white
            // primary and keeps the first resource.
            if (bubbleBinding != null) {
                int primaryColor = Color.BLACK;

                int secondaryColor = getContext().getResources().getColor(2131099955);
                int textColorStyle = styleSheet.getTextColor();
                if (textColorStyle == 0) {
                    secondaryColor = getContext().getResources().getColor(2131099955);
                    primaryColor = Color.WHITE;
                } else if (textColorStyle != 1) {
                    primaryColor = Color.WHITE;
                } else {
                    secondaryColor = getContext().getResources().getColor(2131099954);
                }
                bubbleBinding.textView9.setTextColor(primaryColor);
                bubbleBinding.textView10.setTextColor(primaryColor);
                bubbleBinding.textView11.setTextColor(primaryColor);
                bubbleBinding.textView4.setTextColor(primaryColor);
                bubbleBinding.textView1.setTextColor(primaryColor);
                bubbleBinding.textView2.setTextColor(primaryColor);
                bubbleBinding.textView3.setTextColor(primaryColor);
                bubbleBinding.textView5.setTextColor(secondaryColor);
                bubbleBinding.textView6.setTextColor(secondaryColor);
                bubbleBinding.textView7.setTextColor(secondaryColor);
                bubbleBinding.textView8.setTextColor(secondaryColor);

            }
            }
        } else {
            binding.imageView.setVisibility(View.GONE);
        }

        //adjust tooltip
        binding.frameLayout.post(new ShowTipRunnable(this));

        //adjust contentLayout
        if (!milestone) {
            // Only non-milestone pages scale the constraint layout, once it has a width.
            binding.constraintLayout.post(new ScaleToWidthRunnable(this));
        }

        //display items
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //set data
        ItemViewHolderFactory factory = new ItemViewHolderFactory(getContext());
        // The adapter must exist before refreshEntries, because refreshEntries writes
        // entryAdapter.items.
        entryAdapter = new ItemAdapter(factory);
        binding.recyclerView.setAdapter(entryAdapter);
        refreshEntries();

        // Posted so that the scroll reset happens after the list content has been laid out.
        binding.scrollView.post(new ScrollResetRunnable(this));
    }


    public final void startCountdown(final DetailViewHolder2 holder) {

        // The target is the start of today, or the start of tomorrow when the event is not past
        // and days is non-zero. Example: days 5 and not out of date gives midnight tomorrow; days
        // 0 gives midnight today.
        final Calendar now = Calendar.getInstance();
        AppHelper.clearTimeOfDay(now);
        if (!outOfDate && dateCardItem.getDays() != 0) {
            now.add(Calendar.DAY_OF_YEAR, 1);
        }

        //start timer countdown
        if (refreshTimer != null) refreshTimer.cancel();
        // The first tick runs at once and then every 1000 ms on the timer thread. Each tick posts
        // the update to the shared handler rather than touching views directly. now is computed
        // once, so every tick counts toward the same moment.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppHelper.getSharedHelper().handler.post(new CountdownTimeUpdater(DateDetailFragment.this, holder, now));
            }
        }, 0, 1000);
    }

    public final void adjustBubblePadding(View bubble) {
        // Acts only when the page is bottom aligned and the bubble's gravity includes BOTTOM. The
        // bubble must carry FrameLayout layout params for the cast below.
        if (!bottomAligned) {
            return;
        }

        int bubbleGravity = ((FrameLayout.LayoutParams) bubble.getLayoutParams()).gravity;
        if ((bubbleGravity & Gravity.BOTTOM) != Gravity.BOTTOM) {
            return;
        }

        int bubbleHeight = bubble.getMeasuredHeight();
        // rootHeight is the root's measured height minus its vertical padding, so it relies on the
        // views having been measured, as the post in onResume provides.
        int rootHeight = binding.rootFrame.getMeasuredHeight() - binding.rootFrame.getPaddingTop() - binding.rootFrame.getPaddingBottom();
        int contentHeight = binding.maxWidthFrame.getMeasuredHeight();
        int paddingTop;
        // Examples with root 1000: content 1200 gives a top padding of 0. Content 700 with bubble
        // 200 gives 1100, which is over 1000, so the padding is (1000-700)/2 = 150. Content 500
        // with bubble 200 gives 900, so the padding is 200.
        if (contentHeight > rootHeight) {
            paddingTop = 0;
        } else if (contentHeight + bubbleHeight * 2 > rootHeight) {
            paddingTop = (rootHeight - contentHeight) / 2;
        } else {
            paddingTop = bubbleHeight;
        }

        // The bottom padding is always the bubble height, so the bubble does not cover the end of
        // the scroll content.
        binding.scrollView.setPadding(0, paddingTop, 0, bubbleHeight);
    }

    public final void dismissBubble(boolean first) {
        if (bubbleHolder == null) {
            return;
        }

        View layout = bubbleHolder.layout;
        // When first is true, the flags are cleared and a close message is broadcast. This
        // fragment's own subscriber answers with dismissBubble(false), which neither writes the
        // flags nor posts again, so no loop forms.
        if (first) {
            // The layout is expected to carry a Boolean tag under this key. When the tag is true,
            // the extra share flag is cleared as well.
            if ((Boolean) layout.getTag(2131362489) == true) {
                Context context = getContext();
                AppPrefs.needQixiShareBubble = false;
                // The in-memory flag and the stored preference are both updated so that this
                // process and later launches agree.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putBoolean("PREFERENCE_NEED_QIXI_SHARE_BUBBLE", false)
                        .apply();
            }

            Context context = getContext();
            AppPrefs.needShareBubble = false;
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("PREFERENCE_NEED_SHARE_BUBBLE", false)
                    .apply();
            EventBus.getDefault().post(new EventBusMessageCloseDetailBubble());
        }

        // The parent check lets removal run more than once without error, for example from both
        // the direct call and the broadcast.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout.setVisibility(View.GONE);
    }

    public final void refreshEntries() {
        // Loads this event's child models, and the result must be an ArrayList for the cast.
        ArrayList<RealmDateContentModel> childItems = (ArrayList<RealmDateContentModel>) EntryDataManager.getChildModels(getHostActivity().realm, dateCardItem.getEventId(), true);
        if (childItems.size() > 0) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            ArrayList items = new ArrayList<>();
            List<DateCardItem> childDateCards;
            if (childItems.size() == 0) {
                childDateCards = null;
            } else {
                ArrayList<DateCardItem> dateCards = new ArrayList<>();
                for (RealmDateContentModel model : childItems) {
                    dateCards.add(DateCardUtils.toDateCardItem(model));
                }
                // The cards are sorted so that past entries come last. Each EntryItem gets its own
                // card plus the whole sorted list.
                childDateCards = DateCardUtils.sortOutOfDateLast(dateCards);
            }
            if (childDateCards != null) {
                for (DateCardItem dateCard : childDateCards) {
                    EntryItem item = new EntryItem(dateCard, childDateCards);
                    items.add(item);
                }
            }
            // The item list is replaced wholesale, so a full notifyDataSetChanged is used.
            entryAdapter.items = items;
            entryAdapter.notifyDataSetChanged();
            binding.contentLayout.setPadding(0, 0, 0, 0);
        } else {
            //don't show empty list
            binding.recyclerView.setVisibility(View.GONE);
            binding.contentLayout.setPadding(0, 0, 0, ViewHelper.dp2px(60.0f));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (refreshTimer != null) {
            // Cancels without nulling, so onResume's non-null check sees the cancelled timer and
            // startCountdown swaps in a new one, since a cancelled Timer cannot schedule again.
            refreshTimer.cancel();
        }
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessageInvalidateCache message) {
        // The fragment is registered from onCreate, so messages can arrive while it is not
        // attached. refreshEntries needs the host activity's realm.
        if (!isAdded()) {
            return;
        }

        refreshEntries();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCloseBubble(EventBusMessageCloseDetailBubble message) {
        // Passes false so that a broadcast close does not write the preferences or post another
        // close message.
        dismissBubble(false);
    }

}
