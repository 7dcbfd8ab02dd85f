/*
 * Calculator screen with three tools: BMI from feet, inches and kilograms; daily calories and
 * protein from a kilogram weight; and a pound-to-kilogram conversion shown through
 * MainHomePage.show. onCreateView wires the three buttons to onClick, which sends each click to
 * its tool by comparing view references. Each tool runs its text through isNumber before parsing
 * and shows a toast instead of a result when it fails. onStop and onDestroy notify MainHomePage so
 * it can update its tab and back-stack state.
 */
package com.bradeZa;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MyCals extends Fragment implements View.OnClickListener 
{
	EditText Height;
	EditText inches;
	EditText Weight;
	TextView BMI_Result;
	EditText CalsAndProteinWeightEditText;
	EditText poundWeightValueToConvert;
	TextView CalsAndProteinResultTextView;
	Button calculateBMIResultButton;
	Button CalsAndProteinResultButton;
	Button CalsFromPoundToKg;
	LayoutInflater MyCalsListPageinflater;
	ViewGroup MyCalsListPagecontainer;
	View MyCalsListPageView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }

	@Override
	public void onStop() {
        super.onStop();
        // Set before switchTab so that call sees the flag for this stop.
        MainHomePage.removeLastIndexBecauseOfNewFragment=true;
		MainHomePage.switchTab();
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        MainHomePage.removeBackStackEntry();
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		MyCalsListPageView = inflater.inflate(R.layout.my_cals, container, false);
		
		Height = (EditText) MyCalsListPageView.findViewById(R.id.HeightEditText);
		inches = (EditText) MyCalsListPageView.findViewById(R.id.inchesEditText);
		Weight = (EditText) MyCalsListPageView.findViewById(R.id.WeightEditText);
		
		BMI_Result = (TextView) MyCalsListPageView.findViewById(R.id.BMIResultTextView);
		
		CalsAndProteinWeightEditText = (EditText) MyCalsListPageView.findViewById(R.id.CalsAndProteinWeightEditText);
		CalsAndProteinResultTextView = (TextView) MyCalsListPageView.findViewById(R.id.CalsAndProteinResultTextView);
		
		calculateBMIResultButton = (Button) MyCalsListPageView.findViewById(R.id.calculateBMIResultButton);
		calculateBMIResultButton.setOnClickListener(this);
		
		CalsAndProteinResultButton = (Button) MyCalsListPageView.findViewById(R.id.CalsAndProteinResultButton);
		CalsAndProteinResultButton.setOnClickListener(this);
		
		poundWeightValueToConvert = (EditText) MyCalsListPageView.findViewById(R.id.poundWeightValueToConvert);
		CalsFromPoundToKg = (Button) MyCalsListPageView.findViewById(R.id.CalsFromPoundToKg);
		CalsFromPoundToKg.setOnClickListener(this);
		
		return MyCalsListPageView;
    }
	
	/**
	 * True when the text reads as a number; "" and a lone "." do not.
	 */
	static boolean isNumber(String text)
	{
		try
		{
			// Besides plain decimals this also accepts forms such as "1e3", "NaN" and "Infinity",
			// and surrounding whitespace, since parseDouble does.
			Double.parseDouble(text);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * A field that is empty or not a number gets the same request as an empty one.
	 */
	public void calculateMyBMI()
	{
		// Fields are checked in order height, inches, weight, and only the first failing one is
		// reported.
		if (!isNumber(Height.getText().toString()))
		{
			Toast.makeText(this.getActivity(), "Enter height in Feet & inches", Toast.LENGTH_LONG).show();
		}
		else if (!isNumber(inches.getText().toString()))
		{
			Toast.makeText(this.getActivity(), "Enter inches", Toast.LENGTH_LONG).show();
		}
		else if (!isNumber(Weight.getText().toString()))
		{
			Toast.makeText(this.getActivity(), "Enter Weight", Toast.LENGTH_LONG).show();
		}
		else
		{
			double _height=Double.parseDouble(Height.getText().toString());
			double _inches=Double.parseDouble(inches.getText().toString());
			//weight converted from kg to pounds
			double _weight=Double.parseDouble(Weight.getText().toString())*2.2;
			// convert feet/inches into inches
			double index=_height * 12; 
	        index=Math.round(index);
	        double roundedInches=Math.round(_inches);
	        index=index+roundedInches;
	        //height in metres, squared
	        index=index*0.0254;
	        index=index*index;
	        index=Math.round(_weight)/2.2/index;
	        BMI_Result.setText(""+index);
		}
	}
	
	public void calculateCalsAndProteinNeeded()
	{
		if (!isNumber(CalsAndProteinWeightEditText.getText().toString()))
		{
			Toast.makeText(this.getActivity(), "Enter weight", Toast.LENGTH_LONG).show();
		}
		else
		{
			String GramsOfProteinNeededAday="Grams of protein needed a day";
			String CaloriesAdayToMaintainWeight="Calories to maintain weight";
			String CaloriesAdayToLoseWeight="Calories to lose weight";
			double myWeight=0;
			//weight converted from kg to pounds
			myWeight=Double.parseDouble(CalsAndProteinWeightEditText.getText().toString())*2.2;
			
			// Example 70 kg: 154 lb gives 2002 to maintain and 1540 to lose; values are doubles,
			// so they print as "2002.0".
			double CaloriesToMaintain = Math.round(myWeight*13);
			
			double CaloriesToLose = Math.round(myWeight*10);
			
			//12% * CaloriesAdayToMaintainWeight / 4
			double proteinValue = Math.round(0.12*CaloriesToMaintain/4);

			CalsAndProteinResultTextView.setText(CaloriesAdayToMaintainWeight+": "+CaloriesToMaintain+"\n"+CaloriesAdayToLoseWeight+": "+CaloriesToLose+"\n"+GramsOfProteinNeededAday+": "+proteinValue);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// Reference comparison against the buttons stored in onCreateView; a click from any other
		// view does nothing.
		if (calculateBMIResultButton==v)
		{
			calculateMyBMI();
		}
		else if (CalsAndProteinResultButton==v)
		{
			calculateCalsAndProteinNeeded();
		}
		else if (CalsFromPoundToKg==v)
		{
			if (!isNumber(poundWeightValueToConvert.getText().toString()))
			{
				Toast.makeText(this.getActivity(), "Enter weight", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Example: 154 lb / 2.2 = 70 gives "70KG"; 150 lb gives 68.18, rounded to "68KG".
				double weightInKg = Double.parseDouble(poundWeightValueToConvert.getText().toString())/2.2;
				MainHomePage.show(this.getActivity(), Math.round(weightInKg)+"KG");
			}
		}
	}
}
