/*
 * Keeps references to the views of one list item so callers reach them through final fields
 * instead of looking them up again; each is set once by the constructor.
 */
package com.calvotro.daysmatter;

import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

public final class ListItemViewHolder {
    public final LinearLayout layout;
    public final ListView listView;
    public final ViewStub stub;
    public final CheckedTextView toggle;

    public ListItemViewHolder(LinearLayout layout, RelativeLayout headerLayout, ListView listView, ViewStub stub, CheckedTextView toggle, ToolbarBinder toolbarBinder) {
        this.layout = layout;
        this.listView = listView;
        this.stub = stub;
        this.toggle = toggle;
    }
}
