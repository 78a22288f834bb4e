package com.calvotro.daysmatter.models;

/**
 * Posted when a tab style ("blue", "white", "white_bottom") is chosen (Welcome2Fragment, the theme
 * colour setting); carries the chosen style.
 */
public class EventBusMessageChangeTabColor {
    public final String tabColor;

    public EventBusMessageChangeTabColor(String tabColor) {
        this.tabColor = tabColor;
    }
}
