/*
 * Runnable that reloads the banner config on the shared currentAdPresentationController and then
 * rebuilds the given manager's presentation items, in that order.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;

import java.util.Objects;

public final class PresentationRefreshTask implements Runnable {
    public final CSPresentationManager manager;

    public PresentationRefreshTask(CSPresentationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        CSPresentationManager presentationManager = manager;
        // A null manager fails here, before the config is loaded.
        Objects.requireNonNull(presentationManager);
        BannerPopupPresenter controller = CSPresentationManager.currentAdPresentationController;
        controller.loadBannerConfig();
        presentationManager.rebuildPresentationItems();
    }
}
