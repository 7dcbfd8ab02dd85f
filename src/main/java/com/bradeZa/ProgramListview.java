package com.bradeZa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class ProgramListview extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	LayoutInflater ProgramsListPageinflater;
	View ProgramsListPageView;
	ViewGroup ProgramsListPagecontainer;

	static SharedPreferences myPreferences = null;
	SharedPreferences.Editor editor;

	// Create UI element
	EditText programNameEditText;
	DatePicker enddate;

	ListView ListOfProgramsWo;

	Button saveNewProgramButton,createAutomaticProgram;
	String ProgramName;
	String ProgramEndDate;
	ArrayList<String> ProgramWorkoutName;

	String[] muscleGroupName={"Arms","Abs","Back","Chest","Legs","Shoulders"};
	ArrayList<WorkoutsNameAndAreaAffected> WoAndAreaAffected=new ArrayList<WorkoutsNameAndAreaAffected>();
	String[] Arms={"Clean & Jerk","Concentration Curls"};
	String[] Abs={"Good Mornings","Lateral Bridge"};
	String[] Back={"Dead Lift","Power Cleans","Low Back Extension"};
	String[] Chest={"Flat Chest Flies","Incline Chest Presses"};
	String[] Legs={"Half Squats","Seated Calf Raises"};
	String[] Shoulders={"Front Raises","Hang Cleans"};

	private static ProgressDialog progress;
	static String ProgramsStringSaved = "myPrograms";

	private ArrayList<Boolean> itemChecked=new ArrayList<Boolean>();//check/uncheck workout box
	private ArrayList<String> selectedWorkoutForThisProgram=new ArrayList<String>();
	public ArrayList<String> muscleGroupSelectedList=new ArrayList<String>();
	int checkBoxCounter=0,pos;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ProgramWorkoutName=new ArrayList<String>();
		populateWorkoutNameArray();
		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor =myPreferences.edit();
		// Inflate the layout for this fragment
		ProgramsListPageView = inflater.inflate(R.layout.program_list, container,false);
		ListOfProgramsWo= (ListView) ProgramsListPageView.findViewById(R.id.listviewOfWorkouts);
		ListOfProgramsWo.setOnItemClickListener(this);
		saveNewProgramButton=(Button)ProgramsListPageView.findViewById(R.id.saveNewProgramButton);
		createAutomaticProgram=(Button)ProgramsListPageView.findViewById(R.id.createAutomaticProgram);
		saveNewProgramButton.setOnClickListener(this);
		createAutomaticProgram.setOnClickListener(this);
		ListOfProgramsWo.setOnCreateContextMenuListener(this);
		ListOfProgramsWo.setAdapter(new IconicAdapter());
		return ProgramsListPageView;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment's fields, including the selection and counter, across configuration
		// changes.
		setRetainInstance(true);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// On destroy and stop, this fragment calls MainHomePage's back-stack and tab handlers.
		MainHomePage.removeBackStackEntry();
	}
	@Override
	public void onStop(){
		super.onStop();
		MainHomePage.switchTab();
	}
	// called when menu button is clicked
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.create_program_menu, menu);
	}


	public void saveNewProgramPopup()
	{
		//add program name to text view
		View textEntryView = LayoutInflater.from(getActivity()).
				inflate(R.layout.program_name_entry,null);

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("Enter Program Title");
		alert.setView(textEntryView);

		//find id's from the inflated layout
		programNameEditText=(EditText) textEntryView.findViewById(R.id.ProgramNameEntry);
		enddate=(DatePicker) textEntryView.findViewById(R.id.endDate);

		//make date picker and textview invisible for now
		TextView endDateText=(TextView) textEntryView.findViewById(R.id.programFinishedDateText);
		enddate.setVisibility(View.GONE);
		endDateText.setVisibility(View.GONE);

		alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {                
			public void onClick(DialogInterface dialog, int whichButton) {

				//get entries from inputbox                    
				ProgramName= programNameEditText.getText().toString();
				// Commas separate the fields of a saved program, so a comma in the name would
				// split it into extra fields; "&" takes its place.
				if (ProgramName.contains(",")){
					ProgramName=ProgramName.replace(",","&");
				}

				try{
					//check for empty entry
					if(!((programNameEditText.getText().toString()).equals(""))){

						saveNewProgram();
						// Resets the tick count because the selection was consumed by
						// saveNewProgram. The row boxes are rebuilt unchecked when the new adapter
						// is set.
						checkBoxCounter=0;

						if(Utility.isOnline(getActivity())){
							ProgramListview.UploadprogramsStringToServer(getActivity());
						}

						Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(getActivity(), "Enter a name to save", Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e){
					//programms had issue, contact admin
					Toast.makeText(getActivity(), "An error occur contact admin via contact form", Toast.LENGTH_LONG).show();

				}

			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		// The name dialog opens only after at least one workout has been ticked; otherwise only a
		// message is shown.
		if (checkBoxCounter>0){
			alert.show();
		}
		else{
			Toast.makeText(getActivity(), "No Workout Chosen!", Toast.LENGTH_LONG).show();
		}

	}
	// menu item selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return false;
	}

	/**
	 * Shows a blocking progress dialog, uploads the saved programs string on a background thread,
	 * then dismisses the dialog through a Handler. The Handler is bound to the calling thread's
	 * Looper, so this must be called from a thread that has one, such as the main thread. progress
	 * is static, so a second call replaces the dialog reference before the first one is dismissed.
	 */
	public static void UploadprogramsStringToServer(final Context context)
	{
		progress= ProgressDialog.show(context, "", "Uploading...",true);

		try
		{
			final Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					//stop the progress dialog
					progress.dismiss();
					Toast.makeText(context, "Updated", Toast.LENGTH_SHORT).show();
				}
			};


			//Create thread to upload the programs string to the server
			Thread ProgramsStringUpdate = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// Reloads preferences from the given context, because this static method
						// may run without the fragment's own setup.
						myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
						String MyUniqueAppID = myPreferences.getString("UniqueAppID", "");
						String MyProgramsString = myPreferences.getString(ProgramsStringSaved, "");
						WebServiceCallsMethods.UploadProgramsStringForUser(MyUniqueAppID,MyProgramsString);

					}
					catch (Exception e)
					{
						Log.d("Getting account texts",e.getMessage(), e );
					}
					//send message to handler
					handler.sendEmptyMessage(0);
				}
			};

			//start thread
			ProgramsStringUpdate.start();
		}
		catch(Exception e)
		{

		}
	}

	//prompt to save if any workout has been checked
	public void onBackPressed()
	{
		// Asks to save only when at least one workout is ticked. "Yes" opens the options menu, and
		// "No" finishes the activity.
		if (checkBoxCounter>0 )
		{
			AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
			alertbox.setMessage("Save Program?");

			// yes opens the options menu, no closes the activity
			alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					getActivity().openOptionsMenu();
				}
			});

			alertbox.setNeutralButton("No", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.cancel();
					getActivity().finish();
				}
			});

			alertbox.show();
		}
	}

	public String getProgramEndDate(){
		// DatePicker.getMonth is zero-based, so day 5 of the third month gives "5-2-<year>".
		String day=""+enddate.getDayOfMonth();
		String Month=""+enddate.getMonth();
		String Year =""+enddate.getYear();
		String dateString=day+"-"+Month+"-"+Year;
		return dateString;
	}
	//save workout and update listview adapter
	public void saveNewProgram(){

		//check if saved workout exist and create new one if not
		if (myPreferences.getString(ProgramsStringSaved, "").equalsIgnoreCase("")){
			String newProgram=getNewProgram();//get new program and return string
			editor.putString(ProgramsStringSaved, newProgram);// put program in the preference files
			editor.commit();
			selectedWorkoutForThisProgram.clear();
			// With the ticks cleared, a new adapter shows every row unchecked after the save.
			itemChecked.clear();
			ListOfProgramsWo.setAdapter(new IconicAdapter());// update adapter

		}
		else{//programs already exist, append the new one separated by ~~
			String oldWorkouts=myPreferences.getString(ProgramsStringSaved,"");
			String newProgram=getNewProgram();
			// Programs are stored as one preference string, joined by "~~", e.g.
			// "A,<date>,Shrugs~~B,<date>,V-Ups". The first program is stored without a leading
			// "~~".
			String valueToSave=""+oldWorkouts+"~~"+newProgram;
			editor.putString(ProgramsStringSaved, valueToSave);
			editor.commit();
			selectedWorkoutForThisProgram.clear();
			itemChecked.clear();
			ListOfProgramsWo.setAdapter(new IconicAdapter());
		}

		Toast.makeText(getActivity(), "Program successfully saved", Toast.LENGTH_SHORT).show();
	}


	public String getNewProgram(){
		// Builds one program record as "name,date,workout1,workout2,...", e.g. name "Push Day"
		// with two picks gives "Push Day,<date>,Dead Lift,Shrugs". Any "~~" in the name becomes
		// "-" because "~~" separates whole programs in the saved string.
		String result=""+ProgramName.replace("~~","-")+","+WorkoutDescription.getCurrentDate()+",";
		for (int i=0;i<selectedWorkoutForThisProgram.size();i++){
			result=result+selectedWorkoutForThisProgram.get(i);
			if(i<(selectedWorkoutForThisProgram.size()-1)){
				result=result+",";
			}
		}
		// Clears the selection so the next program starts empty; callers clear it again after
		// saving.
		selectedWorkoutForThisProgram.clear();
		return result;
	}
	public void populateWorkoutNameArray(){
		ProgramWorkoutName.add("Adductor Self Myofascial\nRelease");
		ProgramWorkoutName.add("Clean & Jerk");
		ProgramWorkoutName.add("Concentration Curls");
		ProgramWorkoutName.add("Dead Lift");	
		ProgramWorkoutName.add("Decline Seated Bicep\nCurls");
		ProgramWorkoutName.add("Dumbbell Lunges");
		ProgramWorkoutName.add("Dumbbell Lunges With\nCrossover");
		ProgramWorkoutName.add("Flat Chest Flies");
		ProgramWorkoutName.add("Flat Chest Presses");
		ProgramWorkoutName.add("French Presses");
		ProgramWorkoutName.add("Front Raises");
		ProgramWorkoutName.add("Good Mornings");
		ProgramWorkoutName.add("Half Squats");
		ProgramWorkoutName.add("Hammer Curls");
		ProgramWorkoutName.add("Hamstring Self Myofascial\nRelease");
		ProgramWorkoutName.add("Hang Cleans");
		ProgramWorkoutName.add("Iliotibial Band Self\nMyofascial Release");
		ProgramWorkoutName.add("Incline Chest Flies");
		ProgramWorkoutName.add("Incline Chest Presses");
		ProgramWorkoutName.add("Lateral Bridge");
		ProgramWorkoutName.add("Lateral Raises");
		ProgramWorkoutName.add("Lying Bent Over Rows");
		ProgramWorkoutName.add("Military Presses");
		ProgramWorkoutName.add("Overhead Triceps Extensions");
		ProgramWorkoutName.add("Pelvic Thrusts");
		ProgramWorkoutName.add("Power Cleans");
		ProgramWorkoutName.add("Preacher Curls");
		ProgramWorkoutName.add("Prone Bridge");
		ProgramWorkoutName.add("Quadriceps Self Myofascial\nRelease");
		ProgramWorkoutName.add("Reverse Flies");
		ProgramWorkoutName.add("Russian Twists");
		ProgramWorkoutName.add("Seated Calf Raises");
		ProgramWorkoutName.add("Seated Shoulder Presses");
		ProgramWorkoutName.add("Shrugs");
		ProgramWorkoutName.add("Single Arm Row");
		ProgramWorkoutName.add("Supine Bridge");
		ProgramWorkoutName.add("Triceps Kick Backs");
		ProgramWorkoutName.add("Upper Back Self Myofascial\nRelease");
		ProgramWorkoutName.add("Upright Rows");
		ProgramWorkoutName.add("Basic abdominal exercises");
		ProgramWorkoutName.add("Advance abdominal exercises");
		ProgramWorkoutName.add("V-Ups");
		ProgramWorkoutName.add("Lateral hurdle jumps");
		ProgramWorkoutName.add("Single Leg V-Ups");
		ProgramWorkoutName.add("Low Back Extension");
		ProgramWorkoutName.add("Squat and Press(ball)");	
		//polulate woandAreaAffected
		WoAndAreaAffected.clear();
		for(int i = 0; i < ProgramWorkoutName.size(); i++){
			    // Pairs each built-in name with the area text at the same index, so
			    // MainHomePage.WorkoutAreaAffected must hold at least as many entries as the
			    // built-in names, in the same order. This runs before addToListOfWorkouts, so
			    // user-saved workouts get no area pairing.
			    WoAndAreaAffected.add(new WorkoutsNameAndAreaAffected(ProgramWorkoutName.get(i),MainHomePage.WorkoutAreaAffected.get(i)));
		}
		//add from workout saved by user to the program
		addToListOfWorkouts();		
	}
	public void addToListOfWorkouts(){
		//take workoutsaved from the main homepage and add to the list view
		for (int i = 0; i < MainHomePage.savedWorkouts.size(); i++) {
			ProgramWorkoutName.add(MainHomePage.savedWorkouts.get(i).name);
		}
	}

	class IconicAdapter extends BaseAdapter {
		Activity context;

		/**
		 * Each new adapter adds an unchecked entry to itemChecked for every row it lacks, so the
		 * ticks kept by the retained fragment show again when its view is rebuilt; getView
		 * indexes itemChecked by row position.
		 */
		public IconicAdapter() {
			for (int i=itemChecked.size();i<getCount();i++){
				itemChecked.add(false);//new boxes start unchecked
			}
		}

		public int getCount() {
			return ProgramWorkoutName.size();
		}

		public Object getItem(int position) {
			return(null);
		}

		public long getItemId(int position) {
			return(position);
		}

		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			//create the row view

			View workoutList=getActivity().getLayoutInflater().inflate(R.layout.program_list_view, null);

			//set the text for the textview of workout name
			TextView t_name = (TextView) workoutList.findViewById(R.id.Program_workoutName);
			t_name.setText(ProgramWorkoutName.get(position));

			//set the text for the workout area affected
			TextView WorkoutAreaAffected = (TextView)workoutList.findViewById(R.id.WorkoutAreaAffected);
			// Rows past the end of the area list, such as user-saved workouts, keep the layout's
			// default area text.
			if(position < MainHomePage.WorkoutAreaAffected.size()){
			    WorkoutAreaAffected.setText(MainHomePage.WorkoutAreaAffected.get(position));
			}


			CheckBox cBox = (CheckBox) workoutList.findViewById(R.id.checkWorkout);

			// position is final, so each listener updates the flag, counter and selection for its
			// own row.
			cBox.setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					
					CheckBox cb = (CheckBox) v.findViewById(R.id.checkWorkout);
					  
					//adding workout to list if box is checked
					if (cb.isChecked()){
						itemChecked.set(position, true);
						// checkBoxCounter tracks how many rows are ticked; the save popup and
						// onBackPressed read it to decide whether anything was chosen.
						checkBoxCounter++;
						selectedWorkoutForThisProgram.add(ProgramWorkoutName.get(position));
						Toast.makeText(getActivity(), ProgramWorkoutName.get(position) + " added", Toast.LENGTH_SHORT).show();
					}
					//removing workout from list if checkbox unchecked
					else if(!cb.isChecked()){
						itemChecked.set(position, false);
						checkBoxCounter--;
						// remove drops only the first matching name, which keeps the selection in
						// step with one tick per row.
						selectedWorkoutForThisProgram.remove(ProgramWorkoutName.get(position));
						Toast.makeText(getActivity(), ProgramWorkoutName.get(position) + " removed", Toast.LENGTH_SHORT).show();
					}

				}
			});

			// The listener is set before the box is checked from itemChecked. setChecked does not
			// fire an OnClickListener, so restoring the state here leaves the counter and
			// selection unchanged.
			cBox.setChecked(itemChecked.get(position));

			//set the Image for each view
			ImageView picture=(ImageView) workoutList.findViewById(R.id.Program_workout_picture);
			// Each position maps to the image of the name at that index in
			// populateWorkoutNameArray, so reordering or inserting a built-in name means
			// renumbering this chain too.
			if(position==0)
			{
				picture.setBackgroundResource(R.drawable.adductor_self_myofascial_release);			
			}
				else if(position==1)
				{
					picture.setBackgroundResource(R.drawable.clean_and_jerk1);
	
				}
				else if(position==2)
				{
					picture.setBackgroundResource(R.drawable.concentration_curls1);
	
				}
				else if(position==3)
				{
					picture.setBackgroundResource(R.drawable.dead_lifts1);
	
				}
				else if(position==4)
				{
					picture.setBackgroundResource(R.drawable.decline_seated_bicep_curls1);
	
				}
				else if(position==5)
				{
					picture.setBackgroundResource(R.drawable.dumbbell_lunges1);
	
				}
				else if(position==6)
				{
					picture.setBackgroundResource(R.drawable.dumbell_lunges_with_crossover1);
	
				}
				else if(position==7)
				{
					picture.setBackgroundResource(R.drawable.flat_chest_flies1);
	
				}
				else if(position==8)
				{
					picture.setBackgroundResource(R.drawable.flat_chest_presses1);
	
				}
				else if(position==9)
				{
					picture.setBackgroundResource(R.drawable.french_presses1);
	
				}
				else if(position==10)
				{
					picture.setBackgroundResource(R.drawable.front_raises1);
	
				}
				else if(position==11)
				{
					picture.setBackgroundResource(R.drawable.good_mornings1);
	
				}
				else if(position==12)
				{
					picture.setBackgroundResource(R.drawable.half_squats_1);
	
				}
				else if(position==13)
				{
					picture.setBackgroundResource(R.drawable.hammercurls1);
	
				}
				else if(position==14)
				{
					picture.setBackgroundResource(R.drawable.hamstring_self_myofascial_release1);
	
				}
				else if(position==15)
				{
					picture.setBackgroundResource(R.drawable.hang_cleans1);
	
				}
				else if(position==16)
				{
					picture.setBackgroundResource(R.drawable.iliotibial_band_self_myofascial_release1);
	
				}
				else if(position==17)
				{
					picture.setBackgroundResource(R.drawable.incline_chest_flies1);
	
				}
				else if(position==18)
				{
					picture.setBackgroundResource(R.drawable.incline_chest_presses1);
	
				}
				else if(position==19)
				{
					picture.setBackgroundResource(R.drawable.lateral_bridge);
	
				}
				else if(position==20)
				{
					picture.setBackgroundResource(R.drawable.lateral_raises1);
	
				}
				else if(position==21)
				{
					picture.setBackgroundResource(R.drawable.lying_bent_over_rows1);
	
				}
				else if(position==22)
				{
					picture.setBackgroundResource(R.drawable.military_presses2);
	
				}
				else if(position==23)
				{
					picture.setBackgroundResource(R.drawable.overhead_triceps_extensions1);
	
				}
				else if(position==24)
				{
					picture.setBackgroundResource(R.drawable.pelvic_thrusts1);
	
				}
				else if(position==25)
				{
					picture.setBackgroundResource(R.drawable.power_cleans1);
	
				}
				else if(position==26)
				{
					picture.setBackgroundResource(R.drawable.preachercurls1);
	
				}
				else if(position==27)
				{
					picture.setBackgroundResource(R.drawable.prone_bridge);
	
				}
				else if(position==28)
				{
					picture.setBackgroundResource(R.drawable.quadriceps_self_myofascial_release1);
	
				}
				else if(position==29)
				{
					picture.setBackgroundResource(R.drawable.reverse_flies1);
	
				}
				else if(position==30)
				{
					picture.setBackgroundResource(R.drawable.russian_twists1);
	
				}
				else if(position==31)
				{
					picture.setBackgroundResource(R.drawable.seated_calf_raises1);
	
				}
				else if(position==32)
				{
					picture.setBackgroundResource(R.drawable.seated_shoulder_presses1);
	
				}
				else if(position==33)
				{
					picture.setBackgroundResource(R.drawable.shrugs1);
	
				}
				else if(position==34)
				{
					picture.setBackgroundResource(R.drawable.single_arm_row1);
	
				}
				else if(position==35)
				{
					picture.setBackgroundResource(R.drawable.supine_bridge1);
	
				}
				else if(position==36)
				{
					picture.setBackgroundResource(R.drawable.triceps_kickbacks1);
	
				}
				else if(position==37)
				{
					picture.setBackgroundResource(R.drawable.upper_back_self_myofascial_release1);
	
				}
				else if(position==38)
				{
					picture.setBackgroundResource(R.drawable.upright_rows1);
	
				}
				else if(position==39)
				{
					picture.setBackgroundResource(R.drawable.basic_abdominal_exercises2);
	
				}
				else if(position==40)
				{
					picture.setBackgroundResource(R.drawable.advanced_abdominal_exercises2);
	
				}
				else if(position==41)
				{
					picture.setBackgroundResource(R.drawable.v_ups2);
	
				}
				else if(position==42)
				{
					picture.setBackgroundResource(R.drawable.lateral_hurdle_jumps1);
	
				}
				else if(position==43)
				{
					picture.setBackgroundResource(R.drawable.single_leg_v_ups2);
	
				}
				else if(position==44)
				{
					picture.setBackgroundResource(R.drawable.low_back_extension1);
	
				}
				else if(position==45)
				{
					picture.setBackgroundResource(R.drawable.squat_and_press_with_stability_ball2);
	
				}
			
			
			else 
			{
				//if new workout then default pictur is newworkout.png
				picture.setBackgroundResource(R.drawable.newworkout);			
			}

			return workoutList;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}




	@Override
	public void onClick(View v) {
		if(saveNewProgramButton==v){
			saveNewProgramPopup();
		}
		else if(createAutomaticProgram==v){
			// The multi-choice dialog always opens with every group unchecked, so the previous
			// group list is cleared to match.
			muscleGroupSelectedList.clear();
			//create a mutlimultiselectcheckbox dialog
			final boolean[] bool=new boolean[muscleGroupName.length];
			AlertDialog.Builder ab=new AlertDialog.Builder(getActivity());
			ab.setTitle("Select muscle group");
			ab.setMultiChoiceItems(muscleGroupName, bool, new DialogInterface.OnMultiChoiceClickListener() {
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// The dialog writes the new state into bool before calling back, so
					// bool[which] equals isChecked here.
					if(bool[which]==true)
						muscleGroupSelectedList.add(muscleGroupName[which]);
					else
						muscleGroupSelectedList.remove(muscleGroupName[which]);

				}
			});
			ab.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int choice) {
					//work on creating the program here
					if (muscleGroupSelectedList.size()>0){
						//number of workouts to choose for each muscle group,
						//the more muscle groups selected the fewer workouts per group
						int numberOfWorkoutToChoose[]={6,3,2,2,1,1};

						//create and array to hold workout name for each iteration if more than one workoutgroup is selected
						ArrayList<String> ChosenWoName= new ArrayList<String>();
						int index=muscleGroupSelectedList.size()-1;
						int keepTrackOfHowManyWorkoutsAreBeingChosenForEachMuscleGroup;
						int counter;
						if(muscleGroupSelectedList.size()==1){//if only one muscle group is selected, count the workouts for it
							counter=0;
							for (int count=0;count<WoAndAreaAffected.size();count++){
								// The match is a substring test on the area text, so one workout
								// can count toward several groups.
								if (WoAndAreaAffected.get(count).getAreaAffected().contains(muscleGroupSelectedList.get(0))){
									counter++;
								}
							}
							// When a single group has fewer than 6 matching workouts, the quota
							// drops to that count so all of them are taken. For example, "Back"
							// matching 3 names gives a quota of 3.
							if(counter<6){
								//so basically if there are less workout pick all
								numberOfWorkoutToChoose[index]=counter;
							}

						}
						for (int r=0;r<muscleGroupSelectedList.size();r++){

							//collect relevant workout type
							for (int m=0;m<WoAndAreaAffected.size();m++){
								// Candidates are rebuilt for each group, and the list is cleared
								// when that group ends.
								if(WoAndAreaAffected.get(m).getAreaAffected().contains(muscleGroupSelectedList.get(r))){
									ChosenWoName.add(WoAndAreaAffected.get(m).getWorkoutName());
								}
							}

							//pick random workouts until enough have been chosen for this muscle group
							boolean hasNotFound=true;
							keepTrackOfHowManyWorkoutsAreBeingChosenForEachMuscleGroup=0;
							int selected;
							while(hasNotFound){
								//pick random workout//make sure there arent selectedworkoutforthisprogram
								selected=genRandom(ChosenWoName.size());//choose any of the work from 0-list size
								// Names already in selectedWorkoutForThisProgram are skipped,
								// whether they came from an earlier group or from manual ticks.
								// Only a new name raises the count for this group.
								if(!selectedWorkoutForThisProgram.contains(ChosenWoName.get(selected))){
									keepTrackOfHowManyWorkoutsAreBeingChosenForEachMuscleGroup++;
									if(keepTrackOfHowManyWorkoutsAreBeingChosenForEachMuscleGroup<=numberOfWorkoutToChoose[index]){										
										selectedWorkoutForThisProgram.add(ChosenWoName.get(selected));
									}
									// Ends this group once its quota is met, so the next group
									// starts from a fresh candidate list.
									if(keepTrackOfHowManyWorkoutsAreBeingChosenForEachMuscleGroup>=numberOfWorkoutToChoose[index]){
										hasNotFound=false;//again loop will exit and pick another list to pick from
										ChosenWoName.clear();
									}
								}
								else{
									// A repeat draw changes nothing and the loop draws again, until
									// every candidate of this group is already chosen; then the
									// group ends short of its quota.
									if(!selectedWorkoutForThisProgram.containsAll(ChosenWoName)&&(keepTrackOfHowManyWorkoutsAreBeingChosenForEachMuscleGroup<=numberOfWorkoutToChoose[index])){
										//already chosen, try again

									}
									else if(keepTrackOfHowManyWorkoutsAreBeingChosenForEachMuscleGroup>=numberOfWorkoutToChoose[index]){
										hasNotFound=false;//again loop will exit and pick another list to pick from
										ChosenWoName.clear();
									}
									else{
										hasNotFound=false;//again loop will exit and pick another list to pick from
										ChosenWoName.clear();
									}
								}
							}
						}
						// The automatic picks sit in selectedWorkoutForThisProgram after the
						// ticked ones and are saved by the same saveNewProgram path.
						enterAutomaticProgramNamePopupAndSaveProgram();
					}
				}
			});
			ab.setNegativeButton(R.string.CancelText, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface d, int choice) {
					Toast.makeText(getActivity(), "Canceled", Toast.LENGTH_LONG).show();
				}
			});
			ab.show();
			
			Toast.makeText(getActivity(), "create automatic program", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Holds one workout name with its area text, used to match workouts to muscle groups when
	 * building an automatic program.
	 */
	private class WorkoutsNameAndAreaAffected {
		private String AreaAffected;
		private String workoutName;

		public WorkoutsNameAndAreaAffected(String WoName,String Affected){
			this.setWorkoutName(WoName);
			this.setAreaAffected(Affected);
		}
		public String getAreaAffected() {
			return AreaAffected;
		}

		public void setAreaAffected(String areaAffected) {
			AreaAffected = areaAffected;
		}

		public String getWorkoutName() {
			return workoutName;
		}

		public void setWorkoutName(String workoutName) {
			this.workoutName = workoutName;
		}
	}
	public void enterAutomaticProgramNamePopupAndSaveProgram()
	{
		//add program name to text view
		View textEntryView = LayoutInflater.from(getActivity()).
				inflate(R.layout.program_name_entry,null);

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("Enter Program Title");
		alert.setView(textEntryView);

		//find id's from the inflated layout
		programNameEditText=(EditText) textEntryView.findViewById(R.id.ProgramNameEntry);
		enddate=(DatePicker) textEntryView.findViewById(R.id.endDate);

		//make date picker and textview invisible for now
		TextView endDateText=(TextView) textEntryView.findViewById(R.id.programFinishedDateText);
		enddate.setVisibility(View.GONE);
		endDateText.setVisibility(View.GONE);

		alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {                
			public void onClick(DialogInterface dialog, int whichButton) {

				//get entries from inputbox                    
				ProgramName= programNameEditText.getText().toString();
				if (ProgramName.contains(",")){
					ProgramName=ProgramName.replace(",","&");
				}

				try{
					//check for empty entry
					if(!((programNameEditText.getText().toString()).equals(""))){

						saveNewProgram();
						// The save consumed the ticked workouts too, and their boxes are
						// rebuilt unchecked.
						checkBoxCounter=0;

						if(Utility.isOnline(getActivity())){
							ProgramListview.UploadprogramsStringToServer(getActivity());
						}

						Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(getActivity(), "Enter a name to save", Toast.LENGTH_LONG).show();
					}
				}
				catch(Exception e){
					//programms had issue, contact admin
					Toast.makeText(getActivity(), "An error occur contact admin via contact form", Toast.LENGTH_LONG).show();

				}

			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		// However the dialog closes without a save, the automatic picks after the ticked
		// workouts are dropped; a save has already emptied the selection.
		alert.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				selectedWorkoutForThisProgram.subList(checkBoxCounter, selectedWorkoutForThisProgram.size()).clear();
			}
		});
	}

	/**
	 * Returns a value from 0 to limit - 1, e.g. a limit of 5 gives 0 to 4.
	 */
	public static int genRandom(int limit){
		Random xRandom = new Random();
		return xRandom.nextInt(limit);
	}


}
