/*
 * Wires EditBackgroundFragment's views and buttons once its view exists: each required view is
 * looked up in source, cast and stored in a fragment field, then click listeners are attached. The
 * white and black buttons toggle each other's selected state, recolour the three preview texts and
 * record the choice in textColorMode. The confirm button copies textColorMode into a new
 * EventStyleSheetModel, saves the image through the host activity's realm, refreshes widgets and
 * finishes; cancel only finishes.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.ui.activity.EditBackgroundActivity;
import butterknife.internal.DebouncingOnClickListener;
import com.calvotro.daysmatter.EntryDataManager;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.EventStyleSheetModel;

public class EditBackgroundFragment_ViewBinding implements Unbinder {
    public EditBackgroundFragment_ViewBinding(final EditBackgroundFragment target, View source) {
        // findRequiredView fails with an error naming the quoted field if the id is absent, so
        // every id here must exist in the inflated layout.
        target.mBackgroundImage = Utils.castView(Utils.findRequiredView(source, R.id.iv_background, "field 'mBackgroundImage'"), R.id.iv_background, "field 'mBackgroundImage'", ImageView.class);
        target.mCardView = Utils.castView(Utils.findRequiredView(source, R.id.card, "field 'mCardView'"), R.id.card, "field 'mCardView'", CardView.class);
        target.mTiTleTextView = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTiTleTextView'"), R.id.title, "field 'mTiTleTextView'", TextView.class);
        target.mDateTextView = Utils.castView(Utils.findRequiredView(source, R.id.date, "field 'mDateTextView'"), R.id.date, "field 'mDateTextView'", TextView.class);
        target.mDueDateTextView = Utils.castView(Utils.findRequiredView(source, R.id.dueDate, "field 'mDueDateTextView'"), R.id.dueDate, "field 'mDueDateTextView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.button_white, "field 'mWhiteButton' and method 'onTextWhiteClick'");
        target.mWhiteButton = Utils.castView(view, R.id.button_white, "field 'mWhiteButton'", TextView.class);
        // This listener touches mBlackButton, which is bound a few statements later; that works
        // because clicks can only arrive after this constructor returns.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // 白色文字，带阴影
                target.mWhiteButton.setSelected(true);
                target.mBlackButton.setSelected(false);
                target.mTiTleTextView.setTextColor(Color.WHITE);
                target.mTiTleTextView.setShadowLayer(12.0F, 4.0F, 4.0F, Color.GRAY);
                target.mDateTextView.setTextColor(Color.WHITE);
                target.mDateTextView.setShadowLayer(12.0F, 4.0F, 4.0F, Color.GRAY);
                target.mDueDateTextView.setTextColor(Color.WHITE);
                // textColorMode is read only by the confirm listener, which passes it unchanged to
                // setTextColor on the style sheet: 0 for white, 1 for black.
                target.textColorMode = 0;
            }
        });
        view = Utils.findRequiredView(source, R.id.button_black, "field 'mBlackButton' and method 'onTextBlackClick'");
        target.mBlackButton = Utils.castView(view, R.id.button_black, "field 'mBlackButton'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // 黑色文字，无阴影
                target.mWhiteButton.setSelected(false);
                target.mBlackButton.setSelected(true);
                target.mTiTleTextView.setTextColor(Color.BLACK);
                // A zero radius removes the shadow layer that white mode added, so switching modes
                // leaves no leftover shadow.
                target.mTiTleTextView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                target.mDateTextView.setTextColor(Color.BLACK);
                target.mDateTextView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
                target.mDueDateTextView.setTextColor(Color.BLACK);
                target.textColorMode = 1;
            }
        });
        target.mSeekBar = Utils.castView(Utils.findRequiredView(source, R.id.custom_view_madius, "field 'mSeekBar'"), R.id.custom_view_madius, "field 'mSeekBar'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.button_confirm, "method 'onButtonConfirmClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                EventStyleSheetModel styleSheet = new EventStyleSheetModel();
                styleSheet.setTextColor(target.textColorMode);
                Context context = target.getContext();
                // The host must be an EditBackgroundActivity or this cast throws; the save goes
                // through that activity's realm.
                RealmInstance realm = ((EditBackgroundActivity) target.getActivity()).realm;
                String eventId = target.eventId;
                // The stored bitmap is the image view's drawing cache, with only a missing view
                // mapped to null; the 0 after it is the same argument that EditCategoryFragment
                // passes as 1 for covers and 2 for backgrounds.
                ImageView imageView = target.mPhotoViewAttacher.getImageView();
                EntryDataManager.saveBackgroundImage(context, realm, eventId,
                        imageView == null ? null : imageView.getDrawingCache(), 0, styleSheet);
                DateCardUtils.refreshAllWidgets(context);
                if (target.getActivity() != null) {
                    // Result code 4 with an empty Intent goes to the caller before finishing; both
                    // are skipped if the fragment is already detached.
                    target.getActivity().setResult(4, new Intent());
                    target.getActivity().finish();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onButtonCancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.getActivity().finish();
            }
        });
    }

    /** The fragment keeps no Unbinder; its views go with it. */
    @Override
    public void unbind() {
    }
}
