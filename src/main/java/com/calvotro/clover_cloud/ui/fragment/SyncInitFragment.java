/*
 * Builds one page of a cloud-sync setup flow, picking its content and buttons by the page type
 * passed in the arguments. onCreate reads the type, and onCreateView inflates the shell layout
 * once and hands it to inflateContent, which fills the content and button slots. On the select and
 * load pages, rows act as a single-choice group whose choice is kept in selectedType. Button
 * clicks go through onButtonPressed to the host activity's listener, which is captured in onAttach
 * and cleared in onDetach.
 */
package com.calvotro.clover_cloud.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvotro.clover_cloud.R;


public class SyncInitFragment extends Fragment {

    public static final String ARG_PAGE_TYPE = "ARG_PAGE_TYPE";
    /**
     * Set only when the host context implements the interface, and null after detach;
     * onButtonPressed drops clicks while it is null.
     */
    public OnFragmentInteractionListener listener;

    /**
     * TYPE_SWITCH builds the same page as TYPE_WELCOME; any other value matches no case and leaves
     * both slots empty.
     */
    public static final int TYPE_WELCOME    = 0;
    public static final int TYPE_INIT       = 1;
    public static final int TYPE_LOAD       = 2;
    public static final int TYPE_SWITCH     = 3;

    /**
     * Starts at 1 and is reset to 1 each time a selection page is built. The select page uses 1 to
     * 3 and the load page 1 to 2, mapped from item_1, item_2 and item_3 in order.
     */
    public int selectedType = 1;

    /**
     * Stays 0, which equals TYPE_WELCOME, when the fragment has no arguments.
     */
    public int pageType;

    /**
     * Kept across onCreateView calls, so the page is built once per fragment instance and keeps
     * its row selection.
     */
    public ViewGroup rootView;
    public ImageView closeImage;
    public ImageView cloudImage;
    public FrameLayout contentLayout;
    public FrameLayout buttonsLayout;

    public interface OnFragmentInteractionListener {
        /**
         * isConfirm is false only from the load page's cancel button; type is the page type of the
         * fragment that sent it.
         */
        void onFragmentButtonClicked(boolean isConfirm, int type, int selectedType);
    }

    public SyncInitFragment() {
    }

    /**
     * Puts the page type in the arguments bundle, which Android restores when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static SyncInitFragment newInstance(int pageType) {
        SyncInitFragment fragment = new SyncInitFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt(ARG_PAGE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later calls reuse the cached view and only detach it from its old parent, because a view
        // with a parent cannot be added to another container.
        if (rootView == null) {
            // attachToRoot is false; the container only supplies layout params, and the fragment
            // manager does the attaching.
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_cssync_init, container, false);
            inflateContent(inflater, container, rootView);
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    public void inflateContent(LayoutInflater inflater, ViewGroup container, ViewGroup rootView){
        closeImage      = rootView.findViewById(R.id.image_close);
        cloudImage      = rootView.findViewById(R.id.image_cloud);
        contentLayout   = rootView.findViewById(R.id.layout_content);
        buttonsLayout   = rootView.findViewById(R.id.layout_buttons);


        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this page.
                getActivity().finish();
            }
        });


        View contentView = null, buttonsView = null;
        switch (pageType){
            case TYPE_SWITCH:
            case TYPE_WELCOME:{
                // These views are inflated with a null parent, so their XML root layout params are
                // dropped. That is why each case sets FrameLayout params itself: full width,
                // wrapped height, centered in its slot.
                contentView = inflater.inflate(R.layout.cs_include_sync_content_welcome, null, false);
                buttonsView = inflater.inflate(R.layout.cs_include_sync_button_init, null, false);

                FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                contentParam.gravity = Gravity.CENTER;
                contentView.setLayoutParams(contentParam);

                TextView confirmButton = buttonsView.findViewById(R.id.text_confirm);
                confirmButton.setText(R.string.cs_user_sync_confirm);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends 0 as the selection, since this page has no choice rows.
                        onButtonPressed(true, 0);
                    }
                });
                break;
            }
            case TYPE_INIT:{
                // The cast needs cloudImage to sit directly in a LinearLayout. The params are
                // changed in place before the first layout, so the new margin applies without a
                // setLayoutParams call.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cloudImage.getLayoutParams();
                // A negative top margin pulls the cloud image up; at density 1.5, dp2px(80) gives
                // 120, so the margin is -120 px.
                params.topMargin = -1 * dp2px(80);
                contentView = inflater.inflate(R.layout.cs_include_sync_content_select, null, false);
                buttonsView = inflater.inflate(R.layout.cs_include_sync_button_init, null, false);

                FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                contentParam.gravity = Gravity.CENTER;
                contentView.setLayoutParams(contentParam);

                final ViewGroup item1 = contentView.findViewById(R.id.item_1);
                final ViewGroup item2 = contentView.findViewById(R.id.item_2);
                final ViewGroup item3 = contentView.findViewById(R.id.item_3);

                ((TextView)item1.findViewById(R.id.text_title)).setText(R.string.cs_sync_title_merge);
                ((TextView)item1.findViewById(R.id.text_sub_title)).setText(R.string.cs_sync_title_merge_hint);
                ((ImageView)item1.findViewById(R.id.image_icon)).setImageResource(R.drawable.cs_ic_sync_merge);

                ((TextView)item2.findViewById(R.id.text_title)).setText(R.string.cs_sync_title_cloud);
                ((TextView)item2.findViewById(R.id.text_sub_title)).setText(R.string.cs_sync_title_cloud_hint);
                ((ImageView)item2.findViewById(R.id.image_icon)).setImageResource(R.drawable.cs_ic_sync_server);

                ((TextView)item3.findViewById(R.id.text_title)).setText(R.string.cs_sync_title_local);
                ((TextView)item3.findViewById(R.id.text_sub_title)).setText(R.string.cs_sync_title_local_hint);
                ((ImageView)item3.findViewById(R.id.image_icon)).setImageResource(R.drawable.cs_ic_sync_local);

                // One shared listener makes the three rows behave like radio buttons: it clears
                // every row, marks the clicked one, and maps its id to 1, 2 or 3.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item1.setSelected(false);
                        item2.setSelected(false);
                        item3.setSelected(false);
                        v.setSelected(true);

                        if (v.getId() == R.id.item_1){
                            selectedType = 1;
                        }else if (v.getId() == R.id.item_2){
                            selectedType = 2;
                        }else if (v.getId() == R.id.item_3){
                            selectedType = 3;
                        }
                    }
                };
                item1.setOnClickListener(listener);
                item2.setOnClickListener(listener);
                item3.setOnClickListener(listener);

                // Runs the listener without a user tap, so the first row starts visibly selected
                // and matches selectedType = 1.
                item1.callOnClick();

                TextView confirmButton = buttonsView.findViewById(R.id.text_confirm);
                confirmButton.setText(R.string.cs_user_sync_confirm);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads selectedType when the button is clicked, so it reports whichever
                        // row is selected at that moment.
                        onButtonPressed(true, selectedType);
                    }
                });
                break;
            }
            case TYPE_LOAD:{
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cloudImage.getLayoutParams();
                // Same in-place margin change as on the select page, but 50 dp; at density 1.5
                // that is -75 px.
                params.topMargin = -1 * dp2px(50);
                contentView = inflater.inflate(R.layout.cs_include_sync_content_load_backup, null, false);
                buttonsView = inflater.inflate(R.layout.cs_include_sync_button_load, null, false);

                FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                contentParam.gravity = Gravity.CENTER;
                contentView.setLayoutParams(contentParam);

                final View item1 = contentView.findViewById(R.id.item_1);
                final View item2 = contentView.findViewById(R.id.item_2);

                ((TextView)item1.findViewById(R.id.text_title)).setText(R.string.cs_sync_title_merge);
                ((TextView)item1.findViewById(R.id.text_sub_title)).setText(R.string.cs_sync_title_merge_hint);
                ((ImageView)item1.findViewById(R.id.image_icon)).setImageResource(R.drawable.cs_ic_sync_merge);

                ((TextView)item2.findViewById(R.id.text_title)).setText(R.string.cs_sync_title_local_backup);
                ((TextView)item2.findViewById(R.id.text_sub_title)).setText(R.string.cs_sync_title_local_hint);
                ((ImageView)item2.findViewById(R.id.image_icon)).setImageResource(R.drawable.cs_ic_sync_local);

                // Same single-choice pattern as the select page, with two rows mapped to 1 and 2.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item1.setSelected(false);
                        item2.setSelected(false);
                        v.setSelected(true);
                        if (v.getId() == R.id.item_1){
                            selectedType = 1;
                        }else if (v.getId() == R.id.item_2){
                            selectedType = 2;
                        }
                    }
                };
                item1.setOnClickListener(listener);
                item2.setOnClickListener(listener);

                item1.callOnClick();

                TextView confirmButton  = buttonsView.findViewById(R.id.text_confirm);
                TextView cancelButton   = buttonsView.findViewById(R.id.text_cancel);

                cancelButton.setText(R.string.cancel);
                confirmButton.setText(R.string.cs_user_load_backup);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel still sends the current selection, with isConfirm false.
                        onButtonPressed(false, selectedType);
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonPressed(true, selectedType);
                    }
                });
                break;
            }
        }

        // Both views are null only when pageType matched no case.
        if (contentView != null){
            contentLayout.addView(contentView);
        }
        if (buttonsView != null){
            buttonsLayout.addView(buttonsView);
        }
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener comes only from the host context; a host that does not implement the
        // interface gets no callbacks.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means a detached fragment does not keep its old host activity
        // alive.
        listener = null;
    }

    public void onButtonPressed(boolean confirm, int selection) {
        if (listener != null) {
            // Adds this fragment's pageType so one host listener can tell which page sent the
            // click.
            listener.onFragmentButtonClicked(confirm, pageType, selection);
        }
    }

    /**
     * Uses the system display density instead of the fragment's own context, and the int cast
     * truncates. For example, 50 dp at density 2.75 gives 137.5, which becomes 137.
     */
    public static int dp2px(float dp){
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int)(dp * scale);
    }
}
