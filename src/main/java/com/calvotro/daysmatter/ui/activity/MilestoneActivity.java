/*
 * Shows the milestone cards in a list on a swipe-back screen. onCreate inflates activity_milestone
 * into a Binding and sets the toolbar title. It then wires the list to a DateCardAdapter built on
 * the dateCards field and to a MilestoneItemClickListener given this activity. Filling the list is
 * handed to a MilestoneIdleHandler queued on the main looper. getBinding is the checked way to
 * reach the views.
 */
package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.daysmatter.DateCardAdapter;
import com.calvotro.daysmatter.MilestoneIdleHandler;
import com.calvotro.daysmatter.MilestoneItemClickListener;
import kotlin.jvm.internal.Intrinsics;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.SwipeBackActivity;
import com.calvotro.daysmatter.models.DateCardItem;

import java.util.List;

/**
 * The milestone events (category CATEGORY_LOCAL_ID_MILESTONE) as a list; a tap opens the event's
 * detail screen.
 */
public class MilestoneActivity extends SwipeBackActivity {

    public static final int REQUEST_CODE = 0;

    public Binding binding;
    /** Set by the first load (MilestoneLoadCallback). */
    public String categoryId;
    public List<DateCardItem> dateCards;
    public DateCardAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root has no parent layout params until setContentView
        // attaches it; Binding then finds the list and progress views by id.
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_milestone, null, false));
        setContentView(getBinding().root);
        setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.milestone_title);
        }

        // The adapter takes the dateCards reference held at this moment, before the idle handler
        // queued below has run.
        adapter = new DateCardAdapter(this, dateCards);
        getBinding().listView.setAdapter(adapter);
        getBinding().listView.setOnItemClickListener(new MilestoneItemClickListener(this));
        // The cards are loaded once the first frame is drawn and the main queue is idle.
        Looper.myQueue().addIdleHandler(new MilestoneIdleHandler(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this activity; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Throws if called before onCreate assigns binding.
     */
    public final Binding getBinding() {
        // Reads the field once so the null check and the return see the same value; the Intrinsics
        // call throws, and the throw null after it only ends the branch.
        Binding holder = binding;
        if (holder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        return holder;
    }

    /** The views of activity_milestone. */
    public static final class Binding {
        public final View root;
        public final ListView listView;
        public final View viewProgress;
        public final TextView tvProgressLeft;
        public final TextView tvProgressRight;

        public Binding(View root) {
            this.root = root;
            this.listView = root.findViewById(R.id.list_milestone);
            this.viewProgress = root.findViewById(R.id.view_progress);
            this.tvProgressLeft = root.findViewById(R.id.tv_progress_left);
            this.tvProgressRight = root.findViewById(R.id.tv_progress_right);
        }
    }
}
