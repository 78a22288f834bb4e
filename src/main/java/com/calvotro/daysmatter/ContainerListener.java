package com.calvotro.daysmatter;

import android.view.ViewGroup;

/**
 * The render callback TemplateRenderRunnable reports to: the renderer, the listener that gets the
 * finished bitmap, and the container the template view is laid out in while it is drawn.
 */
public final class ContainerListener implements ElementRenderer.ElementFlag {
    public final ElementRenderer host;
    public final ElementRenderer.ElementKey listener;
    public final ViewGroup container;

    public ContainerListener(ElementRenderer host, ElementRenderer.ElementKey listener, ViewGroup container) {
        this.host = host;
        this.listener = listener;
        this.container = container;
    }
}
