/*
 * Lets the user enter a workout (name, description, weight and cardio flags) and stores it in
 * default shared preferences under "savedWorkouts". The store is one string: entries joined by
 * "<@addedWo>", newest first, with each entry's four fields joined by "<@nameAndDescr>". A click
 * on the add button runs saveNewWorkout, which validates the fields, rejects a name already
 * present, writes the entry, refreshes the home page's list and closes the activity.
 * saveWoReceived writes an already formatted entry into the same store from outside the activity.
 */
package com.bradeZa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class AddWorkoutActivity extends Activity implements View.OnClickListener
{
	EditText WorkoutNameToAdd;
	EditText workoutDescriptionToAdd;
	CheckBox doesWorkoutRequiresWeight;
	CheckBox isCardio;
	Button AddNewWoEntryActivityButton;
	
	static String savedWorkoutsPrefString="savedWorkouts";
	SharedPreferences myPreferences;
	SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.add_new_workout);
		
		myPreferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = myPreferences.edit();
		
	 	AddNewWoEntryActivityButton=(Button)findViewById(R.id.AddNewWoEntryActivityButton);
	 	AddNewWoEntryActivityButton.setOnClickListener(this);
	 	WorkoutNameToAdd=(EditText)findViewById(R.id.WorkoutNameToAdd);
	 	workoutDescriptionToAdd=(EditText)findViewById(R.id.workoutDescriptionToAdd);
	 	doesWorkoutRequiresWeight=(CheckBox)findViewById(R.id.weightRequired);
	 	isCardio=(CheckBox)findViewById(R.id.isCardio);
	}
	
	public boolean checkWorkoutDuplicate(String WoName)
	{
		boolean isDuplicate=false;
		String OldSavedWorkout=myPreferences.getString(savedWorkoutsPrefString, "");
		String eachWorkouts[]=OldSavedWorkout.split("<@addedWo>");
		for(int i=0;i<eachWorkouts.length;i++)
		{
			String nameAndDesc[]=eachWorkouts[i].split("<@nameAndDescr>");
			if(nameAndDesc[0].equalsIgnoreCase(WoName))
			{
				isDuplicate=true;
				break;
			}
		}
		return isDuplicate;
	}
	
	/**
	 * Prepends an entry that must already be in the four-field format; unlike saveNewWorkout it
	 * neither checks for duplicates nor replaces characters, and any exception is silently
	 * swallowed.
	 */
	public static void saveWoReceived(SharedPreferences myPreferences,SharedPreferences.Editor editor, String NewWo)
	{
		try
		{
		String OldSavedWorkout=myPreferences.getString(savedWorkoutsPrefString, "");
		if(OldSavedWorkout.equals(""))
		{
			editor.putString(savedWorkoutsPrefString, NewWo);
			editor.commit();
		}
		else
		{
			 NewWo= NewWo+"<@addedWo>"+OldSavedWorkout;
			editor.putString(savedWorkoutsPrefString, NewWo);
			editor.commit();
		}
		}catch (Exception e) {
		}
	}
	
	public void saveNewWorkout()
	{
		try
		{
		String OldSavedWorkout=myPreferences.getString(savedWorkoutsPrefString, "");
		if(checkField() && !checkWorkoutDuplicate(WorkoutNameToAdd.getText().toString().trim()))
		{
			// Flags are stored as the text "true" or "false".
			String _doesWorkoutRequiresWeight=doesWorkoutRequiresWeight.isChecked()+"";
			String _isCardio=isCardio.isChecked()+"";
			String WoName="";
			char _WoNameToCharArray[]=WorkoutNameToAdd.getText().toString().toCharArray();
			// '#' and '=' become spaces in both name and description, e.g. "Row#2=A" is stored as
			// "Row 2 A".
			for(int i=0;i<_WoNameToCharArray.length;i++)
			{
				if(_WoNameToCharArray[i]=='#'){WoName+=' ';}
				else if(_WoNameToCharArray[i]=='='){WoName+=' ';}
				else {WoName+=_WoNameToCharArray[i];}
			}
			String WoDescription="";
			char _WoDescriptionToCharArray[]=workoutDescriptionToAdd.getText().toString().toCharArray();
			for(int i=0;i<_WoDescriptionToCharArray.length;i++)
			{
				if(_WoDescriptionToCharArray[i]=='#'){WoDescription+=' ';}
				else if(_WoDescriptionToCharArray[i]=='='){WoDescription+=' ';}
				else {WoDescription+=_WoDescriptionToCharArray[i];}
			}
			 // Field order is name, description, weight flag, cardio flag; checkWorkoutDuplicate
			 // relies on the name being first.
			 String NewWo=WoName+"<@nameAndDescr>"+WoDescription+"<@nameAndDescr>"+_doesWorkoutRequiresWeight+"<@nameAndDescr>"+_isCardio;
			 
			 if(OldSavedWorkout.equals(""))
			 {
				editor.putString(savedWorkoutsPrefString, NewWo);
				editor.commit();
				finish();
			 }
			 else
			 {
				 // Prepending keeps the newest workout first in the stored list.
				 NewWo=NewWo+"<@addedWo>"+OldSavedWorkout;
				 editor.putString(savedWorkoutsPrefString, NewWo);
				 editor.commit();
				 WorkoutNameToAdd.setText("");
				 workoutDescriptionToAdd.setText("");
				 finish();
			 }
			 // Runs after the commit so the refreshed list includes the new entry.
			 MainHomePage.refreshCreatedWorkoutsList();
			 Toast.makeText(getApplicationContext(), "Workout added", Toast.LENGTH_LONG).show();
		}
		else
		{
			// Re-runs the checks to choose the message; a blank field takes priority over a
			// duplicate name.
			if(!checkField())Toast.makeText(getApplicationContext(), "Invalid field(s)", Toast.LENGTH_SHORT).show();
			else if(checkWorkoutDuplicate(WorkoutNameToAdd.getText().toString().trim()))
			Toast.makeText(getApplicationContext(), "Workout already exist!", Toast.LENGTH_SHORT).show();
			else Toast.makeText(getApplicationContext(), "Verify fields", Toast.LENGTH_SHORT).show();
		}
		}catch (Exception e) {
		}
	}
	
	public boolean checkField()
	{
		return Utility.containsACharacter(WorkoutNameToAdd.getText().toString()) && Utility.containsACharacter(workoutDescriptionToAdd.getText().toString());
	}
	
	@Override
	public void onClick(View v) 
	{
		if(AddNewWoEntryActivityButton==v)
		{
			saveNewWorkout();
		}
	}
	

}
