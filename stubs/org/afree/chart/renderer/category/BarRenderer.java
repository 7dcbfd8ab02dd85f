// Stand-in for AFreeChart's BarRenderer, written for this project (the library is not served by any
// registry): keeps the bar outline flag and the colour of each series.
package org.afree.chart.renderer.category;

import java.util.HashMap;
import java.util.Map;

import org.afree.graphics.GradientColor;

public class BarRenderer {
    private boolean drawBarOutline = true;
    private final Map<Integer, GradientColor> seriesPaint = new HashMap<Integer, GradientColor>();

    public void setDrawBarOutline(boolean draw) {
        drawBarOutline = draw;
    }

    public void setSeriesPaintType(int series, GradientColor paint) {
        seriesPaint.put(series, paint);
    }
}
