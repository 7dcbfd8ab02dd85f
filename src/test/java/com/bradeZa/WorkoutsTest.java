/*
 * Drives the Home tiles and the menu through AppRun and checks both the screen and what the app
 * writes: SharedPreferences strings such as myWorkouts, myPrograms and myProgramSaved, and the
 * pushes AppRun.service queues for a follower. The tests share one preference store and a static
 * last tab, so each test starts on Home and seeds its own keys under its own email. passSeconds
 * advances the main looper's clock for the stopwatch, and within bounds a step that could loop.
 */
package com.bradeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Workouts, programs and history, each job from the Home tile or the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a shown window, so the stopwatch ticks
public class WorkoutsTest {
	/**
	 * Matches a stored dd-MM-yyyy HH:mm stamp whose value depends on when the test runs, e.g.
	 * 11-03-2025 09:01.
	 */
	static final String DATE = "\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d";

	/** The app as a user starts it, on its Home tab (the last tab is kept in a static field). */
	static AppRun start(String email) throws Exception {
		// Selects tab 0 explicitly, since a previous test may have left another tab as the static
		// current one.
		return AppRun.start(email).tab(0);
	}

	static SharedPreferences prefs() {
		// This is the same default store the app reads, so a test can seed or check its keys
		// directly; commit() makes a write visible before the next tap.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Registers another user on the service and stores it as the app stores a follower. */
	static String follower(String name) {
		// MyFollowers is set to this one entry, name~id~name~n/a, replacing any follower stored
		// before; the returned id is what takePushes reads for that follower.
		String id = WebServiceCallsMethods.CreateAppAccount("", name + "@example.org", name, "pw", name, "");
		prefs().edit().putString("MyFollowers", name + "~" + id + "~" + name + "~n/a").commit();
		return id;
	}

	static String myId() {
		return prefs().getString("UniqueAppID", "");
	}

	static String text(AppRun run, String id) {
		return ((TextView) run.view(id)).getText().toString();
	}

	/** A little more than s seconds pass on the phone's clock (the stopwatch ticks). */
	static void passSeconds(AppRun run, int s) {
		// The 300 ms margin makes sure the tick due at exactly s seconds has run before settle;
		// e.g. 3 s idles the looper for 3300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(s * 1000 + 300));
		run.settle();
	}

	/** Runs a step that must end within s seconds: a loop on the main thread fails the test instead of hanging it. */
	@SuppressWarnings("deprecation")
	static void within(int s, Runnable step) {
		Thread main = Thread.currentThread();
		// The watchdog sleeps s seconds and then stops the test thread, which ends the step with a
		// ThreadDeath thrown in it.
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(s * 1000L);
				main.stop();
			} catch (InterruptedException e) {
			}
		}, "watchdog");
		watchdog.start();
		try {
			step.run();
		} finally {
			// Interrupting wakes the watchdog from its sleep, so a step that ends in time is not
			// stopped later.
			watchdog.interrupt();
		}
	}

	@Test
	public void workoutIsTimedRestedAndSaved() throws Exception {
		AppRun run = start("h5wo@example.org");
		prefs().edit().putString("restingTime", "1 seconds").commit();
		String fan = follower("h5wofan");
		run.tap("Workout");
		assertEquals(46, ((ListView) run.view("listviewOfWorkouts")).getCount());
		assertTrue(run.texts().containsAll(Arrays.asList("Clean & Jerk", "Back")));

		run.tap("Shrugs").tap("Description");
		assertTrue(run.texts().get(0).startsWith("Stand upright holding a dumbbell"));
		run.tap("OK").tap("Preview");
		AnimationDrawable animation = (AnimationDrawable) run.view("workoutPreview").getBackground();
		assertTrue(animation.isRunning());
		run.tap("Stop Preview");
		assertFalse(animation.isRunning());
		run.tap("Workout complete");
		assertEquals("Make sure all fields are set.", AppRun.toast());

		run.tap("Start");
		passSeconds(run, 3);
		run.tap("pause");
		View countdown = run.view("countDownNumber");
		assertEquals(View.VISIBLE, countdown.getVisibility());
		// Settles repeatedly for up to ten seconds of wall-clock time until the rest toast shows;
		// if it never does, the next assertion fails instead of the loop hanging.
		for (long end = System.currentTimeMillis() + 10000; !"Resting time over!".equals(AppRun.toast())
				&& System.currentTimeMillis() < end;)
			run.settle();
		assertEquals("Resting time over!", AppRun.toast());
		assertEquals(View.GONE, countdown.getVisibility());
		run.tap("start");
		passSeconds(run, 2);
		// Three seconds before the pause plus two after it give 00:05, so the rest period is not
		// counted in the workout time.
		assertEquals("00:05", text(run, "workoutTimer"));
		((Spinner) run.view("repsSpinner")).setSelection(9);
		run.tap("Workout complete");
		assertEquals("Workout saved", AppRun.toast());
		assertTrue(prefs().getString("myWorkouts", "").matches(
				"workoutName=Shrugs#workoutTime=00:05#Reps=10#Sets=1#KG=2.5#date=" + DATE + "#extraInfo=#0"));
		assertEquals(1, prefs().getInt("HistoryIdCounter", 0));
		// The tracker stores the day and a four-digit number in the 5000 range, consistent with
		// the 00:05 just timed.
		assertTrue(prefs().getString("WorkoutsTimeAndDateStringTracker", "").matches("\\d{4}-\\d\\d-\\d\\d,5\\d\\d\\d"));
		List<String> pushes = AppRun.service.takePushes(fan);
		// Exactly one push reaches the single stored follower, carrying my email, my id, the
		// workout name and a yyyy-MM-dd HH:mm time.
		assertEquals(1, pushes.size());
		assertTrue(pushes.get(0).matches("WoNotification###h5wo@example.org~" + myId() + "~Shrugs~\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		run.tap("Lateral Bridge");
		assertEquals(View.GONE, run.view("KgSpinner").getVisibility());
	}

	@Test
	public void createdWorkoutJoinsTheList() throws Exception {
		AppRun run = start("h5add@example.org");
		run.menu("CreateNewWorkout").tap("Add workout");
		assertEquals("Invalid field(s)", AppRun.toast());
		run.type("WorkoutNameToAdd", "Box#Jumps").type("workoutDescriptionToAdd", "Jump=up").tap("Requires weight")
				.tap("Add workout");
		assertEquals("Workout added", AppRun.toast());
		// A '#' or '=' typed in comes back as a space; both are separators in the stored workout
		// strings seen in this class. The first flag is true because Requires weight was ticked.
		assertEquals("Box Jumps<@nameAndDescr>Jump up<@nameAndDescr>true<@nameAndDescr>false",
				prefs().getString("savedWorkouts", ""));
		run.menu("CreateNewWorkout").type("WorkoutNameToAdd", "box jumps").type("workoutDescriptionToAdd", "x")
				.tap("Add workout");
		assertEquals("Workout already exist!", AppRun.toast());
		run.back().tap("Workout");
		assertEquals(47, ((ListView) run.view("listviewOfWorkouts")).getCount());
		run.tap("Box Jumps").tap("Description");
		assertTrue(run.texts().contains("Jump up"));
		run.tap("OK");
		assertEquals(View.VISIBLE, run.view("KgSpinner").getVisibility());
	}

	@Test
	public void createdWorkoutIsSharedAndDeleted() throws Exception {
		AppRun run = start("h5sh@example.org");
		run.menu("CreateNewWorkout").type("WorkoutNameToAdd", "Box Jumps").type("workoutDescriptionToAdd", "Jump")
				.tap("Add workout").tap("Workout").longTap("Dead Lift");
		// Long-tapping a stock workout only shows this toast; a created one opens the share and
		// delete menu.
		assertEquals("Only created Wo can be shared or deleted ", AppRun.toast());
		run.longTap("Box Jumps").tap("Share with followers");
		assertEquals("You have No followers", AppRun.toast());

		String fan = follower("h5shfan");
		run.back().tap("Workout").longTap("Box Jumps").tap("Share with followers").tap("h5shfan").tap("Ok");
		assertEquals("Workout sent", AppRun.toast());
		// The push carries the whole stored workout string, then the literal text {dateField},
		// then the name.
		assertEquals(Arrays.asList("workoutToShare###h5sh@example.org~" + myId()
				+ "~Box Jumps<@nameAndDescr>Jump<@nameAndDescr>false<@nameAndDescr>false~{dateField}~Box Jumps"),
				AppRun.service.takePushes(fan));

		prefs().edit().putString("myPrograms", "Legs,01-01-2026 10:00,Box Jumps").commit();
		run.longTap("Box Jumps").tap("Delete workout");
		// Deleting is blocked while the seeded Legs program lists the workout; with myPrograms
		// emptied the delete goes through and the list is back to 46.
		assertEquals("Box Jumps is part of the program Legs\ndelete program before removing workout.", AppRun.toast());
		prefs().edit().putString("myPrograms", "").commit();
		run.longTap("Box Jumps").tap("Delete workout");
		assertEquals("workout Deleted! ", AppRun.toast());
		assertEquals("", prefs().getString("savedWorkouts", ""));
		assertEquals(46, ((ListView) run.view("listviewOfWorkouts")).getCount());
	}

	@Test
	public void workoutSendEndsWhenThePhoneTurns() throws Exception {
		AppRun run = start("h16ws@example.org");
		String fan = follower("h16wsfan");
		run.menu("CreateNewWorkout").type("WorkoutNameToAdd", "Box Jumps").type("workoutDescriptionToAdd", "Jump")
				.tap("Add workout").tap("Workout").longTap("Box Jumps").tap("Share with followers").tap("h16wsfan");
		// the service answers only after the phone has turned, which brings the Home tab back
		synchronized (AppRun.service) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// idle runs the Ok click's queued work on the main thread, and recreate then replaces
			// the activity, both while this thread holds the service's monitor.
			shadowOf(Looper.getMainLooper()).idle();
			run.stack.peek().recreate();
		}
		// After the monitor is released the send completes; its toast and one push must still
		// arrive although the activity that started it is gone.
		run.settle();
		assertEquals("Workout sent", AppRun.toast());
		assertEquals(1, AppRun.service.takePushes(fan).size());
	}

	@Test
	public void programIsSavedAndUploaded() throws Exception {
		AppRun run = start("h5pl@example.org");
		run.tap("Program").tap("Save program");
		assertEquals("No Workout Chosen!", AppRun.toast());
		run.tick("Dead Lift").tick("Shrugs").tap("Save program").tap("Save");
		assertEquals("Enter a name to save", AppRun.toast());
		// The comma in "Push, day" is stored as '&', since a program string separates its name,
		// date and workouts with commas.
		run.tap("Save program").type("ProgramNameEntry", "Push, day").tap("Save");
		String saved = prefs().getString("myPrograms", "");
		assertTrue(saved.matches("Push& day," + DATE + ",Dead Lift,Shrugs"));

		run.tap("Automatic program").tap("Chest").tap("OK").type("ProgramNameEntry", "Chest").tap("Save");
		saved = prefs().getString("myPrograms", "");
		// Programs are joined by ~~, so index 1 is the automatic Chest program; its workouts after
		// name and date are compared as a set, so their order does not matter.
		List<String> chest = Arrays.asList(saved.split("~~")[1].split(","));
		assertEquals("Chest", chest.get(0));
		assertEquals(new HashSet<>(Arrays.asList("Flat Chest Flies", "Flat Chest Presses", "Incline Chest Flies",
				"Incline Chest Presses")), new HashSet<>(chest.subList(2, chest.size())));
		// The whole myPrograms string is also uploaded for this user, inside programsList tags of
		// the friends-and-programs answer.
		assertTrue(WebServiceCallsMethods.GetUserFriendsListAndProgramsString(myId())
				.contains("<programsList>" + saved + "</programsList>"));
	}

	@Test
	public void programTakesOnlyTheChosenWorkouts() throws Exception {
		AppRun run = start("h16pl@example.org");
		// the ticked workout leaves the group fewer to draw than its quota
		run.tap("Program").tick("Flat Chest Flies");
		// within turns a main-thread loop while the Chest group is drawn into a test failure after
		// 20 seconds instead of a hang.
		within(20, () -> run.tap("Automatic program").tap("Chest").tap("OK"));
		run.type("ProgramNameEntry", "Chest").tap("Save");
		// After the name and date, the saved workouts form exactly the four chest workouts, the
		// ticked one included.
		List<String> chest = Arrays.asList(prefs().getString("myPrograms", "").split(","));
		assertEquals(new HashSet<>(Arrays.asList("Flat Chest Flies", "Flat Chest Presses", "Incline Chest Flies",
				"Incline Chest Presses")), new HashSet<>(chest.subList(2, chest.size())));

		// After an automatic program is left unsaved with Cancel, the next manual program holds
		// only the ticked Shrugs and nothing from that draw or from the first program's ticks.
		run.tap("Automatic program").tap("Back").tap("OK").tap("Cancel");
		run.tick("Shrugs").tap("Save program").type("ProgramNameEntry", "Mine").tap("Save");
		assertTrue(prefs().getString("myPrograms", "").split("~~")[1].matches("Mine," + DATE + ",Shrugs"));
	}

	@Test
	public void programSessionsAreSavedWithTheWeight() throws Exception {
		AppRun run = start("h5pr@example.org");
		run.tap("Programs");
		assertEquals("No program has been created!", AppRun.toast());
		run.back();
		String fan = follower("h5prfan");
		prefs().edit().putString("myPrograms", "Push,01-01-2026 10:00,Dead Lift,Lateral Bridge").commit();
		run.tap("Programs").longTap("Push").tap("Show info");
		assertTrue(run.texts().get(0).contains("1-Dead Lift\n2-Lateral Bridge"));
		run.tap("OK").tap("Push");
		assertEquals("Dead Lift (1/2)", text(run, "programWorkoutName"));
		run.tap("Start");
		passSeconds(run, 3);
		run.tap("Workout complete");
		assertEquals("Lateral Bridge (2/2)", text(run, "programWorkoutName"));
		assertEquals(View.GONE, run.view("ProgramKgSpinner").getVisibility());
		run.click("moveToNextWorkout");
		assertTrue(run.texts().contains("Would you like to skip this workout?"));
		run.tap("Yes").tap("Program completed");
		assertEquals("Enter Your Weight.", AppRun.toast());
		run.type("MyWeight", "80").tap("Program completed");
		// With no target weight set, the session is still saved and this toast follows.
		assertEquals("Set your target weight(Settings)", AppRun.toast());
		String first = prefs().getString("myProgramSaved", "");
		// A saved session is the name, date, entered weight and a 0 here, then ';' and each
		// completed workout; the skipped Lateral Bridge is absent.
		assertTrue(first.matches("Push," + DATE + ",80,0;workoutName=Dead Lift#workoutTime=00:03#Reps=1#Sets=1#KG=2.5#date="
				+ DATE + "#extraInfo="));
		assertEquals("80.0", prefs().getString("UpdaterWeight", ""));
		List<String> pushes = AppRun.service.takePushes(fan);
		assertTrue(pushes.size() == 1 && pushes.get(0).startsWith("PrNotification###h5pr@example.org~" + myId() + "~Push~"));

		// a second session keeps only its own workouts; the previous data of the first shows
		prefs().edit().putString("WeightWishingToAchieve", "70").commit();
		// The history button in the second session shows the first session's Dead Lift data.
		run.tap("Push").click("viewThisWoHistoryData");
		assertTrue(run.texts().containsAll(Arrays.asList("00:03", "2.5")));
		run.tap("OK").tap("Start");
		passSeconds(run, 2);
		run.tap("Workout complete").tap("Save session").type("MyWeight", "70").tap("Program completed");
		// Entering the target of 70 ends the session with this toast and leaves the completion
		// screen.
		assertEquals("Congratulation you have reached your target weight", AppRun.toast());
		assertFalse(run.texts().contains("Program completed"));
		// Skipping the first entry and the two-character separator after it leaves the second
		// session, marked 1 where the first had 0, with only its own Dead Lift.
		String second = prefs().getString("myProgramSaved", "").substring(first.length() + 2);
		assertTrue(second.matches("Push," + DATE + ",70,1;workoutName=Dead Lift#workoutTime=00:02#[^,]*"));

		run.longTap("Push").tap("Remove Push");
		assertEquals("", prefs().getString("myPrograms", "x"));
	}

	@Test
	public void previousDataOfAWorkoutNotYetDoneInTheProgramIsNone() throws Exception {
		AppRun run = start("h5prev@example.org");
		prefs().edit().putString("myPrograms", "Push,01-01-2026 10:00,Dead Lift,Shrugs")
				.putString("myProgramSaved", "Push,01-01-2026 10:00,80,0;workoutName=Dead Lift#workoutTime=00:03#Reps=1#Sets=1"
						+ "#KG=2.5#date=01-01-2026 10:01#extraInfo=").commit();
		// The seeded session has data only for Dead Lift, so once Dead Lift is skipped, Shrugs has
		// none to show.
		run.tap("Programs").tap("Push").click("moveToNextWorkout").tap("Yes");
		assertEquals("Shrugs (2/2)", text(run, "programWorkoutName"));
		run.click("viewThisWoHistoryData");
		assertEquals("No previous data", AppRun.toast());
		assertFalse(run.texts().contains("00:03"));
	}

	@Test
	public void programMenuAndWeightDoWhatTheUserMeant() throws Exception {
		AppRun run = start("h16ps@example.org");
		String program = "Remove fat,01-01-2026 10:00,Dead Lift";
		prefs().edit().putString("myPrograms", program).commit();
		run.tap("Programs").longTap("Remove fat").tap("Share Remove fat");
		// Sharing a program only shows a dialog and leaves myPrograms as it was.
		assertTrue(run.texts().contains("Not yet available"));
		run.tap("OK");
		assertEquals(program, prefs().getString("myPrograms", ""));

		run.tap("Remove fat").tap("Start");
		passSeconds(run, 3);
		run.tap("Workout complete").type("MyWeight", ".").tap("Program completed");
		assertEquals("Enter Your Weight.", AppRun.toast());
		assertEquals("", prefs().getString("myProgramSaved", ""));
		prefs().edit().putString("WeightWishingToAchieve", "").commit(); // cleared in Settings
		// A comma decimal is accepted: 80,5 is saved as 80.5 both in the session and as the
		// profile weight.
		run.type("MyWeight", "80,5").tap("Program completed");
		assertEquals("Set your target weight(Settings)", AppRun.toast());
		assertTrue(prefs().getString("myProgramSaved", "").matches(
				"Remove fat," + DATE + ",80\\.5,0;workoutName=Dead Lift#workoutTime=00:03#.*"));
		assertEquals("80.5", prefs().getString("UpdaterWeight", ""));
	}

	@Test
	public void historyShowsWorkoutsAndProgramsNewestFirst() throws Exception {
		AppRun run = start("h5hi@example.org");
		run.tap("History");
		assertEquals("No workout or program started", AppRun.toast());
		run.back();
		// The seeded dates are 10, 12 and 11 March, so newest first reads Lateral Bridge, Push,
		// Shrugs.
		prefs().edit().putString("myWorkouts", "workoutName=Shrugs#workoutTime=00:05#Reps=10#Sets=3#KG=20.0"
				+ "#date=10-03-2025 18:30#extraInfo=slow#0~~workoutName=Lateral Bridge#workoutTime=01:00#Reps=1#Sets=1"
				+ "#KG=-2.0#date=12-03-2025 08:00#extraInfo=#2")
				.putString("myProgramSaved", "Push,11-03-2025 09:00,80,1;workoutName=Dead Lift#workoutTime=00:03#Reps=1"
						+ "#Sets=1#KG=2.5#date=11-03-2025 09:01#extraInfo=,workoutName=Shrugs#workoutTime=00:04#Reps=2"
						+ "#Sets=2#KG=5.0#date=11-03-2025 09:05#extraInfo=")
				.commit();
		run.tap("History");
		List<String> rows = run.texts();
		assertTrue(rows.indexOf("Lateral Bridge") < rows.indexOf("Push") && rows.indexOf("Push") < rows.indexOf("Shrugs"));

		run.tap("Shrugs");
		assertTrue(run.texts().containsAll(Arrays.asList("Shrugs", "00:05", "10", "3", "20.0", "10-03-2025 18:30", "slow")));
		// A single workout's detail hides the arrows; a program's detail shows them to step
		// through its workouts.
		assertEquals(View.GONE, run.view("previousAndNextArrowLayout").getVisibility());
		run.back().tap("Push");
		assertTrue(run.texts().containsAll(Arrays.asList("Dead Lift", "00:03", "My Weight:80kg")));
		View forward = run.view("HistoryMoveToPreviousWorkout");
		assertTrue(((RelativeLayout.LayoutParams) forward.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
		// HistoryMoveToPreviousWorkout moves forward in the program, from Dead Lift to Shrugs,
		// then gives End at the last one.
		run.click("HistoryMoveToPreviousWorkout");
		assertTrue(run.texts().containsAll(Arrays.asList("Shrugs", "00:04", "5.0")));
		run.click("HistoryMoveToPreviousWorkout");
		assertEquals("End", AppRun.toast());
		// Going back twice from Shrugs passes Dead Lift and stops on it with this toast.
		run.click("HistoryMoveToNextWorkout").click("HistoryMoveToNextWorkout");
		assertEquals("No Previous Workout", AppRun.toast());
		assertEquals("Dead Lift", text(run, "HistoryWorkoutName"));

		// Deleting an entry removes it from both the store and the list; once only Lateral Bridge
		// is left, back returns to Home.
		run.back().longTap("Shrugs").tap("Delete");
		assertFalse(prefs().getString("myWorkouts", "").contains("Shrugs"));
		assertFalse(run.texts().contains("Shrugs"));
		run.longTap("Push").tap("Delete");
		assertEquals("", prefs().getString("myProgramSaved", "x"));
		assertEquals(Arrays.asList("Lateral Bridge", "12-03-2025 08:00"), run.texts().subList(1, 3));
		run.back();
		assertFalse(run.texts().contains("Lateral Bridge"));
		assertTrue(run.texts().contains("Workout"));
	}

	@Test
	public void historyKeepsEachEntryOnceAfterADetailAndOutlastsARotation() throws Exception {
		AppRun run = start("h16hi@example.org");
		String beta = "Beta,12-03-2025 09:00,70,1;workoutName=Shrugs#workoutTime=00:04#Reps=2#Sets=2#KG=5.0"
				+ "#date=12-03-2025 09:05#extraInfo=";
		prefs().edit().putString("myProgramSaved", "Alpha,11-03-2025 09:00,80,0;workoutName=Dead Lift#workoutTime=00:03"
				+ "#Reps=1#Sets=1#KG=2.5#date=11-03-2025 09:01#extraInfo=~~" + beta).commit();
		// Opening Alpha's detail and coming back must not duplicate entries, so deleting Alpha
		// leaves exactly Beta in the store.
		run.tap("History").tap("Alpha").back().longTap("Alpha").tap("Delete");
		assertEquals(beta, prefs().getString("myProgramSaved", ""));
		// the app goes to the background and comes back
		run.stack.peek().pause().stop();
		run.stack.peek().restart().resume();
		run.settle();
		assertEquals(1, ((ListView) run.view("listviewOfWorkouts")).getAdapter().getCount());
		// the phone is turned while the list shows (the new window is shown); the app then starts again on
		// its Home tab
		RuntimeEnvironment.setQualifiers("+land");
		// configurationChange with +land rebuilds the activity, then visible shows its window; the
		// app starts again on Home, so History is opened again.
		run.stack.peek().configurationChange().visible();
		run.settle();
		run.tap("History");
		// Dropping the first and last texts leaves just Beta's name and date.
		assertEquals(Arrays.asList("Beta", "12-03-2025 09:00"), run.texts().subList(1, run.texts().size() - 1));
	}
}
