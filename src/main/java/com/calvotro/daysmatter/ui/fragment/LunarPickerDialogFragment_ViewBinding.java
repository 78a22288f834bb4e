/*
 * Binds the three pickers of LunarPickerDialogFragment from the inflated view and wires the
 * confirm view so that a click removes the dialog. Each lookup is required and cast, so a missing
 * id or a wrong view class fails at bind time.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.calvotro.daysmatter.R;

public class LunarPickerDialogFragment_ViewBinding implements Unbinder {
  public LunarPickerDialogFragment_ViewBinding(final LunarPickerDialogFragment target, View
      source) {
    target.numberPickerYear = Utils.castView(Utils.findRequiredView(source, R.id.np_year, "field 'numberPickerYear'"), R.id.np_year, "field 'numberPickerYear'", NumberPicker.class);
    target.numberPickerMonth = Utils.castView(Utils.findRequiredView(source, R.id.np_month, "field 'numberPickerMonth'"), R.id.np_month, "field 'numberPickerMonth'", NumberPicker.class);
    target.numberPickerDay = Utils.castView(Utils.findRequiredView(source, R.id.np_day, "field 'numberPickerDay'"), R.id.np_day, "field 'numberPickerDay'", NumberPicker.class);
    View confirmView;
    // The confirm button is looked up and cast only as a check; the click listener is set on the
    // view itself.
    confirmView = Utils.findRequiredView(source, R.id.confirm, "field 'confitmButton' and method 'onConfirmButtonClick'");
    Button confirmButton = Utils.castView(confirmView, R.id.confirm, "field 'confitmButton'", Button.class);
    // DebouncingOnClickListener drops clicks that arrive right after one being handled, so the
    // removal is not queued twice.
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Removes the dialog fragment from its fragment manager
        LunarPickerDialogFragment fragment = target;
        // Removal goes through the manager that holds this fragment; commit schedules the
        // transaction rather than running it at once.
        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
      }
    });
  }

  @Override
  public void unbind() {
    // Nothing is released on unbind
  }
}
