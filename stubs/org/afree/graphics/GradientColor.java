// Stand-in for AFreeChart's GradientColor, written for this project (the library is not served by
// any registry): the two ARGB colours of a gradient.
package org.afree.graphics;

public class GradientColor {
    private final int color1;
    private final int color2;

    public GradientColor(int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
    }
}
