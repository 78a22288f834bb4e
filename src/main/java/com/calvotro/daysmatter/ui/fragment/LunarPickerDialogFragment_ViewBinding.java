package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import butterknife.Unbinder;

import com.calvotro.daysmatter.ui.fragment.BaseFragment;
import com.calvotro.daysmatter.ButterKnifeUtils;
import com.calvotro.daysmatter.DebouncingClickListener;
import com.calvotro.daysmatter.FragmentManager;
import com.calvotro.daysmatter.FragmentTransaction;
import com.calvotro.daysmatter.R;

/**
 * Binds the three pickers and the confirm button. A missing id fails here, because every lookup is
 * required.
 */
public class LunarPickerDialogFragment_ViewBinding implements Unbinder {
  public LunarPickerDialogFragment_ViewBinding(final LunarPickerDialogFragment target, View
      source) {
    target.numberPickerYear = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.np_year, "field 'numberPickerYear'"), R.id.np_year, "field 'numberPickerYear'", NumberPicker.class);
    target.numberPickerMonth = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.np_month, "field 'numberPickerMonth'"), R.id.np_month, "field 'numberPickerMonth'", NumberPicker.class);
    target.numberPickerDay = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.np_day, "field 'numberPickerDay'"), R.id.np_day, "field 'numberPickerDay'", NumberPicker.class);
    View confirmView;
    confirmView = ButterKnifeUtils.findRequiredView(source, R.id.confirm, "field 'confitmButton' and method 'onConfirmButtonClick'");
    // Cast only to check the type. The click listener goes on confirmView.
    Button confirmButton = ButterKnifeUtils.castView(confirmView, R.id.confirm, "field 'confitmButton'", Button.class);
    // Confirm only removes the dialog through a new transaction on the target's fragment manager.
    // No picker value is read here.
    confirmView.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        // Removes the dialog fragment from its fragment manager
        BaseFragment fragment = target;
        FragmentManager fragmentManager = fragment.mFragmentManager;
        FragmentTransaction transaction = new FragmentTransaction(fragmentManager);
        transaction.remove(fragment);
        transaction.commit();
      }
    });
  }
}
