// Stand-in for AFreeChart's CategoryLabelPositions, written for this project (the library is not
// served by any registry): keeps the rotation angle Barchart asks for.
package org.afree.chart.axis;

public class CategoryLabelPositions {
    private final double angle;

    private CategoryLabelPositions(double angle) {
        this.angle = angle;
    }

    /** Labels rotated upwards by the angle (radians). */
    public static CategoryLabelPositions createUpRotationLabelPositions(double angle) {
        return new CategoryLabelPositions(angle);
    }
}
