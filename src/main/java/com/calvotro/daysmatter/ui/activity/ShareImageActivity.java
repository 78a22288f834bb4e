package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.BaseActivity2;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ShareImageIdleHandler;
import com.calvotro.daysmatter.models.DateCardItem;

import java.util.ArrayList;

/**
 * Shares an event as an image made from a template. The screen is a toolbar over a container;
 * once the main queue is idle, ShareImageIdleHandler puts the template fragment there with the
 * card and the style. Style 0 (save first) comes from the detail's save button, style 1 (share
 * first) from its share button and the album's event manager, which sends a list of cards.
 */
public class ShareImageActivity extends BaseActivity2 {
    public static final int DEFAULT_STYLE = 0;

    // Bound by ShareImageActivity_ViewBinding in layouts that carry these views.
    public View mViewBackGround;
    public TextView mTextBackGround;
    public TextView mTextLocation;
    public EditText mEditNote;
    public TextView mTextCenter;
    public TextView mTextRight;
    public ImageView mImageOverview;
    public ImageView mImageBgOverview;
    public RecyclerView mRecyclerType;
    public View mScrollContainer;
    public FrameLayout mViewContainer;

    public DateCardItem dateCardItem;
    public ArrayList<DateCardItem> dateCardList;
    public int style = DEFAULT_STYLE;
    public int imageType;
    public String selectedTemplateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        setupToolbar();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dateCardItem = extras.getParcelable("ARG_DATE_CARD");
            dateCardList = extras.getParcelableArrayList("ARG_DATE_CARD_LIST");
            style = extras.getInt("ARG_STYLE", DEFAULT_STYLE);
            imageType = extras.getInt("ARG_IMAGE_TYPE", 0);
            selectedTemplateId = extras.getString("ARG_SELECTED_TEMPLATE_ID");
        }
        // The album sends only a list: its first card is the one drawn.
        if (dateCardItem == null && dateCardList != null && !dateCardList.isEmpty()) {
            dateCardItem = dateCardList.get(0);
        }
        if (dateCardItem == null) {
            finish();
            return;
        }
        Looper.myQueue().addIdleHandler(new ShareImageIdleHandler(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
