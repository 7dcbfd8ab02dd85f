/*
 * Chart view that builds a two-series bar chart from the "WorkoutsTimeAndDateStringTracker"
 * preference and hands it to DemoView.setChart. Each "#"-separated record has the form
 * "date,milliseconds"; its time in minutes becomes an Active bar under the record's date. Each
 * record also adds a Rest bar of random height under a label made from a running day number.
 * Reading the preference needs MainHomePage.instance() to have an activity.
 */
package com.bradeZa;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.util.Random;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.axis.CategoryAxis;
import org.afree.chart.axis.CategoryLabelPositions;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.CategoryPlot;
import org.afree.chart.plot.PlotOrientation;
import org.afree.chart.renderer.category.BarRenderer;
import org.afree.data.category.CategoryDataset;
import org.afree.data.category.DefaultCategoryDataset;
import org.afree.graphics.GradientColor;
import org.afree.graphics.SolidColor;

public class Barchart extends DemoView
{
	public Barchart(Context context)
	{
		super(context);
		CategoryDataset dataset = createDataset();
		AFreeChart chart = createChart(dataset);
		this.setChart(chart);
	}

	private static CategoryDataset createDataset()
	{
		final String series1 = "Active";
		final String series2 = "Rest";
		final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// Seed 1 gives the same random sequence on every build, so the Rest bars repeat across
		// runs.
		final Random r = new Random(1);
		String dateStr="";
		int currentDay=Utility.getCurrentDay();
		String WorkoutsRestingTimeString=PreferenceManager.getDefaultSharedPreferences(MainHomePage.instance().getActivity()).getString("WorkoutsTimeAndDateStringTracker","");
		if(!WorkoutsRestingTimeString.equals(""))
		{
			String WorkoutsRestingTime[]=WorkoutsRestingTimeString.split("#");
			for(int i=0;i<WorkoutsRestingTime.length;i++)
			{
				String dateAndTimeStr[]=WorkoutsRestingTime[i].split(",");
				// Labels count up from the current day, one per record, e.g. day 5 with three
				// records gives category-5Feb, category-6Feb, category-7Feb.
				dateStr="category-"+(currentDay)+"Feb";
				dataset.addValue(r.nextDouble()*10, series2, dateStr);
				dataset.addValue(Utility.convertTimeMillisecondsToMinutes(dateAndTimeStr[1]), series1, dateAndTimeStr[0]);
				currentDay++;
			}
		}
		return dataset;
	}

	private static AFreeChart createChart(CategoryDataset dataset)
	{
		AFreeChart chart = ChartFactory.createBarChart("Workout chart",
				"Time spent working out", "Time(in minutes)", dataset,
				PlotOrientation.VERTICAL, true, true, false);
		chart.setBackgroundPaintType(new SolidColor(Color.WHITE));
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// The axis stays at 0 to 120 minutes whatever the data.
		rangeAxis.setRange(0, 120);
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(false);
		GradientColor gp0 = new GradientColor(Color.BLUE, Color.rgb(0, 0, 64));
		GradientColor gp1 = new GradientColor(Color.GREEN, Color.rgb(0, 64, 0));
		// Series index follows first insertion: Rest is added first, so it gets the blue gradient
		// and Active the green.
		renderer.setSeriesPaintType(0, gp0);
		renderer.setSeriesPaintType(1, gp1);
		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions
				.createUpRotationLabelPositions(Math.PI / 6.0));
		return chart;
	}

}
