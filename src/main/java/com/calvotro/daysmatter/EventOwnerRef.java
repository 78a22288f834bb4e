package com.calvotro.daysmatter;

/**
 * Carries only the share fragment, so it can be used as an ElementRenderer key.
 */
public final class EventOwnerRef implements ElementRenderer.ElementKey {
    public final ShareTemplateFragment owner;

    public EventOwnerRef(ShareTemplateFragment owner) {
        this.owner = owner;
    }
}
