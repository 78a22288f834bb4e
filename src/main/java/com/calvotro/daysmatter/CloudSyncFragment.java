/*
 * Shows one page of a cloud sync screen, chosen by an int page type. newInstance stores the type
 * in the arguments, onCreate reads it back, and onCreateView inflates the root once and lets
 * buildContent fill its content and button slots. The view tree is cached in rootView and reused
 * by later onCreateView calls. A host that implements SyncResultListener is picked up in onAttach
 * and onCreateView and dropped in onDestroyView. dispatchResult reports an outcome, with the page
 * type as the action type, only while a listener is held.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_cloud.R;

public class CloudSyncFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance writes the page type and onCreate reads it.
     */
    public static final String ARG_PAGE_TYPE = "ARG_PAGE_TYPE";
    public ImageView closeImage;
    public ImageView cloudImage;
    public FrameLayout contentLayout;
    public FrameLayout buttonsLayout;
    /**
     * Stays 0 when the fragment has no arguments, and buildContent treats 0 as the welcome page.
     */
    public int pageType;
    /**
     * Null when the host does not implement SyncResultListener, and between onDestroyView and the
     * next onCreateView.
     */
    public SyncResultListener listener;
    /**
     * Inflated once and kept after the view is destroyed, so buildContent runs only on the first
     * onCreateView.
     */
    public ViewGroup rootView;
    public int defaultPageType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when the key is missing, which is also the welcome page.
            pageType = arguments.getInt(ARG_PAGE_TYPE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the view is created again, dispatchResult reports nothing.
        listener = null;
    }

    /**
     * Looks up its four slots inside viewGroup, so viewGroup must be inflated from the sync
     * layout. Each call adds new children to contentLayout and buttonsLayout, which is why
     * onCreateView calls it only while rootView is still null.
     */
    public void buildContent(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        closeImage = viewGroup.findViewById(R.id.image_close);
        cloudImage = viewGroup.findViewById(R.id.image_cloud);
        contentLayout = viewGroup.findViewById(R.id.layout_content);
        buttonsLayout = viewGroup.findViewById(R.id.layout_buttons);
        // The close icon gets its listener for every page type, including unknown ones that show
        // no content.
        closeImage.setOnClickListener(new FinishClickListener(this));
        View contentView = null;
        View buttonView = null;
        TextView confirmTextView;
        // Page types 0 and 3 show the welcome page, 1 the sync choice, 2 the backup choice; others show nothing.
        switch (pageType) {
            case 1:
                // The 80 dp lift is turned into pixels with the system display density; at density
                // 2.0 the top margin becomes -160 px, which pulls the cloud image up. The cast
                // requires the cloud image to sit in a LinearLayout.
                DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                ((LinearLayout.LayoutParams) cloudImage.getLayoutParams()).topMargin = -(int) (metrics.density * 80.0f);
                // Inflated without a parent, so the layout attributes on the XML root are ignored;
                // the FrameLayout params set below take their place.
                contentView = layoutInflater.inflate(R.layout.cs_include_sync_content_select, (ViewGroup) null, false);
                buttonView = layoutInflater.inflate(R.layout.cs_include_sync_button_init, (ViewGroup) null, false);
                // Full width, wrapped height, centered.
                FrameLayout.LayoutParams selectParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                selectParams.gravity = Gravity.CENTER;
                contentView.setLayoutParams(selectParams);
                final ViewGroup item1 = (ViewGroup) contentView.findViewById(R.id.item_1);
                final ViewGroup item2 = (ViewGroup) contentView.findViewById(R.id.item_2);
                final ViewGroup item3 = (ViewGroup) contentView.findViewById(R.id.item_3);
                ((TextView) item1.findViewById(R.id.text_title)).setText(R.string.cs_sync_title_merge);
                ((TextView) item1.findViewById(R.id.text_sub_title)).setText(R.string.cs_sync_title_merge_hint);
                ((ImageView) item1.findViewById(R.id.image_icon)).setImageResource(R.drawable.cs_ic_sync_merge);
                ((TextView) item2.findViewById(R.id.text_title)).setText(R.string.cs_sync_title_cloud);
                ((TextView) item2.findViewById(R.id.text_sub_title)).setText(R.string.cs_sync_title_cloud_hint);
                ((ImageView) item2.findViewById(R.id.image_icon)).setImageResource(R.drawable.cs_ic_sync_server);
                ((TextView) item3.findViewById(R.id.text_title)).setText(R.string.cs_sync_title_local);
                ((TextView) item3.findViewById(R.id.text_sub_title)).setText(R.string.cs_sync_title_local_hint);
                ((ImageView) item3.findViewById(R.id.image_icon)).setImageResource(R.drawable.cs_ic_sync_local);
                // One listener object receives all three items when it is built and handles clicks
                // on each of them.
                TabClickListener tabListener = new TabClickListener(this, item1, item2, item3);
                item1.setOnClickListener(tabListener);
                item2.setOnClickListener(tabListener);
                item3.setOnClickListener(tabListener);
                // Runs the listener once for the first item, as a tap would, before any user
                // input.
                item1.callOnClick();
                confirmTextView = buttonView.findViewById(R.id.text_confirm);
                confirmTextView.setText(R.string.cs_user_sync_confirm);
                // Pages 1 and 2 both confirm through ConfirmClickListener; only the welcome page
                // uses ResetClickListener.
                confirmTextView.setOnClickListener(new ConfirmClickListener(this));
                break;
            // The cloud image margin is not changed here, so it keeps its layout-defined value;
            // page 0 also covers fragments built without arguments.
            case 0:
            case 3:
                contentView = layoutInflater.inflate(R.layout.cs_include_sync_content_welcome, (ViewGroup) null, false);
                buttonView = layoutInflater.inflate(R.layout.cs_include_sync_button_init, (ViewGroup) null, false);
                FrameLayout.LayoutParams welcomeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                welcomeParams.gravity = Gravity.CENTER;
                contentView.setLayoutParams(welcomeParams);
                confirmTextView = buttonView.findViewById(R.id.text_confirm);
                confirmTextView.setText(R.string.cs_user_sync_confirm);
                confirmTextView.setOnClickListener(new ResetClickListener(this));
                break;
            case 2:
                // Same pixel conversion as page 1, but with a 50 dp lift: at density 3.0 the top
                // margin becomes -150 px.
                DisplayMetrics backupMetrics = Resources.getSystem().getDisplayMetrics();
                ((LinearLayout.LayoutParams) cloudImage.getLayoutParams()).topMargin = -(int) (backupMetrics.density * 50.0f);
                contentView = layoutInflater.inflate(R.layout.cs_include_sync_content_load_backup, (ViewGroup) null, false);
                // This is the only page that looks up a cancel button and wires it alongside
                // confirm.
                buttonView = layoutInflater.inflate(R.layout.cs_include_sync_button_load, (ViewGroup) null, false);
                FrameLayout.LayoutParams backupParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                backupParams.gravity = Gravity.CENTER;
                contentView.setLayoutParams(backupParams);
                final View backupItem1 = contentView.findViewById(R.id.item_1);
                final View backupItem2 = contentView.findViewById(R.id.item_2);
                ((TextView) backupItem1.findViewById(R.id.text_title)).setText(R.string.cs_sync_title_merge);
                ((TextView) backupItem1.findViewById(R.id.text_sub_title)).setText(R.string.cs_sync_title_merge_hint);
                ((ImageView) backupItem1.findViewById(R.id.image_icon)).setImageResource(R.drawable.cs_ic_sync_merge);
                ((TextView) backupItem2.findViewById(R.id.text_title)).setText(R.string.cs_sync_title_local_backup);
                ((TextView) backupItem2.findViewById(R.id.text_sub_title)).setText(R.string.cs_sync_title_local_hint);
                ((ImageView) backupItem2.findViewById(R.id.image_icon)).setImageResource(R.drawable.cs_ic_sync_local);
                // The two items share one listener, and backupItem1.callOnClick below fires it
                // once for the first item.
                OptionSelectListener optionListener = new OptionSelectListener(this, backupItem1, backupItem2);
                backupItem1.setOnClickListener(optionListener);
                backupItem2.setOnClickListener(optionListener);
                backupItem1.callOnClick();
                confirmTextView = buttonView.findViewById(R.id.text_confirm);
                TextView cancelTextView = buttonView.findViewById(R.id.text_cancel);
                cancelTextView.setText(R.string.cancel);
                confirmTextView.setText(R.string.cs_user_load_backup);
                cancelTextView.setOnClickListener(new CancelClickListener2(this));
                confirmTextView.setOnClickListener(new ConfirmClickListener(this));
                break;
        }
        // Page types outside 0–3 leave both views null, so neither slot gets any children.
        if (contentView != null) {
            contentLayout.addView(contentView);
        }
        if (buttonView != null) {
            buttonsLayout.addView(buttonView);
        }
    }

    /**
     * Keeps the page type in the arguments Bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static CloudSyncFragment newInstance(int pageType) {
        CloudSyncFragment fragment = new CloudSyncFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement SyncResultListener leaves listener null, so results go
        // nowhere.
        if (context instanceof SyncResultListener) {
            listener = (SyncResultListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is dropped in onDestroyView, so take it again from the host here.
        if (getActivity() instanceof SyncResultListener) {
            listener = (SyncResultListener) getActivity();
        }
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_cssync_init, container, false);
            buildContent(inflater, rootView);
        } else {
            // The root view is reused, so detach it from its previous parent first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Forwards the result with this fragment's pageType as actionType; for example, a type-2
     * fragment calls onSyncResult(true, 2, code). It does nothing when no listener is held.
     */
    public void dispatchResult(boolean isSuccess, int errorCode) {
        if (listener != null) {
            listener.onSyncResult(isSuccess, pageType, errorCode);
        }
    }

    /**
     * Implemented by the host activity; actionType carries the page type of the fragment that
     * reports.
     */
    public interface SyncResultListener {
        void onSyncResult(boolean isSuccess, int actionType, int errorCode);
    }
}
