// Stand-in for AFreeChart's AFreeChart, written for this project (the library is not served by any
// registry): a plain chart holder. It keeps its title, plot and background; draw() only paints the
// background and the title, no bars.
package org.afree.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.afree.chart.plot.CategoryPlot;
import org.afree.graphics.SolidColor;
import org.afree.graphics.geom.RectShape;

public class AFreeChart {
    private final String title;
    private final CategoryPlot plot;
    private SolidColor background = new SolidColor(Color.WHITE);

    AFreeChart(String title, CategoryPlot plot) {
        this.title = title;
        this.plot = plot;
    }

    public void setBackgroundPaintType(SolidColor paint) {
        background = paint;
    }

    public CategoryPlot getPlot() {
        return plot;
    }

    /** Paints the background over the area and the title at its top. */
    public void draw(Canvas canvas, RectShape area) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(background.getColor());
        canvas.drawRect((float) area.getX(), (float) area.getY(),
                (float) (area.getX() + area.getWidth()), (float) (area.getY() + area.getHeight()), paint);
        if (title != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(32f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, (float) (area.getX() + area.getWidth() / 2), (float) (area.getY() + 40), paint);
        }
    }
}
