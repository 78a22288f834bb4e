/*
 * Shows today's date as one view per digit, plus a list of history entries that can carry a news
 * banner as its header. onCreateView inflates and binds the layout only once and caches it in
 * rootView; that first time it calls initViews, which starts an ad request, an async Realm
 * transaction and a news request. Results reach the fragment through EventBus: onCreate registers,
 * onDestroy unregisters, and the main-thread subscribers swap in history items, redraw the date
 * digits, or fill or remove the news header. historyItems and historyAdapter.data are kept
 * pointing at the same list.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_app.models.CSNewsModel;
import com.calvotro.clover_common.URLHelper;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.AdLoadCallback;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.CloudSessionManager;
import com.calvotro.daysmatter.DateTextFormatter;
import com.calvotro.daysmatter.HistoryExecuteListener;
import com.calvotro.daysmatter.HistoryFragmentListener;
import com.calvotro.daysmatter.HistoryItemClickListener;
import com.calvotro.daysmatter.MapListAdapter;
import com.calvotro.daysmatter.NewsApi;
import com.calvotro.daysmatter.NewsBannerView;
import com.calvotro.daysmatter.NewsCallback;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.VisibleBaseFragment;
import com.calvotro.daysmatter.models.AdModel;
import com.calvotro.daysmatter.models.EventBusMessageDateChange;
import com.calvotro.daysmatter.models.EventBusMessageHistory;
import com.calvotro.daysmatter.models.MessageNews;
import com.calvotro.daysmatter.models.RealmHistoryModel;
import com.calvotro.daysmatter.network.NetController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends VisibleBaseFragment {
    @BindView(2131362601) 
    public ViewGroup mTodayDate;
    @BindView(2131362604) 
    public TextView mDateMonth1;
    @BindView(2131362605) 
    public TextView mDateMonth2;
    @BindView(2131362602) 
    public TextView mDateDay1;
    @BindView(2131362603) 
    public TextView mDateDay2;
    @BindView(2131362606) 
    public TextView mDateYear1;
    @BindView(2131362607) 
    public TextView mDateYear2;
    @BindView(2131362608) 
    public TextView mDateYear3;
    @BindView(2131362609) 
    public TextView mDateYear4;
    @BindView(2131362123) 
    public ListView mHistoryList;
    @BindView(2131362663) 
    public View mShadowTop;
    @BindView(2131362085) 
    public View mEmptyView;

    /**
     * Inflated in onCreateView before initViews, which reads the ad image and text out of it.
     */
    public View headerView;

    /**
     * Its data is replaced with each history event rather than rebuilt.
     */
    public MapListAdapter historyAdapter;
    /**
     * Created only in the Chinese-region branch of initViews, so it stays null elsewhere; every
     * use below checks for null first.
     */
    public NewsBannerView newsHeader;
    public ImageView adImage;
    public TextView adText;
    public AdModel[] adModels;

    /**
     * Cached so later onCreateView calls return the same tree instead of inflating and binding
     * again.
     */
    public View rootView;

    /**
     * Leaves the event bus that onCreate joined.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Precondition: ButterKnife has bound the views and headerView is inflated, because
     * updateDateDigits and the list setup use them directly.
     */
    public final void initViews(){
        adImage = (ImageView)headerView.findViewById(2131361878);
        adText = (TextView)headerView.findViewById(2131361879);

        // The return value is dropped; the shared instance is read from NetController.instance on
        // the next line.
        NetController.getInstance(requireContext());
        NetController adManager = NetController.instance;
        AdLoadCallback adLoadCallback = new AdLoadCallback(this);
        // Runs before appService is used, since the request below goes through it.
        adManager.initRetrofit();
        // The ad response is handled by AdLoadCallback, which holds this fragment.
        adManager.appService.getByUrl(URLHelper.addUrlParams(adManager.context,
                "https://static.example/app/android/app_ad/v2", "tencent", 106), new HashMap<>())
                .enqueue(adLoadCallback);

        // Starts empty, so the list shows mEmptyView until a history event delivers rows.
        historyItems = new ArrayList<>();
        historyAdapter = new MapListAdapter(getActivity(),
                historyItems,
                2131558568,
                new String[]{"year","content"},
                new int[]{2131362125,2131362124});
        mHistoryList.setEmptyView(mEmptyView);
        mHistoryList.setOnItemClickListener(new HistoryItemClickListener(this));

        updateDateDigits();

        // The banner is only built here and is not yet in the list; showNewsHeader adds it once
        // news arrives.
        if (DateTextFormatter.isChineseRegion(requireContext())) {
            newsHeader = new NewsBannerView(requireContext());
            newsHeader.setBackgroundResource(2131230912);
            newsHeader.setPadding(ViewHelper.dp2px(4),ViewHelper.dp2px(4),ViewHelper.dp2px(4),ViewHelper.dp2px(12));
            // A list header needs AbsListView's own LayoutParams type.
            newsHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            newsHeader.setContentTitleVisible(true);
            newsHeader.setOnPageClickListener(new HistoryFragmentListener(this));
        }
        mHistoryList.setAdapter(this.historyAdapter);

        // Runs on Realm's background thread; both success and error callbacks are passed as null.
        getHostActivity().realm.executeTransactionAsync(new HistoryExecuteListener(this), null, null);

        CloudSessionManager sessionManager = CloudSessionManager.getInstance(requireContext());
        // The NewsApi is created lazily once and then reused from the session manager.
        if (sessionManager.api == null) {
            sessionManager.api = sessionManager.retrofit.create(NewsApi.class);
        }
        HashMap params = MapsKt.hashMapOf(new Pair("page", "1"), new Pair("app_ver", "36"));
        params.put("ver", "android");
        // Country code comes from the application's configured locale.
        String country = CloudSessionManager.appContext.getApplicationContext().getResources().getConfiguration().locale.getCountry();
        // traditional Chinese for Hong Kong and Taiwan, simplified otherwise
        String lang = !country.equals("HK") && !country.equals("TW") ? "zh-hans" : "zh-hant";
        // The response is handled by NewsCallback, which receives the session manager.
        sessionManager.api.fetchNewsList(lang, params).enqueue(new NewsCallback(sessionManager));
    }

    /**
     * Returns early when detached, because requireContext would throw. Without force, today's
     * records are first read from Realm and posted; the network fetch runs in both cases. force
     * true skips the local read.
     */
    public final void postHistoryByDate(RealmInstance realmManager, boolean force) {
        if ( !isAdded())
            return;
        Context context = requireContext();
        if (!force) {
            RealmHistoryModel.postMessage(RealmHistoryModel.getModelsByDate(realmManager,
                    AppHelper.formatDateShort(context, Calendar.getInstance(), false)));
        }
        RealmHistoryModel.getHistoryModelFromNet(context);
    }

    /**
     * Replaced wholesale by each EventBusMessageHistory.
     */
    public List<Map<String,?>> historyItems;

    /**
     * Points both the fragment and the adapter at the new list, then sets the adapter again so the
     * ListView reloads from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessageHistory eventBusMsg) {
        historyItems = eventBusMsg.getHistoryItems();
        historyAdapter.data = this.historyItems;
        mHistoryList.setAdapter(this.historyAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Registered for the fragment's whole lifetime; onDestroy is the matching unregister.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(2131558549, container, false);
            ButterKnife.bind(this,rootView);
            // The list is passed only as the layout-params parent; with attachToRoot false the
            // header is not added to it here.
            headerView = inflater.inflate(2131558567,mHistoryList,false);

            initViews();
            // Keeps this instance across configuration changes, so the cached rootView and its
            // fields are reused.
            setRetainInstance(true);
        } else {
            // A view can have only one parent, so it is detached from the old container; otherwise
            // the new container's addView would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;

    }


    public final void showNewsHeader() {
        if (newsHeader != null) {
            mShadowTop.setVisibility(View.INVISIBLE);
            // Added as a non-selectable header, with no data object.
            mHistoryList.addHeaderView(newsHeader, null, false);
            // Threshold in pixels for the shadow check below: 12dp.
            final int checkNum = ViewHelper.dp2px(12f);
            mHistoryList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // With no child, top stays -1 and the second test fails, so only the
                    // firstVisibleItem test can show the shadow.
                    int top = -1;
                    View firstView = view.getChildAt(0);
                    if (null != firstView) {
                        // bottom edge of the first visible child
                        top = firstView.getTop() + firstView.getMeasuredHeight();
                    }
                    // Shadow shows once the list is past its first item, or when the first child's
                    // bottom edge lies strictly between 0 and checkNum. At 36px for checkNum, a
                    // bottom edge at 20px shows it and one at 100px hides it.
                    if ((firstVisibleItem > 0) || (top > 0 && top < checkNum)) {
                        mShadowTop.setVisibility(View.VISIBLE);
                    } else {
                        mShadowTop.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Precondition: the year text has at least 4 characters and the month and day texts at least 2
     * each, or charAt throws StringIndexOutOfBoundsException. A month text "07" sets the two month
     * views to "0" and "7".
     */
    public final void updateDateDigits() {
        Calendar calendar = Calendar.getInstance();
        String year = AppHelper.formatDate(getActivity(), calendar, 3, false);
        String month = AppHelper.formatDate(getActivity(), calendar, 4, false);
        String day = AppHelper.formatDate(getActivity(), calendar, 5, false);

        this.mDateYear1.setText(String.valueOf(year.charAt(0)));
        this.mDateYear2.setText(String.valueOf(year.charAt(1)));
        this.mDateYear3.setText(String.valueOf(year.charAt(2)));
        this.mDateYear4.setText(String.valueOf(year.charAt(3)));

        this.mDateMonth1.setText(String.valueOf(month.charAt(0)));
        this.mDateMonth2.setText(String.valueOf(month.charAt(1)));

        this.mDateDay1.setText(String.valueOf(day.charAt(0)));
        this.mDateDay2.setText(String.valueOf(day.charAt(1)));
    }


    /**
     * Redraws the digits when a date-change message arrives, without touching the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessageDateChange eventBusMsg) {
        updateDateDigits();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageNews message) {
        List<CSNewsModel> modelList = message.getNewsList();
        // Null and empty lists are treated the same: any banner is taken off the list and nothing
        // else changes.
        if (modelList == null || modelList.size() == 0) {
            if (newsHeader != null) {
                // removeHeaderView just returns false when the banner was never added.
                mHistoryList.removeHeaderView(newsHeader);
            }
            return;
        }
        if (newsHeader != null) {
            // The banner gets its data before it is added to the list.
            newsHeader.setDataList(modelList);
            showNewsHeader();
        }

    }
}
