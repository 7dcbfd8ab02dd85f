// Stand-in for AFreeChart's CategoryAxis, written for this project (the library is not served by
// any registry): keeps its label and label positions.
package org.afree.chart.axis;

public class CategoryAxis {
    private final String label;
    private CategoryLabelPositions labelPositions;

    public CategoryAxis(String label) {
        this.label = label;
    }

    public void setCategoryLabelPositions(CategoryLabelPositions positions) {
        labelPositions = positions;
    }
}
