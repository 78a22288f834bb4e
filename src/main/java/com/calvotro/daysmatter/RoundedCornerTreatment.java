/*
 * Draws a corner as one addArc call followed by a lineTo, with both scaled by radius times
 * interpolation.
 */
package com.calvotro.daysmatter;

public class RoundedCornerTreatment extends CornerTreatment {

    @Override
    public void getCornerPath(ShapePath shapePath, float angle, float interpolation, float radius) {
        shapePath.addArc(0.0F, radius * interpolation, 180.0F, 180.0F - angle);
        double sinAngle = Math.sin(Math.toRadians((double) angle));
        double radiusValue = (double) radius;
        double interpolationValue = (double) interpolation;
        // With angle 90, radius 10 and interpolation 1 the end point is (10, 0), and an
        // interpolation of 0 puts it at (0, 0).
        float x = (float) (sinAngle * radiusValue * interpolationValue);
        float y = (float) (Math.sin(Math.toRadians((double) (90.0F - angle))) * radiusValue * interpolationValue);
        shapePath.lineTo(x, y);

    }
}
