package com.bradeZa;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.afree.chart.AFreeChart;
import org.afree.graphics.geom.RectShape;

/**
 * A view that holds a chart and draws it over its whole area.
 */
public class DemoView extends View {
	private AFreeChart chart;

	public DemoView(Context context) {
		super(context);
	}

	public void setChart(AFreeChart chart) {
		this.chart = chart;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn before setChart; its invalidate brings the chart in on the next pass,
		// sized to the view at that time.
		if (chart != null)
			chart.draw(canvas, new RectShape(0, 0, getWidth(), getHeight()));
	}
}
