// Stand-in for AFreeChart's NumberAxis, written for this project (the library is not served by any
// registry): keeps its label, range and tick units.
package org.afree.chart.axis;

public class NumberAxis {
    /** A choice of tick units; createIntegerTickUnits() gives whole numbers only. */
    public static final class TickUnits {
        private final boolean integersOnly;

        private TickUnits(boolean integersOnly) {
            this.integersOnly = integersOnly;
        }
    }

    private final String label;
    private double lower = 0;
    private double upper = 1;
    private TickUnits tickUnits;

    public NumberAxis(String label) {
        this.label = label;
    }

    public void setRange(double lower, double upper) {
        if (lower >= upper)
            throw new IllegalArgumentException("lower must be below upper");
        this.lower = lower;
        this.upper = upper;
    }

    public void setStandardTickUnits(TickUnits units) {
        tickUnits = units;
    }

    public static TickUnits createIntegerTickUnits() {
        return new TickUnits(true);
    }
}
