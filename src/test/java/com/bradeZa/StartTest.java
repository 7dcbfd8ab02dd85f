/*
 * Checks the app's start in three ways: the Home grid's eight tiles, a restore from saved state
 * that must not add a second set of tiles, and how MainHomePage.getDifferenceBetweenTwoDates words
 * an elapsed time.
 */
package com.bradeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsOnHomeTabWithEightTiles() throws Exception {
		AppRun run = AppRun.start("start@example.org");
		GridView grid = (GridView) run.view("gridView1");
		assertEquals(8, grid.getCount());
		assertTrue(run.texts().containsAll(java.util.Arrays.asList("Workout", "Program", "Programs", "History", "Stats", "Share",
				"Diet tracker", "Calculator")));
	}

	@Test
	public void aRestoredAppShowsTheHomeTilesOnce() throws Exception {
		AppRun run = AppRun.start("restore@example.org");
		Bundle saved = new Bundle();
		// The saved Bundle is filled before the activity is destroyed, and the new controller is
		// set up from it, as Android does when it recreates a killed process.
		run.stack.pop().pause().saveInstanceState(saved).stop().destroy(); // the process ends in the background
		run.stack.push(Robolectric.buildActivity(MainHomePageFragmentContainer.class).setup(saved));
		run.settle();
		assertEquals(1, Collections.frequency(run.texts(), "Workout"));
	}

	@Test
	public void timeAgoTakesTheLargestUnit() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = System.currentTimeMillis();
		assertEquals("Now", MainHomePage.getDifferenceBetweenTwoDates(f.format(new Date(now))));
		assertEquals(" 1 day ago", MainHomePage.getDifferenceBetweenTwoDates(f.format(new Date(now - 25 * 3600000L))));
		// The extra five minutes keep the offset above three hours after the format drops the
		// seconds; 50 hours is 2.08 days and shows as 2.
		assertEquals(" 3 Hours ago", MainHomePage.getDifferenceBetweenTwoDates(f.format(new Date(now - 3 * 3600000L - 5 * 60000L))));
		assertEquals(" 2 days ago", MainHomePage.getDifferenceBetweenTwoDates(f.format(new Date(now - 50 * 3600000L))));
	}
}
