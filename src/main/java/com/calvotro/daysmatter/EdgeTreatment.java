/*
 * Default edge, drawn as one straight lineTo from the current point to (length, 0).
 */
package com.calvotro.daysmatter;

public class EdgeTreatment { public void getEdgePath(float length, float interpolation, float clockwise, ShapePath shapePath) { shapePath.lineTo(length, 0f); } }
