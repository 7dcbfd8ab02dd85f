/*
 * Shows a history list of saved workouts and programs, each of which is stored as one string in
 * the default SharedPreferences. onCreateView splits both strings into Workout and Program objects
 * and into HistoryInfo rows, sorts the rows newest first, and the adapter displays them. A click
 * looks up the workout or program with the row's name and date and opens a HistoryView with its
 * fields as arguments. Delete in the context menu rewrites the stored string without the pressed
 * entry, then removes this fragment and adds a new History, which reads the preferences again. The
 * lifecycle callbacks report to MainHomePage, which adjusts tabs and the back stack.
 */
package com.bradeZa;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class History extends Fragment implements AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener {

	ListView HistorydListview = null;
	LayoutInflater HistoryListPageinflater = null;
	ViewGroup HistoryListPagecontainer = null;
	View HistoryListPageView = null;
	/**
	 * Rows the adapter shows, in display order; names is filled from it after sorting, so both
	 * lists stay in the same order.
	 */
	ArrayList<HistoryInfo> historyinfo = new ArrayList<HistoryInfo>();
	/**
	 * Parsed workouts and programs, searched by name and date when a row is clicked or deleted.
	 */
	ArrayList<Workout> historyWorkoutDetails = new ArrayList<Workout>();
	ArrayList<Program> historyProgramDetails = new ArrayList<Program>();
	ArrayList<String> names = new ArrayList<String>();
	SharedPreferences.Editor editor = null;
	SharedPreferences myPreferences = null;
	Boolean isWorkout = false;
	/**
	 * Set from the pressed row's text views in onCreateContextMenu and read in
	 * onContextItemSelected, so the menu must be built before an item is chosen.
	 */
	String RowIDToBeDeleted, nameToBeDeleted, dateOfNameToBeDeleted;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Retained across configuration changes, so the lists below survive recreation;
		// onCreateView empties them and reads them again each time it runs.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// The flag is set before switchTab is called, so it is already true during that call.
		MainHomePage.removeLastIndexBecauseOfNewFragment = true;
		MainHomePage.switchTab();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MainHomePage.removeBackStackEntry();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		// Not while the activity is destroyed (a rotation recreates it): its state is saved by then
		// and the back stack must not change.
		if (!getActivity().isDestroyed())
			goBack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view may be rebuilt while the lists still hold the rows read the last time.
		historyinfo.clear();
		historyWorkoutDetails.clear();
		historyProgramDetails.clear();
		names.clear();
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		HistoryListPageView = inflater.inflate(R.layout.workouts_view,
				container, false);
		HistoryListPageinflater = inflater;
		HistoryListPagecontainer = container;
		HistorydListview = (ListView) HistoryListPageView
				.findViewById(R.id.listviewOfWorkouts);
		HistorydListview.setOnItemClickListener(this);
		HistorydListview.setOnCreateContextMenuListener(this);
		// getCount and getView read historyinfo directly, so the rows added later in this method
		// appear when the list first lays out.
		HistorydListview.setAdapter(new IconicAdapter());
		myPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The editor is kept for resetHistoryRowIdCounterToZero and for the rewrites done by
		// Delete.
		editor = myPreferences.edit();

		String WorkoutsStringSaved = myPreferences.getString(
				WorkoutDescription.WorkoutsStringSaved, "");
		String programStringToSaved = myPreferences.getString(
				ProgramStarterActivity.programStringToSaved, "");
		// Workouts are separated by "~~", their fields by "#" as key=value, the row id last
		if (!WorkoutsStringSaved.equals("")) {

			String[] listOfWorkouts = WorkoutsStringSaved.split("~~");
			for (int i = 0; i < listOfWorkouts.length; i++) {
				String[] workoutData = listOfWorkouts[i].split("#");

				// A piece with no "#" gives a single field and is skipped. Example:
				// "workoutName=Squat#workoutTime=10#Reps=5#Sets=3#KG=60.0#date=d#extraInfo=x#7"
				// gives fields 0 to 6 plus row id "7".
				if (workoutData.length > 1) {
					HistoryInfo Hinfo = new HistoryInfo();
					// indexOf finds the first "=", so a value that contains "=" keeps it, and a
					// field with no "=" gives -1 and substring(0) keeps the whole field.
					int indexOfworkoutName = workoutData[0].indexOf("=");
					int indexOfworkoutTime = workoutData[1].indexOf("=");
					int indexOfReps = workoutData[2].indexOf("=");
					int indexOfSets = workoutData[3].indexOf("=");
					int indexOfKG = workoutData[4].indexOf("=");
					int indexOfdate = workoutData[5].indexOf("=");
					int indexOfExtraInfo = workoutData[6].indexOf("=");
					Workout wo = new Workout();
					wo.workoutName = workoutData[0]
							.substring(indexOfworkoutName + 1);
					wo.workoutTime = workoutData[1]
							.substring(indexOfworkoutTime + 1);
					// parseInt and parseDouble throw NumberFormatException if the text after "="
					// is not a number.
					wo.Reps = Integer.parseInt(workoutData[2]
							.substring(indexOfReps + 1));
					wo.Sets = Integer.parseInt(workoutData[3]
							.substring(indexOfSets + 1));
					wo.Kg = Double.parseDouble(workoutData[4]
							.substring(indexOfKG + 1));
					wo.dateTime = workoutData[5].substring(indexOfdate + 1);
					wo.extraInfo = workoutData[6]
							.substring(indexOfExtraInfo + 1);
					// The row id is taken from the last field, so any fields between extraInfo and
					// it are ignored.
					wo.rowID = workoutData[workoutData.length - 1];
					historyWorkoutDetails.add(wo);
					Hinfo.name = wo.workoutName;
					Hinfo.TsCreated = wo.dateTime;
					Hinfo.HistoryRowID = workoutData[workoutData.length - 1];
					historyinfo.add(Hinfo);
				}
			}

		}

		// Programs are separated by "~~"; each is "name,date,weight,rowId;data"
		if (!programStringToSaved.equals("")) {
			String[] listOfPrograms = programStringToSaved.split("~~");
			for (int i = 0; i < listOfPrograms.length; i++) {
				// Only pieces 0 and 1 are used, so text after a second ";" is dropped. Example:
				// "Legs,d,80,4;data" gives name Legs, date d, monPoids 80, row id 4, workoutData
				// "data".
				String[] NameDateAndDataOfProgram = listOfPrograms[i]
						.split(";");
				String[] nameAndDate = NameDateAndDataOfProgram[0].split(",");

				HistoryInfo Hinfo = new HistoryInfo();
				Hinfo.name = nameAndDate[0];
				Hinfo.TsCreated = nameAndDate[1];
				Hinfo.HistoryRowID = nameAndDate[3];
				historyinfo.add(Hinfo);

				Program programs = new Program();
				programs.name = nameAndDate[0];
				programs.TsCreated = nameAndDate[1];
				programs.monPoids = nameAndDate[2];
				programs.rowID = nameAndDate[3];
				programs.workoutData = NameDateAndDataOfProgram[1];
				historyProgramDetails.add(programs);
			}
		}
		// Only when both strings are empty is the counter reset, so new row ids start again from
		// zero.
		if (programStringToSaved.equals("") && WorkoutsStringSaved.equals("")) {
			Toast.makeText(getActivity(), "No workout or program started",
					Toast.LENGTH_SHORT).show();
			resetHistoryRowIdCounterToZero();
		}
		// The sort comes before names is filled so that names matches the adapter's order.
		Collections.sort(historyinfo, new CustomComparatorForHistoryInfo());
		for (int i = 0; i < historyinfo.size(); i++) {
			names.add(historyinfo.get(i).name);
		}
		return HistoryListPageView;

	}

	/**
	 * commit writes synchronously, so the zero is stored before this method returns.
	 */
	public void resetHistoryRowIdCounterToZero() {
		editor.putInt(ProgramStarterActivity.HistoryIdCounterStringPref, 0);
		editor.commit();
	}

	public void goBack() {

		FragmentManager fm = getFragmentManager();
		
		// popBackStack is asynchronous and pops the top back stack entry.
		fm.popBackStack();
	}

	public void removeThisFragment() {
		// The removal is committed through the activity's fragment manager and runs
		// asynchronously.
		getActivity().getFragmentManager().beginTransaction().remove(this)
				.commit();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu comes from the ListView registered in onCreateView, so menuInfo carries the
		// pressed row's view.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		View row = info.targetView;
		// The item id is the list view's id, so onContextItemSelected tells this item apart by its
		// title.
		menu.add(0, v.getId(), 0, "Delete");
		TextView RowID = (TextView) row.findViewById(R.id.myHistoryRowId);
		TextView name = (TextView) row
				.findViewById(R.id.historyWorkoutOrProgramName);
		TextView date = (TextView) row
				.findViewById(R.id.timestampForThisWorkoutOrProgram);

		// These are the displayed strings; the date is the raw stored timestamp set in getView, so
		// it equals the saved dateTime or TsCreated.
		nameToBeDeleted = name.getText().toString();
		dateOfNameToBeDeleted = date.getText().toString();
		RowIDToBeDeleted = RowID.getText().toString();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int i;
		String newWorkoutSaved = "";
		String newProgramWorkoutsSaved = "";
		if (item.getTitle().toString().equals("Delete")) {
			Boolean ThisIsA_WO = false;
			// If any workout has the same name and date, the entry is treated as a workout;
			// otherwise the program list is rewritten.
			for (i = 0; i < historyWorkoutDetails.size(); i++) {
				if (historyWorkoutDetails.get(i).workoutName
						.equals(nameToBeDeleted)
						&& historyWorkoutDetails.get(i).dateTime
								.equals(dateOfNameToBeDeleted)) {
					ThisIsA_WO = true;
				}
			}
			Toast.makeText(getActivity(), "Deleted", Toast.LENGTH_SHORT).show();
			// Rebuild the saved string from every entry except the one being deleted
			if (ThisIsA_WO) {
				// Every entry that differs in name, date or row id is kept. "~~" follows each kept
				// entry except the one at the last index, so deleting the last entry leaves a
				// trailing "~~", which String.split drops when the string is read again.
				for (i = 0; i < historyWorkoutDetails.size(); i++) {
					if (!historyWorkoutDetails.get(i).workoutName
							.contains(nameToBeDeleted)
							|| !historyWorkoutDetails.get(i).dateTime
									.equals(dateOfNameToBeDeleted)
							|| !historyWorkoutDetails.get(i).rowID
									.equals(RowIDToBeDeleted)) {
						// Uses the same key=value fields as the parse in onCreateView. Kg is
						// written with Double's toString, so 60 becomes "60.0", which parseDouble
						// reads back.
						newWorkoutSaved += "workoutName="
								+ historyWorkoutDetails.get(i).workoutName
								+ "#" + "workoutTime="
								+ historyWorkoutDetails.get(i).workoutTime
								+ "#" + "Reps="
								+ historyWorkoutDetails.get(i).Reps
								+ "#" + "Sets="
								+ historyWorkoutDetails.get(i).Sets
								+ "#" + "KG="
								+ historyWorkoutDetails.get(i).Kg
								+ "#" + "date="
								+ historyWorkoutDetails.get(i).dateTime
								+ "#" + "extraInfo="
								+ historyWorkoutDetails.get(i).extraInfo
								+ "#" + historyWorkoutDetails.get(i).rowID;
						if (i < historyWorkoutDetails.size() - 1)
							newWorkoutSaved += "~~";
					}
					newWorkoutSaved = newWorkoutSaved.replace("~~~~", "~~");
				}
			} else {
				for (i = 0; i < historyProgramDetails.size(); i++) {
					if (!historyProgramDetails.get(i).name
							.equals(nameToBeDeleted)
							|| !historyProgramDetails.get(i).TsCreated
									.equals(dateOfNameToBeDeleted)
							|| !historyProgramDetails.get(i).rowID
									.equals(RowIDToBeDeleted)) {
						// Rebuilds "name,date,weight,rowId;data", the form the program parse in
						// onCreateView expects.
						newProgramWorkoutsSaved += historyProgramDetails.get(i).name
								+ ","
								+ historyProgramDetails.get(i).TsCreated
								+ ","
								+ historyProgramDetails.get(i).monPoids
								+ ","
								+ historyProgramDetails.get(i).rowID
								+ ";"
								+ historyProgramDetails.get(i).workoutData;
						if (i < historyProgramDetails.size() - 1)
							newProgramWorkoutsSaved += "~~";
					}
					newProgramWorkoutsSaved = newProgramWorkoutsSaved.replace(
							"~~~~", "~~");
				}
			}

			if (ThisIsA_WO) {
				// If no entries remain, an empty string is stored, which onCreateView treats as
				// having no workouts.
				editor.remove(WorkoutDescription.WorkoutsStringSaved);
				editor.commit();
				editor.putString(WorkoutDescription.WorkoutsStringSaved,
						newWorkoutSaved);
				editor.commit();
				nameToBeDeleted = dateOfNameToBeDeleted = "";
				historyinfo.clear();
				historyWorkoutDetails.clear();
				// The new History reads the updated preferences in its onCreateView, which
				// refreshes the list.
				removeThisFragment();
				FragmentTransaction ft = getActivity().getFragmentManager()
						.beginTransaction();
				History HistoryListview = new History();
				HistoryListview.setRetainInstance(true);
				ft.add(R.id.tab_Homepage, HistoryListview);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack("HomepageFragment");
				ft.commit();
			} else {
				editor.remove(ProgramStarterActivity.programStringToSaved);
				editor.commit();
				editor.putString(ProgramStarterActivity.programStringToSaved,
						newProgramWorkoutsSaved);
				editor.commit();
				nameToBeDeleted = dateOfNameToBeDeleted = "";
				historyinfo.clear();
				historyProgramDetails.clear();
				removeThisFragment();
				FragmentTransaction ft = getActivity().getFragmentManager()
						.beginTransaction();
				History HistoryListview = new History();
				HistoryListview.setRetainInstance(true);
				ft.add(R.id.tab_Homepage, HistoryListview);
				ft.addToBackStack("HomepageFragment");
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.commit();
			}
			return true;
		} else
			return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Returning false leaves the long click unconsumed.
		v.showContextMenu();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		isWorkout = false;
		TextView historyRowId = (TextView) v.findViewById(R.id.myHistoryRowId);
		TextView name = (TextView) v
				.findViewById(R.id.historyWorkoutOrProgramName);
		TextView date = (TextView) v
				.findViewById(R.id.timestampForThisWorkoutOrProgram);

		String _name = name.getText().toString();
		String _date = date.getText().toString();
		Toast.makeText(getActivity(), historyRowId.getText().toString(),
				Toast.LENGTH_SHORT).show();

		Workout selectedWorkout = new Workout();
		// If several workouts share the name and date, the last match is the one opened.
		for (int i = 0; i < historyWorkoutDetails.size(); i++) {
			if (historyWorkoutDetails.get(i).workoutName.equals(_name)
					&& historyWorkoutDetails.get(i).dateTime.equals(_date)) {
				isWorkout = true;
				selectedWorkout = historyWorkoutDetails.get(i);
			}
		}
		final FragmentTransaction ft = getActivity().getFragmentManager()
				.beginTransaction();
		HistoryView historyview = new HistoryView();
		// The Intent serves only to gather extras; getExtras returns the Bundle used as
		// HistoryView's arguments.
		Intent i = new Intent();
		i.putExtra("isWorkout", isWorkout);
		if (!isWorkout) {

			// If no program matches, HistoryView receives only isWorkout=false.
			for (int j = 0; j < historyProgramDetails.size(); j++) {
				if (historyProgramDetails.get(j).name.equals(_name)
						&& historyProgramDetails.get(j).TsCreated.equals(_date)) {
					i.putExtra("monPoids",
							historyProgramDetails.get(j).monPoids);
					i.putExtra("ThisProgramWorkoutsCompleted",
							historyProgramDetails.get(j).workoutData);
				}
			}
			historyview.setArguments(i.getExtras());
			ft.replace(R.id.tab_Homepage, historyview);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack("HomepageFragment");
			// An entry is added to MainHomePage's tracker alongside each back stack entry this
			// class commits.
			MainHomePage.backStackEntryTracker.add("0");
			ft.commit();
			return;
		} else {
			if (isWorkout) {
				i.putExtra("workoutName", selectedWorkout.workoutName);
				i.putExtra("workoutTime", selectedWorkout.workoutTime);
				i.putExtra("Reps", selectedWorkout.Reps);
				i.putExtra("Sets", selectedWorkout.Sets);
				i.putExtra("Kg", selectedWorkout.Kg);
				i.putExtra("dateTime", selectedWorkout.dateTime);
				i.putExtra("extraInfo", selectedWorkout.extraInfo);
				historyview.setArguments(i.getExtras());
				ft.replace(R.id.tab_Homepage, historyview);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack("HomepageFragment");
				MainHomePage.backStackEntryTracker.add("0");
				ft.commit();
			} else
				Toast.makeText(getActivity(), "No info available",
						Toast.LENGTH_SHORT).show();
			return;
		}
	}

	// To sort. Listview items order based on date and time.
	private class CustomComparatorForHistoryInfo implements
			Comparator<HistoryInfo> {

		@Override
		public int compare(HistoryInfo object1, HistoryInfo object2) {
			// Stored timestamps go through Utility.reverseDateTime before being parsed with this
			// pattern.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");

			Date date1 = null;
			Date date2 = null;

			try {

				// The arguments are swapped so that compare(a, b) is b's date against a's, which
				// sorts newest first. Example: a on the 2nd and b on the 5th give a positive
				// result, so a comes after b.
				date1 = dateFormat.parse(Utility.reverseDateTime(object2.TsCreated));
				date2 = dateFormat.parse(Utility.reverseDateTime(object1.TsCreated));
			}

			catch (ParseException e) {

				e.printStackTrace();

			}

			return date1.compareTo(date2);

		}

	}

	/**
	 * Reads the enclosing fragment's historyinfo list, so it shows whatever the list holds when it
	 * lays out.
	 */
	class IconicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return historyinfo.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, because rows are looked up in historyinfo by index.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// A new row view is inflated on each call, and convertView is not reused.
			View historyList = inflater.inflate(R.layout.history_listview, null);

			TextView name = (TextView) historyList
					.findViewById(R.id.historyWorkoutOrProgramName);
			name.setText(historyinfo.get(position).name);

			TextView TsCreated = (TextView) historyList
					.findViewById(R.id.timestampForThisWorkoutOrProgram);
			Date d1 = Utility.ConvertStringToDate((Utility.getCurrentDate()));
			Date d2 = Utility
					.ConvertStringToDate((History.this.historyinfo.get(position).TsCreated));

			long[] diff = TimeDiff.getTimeDifference(d1, d2);
			String[] timeframe = new String[] { "day(s)", "Hour(s)",
					"minute(s)", "second(s)" };

			for (int i = 0; i < diff.length; i++) {
				if (diff[i] != 0) {
					String s = " " + diff[i] + " " + timeframe[i] + " ago";
					break;
				}
			}

			// The raw stored timestamp is shown; click and delete compare against this text.
			TsCreated.setText(historyinfo.get(position).TsCreated);

			TextView historyRowId = (TextView) historyList
					.findViewById(R.id.myHistoryRowId);
			// The row id is kept in the row's view so that onCreateContextMenu and onItemClick can
			// read it back.
			historyRowId.setText(historyinfo.get(position).HistoryRowID);
			return (historyList);
		}
	}
}
