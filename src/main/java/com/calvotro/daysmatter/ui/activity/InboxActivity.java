/*
 * Shows the user's inbox in a list. On creation it binds the list, attaches an InboxAdapter with
 * an InboxEntryListener, and asks CloudPresenter for the inbox. The reply arrives later as a
 * CSMessageInbox event on the main thread and replaces the adapter's entries. The activity stays
 * registered on the default EventBus from creation until destruction.
 */
package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.message.CSMessageInbox;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import org.greenrobot.eventbus.EventBus;
import com.calvotro.daysmatter.InboxAdapter;
import com.calvotro.daysmatter.InboxEntryListener;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.SwipeBackActivity;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class InboxActivity extends SwipeBackActivity {
    public InboxAdapter adapter;
    @BindView(R.id.list) public ListView mList;

    public static final int DEFAULT_PAGE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        ButterKnife.bind(this);
        // Registered before the inbox is requested, so a reply posted straight away still finds a
        // subscriber.
        EventBus.getDefault().register(this);
        setupToolbar();
        adapter = new InboxAdapter(this);
        adapter.listener = new InboxEntryListener(InboxActivity.this);
        mList.setAdapter(adapter);
        CloudPresenter.requestInbox(InboxActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageInbox message) {
        CSInboxEntity entity = message.getInboxEntity();
        // A message without an entity is ignored. Otherwise the whole entry list is swapped in and
        // the list is redrawn.
        if (entity != null && adapter != null) {
            adapter.entries = entity.getEntries();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
