/*
 * Background countdown for rest time: reads the "restingTime" setting, shows each remaining second
 * in the given TextView once per second, then hides the view, shows a toast and records the full
 * rest length via Utility.saveRestTimeSpent. The TextView passed to execute is kept in a field
 * that the main-thread callbacks use.
 */
package com.bradeZa;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class AsyncClass extends AsyncTask<TextView, String, String>
{
	TextView currentTextView;
	@Override
	protected String doInBackground(TextView... params) 
	{
		if(params.length>0)
		{
			currentTextView=params[0];
			// With readAgain false, defaults from settings.xml are applied only if they were never
			// applied, so restingTime has a value on first run.
			PreferenceManager.setDefaultValues(currentTextView.getContext(), R.xml.settings, false);
			SharedPreferences myPreferences=PreferenceManager.getDefaultSharedPreferences(currentTextView.getContext());
		    String restingTimeStr=myPreferences.getString("restingTime", "");
		    String restTime[]=restingTimeStr.split(" ");
			// Only the first space-separated token is parsed, e.g. a setting starting "45 " gives
			// 45 ticks.
			int timeInInterval=Integer.parseInt(restTime[0]);
			for(int i=timeInInterval;i>0;i--)
			{
				if(isCancelled())
				{
					// Setting i to 0 stops the loop after this pass; publishProgress no longer sends
					// once cancelled. The toast follows in onCancelled, on the main thread.
					i=0;
				}
				publishProgress(i+"");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return "true";
		}
		else return "false";
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// currentTextView is set once doInBackground has run; a task cancelled before it started
		// has no view to toast on.
		if(currentTextView!=null)
			Toast.makeText(currentTextView.getContext(), "cancelled", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onPostExecute(String result) 
	{
		Toast.makeText(currentTextView.getContext(), "Resting time over!", Toast.LENGTH_SHORT).show();
		currentTextView.setVisibility(View.GONE);
		SharedPreferences myPreferences=PreferenceManager.getDefaultSharedPreferences(currentTextView.getContext());
		SharedPreferences.Editor editor=myPreferences.edit();
		String restingTimeStr=myPreferences.getString("restingTime", "");
	    String restTime[]=restingTimeStr.split(" ");
		int StoredRestingTimeInSeconds=Integer.parseInt(restTime[0]);
		// Recorded in milliseconds, e.g. 45 seconds is passed as "45000".
		Utility.saveRestTimeSpent(myPreferences, editor,"restTimeAndDateStringTracker", ((StoredRestingTimeInSeconds*1000)+""));
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(String... values) 
	{
		// Runs on the main thread, so the view can be updated here.
		currentTextView.setText(values[0]);
	}
}
