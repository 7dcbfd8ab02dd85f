/*
 * Checks how the app handles push messages and its registration broadcasts. Payloads given to
 * AppRun.push are stored, counted on the notifications tab badge, posted to the status bar and
 * listed on tab 2. Users are created and messages queued through the app's own
 * WebServiceCallsMethods against AppRun.service, and deliver feeds the queued payloads back into a
 * running app. Every AppRun started goes into runs, so that close, called after each test and also
 * between the phones of one test, can pop and destroy each activity still open. Status bar posts
 * are read through Robolectric's NotificationManager shadow.
 */
package com.bradeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.FitnessService;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	/**
	 * Every run this test has started, in start order; close empties each run's activity stack but
	 * keeps the run in the list.
	 */
	final List<AppRun> runs = new ArrayList<>();

	/** A fresh install, started as a new process starts. */
	AppRun start(String email) throws java.io.IOException {
		runs.add(AppRun.start(email));
		return runs.get(runs.size() - 1);
	}

	/** Closes the app, so no page of this test stays registered in the app's statics. */
	@After
	public void close() {
		// Each activity goes through pause, stop and destroy in that order, top of the stack
		// first, so its teardown code runs as on a real exit.
		for (AppRun run : runs)
			while (!run.stack.isEmpty())
				run.stack.pop().pause().stop().destroy();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The REGISTRATION broadcast as the push service sends it. */
	static void register(AppRun run, String extra, String value) {
		// Carries just one extra, registration_id on success or error on failure, as the tests
		// below send them; settle lets the receiver run.
		run.activity().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra(extra, value));
		run.settle();
	}

	/** Delivers what the stand-in keeps for that user to the app, in order. */
	static void deliver(AppRun run, String id) {
		// Payloads are pushed in the order takePushes returns them, each through the same path as
		// a live push.
		for (String payload : AppRun.service.takePushes(id))
			run.push(payload);
	}

	/** Another user, registered with the stand-in through the app's own call. */
	static String account(String username) {
		// The first and last arguments are empty strings; the returned string is the new account's
		// app ID, which the tests use to address its pushes.
		return WebServiceCallsMethods.CreateAppAccount("", username + "@example.org", username, "pw", username + " Full", "");
	}

	static String badge(AppRun run) {
		// Tab 2 is the notifications tab, and its notificationNumbers view holds the unread count
		// as text.
		View tab = AppRun.tabHost(run.activity().getWindow().getDecorView()).getTabWidget().getChildTabViewAt(2);
		return ((TextView) tab.findViewById(R.id.notificationNumbers)).getText().toString();
	}

	static Notification lastNotification(AppRun run) {
		List<Notification> all = shadowOf((NotificationManager) run.activity().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// The newest notification is the last one in the shadow's list; if none was posted, get
		// throws.
		return all.get(all.size() - 1);
	}

	/** Where the row starting with this text is in the list on screen, -1 if none ("… ago" follows the text). */
	static int row(AppRun run, String start) {
		List<String> texts = run.texts();
		// A row must start with the text followed by ' . ', the separator before its age, so a row
		// that merely begins with the same words does not match.
		for (int i = 0; i < texts.size(); i++)
			if (texts.get(i).startsWith(start + " . "))
				return i;
		return -1;
	}

	/** A tap on the user name at the start of a notification row. */
	static void tapName(AppRun run, String start) {
		// Assumes the row exists; a missing row gives index -1 and get throws.
		TextView row = (TextView) run.find(run.texts().get(row(run, start)));
		((Spanned) row.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(row);
		run.settle();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void registrationIdIsStoredUploadedAndAnnounced() throws Exception {
		AppRun run = start("h7reg@example.org");
		String me = prefs().getString("UniqueAppID", "");
		register(run, "registration_id", "REG-h7");
		// The ID is kept under both registrationId and AUTH.
		assertEquals("REG-h7", prefs().getString("registrationId", ""));
		assertEquals("REG-h7", prefs().getString("AUTH", ""));
		assertEquals("Successfully registered", shadowOf(lastNotification(run)).getContentText());
		// FitnessService keeps registered devices in its private field devices, a map from app ID
		// to a String array whose first element is the registration ID; reflection reads it.
		java.lang.reflect.Field devices = FitnessService.class.getDeclaredField("devices");
		devices.setAccessible(true);
		assertEquals("REG-h7", ((Map<String, String[]>) devices.get(AppRun.service)).get(me)[0]);
	}

	@Test
	public void registrationErrorsAreToldAndAReRegistrationStaysSilent() throws Exception {
		AppRun run = start("h7regerr@example.org");
		// SERVICE_NOT_AVAILABLE is shown as it comes, while any other error gets the prefix
		// registration failed.
		register(run, "error", "SERVICE_NOT_AVAILABLE");
		assertEquals("SERVICE_NOT_AVAILABLE", AppRun.toast());
		register(run, "error", "SOMETHING_ELSE");
		assertEquals("registration failed : SOMETHING_ELSE", AppRun.toast());
		// A failed registration stores nothing under AUTH.
		assertEquals("", prefs().getString("AUTH", ""));
		register(run, "registration_id", "R1");
		register(run, "registration_id", "R2");
		// The second ID replaces the first, yet only one notification was posted across both
		// registrations.
		assertEquals("R2", prefs().getString("AUTH", ""));
		assertEquals(1, shadowOf((NotificationManager) run.activity().getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void eachPayloadTypeIsStoredAndCounted() throws Exception {
		AppRun run = start("h7types@example.org");
		SharedPreferences p = prefs();
		// Payloads take the form type###fields, with the fields split by '~' and {dateField} left
		// for the app to fill; a Following payload adds the sender to MyFollowers without its date
		// field.
		run.push("Following###bob~APP9900000001~Bob Ray~{dateField}~n/a");
		assertEquals("bob~APP9900000001~Bob Ray~n/a", p.getString("MyFollowers", ""));
		assertEquals("Bob Ray is following you", shadowOf(lastNotification(run)).getContentTitle());
		run.push("Following###ann~APP9900000002~Ann Lee~{dateField}~n/a");
		run.push("WoNotification###bob~APP9900000001~Squats~2024-01-01 10:00");
		run.push("PrNotification###bob~APP9900000001~Push~2024-01-01 11:00");
		run.push("shoutout###bob~APP9900000001~hello all~{dateField}");
		run.push("workoutToShare###bob~APP9900000001~Curl<@nameAndDescr>d<@nameAndDescr>true<@nameAndDescr>false~{dateField}~Curl");
		// Each of the six pushes so far adds one to the count.
		assertEquals(6, p.getInt("NotificationCounter", 0));
		run.push("WoNotification###bob~APP9900000001~Squats~2024-01-01 10:00");
		run.push("Unfollowing#APP9900000001");
		// Entries are joined by '~~'; after the repeated workout push and the Unfollowing message
		// there are still six, kept in arrival order.
		String[] stored = p.getString("MyNotifications", "").split("~~");
		assertEquals(6, stored.length);
		// The shoutout's {dateField} has been replaced by a date and time of the form yyyy-MM-dd
		// HH:mm.
		assertTrue(stored[4].matches("shoutout###bob~APP9900000001~hello all~\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// A shared workout is stored with Accept and Reject counters, both 0 until it is answered.
		assertTrue(stored[5].endsWith("~Curl~Accept=0~Reject=0"));
		// Unfollowing#<app ID> removes that follower and leaves the other one.
		assertEquals("ann~APP9900000002~Ann Lee~n/a", p.getString("MyFollowers", ""));
	}

	@Test
	public void aFollowerAcceptingMyRequestAndASharedProgram() throws Exception {
		AppRun run = start("h7program@example.org");
		// bob, who follows me, accepts my friend request: he is a friend too
		run.push("Following###bob~APP9900000001~Bob Ray~{dateField}~n/a");
		run.push("Friend Request Accepted###bob~APP9900000001~Bob Ray");
		assertEquals("bob Accepted your request", shadowOf(lastNotification(run)).getContentTitle());
		// MyFriends holds username~app ID of the user who accepted, and the title uses the
		// username, not the full name.
		assertEquals("bob~APP9900000001", prefs().getString("MyFriends", ""));
		// a program shared as JSON is told in the status bar and listed
		run.push("{\"Key\":\"programToShare\",\"Username\":\"ann\",\"UniqueAppID\":\"APP9900000002\","
				+ "\"UserProfilePictureUrl\":\"n/a\",\"TsCreated\":\"{dateField}\"}");
		assertEquals("New program shared", shadowOf(lastNotification(run)).getContentTitle());
		run.tab(2);
		assertTrue(row(run, "ann just created a program") >= 0);
	}

	@Test
	public void badgeCountsPushesAndOpeningTheTabResetsIt() throws Exception {
		AppRun run = start("h7badge@example.org");
		run.push("shoutout###bob~APP9900000001~one~{dateField}");
		run.push("shoutout###bob~APP9900000001~two~{dateField}");
		assertEquals("2", badge(run));
		run.tab(2);
		// Opening the tab sets both the badge text and the stored NotificationCounter back to 0.
		assertEquals("0", badge(run));
		assertEquals(0, prefs().getInt("NotificationCounter", -1));
		run.push("shoutout###bob~APP9900000001~three~{dateField}");
		// A push that arrives while the tab is open is listed at once and not counted.
		assertTrue(row(run, "bob shoutout: three") >= 0);
		assertEquals(0, prefs().getInt("NotificationCounter", -1));
	}

	@Test
	public void sharedWorkoutAcceptedJoinsTheWorkoutList() throws Exception {
		AppRun run = start("h7accept@example.org");
		// One workout is already saved, in the same <@nameAndDescr>-joined form that the share
		// payload carries.
		prefs().edit().putString("savedWorkouts", "Mine<@nameAndDescr>d<@nameAndDescr>true<@nameAndDescr>false").commit();
		run.push("WoNotification###bob~APP9900000001~Squats~2024-01-01 10:00");
		run.push("workoutToShare###bob~APP9900000001~Curl<@nameAndDescr>slow==up<@nameAndDescr>true<@nameAndDescr>false~{dateField}~Curl");
		run.tab(2);
		// The workout row ends with the age that MainHomePage.getDifferenceBetweenTwoDates gives
		// for its time.
		assertTrue(run.texts().contains("bob did a workout: Squats . " + MainHomePage.getDifferenceBetweenTwoDates("2024-01-01 10:00")));
		// The later share push is listed above the earlier workout push.
		assertTrue(row(run, "bob sent you a workout : Curl") < row(run, "bob did a workout: Squats"));
		// Yes is the accept button on the shared workout's row; once the share is answered, the
		// row no longer offers it.
		run.tap("Yes");
		assertFalse(run.texts().contains("Yes"));
		// Accepting sets Accept=1 on the stored entry.
		assertTrue(prefs().getString("MyNotifications", "").contains("~Curl~Accept=1~Reject=0"));
		// The saved workout list now holds both the preset Mine and the accepted Curl.
		run.tab(0).tap("Workout").find("Mine");
		run.tap("Curl").tap("Description");
		// The description sent as slow==up reads slow#up once saved.
		assertTrue(run.texts().contains("slow#up"));
	}

	@Test
	public void sharedWorkoutRejectedIsNotSaved() throws Exception {
		AppRun run = start("h7reject@example.org");
		run.push("workoutToShare###bob~APP9900000001~Curl<@nameAndDescr>d<@nameAndDescr>true<@nameAndDescr>false~{dateField}~Curl");
		run.tab(2).tap("No");
		assertFalse(run.texts().contains("Yes"));
		// Rejecting sets Reject=1 and adds nothing to savedWorkouts.
		assertTrue(prefs().getString("MyNotifications", "").endsWith("~Curl~Accept=0~Reject=1"));
		assertEquals("", prefs().getString("savedWorkouts", ""));
	}

	@Test
	public void tappingAUserNameOpensTheirProfile() throws Exception {
		String bob = account("h7bob");
		AppRun run = start("h7name@example.org");
		run.push("shoutout###h7bob~" + bob + "~hi~{dateField}");
		// The second shoutout comes from an app ID that no account has.
		run.push("shoutout###ghost~APP9900000009~boo~{dateField}");
		run.tab(2);
		tapName(run, "ghost shoutout: boo");
		// Tapping a name whose account cannot be found only shows a toast.
		assertEquals("No data returned, check connection", AppRun.toast());
		tapName(run, "h7bob shoutout: hi");
		// The profile replaces the notifications page in the tab's container, with the user's app
		// ID and full name as its arguments.
		Fragment page = run.activity().getFragmentManager().findFragmentById(R.id.tab_Notifications);
		assertTrue(page instanceof Profile);
		assertEquals(bob, page.getArguments().getString("FriendsAppID"));
		assertEquals("h7bob Full", page.getArguments().getString("FriendsFullName"));
	}

	@Test
	public void shoutoutGoesToAllFollowersOrToTheNamedOne() throws Exception {
		String ann = account("h7sann"), cid = account("h7scid");
		AppRun run = start("h7shout@example.org");
		String me = prefs().getString("UniqueAppID", "");
		// ShowAndHideShoutoutBox opens the shoutout box before Send can be tapped.
		run.tab(2).view("ShowAndHideShoutoutBox").performClick();
		run.tap("Send");
		assertEquals("Enter message!", AppRun.toast());
		run.type("shoutoutText", "anyone there").tap("Send");
		assertEquals("You have no followers", AppRun.toast());
		// Both accounts now follow this user: each call queues a Following push addressed to this
		// app ID, and deliver passes them to the app.
		WebServiceCallsMethods.SendGCMRequestToPhone(ann, me, "Following");
		WebServiceCallsMethods.SendGCMRequestToPhone(cid, me, "Following");
		deliver(run, me);
		run.type("shoutoutText", "hello all").tap("Send");
		assertEquals("Shoutout sent", AppRun.toast());
		// A shoutout without an @name reaches each follower once.
		assertEquals(1, AppRun.service.takePushes(ann).size());
		assertEquals(1, AppRun.service.takePushes(cid).size());
		// A text that starts with @username goes only to that follower.
		run.type("shoutoutText", "@h7scid just you").tap("Send");
		assertEquals(0, AppRun.service.takePushes(ann).size());
		// The payload carries the sender's username and app ID, then the text as typed, then a
		// date.
		assertTrue(AppRun.service.takePushes(cid).get(0).startsWith("shoutout###h7shout@example.org~" + me + "~@h7scid just you~"));
		// MyShoutouts keeps the sent texts joined with <@SO>, starting with the first one sent.
		assertTrue(prefs().getString("MyShoutouts", "").startsWith("hello all<@SO>"));
		// Tab 1's Shoutouts page lists each sent text followed by a newline.
		run.tab(1).tap("Shoutouts");
		assertTrue(run.texts().stream().anyMatch(t -> t.startsWith("hello all\n")));
	}

	/** The two users' phones one after the other: A, then B, then A again, logging in on a fresh install. */
	@Test
	public void followersWorkoutShowsInTheirNotificationsTab() throws Exception {
		start("h7fana@example.org");
		String idA = prefs().getString("UniqueAppID", "");
		// close, the cleared preferences and the emptied AccountManager make the next start a
		// fresh install in the same process, while AppRun.service keeps its users and queued
		// pushes.
		close();
		prefs().edit().clear().commit();
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();

		AppRun b = start("h7fanb@example.org");
		String idB = prefs().getString("UniqueAppID", "");
		// The call returns 1 here; the Following push it queues for B tells B that A follows it.
		assertEquals(1, WebServiceCallsMethods.SendGCMRequestToPhone(idA, idB, "Following")); // A follows B, as FriendsPage does
		deliver(b, idB);
		prefs().edit().putString("restingTime", "1 seconds").commit(); // the rest ends before this phone is put away
		b.tap("Workout").tap("Shrugs").tap("Start");
		// Idling the main looper for three seconds lets the one-second rest run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Workout complete saves the workout, and the resulting push to A is what A's phone shows
		// below.
		b.tap("pause").waitSeconds(2).tap("start").tap("Workout complete");
		assertEquals("Workout saved", AppRun.toast());
		close();
		prefs().edit().clear().commit();
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();

		AppRun a = start("");
		// Logs A back in on the fresh install before its queued pushes are delivered.
		a.tap("Log in").type("usernameEntry", "h7fana@example.org").type("passwordEntry", "h7fana@example.org").tap("Log in");
		deliver(a, idA);
		// The single queued workout push gives a badge of 1.
		assertEquals("1", badge(a));
		a.tab(2);
		assertTrue(row(a, "h7fanb@example.org did a workout: Shrugs") >= 0);
	}
}
