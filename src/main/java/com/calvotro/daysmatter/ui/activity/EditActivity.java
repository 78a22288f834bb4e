/*
 * Hosts either the event editor or a category screen in one swipe-back activity, chosen by intent
 * extras. The static start helpers put "EditPage" 0 for event editing or 1 for category pages,
 * together with a page mode and ids. onCreate copies the extras into the public fields, builds a
 * single fragment, commits it into fragment_container and keeps it in currentFragment. Later
 * callbacks read that shared state: the back key notifies currentFragment, the save menu appears
 * only for category modes 3 and 4, save goes to EditCategoryFragment, and onPostCreate adds an
 * edge-swipe listener only when an EditFragment is shown.
 */
package com.calvotro.daysmatter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import com.calvotro.daysmatter.SwipeBackActivity;
import com.calvotro.daysmatter.CollectionExtensionsKt;
import com.calvotro.daysmatter.EditActivityFragmentListener;
import com.calvotro.daysmatter.IntentHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.VisibleBaseFragment;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmEntriesRelationModel;
import com.calvotro.daysmatter.ui.fragment.CategoryFragment;
import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;
import com.calvotro.daysmatter.ui.fragment.EditFragment;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * 编辑界面
 */
public class EditActivity extends SwipeBackActivity {

    /**
     * The one fragment committed in onCreate, read by onKeyDown, onOptionsItemSelected and
     * onPostCreate; it stays null when "EditPage" is neither 0 nor 1, because no switch case runs.
     */
    public VisibleBaseFragment currentFragment;

    /**
     * editPage = 0: 编辑具体的事件
     * editPage = 1: 设置分类
     */
    public int editPage;

    /**
     * 设置分类的状态
     */
    public int categoryPageMode;

    /**
     * 分类的id
     */
    public String categoryId;

    /**
     * 原生事件的id
     */
    public String parentId;

    /**
     * Due date from "ARG_INIT_DUE_DATE", 0 when the extra is absent; onCreate forwards it only to
     * fragments for new events.
     */
    public long dueDate;

    /**
     * Defaults to true when "ARG_HIDE_STAR" is missing, so only startEditEvent callers can make it
     * false; only the standalone new-event branch forwards it.
     */
    public boolean hideStar;

    /**
     * Title prefill, forwarded only when a new event is created, never when an existing DateCard
     * is edited.
     */
    public String initTitle;

    /**
     * Opens category mode 3 with no category id, so onCreate shows EditCategoryFragment with a
     * null id and onPrepareOptionsMenu adds the category save menu; a null context is ignored.
     */
    public static void startNewCategory(Context context) {
        if (context == null) {
            return;
        }
        Intent startEditActivity = IntentHelper.intentWithExtra(context, EditActivity.class, "EditPage", 1);
        startEditActivity.putExtra("ARG_CATEGORY_PAGE_MODE", 3);
        context.startActivity(startEditActivity);
    }

    /**
     * With a non-null parentId and no "DateCard" extra, onCreate takes the parent branch, which
     * forwards title and due date but no category or hideStar.
     */
    public static void startNewEvent(Context context, String parentId, String initTitle, long initDueDate) {
        if (context == null) {
            return;
        }
        Intent startEditActivity = IntentHelper.intentWithExtra(context, EditActivity.class, "EditPage", 0);
        startEditActivity.putExtra("ARG_PARENT_ID", parentId);
        startEditActivity.putExtra("ARG_INIT_DUE_DATE", initDueDate);
        startEditActivity.putExtra("ARG_INIT_TITLE", initTitle);
        context.startActivity(startEditActivity);
    }

    /**
     * Mode 1 makes onCreate show CategoryFragment with EditMode 1 and a null SelectedId.
     */
    public static void startCategoryList(Context context) {
        if (context == null) {
            return;
        }
        Intent startEditActivity = IntentHelper.intentWithExtra(context, EditActivity.class, "EditPage", 1);
        startEditActivity.putExtra("ARG_CATEGORY_PAGE_MODE", 1);
        context.startActivity(startEditActivity);
    }

    /**
     * Without parentId or DateCard, onCreate takes its last branch, which forwards all four values
     * to a new EditFragment.
     */
    public static void startEditEvent(Context context, String title, String categoryId, boolean hideStar,
                                      long initDueDate) {
        if (context == null) {
            return;
        }
        Intent startEditActivity = IntentHelper.intentWithExtra(context, EditActivity.class, "EditPage", 0);
        startEditActivity.putExtra("ARG_HIDE_STAR", hideStar);
        startEditActivity.putExtra("ARG_INIT_TITLE", title);
        startEditActivity.putExtra("ARG_INIT_DUE_DATE", initDueDate);
        startEditActivity.putExtra("CategoryId", categoryId);
        context.startActivity(startEditActivity);
    }

    public static void startEditEventInCategory(Context context, String categoryId, boolean hideStar) {
        // Passes a null title and a due date of 0, so the editor starts with no title and no date.
        startEditEvent(context, null, categoryId, hideStar, 0L);
    }

    /**
     * Mode 4 shows EditCategoryFragment for selectedCategoryId, with the save menu; this helper
     * has no null-context check, so context must not be null.
     */
    public static void startCategoryEdit(Context context, String selectedCategoryId) {
        Intent startEditActivity = IntentHelper.intentWithExtra(context, EditActivity.class, "EditPage", 1);
        startEditActivity.putExtra("ARG_CATEGORY_PAGE_MODE", 4);
        startEditActivity.putExtra("CategoryId", selectedCategoryId);
        context.startActivity(startEditActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        setupToolbar();
        // A "DateCard" extra means an existing card is being edited; when it is absent, the
        // new-event branches run.
        DateCardItem dateCardItem = getIntent().getParcelableExtra("DateCard");
        editPage = getIntent().getIntExtra("EditPage", 0);
        hideStar = getIntent().getBooleanExtra("ARG_HIDE_STAR", true);
        categoryId = getIntent().getStringExtra("CategoryId");
        dueDate = getIntent().getLongExtra("ARG_INIT_DUE_DATE", 0L);
        parentId = getIntent().getStringExtra("ARG_PARENT_ID");
        initTitle = getIntent().getStringExtra("ARG_INIT_TITLE");
        // For an existing card, any "ARG_PARENT_ID" extra is replaced by the main id of the first
        // relation whose child is the card's event, or by null if there is none.
        if (dateCardItem != null) {
            RealmEntriesRelationModel relationModel = CollectionExtensionsKt.firstOrNull(
                    RealmEntriesRelationModel.Companion.getModelsByChildId(realm, dateCardItem.getEventId()));
            parentId = relationModel == null ? null : relationModel.getMainID();
        }
        // Case 0 picks one of four EditFragment setups from whether a card and a parent exist;
        // case 1 picks a category screen by page mode.
        switch (editPage) {
            case 0:
                // Existing card inside a parent: the card and the parent id, with IsEdit true.
                if (dateCardItem != null && parentId != null) {
                    EditFragment fragment = new EditFragment();
                    Bundle args = new Bundle();
                    args.putString("ARG_PARENT_ID", parentId);
                    args.putBoolean("IsEdit", true);
                    args.putParcelable("ARG_DATE_CARD", dateCardItem);
                    fragment.setArguments(args);
                    currentFragment = fragment;
                } else if (dateCardItem != null) {
                    EditFragment fragment = new EditFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("ARG_DATE_CARD", dateCardItem);
                    args.putBoolean("IsEdit", true);
                    fragment.setArguments(args);
                    currentFragment = fragment;
                } else if (parentId != null) {
                    EditFragment fragment = new EditFragment();
                    Bundle args = new Bundle();
                    args.putString("ARG_PARENT_ID", parentId);
                    args.putString("ARG_INIT_TITLE", initTitle);
                    args.putBoolean("IsEdit", false);
                    args.putLong("ARG_INIT_DUE_DATE", dueDate);
                    fragment.setArguments(args);
                    currentFragment = fragment;
                } else {
                    EditFragment fragment = new EditFragment();
                    Bundle args = new Bundle();
                    args.putString("CategoryId", categoryId);
                    args.putString("ARG_INIT_TITLE", initTitle);
                    args.putBoolean("IsEdit", false);
                    args.putBoolean("ARG_HIDE_STAR", hideStar);
                    args.putLong("ARG_INIT_DUE_DATE", dueDate);
                    fragment.setArguments(args);
                    currentFragment = fragment;
                }
                // There is no saved-state check here, and replace removes whatever the container
                // already holds, so a recreated activity shows a new fragment built from the
                // intent.
                FragmentTransaction editTransaction = getSupportFragmentManager().beginTransaction();
                editTransaction.replace(R.id.fragment_container, currentFragment);
                editTransaction.commit();
                break;
            case 1:
                // A missing extra gives mode 1, the category list.
                categoryPageMode = getIntent().getIntExtra("ARG_CATEGORY_PAGE_MODE", 1);
                // Modes 1 and 2 show the list and pass the mode on as EditMode; every other mode
                // (3 and 4 from the helpers) shows the single-category editor.
                if (categoryPageMode == 2 || categoryPageMode == 1) {
                    CategoryFragment fragment = new CategoryFragment();
                    Bundle args = new Bundle();
                    args.putInt("EditMode", categoryPageMode);
                    args.putString("SelectedId", categoryId);
                    fragment.setArguments(args);
                    currentFragment = fragment;
                } else {
                    EditCategoryFragment fragment = new EditCategoryFragment();
                    Bundle args = new Bundle();
                    args.putString("ARG_PARAM_CATEGORY_ID", categoryId);
                    fragment.setArguments(args);
                    currentFragment = fragment;
                }
                FragmentTransaction categoryTransaction = getSupportFragmentManager().beginTransaction();
                categoryTransaction.replace(R.id.fragment_container, currentFragment);
                categoryTransaction.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press tells the fragment, not key repeats; default key handling
        // still goes on after it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentFragment != null) {
                currentFragment.onVisibilityChanged();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenHeightDp = newConfig.screenHeightDp;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        // There is no return here, so after finish() the item still goes to super.
        if (id == android.R.id.home) {
            finish();
        }
        // Save only acts when the page shows EditCategoryFragment; on any other page it falls
        // through to super.
        if (id == R.id.action_save) {
            if (currentFragment instanceof EditCategoryFragment) {
                ((EditCategoryFragment) currentFragment).saveCategory();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so editPage and currentFragment are already set; the swipe listener
        // is added only if the decor view's first child is a SwipeBackLayout.
        super.onPostCreate(savedInstanceState);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View contentView = decorView.getChildAt(0);
        if (contentView instanceof SwipeBackLayout) {
            SwipeBackLayout swipeBackLayout = (SwipeBackLayout) contentView;
            if (editPage == 0) {
                if (currentFragment instanceof EditFragment) {
                    // An edge touch on the event editor opens the fragment's delete dialog, with
                    // this swipe listener wrapped in an EditActivityFragmentListener; the other
                    // two callbacks do nothing.
                    swipeBackLayout.addSwipeListener(new EditActivityListener(EditActivity.this) {
                        @Override
                        public void onEdgeTouch(int edgeFlag) {
                            EditFragment fragment = (EditFragment) EditActivity.this.currentFragment;
                            fragment.showDeleteDialog(new EditActivityFragmentListener(this));
                        }

                        @Override
                        public void onScrollOverThreshold() {

                        }

                        @Override
                        public void onScrollStateChange(int state, float scrollPercent) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on every prepare, so only category modes 3 and 4, the
        // EditCategoryFragment pages, get menu_edit_category.
        menu.clear();
        if (editPage == 1) {
            if (categoryPageMode == 3 || categoryPageMode == 4) {
                getMenuInflater().inflate(R.menu.menu_edit_category, menu);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String message = "EditActivity outState: " + outState;
    }

    @Override
    public void onBackPressed() {
        // Sends the press to the dispatcher so that registered back callbacks see it.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
