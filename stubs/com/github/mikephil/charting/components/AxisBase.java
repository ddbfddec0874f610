/*
 * Stand-in for the chart library, which no registry here serves: it keeps what it is given
 * and draws nothing of its own.
 */
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {

    protected boolean drawAxisLine;
    protected boolean drawGridLines;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
