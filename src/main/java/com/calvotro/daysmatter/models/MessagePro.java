/*
 * Wraps a single public boolean; setPro returns this so calls can be chained.
 */
package com.calvotro.daysmatter.models;

public class MessagePro {
    public boolean isPro;

    public MessagePro(boolean isPro) {
        this.isPro = isPro;
    }

    public boolean isPro() {
        return isPro;
    }

    public MessagePro setPro(boolean pro) {
        isPro = pro;
        return this;
    }
}
