/*
 * A fragment that lists saved programs and starts one when a row is tapped; a long press offers
 * remove, share and info actions. Programs are stored as one shared-preferences string.
 * getProgramInfo parses that string into ProgramsInfo objects, and
 * CreateNewProgramsSharePreferenceForTheListView writes the list back in the same format.
 * onCreateContextMenu records the pressed row's name and timestamp in fields, and
 * onContextItemSelected later uses them to find that program. Tapping a row builds a
 * ProgramStarterActivity fragment with the program's workouts and swaps it in while MainHomePage's
 * back-stack tracking is updated; stop and destroy also notify MainHomePage.
 */
package com.bradeZa;

import android.app.Fragment;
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

import java.util.ArrayList;

public class StartProgramListview extends Fragment implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	View CreatedProgramListPageView;
	LayoutInflater CreatedProgramListPageinflater;
	ViewGroup CreatedProgramListPagecontainer;

	SharedPreferences myPreferences;
	SharedPreferences.Editor editor;

	/**
	 * Holds the most recently started program fragment and is replaced on each row tap.
	 */
	static ProgramStarterActivity programStarterActivity = null;

	ListView ProgramsCreatedListview;
	ArrayList<ProgramsInfo> myListOfProgramAndInformation;
	ArrayList<String> names = new ArrayList<String>();
	/**
	 * Set in onCreateContextMenu and read in onContextItemSelected. Name and timestamp together
	 * pick out the row.
	 */
	String nameToBeDeleted, dateOfNameToBeDeleted;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		myPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		editor = myPreferences.edit();

		// A fresh list is made before the first parse.
		myListOfProgramAndInformation = new ArrayList<ProgramsInfo>();
		getProgramInfo();
		if (myListOfProgramAndInformation.size() > 0) {
			names.clear();

			for (int i = 0; i < myListOfProgramAndInformation.size(); i++) {
				names.add(myListOfProgramAndInformation.get(i).name);
			}

			// The same layout is inflated in both branches. In the empty branch it gets no
			// listener and no adapter.
			CreatedProgramListPageView = inflater.inflate(
					R.layout.workouts_view, container, false);

			CreatedProgramListPageinflater = inflater;
			CreatedProgramListPagecontainer = container;

			ProgramsCreatedListview = (ListView) CreatedProgramListPageView
					.findViewById(R.id.listviewOfWorkouts);

			ProgramsCreatedListview.setOnItemClickListener(this);

			// Registering the fragment for context menus makes a long press open
			// onCreateContextMenu.
			ProgramsCreatedListview.setOnCreateContextMenuListener(this);

			ProgramsCreatedListview.setAdapter(new IconicAdapter());
		} else {
			Toast.makeText(getActivity(), "No program has been created!",
					Toast.LENGTH_LONG).show();

			CreatedProgramListPageView = inflater.inflate(
					R.layout.workouts_view, container, false);

		}

		return CreatedProgramListPageView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Retaining the instance keeps these fields across configuration changes instead of
		// recreating the fragment.
		setRetainInstance(true);

		super.onCreate(savedInstanceState);
	}

	/**
	 * Re-parses the stored string and sets a new adapter. It depends on onCreateView having taken
	 * the non-empty branch, because the list view is assigned only there.
	 */
	public void refreshView() {

		getProgramInfo();

		ProgramsCreatedListview.setAdapter(new IconicAdapter());
	}

	@Override
	public void onStop() {
		super.onStop();

		// Tells MainHomePage to drop its last tracked entry and switch tabs when this fragment
		// stops.
		MainHomePage.removeLastIndexBecauseOfNewFragment = true;
		MainHomePage.switchTab();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		MainHomePage.removeBackStackEntry();
	}

	/**
	 * The stored format is programs joined by "~~", each written as "name,timestamp,workout,...".
	 * For example, "Legs,Mon,Squat,Lunge~~Arms,Tue,Curl" gives two programs, with Legs holding
	 * Squat and Lunge. An empty string leaves the list empty.
	 */
	public void getProgramInfo() {
		String savedPrograms = myPreferences.getString(
				ProgramListview.ProgramsStringSaved, "");
		myListOfProgramAndInformation.clear();
		if (!savedPrograms.equals("")) {
			String[] eachProgramsWorkoutAndInfo;
			String[] eachPrograms = savedPrograms.split("~~");
			for (int i = 0; i < eachPrograms.length; i++) {

				eachProgramsWorkoutAndInfo = eachPrograms[i].split(",");

				ProgramsInfo programsinfo = new ProgramsInfo();
				programsinfo.name = eachProgramsWorkoutAndInfo[0];
				programsinfo.TsCreated = eachProgramsWorkoutAndInfo[1];

				// Workout names start at index 2, after the name and the timestamp.
				for (int j = 2; j < eachProgramsWorkoutAndInfo.length; j++) {
					programsinfo.workoutNames.add(eachProgramsWorkoutAndInfo[j]);
				}
				myListOfProgramAndInformation.add(programsinfo);
			}
		}
	}

	/**
	 * Writes the list in the format getProgramInfo reads. A program with no workouts becomes
	 * "name,ts,", and when it is read back, split drops the trailing empty field, so it again has
	 * no workouts. An empty list is written as "", which reads back as no programs.
	 */
	public void CreateNewProgramsSharePreferenceForTheListView(
			ArrayList<ProgramsInfo> tmp) {
		String result = "";
		for (int i = 0; i < tmp.size(); i++) {
			result += tmp.get(i).name + ",";
			result += tmp.get(i).TsCreated + ",";
			for (int j = 0; j < tmp.get(i).workoutNames.size(); j++) {
				result += tmp.get(i).workoutNames.get(j);
				if (j < tmp.get(i).workoutNames.size() - 1) {
					result += ",";
				}
			}
			if (i < tmp.size() - 1) {
				result += "~~";
			}
		}

		// The old value is removed and committed before the new value is stored and committed.
		editor.remove(ProgramListview.ProgramsStringSaved);
		editor.commit();
		editor.putString(ProgramListview.ProgramsStringSaved, result);
		editor.commit();
	}

	class IconicAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return (myListOfProgramAndInformation.size());
		}

		@Override
		public Object getItem(int position) {
			// Returns null; getView reads the program list directly by position.
			return (null);
		}

		@Override
		public long getItemId(int position) {
			return (position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and does not reuse convertView.
			View programList = getActivity().getLayoutInflater().inflate(
					R.layout.start_program_listview, null);

			TextView name = (TextView) programList
					.findViewById(R.id.startProgram_workoutName);
			name.setText(myListOfProgramAndInformation.get(position).name);

			TextView TsCreated = (TextView) programList
					.findViewById(R.id.programTsCreated);
			TsCreated.setText(myListOfProgramAndInformation.get(position).TsCreated);
			
			return (programList);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// targetView is the long-pressed row, so its two TextViews give the program's name and
		// timestamp.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		View v1 = info.targetView;

		TextView nameOfProgram = (TextView) v1
				.findViewById(R.id.startProgram_workoutName);
		TextView dateOfProgram = (TextView) v1
				.findViewById(R.id.programTsCreated);
		nameToBeDeleted = nameOfProgram.getText().toString();
		dateOfNameToBeDeleted = dateOfProgram.getText().toString();

		// All three items share group 0 and the same id, so onContextItemSelected can tell them
		// apart only by their titles.
		menu.add(0, v.getId(), 0, "Remove " + nameToBeDeleted);

		menu.add(0, v.getId(), 0, "Share " + nameToBeDeleted);

		menu.add(0, v.getId(), 0, "Show info");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Choices are matched by title text: "Remove "/"Share " are prefixes followed by the
		// program name, so only the start of the title tells them apart, and "Show info" is the
		// whole title.
		if (item.getTitle().toString().startsWith("Remove ")) {

			ArrayList<ProgramsInfo> myTempListOfProgramAndInformation = new ArrayList<ProgramsInfo>();
			for (int i = 0; i < myListOfProgramAndInformation.size(); i++) {

				// keep every program except the one matching both name and date
				if (!myListOfProgramAndInformation.get(i).name
						.equals(nameToBeDeleted)
						|| !myListOfProgramAndInformation.get(i).TsCreated
								.equals(dateOfNameToBeDeleted)) {
					myTempListOfProgramAndInformation
							.add(myListOfProgramAndInformation.get(i));
				}
			}

			// The toast shows how many programs remain. For example, removing one of two shows
			// "Legs removed = 1".
			Toast.makeText(
					getActivity(),
					nameToBeDeleted + " removed = "
							+ myTempListOfProgramAndInformation.size(),
					Toast.LENGTH_SHORT).show();

			CreateNewProgramsSharePreferenceForTheListView(myTempListOfProgramAndInformation);

			// The changed list is uploaded only when the device is online; the local copy has
			// already been written either way.
			if (Utility.isOnline(getActivity()) == true) {
				ProgramListview.UploadprogramsStringToServer(getActivity());
			} else {
				Toast.makeText(getActivity(),
						"No network connection\n unable to upload data to server",
						Toast.LENGTH_SHORT).show();
			}

			// Re-reads the string just written, so the list shows the program as removed.
			refreshView();
			return true;
		} else if (item.getTitle().toString().equals("Show info")) {
			String displayInfo = "";
			for (int i = 0; i < myListOfProgramAndInformation.size(); i++) {

				if (myListOfProgramAndInformation.get(i).name
						.equals(nameToBeDeleted)
						&& myListOfProgramAndInformation.get(i).TsCreated
								.equals(dateOfNameToBeDeleted)) {
					// For a program holding Squat and Lunge, the text is "***Total
					// workouts***\n2\n***Workouts Names***\n1-Squat\n2-Lunge\n". If several
					// programs share the name and date, the last one wins.
					displayInfo = "***Total workouts***\n"
							+ myListOfProgramAndInformation.get(i).workoutNames
									.size() + "\n***Workouts Names***\n";
					for (int j = 0; j < myListOfProgramAndInformation.get(i).workoutNames
							.size(); j++) {
						displayInfo += (j + 1)
								+ "-"
								+ myListOfProgramAndInformation.get(i).workoutNames
										.get(j) + "\n";
					}
				}
			}

			MainHomePage.show(getActivity(), displayInfo);
		} else if (item.getTitle().toString().startsWith("Share ")) {
			MainHomePage.show(getActivity(), "Not yet available");
		}

		// The info and share branches also end here and return false.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The counter is raised first so the back-stack name built below differs from earlier
		// ones.
		MainHomePageFragmentContainer.fragmentSwitcher++;

		TextView workoutname = (TextView) view
				.findViewById(R.id.startProgram_workoutName);
		// Only the tapped row's program is taken, so another program of the same name adds none
		// of its workouts.
		String keyword = (String) workoutname.getText();

		// The tapped program's workouts are joined with commas, for example "Squat,Lunge", which
		// is the same format as in storage.
		String ListOfWorkouts = "";
		for (int i = 0; i < myListOfProgramAndInformation.size(); i++) {
			if (i == position) {
				for (int j = 0; j < myListOfProgramAndInformation.get(i).workoutNames
						.size(); j++) {
					ListOfWorkouts += myListOfProgramAndInformation.get(i).workoutNames
							.get(j);
					if (j < myListOfProgramAndInformation.get(i).workoutNames
							.size() - 1) {
						ListOfWorkouts += ",";
					}
				}
			}
		}

		FragmentTransaction ft = getActivity().getFragmentManager()
				.beginTransaction();
		programStarterActivity = new ProgramStarterActivity();
		// The shared workout list is cleared before the new program fragment is handed its
		// workouts.
		MainHomePage.newProgramWorkouts.myWorkouts.clear();

		Intent intent = new Intent();
		intent.putExtra("ListOfWorkouts", ListOfWorkouts);
		intent.putExtra("programName", keyword);
		intent.putExtra("whoseNext", 0);

		// The Intent serves only to build the argument Bundle through getExtras.
		programStarterActivity.setArguments(intent.getExtras());
		
		ft.replace(R.id.tab_Homepage, programStarterActivity);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.addToBackStack("HomepageFragment"
				+ MainHomePageFragmentContainer.fragmentSwitcher);
		// The back-stack tracker gets an entry alongside the transaction added above.
		MainHomePage.backStackEntryTracker.add(0 + "");
		MainHomePage.FirstTime = 1;
		ft.commit();
	}
}
