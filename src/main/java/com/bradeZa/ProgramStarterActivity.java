/*
 * Runs one program session in a Fragment, one workout per screen: the arguments give a
 * comma-separated workout list, the program name and the index whoseNext of the workout to show.
 * Each screen shows that workout's image, description, reps/sets/weight spinners and a
 * chronometer. Completing a workout adds a Workout to the shared MainHomePage.newProgramWorkouts.
 * Completing, skipping or ending the session then replaces this fragment with a new instance,
 * built from the same arguments Bundle with the index changed. When the index equals the list
 * length, the screen becomes an end page that asks for the user's weight. It then serialises every
 * recorded workout into default SharedPreferences and compares the weight with the target from
 * settings.
 */
package com.bradeZa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as the click listener of every button and label it wires, so onClick below
 * tells the views apart by identity.
 */
public class ProgramStarterActivity extends Fragment implements View.OnClickListener
{

	/**
	 * Comma-separated workout names from the arguments. Without arguments it stays "", and
	 * "".split(",") yields one empty element, so ListOfWorkouts always has at least one entry.
	 */
	String activityParams = "";
	/**
	 * Index into ListOfWorkouts. A value from 0 to length - 1 shows that workout; a value equal to
	 * the length shows the end-of-program page.
	 */
	int whoseNext = 0;
	/**
	 * Chronometer base minus elapsed time at the last pause, so a paused run is zero or negative.
	 * The starting 10 only makes onCreateView's first pass take the branch that overwrites it.
	 */
	long timeWhenStopped = 10;
	AsyncClass async;
	/**
	 * Elapsed milliseconds as of the last chronometer tick; saveNewProgramWorkout stores it with
	 * the date.
	 */
	long countUpMillis = 0;
	String workoutToShow = "";
	/**
	 * Stamp from getCurrentDate taken when the view is built; it goes into the header of the saved
	 * program string.
	 */
	String TsCreated = "";
	/**
	 * Weight text read from MyWeight when the program string is built.
	 */
	String monPoids = "";
	/**
	 * Preference key of the saved program history; saveProgramWorkouts joins each new program
	 * string onto it with "~~".
	 */
	static String programStringToSaved = "myProgramSaved";
	/**
	 * Preference key of an integer counter that gives each saved program its row id; it is raised
	 * by one after each build.
	 */
	static String HistoryIdCounterStringPref = "HistoryIdCounter";
	int HistoryRowId = 0;
	SharedPreferences myPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Seconds summed from countUp by saveNewProgramWorkout; getMinutesSpendInProgram turns it into
	 * whole minutes.
	 */
	long TotalTimeSpentByaProgram = 0;
	/**
	 * Cap on the number of ';'-separated entries kept in the graph preference string.
	 */
	int maxDataToPlot = 8;
	/**
	 * Preference key of the graph string, a ';'-joined list of "minutes-dd/MM/yyyy" entries.
	 */
	static String myGraphData = "myTimeAndDateGraphData";

	// Views
	TextView ProgramworkoutName;
	Chronometer Programtimer;
	Button ProgramstartTimerButton;
	ImageView Programpreview;
	Button ProgramstartPreviewButton;
	TextView ProgramworkoutDescription;
	TextView ProgramworkoutCompleteButton;
	ImageView nextWorkouts;
	ImageView ThisWorkoutHistory;
	TextView Reps;
	TextView Sets;
	TextView KG;
	Spinner ProgramRepsSpinner;
	Spinner ProgramSetsSpinner;
	Spinner ProgramKgSpinner;
	EditText moreinfo;
	TextView KgLabel;
	TextView descriptionInfoLabelForProgram;
	TextView moreInfoLabelForProgram;
	TextView exitSession;
	TextView saveSession;
	Button restCountDown;
	EditText MyWeight;
	Button ProgramCompleted;
	// Used for the end of the program.
	LinearLayout EndOfProgramLayout;
	View ProgramStarterPageView;
	LayoutInflater ProgramStarterPageinflater;
	ViewGroup ProgramStarterPagecontainer;

	/**
	 * "mm:ss" strings from getTime, added each time the index advances after a save; sumDates adds
	 * them up.
	 */
	ArrayList<String> TimeOfEachWorkouts = new ArrayList<String>();
	/**
	 * Names whose workouts hide the weight spinner and make getKgs return -2; filled by
	 * Initialiser.
	 */
	ArrayList<String> workoutsWithNoWeights = new ArrayList<String>();

	/**
	 * Workout names of the program in order, split from activityParams.
	 */
	String[] ListOfWorkouts;
	String programName;
	/**
	 * Name of the workout on screen, possibly holding "\n", or "" on the end page.
	 */
	String Value;
	/**
	 * When true, getKgs returns the -2 sentinel instead of reading the weight spinner.
	 */
	boolean NoKgWorkoutFound = false;
	boolean nextWoButtonClick = false;
	/**
	 * Whole seconds elapsed as of the last tick; getTime formats it and verifyFields needs it
	 * above zero.
	 */
	long countUp;

	/**
	 * Arguments Bundle of this fragment. The same object is edited and handed to the next
	 * instance, so every screen of a program shares it.
	 */
	Bundle extras = null;

	/**
	 * Activity passed to onAttach.
	 */
	Activity mActivity;

	/**
	 * Description text shown in the dialog opened by showDescription.
	 */
	String workoutDescription = "";

	/**
	 * Fills workoutsWithNoWeights with fixed names plus every saved workout not marked as needing
	 * weight. Each call appends again, so a rebuilt view leaves duplicates, which contains() is
	 * not affected by.
	 */
	public void Initialiser()
	{

		// The names hold "\n" in the same places as the names compared in onCreateView, because
		// contains() needs an exact match.
		workoutsWithNoWeights.add("Adductor Self Myofascial\nRelease");
		workoutsWithNoWeights.add("Hamstring Self Myofascial\nRelease");
		workoutsWithNoWeights.add("Iliotibial Band Self\nMyofascial Release");
		workoutsWithNoWeights.add("Lateral Bridge");
		workoutsWithNoWeights.add("Pelvic Thrusts");
		workoutsWithNoWeights.add("Prone Bridge");
		workoutsWithNoWeights.add("Quadriceps Self Myofascial\nRelease");
		workoutsWithNoWeights.add("Supine Bridge");
		workoutsWithNoWeights.add("Upper Back Self Myofascial\nRelease");
		workoutsWithNoWeights.add("Low Back Extension");

		// Checks for workouts that do not require weights and saves them.
		for (int i = 0; i < MainHomePage.savedWorkouts.size(); i++)
		{
			// Boolean.valueOf(String) is true only for "true" in any case, so null or any other
			// text puts the workout in the no-weight list.
			if (!Boolean.valueOf(MainHomePage.savedWorkouts.get(i).doesWoRequiresWeight))
			{
				workoutsWithNoWeights.add(MainHomePage.savedWorkouts.get(i).name);
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onAttach(Activity activity)
	{
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Fields survive a configuration change while onCreateView runs again for the new view,
		// which is why the view setup and timer code must tolerate being repeated.
		setRetainInstance(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Runs on each destroy, including when a later step replaces this instance.
		MainHomePage.removeBackStackEntry();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Runs on each stop of this fragment.
		MainHomePage.switchTab();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

	}

	/**
	 * Builds the page for the workout at whoseNext: it wires the views, fills the spinners, reads
	 * the arguments, and picks either the workout layout or the end page. It then matches the
	 * workout name to an image and description.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ProgramStarterPageView =
				inflater.inflate(R.layout.every_program_description, container, false);
		ProgramStarterPageinflater = inflater;
		ProgramStarterPagecontainer = container;
		// Called on each view build, so the no-weight list is rebuilt before the name check below
		// reads it.
		Initialiser();

		TsCreated = getCurrentDate();
		// One editor is reused by every preference write in this fragment, and each write is
		// followed by commit.
		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = myPreferences.edit();

		restCountDown = (Button) ProgramStarterPageView.findViewById(R.id.programCountDownNumber);
		EndOfProgramLayout =
				(LinearLayout) ProgramStarterPageView.findViewById(R.id.EndOfProgramLayout);
		MyWeight = (EditText) ProgramStarterPageView.findViewById(R.id.MyWeight);
		ProgramCompleted = (Button) ProgramStarterPageView.findViewById(R.id.ProgramCompleted);

		ProgramworkoutName = (TextView) ProgramStarterPageView.findViewById(R.id.programWorkoutName);

		KgLabel = (TextView) ProgramStarterPageView.findViewById(R.id.KgLabel);

		Programtimer = (Chronometer) ProgramStarterPageView.findViewById(R.id.ProgramWorkoutTimer);

		ProgramstartTimerButton =
				(Button) ProgramStarterPageView.findViewById(R.id.ProgramStartChronometre);

		Programpreview = (ImageView) ProgramStarterPageView.findViewById(R.id.ProgramWorkoutPreview);

		ProgramstartPreviewButton =
				(Button) ProgramStarterPageView.findViewById(R.id.ProgramPreviewButton);

		ProgramworkoutDescription =
				(TextView) ProgramStarterPageView.findViewById(R.id.ProgramWorkoutDescription);

		ProgramworkoutCompleteButton =
				(TextView) ProgramStarterPageView.findViewById(R.id.ProgramWorkoutCompleteButton);

		nextWorkouts = (ImageView) ProgramStarterPageView.findViewById(R.id.moveToNextWorkout);

		ThisWorkoutHistory =
				(ImageView) ProgramStarterPageView.findViewById(R.id.viewThisWoHistoryData);

		moreinfo = (EditText) ProgramStarterPageView.findViewById(R.id.moreInfoUserTextForProgram);

		descriptionInfoLabelForProgram =
				(TextView) ProgramStarterPageView.findViewById(R.id.descriptionInfoLabelForProgram);

		descriptionInfoLabelForProgram.setOnClickListener(this);

		moreInfoLabelForProgram =
				(TextView) ProgramStarterPageView.findViewById(R.id.moreInfoLabelForProgram);

		// Sets the default values of the settings.xml.
		PreferenceManager.setDefaultValues(getActivity(), R.xml.settings, false);

		// Sets the default measure of weight.
		String weightUnit = myPreferences.getString("changeWeightingUnit", "");
		// The unit text comes from the settings preference; "" when the key is absent.
		KgLabel.setText(weightUnit);

		Sets = (TextView) ProgramStarterPageView.findViewById(R.id.Sets);
		Reps = (TextView) ProgramStarterPageView.findViewById(R.id.Reps);

		saveSession = (TextView) ProgramStarterPageView.findViewById(R.id.saveSession);
		saveSession.setOnClickListener(this);
		exitSession = (TextView) ProgramStarterPageView.findViewById(R.id.exitSession);
		exitSession.setOnClickListener(this);

		ProgramRepsSpinner = (Spinner) ProgramStarterPageView.findViewById(R.id.ProgramRepsSpinner);
		ProgramSetsSpinner = (Spinner) ProgramStarterPageView.findViewById(R.id.ProgramSetsSpinner);
		ProgramKgSpinner = (Spinner) ProgramStarterPageView.findViewById(R.id.ProgramKgSpinner);

		// The spinner entries come from string-array resources that getReps, getSets and getKgs
		// parse, so each entry must be numeric text.
		ArrayAdapter<CharSequence> repspinner =
				ArrayAdapter.createFromResource(getActivity(), R.array.RepsNumbers,
						R.layout.simplespinneritem);
		repspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ProgramRepsSpinner.setAdapter(repspinner);

		ArrayAdapter<CharSequence> setsspinner =
				ArrayAdapter.createFromResource(getActivity(), R.array.SetsNumber,
						R.layout.simplespinneritem);
		setsspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ProgramSetsSpinner.setAdapter(setsspinner);

		ArrayAdapter<CharSequence> kgspinner =
				ArrayAdapter.createFromResource(getActivity(), R.array.KgNumbers,
						R.layout.simplespinneritem);
		kgspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ProgramKgSpinner.setAdapter(kgspinner);

		// Listener for every button. (except the spinners)
		ProgramstartTimerButton.setOnClickListener(this);
		ProgramstartPreviewButton.setOnClickListener(this);
		ProgramworkoutCompleteButton.setOnClickListener(this);
		nextWorkouts.setOnClickListener(this);
		ThisWorkoutHistory.setOnClickListener(this);
		ProgramCompleted.setOnClickListener(this);

		// Resets and stops the timer. A paused time (a negative offset) that the retained
		// instance kept while its view was rebuilt stays for the resume.
		Programtimer.start();
		// A stored negative offset is kept for startTimer to restore; otherwise the offset becomes
		// the base minus now.
		if (timeWhenStopped >= 0)
			timeWhenStopped = Programtimer.getBase() - SystemClock.elapsedRealtime();
		Programtimer.stop();

		// Gets the arguments from the previous dialog/class.
		extras = getArguments();

		// With no arguments, programName stays null and whoseNext stays 0.
		if (extras != null) {
			activityParams = extras.getString("ListOfWorkouts");
			programName = extras.getString("programName");
			whoseNext = extras.getInt("whoseNext");
		}
		// String.split drops trailing empty strings, so a trailing comma adds no empty workout.
		ListOfWorkouts = activityParams.split(",");

		// Save the program name in the new program workout
		MainHomePage.newProgramWorkouts.programLabel = programName;
		// The end page is reached when the complete button, the skip dialog, save session or the
		// back dialog sets the index to the list length.
		if (whoseNext == ListOfWorkouts.length)
		{

			// When nothing was recorded, the back stack is popped, but the code falls through and
			// still switches the views to the end layout.
			if (MainHomePage.newProgramWorkouts.myWorkouts.size() <= 0
					&& whoseNext == ListOfWorkouts.length)
			{

				// Goes to the previous fragment(go back)
				FragmentManager fm = getFragmentManager();
				fm.popBackStack();
				Toast.makeText(getActivity(), "End of Session,save session", Toast.LENGTH_LONG)
						.show();

			}
			// Layout display when end of program is reach.
			hideAll();
			ShowCompleteLayout();
			Toast.makeText(getActivity(), "End of Session, enter your weight.", Toast.LENGTH_LONG)
					.show();
		}
		else
		{

			HideCompleteLayout();
		}

		// Past the last workout the name is "", so the matching chain below ends in its final
		// else.
		if (whoseNext > (ListOfWorkouts.length - 1)) // Past the last workout
		{
			Value = "";
		}
		else
		{
			Value = ListOfWorkouts[whoseNext];
		}

		// The weight views are only hidden here; each step builds a fresh view, so nothing here
		// shows them again.
		if (workoutsWithNoWeights.contains(Value))
		{
			NoKgWorkoutFound = true;
			ProgramKgSpinner.setVisibility(View.GONE);
			KgLabel.setVisibility(View.GONE);
		}
		else
		{
			NoKgWorkoutFound = false;
		}

		// Example: index 1 in a five-workout list named "Front Raises" gives "Front Raises (2/5)";
		// newlines become spaces.
		ProgramworkoutName.setText(Value.replace("\n", " ") + " "
				+ ("(" + (whoseNext + 1) + "/" + ListOfWorkouts.length + ")"));

		// Sets preview images and description
		if (Value.equalsIgnoreCase("Adductor Self Myofascial\nRelease"))
		{
			Programpreview
					.setBackgroundResource(R.drawable.adductor_self_myofascial_release_xml);
			ProgramworkoutDescription.setText(R.string.AdductorSelfMyofascialRelease);
			workoutDescription = getString(R.string.AdductorSelfMyofascialRelease);
		}

		else if (Value.equalsIgnoreCase("Clean & Jerk"))
		{
			Programpreview.setBackgroundResource(R.drawable.clean_and_jerk);
			ProgramworkoutDescription.setText(R.string.CleanAndJerk);
			workoutDescription = getString(R.string.CleanAndJerk);
		}

		else if (Value.equalsIgnoreCase("Concentration Curls"))
		{
			Programpreview.setBackgroundResource(R.drawable.concentration_curls);
			ProgramworkoutDescription.setText(R.string.ConcentrationCurls);
			workoutDescription = getString(R.string.ConcentrationCurls);
		}

		else if (Value.equalsIgnoreCase("Dead Lift"))
		{

			Programpreview.setBackgroundResource(R.drawable.dead_lifts);
			ProgramworkoutDescription.setText(R.string.DeadLifts);
			workoutDescription = getString(R.string.DeadLifts);
		}

		else if (Value.equalsIgnoreCase("Decline Seated Bicep\nCurls"))
		{

			Programpreview.setBackgroundResource(R.drawable.decline_seated_bicep_curls);
			ProgramworkoutDescription.setText(R.string.DeclineSeatedBicepCurls);
			workoutDescription = getString(R.string.DeclineSeatedBicepCurls);
		}

		else if (Value.equalsIgnoreCase("Dumbbell Lunges"))
		{
			Programpreview.setBackgroundResource(R.drawable.dumbbell_lunges);
			ProgramworkoutDescription.setText(R.string.DumbbellLunges);
			workoutDescription = getString(R.string.DumbbellLunges);
		}

		else if (Value.equalsIgnoreCase("Dumbbell Lunges With\nCrossover"))
		{

			Programpreview.setBackgroundResource(R.drawable.dumbell_lunges_with_crossover);
			ProgramworkoutDescription.setText(R.string.DumbellLungeswithCrossover);
			workoutDescription = getString(R.string.DumbellLungeswithCrossover);
		}

		else if (Value.equalsIgnoreCase("Flat Chest Flies"))
		{

			Programpreview.setBackgroundResource(R.drawable.flat_chest_flies);
			ProgramworkoutDescription.setText(R.string.FlatChestFlies);
			workoutDescription = getString(R.string.FlatChestFlies);
		}

		else if (Value.equalsIgnoreCase("Flat Chest Presses"))
		{

			Programpreview.setBackgroundResource(R.drawable.flat_chest_presses);
			ProgramworkoutDescription.setText(R.string.FlatChestPresses);
			workoutDescription = getString(R.string.FlatChestPresses);
		}

		else if (Value.equalsIgnoreCase("French Presses"))
		{

			Programpreview.setBackgroundResource(R.drawable.french_presses);
			ProgramworkoutDescription.setText(R.string.FrenchPresses);
			workoutDescription = getString(R.string.FrenchPresses);
		}

		else if (Value.equalsIgnoreCase("Front Raises"))
		{

			Programpreview.setBackgroundResource(R.drawable.front_raises);
			ProgramworkoutDescription.setText(R.string.FrontRaises);
			workoutDescription = getString(R.string.FrontRaises);
		}

		else if (Value.equalsIgnoreCase("Good Mornings"))
		{

			Programpreview.setBackgroundResource(R.drawable.good_mornings);
			ProgramworkoutDescription.setText(R.string.GoodMornings);
			workoutDescription = getString(R.string.GoodMornings);
		}

		else if (Value.equalsIgnoreCase("Half Squats"))
		{

			Programpreview.setBackgroundResource(R.drawable.half_squats);
			ProgramworkoutDescription.setText(R.string.HalfSquats);
			workoutDescription = getString(R.string.HalfSquats);
		}

		else if (Value.equalsIgnoreCase("Hammer Curls"))
		{

			Programpreview.setBackgroundResource(R.drawable.hammercurls);
			ProgramworkoutDescription.setText(R.string.Hammercurls);
			workoutDescription = getString(R.string.Hammercurls);
		}

		else if (Value.equalsIgnoreCase("Hamstring Self Myofascial\nRelease"))
		{

			Programpreview
					.setBackgroundResource(R.drawable.hamstring_self_myofascial_release);
			ProgramworkoutDescription.setText(R.string.HamstringSelfMyofascialRelease);
			workoutDescription = getString(R.string.HamstringSelfMyofascialRelease);
		}

		else if (Value.equalsIgnoreCase("Hang Cleans"))
		{

			Programpreview.setBackgroundResource(R.drawable.hang_cleans);
			ProgramworkoutDescription.setText(R.string.HangCleans);
			workoutDescription = getString(R.string.HangCleans);
		}

		else if (Value.equalsIgnoreCase("Iliotibial Band Self\nMyofascial Release"))
		{

			Programpreview
					.setBackgroundResource(R.drawable.iliotibial_band_self_myofascial_release);
			ProgramworkoutDescription.setText(R.string.IliotibialBandSelfMyofascialRelease);
			workoutDescription = getString(R.string.IliotibialBandSelfMyofascialRelease);
		}

		else if (Value.equalsIgnoreCase("Incline Chest Flies"))
		{

			Programpreview.setBackgroundResource(R.drawable.incline_chest_flies);
			ProgramworkoutDescription.setText(R.string.InclineChestFlies);
			workoutDescription = getString(R.string.InclineChestFlies);
		}

		else if (Value.equalsIgnoreCase("Incline Chest Presses"))
		{

			Programpreview.setBackgroundResource(R.drawable.incline_chest_presses);
			ProgramworkoutDescription.setText(R.string.InclineChestPresses);
			workoutDescription = getString(R.string.InclineChestPresses);
		}

		else if (Value.equalsIgnoreCase("Lateral Bridge"))
		{

			Programpreview.setBackgroundResource(R.drawable.lateral_bridge_xml);
			ProgramworkoutDescription.setText(R.string.LateralBridge);
			workoutDescription = getString(R.string.LateralBridge);
		}

		else if (Value.equalsIgnoreCase("Lateral Raises"))
		{

			Programpreview.setBackgroundResource(R.drawable.lateral_raises);
			ProgramworkoutDescription.setText(R.string.LateralRaises);
			workoutDescription = getString(R.string.LateralRaises);
		}

		else if (Value.equalsIgnoreCase("Lying Bent Over Rows"))
		{

			Programpreview.setBackgroundResource(R.drawable.lying_bent_over_rows);
			ProgramworkoutDescription.setText(R.string.LyingBentOverRows);
			workoutDescription = getString(R.string.LyingBentOverRows);
		}

		else if (Value.equalsIgnoreCase("Military Presses"))
		{

			Programpreview.setBackgroundResource(R.drawable.military_presses);
			ProgramworkoutDescription.setText(R.string.MilitaryPresses);
			workoutDescription = getString(R.string.MilitaryPresses);
		}

		else if (Value.equalsIgnoreCase("Overhead Triceps Extensions"))
		{

			Programpreview.setBackgroundResource(R.drawable.overhead_triceps_extensions);
			ProgramworkoutDescription.setText(R.string.OverheadTricepsExtensions);
			workoutDescription = getString(R.string.OverheadTricepsExtensions);
		}

		else if (Value.equalsIgnoreCase("Pelvic Thrusts"))
		{

			Programpreview.setBackgroundResource(R.drawable.pelvic_thrusts);
			ProgramworkoutDescription.setText(R.string.PelvicThrusts);
			workoutDescription = getString(R.string.PelvicThrusts);
		}

		else if (Value.equalsIgnoreCase("Power Cleans"))
		{

			Programpreview.setBackgroundResource(R.drawable.power_cleans);
			ProgramworkoutDescription.setText(R.string.PowerCleans);
			workoutDescription = getString(R.string.PowerCleans);
		}

		else if (Value.equalsIgnoreCase("Preacher Curls"))
		{

			Programpreview.setBackgroundResource(R.drawable.preachercurls);
			ProgramworkoutDescription.setText(R.string.PreacherCurls);
			workoutDescription = getString(R.string.PreacherCurls);
		}

		else if (Value.equalsIgnoreCase("Prone Bridge"))
		{

			Programpreview.setBackgroundResource(R.drawable.prone_bridge_xml);
			ProgramworkoutDescription.setText(R.string.ProneBridge);
			workoutDescription = getString(R.string.ProneBridge);
		}

		else if (Value.equalsIgnoreCase("Quadriceps Self Myofascial\nRelease"))
		{

			Programpreview
					.setBackgroundResource(R.drawable.quadriceps_slef_myofascial_release);
			ProgramworkoutDescription.setText(R.string.QuadricepsSelfMyofascialRelease);
			workoutDescription = getString(R.string.QuadricepsSelfMyofascialRelease);
		}

		else if (Value.equalsIgnoreCase("Reverse Flies"))
		{

			Programpreview.setBackgroundResource(R.drawable.reverse_flies);
			ProgramworkoutDescription.setText(R.string.ReverseFlies);
			workoutDescription = getString(R.string.ReverseFlies);
		}

		else if (Value.equalsIgnoreCase("Russian Twists"))
		{

			Programpreview.setBackgroundResource(R.drawable.russian_twists);
			ProgramworkoutDescription.setText(R.string.RussianTwists);
			workoutDescription = getString(R.string.RussianTwists);
		}

		else if (Value.equalsIgnoreCase("Seated Calf Raises"))
		{

			Programpreview.setBackgroundResource(R.drawable.seated_calf_raises);
			ProgramworkoutDescription.setText(R.string.SeatedCalfRaises);
			workoutDescription = getString(R.string.SeatedCalfRaises);
		}

		else if (Value.equalsIgnoreCase("Seated Shoulder Presses"))
		{

			Programpreview.setBackgroundResource(R.drawable.seated_shoulder_presses);
			ProgramworkoutDescription.setText(R.string.SeatedShoulderPresses);
			workoutDescription = getString(R.string.SeatedShoulderPresses);
		}

		else if (Value.equalsIgnoreCase("Shrugs"))
		{

			Programpreview.setBackgroundResource(R.drawable.shrugs);
			ProgramworkoutDescription.setText(R.string.Shrugs);
			workoutDescription = getString(R.string.Shrugs);
		}

		else if (Value.equalsIgnoreCase("Single Arm Row"))
		{

			Programpreview.setBackgroundResource(R.drawable.single_arm_row);
			ProgramworkoutDescription.setText(R.string.SingleArmRow);
			workoutDescription = getString(R.string.SingleArmRow);
		}

		else if (Value.equalsIgnoreCase("Supine Bridge"))
		{

			Programpreview.setBackgroundResource(R.drawable.supine_bridge);
			ProgramworkoutDescription.setText(R.string.SupineBridge);
			workoutDescription = getString(R.string.SupineBridge);
		}

		else if (Value.equalsIgnoreCase("Triceps Kick Backs"))
		{

			Programpreview.setBackgroundResource(R.drawable.triceps_kickbacks);
			ProgramworkoutDescription.setText(R.string.TricepsKickbacks);
			workoutDescription = getString(R.string.TricepsKickbacks);
		}
		else if (Value.equalsIgnoreCase("Upper Back Self Myofascial\nRelease"))
		{

			Programpreview
					.setBackgroundResource(R.drawable.upper_back_self_myofascial_release);
			ProgramworkoutDescription.setText(R.string.UpperBackSelfMyofascialRelease);
			workoutDescription = getString(R.string.UpperBackSelfMyofascialRelease);
		}
		else if (Value.equalsIgnoreCase("Upright Rows"))
		{

			Programpreview.setBackgroundResource(R.drawable.upright_rows);
			ProgramworkoutDescription.setText(R.string.UprightRows);
			workoutDescription = getString(R.string.UprightRows);
		}

		/*----------------------------- Extra workout ------------------------*/
		else if (Value.equalsIgnoreCase("Basic abdominal exercises"))
		{

			Programpreview.setBackgroundResource(R.drawable.basic_abdominal_exercise);
			ProgramworkoutDescription
					.setText(R.string.BasicAbdominalExercices);
			workoutDescription =
					getString(R.string.BasicAbdominalExercices);
		}

		else if (Value.equalsIgnoreCase("Advance abdominal exercises"))
		{

			Programpreview
					.setBackgroundResource(R.drawable.advance_abdominal_exercises);
			ProgramworkoutDescription.setText(R.string.AdvanceAbdominalExercices);
			workoutDescription = getString(R.string.AdvanceAbdominalExercices);
		}

		else if (Value.equalsIgnoreCase("V-Ups"))
		{

			Programpreview.setBackgroundResource(R.drawable.v_ups);
			ProgramworkoutDescription.setText(R.string.V_Ups);
			workoutDescription = getString(R.string.V_Ups);
		}

		else if (Value.equalsIgnoreCase("Lateral hurdle jumps"))
		{

			Programpreview.setBackgroundResource(R.drawable.lateral_hurdle_jumps);
			ProgramworkoutDescription.setText(R.string.LateralHurdleJumps);
			workoutDescription = getString(R.string.LateralHurdleJumps);
		}

		else if (Value.equalsIgnoreCase("Single Leg V-Ups"))
		{

			Programpreview.setBackgroundResource(R.drawable.single_leg_v_ups);
			ProgramworkoutDescription.setText(R.string.SingleLegVUps);
			workoutDescription = getString(R.string.SingleLegVUps);
		}

		else if (Value.equalsIgnoreCase("Low Back Extension"))
		{

			Programpreview.setBackgroundResource(R.drawable.low_back_extension);
			ProgramworkoutDescription.setText(R.string.LowBackExtension);
			workoutDescription = getString(R.string.LowBackExtension);
		}

		else if (Value.equalsIgnoreCase("Squat and Press(ball)"))
		{
			Programpreview
					.setBackgroundResource(R.drawable.squat_and_press_with_stability_ball);
			ProgramworkoutDescription.setText(R.string.squat_and_press_with_stability_ball);
			workoutDescription =
					getString(R.string.squat_and_press_with_stability_ball);
		}

		else {

			// Names outside the chain, such as workouts saved by the user, get a generic image and
			// their description from savedWorkoutsHash keyed by the exact name.
			Programpreview.setBackgroundResource(R.drawable.newworkout);

			// saved Workout
			ProgramworkoutDescription.setText(MainHomePage.savedWorkoutsHash.get(Value));
			workoutDescription = MainHomePage.savedWorkoutsHash.get(Value);
		}

		// Ticks arrive while the chronometer runs, so both counters hold the value from the last
		// tick and stay frozen while paused. Example: a base 90500 ms before a tick gives
		// countUpMillis 90500 and countUp 90.
		Programtimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer)
			{
				countUpMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
				countUp = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
			}
		});

		return ProgramStarterPageView;
	}

	// Help method to get the data about the workout from the screen.
	/***************************************************************************************/

	/**
	 * Gets and returns the workout's name
	 */
	public String getWorkoutName()
	{
		// Returns the raw name, newlines included, which is the key the history lookup and saved
		// records use.
		return Value;
	}

	/**
	 * Gets and returns the workout's number of reps
	 */
	public int getReps()
	{
		// Gets what was selected from the spinner of reps.
		return Integer.parseInt(ProgramRepsSpinner.getSelectedItem().toString());
	}

	/**
	 * Gets and returns the workout's number of sets
	 */
	public int getSets()
	{
		return Integer.parseInt(ProgramSetsSpinner.getSelectedItem().toString());
	}

	/**
	 * Gets and returns the workout's Kilograms, or -2 for a workout without weights
	 */
	public double getKgs()
	{
		// The -2 sentinel passes verifyFields and is stored as KG=-2.0 in the program string.
		double result;
		if (NoKgWorkoutFound)
		{
			result = -2.0;
		}
		else
		{
			// Gets what was selected from the spinner of kilograms.
			result = Double.parseDouble(ProgramKgSpinner.getSelectedItem().toString());
		}
		return result;
	}

	/**
	 * Gets and returns the time spent on the workout as mm:ss
	 */
	public String getTime()
	{
		// Formats the time spent in the workout.
		String minutes = "" + (countUp / 60);
		if (minutes.length() < 2)
		{
			minutes = "0" + minutes;
		}
		String seconds = "" + (countUp % 60);
		if (seconds.length() < 2)
		{
			seconds = "0" + seconds;
		}
		return minutes + ":" + seconds;
	}

	/***************************************************************************************/
	// Help methods for time or date

	/***
	 * Performs the sum of the time spent on each workout of the current program.
	 * 
	 * @param dateStrings
	 * @param df
	 * @throws ParseException
	 */
	public Date sumDates(ArrayList<String> dateStrings, DateFormat df) throws ParseException
	{
		// Adds the second, minute and 12-hour fields of each parsed string, then lets the Calendar
		// carry overflow. Example with "mm:ss": "01:30" and "02:45" give mins 3 and secs 75, which
		// normalise to 4:15. The first unparsable string throws ParseException.
		int secs = 0;
		int mins = 0;
		int hrs = 0;

		Calendar calendar = Calendar.getInstance();

		for (int i = 0; i < dateStrings.size(); i++)
		{
			String dateString = dateStrings.get(i);
			Date date = df.parse(dateString);
			calendar.setTime(date);
			secs += calendar.get(Calendar.SECOND);
			mins += calendar.get(Calendar.MINUTE);
			hrs += calendar.get(Calendar.HOUR);

		}

		// Year, month and day are set to 0, and the lenient Calendar rolls them to some past date,
		// so only the time-of-day fields of the result carry the sum; an empty list gives 0:00:00.
		calendar.set(0, 0, 0, hrs, mins, secs);

		return calendar.getTime();
	}

	/**
	 * Appends "minutes-dd/MM/yyyy" for this program to the graph string. Example: 1530 seconds
	 * gives 25 minutes, so the entry starts with "25-".
	 */
	public void getMinutesSpendInProgram(String timeText)
	{
		// Gets the minutes.
		int timeInMinutes = (int) (TotalTimeSpentByaProgram / 60);

		// Gets the date.
		String myDate = getCurrentDate();
		// Relies on the space between date and time in getCurrentDate's "dd-MM-yyyy HH:mm"
		// pattern.
		int index = myDate.indexOf(" ");
		myDate = myDate.substring(0, index);
		myDate = myDate.replace("-", "/");

		// Constructs the final string to be saved.
		String timeAndDate = timeInMinutes + "-" + myDate;

		String data = myPreferences.getString(myGraphData, "");

		// The first entry is stored without a leading ';'.
		if (data.equals(""))
		{
			editor.putString(myGraphData, timeAndDate);
			editor.commit();
		}
		else
		{
			// Used to limit the amount of data saved.
			if (checkForLength(data))
			{
				removeFirstOfSevenDataForGraph(data);
			}
			// Read again because removeFirstOfSevenDataForGraph committed the trimmed string;
			// appending to data would bring the dropped entry back.
			String myPreviousData = myPreferences.getString(myGraphData, "");
			myPreviousData = myPreviousData + ";" + timeAndDate;
			editor.putString(myGraphData, myPreviousData);
			editor.commit();
		}
	}

	// Returns true if we have too many data.
	public boolean checkForLength(String myData)
	{
		// Counts entries by splitting on ';'; a single entry with no separator counts as 1.
		String[] timeAndDateSeparation = myData.split(";");

		return timeAndDateSeparation.length >= maxDataToPlot;

	}

	// Removes the first data in the group.
	public void removeFirstOfSevenDataForGraph(String myData)
	{
		// Keeps everything after the first ';'. Without a ';', indexOf gives -1 and substring(0)
		// keeps the whole string.
		int indexOfFirstOccurrence = myData.indexOf(";");
		String s = myData.substring(indexOfFirstOccurrence + 1);

		editor.putString(myGraphData, s);
		editor.commit();
	}

	/**
	 * Records a new workout for the program.
	 */
	public void saveNewProgramWorkout()
	{

		// Record the actual completed workout.
		Workout workout = new Workout();
		workout.completed = true;
		workout.dateTime = getCurrentDate();
		workout.Kg = getKgs();
		workout.Reps = getReps();
		workout.Sets = getSets();
		workout.workoutName = getWorkoutName();
		workout.workoutTime = getTime();

		workout.extraInfo = moreinfo.getText().toString();

		// Saves the result in the new program workout object.
		MainHomePage.newProgramWorkouts.myWorkouts.add(workout);

		// Adds up the total time spent on the program.
		TotalTimeSpentByaProgram += countUp;

		// Saves the workout time in the sp.
		String currentdate = Utility.getCurrentDateWithoutHoursAndMinutes();
		// Stored as "date,milliseconds" under the "WorkoutsTimeAndDateStringTracker" key through
		// Utility.
		String time = new Long(countUpMillis).toString();
		String value = currentdate + "," + time;

		Utility.saveWorkoutTimeSpent(myPreferences, editor, "WorkoutsTimeAndDateStringTracker",
				value);

	}

	/**
	 * Verify the various required fields. No ones should be null or equal to zero.
	 */
	public boolean verifyFields()
	{
		// Reps and sets must be non-zero, and weight non-zero or the -2 sentinel. The time must
		// show at least one full second, that is countUp of 1 or more. Parsing spinner text can
		// throw before any check.
		return getReps() != 0 && getSets() != 0 && (getKgs() != 0 || getKgs() == -2)
				&& !(getTime().equals("00:00")) && !(getTime().equals("0:0"));
	}

	/**
	 * Gets and returns the current date.
	 * 
	 */
	public static String getCurrentDate()
	{
		// Uses the default locale and time zone; callers split the result at its space.
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		Calendar cal = Calendar.getInstance();

		return dateFormat.format(cal.getTime());
	}

	/**
	 * Starts or pauses the timer; pausing starts the rest countdown.
	 */
	public void startTimer(View v)
	{
		if (ProgramstartTimerButton == v)
		{
			// The label toggles between "pause" and "start"; equalsIgnoreCase lets "Start" in any
			// case mean the timer is stopped.
			if (ProgramstartTimerButton.getText().toString().equalsIgnoreCase("Start"))
			{

				if (timeWhenStopped >= 0)
				{
					Programtimer.start();
				}
				else
				{
					// Resumes from the pause. Example: a pause at 42 s stored -42000, so the base
					// becomes now - 42000 and the display continues from 00:42. Resetting to 0
					// makes a later start take the first branch.
					Programtimer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
					Programtimer.start();
					timeWhenStopped = 0;
				}

				ProgramstartTimerButton.setText("pause");
				restCountDown.setVisibility(View.GONE);
			}
			else
			{
				// Stores the negative offset so the next start can resume. A new AsyncClass is
				// executed on each pause with the rest button, which is made visible first.
				timeWhenStopped = Programtimer.getBase() - SystemClock.elapsedRealtime();
				Programtimer.stop();
				ProgramstartTimerButton.setText("start");
				restCountDown.setVisibility(View.VISIBLE);
				async = new AsyncClass();
				async.execute(restCountDown);
			}
		}
	}

	/**
	 * Starts or stop the preview.
	 */
	public void playPreview(Boolean play)
	{
		// The cast needs the preview's background to be an AnimationDrawable; onClick skips this
		// call for created workouts.
		AnimationDrawable frameAnimation = (AnimationDrawable) Programpreview.getBackground();
		if (play)
			frameAnimation.start();
		else
			frameAnimation.stop();
	}

	/**
	 * Used to hide all views.
	 */
	public void hideAll()
	{
		// Used by the end page; it leaves restCountDown and the end-of-program views untouched.
		ProgramworkoutName.setVisibility(View.GONE);
		Programtimer.setVisibility(View.GONE);
		ProgramstartTimerButton.setVisibility(View.GONE);
		Programpreview.setVisibility(View.GONE);
		ProgramstartPreviewButton.setVisibility(View.GONE);
		ProgramworkoutDescription.setVisibility(View.GONE);
		ProgramworkoutCompleteButton.setVisibility(View.GONE);
		nextWorkouts.setVisibility(View.GONE);
		ThisWorkoutHistory.setVisibility(View.GONE);
		ProgramRepsSpinner.setVisibility(View.GONE);
		ProgramSetsSpinner.setVisibility(View.GONE);
		ProgramKgSpinner.setVisibility(View.GONE);
		Sets.setVisibility(View.GONE);
		Reps.setVisibility(View.GONE);
		KgLabel.setVisibility(View.GONE);
		moreinfo.setVisibility(View.GONE);
		descriptionInfoLabelForProgram.setVisibility(View.GONE);
		moreInfoLabelForProgram.setVisibility(View.GONE);
		exitSession.setVisibility(View.GONE);
		saveSession.setVisibility(View.GONE);
	}

	/**
	 * Removes the present fragment.
	 */
	public void removeFragment()
	{
		// The remove is committed and the back stack popped; both are scheduled by the
		// FragmentManager rather than applied at once.
		getActivity().getFragmentManager().beginTransaction().remove(this).commit();
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();
	}

	/**
	 * Removes a current fragment and proceeds to the prior.
	 */
	public void goBack()
	{
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();
	}

	/**
	 * Hides the end-of-program layouts while the program isn't completed.
	 */
	public void HideCompleteLayout()
	{
		EndOfProgramLayout.setVisibility(View.GONE);
		MyWeight.setVisibility(View.GONE);
		ProgramCompleted.setVisibility(View.GONE);
	}

	/**
	 * Displays the end-of-program layouts for when the whole program is completed.
	 */
	public void ShowCompleteLayout()
	{
		EndOfProgramLayout.setVisibility(View.VISIBLE);
		MyWeight.setVisibility(View.VISIBLE);
		ProgramCompleted.setVisibility(View.VISIBLE);
	}

	/**
	 * Updates the user's weight.
	 */
	public void UpdateUserWeight(String newWeight)
	{
		// Saved as text under "UpdaterWeight", for example "70.0" for an entry of 70.
		editor.putString("UpdaterWeight", newWeight);
		editor.commit();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
	}

	// Handle the back button.
	public void onBackPressed()
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());

		if (MainHomePage.newProgramWorkouts.myWorkouts.size() > 0)
		{

			alertbox.setMessage("Save and quit this Session?");
			alertbox.setPositiveButton("Save", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which)
				{

					// Setting the index to the list length makes the new instance open the end
					// page. This replace is not added to the back stack, unlike the transitions in
					// onClick.
					whoseNext = ListOfWorkouts.length;
					// Loading the program ending page.(Save or abort)
					FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
					ProgramStarterActivity programStarterActivity = new ProgramStarterActivity();
					extras.remove("whoseNext");
					extras.putInt("whoseNext", whoseNext);
					programStarterActivity.setArguments(extras);
					ft.replace(R.id.tab_Homepage, programStarterActivity);
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.commit();
				}
			});
			alertbox.setNeutralButton("Quit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{

					// Finishes the host activity without saving the recorded workouts.
					getActivity().finish();

				}
			});

			alertbox.show();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Reports every menu item as handled.
		return true;
	}

	public String constructProgramString()
	{
		// Builds "label,stamp,weight,rowId;" followed by the recorded workouts joined with ','.
		// Each workout is a '#'-joined list of key=value fields. Example: with counter 3 the
		// header ends ",3;" and 4 is stored for the next program.
		String result = "";

		monPoids = MyWeight.getText().toString();

		try {

			// Retrieve the saved counter.
			HistoryRowId = myPreferences.getInt(HistoryIdCounterStringPref, 0);

			// Constructs the first section of the string to be saved.
			result =
					MainHomePage.newProgramWorkouts.programLabel + "," + TsCreated + ","
							+ monPoids + "," + HistoryRowId + ";";

			for (int i = 0; i < MainHomePage.newProgramWorkouts.myWorkouts.size(); i++)
			{
				/*
				 * Format of every workout: workoutName#workoutTime#Reps#Sets#KG#date#extraInfo
				 */
				result = result + "workoutName=" +
						MainHomePage.newProgramWorkouts.myWorkouts.get(i).workoutName + "#"
						+ "workoutTime=" +
						MainHomePage.newProgramWorkouts.myWorkouts.get(i).workoutTime
						+ "#" + "Reps=" +
						MainHomePage.newProgramWorkouts.myWorkouts.get(i).Reps + "#"
						+ "Sets=" +
						MainHomePage.newProgramWorkouts.myWorkouts.get(i).Sets + "#"
						+ "KG=" +
						MainHomePage.newProgramWorkouts.myWorkouts.get(i).Kg + "#" + "date="
						+ MainHomePage.newProgramWorkouts.myWorkouts.get(i).dateTime
						+ "#" +
						"extraInfo=" +
						MainHomePage.newProgramWorkouts.myWorkouts.get(i).extraInfo;
				// The comma goes only between workouts, not after the last one.
				if (i < MainHomePage.newProgramWorkouts.myWorkouts.size() - 1)
				{
					result = result + ",";
				}
			}

			// The counter is raised only after the string is built. An exception skips this, and
			// the string built so far is returned.
			editor.putInt(HistoryIdCounterStringPref, HistoryRowId + 1);
			editor.commit();
			return result;

		} catch (Exception e) {
		}

		return result;
	}

	public void saveProgramWorkouts()
	{
		// The first program is stored alone; later ones are appended after a "~~" separator.
		if (myPreferences.getString(programStringToSaved, "").equalsIgnoreCase(""))
		{
			String valueToSave = constructProgramString();
			editor.putString(programStringToSaved, valueToSave);
			editor.commit();
		}
		else
		{
			// Take the old ones that were saved has well as the new one's and
			// save it all.
			String oldWorkouts = myPreferences.getString(programStringToSaved, "");
			String newWorkout = constructProgramString();
			String valueToSave = attachNewWorkoutToOlds(oldWorkouts, newWorkout);
			editor.putString(programStringToSaved, valueToSave);
			editor.commit();
		}

		// sumDates gets the mm:ss strings collected on this instance; a parse failure is printed
		// and does not stop the save above.
		DateFormat df = new SimpleDateFormat("mm:ss");
		Date total;
		try {
			total = sumDates(TimeOfEachWorkouts, df);
			df.format(total);

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	public String attachNewWorkoutToOlds(String old, String newOne)
	{
		// Example: "A" and "B" give "A~~B".
		return old + "~~" + newOne;
	}

	public void showDescription()
	{
		// Shows workoutDescription in a title-less dialog with a scrolling text view, dismissed by
		// its OK button.
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.workout_description);
		TextView desc = (TextView) dialog.findViewById(R.id.workout_description);
		desc.setMovementMethod(new ScrollingMovementMethod());
		desc.setText(workoutDescription);

		Button dialogButton = (Button) dialog.findViewById(R.id.OKButton);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	public void onClick(View v)
	{

		// Dispatches on the identity of the clicked view, one branch per wired view.
		if (ProgramstartTimerButton == v)
		{
			// Goes ahead and starts the timer.
			startTimer(v);
		}
		else if (descriptionInfoLabelForProgram == v)
		{
			showDescription();
		}
		else if (exitSession == v)
		{
			// Goes to the previous fragment (go back)
			goBack();
		}
		else if (saveSession == v)
		{
			// With at least one workout recorded, opens the end page by giving a new instance an
			// index equal to the list length.
			if (MainHomePage.newProgramWorkouts.myWorkouts.size() > 0)
			{
				whoseNext = ListOfWorkouts.length;
				// Remove from the backStack and remove itself
				removeFragment();
				// Loading the program ending page.(Save or abort)
				FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
				ProgramStarterActivity programStarterActivity = new ProgramStarterActivity();
				extras.remove("whoseNext");
				extras.putInt("whoseNext", whoseNext);
				programStarterActivity.setArguments(extras);

				ft.replace(R.id.tab_Homepage, programStarterActivity);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack("HomepageFragment");
				ft.commit();
			}
			else
			{
				Toast.makeText(getActivity(), "No workout was completed, none saved.",
						Toast.LENGTH_LONG).show();
			}
		}
		else if (ProgramstartPreviewButton == v)
		{
			// The label toggles between "preview" and "Stop Preview". For created workouts nothing
			// happens and the label stays.
			if (ProgramstartPreviewButton.getText().toString().equalsIgnoreCase("preview"))
			{
				if (!WorkoutListView.isWorkoutCreated(Value))
				{
					// Goes ahead and starts the preview.
					playPreview(true);
					ProgramstartPreviewButton.setText("Stop Preview");
				}

			}
			else
			{
				if (!WorkoutListView.isWorkoutCreated(Value))
				{
					// Goes ahead and stop the preview.
					playPreview(false);
					ProgramstartPreviewButton.setText("Preview");
				}

			}
		}
		else if (ProgramworkoutCompleteButton == v)
		{

			// Does not proceed has long as the main fields are not met(Reps,
			// KGs, Sets, Timers not 0)
			if (verifyFields())
			{
				Toast.makeText(getActivity(), "Workout saved", Toast.LENGTH_LONG).show();
				saveNewProgramWorkout();

				// The index stops at the list length; the time is recorded only when the index
				// advances.
				if (!(whoseNext == ListOfWorkouts.length))
				{

					whoseNext++;
					TimeOfEachWorkouts.add(getTime());

				}
				// Remove from the backStack and remove itself (refresh)
				removeFragment();

				// Loading the next exercises.
				FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
				ProgramStarterActivity programStarterActivity = new ProgramStarterActivity();
				extras.remove("whoseNext");
				extras.putInt("whoseNext", whoseNext);
				programStarterActivity.setArguments(extras);
				ft.replace(R.id.tab_Homepage, programStarterActivity);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack("HomepageFragment");
				ft.commit();
			}
			else
			{
				Toast.makeText(getActivity(), "Make sure all fields are set.", Toast.LENGTH_LONG)
						.show();
			}

		}

		else if (ProgramCompleted == v)
		{

			// A comma decimal mark is read as a point; a weight that is no number, such as a lone
			// point, is asked for again before anything is saved.
			MyWeight.setText(MyWeight.getText().toString().replace(',', '.'));
			// The pattern accepts "70", "70.", "70.5" and ".5", and rejects "", "." and "7a".
			if (!MyWeight.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+"))
			{
				Toast.makeText(getActivity(), "Enter Your Weight.", Toast.LENGTH_LONG).show();
			}
			else
			{

				// The notification is sent only when Utility reports the device online.
				if (Utility.isOnline(getActivity()))
					Utility.sendWoAndProgramNotification("PrNotification", programName);

				// saves the program and the user's weight.
				saveProgramWorkouts();

				// Pops back before the target check; the toasts below still use getActivity.
				goBack();

				// Verify that the target weight was reached.
				if (Utility.isNumeric(myPreferences.getString("WeightWishingToAchieve", "0")))
				{
					// US symbols force '.' as the decimal mark, so parsing the formatted text
					// works in comma locales. Both weights round to two decimals before comparing.
					// For example, 70.004 and 70 are equal. A target cleared in Settings is
					// empty and reads as 0, the unset default.
					DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
					double tWeight =
							Double.parseDouble("0" + myPreferences.getString("WeightWishingToAchieve",
									"0"));

					double targetWeight = Double.parseDouble(df.format(tWeight));

					double weightEntered = Double.parseDouble(MyWeight.getText().toString());

					weightEntered = Double.parseDouble(df.format(weightEntered));

					// An equal weight gives the congratulation, and a target of 0 prompts to set
					// one. Any other mismatch shows no message.
					if (weightEntered == targetWeight)
					{
						Toast.makeText(getActivity(),
								"Congratulation you have reached your target weight",
								Toast.LENGTH_LONG).show();
					}
					else if (targetWeight == 0)
					{
						Toast.makeText(getActivity(), "Set your target weight(Settings)",
								Toast.LENGTH_LONG).show();
					}

					// Save the user's weight in the sp variable "UpdaterWeight"
					UpdateUserWeight(weightEntered + "");

				}

				else
				{
					Toast.makeText(getActivity(), "Invalid target weight format",
							Toast.LENGTH_LONG).show(); // They entered a letter or symbol
				}
			}
		}

		else if (ThisWorkoutHistory == v)
		{
			// Gets the most recent record of this workout.
			String thisWoHistory =
					MainHomePage.getProgramWorkoutHistory(getActivity(), getWorkoutName(),
							programName);

			if (!thisWoHistory.equals(""))
			{
				try {
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.workout_history_dialog);

					TextView workoutPreviousTime =
							(TextView) dialog.findViewById(R.id.workoutPreviousTime);

					TextView repsPreviousSpinner =
							(TextView) dialog.findViewById(R.id.repsPreviousSpinner);

					TextView setsPreviousSpinner =
							(TextView) dialog.findViewById(R.id.setsPreviousSpinner);

					TextView KgPreviousSpinner =
							(TextView) dialog.findViewById(R.id.KgPreviousSpinner);

					// Fields follow constructProgramString's format: index 0 is the name, and 1 to
					// 4 are time, reps, sets and KG. Each value is the text after the first '='.
					// Example: "Reps=12" gives "12".
					String[] workoutData = thisWoHistory.split("#");

					int indexOfworkoutTime = workoutData[1].indexOf("=");
					int indexOfReps = workoutData[2].indexOf("=");
					int indexOfSets = workoutData[3].indexOf("=");
					int indexOfKG = workoutData[4].indexOf("=");

					// Construct a Workout object with those infos.
					Workout wo = new Workout();
					wo.workoutTime = workoutData[1].substring(indexOfworkoutTime + 1);
					wo.Reps = Integer.parseInt(workoutData[2].substring(indexOfReps + 1));
					wo.Sets = Integer.parseInt(workoutData[3].substring(indexOfSets + 1));
					wo.Kg = Double.parseDouble(workoutData[4].substring(indexOfKG + 1));

					// Displays the informations on the screen.
					workoutPreviousTime.setText(workoutData[1].substring(indexOfworkoutTime + 1));
					repsPreviousSpinner.setText(workoutData[2].substring(indexOfReps + 1));
					setsPreviousSpinner.setText(workoutData[3].substring(indexOfSets + 1));
					KgPreviousSpinner.setText(workoutData[4].substring(indexOfKG + 1));

					Button dialogButton = (Button) dialog.findViewById(R.id.OKButton);
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});

					dialog.show();
				} catch (Exception e) {
				}

			}
			else
			{
				Toast.makeText(getActivity(), "No previous data", Toast.LENGTH_LONG).show();
			}

		}
		else if (nextWorkouts == v)
		{
			// skip this workout

			// Test to see if the required information was entered. (reps, sets,
			// Kgs)
			if (!verifyFields())
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
				alertbox.setMessage("Would you like to skip this workout?");
				alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which)
					{
						// The index stops at the list length, where only the end toast shows.
						if (!(whoseNext == ListOfWorkouts.length))
						{
							whoseNext++;
						}
						else
						{
							Toast.makeText(getActivity(), "End of Session", Toast.LENGTH_LONG)
									.show();
						}

						// Remove from the backStack and remove itself
						removeFragment();

						// Loading the next exercises.
						FragmentTransaction ft =
								getActivity().getFragmentManager().beginTransaction();
						ProgramStarterActivity programStarterActivity = new ProgramStarterActivity();
						programStarterActivity.setRetainInstance(true);
						extras.remove("whoseNext");
						extras.putInt("whoseNext", whoseNext);
						programStarterActivity.setArguments(extras);
						ft.replace(R.id.tab_Homepage, programStarterActivity);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.addToBackStack("HomepageFragment");
						// One "0" entry is added to MainHomePage's tracker for each transition
						// committed from this button.
						MainHomePage.backStackEntryTracker.add("0");
						ft.commit();

					}
				});
				alertbox.setNeutralButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();

					}
				});

				alertbox.show();
			}
			else
			{
				AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
				alertbox.setMessage("Save this workout?");
				alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int which)
					{

						saveNewProgramWorkout();

						// This bound is length - 1, so at the last workout the index stays put.
						// The replacement then shows that same workout again, and the end page is
						// reached through save session.
						if (!(whoseNext == ListOfWorkouts.length - 1))
						{
							whoseNext++;
							Toast.makeText(getActivity(), "Next workout.", Toast.LENGTH_LONG)
									.show();
							// The time is recorded only when the index advances.
							TimeOfEachWorkouts.add(getTime());
						}
						else
						{
							Toast.makeText(getActivity(), "End of Session, save session!",
									Toast.LENGTH_LONG).show();
						}

						// Remove from the backStack and remove itself
						removeFragment();

						// Loading the next exercises.
						FragmentTransaction ft =
								getActivity().getFragmentManager().beginTransaction();
						ProgramStarterActivity programStarterActivity = new ProgramStarterActivity();
						programStarterActivity.setRetainInstance(true);
						extras.remove("whoseNext");
						extras.putInt("whoseNext", whoseNext);
						programStarterActivity.setArguments(extras);
						ft.replace(R.id.tab_Homepage, programStarterActivity);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.addToBackStack("HomepageFragment");
						MainHomePage.backStackEntryTracker.add("0");
						ft.commit();

					}
				});
				alertbox.setNeutralButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						// Advances without saving, with the same length - 1 bound as the save
						// branch.
						if (!(whoseNext == ListOfWorkouts.length - 1))
						{
							whoseNext++;
							Toast.makeText(getActivity(), "Next workout.", Toast.LENGTH_LONG)
									.show();
						}
						else
						{
							Toast.makeText(getActivity(), "End of Session", Toast.LENGTH_LONG)
									.show();
						}

						// Remove from the backStack and remove itself
						removeFragment();

						// Loading the next exercises.
						FragmentTransaction ft =
								getActivity().getFragmentManager().beginTransaction();
						ProgramStarterActivity programStarterActivity = new ProgramStarterActivity();
						extras.remove("whoseNext");
						extras.putInt("whoseNext", whoseNext);
						programStarterActivity.setArguments(extras);
						ft.replace(R.id.tab_Homepage, programStarterActivity);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.addToBackStack("HomepageFragment");
						MainHomePage.backStackEntryTracker.add("0");
						ft.commit();

					}
				});

				alertbox.show();
			}

		}
	}
}
