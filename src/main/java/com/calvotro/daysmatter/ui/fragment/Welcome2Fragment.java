/*
 * Lets the user pick one of three tab colour styles by tapping one of three images, then saves the
 * choice and closes the host activity. setupImages gives each image a drawable that shows its base
 * picture plus a shared overlay when pressed or selected, then preselects the stored choice.
 * tabColor holds the current choice as "blue", "white" or "white_bottom". selectTabColor keeps
 * tabColor and the selected image in step, and onConfirmClick writes the choice to AppPrefs,
 * returns RESULT_OK and posts it on EventBus.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.EventBusMessageChangeTabColor;
import com.calvotro.daysmatter.AppPrefs;

import org.greenrobot.eventbus.EventBus;

public class Welcome2Fragment extends BaseFragment {
    public LayerDrawable blueDrawable;
    public LayerDrawable whiteDrawable;
    public LayerDrawable whiteBottomDrawable;
    public String tabColor;

    @BindView(R.id.image1)
    public ImageView image1;
    @BindView(R.id.image2)
    public ImageView image2;
    @BindView(R.id.image3)
    public ImageView image3;

    @BindView(R.id.button_confirm)
    public Button buttonConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558527, container, false);
        // Views must be bound before setupImages, which dereferences all three images.
        ButterKnife.bind(this, rootView);

        setupImages();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Exactly one image ends up selected, so only that one shows its overlay. A value matching
     * none of the three cases changes neither tabColor nor the images; a null value throws
     * NullPointerException, as any switch on a String does.
     */
    public final void selectTabColor(String which) {
        switch (which) {
            case "blue":
                tabColor = "blue";
                image1.setSelected(true);
                image2.setSelected(false);
                image3.setSelected(false);
                break;
            case "white":
                tabColor = "white";
                image1.setSelected(false);
                image2.setSelected(true);
                image3.setSelected(false);
                break;
            case "white_bottom":
                tabColor = "white_bottom";
                image1.setSelected(false);
                image2.setSelected(false);
                image3.setSelected(true);
                break;
        }

    }

    @OnClick(R.id.button_confirm)
    public void onConfirmClick() {
        // Saved before finishing, so the stored value is already in place when the caller receives
        // RESULT_OK.
        AppPrefs.setTabColor(getContext(), tabColor);

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();

        // finish only schedules the activity's end, so this post still runs; subscribers receive
        // the same value that was saved.
        EventBus.getDefault().post(new EventBusMessageChangeTabColor(tabColor));

    }

    @OnClick(R.id.image1)
    public void onImage1Click() {
        selectTabColor("blue");
    }

    @OnClick(R.id.image2)
    public void onImage2Click() {
        selectTabColor("white");
    }

    @OnClick(R.id.image3)
    public void onImage3Click() {
        selectTabColor("white_bottom");
    }

    public final void setupImages() {
        Resources resources = getResources();

        // One overlay instance is placed as the top layer of all three layered drawables.
        Drawable dummy = resources.getDrawable(2131231305);
        Drawable[] layers1 = new Drawable[2];
        layers1[0] = resources.getDrawable(2131231339);
        layers1[1] = dummy;

        blueDrawable = new LayerDrawable(layers1);
        blueDrawable.setLayerInset(0, 0, 0, 0, 0);
        // Negative insets, in pixels, let the overlay extend 5 beyond the left and right edges and
        // 13 below the bottom of the base picture, while the top edges stay aligned.
        blueDrawable.setLayerInset(1, -5, 0, -5, -13);

        StateListDrawable selectedImage1 = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the empty state set must
        // come last as the fallback; pressed and selected both show the layered version.
        selectedImage1.addState(new int[] {android.R.attr.state_pressed}, blueDrawable);
        selectedImage1.addState(new int[] {android.R.attr.state_selected}, blueDrawable);
        selectedImage1.addState(new int[] {}, getResources().getDrawable(2131231339));

        image1.setImageDrawable(selectedImage1);


        Drawable[] layers2 = new Drawable[2];
        layers2[0] = resources.getDrawable(2131231340);
        layers2[1] = dummy;

        whiteDrawable = new LayerDrawable(layers2);
        whiteDrawable.setLayerInset(0, 0, 0, 0, 0);
        whiteDrawable.setLayerInset(1, -5, 0, -5, -13);

        StateListDrawable selectedImage2 = new StateListDrawable();
        selectedImage2.addState(new int[] {android.R.attr.state_pressed}, whiteDrawable);
        selectedImage2.addState(new int[] {android.R.attr.state_selected}, whiteDrawable);
        selectedImage2.addState(new int[] {}, getResources().getDrawable(2131231340));

        image2.setImageDrawable(selectedImage2);

        Drawable[] layers3 = new Drawable[2];
        layers3[0] = resources.getDrawable(2131231341);
        layers3[1] = dummy;

        whiteBottomDrawable = new LayerDrawable(layers3);
        whiteBottomDrawable.setLayerInset(0, 0, 0, 0, 0);
        whiteBottomDrawable.setLayerInset(1, -5, 0, -5, -13);

        StateListDrawable selectedImage3 = new StateListDrawable();
        selectedImage3.addState(new int[] {android.R.attr.state_pressed}, whiteBottomDrawable);
        selectedImage3.addState(new int[] {android.R.attr.state_selected}, whiteBottomDrawable);
        selectedImage3.addState(new int[] {}, getResources().getDrawable(2131231341));

        image3.setImageDrawable(selectedImage3);

        // Acts as the fallback selection: if the stored colour matches none of the three cases,
        // selectTabColor leaves this image selected, although tabColor keeps the unmatched value.
        image3.setSelected(true);
        tabColor = AppPrefs.getTabColor(getContext());
        selectTabColor(tabColor);
    }
}
