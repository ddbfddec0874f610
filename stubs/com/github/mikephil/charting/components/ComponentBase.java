/*
 * Stand-in for the chart library, which no registry here serves: it keeps what it is given
 * and draws nothing of its own.
 */
package com.github.mikephil.charting.components;

public class ComponentBase {

    protected int textColor;
    protected float textSize;
    protected float xOffset;
    protected float yOffset;

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }
}
