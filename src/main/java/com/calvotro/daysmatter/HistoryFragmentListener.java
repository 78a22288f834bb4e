package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.HistoryFragment;

/**
 * Holds the history fragment for NewsPagerAdapter click callbacks; no methods are declared here.
 */
public class HistoryFragmentListener implements NewsPagerAdapter.NewsClickListener {
    public final HistoryFragment fragment;

    public HistoryFragmentListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
