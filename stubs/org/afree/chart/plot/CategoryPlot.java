// Stand-in for AFreeChart's CategoryPlot, written for this project (the library is not served by
// any registry): keeps the dataset, axes, renderer and orientation of a bar chart.
package org.afree.chart.plot;

import org.afree.chart.axis.CategoryAxis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.renderer.category.BarRenderer;
import org.afree.data.category.CategoryDataset;

public class CategoryPlot {
    private final CategoryDataset dataset;
    private final CategoryAxis domainAxis;
    private final NumberAxis rangeAxis;
    private final BarRenderer renderer;
    private final PlotOrientation orientation;

    public CategoryPlot(CategoryDataset dataset, CategoryAxis domainAxis, NumberAxis rangeAxis,
            BarRenderer renderer, PlotOrientation orientation) {
        this.dataset = dataset;
        this.domainAxis = domainAxis;
        this.rangeAxis = rangeAxis;
        this.renderer = renderer;
        this.orientation = orientation;
    }

    public CategoryAxis getDomainAxis() {
        return domainAxis;
    }

    public NumberAxis getRangeAxis() {
        return rangeAxis;
    }

    public BarRenderer getRenderer() {
        return renderer;
    }
}
