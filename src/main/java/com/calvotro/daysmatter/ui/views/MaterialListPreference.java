/*
 * Shows a list preference's choices in an AndroidX AlertDialog as a single-choice list in place of
 * the platform dialog. The current entry is pre-checked, and a picked value is stored only after
 * the preference's change listener accepts it.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MaterialListPreference extends ListPreference {

    public Context context;

    public MaterialListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MaterialListPreference(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void showDialog(Bundle state) {
        // Labels are turned into strings so indexOf can find the current entry. If nothing matches
        // or no entry is set, the index is -1 and no row is checked.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < getEntries().length; i++){
            list.add(getEntries()[i].toString());
        }
        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setIcon(getDialogIcon())
                .setNegativeButton(getNegativeButtonText(), null)
                .setSingleChoiceItems(getEntries(), list.indexOf(getEntry()), new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Maps the tapped row to its stored value. A choice the listener rejects
                        // leaves the old value in place.
                        if (which >= 0 && getEntryValues() != null) {
                            String value = getEntryValues()[which].toString();
                            if (notifyListener(MaterialListPreference.this,value)) {
                                setValue(value);
                            }
                        }
                    }
                }).show();
    }



    /**
     * Returns callChangeListener's verdict, which is true when no listener is set or when the
     * listener accepts.
     */
    public static boolean notifyListener(MaterialListPreference materialListPreference, Object value) {
        return materialListPreference.callChangeListener(value);
    }

}
