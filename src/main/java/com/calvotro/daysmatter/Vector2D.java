package com.calvotro.daysmatter;

public class Vector2D {
    /** X component of the vector */
    public float x;
    /** Y component of the vector */
    public float y;
    /**
     * Integer offsets kept separate from x and y; both constructors leave them at 0.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public Vector2D() {
        super();
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
