/*
 * Shows a list of 46 built-in exercise names followed by the user's created workouts, which are
 * read from MainHomePage.savedWorkouts. Tapping a row opens a WorkoutDescription fragment for that
 * name. A long press on a created workout offers two actions. Delete rewrites the saved-workouts
 * preference string. Share sends the workout's stored record to followers parsed from the
 * "MyFollowers" preference, on a worker thread whose result a Handler reports. onCreateView and
 * refresh rebuild the name, no-weight and follower lists in the same order, and onResume runs
 * refresh each time the fragment returns to the screen.
 */
package com.bradeZa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkoutListView extends Fragment implements  AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener
{
	

	String resultString;
	/**
	 * Written by the sending thread and read by the handler in sendWorkout, which then resets it
	 * to 0; any value other than 1 is reported as a failed send.
	 */
	int soapResult;

	/**
	 * Set from the long-pressed row when its context menu is built, then read by the menu
	 * selection and by the share dialog's Ok handler, so it holds the name of the last row whose
	 * menu opened.
	 */
	String _workoutName;


	/**
	 * Static, so every instance of this fragment goes through the same preferences object; it is
	 * assigned in onCreateView, which must run before any method here that reads preferences.
	 */
	static SharedPreferences myPreferences;
	SharedPreferences.Editor editor;

	ListView ListOfWorkouts;
	
	/**
	 * Filled by populateFriendsList; the share dialog lists followers in this order, so dialog row
	 * i is myFriends.get(i).
	 */
	ArrayList< FriendsProperties> myFriends = new ArrayList< FriendsProperties>();
	static HashMap<String,String> checkIfWoRequiresWeight = new HashMap<String, String>();
	/**
	 * Created in onCreateView; holds the built-in names at indexes 0 to 45 and then the created
	 * workouts, and the adapter takes both its row count and each row's text from it.
	 */
	ArrayList<String> workoutName;
	/**
	 * Matched by exact string, embedded line breaks included, against the tapped row's text in
	 * onItemClick.
	 */
	ArrayList<String> workoutsWithNoWeights = new ArrayList<String>();
	View WorkoutListPageView;
	LayoutInflater WorkoutListPageinflater;
	ViewGroup WorkoutListPagecontainer;

	
	private ProgressDialog progress;
	@Override
	public void onStart()
	{
		super.onStart();
	}
	public void onResume()
	{
		super.onResume();
		refresh();
	}
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

	}

	@Override  
    public void onDestroy()
    {
        super.onDestroy();
        MainHomePage.removeBackStackEntry();
    }
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The sending dialog belongs to the screen going away; the send goes on and its result
		// is still told.
		if(progress != null)
			progress.dismiss();
	}
	
	@Override
	   public void onStop()
	   {
	      super.onStop();
	      MainHomePage.switchTab();
	   }
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);


		// Keeps this instance across configuration changes, so its lists and fields survive;
		// onCreateView still runs again and rebuilds the views.
		setRetainInstance(true);
	}
	

	
	/**
	 * Repeats the list-building steps of onCreateView and installs a fresh adapter so the list
	 * redraws. It uses ListOfWorkouts, so it needs onCreateView to have run first, which holds
	 * when it is called from onResume.
	 */
	public void refresh()
	{
		
		// Runs first so that the steps below read MainHomePage.savedWorkouts only after this call.
		MainHomePage.InitialiseWorkoutsCreated();
		populateWorkoutNameArray();
		Initialiser();	
		populateFriendsList();
		ListOfWorkouts.setAdapter(new IconicAdapter());
	}
	/**
	 * Parses "MyFollowers" as entries separated by "#" with four "~"-separated fields each; for
	 * example "a~b~c~d#e~f~g~h" yields two followers. The list is cleared first, so repeated calls
	 * do not duplicate entries.
	 */
	public void populateFriendsList()
	{
		myFriends.clear();
		
		String friendsData = myPreferences.getString("MyFollowers", "");
		
		// An empty or missing value leaves myFriends empty, which makes Share show "You have No
		// followers".
		if( !friendsData.equals(""))
		{
			String[] friendEntries = friendsData.split("#");
			for(int i = 0; i< friendEntries.length; i++)
			{
				
				String[] friendFields = friendEntries[i].split("~");
				
				// Each entry must have at least four fields, or indexing throws and the exception
				// leaves this method uncaught.
				FriendsProperties Fdata = new FriendsProperties(friendFields[0],friendFields[1],friendFields[2],friendFields[3]);
				myFriends.add(Fdata);
			}
		}	
		
	}
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		WorkoutListPageinflater = inflater;
		WorkoutListPagecontainer = container;
		workoutName = new ArrayList<String>();

		
		// Must come before populateFriendsList below, which reads myPreferences.
		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = myPreferences.edit();
		
		populateWorkoutNameArray();
		Initialiser();	
		populateFriendsList();

		
		
		WorkoutListPageView = inflater.inflate(R.layout.workouts_view, container, false);
		
		ListOfWorkouts = (ListView) WorkoutListPageView.findViewById(R.id.listviewOfWorkouts);
		
		

		ListOfWorkouts.setOnItemClickListener(this);
		ListOfWorkouts.setOnCreateContextMenuListener(this);
		ListOfWorkouts.setAdapter(new IconicAdapter());

		return WorkoutListPageView;
	}
	static class SavedWO
	{
		String  name;
		String description;
		String doesWoRequiresWeight;
		String isCardio;
	}
	class IconicAdapter extends BaseAdapter 
	{

		Activity context;
				
		@Override
		public int getCount() 
		{
			return workoutName.size();
		}

		@Override
		public Object getItem(int position)
		{
			// No item object is kept; rows read workoutName directly by position.
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call, and convertView is not reused.
			View workoutList = getActivity().getLayoutInflater().inflate(R.layout.workout_list, parent,false);


			TextView t_name = (TextView) workoutList.findViewById(R.id.workoutName);
			t_name.setText(workoutName.get(position));
		
			TextView WorkoutAreaAffected = (TextView) workoutList.findViewById(R.id.WorkoutAreaAffected);
			// Only positions within MainHomePage.WorkoutAreaAffected get text; other rows keep the
			// layout's default.
			if(position < MainHomePage.WorkoutAreaAffected.size())
			{
				WorkoutAreaAffected.setText(MainHomePage.WorkoutAreaAffected.get(position));
			}
			

			ImageView picture = (ImageView) workoutList.findViewById(R.id.workout_picture);
			// Positions 0 to 45 follow the order of the built-in names in
			// populateWorkoutNameArray. For example, position 3 is "Dead Lift" and gets
			// dead_lifts1, so adding or reordering a built-in name means changing this chain to
			// match.
			if(position == 0)
			{
				picture.setBackgroundResource(R.drawable.adductor_self_myofascial_release);
			}
			else if(position == 1)
			{
				picture.setBackgroundResource(R.drawable.clean_and_jerk1);
			}
			else if(position == 2)
			{
				picture.setBackgroundResource(R.drawable.concentration_curls1);
			}
			else if(position == 3)
			{
				picture.setBackgroundResource(R.drawable.dead_lifts1);
			}
			else if(position == 4)
			{
				picture.setBackgroundResource(R.drawable.decline_seated_bicep_curls1);
			}
			else if(position == 5)
			{
				picture.setBackgroundResource(R.drawable.dumbbell_lunges1);
			}
			else if(position == 6)
			{
				picture.setBackgroundResource(R.drawable.dumbell_lunges_with_crossover1);
			}
			else if(position == 7)
			{
				picture.setBackgroundResource(R.drawable.flat_chest_flies1);
			}
			else if(position == 8)
			{
				picture.setBackgroundResource(R.drawable.flat_chest_presses1);
			}
			else if(position == 9)
			{
				picture.setBackgroundResource(R.drawable.french_presses1);
			}
			else if(position == 10)
			{
				picture.setBackgroundResource(R.drawable.front_raises1);
			}
			else if(position == 11)
			{
				picture.setBackgroundResource(R.drawable.good_mornings1);
			}
			else if(position == 12)
			{
				picture.setBackgroundResource(R.drawable.half_squats_1);
			}
			else if(position == 13)
			{
				picture.setBackgroundResource(R.drawable.hammercurls1);
			}
			else if(position == 14)
			{
				picture.setBackgroundResource(R.drawable.hamstring_self_myofascial_release1);
			}
			else if(position == 15)
			{
				picture.setBackgroundResource(R.drawable.hang_cleans1);
			}
			else if(position == 16)
			{
				picture.setBackgroundResource(R.drawable.iliotibial_band_self_myofascial_release1);
			}
			else if(position == 17)
			{
				picture.setBackgroundResource(R.drawable.incline_chest_flies1);
			}
			else if(position == 18)
			{
				picture.setBackgroundResource(R.drawable.incline_chest_presses1);
			}
			else if(position == 19)
			{
				picture.setBackgroundResource(R.drawable.lateral_bridge);
			}
			else if(position == 20)
			{
				picture.setBackgroundResource(R.drawable.lateral_raises1);
			}
			else if(position == 21)
			{
				picture.setBackgroundResource(R.drawable.lying_bent_over_rows1);
			}
			else if(position == 22)
			{
				picture.setBackgroundResource(R.drawable.military_presses2);
			}
			else if(position == 23)
			{
				picture.setBackgroundResource(R.drawable.overhead_triceps_extensions1);
			}
			else if(position == 24)
			{
				picture.setBackgroundResource(R.drawable.pelvic_thrusts1);
			}
			else if(position == 25)
			{
				picture.setBackgroundResource(R.drawable.power_cleans1);
			}
			else if(position == 26)
			{
				picture.setBackgroundResource(R.drawable.preachercurls1);
			}
			else if(position == 27)
			{
				picture.setBackgroundResource(R.drawable.prone_bridge);
			}
			else if(position == 28)
			{
				picture.setBackgroundResource(R.drawable.quadriceps_self_myofascial_release1);
			}
			else if(position == 29)
			{
				picture.setBackgroundResource(R.drawable.reverse_flies1);
			}
			else if(position == 30)
			{
				picture.setBackgroundResource(R.drawable.russian_twists1);
			}
			else if(position == 31)
			{
				picture.setBackgroundResource(R.drawable.seated_calf_raises1);
			}
			else if(position == 32)
			{
				picture.setBackgroundResource(R.drawable.seated_shoulder_presses1);
			}
			else if(position == 33)
			{
				picture.setBackgroundResource(R.drawable.shrugs1);
			}
			else if(position == 34)
			{
				picture.setBackgroundResource(R.drawable.single_arm_row1);
			}
			else if(position == 35)
			{
				picture.setBackgroundResource(R.drawable.supine_bridge1);
			}
			else if(position == 36)
			{
				picture.setBackgroundResource(R.drawable.triceps_kickbacks1);
			}
			else if(position == 37)
			{
				picture.setBackgroundResource(R.drawable.upper_back_self_myofascial_release1);
			}
			else if(position == 38)
			{
				picture.setBackgroundResource(R.drawable.upright_rows1);
			}
			else if(position == 39)
			{
				picture.setBackgroundResource(R.drawable.basic_abdominal_exercises2);
			}
			else if(position == 40)
			{
				picture.setBackgroundResource(R.drawable.advanced_abdominal_exercises2);
			}
			else if(position == 41)
			{
				picture.setBackgroundResource(R.drawable.v_ups2);
			}
			else if(position == 42)
			{
				picture.setBackgroundResource(R.drawable.lateral_hurdle_jumps1	);
			}
			else if(position == 43)
			{
				picture.setBackgroundResource(R.drawable.single_leg_v_ups2);
			}
			else if(position == 44)
			{
				picture.setBackgroundResource(R.drawable.low_back_extension1);
			}
			else if(position == 45)
			{
				picture.setBackgroundResource(R.drawable.squat_and_press_with_stability_ball2);
			}
			else
			{
				// Created workouts start at position 46, after the 46 built-ins, so each one gets
				// this generic picture.
				picture.setBackgroundResource(R.drawable.newworkout);
			}
			return workoutList;
		}
	}

	
	/**
	 * Returns false, which marks a long press as not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id)
	{
		
		return false;
		
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	        ContextMenu.ContextMenuInfo menuInfo)
	{

		super.onCreateContextMenu(menu, v, menuInfo);
        // The menu is built for rows of the ListView, so menuInfo carries the pressed row in
        // targetView.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		TextView workoutname = (TextView) info.targetView.findViewById(R.id.workoutName);
		_workoutName = workoutname.getText().toString();
		// isWorkoutCreated needs an exact match, so a built-in name gets only the toast and an
		// empty menu.
		if(isWorkoutCreated(_workoutName))
		{
			// Both items share one id, so onContextItemSelected tells them apart by title; its
			// compared strings must stay identical to these.
			menu.add(0, v.getId(), 0, "Share with followers");
			menu.add(0, v.getId(), 0, "Delete workout");
		}
		else
		{
			Toast.makeText(getActivity(), "Only created Wo can be shared or deleted ", Toast.LENGTH_LONG).show();
		}
		
	}
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        	
        if(item.getTitle().toString().equals("Delete workout"))
        {
        	// A workout used in a program is not deleted; the toast names that program instead.
        	if(!Utility.DoesWorkoutExistInAProgram(myPreferences, _workoutName).value)
        	{
	        	deleteWorkoutCreated(_workoutName);
				refresh();
				Toast.makeText(getActivity(), "workout Deleted! ", Toast.LENGTH_SHORT).show();
        	}
        	else
        	{
    			Toast.makeText(getActivity(), _workoutName +" is part of the program "+ Utility.DoesWorkoutExistInAProgram(myPreferences, _workoutName).name+"\n" +"delete program before removing workout.", Toast.LENGTH_LONG).show();
        	}
        		
        }
        else if(item.getTitle().toString().equals("Share with followers"))
        {
        	if(myFriends.size() > 0)
        	{
			 
	        	// items[i] holds the name of myFriends.get(i), so a checked index maps straight
	        	// back to a follower.
	        	String[] items = null;
	        	items = new String[myFriends.size()];
	        	for(int i=0; i<myFriends.size(); i++)
	        	{
	        		items[i] = myFriends.get(i).Name;
	        	}
				// Starts all false; the multi-choice dialog writes each tick into this array, and
				// the Ok handler reads it.
				final boolean[] bool = new boolean[(myFriends.size())];
		        
		        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		        ab.setTitle("Select follower(s)");
		        ab.setMultiChoiceItems(items, bool, new DialogInterface.OnMultiChoiceClickListener() 
		        {
		        	//Set Selected Item
		            public void onClick(DialogInterface dialog,int which,boolean isChecked)
		            {
		            	Toast.makeText(getActivity(), bool[which]+"", Toast.LENGTH_SHORT).show();
		            }
		             
		        }); 
				ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					//Click Ok
					public void onClick(DialogInterface d, int choice) 
					{
						String UniqueAppID = "";
							// Joins the IDs of the ticked followers with commas, for example ticks
							// on rows 0 and 2 give "id0,id2"; with nothing ticked the empty string
							// is still sent.
							for(int i=0;i<bool.length;i++)
							{
								if(bool[i] == true)
								{
									if(UniqueAppID.equals(""))
									{
										UniqueAppID = myFriends.get(i).uniqueAppID;
										
									}
									else
									{
										UniqueAppID += "," +myFriends.get(i).uniqueAppID;
									}
								}

							}		


						
						Toast.makeText(getActivity(), getWorkoutDetails(_workoutName), Toast.LENGTH_SHORT).show();
						
	
						// "{username}" and "{dateField}" are literal text in the message; the
						// record from getWorkoutDetails sits between the sender's ID and the
						// workout name.
						String workoutToShare = "workoutToShare###{username}~"+ MainHomePage.getMyUniqueAppID()+"~"
								+ getWorkoutDetails(_workoutName)+"~{dateField}~"+_workoutName;
						
						sendWorkout(MainHomePage.getMyUniqueAppID(),UniqueAppID, workoutToShare,_workoutName );

					}
				});
				ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface d, int choice) 
					{
						Toast.makeText(getActivity(), "Canceled", Toast.LENGTH_LONG).show();
					}
				}
				);
				 
	        	ab.show();
        	}
        	else
        	{
        		Toast.makeText(getActivity(), "You have No followers", Toast.LENGTH_LONG).show();
        	}				        
         
        }
        // Returns false for both actions.
        return false;
    }
	public void sendWorkout(final String MyUniqueAppID, final String UniqueAppID, final String workoutToShare, final String workoutName)
	{

		// The progress dialog is shown before the thread starts and dismissed by the handler, or
		// by onDestroyView when the screen goes away first.
		progress = ProgressDialog.show(getActivity(), "", "Sending "+workoutName+"...", true);
		// The result toast takes the application's context, which stays when the screen goes.
		final Context appContext = getActivity().getApplicationContext();
		// Built on the thread that calls sendWorkout, the UI thread from the dialog's Ok button,
		// so handleMessage runs there, where dialogs and toasts can be touched.
		final Handler handler = new Handler()
		{
            @Override
            public void handleMessage(Message msg) 
            {
            	progress.dismiss();
            
            	if(soapResult == 1)
            	{
            		resultString = "Workout sent";
            	}
            	else
            	{
            		resultString = "Unable to send workout";
            	}
            	
   
            	Toast.makeText(appContext, resultString, Toast.LENGTH_SHORT).show();
            	resultString = "";
            	// Reset so that a later failed send, which leaves soapResult unchanged, reads 0
            	// and reports failure.
            	soapResult = 0;
            }	
		};
			Thread workoutSender = new Thread()
			{ 
            public void run() 
            {
                try 
                {
	            	
	            	// The blocking network call runs on this worker thread, off the UI thread.
	            	soapResult = WebServiceCallsMethods.SendGCMRequestToPhone(MainHomePage.getMyUniqueAppID(), UniqueAppID, workoutToShare);
	            
                }
                catch (Exception e)
                {
                    // On an exception soapResult keeps its previous value, which is 0 unless a
                    // result is still unread, so the handler reports "Unable to send workout".
                    Log.d("sendShoutout", e.getMessage(), e);
                    
                }
                // Posted after both success and failure, so the progress dialog is dismissed in
                // either case.
                handler.sendEmptyMessage(0);
            }	
		};
		workoutSender.start();
	}
	public void deleteWorkoutCreated(String WoName)
	{

		// Any exception, such as a kept entry with fewer than four fields, ends the method in the
		// empty catch before anything is written.
		try
		{
			String myWs = AddWorkoutActivity.savedWorkoutsPrefString;

			String savedWorkouts= myPreferences.getString(myWs, "");
			
			String[] eachWorkouts = savedWorkouts.split("<@addedWo>");
			
			String reconstructedSavedWorkoutsString ="";
			for(int i=0; i<eachWorkouts.length; i++)
			{
	
				String[] nameAndDesc = eachWorkouts[i].split("<@nameAndDescr>");
	
				if(!nameAndDesc[0].equalsIgnoreCase(WoName))
				{
					// Only the first four fields survive the rebuild; any further fields of a kept
					// entry are dropped.
					String tmp = nameAndDesc[0]+"<@nameAndDescr>"+nameAndDesc[1]+"<@nameAndDescr>"+nameAndDesc[2]+"<@nameAndDescr>"+nameAndDesc[3];
					if(reconstructedSavedWorkoutsString.equals(""))
					{
						reconstructedSavedWorkoutsString = tmp;
					}
					else
					{
						reconstructedSavedWorkoutsString += "<@addedWo>"+ tmp;
					}
				}
			}

			
			
			
	
			// commit writes synchronously, so MainHomePage.refreshCreatedWorkoutsList and refresh
			// below run after the preference already holds the new string.
			editor.putString(myWs, reconstructedSavedWorkoutsString);
			editor.commit();
			MainHomePage.refreshCreatedWorkoutsList();
			refresh();
		}
		catch (Exception e) 
		{
		}	
	}
	/**
	 * Returns the whole stored entry whose name matches ignoring case; with several matches the
	 * last one wins, and with none the result is "".
	 */
	public String getWorkoutDetails(String workoutName)
	{
		String myWs = AddWorkoutActivity.savedWorkoutsPrefString;
		String savedWorkouts= myPreferences.getString(myWs, "");
		
		
		String[] eachWorkouts = savedWorkouts.split("<@addedWo>");
		
		String result="";
		for(int i=0; i<eachWorkouts.length; i++)
		{
			String[] nameAndDesc = eachWorkouts[i].split("<@nameAndDescr>");
			if(nameAndDesc[0].equalsIgnoreCase(workoutName))
			{
				result = eachWorkouts[i];
			}
		}
		// Every "#" in the record becomes "==", so the record adds no "#" to the shared message,
		// whose prefix uses "###".
		result = result.replace("#", "==");
		return result;
	}
	public void onListItemClick(ListView l, View v, int position, long id) 
	{

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		TextView keyWord = (TextView)view.findViewById(R.id.workoutName);
		// The row's text is the name as stored in workoutName, line breaks included, so it matches
		// the lists it is compared with.
		String keyword = (String)keyWord.getText();
		// Raising the shared counter gives each push a distinct back-stack name, for example 3
		// becomes 4 and the entry is "HomepageFragment4".
		MainHomePageFragmentContainer.fragmentSwitcher = MainHomePageFragmentContainer.fragmentSwitcher +1;
		
		FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
		WorkoutDescription workoutdescription = new WorkoutDescription();
		workoutdescription.setRetainInstance(true);
		
		Intent intent1 = new Intent();
		intent1.putExtra("nameOfWorkout", keyword);
		// Passes true under "RequiresWeight" exactly when the name is in workoutsWithNoWeights.
		intent1.putExtra("RequiresWeight", workoutsWithNoWeights.contains(keyword));
	
		workoutdescription.setArguments(intent1.getExtras());
		
		
		ft.replace(R.id.tab_Homepage, workoutdescription );
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN );
		ft.addToBackStack("HomepageFragment"+MainHomePageFragmentContainer.fragmentSwitcher); //keep track of every Id. a string can be used to assign id
												//instead of an int.
		MainHomePage.backStackEntryTracker.add("0");
		ft.commit();
		
	}

	/**
	 * Clears the list and refills it with the 46 built-in names in the order the adapter's picture
	 * chain expects. The "\n" inside some names splits them over two lines on screen and is part
	 * of the name used for matching.
	 */
	public void populateWorkoutNameArray()
	{

		workoutName.clear();
		workoutName.add("Adductor Self Myofascial\nRelease");
		workoutName.add("Clean & Jerk");
		workoutName.add("Concentration Curls");
		workoutName.add("Dead Lift");
		workoutName.add("Decline Seated Bicep\nCurls");

		workoutName.add("Dumbbell Lunges");
		workoutName.add("Dumbbell Lunges With\nCrossover");
		workoutName.add("Flat Chest Flies");
		workoutName.add("Flat Chest Presses");
		workoutName.add("French Presses");

		workoutName.add("Front Raises");
		workoutName.add("Good Mornings");
		workoutName.add("Half Squats");
		workoutName.add("Hammer Curls");
		workoutName.add("Hamstring Self Myofascial\nRelease");

		workoutName.add("Hang Cleans");
		workoutName.add("Iliotibial Band Self\nMyofascial Release");
		workoutName.add("Incline Chest Flies");
		workoutName.add("Incline Chest Presses");
		workoutName.add("Lateral Bridge");

		workoutName.add("Lateral Raises");
		workoutName.add("Lying Bent Over Rows");
		workoutName.add("Military Presses");
		workoutName.add("Overhead Triceps Extensions");
		workoutName.add("Pelvic Thrusts");

		workoutName.add("Power Cleans");
		workoutName.add("Preacher Curls");
		workoutName.add("Prone Bridge");
		workoutName.add("Quadriceps Self Myofascial\nRelease");
		workoutName.add("Reverse Flies");

		workoutName.add("Russian Twists");
		workoutName.add("Seated Calf Raises");
		workoutName.add("Seated Shoulder Presses");
		workoutName.add("Shrugs");
		workoutName.add("Single Arm Row");

		workoutName.add("Supine Bridge");
		workoutName.add("Triceps Kick Backs");
		workoutName.add("Upper Back Self Myofascial\nRelease");
		workoutName.add("Upright Rows");
		workoutName.add("Basic abdominal exercises");
		workoutName.add("Advance abdominal exercises");
		workoutName.add("V-Ups");
		workoutName.add("Lateral hurdle jumps");
		workoutName.add("Single Leg V-Ups");
		workoutName.add("Low Back Extension");
		workoutName.add("Squat and Press(ball)");

		
		
		
		// Created workouts are appended after the built-ins, so they always occupy positions from
		// 46 up.
		addToListOfWorkouts();
	
	}
	public void addToListOfWorkouts()
	{
		for(int i=0; i<MainHomePage.savedWorkouts.size();i++)
		{
			workoutName.add(MainHomePage.savedWorkouts.get(i).name);
		}
	}
	/**
	 * Adds the fixed no-weight built-ins, then each created workout whose weight flag does not
	 * parse as true.
	 */
	public void Initialiser()
	{
		workoutsWithNoWeights.add("Adductor Self Myofascial\nRelease");
		workoutsWithNoWeights.add("Hamstring Self Myofascial\nRelease");
		workoutsWithNoWeights.add("Iliotibial Band Self\nMyofascial Release");
		workoutsWithNoWeights.add("Lateral Bridge");
		workoutsWithNoWeights.add("Pelvic Thrusts");
		workoutsWithNoWeights.add("Prone Bridge");
		workoutsWithNoWeights.add("Quadriceps Self Myofascial\nRelease");
		workoutsWithNoWeights.add("Supine Bridge");
		workoutsWithNoWeights.add("Upper Back Self Myofascial\nRelease");
		workoutsWithNoWeights.add("Basic abdominal exercises");
		workoutsWithNoWeights.add("Advance abdominal exercises");
		workoutsWithNoWeights.add("V-Ups");
		workoutsWithNoWeights.add("Lateral hurdle jumps");
		workoutsWithNoWeights.add("Low Back Extension");
		
		for(int i=0;i<MainHomePage.savedWorkouts.size(); i++)
		{

			// Boolean.valueOf gives true only for "true" in any letter case, so a flag that is
			// null or any other text counts as needing no weight.
			if(!Boolean.valueOf(MainHomePage.savedWorkouts.get(i).doesWoRequiresWeight) )
			{
				workoutsWithNoWeights.add(MainHomePage.savedWorkouts.get(i).name);
			}
		}
	}
	/**
	 * Returns true on the first created workout whose name matches exactly, case included, while
	 * deleteWorkoutCreated matches ignoring case.
	 */
	public static boolean isWorkoutCreated(String workoutName)
	{
		boolean result = false;

		for(int i=0;i<MainHomePage.savedWorkouts.size(); i++)
			if(MainHomePage.savedWorkouts.get(i).name.equals(workoutName))
			{
				result =  true;
				break;
			}
		return result;
	}
}
