// Stand-in for AFreeChart's PlotOrientation, written for this project (the library is not served
// by any registry): only the orientation Barchart uses.
package org.afree.chart.plot;

public enum PlotOrientation {
    /**
     * HORIZONTAL, which AFreeChart has, is missing here.
     */
    VERTICAL
}
