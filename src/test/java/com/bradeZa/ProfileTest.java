package com.bradeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

/** The Profile tab: my profile, other users' profiles, and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * A base-36 clock suffix of up to six characters. JUnit builds a new instance per test, so
	 * each test's accounts get their own names, and a search or follower count only sees users
	 * made in that test.
	 */
	final String tag = Long.toString(System.nanoTime() % 100000000L, 36);

	/** Another user, made on the stand-in as the app registers one; returns the id. */
	String user(String name) {
		// The name and username both carry the suffix, so a search for name plus tag finds this
		// user alone.
		return WebServiceCallsMethods.CreateAppAccount("", name + tag + "@example.org", name + tag, "pw", name + " Full", "");
	}

	static String pref(AppRun run, String key) {
		// Gives "" for a missing key, so comparisons made before a login stored the id never
		// match.
		return PreferenceManager.getDefaultSharedPreferences(run.activity()).getString(key, "");
	}

	/** follower follows followee on the stand-in, and the push reaches the device when followee is me. */
	static void follow(AppRun run, String follower, String followee) {
		// The service queues a push for the followee.
		WebServiceCallsMethods.SendGCMRequestToPhone(follower, followee, "Following");
		// Only pushes addressed to me reach the device. The rest stay queued for a test to read
		// with takePushes.
		if (followee.equals(pref(run, "UniqueAppID")))
			for (String payload : AppRun.service.takePushes(followee))
				run.push(payload);
	}

	/** The view with this id in the list row showing text. */
	static View inRow(AppRun run, String text, int id) {
		View row = run.find(text);
		// Climbs to the row, the direct child of the list, so that findViewById searches that row
		// only. The text must sit inside an AdapterView.
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		return row.findViewById(id);
	}

	static Bitmap bitmap(View picture) {
		// Fails with a cast error unless the view holds a BitmapDrawable. A drawable with no
		// bitmap gives null, as bob's row is expected to.
		return ((BitmapDrawable) ((ImageView) picture).getDrawable()).getBitmap();
	}

	/**
	 * A picture host on https, trusted by the phone: /ann.png is a 40x40 picture sent after 300 ms,
	 * anything else is not found after 900 ms. Returns its address.
	 */
	static String pictureHost() throws Exception {
		File store = File.createTempFile("pictures", ".p12");
		// The empty temp file is removed so keytool creates the keystore itself rather than
		// reading an empty file.
		store.delete();
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
				"-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1").start().waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(store), "secret".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, "secret".toCharArray());
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
		// The same store is the trust store, so the client trusts exactly this one certificate.
		trustManagers.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		// This is process-wide: every later HttpsURLConnection, the app's included, trusts this
		// host for the rest of the JVM.
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 takes any free port, which is read back on return.
		HttpsServer host = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		host.setHttpsConfigurator(new HttpsConfigurator(tls));
		host.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/ann.png");
			// The miss is answered after the hit, so a row that wrongly took the latest loaded
			// picture would show ann's in bob's row.
			AppRun.sleep(found ? 300 : 900);
			// a type the JVM has no decoder of its own for, so URL.getContent() gives a stream, as on Android
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// A length of -1 sends no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
			if (found)
				exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		// Requests are served in parallel, so both rows load at once. Without an executor they
		// would be served one at a time.
		host.setExecutor(Executors.newCachedThreadPool());
		host.start();
		return "https://127.0.0.1:" + host.getAddress().getPort() + "/";
	}

	/** Profile tab, my followers list, its find-friends button, then a search for name. */
	static AppRun search(AppRun run, String name) {
		// The "0 Followers" label holds only for a fresh account with no followers.
		run.tab(1).tap("0 Followers").tap("Find friends").tap("Search by name or username");
		// The search runs on the keyboard action, not on typing.
		return run.type("searchText", name).ime("searchText");
	}

	@Test
	public void myProfileShowsMeAndTheNewFollowerCount() throws Exception {
		AppRun run = AppRun.start("me" + tag + "@example.org").tab(1);
		List<String> texts = run.texts();
		assertEquals(2, texts.stream().filter(t -> t.equals("me" + tag + "@example.org")).count()); // username and full name
		assertTrue(texts.containsAll(Arrays.asList("0 Followers", "0 Following", "Edit", "Shoutouts")));
		assertEquals(R.drawable.profiledefaultimage,
				shadowOf(((ImageView) run.view("profilePicture")).getDrawable()).getCreatedFromResId());
		// the push's receiver counts on a new Profile, and the page on screen shows it
		follow(run, user("fan"), pref(run, "UniqueAppID"));
		assertTrue(run.texts().contains("1 Followers"));
	}

	@Test
	public void anUnfollowLowersMyFollowerCountByOne() throws Exception {
		AppRun run = AppRun.start("me" + tag + "@example.org").tab(1);
		String me = pref(run, "UniqueAppID"), fan = user("fan");
		follow(run, fan, me);
		follow(run, user("pal"), me);
		// The unfollow's push is delivered by hand; 2 followers become 1.
		WebServiceCallsMethods.UnFollow(fan, me);
		for (String payload : AppRun.service.takePushes(me))
			run.push(payload);
		assertTrue(run.texts().contains("1 Followers"));
	}

	@Test
	public void myFollowersAndMyFollowingsLists() throws Exception {
		AppRun run = AppRun.start("me" + tag + "@example.org");
		follow(run, user("fan"), pref(run, "UniqueAppID"));
		// Counted before the list opens, so the list's entry is at index tracked.
		int tracked = MainHomePage.backStackEntryTracker.size();
		run.tab(1).tap("1 Followers");
		assertTrue(run.texts().containsAll(Arrays.asList("fan Full", "fan" + tag, "Follow", "Find friends")));
		assertEquals("1", MainHomePage.backStackEntryTracker.get(tracked));
		// The list page adds exactly one fragment back stack entry.
		assertEquals(1, run.activity().getFragmentManager().getBackStackEntryCount());
		run.back().tap("0 Following");
		assertTrue(run.texts().containsAll(Arrays.asList("No friends yet", "Find friends")));
	}

	@Test
	public void editMyInfoUploadsItAndShowsItBack() throws Exception {
		AppRun run = AppRun.start("me" + tag + "@example.org").tab(1).tap("Edit");
		run.type("UpdaterAge", "31").type("UpdaterHeight", "180").type("UpdaterWeight", "81").type("UpdaterMyBio", "runner");
		run.tap("Update");
		assertEquals("Updated", AppRun.toast());
		assertTrue(run.texts().contains("Age: 31\nGender: n/a\nHeight: 180 cm\nWeight: 81 kg\nBody fat: \nObjective: n/a\nBio: runner"));
		assertTrue(WebServiceCallsMethods.getUserProfileDetails(pref(run, "UniqueAppID"))
				.startsWith("age=31==gender=n/a==height=180==weight=81==bodyFat=n/a==BMI=25.0==BIO=runner=="));
	}

	@Test
	public void editMyInfoOfflineOrAfterALoginWithoutHeight() throws Exception {
		AppRun run = AppRun.start("me" + tag + "@example.org").tab(1);
		PreferenceManager.getDefaultSharedPreferences(run.activity()).edit().putString("UpdaterHeight", "n/a").commit(); // as a login stores it
		run.tap("Edit").type("UpdaterAge", "33").type("UpdaterWeight", ".").tap("Update"); // a lone "." is no weight
		assertEquals("Updated", AppRun.toast());
		assertTrue(WebServiceCallsMethods.getUserProfileDetails(pref(run, "UniqueAppID")).startsWith("age=33==gender=n/a==height=n/a==weight=n/a=="));

		run.tap("Edit");
		// Kept so the network can be restored further down.
		NetworkInfo online = run.activity().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		shadowOf(run.activity().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// Cleared so showedToast only sees toasts from here on.
		ShadowToast.reset();
		run.type("UpdaterAge", "34").tap("Update");
		assertEquals("No network connection\n unable to upload data on server.", AppRun.toast());
		assertFalse(ShadowToast.showedToast("Updated"));
		assertTrue(run.texts().containsAll(Arrays.asList("34", "Update"))); // still on the edit screen

		// online, but the service does not answer: the upload failed, so no "Updated"
		shadowOf(run.activity().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
		// The finally brings the service back even if an assertion fails, so later tests find it
		// up.
		AppRun.serviceDown();
		try {
			run.type("UpdaterAge", "35").tap("Update");
			assertEquals("Profile not updated", AppRun.toast());
			assertFalse(ShadowToast.showedToast("Updated"));
			assertTrue(run.texts().containsAll(Arrays.asList("35", "Update")));
		} finally {
			AppRun.serviceUp();
		}
	}

	@Test
	public void myShoutouts() throws Exception {
		AppRun run = AppRun.start("me" + tag + "@example.org").tab(1).tap("Shoutouts");
		assertEquals("No Shoutouts", AppRun.toast());
		MainHomePage.saveShoutout("Leg day done", "2024-03-01 10:00");
		// Leaving and reopening Shoutouts reloads the list with the saved entry.
		run.back().tap("Shoutouts");
		assertTrue(run.texts().contains("Leg day done\n2024-03-01 10:00"));
	}

	@Test
	public void searchAUserOpenTheirProfileAndFollowThem() throws Exception {
		AppRun run = AppRun.start("me" + tag + "@example.org");
		String ann = user("ann");
		// Fields are key=value pairs joined by "==".
		WebServiceCallsMethods.InsertOrUpdateUserProfileInformation(ann,
				"age=28==gender=Female==height=170==weight=60==bodyFat=20==BMI=20.76==BIO=swimmer==objective=Tone muscle==username=ann" + tag);
		WebServiceCallsMethods.UploadProgramsStringForUser(ann, "Push,01-02-2024 10:00,Shrugs~~Legs,02-02-2024 10:00,Half Squats");
		String bob = user("bob");
		follow(run, bob, ann);
		// "<@date>" splits the text from its date, which show on two lines.
		WebServiceCallsMethods.sendShoutout(ann, bob, "Swam 2k<@date>2024-03-02");

		// search() taps its way to the search screen with an empty name.
		search(run, "");
		assertEquals("Enter a name", AppRun.toast());
		run.type("searchText", "ann" + tag).ime("searchText").tap("ann Full");
		List<String> texts = run.texts();
		assertTrue(texts.containsAll(Arrays.asList("ann" + tag, "ann Full", "1 Followers", "0 Following", "Push\nLegs",
				"Age: 28\nGender: Female\nHeight: 170 cm\nWeight: 60 kg\nBody fat: 20\nObjective: Tone muscle\nBio: swimmer")));
		assertFalse(texts.contains("Edit"));
		int tracked = MainHomePage.backStackEntryTracker.size();
		run.tap("1 Followers");
		assertTrue(run.texts().containsAll(Arrays.asList("bob Full", "bob" + tag, "Follow")));
		assertFalse(run.texts().contains("Find friends"));
		run.back().tap("0 Following");
		assertTrue(run.texts().contains("No friends yet"));
		run.back().tap("Shoutouts");
		assertTrue(run.texts().contains("Swam 2k\n2024-03-02"));
		// follow her from her profile: the stand-in pushes it to her, my profile counts her
		String me = pref(run, "UniqueAppID");
		run.back().tap("Follow");
		assertEquals("Following", AppRun.toast());
		assertTrue(run.texts().contains("Following"));
		List<String> pushes = AppRun.service.takePushes(ann);
		// A follow push: "Following###", then my email, "~", my id, "~". The rest goes unchecked.
		assertTrue(pushes.get(pushes.size() - 1).startsWith("Following###me" + tag + "@example.org~" + me + "~"));
		// back from another tab: leaving their profile brings its tab back and takes its tracker
		// entries (switchTab, then removeBackStackEntry), as the other pushed pages do
		run.tab(0).back();
		// Tab 1 is the Profile tab, as tab(1) opens it.
		assertEquals(1, MainHomePage.mCurrentTab);
		assertTrue(run.texts().contains("Clear"));
		assertEquals(tracked - 2, MainHomePage.backStackEntryTracker.size());
		// These three backs unwind the find-friends, search and results pages that search()
		// opened.
		run.back().back().back();
		assertTrue(run.texts().contains("1 Following"));
		// her profile opened again knows her as followed, and Following unfollows
		search(run, "ann" + tag).tap("ann Full").tap("Following");
		assertEquals("Unfollowed ann" + tag, AppRun.toast());
		assertEquals(Arrays.asList("Unfollowing#" + me), AppRun.service.takePushes(ann));
		// Her profile plus the three pages that search() opened.
		run.back().back().back().back();
		assertTrue(run.texts().contains("0 Following"));
		// no follow button on my own profile found by search
		search(run, "me" + tag).tap("me" + tag + "@example.org");
		assertTrue(run.texts().contains("0 Following"));
		// texts() holds whole strings, so "0 Following" does not count as "Follow".
		assertFalse(run.texts().contains("Follow"));
	}

	@Test
	public void searchRowsShowTheirOwnPicturesAndAFailedSearchNoOldRows() throws Exception {
		AppRun run = AppRun.start("me" + tag + "@example.org");
		String pictures = pictureHost();
		// The last argument is the picture address; bob's path gets a 404.
		WebServiceCallsMethods.CreateAppAccount("", "ann" + tag + "@example.org", "ann" + tag, "pw", "ann Full", pictures + "ann.png");
		WebServiceCallsMethods.CreateAppAccount("", "bob" + tag + "@example.org", "bob" + tag, "pw", "bob Full", pictures + "bob.png");
		// both rows load their pictures at once; bob's can't be had, so his row shows none, not ann's
		search(run, tag);
		assertEquals(40, bitmap(inRow(run, "ann Full", R.id.startProgram_workout_picture)).getWidth());
		assertNull(bitmap(inRow(run, "bob Full", R.id.startProgram_workout_picture)));
		run.tap("ann Full");
		// A quarter of 40 pixels is 10.
		assertEquals(10, bitmap(run.view("profilePicture")).getWidth()); // decoded at a quarter
		// a search the service can't answer says so, and the last search's rows go
		run.back();
		AppRun.serviceDown();
		try {
			run.type("searchText", "bob" + tag).ime("searchText");
			assertEquals("Check network connection", AppRun.toast());
			// The failed search leaves no rows from the one before.
			assertFalse(run.texts().contains("ann Full"));
		} finally {
			AppRun.serviceUp();
		}
	}

	@Test
	public void followFromARowThenUnfollow() throws Exception {
		AppRun run = AppRun.start("me" + tag + "@example.org");
		String me = pref(run, "UniqueAppID");
		String ann = user("ann"), bob = user("bob");
		follow(run, bob, ann);
		follow(run, user("cy"), ann);
		search(run, "ann" + tag).tap("ann Full").tap("2 Followers");
		// bob's is the first row, not the last one built
		run.tap("Follow");
		assertEquals("Following", AppRun.toast());
		assertTrue(AppRun.service.takePushes(bob).get(0).startsWith("Following###me" + tag + "@example.org~" + me + "~"));
		assertTrue(pref(run, "MyFollowings").contains(bob));
		List<String> texts = run.texts();
		// Each row shows three texts (full name, username, button), so six cover bob's and cy's
		// rows.
		assertEquals(Arrays.asList("bob Full", "bob" + tag, "Following", "cy Full", "cy" + tag, "Follow"),
				texts.subList(texts.indexOf("bob Full"), texts.indexOf("bob Full") + 6));

		// Only bob's button reads "Following" now.
		run.back().tap("2 Followers").tap("Following");
		assertEquals(Arrays.asList("Unfollowing#" + me), AppRun.service.takePushes(bob));
		assertFalse(pref(run, "MyFollowings").contains(bob));
		assertFalse(run.texts().contains("Following"));
	}

	@Test
	public void aFollowingKeptWithoutPictureAndARowPictureOffline() throws Exception {
		AppRun run = AppRun.start("me" + tag + "@example.org");
		String me = pref(run, "UniqueAppID"), ann = user("ann"), bob = user("bob");
		follow(run, ann, me);
		follow(run, bob, me);
		// bob, followed and kept without a picture, shows as followed
		MainHomePage.AddNewFollowingToList("bob" + tag, bob, "bob Full", "");
		run.tab(1).tap("2 Followers");
		List<String> texts = run.texts();
		assertEquals(Arrays.asList("ann Full", "ann" + tag, "Follow", "bob Full", "bob" + tag, "Following"),
				texts.subList(texts.indexOf("ann Full"), texts.indexOf("ann Full") + 6));
		// a row's picture opens that user's profile; offline it opens none, not the last one looked up
		inRow(run, "ann Full", R.id.ProfilePic).performClick();
		run.settle();
		assertTrue(run.activity().getFragmentManager().findFragmentById(R.id.tab_ProfilePage) instanceof Profile);
		run.back();
		// The network is cut on the application's manager, which the picture's click checks.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		inRow(run, "bob Full", R.id.ProfilePic).performClick();
		run.settle();
		assertEquals("No data returned, check connection", AppRun.toast());
		// The followers list stays on screen.
		assertTrue(run.activity().getFragmentManager().findFragmentById(R.id.tab_ProfilePage) instanceof FriendsPage);
	}
}
