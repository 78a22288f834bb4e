/*
 * Binds a LinearLayout root and eleven TextViews looked up by fixed ids under it. bind searches
 * for the ids one after another and stops at the first one that is missing. It then throws a
 * NullPointerException that names that view's resource, so a holder is only built when all eleven
 * views are found.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DetailViewHolder2 {
    public final LinearLayout rootLayout;
    public final TextView textView1;
    public final TextView textView10;
    public final TextView textView11;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    public final TextView textView8;
    public final TextView textView9;

    /**
     * Only stores the references and does no null checks; bind is the path that guarantees every
     * one is non-null.
     */
    public DetailViewHolder2(LinearLayout rootView, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11) {
        this.rootLayout = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
    }

    /**
     * findViewById searches the given view and its descendants, so the TextViews may sit at any
     * depth under the root.
     */
    public static DetailViewHolder2 bind(View view) {
        // Holds the id of the view being looked up, reported if it is missing
        int id = 2131362524;
        TextView textView1Id = view.findViewById(id);
        if (textView1Id != null) {
            id = 2131362525;
            TextView textView2Id = view.findViewById(id);
            if (textView2Id != null) {
                id = 2131362526;
                TextView textView3Id = view.findViewById(id);
                if (textView3Id != null) {
                    id = 2131362535;
                    TextView textView4Id = view.findViewById(id);
                    if (textView4Id != null) {
                        id = 2131362544;
                        TextView textView5Id = view.findViewById(id);
                        if (textView5Id != null) {
                            id = 2131362545;
                            TextView textView6Id = view.findViewById(id);
                            if (textView6Id != null) {
                                id = 2131362546;
                                TextView textView7Id = view.findViewById(id);
                                if (textView7Id != null) {
                                    id = 2131362547;
                                    TextView textView8Id = view.findViewById(id);
                                    if (textView8Id != null) {
                                        id = 2131362549;
                                        TextView textView9Id = view.findViewById(id);
                                        if (textView9Id != null) {
                                            id = 2131362556;
                                            TextView textView10Id = view.findViewById(id);
                                            if (textView10Id != null) {
                                                id = 2131362573;
                                                TextView textView11Id = view.findViewById(id);
                                                if (textView11Id != null) {
                                                    // The root is cast to LinearLayout, so a root of any
                                                    // other type throws ClassCastException even when all
                                                    // eleven views were found.
                                                    return new DetailViewHolder2((LinearLayout) view, textView1Id, textView2Id, textView3Id, textView4Id, textView5Id, textView6Id, textView7Id, textView8Id, textView9Id, textView10Id, textView11Id);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the id has no resource name, in
        // which case that exception is thrown instead of this one.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
