// Stand-in for AFreeChart's SolidColor, written for this project (the library is not served by any
// registry): one ARGB colour.
package org.afree.graphics;

public class SolidColor {
    private final int color;

    public SolidColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
