/*
 * Scrolls the detail fragment's scroll view to its top. The card flip's end handler posts it 400
 * ms after revealing the list.
 */
package com.calvotro.daysmatter;

public class ScrollToTopRunnable implements Runnable {
    public final DateDetailFragment owner;

    public ScrollToTopRunnable(DateDetailFragment dateDetailFragment) {
        this.owner = dateDetailFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.binding.scrollView.scrollTo(0, 0);
    }
}
