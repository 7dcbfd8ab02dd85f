/*
 * Holds a time-spent count and its date text as one pair.
 */
package com.bradeZa;

public class TimeAndDateData {

	int timeSpent;
	String date;

	public TimeAndDateData() {
	}

	public TimeAndDateData(int time, String dateText) {
		timeSpent = time;
		date = dateText;
	}

}
