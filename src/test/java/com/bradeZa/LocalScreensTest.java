/*
 * Drives the app's local screens in Robolectric through AppRun. Each test starts the app with
 * AppRun.start, given an account name or an empty one for an unregistered app. It then taps views
 * by their text or id and checks toasts, screen texts and the default SharedPreferences where the
 * screens keep their data. The static helpers wrap the common gestures: click taps a view by id
 * and then calls settle, pickDate and pickTime fill the date and time dialogs, and dietList
 * rebuilds every diet row from its adapter. The contact us tests point the SMTP host and port
 * system properties at a local GreenMail server or at a closed port, and the @After method clears
 * them again.
 */
package com.bradeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Diet tracker, calculator, settings, contact us, the Share and Stats tiles, the menu before registration, help. */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {

	/**
	 * The default preferences of the Robolectric application, read and seeded by the tests under
	 * the same keys the screens use, such as myDietTrackerInfo.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Reads the current text of the view with that id; a view that is not a TextView makes the
	 * cast throw ClassCastException.
	 */
	static String text(AppRun run, String id) {
		return ((TextView) run.view(id)).getText().toString();
	}

	/** Taps a view found by its id (fields whose text changes, like the time). */
	static void click(AppRun run, String id) {
		// settle runs after the click, so whatever the click opens is in place before the caller
		// reads the screen.
		run.view(id).performClick();
		run.settle();
	}

	static void pickDate(AppRun run, int year, int month, int day) {
		// The date dialog opens from the MyDate field; DatePicker counts months from 0, so month 1
		// is passed as 0.
		click(run, "MyDate");
		((DatePicker) run.view("date")).updateDate(year, month - 1, day);
		run.tap("Set");
	}

	static void pickTime(AppRun run, int hour, int minute) {
		click(run, "MyTime");
		TimePicker picker = (TimePicker) run.view("time");
		// setHour takes 0 to 23, so 19 stands for 7 pm; Set then confirms the dialog.
		picker.setHour(hour);
		picker.setMinute(minute);
		run.tap("Set");
	}

	/** The visible texts of all the diet list's rows, top to bottom, as its adapter makes them. */
	static List<String> dietList(AppRun run) {
		ListView list = (ListView) run.view("listviewOfFood");
		List<String> out = new ArrayList<>();
		// getView with a null convertView builds each row anew, so rows outside the visible area
		// are read too and no recycled row carries old text.
		for (int i = 0; i < list.getCount(); i++)
			AppRun.collect(list.getAdapter().getView(i, null, list), out);
		return out;
	}

	/** Contact us tests point the mail setting at their own server; later tests get the default back. */
	@After
	public void noMailServer() {
		// Runs after every test, passed or failed, so the host and port set by one contact us test
		// never reach the next test.
		System.clearProperty("gmail.smtp.host");
		System.clearProperty("gmail.smtp.port");
	}

	@Test
	public void dietTrackerAddsEditsAndDeletesAnEntry() throws Exception {
		AppRun run = AppRun.start("diet@example.org");
		run.tap("Diet tracker").tap("Add food");
		pickDate(run, 2024, 1, 2);
		pickTime(run, 8, 5);
		((Spinner) run.view("FoodType")).setSelection(2);
		run.type("whatIAteMessage", "Eggs").type("caloriesSpinner", "200").type("proteinSpinner", "12").tap("Save");
		assertEquals("Entry Added!", AppRun.toast());
		run.back();
		// The first five texts are the day's header (date, calorie total, protein total), the last
		// three the entry row: type, time and the numbers as typed.
		assertEquals(Arrays.asList("2024-01-02", "Calories: ", "200.0 Kcal", "Protein: ", "12.0 g", "Lunch", "08:05",
				"Cal: 200 kcal  Prot: 12 g"), dietList(run));

		run.tap("Cal: 200 kcal  Prot: 12 g");
		assertEquals(Arrays.asList("Eggs", "Edit", "Delete"), run.texts());
		run.tap("Edit");
		// The edit form shows the numbers as doubles, 200.0 and 12.0, not as they were typed.
		assertEquals(Arrays.asList("2024-01-02", "08:05", "Lunch", "Eggs", "200.0", "12.0"), Arrays.asList(text(run, "MyDate"), text(run, "MyTime"),
				((Spinner) run.view("FoodType")).getSelectedItem().toString(), text(run, "whatIAteMessage"), text(run, "caloriesSpinner"),
				text(run, "proteinSpinner")));
		run.type("whatIAteMessage", "Two eggs").tap("Save");
		assertEquals("Edited!", AppRun.toast());
		// One stored entry is date#time~type~text~calories~protein~id; the edit writes the numbers
		// back as 200.0 and 12.0, and this first entry has id 0.
		assertEquals("2024-01-02#08:05~Lunch~Two eggs~200.0~12.0~0", prefs().getString("myDietTrackerInfo", null));

		// The edit re-saved 200 as 200.0, so the row label now reads 200.0 and 12.0, and the tap
		// has to use that new text.
		run.tap("Cal: 200.0 kcal  Prot: 12.0 g");
		assertEquals("Two eggs", run.texts().get(0));
		run.tap("Delete");
		// Deleting the only entry leaves an empty string under the key, not a missing key.
		assertEquals("", prefs().getString("myDietTrackerInfo", null));
		assertEquals(Arrays.asList(), dietList(run));
	}

	@Test
	public void dietListGroupsDaysNewestFirstWithEachDaysTotals() throws Exception {
		AppRun run = AppRun.start("totals@example.org");
		// Three entries over two days, stored out of date order, with ids 0 to 2.
		prefs().edit().putString("myDietTrackerInfo", "2024-01-02#08:05~BreakFast~Eggs~200~10~0;2024-01-03#09:00~Lunch~Soup~100~4~1;"
				+ "2024-01-02#12:30~Dinner~Rice~150.5~5~2").commit();
		run.tap("Diet tracker");
		// The newer day comes first. The older day's totals add both of its entries, 200 + 150.5 =
		// 350.5 kcal and 10 + 5 = 15.0 g, and its 12:30 entry is listed above the 08:05 one.
		assertEquals(Arrays.asList("2024-01-03", "Calories: ", "100.0 Kcal", "Protein: ", "4.0 g", "Lunch", "09:00", "Cal: 100 kcal  Prot: 4 g",
				"2024-01-02", "Calories: ", "350.5 Kcal", "Protein: ", "15.0 g", "Dinner", "12:30", "Cal: 150.5 kcal  Prot: 5 g",
				"BreakFast", "08:05", "Cal: 200 kcal  Prot: 10 g"), dietList(run));
		// Removing the 150.5 kcal entry brings that day's totals back to its breakfast alone,
		// 200.0 kcal and 10.0 g.
		run.tap("Cal: 150.5 kcal  Prot: 5 g").tap("Delete");
		assertEquals(Arrays.asList("2024-01-03", "Calories: ", "100.0 Kcal", "Protein: ", "4.0 g", "Lunch", "09:00", "Cal: 100 kcal  Prot: 4 g",
				"2024-01-02", "Calories: ", "200.0 Kcal", "Protein: ", "10.0 g", "BreakFast", "08:05", "Cal: 200 kcal  Prot: 10 g"), dietList(run));
	}

	@Test
	public void dietEntryNeedsDateTimeAndText() throws Exception {
		AppRun run = AppRun.start("checks@example.org");
		run.tap("Diet tracker").tap("Add food");
		// A save with nothing filled in is refused on the text first, and nothing is stored.
		run.tap("Save");
		assertTrue(ShadowToast.showedToast("Enter text"));
		assertEquals("", prefs().getString("myDietTrackerInfo", ""));
		// Only the text is typed before this save, yet it passes; the date and time checks only
		// apply to the next entry.
		run.type("whatIAteMessage", "Apple").tap("Save");
		assertEquals("Entry Added!", AppRun.toast());
		// a save clears date and time: the next entry needs both picked again
		run.type("whatIAteMessage", "Pear").tap("Save");
		assertTrue(ShadowToast.showedToast("Enter correct date"));
		pickDate(run, 2024, 3, 4);
		run.tap("Save");
		assertTrue(ShadowToast.showedToast("Enter correct time"));
		pickTime(run, 19, 30);
		run.tap("Save");
		// The stored list now holds two entries joined by ';'. Pear gets id 1, the default type
		// BreakFast and 0.0 for its empty numbers, and the id counter has reached 2.
		assertTrue(prefs().getString("myDietTrackerInfo", "").endsWith(";2024-03-04#19:30~BreakFast~Pear~0.0~0.0~1"));
		assertEquals(2, prefs().getInt("DietIdCounter", 0));
	}

	@Test
	public void dietEntryKeepsItsFieldsAndTheListOutlastsTheBackground() throws Exception {
		AppRun run = AppRun.start("dietkeep@example.org");
		run.tap("Diet tracker").tap("Add food");
		pickDate(run, 2024, 1, 2);
		pickTime(run, 8, 5);
		// the text holds the stored separators; a lone "." is no number
		run.type("whatIAteMessage", "Eggs;ham~toast#2").type("caloriesSpinner", ".").type("proteinSpinner", "12").tap("Save");
		// Each of ';', '~' and '#' in the text becomes a space, the lone '.' is stored as 0.0, and
		// the protein keeps its typed form 12.
		assertEquals("2024-01-02#08:05~BreakFast~Eggs ham toast 2~0.0~12~0", prefs().getString("myDietTrackerInfo", null));
		run.back();
		List<String> rows = Arrays.asList("2024-01-02", "Calories: ", "0.0 Kcal", "Protein: ", "12.0 g", "BreakFast", "08:05",
				"Cal: 0.0 kcal  Prot: 12 g");
		assertEquals(rows, dietList(run));
		// the app goes to the background and comes back
		run.stack.peek().pause().stop();
		run.stack.peek().restart().resume();
		run.settle();
		assertEquals(rows, dietList(run));
		run.tap("Cal: 0.0 kcal  Prot: 12 g");
		assertEquals("Eggs ham toast 2", run.texts().get(0));
	}

	@Test
	public void calculatorGivesBmiCaloriesProteinAndKilograms() throws Exception {
		AppRun run = AppRun.start("cals@example.org");
		run.tap("Calculator");
		run.type("HeightEditText", "5").type("inchesEditText", "10").type("WeightEditText", "70").tap("Calculate BMI");
		// 5 ft 10 in is 70 in, and 70 × 0.0254 = 1.778 m, so BMI = 70 / 1.778² ≈ 22.14, compared
		// as a double within 1e-9.
		assertEquals(70 / Math.pow(70 * 0.0254, 2), Double.parseDouble(text(run, "BMIResultTextView")), 1e-9);
		run.type("CalsAndProteinWeightEditText", "70").tap("Calculate");
		// 70 kg × 2.2 = 154 lb; 154 × 13 = 2002 kcal to maintain and 154 × 10 = 1540 to lose; 12%
		// of 2002 is 240.24 kcal, / 4 = 60.06, shown as 60.0 g.
		assertEquals("Calories to maintain weight: 2002.0\nCalories to lose weight: 1540.0\nGrams of protein needed a day: 60.0",
				text(run, "CalsAndProteinResultTextView"));
		run.type("poundWeightValueToConvert", "150").tap("Convert");
		// 150 lb / 2.2 = 68.18, shown rounded as 68KG in a dialog whose only other text is its OK
		// button.
		assertEquals(Arrays.asList("68KG", "OK"), run.texts());
	}

	@Test
	public void calculatorRoundsThroughPoundsAndAsksForEachEmptyField() throws Exception {
		AppRun run = AppRun.start("calrules@example.org");
		run.tap("Calculator");
		// Each empty BMI field is asked for in turn (height, then inches, then weight), with one
		// toast per tap.
		run.tap("Calculate BMI");
		assertEquals("Enter height in Feet & inches", AppRun.toast());
		run.type("HeightEditText", "5.5").tap("Calculate BMI");
		assertEquals("Enter inches", AppRun.toast());
		run.type("inchesEditText", "10.4").tap("Calculate BMI");
		assertEquals("Enter Weight", AppRun.toast());
		run.type("WeightEditText", "70.3").tap("Calculate BMI");
		// 5.5 ft = 66 in, 10.4 in rounds to 10; 70.3 kg = 154.66 lb rounds to 155 lb, back over 2.2
		assertEquals(155 / 2.2 / Math.pow(76 * 0.0254, 2), Double.parseDouble(text(run, "BMIResultTextView")), 1e-9);
		run.tap("Calculate");
		assertEquals("Enter weight", AppRun.toast());
		run.type("CalsAndProteinWeightEditText", "70.3").tap("Calculate");
		// 154.66 lb: 13 and 10 kcal a pound, rounded; protein 12% of the first, 4 kcal a gram
		assertEquals("Calories to maintain weight: 2011.0\nCalories to lose weight: 1547.0\nGrams of protein needed a day: 60.0",
				text(run, "CalsAndProteinResultTextView"));
		// The Convert toast has the same text as the Calculate toast, so the toasts are reset
		// first and the check cannot pass on the earlier one.
		ShadowToast.reset();
		run.tap("Convert");
		assertEquals("Enter weight", AppRun.toast());
		run.type("poundWeightValueToConvert", "151").tap("Convert");
		// 151 / 2.2 = 68.64 rounds up to 69, where 150 gave 68.
		assertEquals("69KG", run.texts().get(0));
	}

	@Test
	public void calculatorAsksAgainForALoneDecimalPoint() throws Exception {
		AppRun run = AppRun.start("caldot@example.org");
		run.tap("Calculator");
		// A lone '.' in any field gets the same toast as an empty field, and no BMI is shown.
		run.type("HeightEditText", ".").type("inchesEditText", "10").type("WeightEditText", "70").tap("Calculate BMI");
		assertEquals("Enter height in Feet & inches", AppRun.toast());
		run.type("HeightEditText", "5").type("inchesEditText", ".").tap("Calculate BMI");
		assertEquals("Enter inches", AppRun.toast());
		run.type("inchesEditText", "10").type("WeightEditText", ".").tap("Calculate BMI");
		assertEquals("Enter Weight", AppRun.toast());
		assertEquals("", text(run, "BMIResultTextView"));
		run.type("CalsAndProteinWeightEditText", ".").tap("Calculate");
		assertEquals("Enter weight", AppRun.toast());
		// Reset for the same reason as above: the Convert and Calculate toasts share the text
		// Enter weight.
		ShadowToast.reset();
		run.type("poundWeightValueToConvert", ".").tap("Convert");
		assertEquals("Enter weight", AppRun.toast());
	}

	@Test
	public void settingsShowAccountAndKeepWorkoutSettings() throws Exception {
		AppRun run = AppRun.start("settings@example.org");
		run.menu("Settings");
		assertTrue(run.activity() instanceof Settings);
		// The install's app ID, which Account info shows and Copy App ID copies.
		String appId = prefs().getString("UniqueAppID", null);
		run.tap("Account info");
		assertEquals(Arrays.asList("App ID: " + appId, "Username: settings@example.org", "Copy App ID"), run.texts());
		run.tap("Copy App ID");
		assertEquals("Copied!", AppRun.toast());
		// Copy App ID puts the ID on the system clipboard as the first item of the primary clip.
		ClipboardManager clip = (ClipboardManager) run.activity().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(appId, clip.getPrimaryClip().getItemAt(0).getText().toString());
		run.tap("About bradeZa");
		assertTrue(run.texts().get(0).startsWith("bradeZa fitness"));
		run.back();

		// Each tap on a list preference opens its choices and the next tap picks one; Target
		// weight opens an edit dialog whose field is set directly before OK.
		run.tap("Resting time").tap("30 seconds").tap("Weight unit").tap("Lbs").tap("Target weight");
		((EditTextPreference) ((PreferenceActivity) run.activity()).findPreference("WeightWishingToAchieve")).getEditText().setText("75");
		run.tap("OK");
		// All three are stored as the chosen strings, the number 75 included.
		assertEquals("30 seconds", prefs().getString("restingTime", null));
		assertEquals("Lbs", prefs().getString("changeWeightingUnit", null));
		assertEquals("75", prefs().getString("WeightWishingToAchieve", null));

		// the status post goes to the Facebook sign-in stand-in, which opens no session
		run.tap("Post to Facebook");
		// Turning the post on shows the toast enable and sets FacebookStatusPost, yet the Facebook
		// SDK session stays closed and the page stays on Settings.
		assertEquals("enable", AppRun.toast());
		assertTrue(prefs().getBoolean("FacebookStatusPost", false));
		assertFalse(com.facebook.Session.getActiveSession().isOpened());
		assertTrue(run.activity() instanceof Settings);
	}

	@Test
	public void eachClearItemErasesItsDataOnlyAfterYes() throws Exception {
		AppRun run = AppRun.start("clear@example.org");
		run.menu("Settings");
		// Each row holds the item's title, the preference key it clears and its confirmation
		// toast.
		String[][] items = { { "Clear created workouts", "savedWorkouts", "All Created workouts deleted!" },
				{ "Clear workouts history", "myWorkouts", "All workouts history deleted!" },
				{ "Clear programs history", "myProgramSaved", "All programs history deleted!" },
				{ "Clear diet tracker history", "myDietTrackerInfo", "All diet history data deleted!" },
				{ "Clear notifications", "MyNotifications", "All notifications data deleted!" },
				{ "Clear shoutouts", "MyShoutouts", "All shoutouts data deleted!" } };
		for (String[] item : items)
			prefs().edit().putString(item[1], "kept").commit();
		// The in-memory map of created workouts is filled too; the final check shows that Clear
		// created workouts empties it as well as the stored key.
		MainHomePage.savedWorkoutsHash.put("Mine", "x");
		for (String[] item : items) {
			run.tap(item[0]);
			// A confirmation with Yes and No opens first, and No must leave the key as it was.
			assertEquals(Arrays.asList("Are you sure?", "Yes", "No"), run.texts());
			run.tap("No");
			assertEquals("kept", prefs().getString(item[1], null));
			run.tap(item[0]).tap("Yes");
			assertEquals(item[2], AppRun.toast());
			// Yes removes the key outright, so reading it gives null.
			assertNull(prefs().getString(item[1], null));
		}
		assertTrue(MainHomePage.savedWorkoutsHash.isEmpty());
	}

	@Test
	public void contactUsMailsTheMessage() throws Exception {
		// GreenMail listens on a free port with authentication turned off, so the app's SMTP login
		// is not checked.
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
		try {
			// The app takes its SMTP server from these two system properties, which the @After
			// method clears.
			System.setProperty("gmail.smtp.host", "127.0.0.1");
			System.setProperty("gmail.smtp.port", "" + mail.getSmtp().getPort());
			AppRun run = AppRun.start("contact@example.org");
			run.menu("contactUs").type("message", "More diets please").tap("Send");
			assertEquals("Email Sent!", AppRun.toast());
			// A sent message empties the text box.
			assertEquals("", text(run, "message"));
			MimeMessage[] got = mail.getReceivedMessages();
			assertEquals(1, got.length);
			assertEquals("Workout App suggestions", got[0].getSubject());
			// Exactly one mail arrives, with the app's fixed subject and recipient and the typed
			// text as its body.
			assertEquals("feedback@mail.example", got[0].getAllRecipients()[0].toString());
			assertEquals("More diets please", GreenMailUtil.getBody(got[0]).trim());
		} finally {
			mail.stop();
		}
	}

	@Test
	public void contactUsRefusesAnEmptyMessageAndReportsNoServer() throws Exception {
		// Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
		// there, so every send fails to connect.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		System.setProperty("gmail.smtp.host", "127.0.0.1");
		System.setProperty("gmail.smtp.port", "" + closed);
		AppRun run = AppRun.start("nomail@example.org");
		run.menu("contactUs").tap("Send");
		// An empty message is refused before any send is tried.
		assertEquals("Enter a text before sending message!", AppRun.toast());
		run.type("message", "Hello").tap("Send");
		assertEquals("Email could not be Sent!", AppRun.toast());
		// A failed send keeps the typed text so that it can be sent again.
		assertEquals("Hello", text(run, "message"));
		ShadowToast.reset();
		// The toasts are reset and the click is made directly, without settle, so the send is
		// still under way when the page is torn down.
		run.view("sendMessage").performClick();
		Dialog sending = ShadowDialog.getLatestDialog();
		run.stack.pop().pause().stop().destroy(); // the user leaves (or rotates) before the send ends
		// Destroying the page closes its progress dialog; the dialog is not left showing.
		assertFalse(sending.isShowing());
		run.settle();
		// settle lets the failed send finish, and its toast still appears after the page is gone.
		assertEquals("Email could not be Sent!", AppRun.toast());
	}

	@Test
	public void homeTilesShareAndStats() throws Exception {
		AppRun run = AppRun.start("tiles@example.org");
		run.tap("Stats");
		// Stats only shows a toast and opens nothing.
		assertEquals("Not yet available", AppRun.toast());
		// tapped by hand: the chooser is another app's, so it is read before the run follows it
		View tile = (View) run.find("Share").getParent();
		AdapterView<?> grid = (AdapterView<?>) tile.getParent();
		// getPositionForView turns the tile's view into its adapter position, which is passed as
		// both the position and the id.
		int position = grid.getPositionForView(tile);
		grid.performItemClick(tile, position, position);
		// getNextStartedActivity returns the chooser intent that the tile started, without opening
		// it.
		Intent chooser = shadowOf(run.activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Workout Plan Lite", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Connect with friends, share or view workouts"));
	}

	@Test
	@Config(qualifiers = "w320dp-h240dp") // a split-screen window
	public void homeTilesScrolledIntoViewKeepTheirOwnLabels() throws Exception {
		AppRun run = AppRun.start("tilesshort@example.org");
		// In the short window not every tile fits, so the grid scrolls and reuses its rows.
		GridView grid = (GridView) run.view("gridView1");
		assertTrue(grid.getLastVisiblePosition() < 7); // the grid scrolls
		grid.scrollListBy(grid.getHeight() - 1); // a fling moves the tiles up by about the window's height
		run.settle();
		// After the scroll, the tile labelled Calculator must still open the calculator, whose
		// page has a Convert button.
		run.tap("Calculator");
		assertTrue(run.texts().contains("Convert"));
	}

	@Test
	public void menuItemsWaitForRegistration() throws Exception {
		// An empty account name leaves the app unregistered, with AccountDetails empty.
		AppRun run = AppRun.start("");
		assertEquals("", prefs().getString("AccountDetails", ""));
		for (String item : new String[] { "Settings", "CreateNewWorkout", "contactUs" }) {
			// Reset for each item so that each toast check sees only this item's toast.
			ShadowToast.reset();
			run.menu(item);
			assertEquals("Not yet registered!", AppRun.toast());
			// A refused item leaves the home container on top.
			assertTrue(run.activity() instanceof MainHomePageFragmentContainer);
		}
	}

	@Test
	public void helpTabShowsTheHelpPage() throws Exception {
		AppRun run = AppRun.start("help@example.org");
		// Tab 3 is the help tab.
		run.tab(3);
		assertTrue(run.texts().stream().anyMatch(t -> t.startsWith("Home: Workout lists the exercises")));
	}
}
