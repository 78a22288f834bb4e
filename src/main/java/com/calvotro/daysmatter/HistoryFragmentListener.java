package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.HistoryFragment;

/**
 * Holds the history fragment for NewsLoader click callbacks; no methods are declared here.
 */
public class HistoryFragmentListener implements NewsLoader.NewsClickListener {
    public final HistoryFragment fragment;

    public HistoryFragmentListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
