// Stand-in for AFreeChart's ChartFactory, written for this project (the library is not served by
// any registry): builds the plain bar chart holder Barchart asks for.
package org.afree.chart;

import org.afree.chart.axis.CategoryAxis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.CategoryPlot;
import org.afree.chart.plot.PlotOrientation;
import org.afree.chart.renderer.category.BarRenderer;
import org.afree.data.category.CategoryDataset;

public final class ChartFactory {
    private ChartFactory() {
    }

    /** legend, tooltips and urls are accepted and ignored. */
    public static AFreeChart createBarChart(String title, String categoryAxisLabel, String valueAxisLabel,
            CategoryDataset dataset, PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls) {
        CategoryPlot plot = new CategoryPlot(dataset, new CategoryAxis(categoryAxisLabel),
                new NumberAxis(valueAxisLabel), new BarRenderer(), orientation);
        return new AFreeChart(title, plot);
    }
}
