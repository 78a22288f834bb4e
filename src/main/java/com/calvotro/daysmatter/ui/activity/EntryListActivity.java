/*
 * Shows the list screen for one category, whose id and title come from the intent on first
 * creation and from saved state afterwards. onCreate binds the views, registers with EventBus,
 * builds a DateCardAdapter and queues an EntryListIdleHandler on the main looper; each
 * EventBusMessageInvalidateCache event queues another one. Toolbar insets go to
 * EntryListInsetsListener, the two toolbarTrans icons either finish the activity or run
 * EntryListAddClickListener, and the settings item opens the category editor for categoryId.
 * onDestroy undoes the EventBus registration.
 */
package com.calvotro.daysmatter.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.SwipeBackActivity;
import com.calvotro.daysmatter.DateCardAdapter;
import com.calvotro.daysmatter.EntryListAddClickListener;
import com.calvotro.daysmatter.EntryListIdleHandler;
import com.calvotro.daysmatter.EntryListInsetsListener;
import androidx.transition.TransitionSet;
import com.calvotro.daysmatter.FinishActivityClickListener;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EntryListActivity extends SwipeBackActivity {

    /**
     * Equals the inset for which applyStatusBarPadding does nothing.
     */
    public static final int DEFAULT_INSET = 0;

    /**
     * Stored under "ARG_CATEGORY_Id" (lowercase d) in both the intent and the saved state, so
     * every reader and writer must use that exact spelling.
     */
    public String categoryId;

    public ListView listView;

    public TextView emptyTextView;

    public String categoryTitle;

    public TextView titleTextView;

    public View divider;

    public TextView subtitleTextView;

    public ImageView backgroundImage;

    public String cacheTime;

    public String backgroundImageUri;

    public DateCardAdapter listAdapter;

    @BindView(R.id.toolbar_trans)
    public Toolbar toolbarTrans;

    @BindView(R.id.view_wrapper)
    public ViewGroup viewWrapper;
    @BindView(R.id.stub_list)
    public ViewStub mStubList;
    @BindView(R.id.stub_empty)
    public ViewStub mStubEmpty;

    public TransitionSet entryState;

    public View listContainer;

    public View emptyView;
    /**
     * Nothing assigns this before the adapter is built in onCreate, so the adapter gets its
     * current value, null.
     */
    public List<DateCardItem> dateCards;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_list);
        setupToolbar();
        getSupportActionBar().setTitle(null);
        // Must come after setContentView so the bound ids exist, and before applyTheme, which uses
        // viewWrapper and toolbarTrans; a missing id throws during binding.
        ButterKnife.bind(this, getWindow().getDecorView());
        // Registration is needed for the @Subscribe method to receive events and is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // On recreation the extras are not read again; categoryId and categoryTitle are restored
        // from the saved instance state instead.
        if (savedInstanceState == null) {
            categoryId = getIntent().getStringExtra("ARG_CATEGORY_Id");
            categoryTitle = getIntent().getStringExtra("ARG_CATEGORY_NAME");
        } else {
            categoryId = savedInstanceState.getString("ARG_CATEGORY_Id");
            categoryTitle = savedInstanceState.getString("ARG_CATEGORY_NAME");
        }
        listAdapter = new DateCardAdapter(EntryListActivity.this, dateCards,
          "StyleList");
        // The handler runs only when the main queue is idle, after the first layout pass;
        // onEventMainThread queues it again when the cache is invalidated.
        Looper.myQueue().addIdleHandler(new EntryListIdleHandler(this));
        applyTheme();
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new EntryListInsetsListener(this));
        toolbar.setLogo(R.drawable.pro);
        View imageView = toolbarTrans.findViewById(R.id.imageView2);
        // imageView2 finishes the activity and imageView runs the add-entry listener; both are
        // looked up inside toolbarTrans, not inside the main toolbar.
        ViewHelper.setOnClickListenerWithoutDuplicate(imageView,
          new FinishActivityClickListener(this));
        View addView = toolbarTrans.findViewById(R.id.imageView);
        ViewHelper.setOnClickListenerWithoutDuplicate(addView,
          new EntryListAddClickListener(this));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessageInvalidateCache event) {
        // Delivered on the main thread, so Looper.myQueue() is the main queue here as well.
        Looper.myQueue().addIdleHandler(new EntryListIdleHandler(this));
    }


    /**
     * Makes the toolbar taller by the inset and pads its top by the same amount, so the bar keeps
     * its full height below the status bar; for example, a toolbar_height of 168px and an inset of
     * 72 give a height of 240 and a top padding of 72. The float sum is cut to an int.
     */
    public static void applyStatusBarPadding(Activity activity, Toolbar toolbar, int inset) {
        if (inset == 0 || toolbar == null) {
            return;
        }

        int toolBarHeight = (int) (activity.getResources().getDimension(R.dimen.toolbar_height) + inset);
        toolbar.getLayoutParams().height = toolBarHeight;
        toolbar.setPadding(0, inset, 0, 0);
    }

    /**
     * Sets fixed window and toolbar colours and shows the opaque toolbar while hiding
     * toolbarTrans; the background image is set only if backgroundImage has been assigned, and
     * nothing in onCreate assigns it.
     */
    public final void applyTheme() {
        viewWrapper.setBackgroundColor(getResources().getColor(R.color.window_background));
        toolbar.setBackgroundColor(getResources().getColor(R.color.primary));
        if (backgroundImage != null) {
            backgroundImage.setImageResource(R.drawable.background);
        }
        toolbarTrans.setVisibility(View.INVISIBLE);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_entry_list, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final int id = menuItem.getItemId();

        if (id == R.id.action_settings) {
            // The item is disabled and turned back on by a runnable posted 500 ms later, so it
            // cannot be picked again in that time and open two editors.
            menuItem.setEnabled(false);
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuItem.setEnabled(true);
                }
            }, 500L);
            // Opens EditActivity in category mode 4 for this category.
            EditActivity.startCategoryEdit(EntryListActivity.this, categoryId);
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that onCreate reads back when savedInstanceState is not null.
        outState.putString("ARG_CATEGORY_Id", categoryId);
        outState.putString("ARG_CATEGORY_NAME", categoryTitle);
    }

}
