// Stand-in for AFreeChart's RectShape, written for this project (the library is not served by any
// registry): the rectangle DemoView asks a chart to draw in.
package org.afree.graphics.geom;

public class RectShape {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public RectShape(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
