/*
 * Shows one exercise in a retained fragment and records a completed session of it. onCreateView
 * inflates the layout and fills the rep, set and weight spinners from array resources. It reads
 * the exercise name and a weight flag from the arguments and picks a preview drawable and
 * description text by matching that name. A chronometer, started and paused by one button, feeds
 * countUp and countUpMillis through its tick listener, and each pause runs AsyncClass on the rest
 * countdown button. When the complete button or onBackPressed passes verifyFields, saveWorkout
 * builds a Workout from the spinners, timer and note, turns it into a string with a history id,
 * and appends it to the preference string under "myWorkouts".
 */
package com.bradeZa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class WorkoutDescription extends Fragment implements View.OnClickListener,
		FragmentManager.OnBackStackChangedListener {

	/**
	 * Pops the top back stack entry so the fragment leaves the screen; called after saving, or
	 * after declining to save.
	 */
	public void goBack() {
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();

	}

	AsyncTask async1;
	boolean NoClicked;
	/**
	 * Latest AsyncClass started on a pause; each pause replaces it with a new instance, since an
	 * AsyncTask instance can execute only once.
	 */
	AsyncClass async;

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Every destroy removes one back stack entry through MainHomePage, and the back stack
	 * listener added in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		MainHomePage.removeBackStackEntry();
		getFragmentManager().removeOnBackStackChangedListener(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs on every stop of this fragment, whether it is being removed or only hidden.
		MainHomePage.switchTab();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps fields such as timeWhenStopped, Value and the counters when
		// the activity is recreated; only the views are rebuilt through onCreateView.
		setRetainInstance(true);
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.addOnBackStackChangedListener(this);

	}

	View WorkoutDescriptionPageView;
	ViewGroup WorkoutDescriptionPagecontainer;
	LayoutInflater WorkoutDescriptionPageinflater;
	String Value;
	TextView workoutName, workoutDescription, KgLabel;
	Button workoutCompleteButton, restCountDown, startPreviewButton,
			startTimerButton;
	ImageView preview;
	Chronometer timer;
	SharedPreferences myPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Holds base minus now at the last pause, so a negative value is the elapsed time to resume
	 * from, and a value of zero or more means there is nothing to resume. The initial 10 is only
	 * there so the first onCreateView overwrites it. Example: pausing after 65 s leaves -65000.
	 */
	long timeWhenStopped = 10;
	Spinner RepsSpinner, SetsSpinner, KgSpinner;
	EditText extraInfo;
	/**
	 * Key of the single preference string that holds every saved workout record, joined by "~~".
	 */
	static String WorkoutsStringSaved = "myWorkouts";
	/**
	 * Set when the arguments carry RequiresWeight as true; the weight spinner and label are then
	 * hidden, and getKgs returns -2 instead of reading the spinner.
	 */
	boolean NoKgWorkoutFound = false;
	ArrayList<String> workoutsWithNoWeights = new ArrayList<String>();
	/**
	 * Elapsed time at the last chronometer tick, in whole seconds and in milliseconds; both stop
	 * changing while the timer is paused.
	 */
	long countUp, countUpMillis;
	int inc = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		WorkoutDescriptionPageView = inflater.inflate(
				R.layout.workoutdescription, container, false);
		WorkoutDescriptionPageinflater = inflater;
		WorkoutDescriptionPagecontainer = container;

		restCountDown = (Button) WorkoutDescriptionPageView
				.findViewById(R.id.countDownNumber);

		myPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// One editor is shared by saveWorkout and createWorkoutData, and each of them commits its
		// own changes.
		editor = myPreferences.edit();

		workoutName = (TextView) WorkoutDescriptionPageView
				.findViewById(R.id.workoutName);
		KgLabel = (TextView) WorkoutDescriptionPageView
				.findViewById(R.id.KgLabel);
		timer = (Chronometer) WorkoutDescriptionPageView
				.findViewById(R.id.workoutTimer);
		startTimerButton = (Button) WorkoutDescriptionPageView
				.findViewById(R.id.startChronometre);
		preview = (ImageView) WorkoutDescriptionPageView
				.findViewById(R.id.workoutPreview);
		startPreviewButton = (Button) WorkoutDescriptionPageView
				.findViewById(R.id.previewButton);
		workoutDescription = (TextView) WorkoutDescriptionPageView
				.findViewById(R.id.workoutDescriptionLabel);
		workoutDescription.setOnClickListener(this);
		workoutCompleteButton = (Button) WorkoutDescriptionPageView
				.findViewById(R.id.workoutCompleteButton);
		extraInfo = (EditText) WorkoutDescriptionPageView
				.findViewById(R.id.moreInfoUserText);
		RepsSpinner = (Spinner) WorkoutDescriptionPageView
				.findViewById(R.id.repsSpinner);
		SetsSpinner = (Spinner) WorkoutDescriptionPageView
				.findViewById(R.id.setsSpinner);
		KgSpinner = (Spinner) WorkoutDescriptionPageView
				.findViewById(R.id.KgSpinner);

		// With readAgain false, defaults from the settings XML are written only if they were never
		// applied. Once they are, changeWeightingUnit normally has a value; otherwise the label
		// falls back to empty text.
		PreferenceManager
				.setDefaultValues(getActivity(), R.xml.settings, false);
		String _KgLabel = myPreferences.getString("changeWeightingUnit", "");

		KgLabel.setText(_KgLabel);

		// The item strings of these arrays are later parsed by getReps and getSets with
		// Integer.parseInt and by getKgs with Double.parseDouble. RepsNumbers and SetsNumber must
		// therefore hold integer text and KgNumbers numeric text, or those getters throw
		// NumberFormatException.
		ArrayAdapter<CharSequence> adapterReps = ArrayAdapter
				.createFromResource(getActivity(), R.array.RepsNumbers,
						R.layout.simplespinneritem);
		adapterReps
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		RepsSpinner.setAdapter(adapterReps);
		ArrayAdapter<CharSequence> adapterSets = ArrayAdapter
				.createFromResource(getActivity(), R.array.SetsNumber,
						R.layout.simplespinneritem);
		adapterSets
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SetsSpinner.setAdapter(adapterSets);
		ArrayAdapter<CharSequence> adapterKgSets = ArrayAdapter
				.createFromResource(getActivity(), R.array.KgNumbers,
						R.layout.simplespinneritem);
		adapterKgSets
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		KgSpinner.setAdapter(adapterKgSets);

		startTimerButton.setOnClickListener(this);
		startPreviewButton.setOnClickListener(this);
		workoutCompleteButton.setOnClickListener(this);

		// Starting and then stopping right away records base minus now, which is zero or slightly
		// negative, in timeWhenStopped. startTimer's first "Start" depends on that sign. A paused
		// time (a larger negative offset) that the retained instance kept while its view was
		// rebuilt stays for the resume.
		timer.start();
		if (timeWhenStopped >= 0)
			timeWhenStopped = timer.getBase() - SystemClock.elapsedRealtime();
		timer.stop();

		// The nameOfWorkout argument is required: if it is absent and Value was never set, Value
		// is null and the replace call below throws NullPointerException.
		Bundle extras = getArguments();
		boolean _doesItRequiresWeight = false;
		if (extras != null) {
			Value = extras.getString("nameOfWorkout");
			_doesItRequiresWeight = extras.getBoolean("RequiresWeight");
		}

		// Names may contain "\n" to break a line in a list. Here the newline is shown as a space,
		// but the comparisons below match the raw name, newline included.
		workoutName.setText(Value.replace("\n", " "));

		if (_doesItRequiresWeight) {
			NoKgWorkoutFound = true;
			KgSpinner.setVisibility(View.GONE);
			KgLabel.setVisibility(View.GONE);
		}
		// ---Adductor Self Myofascial Release---
		if (Value.equalsIgnoreCase("Adductor Self Myofascial\nRelease")) {
			preview.setBackgroundResource(R.drawable.adductor_self_myofascial_release_xml);
			this._workoutDescription = getString(R.string.AdductorSelfMyofascialRelease);
		}
		// ---Clean and Jerk---
		else if (Value.equalsIgnoreCase("Clean & Jerk")) {
			preview.setBackgroundResource(R.drawable.clean_and_jerk);
			this._workoutDescription = getString(R.string.CleanAndJerk);
		}
		// ---Concentration Curls---
		else if (Value.equalsIgnoreCase("Concentration Curls")) {
					preview.setBackgroundResource(R.drawable.concentration_curls);
					this._workoutDescription = getString(R.string.ConcentrationCurls);
				}
		// --- Dead Lift---
		else if (Value.equalsIgnoreCase("Dead Lift")) {
					preview.setBackgroundResource(R.drawable.dead_lifts);
					this._workoutDescription = getString(R.string.DeadLifts);
				}
		// ---Decline Seated Bicep Curls---
		else if (Value.equalsIgnoreCase("Decline Seated Bicep\nCurls")) {
					preview.setBackgroundResource(R.drawable.decline_seated_bicep_curls);
					this._workoutDescription = getString(R.string.DeclineSeatedBicepCurls);
				}
		// ---Dumbbell Lunges---
		else if (Value.equalsIgnoreCase("Dumbbell Lunges")) {
					preview.setBackgroundResource(R.drawable.dumbbell_lunges);
					this._workoutDescription = getString(R.string.DumbbellLunges);
				}
		// ---Dumbbell Lunges With Crossover---
		else if (Value.equalsIgnoreCase("Dumbbell Lunges With\nCrossover")) {
					preview.setBackgroundResource(R.drawable.dumbell_lunges_with_crossover);
					this._workoutDescription = getString(R.string.DumbellLungeswithCrossover);
				}
		// ---Flat Chest Flies---
		else if (Value.equalsIgnoreCase("Flat Chest Flies")) {
					preview.setBackgroundResource(R.drawable.flat_chest_flies);
					this._workoutDescription = getString(R.string.FlatChestFlies);
				}
		// ---Flat Chest Presses---
		else if (Value.equalsIgnoreCase("Flat Chest Presses")) {
					preview.setBackgroundResource(R.drawable.flat_chest_presses);
					this._workoutDescription = getString(R.string.FlatChestPresses);
				}
		// --- French Presses---
		else if (Value.equalsIgnoreCase("French Presses")) {
					preview.setBackgroundResource(R.drawable.french_presses);
					this._workoutDescription = getString(R.string.FrenchPresses);
				}
		// --- Front Raises---
		else if (Value.equalsIgnoreCase("Front Raises")) {
					preview.setBackgroundResource(R.drawable.front_raises);
					this._workoutDescription = getString(R.string.FrontRaises);
				}
		// --- Good Mornings ---
		else if (Value.equalsIgnoreCase("Good Mornings")) {
					preview.setBackgroundResource(R.drawable.good_mornings);
					this._workoutDescription = getString(R.string.GoodMornings);
				}
		// ---Half Squats---

		else if (Value.equalsIgnoreCase("Half Squats")) {
					preview.setBackgroundResource(R.drawable.half_squats);
					this._workoutDescription = getString(R.string.HalfSquats);
				}
		// ---Hammer Curls---

		else if (Value.equalsIgnoreCase("Hammer Curls")) {
					preview.setBackgroundResource(R.drawable.hammercurls);
					this._workoutDescription = getString(R.string.Hammercurls);
				}
		// ---Hamstring Self Myofascial Release---
		else if (Value.equalsIgnoreCase("Hamstring Self Myofascial\nRelease")) {
					preview.setBackgroundResource(R.drawable.hamstring_self_myofascial_release);
					this._workoutDescription = getString(R.string.HamstringSelfMyofascialRelease);
				}
		// ---Hang Cleans---
		else if (Value.equalsIgnoreCase("Hang Cleans")) {
					preview.setBackgroundResource(R.drawable.hang_cleans);
					this._workoutDescription = getString(R.string.HangCleans);
				}
		// ---Iliotibial Band Self Myofascial Release---
		else if (Value.equalsIgnoreCase("Iliotibial Band Self\nMyofascial Release")) {
					preview.setBackgroundResource(R.drawable.iliotibial_band_self_myofascial_release);
					this._workoutDescription = getString(R.string.IliotibialBandSelfMyofascialRelease);
				}
		// ---Incline Chest Flies---
		else if (Value.equalsIgnoreCase("Incline Chest Flies")) {
					preview.setBackgroundResource(R.drawable.incline_chest_flies);
					this._workoutDescription = getString(R.string.InclineChestFlies);
				}
		// ---Incline Chest Presses---
		else if (Value.equalsIgnoreCase("Incline Chest Presses")) {
					preview.setBackgroundResource(R.drawable.incline_chest_presses);
					this._workoutDescription = getString(R.string.InclineChestPresses);
				}
		// ---Lateral Bridge---
		else if (Value.equalsIgnoreCase("Lateral Bridge")) {
					preview.setBackgroundResource(R.drawable.lateral_bridge_xml);
					this._workoutDescription = getString(R.string.LateralBridge);
				}
		// ---Lateral Raises---
		else if (Value.equalsIgnoreCase("Lateral Raises")) {
					preview.setBackgroundResource(R.drawable.lateral_raises);
					this._workoutDescription = getString(R.string.LateralRaises);
				}
		// ---Lying Bent Over Rows---
		else if (Value.equalsIgnoreCase("Lying Bent Over Rows")) {
					preview.setBackgroundResource(R.drawable.lying_bent_over_rows);
					this._workoutDescription = getString(R.string.LyingBentOverRows);
				}
		// ---Military Presses---
		else if (Value.equalsIgnoreCase("Military Presses")) {
					preview.setBackgroundResource(R.drawable.military_presses);
					this._workoutDescription = getString(R.string.MilitaryPresses);
				}
		// ---Overhead Triceps Extensions---
		else if (Value.equalsIgnoreCase("Overhead Triceps Extensions")) {
					preview.setBackgroundResource(R.drawable.overhead_triceps_extensions);
					this._workoutDescription = getString(R.string.OverheadTricepsExtensions);
				}
		// ---Pelvic Thrusts---
		else if (Value.equalsIgnoreCase("Pelvic Thrusts")) {
					preview.setBackgroundResource(R.drawable.pelvic_thrusts);
					this._workoutDescription = getString(R.string.PelvicThrusts);
				}
		// ---Power Cleans---
		else if (Value.equalsIgnoreCase("Power Cleans")) {
					preview.setBackgroundResource(R.drawable.power_cleans);
					this._workoutDescription = getString(R.string.PowerCleans);
				}
		// ---Preacher Curls---
		else if (Value.equalsIgnoreCase("Preacher Curls")) {
					preview.setBackgroundResource(R.drawable.preachercurls);
					this._workoutDescription = getString(R.string.PreacherCurls);
				}
		// ---Prone Bridge---
		else if (Value.equalsIgnoreCase("Prone Bridge")) {
					preview.setBackgroundResource(R.drawable.prone_bridge_xml);
					this._workoutDescription = getString(R.string.ProneBridge);
				}
		// ---Quadriceps Self Myofascial Release---
		else if (Value.equalsIgnoreCase("Quadriceps Self Myofascial\nRelease")) {
					preview.setBackgroundResource(R.drawable.quadriceps_slef_myofascial_release);
					this._workoutDescription = getString(R.string.QuadricepsSelfMyofascialRelease);
				}
		// ---Reverse Flies---
		else if (Value.equalsIgnoreCase("Reverse Flies")) {
					preview.setBackgroundResource(R.drawable.reverse_flies);
					this._workoutDescription = getString(R.string.ReverseFlies);
				}
		// ---Russian Twists---
		else if (Value.equalsIgnoreCase("Russian Twists")) {
					preview.setBackgroundResource(R.drawable.russian_twists);
					this._workoutDescription = getString(R.string.RussianTwists);
				}
		// ---Seated Calf Raises---
		else if (Value.equalsIgnoreCase("Seated Calf Raises")) {
					preview.setBackgroundResource(R.drawable.seated_calf_raises);
					this._workoutDescription = getString(R.string.SeatedCalfRaises);
				}
		// ---Seated Shoulder Presses---
		else if (Value.equalsIgnoreCase("Seated Shoulder Presses")) {
					preview.setBackgroundResource(R.drawable.seated_shoulder_presses);
					this._workoutDescription = getString(R.string.SeatedShoulderPresses);
				}
		// ---Shrugs---
		else if (Value.equalsIgnoreCase("Shrugs")) {
					preview.setBackgroundResource(R.drawable.shrugs);
					this._workoutDescription = getString(R.string.Shrugs);
				}
		// ---Single Arm Row---
		else if (Value.equalsIgnoreCase("Single Arm Row")) {
					preview.setBackgroundResource(R.drawable.single_arm_row);
					this._workoutDescription = getString(R.string.SingleArmRow);
				}
		// ---Supine Bridge ---
		else if (Value.equalsIgnoreCase("Supine Bridge")) {
					preview.setBackgroundResource(R.drawable.supine_bridge);
					this._workoutDescription = getString(R.string.SupineBridge);
				}
		// ---Triceps Kick Backs---
		else if (Value.equalsIgnoreCase("Triceps Kick Backs")) {
			preview.setBackgroundResource(R.drawable.triceps_kickbacks);
			this._workoutDescription = getString(R.string.TricepsKickbacks);
		}
		// ---Upper Back Self Myofascial Release---
		else if (Value.equalsIgnoreCase("Upper Back Self Myofascial\nRelease")) {
			preview.setBackgroundResource(R.drawable.upper_back_self_myofascial_release);
			this._workoutDescription = getString(R.string.UpperBackSelfMyofascialRelease);
		}
		// ---Upright Rows---
		else if (Value.equalsIgnoreCase("Upright Rows")) {
			preview.setBackgroundResource(R.drawable.upright_rows);
			this._workoutDescription = getString(R.string.UprightRows);
		}
		// ---Basic Abdominal Exercices---
		else if (Value.equalsIgnoreCase("Basic abdominal exercises")) {
			preview.setBackgroundResource(R.drawable.basic_abdominal_exercise);
			this._workoutDescription = getString(R.string.BasicAbdominalExercices);
		}
		// ---Advance Abdominal Exercices---
		else if (Value.equalsIgnoreCase("Advance abdominal exercises")) {
			preview.setBackgroundResource(R.drawable.advance_abdominal_exercises);
			this._workoutDescription = getString(R.string.AdvanceAbdominalExercices);
		}
		// ---V-Ups---
		else if (Value.equalsIgnoreCase("V-Ups")) {
			preview.setBackgroundResource(R.drawable.v_ups);
			this._workoutDescription = getString(R.string.V_Ups);
		}
		// ---Lateral Hurdle Jumps ---
		else if (Value.equalsIgnoreCase("Lateral hurdle jumps")) {
			preview.setBackgroundResource(R.drawable.lateral_hurdle_jumps);
			this._workoutDescription = getString(R.string.LateralHurdleJumps);
		}
		// ---Single Leg V-Ups--
		else if (Value.equalsIgnoreCase("Single Leg V-Ups")) {
			preview.setBackgroundResource(R.drawable.single_leg_v_ups);
			this._workoutDescription = getString(R.string.SingleLegVUps);
		}
		// ---Low Back Extension Exercise ---
		else if (Value.equalsIgnoreCase("Low Back Extension")) {
			preview.setBackgroundResource(R.drawable.low_back_extension);
			this._workoutDescription = getString(R.string.LowBackExtension);
		}
		// ---SQUAT AND PRESSES WITH STABILITY BALL ---
		else if (Value.equalsIgnoreCase("Squat and Press(ball)")) {
			preview.setBackgroundResource(R.drawable.squat_and_press_with_stability_ball);
			this._workoutDescription = getString(R.string.squat_and_press_with_stability_ball);
		}
		// ---NEW WORKOUT---
		else {

			// Any name not matched above is treated as a user-created workout. It gets the
			// newworkout drawable, and its description is looked up by exact name in
			// MainHomePage.savedWorkoutsHash, which gives null if the name is missing.
			preview.setBackgroundResource(R.drawable.newworkout);
			this._workoutDescription = MainHomePage.savedWorkoutsHash.get(Value);
		}

		// Ticks arrive about once a second while the chronometer runs. Elapsed time is now minus
		// base. Example: 125400 ms gives countUp 125 by integer division, which getTime shows as
		// "02:05".
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {

				countUpMillis = SystemClock.elapsedRealtime()
						- chronometer.getBase();
				countUp = (SystemClock.elapsedRealtime() - chronometer
						.getBase()) / 1000;

			}
		});

		return WorkoutDescriptionPageView;

	}

	public String getWorkoutName() {
		return Value;

	}

	public int getReps() {

		// Reads whatever item the spinner currently shows, so the result is 0 only if the array's
		// selected text is "0".
		return Integer.parseInt(RepsSpinner.getSelectedItem().toString());

	}

	public int getSets() {
		return Integer.parseInt(SetsSpinner.getSelectedItem().toString());
	}

	/**
	 * -2 marks a workout shown without the weight spinner; verifyFields accepts it in place of a
	 * nonzero weight.
	 */
	public double getKgs() {
		if (NoKgWorkoutFound == true)
			return -2;
		else
			return Double.parseDouble(KgSpinner.getSelectedItem().toString());
	}

	/**
	 * Both parts are zero-padded to two digits. Example: countUp 65 gives "01" and "05", so
	 * "01:05". Minutes above 99 show more digits, so 6000 s gives "100:00".
	 */
	public String getTime() {
		String minutes = "" + (countUp / 60);
		if (minutes.length() < 2) {
			minutes = "0" + minutes;
		}
		String seconds = "" + (countUp % 60);
		if (seconds.length() < 2) {
			seconds = "0" + seconds;
		}
		String Time = minutes + ":" + seconds;
		return Time;
	}

	/**
	 * Valid means nonzero reps and sets, a nonzero weight or the -2 marker, and at least one whole
	 * second counted at the last tick, since countUp 0 yields "00:00". Parse exceptions from the
	 * getters pass through to the caller.
	 */
	public boolean verifyFields() {

		if (getReps() != 0
				&& getSets() != 0
				&& (getKgs() != 0 || getKgs() == -2)
				&& !getTime().equals("00:00")
				&& !getTime().equals("0:0"))
			return true;

		else
			return false;
	}

	/**
	 * The save prompt appears only when the fields are valid. Otherwise a toast is shown, and this
	 * method does not pop the back stack itself.
	 */
	public void onBackPressed() {
		NoClicked = false;
		if (this.verifyFields()) {

			AlertDialog.Builder alertbox = new AlertDialog.Builder(
					getActivity());

			alertbox.setMessage("Save workout?");
			// Either button then goes back, after saving for "Yes".
			alertbox.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveWorkout();
							goBack();

						}
					});

			alertbox.setNeutralButton("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The dialog is cancelled before goBack, so nothing is saved on this
							// path.
							dialog.cancel();
							goBack();
						}
					});

			alertbox.show();
		}

		else {
			Toast.makeText(getActivity(), "Workout not saved",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void saveWorkout() {
		// A missing key and an empty stored string both take the first branch and store the new
		// record alone; later saves append. Example: stored "A" plus new record "B" becomes
		// "A~~B".
		if (myPreferences.getString(WorkoutsStringSaved, "").equalsIgnoreCase(
				"")) {
			Workout workout = getNewWorkout();
			String valueToSave = createWorkoutData(workout);
			editor.putString(WorkoutsStringSaved, valueToSave);
			editor.commit();
		} else {

			String oldWorkouts = myPreferences
					.getString(WorkoutsStringSaved, "");

			Workout workout = getNewWorkout();
			String newWorkout = createWorkoutData(workout);
			String valueToSave = attachNewWorkoutToOlds(oldWorkouts, newWorkout);

			editor.putString(WorkoutsStringSaved, valueToSave);
			editor.commit();
		}
		// record the date and the time spent on this workout
		String currentdate = Utility.getCurrentDateWithoutHoursAndMinutes();

		// Uses the value from the last tick, so time since that tick is not counted.
		String time = countUpMillis + "";
		String value = currentdate + "," + time;
		Utility.saveWorkoutTimeSpent(myPreferences, editor,
				"WorkoutsTimeAndDateStringTracker", value);

	}

	/**
	 * Picks the action by identity among the four views that register this listener in
	 * onCreateView.
	 */
	@Override
	public void onClick(View v) {
		if (startTimerButton == v) {
			startTimer(v);
		} else if (workoutDescription == v) {
			showDescription();
		} else if (startPreviewButton == v) {
			// Names found in savedWorkoutsHash are user-created and carry the newworkout
			// background, so the preview button does nothing for them and playPreview is never
			// reached.
			if (MainHomePage.savedWorkoutsHash.get(Value) != null) {
				return;
			}
			// The button's own label holds the toggle state: "preview" in any case starts the
			// animation, and any other label stops it.
			if (startPreviewButton.getText().toString()
					.equalsIgnoreCase("preview")) {
				playPreview(true);
				startPreviewButton.setText("Stop Preview");
			} else {
				playPreview(false);
				startPreviewButton.setText("Preview");
			}

		} else if (workoutCompleteButton == v) {
			// Any exception here, such as a parse failure inside verifyFields or saveWorkout, is
			// caught and ignored; the fragment then stays open with no toast.
			try {
				if (verifyFields()) {

					Toast.makeText(getActivity(), "Workout saved",
							Toast.LENGTH_LONG).show();

					saveWorkout();

					// The notification with the workout name is sent only when Utility reports the
					// device online; the local save above happens either way.
					if (Utility.isOnline(getActivity()))
						Utility.sendWoAndProgramNotification("WoNotification",
								getWorkoutName());

					goBack();
				} else {
					Toast.makeText(getActivity(),
							"Make sure all fields are set.", Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception ex) {

			}

		}

	}

	/**
	 * Fields are joined as "key=value" pairs separated by "#", ending with the history id.
	 * Example: id 7 gives "workoutName=Dead
	 * Lift#workoutTime=01:05#Reps=10#Sets=3#KG=40.0#date=<date>#extraInfo=#7". A double Kg prints
	 * with a decimal, so the marker shows as "-2.0".
	 */
	public String createWorkoutData(Workout Wt) {
		int historyRowId = myPreferences.getInt(
				ProgramStarterActivity.HistoryIdCounterStringPref, 0);

		String result = "workoutName="
				+ Wt.workoutName + "#workoutTime=" + Wt.workoutTime
				+ "#Reps=" + Wt.Reps + "#Sets=" + Wt.Sets
				+ "#KG=" + Wt.Kg + "#date=" + Wt.dateTime
				+ "#extraInfo=" + Wt.extraInfo
				+ "#" + historyRowId;

		// Each call advances and commits the shared history counter, so every record built here
		// gets a distinct id, even if the string is never stored.
		editor.putInt(ProgramStarterActivity.HistoryIdCounterStringPref,
				historyRowId + 1);
		editor.commit();

		return result;
	}

	/**
	 * "~~" is the record separator in the saved string; the caller supplies the existing string
	 * and the new record.
	 */
	public String attachNewWorkoutToOlds(String old, String newOne) {

		String result = old + "~~" + newOne;

		return result;
	}

	/**
	 * Takes a snapshot of the current spinner choices, the note text, the last-tick time and the
	 * current date.
	 */
	public Workout getNewWorkout() {

		Workout workout = new Workout();
		workout.workoutName = getWorkoutName();
		workout.workoutTime = getTime();
		workout.Reps = getReps();
		workout.Sets = getSets();
		workout.Kg = getKgs();
		workout.dateTime = getCurrentDate();
		workout.extraInfo = extraInfo.getText().toString();

		return workout;
	}

	/**
	 * Formats the current local time as day-month-year and 24-hour hours:minutes, using the
	 * default time zone and locale and a new formatter on each call.
	 */
	public static String getCurrentDate() {

		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());

	}

	/**
	 * The label toggles between start and pause. "Start" is compared case-insensitively because
	 * pausing sets the label to lowercase "start".
	 */
	public void startTimer(View v) {

		if (startTimerButton == v) {

			if (startTimerButton.getText().toString().equalsIgnoreCase("Start")) {

				if (timeWhenStopped >= 0) {
					timer.start();

				} else {
					// Resuming sets base to now plus the stored negative offset, so the display
					// continues from the paused time. Example: offset -65000 at now 500000 gives
					// base 435000, shown as 01:05. The offset is then cleared to 0.
					timer.setBase(SystemClock.elapsedRealtime()
							+ timeWhenStopped);
					timer.start();
					timeWhenStopped = 0;

				}

				startTimerButton.setText("pause");
				restCountDown.setVisibility(View.GONE);

			}

			else {
				// Pausing stores base minus now, which is minus the elapsed time. The rest
				// countdown button is then shown and a new AsyncClass is run with it.
				timeWhenStopped = timer.getBase()
						- SystemClock.elapsedRealtime();
				timer.stop();
				startTimerButton.setText("start");
				restCountDown.setVisibility(View.VISIBLE);
				async = new AsyncClass();
				async.execute(restCountDown);
			}

		}

	}

	/**
	 * The preview's background must be an AnimationDrawable, or the cast throws
	 * ClassCastException. Start and stop act on the drawable set in onCreateView.
	 */
	public void playPreview(Boolean play) {

		AnimationDrawable frameAnimation = (AnimationDrawable) preview
				.getBackground();
		if (play == true) {
			frameAnimation.start();
		} else
			frameAnimation.stop();

	}

	/**
	 * A new dialog is built on every tap on the description label. Its text scrolls through
	 * ScrollingMovementMethod, and its OK button dismisses it.
	 */
	public void showDescription() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.workout_description);

		TextView desc = (TextView) dialog.findViewById(R.id.workout_description);
		desc.setMovementMethod(new ScrollingMovementMethod());

		desc.setText(_workoutDescription);

		Button dialogButton = (Button) dialog.findViewById(R.id.OKButton);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Description text chosen in onCreateView; empty until then, and null for a user-created name
	 * missing from savedWorkoutsHash.
	 */
	String _workoutDescription = "";

	/**
	 * Called for each back stack change while the listener added in onCreate is registered; the
	 * body does nothing.
	 */
	@Override
	public void onBackStackChanged() {

	}

}
