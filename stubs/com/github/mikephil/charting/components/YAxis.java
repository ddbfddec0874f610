/*
 * Stand-in for the chart library, which no registry here serves: it keeps what it is given
 * and draws nothing of its own.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
