// Small stand-in for MPAndroidChart, which no registry serves here: only the members the app calls.
package com.github.mikephil.charting.data;

/**
 * One point of a chart line.
 */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
