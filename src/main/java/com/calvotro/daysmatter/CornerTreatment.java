package com.calvotro.daysmatter;

/**
 * Base corner type; RoundedCornerTreatment overrides getCornerPath to trace into a ShapePath.
 */
public class CornerTreatment { public void getCornerPath(ShapePath shapePath, float angle, float interpolation, float radius) { throw null; } }
