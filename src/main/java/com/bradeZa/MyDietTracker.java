/*
 * Shows a diet log, kept as one delimited string in default shared preferences, grouped by day
 * with the newest day first. onCreateView calls loader to parse the string into per-date
 * DateAndFoodInfo groups, sorts days and then the entries inside each day, and creator flattens
 * them into dataInfo strings. The first entry of each day keeps a "date#" prefix, which the
 * adapter uses to draw a day header with calorie and protein totals. Tapping a row opens a dialog:
 * Edit hands the entry's fields to a WhatIAte fragment, and Delete rewrites the stored string and
 * swaps in a fresh tracker. Each stored record has the form
 * date#time~type~food~calories~protein~id, and records are joined by semicolons.
 */
package com.bradeZa;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MyDietTracker extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	ViewGroup MyDietTrackerListPagecontainer;
	LayoutInflater MyDietTrackerListPageinflater;
	View MyDietTrackerListPageView;
	Button what_I_Ate;
	ListView FoodListView;

	SharedPreferences.Editor editor;
	SharedPreferences myPreferences;
	/**
	 * Raw log string read by loader from the preference key WhatIAte.myDietTrackerString.
	 */
	String myDietTrackerStringPreference = "";

	/**
	 * Entries grouped by date, filled by loader and reordered by the two comparators.
	 */
	ArrayList<DateAndFoodInfo> dateAndFoodInfo = new ArrayList<DateAndFoodInfo>();
	/**
	 * One flattened string per entry, in display order; the adapter, the totals and the detail
	 * lookup all read from this list.
	 */
	ArrayList<String> dataInfo = new ArrayList<String>();

	/**
	 * Running totals filled by getSumOfProtAndCal and reset to zero by getView after each header
	 * is drawn, so each day starts from zero.
	 */
	double sumProtein = 0;
	double sumCalories = 0;
	
	/**
	 * Id of the last tapped row, set in onItemClick and read by the dialog's Edit and Delete
	 * buttons.
	 */
	int clickedId = 0;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A retained instance keeps its fields across configuration changes, which is why
		// onCreateView clears both lists before loading.
		setRetainInstance(true);

	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Runs whenever this fragment stops, including when WhatIAte replaces it, so the static
		// flag is set before switchTab runs.
		MainHomePage.removeLastIndexBecauseOfNewFragment = true;
		MainHomePage.switchTab();
		
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Also reached after the delete flow removes this fragment and replaces it with a new
		// tracker.
		MainHomePage.removeBackStackEntry();
	}
	
	public void goBack(){
		// Pops the top entry of this fragment's back stack, such as a pushed WhatIAte screen.
		FragmentManager fm = getFragmentManager();
        fm.popBackStack();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cleared so a retained instance does not add the same records again when its view is
		// rebuilt; the list keeps showing them while the screen is only stopped.
		dateAndFoodInfo.clear();
		dataInfo.clear();
		MyDietTrackerListPageView = inflater.inflate(R.layout.add_what_i_ate_listview, container, false);

		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = myPreferences.edit();

		what_I_Ate = (Button) MyDietTrackerListPageView.findViewById(R.id.AddNewFoodEntry);
		what_I_Ate.setOnClickListener(this);


		FoodListView = (ListView) MyDietTrackerListPageView.findViewById(R.id.listviewOfFood);
		FoodListView.setOnItemClickListener(this);

		// The adapter reads dataInfo only when the list lays out its rows, so filling the list
		// afterwards in this method still shows every row.
		FoodListView.setAdapter(new MyCustomAdapter());



		loader(); //loads in all the Diet data stored by WhatIAte

		// Puts the latest day first.
		Collections.sort(dateAndFoodInfo, new CustomComparatorDateAndFoodInfo()); //sort the dates in the dateAndFoodInfo list

		// Must follow loader, because entries are grouped by date only there.
		sorter();//loop through all the days and sort the time inside the dateAndFoodInfo

		// creator() appends to dataInfo. Without the clears above and in deleteDietEntry,
		// rebuilding the view would duplicate rows.
		creator();//creates the data for the listview

		return MyDietTrackerListPageView;
	}

	//sorts the time inside the dieInfo list the created class DietInfo
	void sorter(){
		// Sorts each day's entry list in place.
		for(int i = 0; i < dateAndFoodInfo.size(); i++){
			Collections.sort(dateAndFoodInfo.get(i).dietInfo, new CustomComparatorDietInfo());
		}
	}

	//__comparator for dietInfo - sorts the dietInfo object by time
	private class CustomComparatorDietInfo implements Comparator<DietInfo> {
		@Override
		public int compare(DietInfo object1, DietInfo object2) {
			// Compares time strings lexically with the later string first; the order is
			// chronological only while all times share one fixed-width format.
			return (object2.time).compareTo(object1.time);
		}
	} 

	//__comparator for dateAndFoodInfo - sorts the dateAndFoodInfo object by date 
	private class CustomComparatorDateAndFoodInfo implements Comparator<DateAndFoodInfo> {
		@Override
		public int compare(DateAndFoodInfo object1, DateAndFoodInfo object2) {
			// Dates must be in yyyy-MM-dd form; the arguments are compared in reverse, so a later
			// day sorts ahead of an earlier one.
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = null;
			Date date2 = null;
			try {
				date1 = formatter.parse(object1.date);
				date2 = formatter.parse(object2.date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return (date2).compareTo(date1);
		}
	} 

	@Override
	public void onResume() {
		super.onResume();
	}

	void deleteDietEntry(int rowId){
		try{
			// Works on the stored string, not on dataInfo, so it removes the persisted record
			// itself.
			String tempSemicolanString =  myPreferences.getString(WhatIAte.myDietTrackerString, "");
			String[] tempSemiColan = tempSemicolanString.split(";");
			String overrideDietStr = "";

			for(int i = 0; i < tempSemiColan.length; i++){
				// Splitting only on "~" leaves "date#time" in field 0, so the id is still field 5;
				// for example "D#08:00~Meal~eggs~200~12~7" gives six fields, with id 7 at index 5.
				String[] tempComma = tempSemiColan[i].split("~");
				int tempId = Integer.parseInt(tempComma[5]);

				//when row is not equal the one then add to the override string
				if(rowId != tempId){					
					// Joins the kept records with ";" and adds no leading separator; deleting the
					// only record stores an empty string, which loader treats as no data.
					overrideDietStr += overrideDietStr.equals("") ? tempSemiColan[i] : ";"+tempSemiColan[i];					
				}
			}

			editor.putString(WhatIAte.myDietTrackerString, overrideDietStr);
			editor.commit();

			//delete data on arraylist &&  array
			dateAndFoodInfo.clear();
			dataInfo.clear();

		}catch(Exception e){
			// A failure before commit leaves the stored log unchanged.
			Log.d("deleteDietEntry", e.getMessage());
		}
	}

	//loads in data from diet log
	void loader(){
			myDietTrackerStringPreference =  myPreferences.getString(WhatIAte.myDietTrackerString, "");
		
		// An empty log leaves both lists empty, so the screen shows no rows.
		if(!myDietTrackerStringPreference.equals("")){
		
		String[] myDietsData = myDietTrackerStringPreference.split(";");

		for(int i = 0; i < myDietsData.length; i++){	
			
			// temp[0] is the date and temp[1] the six "~"-separated fields.
			String[] temp = myDietsData[i].split("#"); 
			
			// Records are grouped by exact date text no matter where they sit in the stored
			// string, and each group is later sorted by time.
			if(isContained(dateAndFoodInfo, temp[0])){
				int tempindex = findIndex(dateAndFoodInfo, temp[0]);

				String[] dietinfodata = temp[1].split("~"); 

				DietInfo infodata = new DietInfo();
				infodata.time = dietinfodata[0];
				infodata.type = dietinfodata[1];
				infodata.whatIAte = dietinfodata[2];
				infodata.CaloriesAmount = dietinfodata[3];
				infodata.ProteinAmount = dietinfodata[4];
				infodata.id = Integer.parseInt(dietinfodata[5]);

				dateAndFoodInfo.get(tempindex).dietInfo.add(infodata);	
			}else{

				DateAndFoodInfo tempInfoData = new DateAndFoodInfo();
				tempInfoData.date = temp[0];

				String[] dietinfodata = temp[1].split("~"); 

				DietInfo infodata = new DietInfo();
				infodata.time = dietinfodata[0];
				infodata.type = dietinfodata[1];
				infodata.whatIAte = dietinfodata[2];
				infodata.CaloriesAmount = dietinfodata[3];
				infodata.ProteinAmount = dietinfodata[4];
				infodata.id = Integer.parseInt(dietinfodata[5]);

				tempInfoData.dietInfo.add(infodata);

				dateAndFoodInfo.add(tempInfoData);
			}	 

		}
		}
	}

	//once loading finished create the data for the diet log listview
	void creator(){	
		for(int i = 0; i < dateAndFoodInfo.size(); i++){
			// Only the first entry of a day carries the "date#" prefix, because tempData is reset
			// to "" after each add; a day with two entries yields "D#t1~…" and then "t2~…".
			String tempData =  dateAndFoodInfo.get(i).date + "#";

			for(int j = 0; j < dateAndFoodInfo.get(i).dietInfo.size(); j++){

				// Both branches append the same six fields; the prefix, when present, comes from
				// tempData's starting value.
				if(tempData.contains("#")){
					tempData += dateAndFoodInfo.get(i).dietInfo.get(j).time +"~"
							+ dateAndFoodInfo.get(i).dietInfo.get(j).type +"~"
							+ dateAndFoodInfo.get(i).dietInfo.get(j).whatIAte +"~"
							+ dateAndFoodInfo.get(i).dietInfo.get(j).CaloriesAmount +"~"
							+ dateAndFoodInfo.get(i).dietInfo.get(j).ProteinAmount+"~"
							+ dateAndFoodInfo.get(i).dietInfo.get(j).id;
				}else{
					tempData += dateAndFoodInfo.get(i).dietInfo.get(j).time +"~"
							+ dateAndFoodInfo.get(i).dietInfo.get(j).type +"~"
							+ dateAndFoodInfo.get(i).dietInfo.get(j).whatIAte +"~"
							+ dateAndFoodInfo.get(i).dietInfo.get(j).CaloriesAmount +"~"
							+ dateAndFoodInfo.get(i).dietInfo.get(j).ProteinAmount+"~"
							+ dateAndFoodInfo.get(i).dietInfo.get(j).id;
				}

				dataInfo.add(tempData);

				tempData = "";

			}

		}
	}

	//__ called when loading diet data in
	boolean isContained(ArrayList<DateAndFoodInfo> _dateAndFoodInfo, String tempdate){
		boolean found = false;
		// Linear scan that loader runs once per record before choosing between appending and
		// creating a group.
		for(int i = 0; i < _dateAndFoodInfo.size(); i++){
			if(_dateAndFoodInfo.get(i).date.equals(tempdate)){
				found = true;
				break;
			}
		}

		return found;
	}

	//__ called when loading diet data in
	public int findIndex(ArrayList<DateAndFoodInfo> _dateAndFoodInfo, String tempdate){
		// Returns the last matching index, or 0 when none matches; loader calls it only after
		// isContained has found the date.
		int result=0;

		for(int i = 0; i < _dateAndFoodInfo.size(); i++){
			if(_dateAndFoodInfo.get(i).date.equals(tempdate)){
				result = i;
			}
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		if(what_I_Ate == v){
			
			// Puts WhatIAte in the tab container and records the transaction on the back stack, so
			// Back returns to this list; MainHomePage's tracker gets a matching "0" entry.
			FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            WhatIAte whatIAte = new WhatIAte();
            whatIAte.setRetainInstance(true);
            ft.replace(R.id.tab_Homepage, whatIAte);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack("HomepageFragment");
            MainHomePage.backStackEntryTracker.add("0");//add another fragment to the stack  	
            ft.commit();
		}
		 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try{
			
			// Reads the entry id that getView wrote into the row's myRowId view.
			TextView myid = (TextView) view.findViewById(R.id.myRowId);
			String myRowId = (String) myid.getText();
			
			// The dialog shows only the food text of the tapped entry.
			String msg = getDietRowFoodDetails(Integer.parseInt(myRowId));
			clickedId = Integer.parseInt(myRowId);

			show(msg);
			
		}catch(Exception e){
			Log.d("onItemClick", e.getMessage());
		}
	}

	class MyCustomAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One list row per dataInfo entry, whether or not it starts a day.
			return dataInfo.size();
		}

		@Override
		public String getItem(int position) { 
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			// Inflates a new row on every call and leaves convertView unused.
			View row = null;
			try{
				LayoutInflater inflater = getActivity().getLayoutInflater();			
				row = inflater.inflate(R.layout.food_listview, parent, false);

				TextView myRowId = (TextView) row.findViewById(R.id.myRowId);

				String data = dataInfo.get(position);

				boolean isDateOne = false;
				// A "#" marks the first entry of a day, which also draws the day header.
				if(data.contains("#")){
					isDateOne = true;
				}

				List<String> data1 = new ArrayList<String>();
				List<String> data2 = new ArrayList<String>();

				if(isDateOne){
					// Splitting on "#" gives [date, record], so data1.get(0) is the date and data2
					// holds the six record fields.
					String[] _data1 = data.split("#");
					data1 = Arrays.asList(_data1);

					String[] _data2 = _data1[1].split("~");
					data2 = Arrays.asList(_data2);
				}else{
					data1  = Arrays.asList(data.split("~"));
				}

				TextView todaysDate =  (TextView) row.findViewById(R.id.TodaysDate);
				TextView CaloriesSumValue =  (TextView) row.findViewById(R.id.CaloriesSumValue);
				TextView ProteinSumValue =  (TextView) row.findViewById(R.id.ProteinSumValue);
				TextView TodaysDateFakeValue =  (TextView) row.findViewById(R.id.TodaysDateFakeValue);
				TextView SumCaloriesLabel =  (TextView) row.findViewById(R.id.SumCaloriesLabel);
				TextView SumProteinLabel =  (TextView) row.findViewById(R.id.SumProteinLabel);

				if(!isDateOne){
					// GONE removes the header views from the layout, so plain entry rows take no
					// space for them.
					TodaysDateFakeValue.setVisibility(View.GONE);
					todaysDate.setVisibility(View.GONE); 
					CaloriesSumValue.setVisibility(View.GONE);
					ProteinSumValue.setVisibility(View.GONE); 
					SumCaloriesLabel.setVisibility(View.GONE); 
					SumProteinLabel.setVisibility(View.GONE); 
				}else{
					// INVISIBLE keeps this view's space while hiding it.
					TodaysDateFakeValue.setVisibility(View.INVISIBLE);
					SumCaloriesLabel.setVisibility(View.VISIBLE); 
					SumProteinLabel.setVisibility(View.VISIBLE); 

					// Adds the day's totals into the shared sums, which are shown and then zeroed
					// before the next header.
					getSumOfProtAndCal(data1.get(0));

					todaysDate.setVisibility(View.VISIBLE);
					todaysDate.setText(data1.get(0)); 

					CaloriesSumValue.setVisibility(View.VISIBLE);
					// Prints the double as it is, for example 350.0 Kcal.
					CaloriesSumValue.setText(sumCalories + " Kcal"); 

					sumCalories = 0;

					ProteinSumValue.setVisibility(View.VISIBLE);
					ProteinSumValue.setText(sumProtein + " g"); 

					sumProtein = 0;
				}

				TextView foodTitle = (TextView) row.findViewById(R.id.foodTitle);
				TextView dateTimeOfFood = (TextView) row.findViewById(R.id.dateTimeOfFood);
				TextView mymessage = (TextView) row.findViewById(R.id.mymessage);

				if(isDateOne){
					foodTitle.setText(data2.get(1));
					dateTimeOfFood.setText(data2.get(0));
					mymessage.setText("Cal: " + data2.get(3)+ " kcal  "+"Prot: " + data2.get(4)+ " g");
					myRowId.setText(data2.get(5));
				}else{
					foodTitle.setText(data1.get(1));
					dateTimeOfFood.setText(data1.get(0));
					mymessage.setText("Cal: " + data1.get(3) + " kcal  "+"Prot: " + data1.get(4)+ " g");
					myRowId.setText(data1.get(5));
				}
				
			}catch(Exception e){
				Log.d("getView", e.getMessage());
			}
			return row;
		}

	}

	public void getSumOfProtAndCal(String date){
		try{
			boolean found = false;
			String data = "";

			for(int i = 0; i < dataInfo.size(); i++){
				// The first row whose text contains the date is that day's header row; the rows
				// after it belong to the same day until the next "#" row.
				if(dataInfo.get(i).contains(date) && !found){
					found = true;
					//index of # + 1
					int indexOf_H_tag = dataInfo.get(i).indexOf("#") + 1; 					
					// Drops the "date#" prefix so the record splits into its six fields.
					data = dataInfo.get(i).substring(indexOf_H_tag);					
				}else if(dataInfo.get(i).contains("#") && found){
					//next date reached, stop summing
					break;
				}else if(found){
					data = dataInfo.get(i);
				}
				String[] info = data.split("~");

				// Rows before the day's header leave data empty and add nothing; for a header
				// "D#08:00~Meal~x~200~10~3" followed by "07:00~Snack~y~150~5~4", the totals become
				// 350.0 calories and 15.0 protein.
				if(!data.equals("")){
					sumCalories += Double.parseDouble(info[3]);
					sumProtein += Double.parseDouble(info[4]);
				}
			}
		}catch(Exception e){
			Log.d("getTotalOfProtAndCal", e.getMessage());
		}
	}

	public String getDietRowFoodDetails(int idOfRow){
		String result = "No data";
		try{
			for(int i = 0; i < dataInfo.size(); i++){
				// Header rows keep "date#time" in field 0, but the id is still field 5 for every
				// row.
				String[] temp = dataInfo.get(i).split("~");
				int dataId = Integer.parseInt(temp[5]);

				if(dataId == idOfRow){
					// Field 2 is the food text; "No data" is returned when no id matches.
					result = temp[2];		
					break;
				}
			}
		}catch(Exception e){
			Log.d("getDietRowFoodDetails", e.getMessage());
		}

		return result;
	}

	public DateAndFoodInfo GetInfosForEditor(int idOfRow){
		DateAndFoodInfo result = new DateAndFoodInfo();
		DietInfo dietinfo = new DietInfo();
		try{
			// Reads the stored string rather than dataInfo; every record with a matching id is
			// added, and Edit uses only the first.
			String tempSemicolanString =  myPreferences.getString(WhatIAte.myDietTrackerString, "");
			String[] tempSemiColan = tempSemicolanString.split(";");

			for(int i = 0; i < tempSemiColan.length; i++){
				String[] tempHashTag = tempSemiColan[i].split("#");
				String[] tempComma = tempHashTag[1].split("~");
				if(idOfRow == Integer.parseInt(tempComma[5])){
					result.date = tempHashTag[0];
					dietinfo.time = tempComma[0];
					dietinfo.type = tempComma[1];
					dietinfo.whatIAte = tempComma[2];
					dietinfo.CaloriesAmount = tempComma[3];
					dietinfo.ProteinAmount = tempComma[4];
					dietinfo.id = Integer.parseInt(tempComma[5]);
					result.dietInfo.add(dietinfo);  
				}
			}
			return result;
		}catch(Exception e){
			Log.d("GetInfosForEditor", e.getMessage());
		}

		return result;
	}
	
	public void removeThisFragment(){
		// Removes only this instance; the delete handler then commits a separate replace.
		getActivity().getFragmentManager().beginTransaction().remove(this).commit();
	}

	public void show(String msg)
	{
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_diet_dialog);

		Button editButton = (Button) dialog.findViewById(R.id.EditButton);
		Button deleteButton = (Button)dialog.findViewById(R.id.DeleteButton);		

		TextView DietFoodConsumed = (TextView) dialog.findViewById(R.id.DietFoodConsumed);
		// Lets long food text scroll inside the dialog.
		DietFoodConsumed.setMovementMethod(new ScrollingMovementMethod()); 

		DietFoodConsumed.setText(msg);

		editButton.setOnClickListener(new View.OnClickListener()
		{
			@Override                           
			public void onClick(View v) {
				// Relies on clickedId, which onItemClick sets before it calls show.
				DateAndFoodInfo dateAndFoodInfo = GetInfosForEditor(clickedId);

				dialog.dismiss();
				
				Intent i = new Intent();
				
				i.putExtra("Date",dateAndFoodInfo.date);
				i.putExtra("Time",dateAndFoodInfo.dietInfo.get(0).time);
				i.putExtra("Type",dateAndFoodInfo.dietInfo.get(0).type);
				i.putExtra("WhatIAte",dateAndFoodInfo.dietInfo.get(0).whatIAte);
				i.putExtra("CaloriesLevels",dateAndFoodInfo.dietInfo.get(0).CaloriesAmount);
				i.putExtra("ProteinLevel",dateAndFoodInfo.dietInfo.get(0).ProteinAmount);
				// The id is passed as a string; the extras become WhatIAte's arguments below.
				i.putExtra("myRowId",dateAndFoodInfo.dietInfo.get(0).id+"");
				
				FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
	            WhatIAte whatIAte = new WhatIAte();
	            whatIAte.setRetainInstance(true);
	            whatIAte.setArguments(i.getExtras());
	            ft.replace(R.id.tab_Homepage, whatIAte);
	            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	            ft.addToBackStack("HomepageFragment");
	            // Mirrors the back-stack bookkeeping done in onClick for a new entry.
	            MainHomePage.backStackEntryTracker.add("0");//add another fragment to the stack 
	            ft.commit();
	            
	           

			}

		});

		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Persists the removal first, so the new tracker created below loads the log
				// without this entry.
				deleteDietEntry(clickedId);

				//dismisses the dialog 
				dialog.dismiss();
				
				removeThisFragment();
				FragmentTransaction ft = getActivity().getFragmentManager()
						.beginTransaction();
				// A fresh, non-retained instance rebuilds its lists from preferences in
				// onCreateView; it stays off the back stack, so Back cannot return to the
				// pre-delete list.
				MyDietTracker myDietTracker = new MyDietTracker();
				myDietTracker.setRetainInstance(false);

				ft.disallowAddToBackStack();
				ft.replace(R.id.tab_Homepage, myDietTracker);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.commit();

			}
		});

		dialog.show();
	}

}
