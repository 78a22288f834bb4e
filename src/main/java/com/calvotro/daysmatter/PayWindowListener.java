/*
 * Callbacks for the stages of the pay window: attach, show, hide and back, where back receives an
 * Activity.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.content.Context;

public interface PayWindowListener {
    void onAttach(Context context);

    void onShow(Context context);

    void onHide(Context context);

    void onBack(Activity context);
}
