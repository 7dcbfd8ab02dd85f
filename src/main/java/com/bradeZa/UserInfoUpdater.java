/*
 * Shows a profile form (age, gender, height, weight, body fat, BMI, bio, objective), fills it from
 * the default SharedPreferences and, on a button press, saves it, clears it and uploads it.
 * onCreateView inflates the views, binds the two spinners to array resources and calls
 * FieldInitiliser, which restores each stored value and derives BMI from height in centimetres and
 * weight. onClick runs saveEachFieldsInSharedPreference, resetFields and
 * UploadProfileStringToServer in that order. The upload reads the just-saved preferences through
 * FieldConcatenator on a worker thread and reports back through a Handler, which either pops the
 * fragment or refills the form.
 */
package com.bradeZa;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

//-----------------------------Fragment for updating the user's profile information-------------------------------------------------------------------
public class UserInfoUpdater extends Fragment implements View.OnClickListener{
	LayoutInflater UserInfoUpdaterPageinflater; ViewGroup UserInfoUpdaterPagecontainer; 
	View UserInfoUpdaterPageView;
	SharedPreferences myPreferences;
	SharedPreferences.Editor editor;
	EditText UpdaterAge; Spinner updaterGender; EditText UpdaterHeight; EditText UpdaterWeight; EditText UpdaterBodyFat; EditText UpdaterBMI; 
	EditText UpdaterMyBio; Spinner updaterOjective; Button updateInfos;
	/**
	 * Shown while the upload thread runs and dismissed only by the handler.
	 */
	private ProgressDialog progress;
	//------------------------------Overriding onCreate Method so we do not reload the fragment when rotating device-----------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);     
	    setRetainInstance(true);
	}
	@Override
	public void onStop() {// Notifying the parent's Activity here.
		super.onStop();
		MainHomePage.switchTab();
	}
	@Override
	public void onDestroy() {// Notifying the parent's Activity here.
		super.onDestroy();
		MainHomePage.removeBackStackEntry();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		UserInfoUpdaterPageView = inflater.inflate(R.layout.user_info_updater, container, false);	
		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// This editor is replaced by a fresh one on each save.
		editor = myPreferences.edit();
		
		updaterGender = (Spinner)UserInfoUpdaterPageView.findViewById(R.id.updaterGender);
		// Spinner positions follow the order of the Genders array, and FieldInitiliser selects
		// them by index, so reordering that array changes which item is restored.
		ArrayAdapter<CharSequence> adapterSets = ArrayAdapter.createFromResource(getActivity(),R.array.Genders,R.layout.simplespinneritem);
	    adapterSets.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		updaterGender.setAdapter(adapterSets);
		
		updaterOjective = (Spinner)UserInfoUpdaterPageView.findViewById(R.id.updaterOjective);
		// FieldInitiliser maps stored objective texts to positions 0 to 6 of this array, so the
		// array order and those texts must stay in step.
		ArrayAdapter<CharSequence> adapterObjectives = ArrayAdapter.createFromResource(getActivity(),R.array.OjectivesOptions,R.layout.simplespinneritem);
		adapterObjectives.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		updaterOjective.setAdapter(adapterObjectives);
		
		UpdaterAge = (EditText)UserInfoUpdaterPageView.findViewById(R.id.UpdaterAge); UpdaterHeight = (EditText)UserInfoUpdaterPageView.findViewById(R.id.UpdaterHeight); 
		UpdaterWeight = (EditText)UserInfoUpdaterPageView.findViewById(R.id.UpdaterWeight); UpdaterBodyFat = (EditText)UserInfoUpdaterPageView.findViewById(R.id.UpdaterBodyFat); 
		UpdaterBMI = (EditText)UserInfoUpdaterPageView.findViewById(R.id.UpdaterBMI); UpdaterMyBio = (EditText)UserInfoUpdaterPageView.findViewById(R.id.UpdaterMyBio); 
		updateInfos = (Button)UserInfoUpdaterPageView.findViewById(R.id.updateInfos); 
		updateInfos.setOnClickListener(this);
		
		FieldInitiliser();// Initialize state of views with values stored in myPreferences object
		return UserInfoUpdaterPageView;
	}

	/**
	 * Copies stored preferences into the views; an empty stored string leaves its view as it is,
	 * so this never clears a field. It is also called after a failed upload to refill the form
	 * that resetFields emptied.
	 */
	public void FieldInitiliser(){
		if(!myPreferences.getString("UpdaterAge", "").equals("")){ UpdaterAge.setText(myPreferences.getString("UpdaterAge", "")); }
		
		String tempGender = myPreferences.getString("updaterGender", "");
		// Empty or "n/a" leaves the spinner where it is; "Male" selects position 1 and any other
		// stored text selects position 2.
		if (tempGender.equals("") || tempGender.equals("n/a")){  }else{
			int i=2;
			if (myPreferences.getString("updaterGender", "").equals("Male")){ i=1; }
			updaterGender.setSelection(i);// index of a tab; e.g index=1 => Male
		}
		// A stored text that matches none of the six choices falls back to position 0.
		if(!myPreferences.getString("updaterOjective", "n/a").equals("n/a")){
			String val = myPreferences.getString("updaterOjective", "n/a");int index=0;
			if (val.equals("n/a")){ index = 0; } if (val.equals("Lose Weight")){ index = 1; } if (val.equals("Strengthen core")){ index = 2; } 
			if (val.equals("Build muscle")){ index = 3; } if (val.equals("Tone muscle")){ index = 4; }
			if (val.equals("Build endurance")){ index = 5; } if (val.equals("Improve flexibility")){ index = 6; }
			updaterOjective.setSelection(index);// index of a tab; e.g index=1 => Lose Weight
		}
		if(!myPreferences.getString("UpdaterHeight", "").equals("")){ UpdaterHeight.setText(myPreferences.getString("UpdaterHeight", "")); }
		if(!myPreferences.getString("UpdaterWeight", "").equals("")){ UpdaterWeight.setText(myPreferences.getString("UpdaterWeight", "")); }
		if(!myPreferences.getString("UpdaterBodyFat", "").equals("")){ UpdaterBodyFat.setText(myPreferences.getString("UpdaterBodyFat", "")); }
		
		double height=0; double weight=0;
		String tempUpdaterHeight = myPreferences.getString("UpdaterHeight", "");
		String tempUpdaterWeight = myPreferences.getString("UpdaterWeight", "");
		// Height is stored in centimetres; dividing by 100 gives metres, e.g. "180" becomes 1.8.
		if (tempUpdaterHeight.equals("") || tempUpdaterHeight.equals("n/a")){  }else{ height = Double.parseDouble(myPreferences.getString("UpdaterHeight", ""))/100;}
		if (tempUpdaterWeight.equals("") || tempUpdaterWeight.equals("n/a")){  }else{ weight = Double.parseDouble((myPreferences.getString("UpdaterWeight", "")));}
		// The BMI field is left unchanged unless both values are positive.
		if (height > 0 && weight > 0)
		{
			DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
			// Formatting to at most two decimals with US symbols keeps the dot that parseDouble
			// needs; e.g. 70 kg at 1.75 m gives 22.857..., shown as 22.86, and 81 kg at 1.8 m
			// gives "25", parsed back and shown as 25.0.
			double bmi = Double.parseDouble(df.format(weight/(height*height)));
			UpdaterBMI.setText(""+bmi);
		}		
		if(!myPreferences.getString("UpdaterMyBio", "").equals("")){ UpdaterMyBio.setText(myPreferences.getString("UpdaterMyBio", "")); }
	}
	/**
	 * Clears only the text fields, not the spinners or the stored preferences.
	 */
	public void resetFields(){
		UpdaterAge.setText(""); UpdaterHeight.setText(""); UpdaterWeight.setText(""); UpdaterBodyFat.setText(""); UpdaterBMI.setText(""); UpdaterMyBio.setText("");
	}

	@Override
	public void onClick(View v) 
	{
		if(updateInfos == v)
		{
			// Saving must come first because FieldConcatenator reads the preferences, not the
			// views; if the upload fails, the handler refills the cleared fields from those saved
			// values.
			saveEachFieldsInSharedPreference();	resetFields();
			UploadProfileStringToServer();
		}
	}
	/**
	 * Writes every field as entered, empty strings included, so a field left blank also blanks its
	 * stored value.
	 */
	public void saveEachFieldsInSharedPreference()
	{
		try{
			editor = myPreferences.edit(); 
			//*******************Get values from TextFields*******************
			editor.putString("UpdaterAge", UpdaterAge.getText().toString());
			// A lone "." (all a decimal field may hold that is no number) is saved as unset, as the
			// readers parse height and weight.
			editor.putString("UpdaterHeight", UpdaterHeight.getText().toString().equals(".") ? "" : UpdaterHeight.getText().toString());
			editor.putString("UpdaterWeight", UpdaterWeight.getText().toString().equals(".") ? "" : UpdaterWeight.getText().toString());
			// Height and weight are committed first; the remaining fields follow in the second
			// commit.
			editor.commit();
			editor.putString("UpdaterBodyFat", UpdaterBodyFat.getText().toString());
			// Spinners store their displayed text, which FieldInitiliser matches back to a
			// position.
			editor.putString("updaterGender", updaterGender.getSelectedItem().toString());
			editor.putString("updaterOjective", updaterOjective.getSelectedItem().toString());
			editor.putString("UpdaterMyBio", UpdaterMyBio.getText().toString());
			editor.commit();
		}catch(Exception e){}
	}
	/**
	 * Builds the upload string from stored preferences, with "n/a" for each empty value, as
	 * age=..==gender=..==height=..==weight=..==bodyFat=..==BMI=..==BIO=..==objective=..; if an
	 * exception is thrown, it returns the empty string.
	 */
	public String FieldConcatenator()
	{
		String finalString="";
		try{
			String age="";String gender="";String height="";String weight="";String bodyFat="";String BMI=""; String objective="";
			String BIO="";
			if (myPreferences.getString("UpdaterAge", "").equals("")){age = "n/a";}else{ age = myPreferences.getString("UpdaterAge", "");}
			if (myPreferences.getString("updaterGender", "").equals("")){ gender= "n/a";}else{gender = myPreferences.getString("updaterGender", "");}
			if (myPreferences.getString("updaterOjective", "n/a").equals("n/a")){ objective= "n/a";}else{objective = myPreferences.getString("updaterOjective", "n/a");}
			if (myPreferences.getString("UpdaterHeight", "").equals("")){height= "n/a";}else{height = myPreferences.getString("UpdaterHeight", "");}
			if (myPreferences.getString("UpdaterWeight", "").equals("")){ weight= "n/a";}else{weight = myPreferences.getString("UpdaterWeight", "");}		
			if (myPreferences.getString("UpdaterBodyFat", "").equals("")){ bodyFat= "n/a";}else{bodyFat = myPreferences.getString("UpdaterBodyFat", "");}
			double Height = 0; double Weight = 0;
			// As in FieldInitiliser, a stored "n/a" (as a login stores a missing value) is skipped.
			if (!myPreferences.getString("UpdaterHeight", "").equals("") && !myPreferences.getString("UpdaterHeight", "").equals("n/a")){ Height = Double.parseDouble(myPreferences.getString("UpdaterHeight", ""))/100;}
			if (!myPreferences.getString("UpdaterWeight", "").equals("") && !myPreferences.getString("UpdaterWeight", "").equals("n/a")){ Weight = Double.parseDouble(myPreferences.getString("UpdaterWeight", ""));}
			// BMI is derived as in FieldInitiliser, e.g. height "175" and weight "70" give
			// BMI=22.86; otherwise it is sent as n/a.
			if (Height > 0 && Weight > 0)
			{
				DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
				double bmi = Double.parseDouble(df.format(Weight/(Height*Height)));
				BMI = bmi+"";
			}
			else{ BMI= "n/a";	}
			if (!myPreferences.getString("UpdaterMyBio", "").equals("")){BIO = myPreferences.getString("UpdaterMyBio", "");}else{ BIO= "n/a";}
			finalString = "age="+age+"=="+"gender="+gender+"=="+"height="+height+"=="+"weight="+weight+"=="+"bodyFat="+bodyFat+"=="
						  +"BMI="+BMI+"=="+"BIO="+BIO+"=="+"objective="+objective;	
		}
		catch(Exception e) { Log.d("FieldConcatenator", e.getMessage());}
		return finalString;
	}

	public void UploadProfileStringToServer()
	{
		// The dialog is indeterminate and stays up until the handler dismisses it.
		progress = ProgressDialog.show(getActivity(), "", "Updating profile info." , true);
		try{
			// this handler enables to update the UI from a worker thread (i.e a thread that is not the main UI thread)
			final Handler handler = new Handler(){ 
				@Override public void handleMessage(Message msg)
				{
					// Runs on the main thread after the worker finishes. msg.obj holds the reason
					// when the upload was not made; the screen then stays, with the saved fields.
					progress.dismiss();
					if (msg.obj != null) {
						Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
						FieldInitiliser();
						return;
					}
					Toast.makeText(getActivity(), "Updated", Toast.LENGTH_SHORT).show();
					// On success the screen closes by popping this fragment off the back stack.
					getFragmentManager().popBackStack();
				}
			};
			try{ Thread friendsRequest = new Thread () // worker thread that uploads the profile string to the server
			{
				@Override
				public void run() 
				{
					Message msg = new Message();
			    	try{
						String MyUniqueAppID = myPreferences.getString("UniqueAppID", "");
						String AccountDetails = myPreferences.getString("AccountDetails", "n/a");
						// The username is the text after the first "=" in the first "~~" section,
						// e.g. "a=b~~c=d" gives "b"; with the default "n/a" there is no "=", so
						// indexing [1] throws and the catch below sets "Profile not updated".
						String[] firstSplit = AccountDetails.split("~~"); // split strings between ~~
						String[] secondSplit = firstSplit[0].split("=");
						String username = secondSplit[1];
						
						String MyProfileString = FieldConcatenator();
						// The username is appended as a ninth key, after objective.
						MyProfileString = MyProfileString + "==" + "username=" +username;
						if (Utility.isOnline(getActivity())){
							// "" when the call failed (no answer from the service)
							if (WebServiceCallsMethods.InsertOrUpdateUserProfileInformation(MyUniqueAppID, MyProfileString).equals("")){ msg.obj = "Profile not updated"; }
						}else{
							// told by the handler, on the main thread
							msg.obj = "No network connection\n unable to upload data on server.";
						}
					}catch(Exception e){ Log.d("Getting account texts", e.getMessage(),e); msg.obj = "Profile not updated"; }
			    	// Always sent, even after an exception, so the dialog is dismissed.
			    	handler.sendMessage(msg);
				}
			};
			// start returns at once, and the result arrives later through the handler.
			friendsRequest.start(); }catch(Exception e){ Log.d("Getting account texts", e.getMessage(),e); }
		}catch(Exception e){}
	}
}
