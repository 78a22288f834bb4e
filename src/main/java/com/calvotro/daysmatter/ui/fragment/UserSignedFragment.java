/*
 * Shows a signed-in user's profile and inbox. onCreateView binds the views, then setupList builds
 * a ListView with a profile header, an inbox row, an InboxAdapter and the click, scroll and
 * pull-to-refresh handlers. The fragment is registered on EventBus from onCreate to onDestroy. On
 * the main thread, CSMessageInbox events replace the inbox entries and unread text.
 * CSMessageUserRefresh events replace the user, rebind the profile and finish an ongoing
 * pull-to-refresh. The initial user comes from the ARG_PARAM_USER argument.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.message.CSMessageInbox;
import com.calvotro.clover_cloud.models.message.CSMessageUserRefresh;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_common.ViewHelper;
import org.greenrobot.eventbus.EventBus;
import com.calvotro.daysmatter.R;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.daysmatter.InboxAdapter;
import com.calvotro.daysmatter.AppUtils;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.ConfirmDialogClickListener;
import com.calvotro.daysmatter.SettingsClickListener2;
import com.calvotro.daysmatter.TrashClickListener2;
import com.calvotro.daysmatter.VisibleBaseFragment;
import com.calvotro.daysmatter.UserSignedItemListener;
import com.calvotro.daysmatter.UserSignedPresenter;
import com.calvotro.daysmatter.CoverScrollListener;
import com.calvotro.daysmatter.RefreshOffsetListener;
import com.calvotro.daysmatter.InboxClickListener;
import com.calvotro.daysmatter.SettingsOpenListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.daysmatter.ui.views.MPtrClassicFrameLayout;

import java.text.MessageFormat;

import org.greenrobot.eventbus.ThreadMode;

/**
 * User signed
 */
public class UserSignedFragment extends VisibleBaseFragment {
    public static final int DEFAULT_FLAG = 0;
    /**
     * UserFragment.showPage passes the user under this key.
     */
    public static final String ARG_PARAM_USER = "ARG_USER";
    @BindView(R.id.image_cover)
    public ImageView mImageCover;
    @BindView(R.id.inbox)
    public ListView mInboxView;
    @BindView(R.id.ptr_classic_frame_layout)
    public MPtrClassicFrameLayout mPtrClassicFrameLayout;
    public CSUserEntity user;

    public ViewGroup rootView;
    public ViewGroup footerView;
    public ViewGroup headerView;

    public ImageView avatarView;

    public TextView nicknameView;
    public TextView usernameView;
    public TextView bioView;
    public TextView followView;
    public TextView settingsView;
    public TextView messageView;

    public View bioLayout;

    public InboxAdapter inboxAdapter;

    public UserSignedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means events can arrive before onCreateView has built the views,
        // which is why the inbox handler checks adapter and footer for null.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = (CSUserEntity) bundle.getSerializable(ARG_PARAM_USER);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops delivering events to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.resumeTrack(getContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageInbox item) {
        CSInboxEntity entity = item.getInboxEntity();

        if (entity != null) {

            if (inboxAdapter != null) {
                // The whole entry list is replaced, then notifyDataSetChanged makes the list
                // redraw from it.
                inboxAdapter.entries = entity.getEntries();
                inboxAdapter.notifyDataSetChanged();
            }

            TextView text = footerView != null ? (TextView) footerView.findViewById(R.id.text) : null;
            if (null != text) {
                // With an unread count of 3, the footer shows text_msg_message_unread formatted
                // with 3. A count of 0 or a missing inbox clears the text.
                text.setText(entity.getInbox() != null && entity.getInbox().getUnread_count() != 0
                        ? MessageFormat.format(this.getString(R.string.text_msg_message_unread),
                        entity.getInbox().getUnread_count())
                        : "");
            }
        }
    }

    /**
     * A null user leaves every view as it was. A non-null user requires setupList to have run,
     * because it writes to the header views.
     */
    public final void bindUser(CSUserEntity user) {

        if (user != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            DateCardUtils.loadCoverImage(avatarView, user.getAvatar(), imageLoader);

            imageLoader.displayImage(user.getCover(), mImageCover);
            nicknameView.setText(user.getNickname());
            usernameView.setText(new StringBuilder()
                    .append("@")
                    .append(user.getUsername())
                    .toString());
            // Limits the bio to the screen width minus 46 dp, as converted by ViewHelper.dp2px.
            bioView.setMaxWidth(ViewHelper.getScreenWidth(getContext()) - ViewHelper.dp2px(46.0F));
            // A null info, a null bio or an empty bio hides the whole bio row instead of showing
            // blank text.
            if (user.getInfo() == null || user.getInfo().getBio() == null || user.getInfo().getBio().equals("")) {
                bioLayout.setVisibility(View.GONE);

            } else {
                bioLayout.setVisibility(View.VISIBLE);
                bioView.setText(user.getInfo().getBio());
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserRefresh event) {
        user = event.getUserEntity();
        bindUser(user);

        // status 3: refreshing
        if (mPtrClassicFrameLayout.mStatus == 3) {
            // The remaining hold time is mHoldTime minus the time since loading began. For
            // example, a hold of 1000 ms after 300 ms elapsed gives 700, so autoRefreshRunnable is
            // posted 700 ms later. After 1200 ms it gives -200, so refreshComplete runs at once.
            int delay = (int) (mPtrClassicFrameLayout.mHoldTime - (System.currentTimeMillis() - mPtrClassicFrameLayout.mLoadingStartTime));
            if (delay <= 0) {
                mPtrClassicFrameLayout.refreshComplete();
            } else {
                mPtrClassicFrameLayout.postDelayed(mPtrClassicFrameLayout.autoRefreshRunnable, delay);
            }
        }
    }

    public void setupList(LayoutInflater inflater) {

        headerView = (ViewGroup) inflater.inflate(R.layout.header_user, null);
        footerView = (ViewGroup) inflater.inflate(R.layout.footer_inbox, null);

        ViewHelper.setOnClickListenerWithoutDuplicate(footerView, new InboxClickListener(this));

        nicknameView = headerView.findViewById(R.id.nickname);
        usernameView = headerView.findViewById(R.id.username);
        bioView = headerView.findViewById(R.id.text);
        followView = headerView.findViewById(R.id.btn_follow);
        settingsView = headerView.findViewById(R.id.btn_settings);
        messageView = headerView.findViewById(R.id.btn_message);

        avatarView = headerView.findViewById(R.id.avatar);
        bioLayout = headerView.findViewById(R.id.layout_bio);

        // Both views are list headers, so the list shows the profile header, then the inbox row,
        // then the adapter entries. They are added before setAdapter, which older Android versions
        // require.
        mInboxView.addHeaderView(headerView);
        mInboxView.addHeaderView(footerView);

        inboxAdapter = new InboxAdapter(getContext());
        inboxAdapter.listener = new UserSignedItemListener(this);

        mInboxView.setAdapter(inboxAdapter);

        mInboxView.setOnScrollListener(new CoverScrollListener(this));


        // This runs after the header lookups above, so bindUser finds its views.
        bindUser(user);

        mPtrClassicFrameLayout.setPtrHandler(new UserSignedPresenter(this));

        int headerOffset = getResources().getDimensionPixelSize(R.dimen.cover_item_size);
        // The cover item size in pixels is handed to the offset listener along with the fragment.
        mPtrClassicFrameLayout.setOffsetListener(new RefreshOffsetListener(this, headerOffset));

        ViewHelper.setOnClickListenerWithoutDuplicate(followView, new SettingsOpenListener(this));
        ViewHelper.setOnClickListenerWithoutDuplicate(messageView, new SettingsClickListener2(this));
        ViewHelper.setOnClickListenerWithoutDuplicate(settingsView, new TrashClickListener2(this));

        avatarView.setOnClickListener(new ConfirmDialogClickListener(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_user_signed, container, false);
        // This must come before setupList, which uses mInboxView, mPtrClassicFrameLayout and
        // mImageCover bound here.
        ButterKnife.bind(this, rootView);

        setupList(inflater);

        return rootView;
    }
}
