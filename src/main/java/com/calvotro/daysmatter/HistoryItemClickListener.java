/*
 * Opens HistoryDetailActivity with a fade animation when a history row is tapped, sending the
 * row's adapter id as VALUE_POSITION.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.ui.activity.HistoryDetailActivity;
import com.calvotro.daysmatter.ui.fragment.HistoryFragment;

public class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final HistoryFragment fragment;

    public HistoryItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Context context = fragment.getHostContext();
        Intrinsics.checkNotNullParameter(context, "context");
        final Intent intent = new Intent(context, HistoryDetailActivity.class);
        // The adapter id, not the position argument, is sent, narrowed from long to int.
        intent.putExtra("VALUE_POSITION", (int) id);
        context.startActivity(intent, ActivityOptions.makeCustomAnimation(
                context, R.anim.cs_activity_fade_enter_anim, R.anim.cs_activity_fade_exit_anim).toBundle());
    }
}
