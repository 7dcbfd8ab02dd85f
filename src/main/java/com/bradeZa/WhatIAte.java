/*
 * Shows a form for logging one meal and stores it in the default SharedPreferences as one
 * delimited string of rows, either appending a new row or rewriting an existing one. onCreateView
 * binds the widgets, prefills date and time, and switches to edit mode when the fragment has
 * arguments describing an existing row. Taps on the date and time fields open picker dialogs that
 * set both the visible text and the date and time fields, which verifyEntries checks before a new
 * row is saved. Row ids come from a counter preference raised by one per added row, and EditRow
 * finds a row again by that id.
 */
package com.bradeZa;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class WhatIAte extends Fragment implements View.OnClickListener {
	View WhatIAtePageView;
	ViewGroup WhatIAtePagecontainer;
	LayoutInflater WhatIAtePageinflater;
	String time= "";
	String date;
	EditText proteinLevel;
	EditText CaloriesLevel;
	static EditText mydate;
	static EditText myTime;
	SharedPreferences myPreferences;
	SharedPreferences.Editor editor;
	Button  AddNewFoodEntryActivityButton;
	EditText whatIAteMessage;
	Spinner FoodType;
	/**
	 * Static label-to-position map; initialise fills it with four labels at positions 0 to 3,
	 * which onCreateView passes to setSelection in edit mode.
	 */
	static   HashMap<String, Integer> foodtypeIndex = new HashMap<String, Integer>(); 
	static String chosenDate ;
	static String chosenTime ;
	/**
	 * Preference key whose value holds every stored row, joined by ';'.
	 */
	static  String myDietTrackerString ="myDietTrackerInfo";
	String DietIdCounterStringPref ="DietIdCounter"; //incremented each time a row is added
	int ApiLevel= 8;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance and its fields when the activity is re-created, for example
		// on rotation.
		setRetainInstance(true);
	}
	/**
	 * Set when arguments are present; the add button then rewrites the row whose id is
	 * receivedMyRowId instead of appending a new one.
	 */
	boolean isBeingEdited=false;
	int receivedMyRowId=0;
	String receivedDate;
	String receivedTime;
	String receivedType;
	String receivedWhatIAte;
	String receivedCaloriesLevel;
	String receivedProteinLevel;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		WhatIAtePageView=inflater.inflate(R.layout.what_i_ate_entry, container,false); 
		initialise();
		TextWatcher textWatcher = new TextWatcher() {  

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {

		        Toast.makeText(getActivity(), "onTextChanged", Toast.LENGTH_SHORT).show();  

		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		        Toast.makeText(getActivity(), "beforeTextChanged", Toast.LENGTH_SHORT).show();  

		    }

		    @Override
		    public void afterTextChanged(Editable s) { 

		        Toast.makeText(getActivity(), "after text change", Toast.LENGTH_SHORT).show();      

		    }
		}; 
		proteinLevel=(EditText)WhatIAtePageView.findViewById(R.id.proteinSpinner);
		CaloriesLevel=(EditText)WhatIAtePageView.findViewById(R.id.caloriesSpinner);
		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());  
		editor = myPreferences.edit(); 
		FoodType= (Spinner)WhatIAtePageView.findViewById(R.id.FoodType);
		whatIAteMessage=(EditText)WhatIAtePageView.findViewById(R.id.whatIAteMessage);
		AddNewFoodEntryActivityButton=(Button)WhatIAtePageView.findViewById(R.id.AddNewFoodEntryActivityButton);
		AddNewFoodEntryActivityButton.setOnClickListener(this); 		 
		mydate= (EditText)WhatIAtePageView.findViewById(R.id.MyDate); 		 
		String currentDate=Utility.getCurrentDate();
		// The first part after splitting on a space fills the date field and the second the time
		// field; the same parts seed date and time so verifyEntries can pass without opening a
		// picker.
		String[]temp=currentDate.split(" ");
		mydate.setText(temp[0]);
		date=temp[0];
		myTime = (EditText)WhatIAtePageView.findViewById(R.id.MyTime); 		 		 
		myTime.setText(temp[1]);
		time = temp[1]; 	
		mydate.setOnClickListener(this);
		myTime.setOnClickListener(this);
		// TYPE_NULL stops the keyboard from typing into these fields, so they change only through
		// the picker dialogs.
		mydate.setInputType(InputType.TYPE_NULL); 
		myTime.setInputType(InputType.TYPE_NULL); 
		ArrayAdapter<CharSequence> adapterFoodType = ArrayAdapter. createFromResource(getActivity(), R.array. FoodType,android.R.layout.simple_spinner_item);
		adapterFoodType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		FoodType.setAdapter(adapterFoodType); 

		Bundle extras =getArguments();

		// Arguments mean an existing row is being edited; each value is read as a string under its
		// own key.
		if (extras != null) {
			receivedDate = extras.getString("Date");
			receivedTime = extras.getString("Time");
			receivedType = extras.getString("Type");
			receivedWhatIAte = extras.getString("WhatIAte");
			receivedCaloriesLevel = extras.getString("CaloriesLevels");
			receivedProteinLevel = extras.getString("ProteinLevel"); 
			// myRowId must be an integer string, otherwise parseInt throws and the view is never
			// returned.
			receivedMyRowId = Integer.parseInt(extras.getString("myRowId")); 

			// put values in Ui
			mydate.setText(receivedDate);
			myTime.setText(receivedTime);
			// The type must be one of the four keys in foodtypeIndex; any other gives null, and
			// unboxing it throws.
			FoodType.setSelection(foodtypeIndex.get(receivedType));
			whatIAteMessage.setText(receivedWhatIAte);
			// Parsing and printing again puts the value in double form, so a stored 12 shows as
			// 12.0; text that is not a number throws here.
			CaloriesLevel.setText(""+Double.parseDouble(receivedCaloriesLevel));
			proteinLevel.setText(""+Double.parseDouble(receivedProteinLevel));

			isBeingEdited = true; 
		}
		return WhatIAtePageView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Static, so they would keep the closed screen's views; onCreateView sets them again.
		mydate = null;
		myTime = null;
	}
	public void showTimePickerDialog(View v) {

		DialogFragment newFragment = new TimePickerFragment();
		newFragment.show(getFragmentManager(), "timePicker");

	}
	public void showDatePickerDialog(View v) { 
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getFragmentManager(), "datepicker");

	}

	public void showDatePickerDialogGeneral(View v){ 
		View addView = LayoutInflater.from(getActivity()).inflate(R.layout.date_picker_popup, null); 

		AlertDialog.Builder alert= new AlertDialog.Builder(getActivity()); 
		alert.setView(addView);
		final DatePicker datepicker=(DatePicker) addView.findViewById(R.id.date); 
		alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) { 
				try {  

					int day = datepicker.getDayOfMonth();
					// getMonth is zero-based, so a picker month of 2 with day 7 becomes month 3,
					// day 7.
					int month = datepicker.getMonth()+1;
					int year = datepicker.getYear();

					// Month and day get a leading zero below 10, giving the yyyy-MM-dd form
					// isValidDate parses, e.g. the month 3, day 7 above becomes "-03-07" after the
					// year.
					date = (new StringBuilder()).append(year).append("-").append(month < 10 ? "0"+month : month).append("-").append(day < 10 ?"0"+day : day).toString();
					mydate.setText(date);

				}
				catch(Exception e){

				}
			} 
		});
		alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.show();
	}
	public void showTimePickerDialogGeneral(View v){
		View addView = LayoutInflater.from(getActivity()).inflate(R.layout.time_picker_popup, null); 

		AlertDialog.Builder alert= new AlertDialog.Builder(getActivity()); 
		alert.setView(addView);
		final TimePicker timepicker=(TimePicker) addView.findViewById(R.id.time);
		// In 24-hour view getCurrentHour runs 0 to 23, so no AM/PM part is needed in the stored
		// time.
		timepicker.setIs24HourView(true);
		alert.setPositiveButton("Set", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {


					int hours = timepicker.getCurrentHour();
					int minutes= timepicker.getCurrentMinute();

					// Both parts are padded to two digits, e.g. hour 9 and minute 5 give "09:05",
					// the exact shape isValidTime requires.
					time = (new StringBuilder()).append(hours < 10 ? "0"+hours : hours) .append(":").append(minutes < 10 ? "0"+minutes : minutes).toString();
					myTime.setText(time);
				}
				catch(Exception e){

				}
			}
		});
		alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		alert.show();}


	public void hideDateKeyboard() {    
		// Hides any keyboard tied to the date field's window before the dialog opens.
		InputMethodManager inputManager = (InputMethodManager)getActivity(). getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.hideSoftInputFromWindow(mydate.getWindowToken(), 0);
	}
	public void  hideTimeKeyboard() {

		InputMethodManager inputManager = (InputMethodManager)getActivity(). getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.hideSoftInputFromWindow(myTime.getWindowToken(), 0); 
	}
	public void onClick(View v) {
		if(mydate == v)
		{   
			hideDateKeyboard();
			showDatePickerDialogGeneral(v);
		}
		else if(myTime == v) {  
			hideTimeKeyboard();
			showTimePickerDialogGeneral(v);
		} 
		else if(AddNewFoodEntryActivityButton == v) {

			// The next free row id; read on every tap but used only for a new row, and stored back
			// as myRowId + 1 after a save.
			int myRowId = myPreferences.getInt(DietIdCounterStringPref, 0);
			// ';', '~' and '#' separate the stored rows and fields, so a space takes their place.
			String whatIAteStr=whatIAteMessage.getText().toString().replaceAll("[;~#]", " ");
			if(!isBeingEdited){
				//create
				//1. we got the date and time
				boolean areEntriesVerified =verifyEntries();

				if(areEntriesVerified)
				{
					// save in shared preferences
					String previous=myPreferences.getString(myDietTrackerString, "");
					String myDietStr="";
					// The first row is stored with no leading ';', so splitting the stored value
					// on ';' never yields an empty first row.
					if(previous.equals(""))
					{

						// Row layout: date#time~type~text~calories~protein~rowId. Split on '~' the
						// id is index 5, which EditRow relies on; the text holds no separator, and
						// calories or protein that are not a number are stored as 0.0.
						myDietStr=new StringBuilder()
								.append(date).append("#")    //0 //date and time
								.append(time).append("~")    //0
								.append(FoodType.getSelectedItem().toString()).append("~") //1
								.append(whatIAteStr).append("~")//2
								.append(MyCals.isNumber(CaloriesLevel.getText().toString()) ? CaloriesLevel.getText().toString() : "0.0").append("~")	//3
								.append(MyCals.isNumber(proteinLevel.getText().toString()) ? proteinLevel.getText().toString() : "0.0").append("~") //4
								.append(myRowId).toString(); //5 //current rowId

						editor.putString(myDietTrackerString, myDietStr);  
						editor.putInt(DietIdCounterStringPref, myRowId +1);
						editor.commit();

					}
					else
					{  
						//append
						myDietStr=new StringBuilder()
								.append(date).append("#")    //0 //date and time
								.append(time).append("~")    //0
								.append(FoodType.getSelectedItem().toString()).append("~") //1
								.append(whatIAteStr).append("~")//2
								.append(MyCals.isNumber(CaloriesLevel.getText().toString()) ? CaloriesLevel.getText().toString() : "0.0").append("~")	//3
								.append(MyCals.isNumber(proteinLevel.getText().toString()) ? proteinLevel.getText().toString() : "0.0").append("~") //4
								.append(myRowId).toString(); //5 //current rowId

						myDietStr = previous + ";" +myDietStr;// appends the new row to the existing rows
						editor.putString(myDietTrackerString, myDietStr);  
						editor.putInt(DietIdCounterStringPref, myRowId +1);
						editor.commit();
					}
					// Clearing date and time makes verifyEntries reject the next entry until both
					// pickers have been used again.
					date="";
					time="";
					whatIAteMessage.setText("");
					FoodType.setSelection(0);
					proteinLevel.setText("");
					CaloriesLevel.setText("");
					mydate.setText("");
					myTime.setText("");
					Toast.makeText(getActivity(), "Entry Added!", Toast.LENGTH_SHORT).show();
				}
				else 
				{
					Toast.makeText(getActivity(), "field missing", Toast.LENGTH_SHORT).show();
				}
			} 
			else if(isBeingEdited){
				//edit
				EditRow();
				Toast.makeText(getActivity(), "Edited!", Toast.LENGTH_LONG).show();
				// After the row is rewritten the fragment is removed, returning to the screen that
				// opened it for editing.
				getFragmentManager().popBackStack(); 			
			}
		}		
	}

	public boolean verifyEntries()
	{
		// Only the first failing check shows a toast, in the order date, time, then text.
		boolean c1= true,c2=true,c3=true;
		if(!isValidDate(date))
		{
			Toast.makeText(getActivity(), "Enter correct date", Toast.LENGTH_SHORT).show();
			c1=false;
		}
		else if(!isValidTime(time)){
			Toast.makeText(getActivity(), "Enter correct time", Toast.LENGTH_SHORT).show();
			c2=false;
		}
		else if(!containsACharacter(whatIAteMessage.getText().toString()))
		{
			Toast.makeText(getActivity(), "Enter text", Toast.LENGTH_SHORT).show();
			c2=false;
		}
		return c1 && c2 && c3;  

	}

	/*Methods for date and time verification*/

	boolean isValidDate(String inDate) {

		try {
			// A null date is checked as the empty string, which parse rejects, so the result is
			// false.
			if(inDate == null)	{
				inDate="";
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");    
			dateFormat.parse(inDate); 

		} catch (Exception e) {
			Log.d("date check", e.getMessage());
			return false;
		}
		return true;
	}

	boolean isValidTime(String inTime) {

		try {
			// Requires exactly two digits, a colon and two digits: "09:05" passes, "9:05" fails; a
			// null time throws inside the try and returns false.
			if (inTime.matches("\\d{2}:\\d{2}"))
				return true;
			else
				return false;

		} catch (Exception e) {
			Log.d("time check", e.getMessage());
			return false;
		}

	}
	/**
	 * True when any character is not a space, so "  " gives false and " a" gives true; a null
	 * argument throws inside the try and leaves false.
	 */
	public static boolean containsACharacter(String theItem) {
		Boolean found = false;
		try {
			for (int i = 0; i < theItem.length(); i++) {
				if (theItem.charAt(i) != ' ') {
					found = true;
				}
			}
		} catch (Exception e) {
		}
		return found;
	}
	public void initialise(){
		// Called on each onCreateView; put replaces existing keys, so repeated calls leave the
		// same four entries.
		foodtypeIndex.put("BreakFast", 0);
		foodtypeIndex.put("Snacks", 1);
		foodtypeIndex.put("Lunch", 2);
		foodtypeIndex.put("Dinner", 3);
	}
	public void EditRow(){
		/*
		 * 1.go through every row of sharedpref and then split on basis of ';'
		 * 2.on every row split again on basis of '~'
		 * 3.if int parse(column5) == receivedMyRowId
		 * 4.then get values from ui change that value and add to new String
		 * 5.else append the old row unchanged
		 * */ 
		try{
			String tempStr = myPreferences.getString(myDietTrackerString, "");
			// An empty stored value splits into one empty row, which has too few fields and is
			// copied back unchanged.
			String[]tempSemiColan = tempStr.split(";");
			String overrideDietStr="";

			for(int i=0;i<tempSemiColan.length;i++){ 
				// A row with fewer than six '~' fields or another id is copied unchanged.
				String[] tempComma = tempSemiColan[i].split("~");

				// The id is compared as text, so receivedMyRowId 12 matches a sixth field of
				// exactly "12"; with ids unique, at most one row is replaced and row order is
				// kept.
				if( tempComma.length > 5 && String.valueOf(receivedMyRowId).equals(tempComma[5])) { 
					String editedString = new StringBuilder()
							.append(mydate.getText().toString()).append("#")//Date
							.append(myTime.getText().toString()).append("~")//Time
							.append(FoodType.getSelectedItem().toString()).append("~") //Type
							.append(whatIAteMessage.getText().toString().replaceAll("[;~#]", " ")).append("~")//WHatIAteMessage info(what did you eat)
							.append(MyCals.isNumber(CaloriesLevel.getText().toString()) ? CaloriesLevel.getText().toString() : "0.0").append("~")//Calories
							.append(MyCals.isNumber(proteinLevel.getText().toString()) ? proteinLevel.getText().toString() : "0.0").append("~")//Protein
							.append(receivedMyRowId).toString();//The logical Id 

					// Joins rows with ';' only between them, keeping the same layout onClick
					// writes.
					overrideDietStr=overrideDietStr.equals("") ? overrideDietStr + editedString : 
						overrideDietStr + ";"+ editedString;
				}
				else
				{
					overrideDietStr=overrideDietStr.equals("") ? overrideDietStr + tempSemiColan[i] : 
						overrideDietStr + ";"+ tempSemiColan[i];
				}
			}
			// Runs only when the whole list was rebuilt, so a partial rewrite is never committed.
			editor.putString(myDietTrackerString, overrideDietStr); 
			editor.commit();
		}
		catch(Exception e){
			Log.d("EditRow", e.getMessage());
		}
	}
}
