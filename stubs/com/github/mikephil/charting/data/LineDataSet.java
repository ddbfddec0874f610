/*
 * Stand-in for the chart library, which no registry here serves: it keeps what it is given
 * and draws nothing of its own.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color;
    private int circleColor;
    private float circleRadius;
    private boolean drawCircleHole;
    private int circleHoleColor;
    private float[] dashedHighlightLine;
    private float highlightLineWidth;
    private boolean highlightEnabled;
    private int highLightColor;

    /**
     * Unlike the library, computes no min or max from the entries.
     */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /**
     * Stored as given; the library converts dp to pixels and ignores radii below 1.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setCircleHoleColor(int color) {
        circleHoleColor = color;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        dashedHighlightLine = new float[]{lineLength, spaceLength, phase};
    }

    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }
}
