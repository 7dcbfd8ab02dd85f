package com.bradeZa;

import java.util.Date;

/**
 * Splits the time between two dates into whole days, hours, minutes and seconds.
 */
public class TimeDiff {

	/**
	 * Returns {days, hours, minutes, seconds} of now - then, each unit below its next one.
	 */
	public static long[] getTimeDifference(Date now, Date then) {
		// Integer division drops the milliseconds; 90061 seconds gives {1, 1, 1, 1}. With then
		// after now every part is zero or negative.
		long seconds = (now.getTime() - then.getTime()) / 1000;
		return new long[] { seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60 };
	}
}
