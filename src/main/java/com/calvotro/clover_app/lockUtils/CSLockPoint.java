/*
 * Holds a point's float coordinates plus integer state and index fields, created empty or from
 * given x and y.
 */
package com.calvotro.clover_app.lockUtils;

public class CSLockPoint {

    public float x;
    public float y;
    public int state = 0;
    public int index = 0;

    public static int POINT_TYPE_NONE;
    public static int POINT_TYPE_START = 1;
    public static int POINT_TYPE_END = 2;

    public CSLockPoint() {

    }

    public CSLockPoint(float x, float y) {
        this.x = x;
        this.y = y;

    }
}
