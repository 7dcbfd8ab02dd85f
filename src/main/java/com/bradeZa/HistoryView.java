/*
 * Shows the details of one logged exercise, either a single workout passed in as separate bundle
 * values or one entry of a program whose completed workouts arrive as one packed string.
 * onCreateView reads the fragment arguments, parses the program string into Workout objects the
 * first time it runs, and picks the entry at counter. It then chooses a preview drawable by the
 * exercise name and fills the labels. In program mode the arrow images step counter up or down by
 * swapping in a fresh HistoryView on the R.id.tab_Homepage container with the same Bundle carrying
 * the new counter.
 */
package com.bradeZa;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class HistoryView extends Fragment implements View.OnClickListener {

	TextView HistoryWorkoutName, HistoryWorkoutTime, repsResult, setsResult,
			ExtraInfo, HistoryMyweight;
	ImageView HistoryWorkoutPreview, next, previous;

	View HistoryViewPageView;
	ViewGroup HistoryViewPagecontainer;
	LayoutInflater HistoryViewPageinflater;

	SharedPreferences.Editor editor;
	SharedPreferences myPreferences;

	/**
	 * Program entries in the order they appear in the packed string; counter indexes into it, and
	 * it stays empty in single workout mode.
	 */
	ArrayList<Workout> ArrayListworkoutsData = new ArrayList<Workout>();
	TextView datetime, KgResult, KgLabel;
	boolean isWorkout;

	RelativeLayout nextAndPrevious;

	String[] ListOfWorkouts;

	/**
	 * Index of the shown program entry, read from the "counter" argument; onClick keeps it between
	 * 0 and size minus 1 before passing it on.
	 */
	int counter = 0;

	/**
	 * Guards the parse so a retained instance whose view is rebuilt does not append the same
	 * entries to ArrayListworkoutsData a second time.
	 */
	Boolean alreadyDidThis = false;
	String monPoids = "";

	/**
	 * extras holds this fragment's arguments; newExtras is set to that same Bundle object, so
	 * writing the new counter also changes this fragment's arguments.
	 */
	Bundle extras = null;
	Bundle newExtras = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, with its parsed list and counter, across activity recreation, which
		// is why alreadyDidThis can outlive a single onCreateView call.
		setRetainInstance(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Runs on every stop of this fragment, including when onClick replaces it with the next or
		// previous entry.
		MainHomePage.removeLastIndexBecauseOfNewFragment = true;
		MainHomePage.switchTab();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs once per destroyed instance, so each arrow step that replaces the fragment leads to
		// one call here.
		MainHomePage.removeBackStackEntry();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		HistoryViewPageView = inflater.inflate(R.layout.history_view,
				container, false);

		myPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		editor = myPreferences.edit();

		HistoryWorkoutName = (TextView) HistoryViewPageView
				.findViewById(R.id.HistoryWorkoutName);
		HistoryWorkoutTime = (TextView) HistoryViewPageView
				.findViewById(R.id.HistoryWorkoutTime);

		HistoryWorkoutPreview = (ImageView) HistoryViewPageView
				.findViewById(R.id.HistoryWorkoutPreview);

		repsResult = (TextView) HistoryViewPageView
				.findViewById(R.id.repsResult);
		setsResult = (TextView) HistoryViewPageView
				.findViewById(R.id.setsResult);
		KgResult = (TextView) HistoryViewPageView.findViewById(R.id.KgResult);
		KgLabel = (TextView) HistoryViewPageView.findViewById(R.id.KgLabel);

		ExtraInfo = (TextView) HistoryViewPageView
				.findViewById(R.id.ExtraInfo);
		datetime = (TextView) HistoryViewPageView
				.findViewById(R.id.HistoryTsCreated);
		nextAndPrevious = (RelativeLayout) HistoryViewPageView
				.findViewById(R.id.previousAndNextArrowLayout);
		HistoryMyweight = (TextView) HistoryViewPageView
				.findViewById(R.id.HistoryMyweight);

		// With readAgain false, defaults from R.xml.settings are written only if they were never
		// applied, so a unit the user chose is kept; the label falls back to "" if the key is
		// still absent.
		PreferenceManager.setDefaultValues(getActivity(), R.xml.settings, false);
		String _KgLabel = myPreferences.getString("changeWeightingUnit", "");
		KgLabel.setText(_KgLabel);

		// The field next is bound to HistoryMoveToPreviousWorkout and previous to
		// HistoryMoveToNextWorkout; onClick goes by the field, so a tap on next raises counter.
		next = (ImageView) HistoryViewPageView
				.findViewById(R.id.HistoryMoveToPreviousWorkout);
		previous = (ImageView) HistoryViewPageView
				.findViewById(R.id.HistoryMoveToNextWorkout);

		next.setOnClickListener(this);
		previous.setOnClickListener(this);

		String Value = "", workoutName = "", workoutTime = "", dateTime = "", extraInfo = "";
		int Reps = 0;
		int Sets = 0;
		double Kg = 0;

		// Missing arguments pop the back stack instead of filling the view, and isWorkout then
		// keeps its default false.
		extras = getArguments();
		if (extras != null) {

			isWorkout = extras.getBoolean("isWorkout");
			counter = extras.getInt("counter");

			// Single workout mode takes every value straight from the bundle, and Value, used to
			// pick the image, is the workout name.
			if (isWorkout == true) {
				Value = extras.getString("workoutName");
				workoutName = extras.getString("workoutName");
				workoutTime = extras.getString("workoutTime");
				Reps = extras.getInt("Reps");
				Sets = extras.getInt("Sets");
				Kg = extras.getDouble("Kg");
				dateTime = extras.getString("dateTime");
				extraInfo = extras.getString("extraInfo");

				nextAndPrevious.setVisibility(View.GONE); // get rid of arrows
															// if this is a
															// workout (not a
															// program)
				HistoryMyweight.setVisibility(View.GONE);
			}
			// IF THIS IS A PROGRAM:
			else if (isWorkout == false && alreadyDidThis == false) // parse
																	// the
																	// program
																	// data
																	// only
																	// once
			{
				nextAndPrevious.setVisibility(View.VISIBLE);
				HistoryMyweight.setVisibility(View.VISIBLE);
				alreadyDidThis = true;

				String ThisProgramWorkoutsCompleted = extras
						.getString("ThisProgramWorkoutsCompleted"); // gets the
																	// data of
																	// all
																	// workouts
																	// completed
																	// in
																	// program.
				monPoids = extras.getString("monPoids");

				// Entries are split on ",", so no field value may contain a comma, and
				// ListOfWorkouts gets one slot per entry.
				String[] workoutsData = ThisProgramWorkoutsCompleted.split(",");

				ListOfWorkouts = new String[workoutsData.length];

				// Parses the raw data into the list of Workout objects:
				// each entry holds "#"-separated key=value fields
				for (int j = 0; j < workoutsData.length; j++) {

					// Fields are read by position: name, time, reps, sets, weight, date and extra
					// info, each as key=value and split on "#", so each entry needs at least seven
					// parts or indexing throws. For example "workoutName=Shrugs#workoutTime=10
					// min#Reps=12#Sets=3#Kg=20.5#dateTime=x#extraInfo=" gives Reps 12, Sets 3, Kg
					// 20.5 and an empty extraInfo.
					String[] eachWorkout = workoutsData[j].split("#");

					// Only the text after the first "=" is kept and the key itself is never
					// checked; a field with no "=" gives -1 here, so the whole field becomes the
					// value.
					int indexOfworkoutName = eachWorkout[0].indexOf("=");
					int indexOfworkoutTime = eachWorkout[1].indexOf("=");
					int indexOfReps = eachWorkout[2].indexOf("=");
					int indexOfSets = eachWorkout[3].indexOf("=");
					int indexOfKG = eachWorkout[4].indexOf("=");
					int indexOfdate = eachWorkout[5].indexOf("=");
					int indexOfExtraInfo = eachWorkout[6].indexOf("=");

					Workout wo = new Workout();
					wo.workoutName = eachWorkout[0].substring(
							indexOfworkoutName + 1, eachWorkout[0].length())
							.toString();
					wo.workoutTime = eachWorkout[1].substring(
							indexOfworkoutTime + 1, eachWorkout[1].length())
							.toString();
					// Reps, sets and weight must be plain numbers, otherwise parseInt or
					// parseDouble throws NumberFormatException and the view is never built.
					wo.Reps = Integer.parseInt(eachWorkout[2].substring(
							indexOfReps + 1, eachWorkout[2].length()));
					wo.Sets = Integer.parseInt(eachWorkout[3].substring(
							indexOfSets + 1, eachWorkout[3].length()));
					wo.Kg = Double.parseDouble(eachWorkout[4].substring(
							indexOfKG + 1, eachWorkout[4].length()));
					wo.dateTime = eachWorkout[5].substring(indexOfdate + 1,
							eachWorkout[5].length()).toString();
					wo.extraInfo = eachWorkout[6].substring(
							indexOfExtraInfo + 1, eachWorkout[6].length())
							.toString();
					ArrayListworkoutsData.add(wo);

				}

			}

		} else {
			// The pop is only scheduled, so the rest of the method still runs with an empty list
			// and default values.
			getFragmentManager().popBackStack();
		}

		// Hide the weight fields when no weight was recorded
		if (isWorkout == false) {
			// In program mode the weight test uses the entry at counter; in workout mode it uses
			// the Kg argument. Only an exact -2 hides both the value and its unit label.
			if (ArrayListworkoutsData.get(counter).Kg == -2) {
				KgResult.setVisibility(View.GONE);
				KgLabel.setVisibility(View.GONE);

			}
		} else {
			if (Kg == -2) {
				KgResult.setVisibility(View.GONE);
				KgLabel.setVisibility(View.GONE);
			}
		}

		// In program mode the image is chosen by the name of the entry at counter, not by the
		// "workoutName" argument.
		if (isWorkout == false)
			Value = ArrayListworkoutsData.get(counter).workoutName;

		// Names are matched ignoring case and must include the same "\n" breaks as the stored
		// name, so "Adductor Self Myofascial Release" with a space falls through to the default
		// newworkout image.
		if (Value.equalsIgnoreCase("Adductor Self Myofascial\nRelease")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.adductor_self_myofascial_release_xml);
		}

		else if (Value.equalsIgnoreCase("Clean & Jerk")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.clean_and_jerk);
		}

		else if (Value.equalsIgnoreCase("Concentration Curls")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.concentration_curls);
		}

		else if (Value.equalsIgnoreCase("Dead Lift")) {
			HistoryWorkoutPreview.setBackgroundResource(R.drawable.dead_lifts);
		}

		else if (Value.equalsIgnoreCase("Decline Seated Bicep\nCurls")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.decline_seated_bicep_curls);
		}

		else if (Value.equalsIgnoreCase("Dumbbell Lunges")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.dumbbell_lunges);
		}

		else if (Value.equalsIgnoreCase("Dumbbell Lunges With\nCrossover")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.dumbell_lunges_with_crossover);
		}

		else if (Value.equalsIgnoreCase("Flat Chest Flies")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.flat_chest_flies);
		}

		else if (Value.equalsIgnoreCase("Flat Chest Presses")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.flat_chest_presses);
		}

		else if (Value.equalsIgnoreCase("French Presses")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.french_presses);
		}

		else if (Value.equalsIgnoreCase("Front Raises")) {
			HistoryWorkoutPreview.setBackgroundResource(R.drawable.front_raises);
		}

		else if (Value.equalsIgnoreCase("Good Mornings")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.good_mornings);
		}

		else if (Value.equalsIgnoreCase("Half Squats")) {
			HistoryWorkoutPreview.setBackgroundResource(R.drawable.half_squats);
		}

		else if (Value.equalsIgnoreCase("Hammer Curls")) {
			HistoryWorkoutPreview.setBackgroundResource(R.drawable.hammercurls);
		}

		else if (Value.equalsIgnoreCase("Hamstring Self Myofascial\nRelease")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.hamstring_self_myofascial_release);
		}

		else if (Value.equalsIgnoreCase("Hang Cleans")) {
			HistoryWorkoutPreview.setBackgroundResource(R.drawable.hang_cleans);
		}

		else if (Value
				.equalsIgnoreCase("Iliotibial Band Self\nMyofascial Release")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.iliotibial_band_self_myofascial_release);
		}

		else if (Value.equalsIgnoreCase("Incline Chest Flies")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.incline_chest_flies);
		}

		else if (Value.equalsIgnoreCase("Incline Chest Presses")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.incline_chest_presses);
		}

		else if (Value.equalsIgnoreCase("Lateral Bridge")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.lateral_bridge_xml);
		}

		else if (Value.equalsIgnoreCase("Lateral Raises")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.lateral_raises);
		}

		else if (Value.equalsIgnoreCase("Lying Bent Over Rows")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.lying_bent_over_rows);
		}

		else if (Value.equalsIgnoreCase("Military Presses")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.military_presses);
		}

		else if (Value.equalsIgnoreCase("Overhead Triceps Extensions")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.overhead_triceps_extensions);
		}

		else if (Value.equalsIgnoreCase("Pelvic Thrusts")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.pelvic_thrusts);
		}

		else if (Value.equalsIgnoreCase("Power Cleans")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.power_cleans);
		}

		else if (Value.equalsIgnoreCase("Preacher Curls")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.preachercurls);
		}

		else if (Value.equalsIgnoreCase("Prone Bridge")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.prone_bridge_xml);
		}

		else if (Value.equalsIgnoreCase("Quadriceps Self Myofascial\nRelease")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.quadriceps_slef_myofascial_release);
		}

		else if (Value.equalsIgnoreCase("Reverse Flies")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.reverse_flies);
		}

		else if (Value.equalsIgnoreCase("Russian Twists")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.russian_twists);
		}

		else if (Value.equalsIgnoreCase("Seated Calf Raises")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.seated_calf_raises);
		}

		else if (Value.equalsIgnoreCase("Seated Shoulder Presses")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.seated_shoulder_presses);
		}

		else if (Value.equalsIgnoreCase("Shrugs")) {
			HistoryWorkoutPreview.setBackgroundResource(R.drawable.shrugs);
		}

		else if (Value.equalsIgnoreCase("Single Arm Row")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.single_arm_row);
		}

		else if (Value.equalsIgnoreCase("Supine Bridge")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.supine_bridge);
		}

		else if (Value.equalsIgnoreCase("Triceps Kick Backs")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.triceps_kickbacks);
		}

		else if (Value.equalsIgnoreCase("Upper Back Self Myofascial\nRelease")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.upper_back_self_myofascial_release);
		}

		else if (Value.equalsIgnoreCase("Upright Rows")) {
			HistoryWorkoutPreview.setBackgroundResource(R.drawable.upright_rows);
		}

		else if (Value.equalsIgnoreCase("Basic abdominal exercises")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.basic_abdominal_exercise);
		}

		else if (Value.equalsIgnoreCase("Advance abdominal exercises")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.advance_abdominal_exercises);
		}

		else if (Value.equalsIgnoreCase("V-Ups")) {
			HistoryWorkoutPreview.setBackgroundResource(R.drawable.v_ups);
		}

		else if (Value.equalsIgnoreCase("Lateral hurdle jumps")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.lateral_hurdle_jumps);
		}

		else if (Value.equalsIgnoreCase("Single Leg V-Ups")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.single_leg_v_ups);
		}

		else if (Value.equalsIgnoreCase("Low Back Extension")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.low_back_extension1);
		}

		else if (Value.equalsIgnoreCase("Squat and Press(ball)")) {
			HistoryWorkoutPreview
					.setBackgroundResource(R.drawable.squat_and_press_with_stability_ball2);
		}

		else
			HistoryWorkoutPreview.setBackgroundResource(R.drawable.newworkout);

		// Stored names can hold "\n" for the image match, but the title replaces each one with a
		// space. Numbers are shown by string concatenation, so Kg 20 shows as "20.0", and empty
		// extra info hides its label.
		if (isWorkout == true) {
			HistoryWorkoutName.setText(workoutName.replace("\n", " "));
			HistoryWorkoutTime.setText(workoutTime);
			repsResult.setText(Reps + "");
			setsResult.setText(Sets + "");
			KgResult.setText(Kg + "");
			datetime.setText(dateTime);
			ExtraInfo.setText(extraInfo);
			if (extraInfo.equals(""))
				ExtraInfo.setVisibility(View.GONE);
		} else {
			HistoryWorkoutName.setText(ArrayListworkoutsData.get(counter).workoutName.replace("\n", " "));
			HistoryWorkoutTime.setText(ArrayListworkoutsData.get(counter).workoutTime);
			repsResult.setText(ArrayListworkoutsData.get(counter).Reps + "");
			setsResult.setText(ArrayListworkoutsData.get(counter).Sets + "");
			KgResult.setText(ArrayListworkoutsData.get(counter).Kg + "");
			datetime.setText(ArrayListworkoutsData.get(counter).dateTime);
			// The body weight comes from the "monPoids" argument, so a value of "70" reads "My
			// Weight:70kg", with the unit fixed and not taken from the preference.
			HistoryMyweight.setText("My Weight:" + monPoids + "kg");
			ExtraInfo.setText(ArrayListworkoutsData.get(counter).extraInfo);
			if (ArrayListworkoutsData.get(counter).extraInfo.equals(""))
				ExtraInfo.setVisibility(View.GONE);
		}

		return HistoryViewPageView;
	}

	/**
	 * Commits the removal of this fragment in its own transaction, then asks for a back stack pop,
	 * before onClick adds the replacement.
	 */
	public void removeFragment() {
		getActivity().getFragmentManager().beginTransaction().remove(this)
				.commit();
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();
	}

	@Override
	public void onClick(View v) {

		if (next == v) {
			// For a program of 3 entries, counter 2 is the last one, so a tap on next only shows
			// "End" and nothing is replaced.
			if (counter == ArrayListworkoutsData.size() - 1) {
				Toast.makeText(getActivity(), "End", Toast.LENGTH_SHORT).show();
			} else {

				// The new value is stored in the shared Bundle below and read back by the new
				// fragment's onCreateView, which parses the packed string again because its
				// alreadyDidThis starts false.
				counter = counter + 1;
				removeFragment();

				FragmentTransaction ft = getActivity().getFragmentManager()
						.beginTransaction();

				Fragment frag = new HistoryView();

				// The new fragment receives this fragment's own Bundle, so "isWorkout",
				// "ThisProgramWorkoutsCompleted" and "monPoids" carry over unchanged and only
				// "counter" differs.
				newExtras = extras;
				newExtras.putInt("counter", counter);

				frag.setArguments(newExtras);
				ft.replace(R.id.tab_Homepage, frag);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

				// Each step pushes one back stack entry named "HomepageFragment" and adds one "0"
				// to MainHomePage.backStackEntryTracker, so the two grow together.
				ft.addToBackStack("HomepageFragment");
				MainHomePage.backStackEntryTracker.add("0");
				ft.commit();
			}
		} else if (previous == v) {

			// At the first entry a tap on previous only shows a toast; otherwise counter drops by
			// one and the same replace steps as for next follow.
			if (counter == 0) {
				Toast.makeText(getActivity(), "No Previous Workout",
						Toast.LENGTH_SHORT).show();
			} else {

				counter = counter - 1;
				removeFragment();

				FragmentTransaction ft = getActivity().getFragmentManager()
						.beginTransaction();

				Fragment frag = new HistoryView();

				// Same Bundle again, so both directions leave this fragment's arguments holding
				// the new counter.
				newExtras = extras;
				newExtras.putInt("counter", counter);

				frag.setArguments(newExtras);
				ft.replace(R.id.tab_Homepage, frag);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

				ft.addToBackStack("HomepageFragment");
				MainHomePage.backStackEntryTracker.add("0");
				ft.commit();
			}
		}
	}
}
