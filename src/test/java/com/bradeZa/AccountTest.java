/*
 * Drives the app's account screens through AppRun as a user would. Each test starts the app, with
 * or without a device account, types and taps on the sign-up and log-in views, then checks toasts,
 * stored preferences and what the service holds. Accounts stay on the service from one test to the
 * next, so tests build unique usernames. AppRun.serviceDown and serviceUp simulate an outage, and
 * the service comes back empty.
 */
package com.bradeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, sign-up, login and the other sign-up controls, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The same default preferences the app writes, so assertions see what it stored.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** A username no test has used yet ([a-z0-9] only). */
	static String unique(String prefix) {
		// Appends the nanosecond clock in base 36, so repeated calls give fresh names.
		return prefix + Long.toString(System.nanoTime(), 36);
	}

	/**
	 * A visible sign-up layout is how the tests tell the sign-up screen from the tabs.
	 */
	static boolean signUpShown(AppRun run) {
		return run.view("signUpLayout").getVisibility() == View.VISIBLE;
	}

	@Test
	public void firstStartRegistersTheDeviceAccountAndShowsTheTabs() throws Exception {
		String email = unique("first") + "@example.org";
		AppRun run = AppRun.start(email);
		assertTrue(prefs().getString("UniqueAppID", "").startsWith("APP"));
		assertEquals("username=" + email + "~~password=" + email + "~~fullName=" + email + "~~profilePictureUrl=",
				prefs().getString("AccountDetails", ""));
		// The service knows the name, so the registration reached it and not only the preferences.
		assertTrue(WebServiceCallsMethods.CheckIfChosenUsernameAlreadyExist(email));
		assertFalse(signUpShown(run)); // restarted on the tabs
	}

	@Test
	public void firstStartWithNoOrTakenNameStoresNoAccount() throws Exception {
		// With no device account, the automatic registration is refused with the taken-name toast.
		AppRun run = AppRun.start("");
		assertEquals("Username already exist", AppRun.toast());
		assertEquals("", prefs().getString("UniqueAppID", ""));
		assertTrue(signUpShown(run));

		String taken = unique("taken") + "@example.org";
		// The name is taken on the service before the app tries it as its device account.
		assertTrue(WebServiceCallsMethods.CreateAppAccount("", taken, taken, "pw", "Taken", "").startsWith("APP"));
		// Cleared so the next check cannot pass on the toast from the first start.
		ShadowToast.reset();
		run = AppRun.start(taken);
		assertEquals("Username already exist", AppRun.toast());
		assertEquals("", prefs().getString("UniqueAppID", ""));
		assertEquals("", prefs().getString("AccountDetails", ""));
		assertTrue(signUpShown(run));
	}

	@Test
	public void createAccountRegistersAndUploadsTheProfile() throws Exception {
		AppRun run = AppRun.start("");
		// Values saved before sign-up go up with the new account; the objective is read from
		// changeOjective, and fields without a value are sent as n/a.
		prefs().edit().putString("UpdaterAge", "30").putString("changeOjective", "Build muscle").commit();
		String name = unique("ann");
		run.type("Username", name).type("Password", "secret1").type("FullName", "Ann Lee").tap("Create account");
		String id = prefs().getString("UniqueAppID", "");
		assertTrue(id.startsWith("APP"));
		assertEquals("username=" + name + "~~password=secret1~~fullName=Ann Lee~~profilePictureUrl=", prefs().getString("AccountDetails", ""));
		assertEquals("age=30==gender=n/a==height=n/a==weight=n/a==bodyFat=n/a==BMI=n/a==BIO=n/a==objective=Build muscle==username=" + name
				+ "==fullname=Ann Lee==profilePictureUrl=n/a", WebServiceCallsMethods.getUserProfileDetails(id));
		assertFalse(signUpShown(run));
	}

	@Test
	public void loginOnAFreshInstallRestoresTheAccountsData() throws Exception {
		String email = unique("log") + "@example.org";
		AppRun.start(email);
		String id = prefs().getString("UniqueAppID", "");
		String bob = unique("bob");
		String bobId = WebServiceCallsMethods.CreateAppAccount("", "", bob, "pw", "Bob Ray", "");
		WebServiceCallsMethods.SendGCMRequestToPhone(bobId, id, "Following");
		WebServiceCallsMethods.SendGCMRequestToPhone(id, bobId, "Following");
		WebServiceCallsMethods.InsertOrUpdateUserProfileInformation(id, "age=30==gender=Male==height=180==weight=80==bodyFat=n/a==BMI=n/a==BIO=hi==objective=Build muscle");
		WebServiceCallsMethods.UploadProgramsStringForUser(id, "Push,01-02-2024 10:00,Shrugs");
		// The restored text holds <@SO> where the sent text had <@date>.
		WebServiceCallsMethods.sendShoutout(id, bobId, "hello all<@date>2024-02-01");

		prefs().edit().clear().commit(); // a fresh install; the service refuses the device account, already taken
		AppRun run = AppRun.start("");
		// The first Log in opens the dialog; the second submits the device name as both username
		// and password.
		run.tap("Log in").type("usernameEntry", email).type("passwordEntry", email).tap("Log in");
		assertEquals("Successfully logged in", AppRun.toast());
		assertEquals(id, prefs().getString("UniqueAppID", ""));
		// The login path writes its own layout: a blank password and the keys fullname and
		// profileImageUrl.
		assertEquals("username=" + email + "~~password= ~~fullname=" + email + "~~profileImageUrl=n/a", prefs().getString("AccountDetails", ""));
		assertEquals("30", prefs().getString("UpdaterAge", ""));
		assertEquals("Male", prefs().getString("updaterGender", ""));
		assertEquals("hi", prefs().getString("UpdaterMyBio", ""));
		assertEquals("Build muscle", prefs().getString("updaterOjective", ""));
		assertEquals(bob + "~" + bobId + "~Bob Ray~n/a", prefs().getString("MyFollowers", ""));
		assertEquals(bob + "~" + bobId + "~Bob Ray~n/a", prefs().getString("MyFollowings", ""));
		assertEquals("Push,01-02-2024 10:00,Shrugs", prefs().getString("myPrograms", ""));
		assertEquals("hello all<@SO>2024-02-01", prefs().getString(MainHomePage.myShoutoutsSharePrefString, ""));
		assertFalse(signUpShown(run));
	}

	@Test
	public void loginAndServiceCallsReportAFailedOrMissingConnection() throws Exception {
		AppRun run = AppRun.start("");
		assertTrue(Utility.IsInternetConnectionValid());
		run.tap("Log in"); // the sign-in dialog opens while the service answers
		AppRun.serviceDown();
		try {
			assertFalse(Utility.IsInternetConnectionValid());
			// While the service is down, each call returns an empty or zero result instead of
			// throwing.
			assertEquals("", WebServiceCallsMethods.getUserProfileDetails("APP0000000001"));
			assertEquals(0, WebServiceCallsMethods.sendShoutout("APP0000000001", "APP0000000002", "hi<@date>2024-02-01"));
			assertFalse(WebServiceCallsMethods.CheckIfChosenUsernameAlreadyExist("ann"));
			run.type("usernameEntry", "ann").type("passwordEntry", "pw").tap("Log in");
			assertTrue(ShadowToast.showedToast("Login failed, check internet connection"));
			assertFalse(ShadowToast.showedToast("Successfully logged in"));
			assertEquals("", prefs().getString("UniqueAppID", ""));
			run.tap("Log in");
			assertEquals("No network connection", AppRun.toast());
		} finally {
			// Restarted in finally, so later tests have a service even if an assertion here fails.
			AppRun.serviceUp();
		}
		run.tap("Log in");
		// The service is up but the device reports no active network; the dialog answers with its
		// own toast and closes.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		run.type("usernameEntry", "ann").type("passwordEntry", "pw").tap("Log in");
		assertEquals("Check internet connection", AppRun.toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void facebookSignUpAndLogInReachTheSignInThatOpensNoSession() throws Exception {
		AppRun run = AppRun.start("");
		// Both buttons end with the register button disabled and no id stored.
		run.tap("Facebook sign up").tap("Facebook log in");
		assertFalse(run.view("facebookRegisterButton").isEnabled());
		assertEquals("", prefs().getString("UniqueAppID", ""));
		assertTrue(signUpShown(run));
	}

	@Test
	public void twitterIsNotAvailableYet() throws Exception {
		AppRun.start("").tap("Twitter");
		assertEquals("Not available yet", AppRun.toast());
	}

	@Test
	public void acceptTermsStoresTheAnswerAndRejectCloses() throws Exception {
		AppRun run = AppRun.start("");
		Activity before = run.activity();
		// Accepting stores the answer and moves to another activity, and rejecting there finishes
		// it.
		run.tap("Accept terms");
		assertTrue(prefs().getBoolean("termsAndConditionsAccepted", false));
		assertNotSame(before, run.activity());
		run.tap("Reject terms");
		assertTrue(run.activity().isFinishing());
	}

	@Test
	public void signUpAndLoginRefuseTakenNamesBadCharactersMissingFieldsAndWrongPasswords() throws Exception {
		String taken = unique("taken");
		WebServiceCallsMethods.CreateAppAccount("", "", taken, "secret1", "Taken", "");
		AppRun run = AppRun.start("");
		run.type("Username", taken).type("Password", "pw").type("FullName", "Ann").tap("Create account");
		// This toast ends in '!', unlike the one from the automatic registration.
		assertEquals("Username already exist!", AppRun.toast());
		// Password and full name keep their earlier values, so each step changes one field: a bad
		// character in the name, then a space in the password, then an empty full name.
		run.type("Username", unique("ann") + "!").tap("Create account");
		assertEquals("Enter account details\nFormat: [A-Z,a-z,0-9]", AppRun.toast());
		run.type("Username", unique("ann")).type("Password", "p w").tap("Create account");
		assertEquals("Enter account details\nFormat: [A-Z,a-z,0-9]", AppRun.toast());
		run.type("Password", "pw").type("FullName", "").tap("Create account");
		// The expected text keeps its trailing space, because the match is exact.
		assertEquals("Fields missing ", AppRun.toast());
		run.tap("Log in").type("usernameEntry", taken).type("passwordEntry", "wrong").tap("Log in");
		assertTrue(ShadowToast.showedToast("Invalid user details")); // the restart after it retries the registration
		assertEquals("", prefs().getString("UniqueAppID", ""));
		assertTrue(signUpShown(run));
	}
}
