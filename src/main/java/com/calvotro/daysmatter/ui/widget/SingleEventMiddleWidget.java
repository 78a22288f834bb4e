package com.calvotro.daysmatter.ui.widget;

/**
 * Single-event widget provider of one cell size; the drawing, which picks its layout from the
 * widget's size, is all in the root-package SingleEventWidget.
 */
public class SingleEventMiddleWidget extends com.calvotro.daysmatter.SingleEventWidget {
}
