/*
 * A preference screen built from R.xml.settings whose click handlers open an account info dialog
 * and an about dialog, confirm and erase saved data, and turn Facebook status posting on or off.
 * Each of the six clear-data entries passes its own preference key as a tag to
 * EraserDialogConfirm. On "Yes" that tag selects which single shared-preferences key Eraser
 * removes. Eraser uses the editor created in onCreate, so erasing works only after onCreate has
 * run. Results from Facebook permission or login screens come back through onActivityResult and
 * are handed to the active Session.
 */
package com.bradeZa;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.List;

public class Settings extends PreferenceActivity {

	/**
	 * Preference key that AppInfoDialog reads for the app's ID; it is static and package-visible,
	 * so other classes in the package can use the same key name.
	 */
	static String UniqueAppIDSharedPrefString = "UniqueAppID";
	private static final List<String> PERMISSIONS = Arrays
			.asList("publish_actions");

	SharedPreferences myPreferences;
	SharedPreferences.Editor editor;

	/**
	 * Kept as a field rather than a local so the copy button's listener, which runs later, copies
	 * the same value the dialog shows.
	 */
	String AppID = "";

	private GraphUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		myPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// One editor is made here and reused by every Eraser call.
		editor = myPreferences.edit();

		Preference Info = findPreference("AccountInfo");
		Info.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Returning false leaves the click to the preference's default handling after the
				// dialog opens.
				AppInfoDialog();
				return false;
			}
		});

		Preference AppInfo = findPreference("ApplicationInfo");
		AppInfo.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				aboutPageDialog();
				return false;
			}
		});

		Preference ClearCreatedWorkouts = findPreference("ClearCreatedWorkouts");
		ClearCreatedWorkouts
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {

						// The string is only a tag that EraserDialogConfirm matches; the key
						// actually removed is chosen there.
						EraserDialogConfirm("ClearCreatedWorkouts");
						return false;
					}
				});

		Preference ClearWorkoutsHistory = findPreference("ClearWorkoutsHistory");
		ClearWorkoutsHistory
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						EraserDialogConfirm("ClearWorkoutsHistory");
						return false;
					}
				});

		Preference ClearProgramsHistory = findPreference("ClearProgramsHistory");
		ClearProgramsHistory
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						EraserDialogConfirm("ClearProgramsHistory");
						return false;
					}
				});

		Preference ClearDietTrackerHistory = findPreference("ClearDietTrackerHistory");
		ClearDietTrackerHistory
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						EraserDialogConfirm("ClearDietTrackerHistory");
						return false;
					}
				});

		Preference ClearNotifications = findPreference("ClearNotifications");
		ClearNotifications
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						EraserDialogConfirm("ClearNotifications");
						return false;
					}
				});

		Preference ClearShoutouts = findPreference("ClearShoutouts");
		ClearShoutouts
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						EraserDialogConfirm("ClearShoutouts");
						return false;
					}
				});

		// The checkbox toggles itself before this listener runs, so isChecked gives the new state.
		CheckBoxPreference FacebookPost = (CheckBoxPreference) findPreference("FacebookStatusPost");
		FacebookPost
				.setOnPreferenceClickListener(new OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						CheckBoxPreference pref = (CheckBoxPreference) preference;
						if (pref.isChecked()) {
							Toast.makeText(getApplicationContext(), "enable",
									Toast.LENGTH_SHORT).show();

							// The permission request is made before the post so that the status
							// update is attempted after publishing has been asked for.
							MainHomePageFragmentContainer
									.RequestingPermission();
							MainHomePageFragmentContainer.PostStatusUpdate();

						} else {
							Toast.makeText(getApplicationContext(), "disable",
									Toast.LENGTH_SHORT).show();
						}
						// Unlike the other handlers, this one returns true to mark the click as
						// handled.
						return true;
					}
				});
	}

	/**
	 * Removes exactly one key and commits it at once. Removing a key that is absent changes
	 * nothing.
	 */
	public void Eraser(String preferenceStringName) {
		editor.remove(preferenceStringName);
		editor.commit();
	}

	public void EraserDialogConfirm(final String msg) {
		final Dialog dialog = new Dialog(Settings.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the diet dialog layout: EditButton becomes "Yes", DeleteButton becomes "No", and
		// DietFoodConsumed holds the question.
		dialog.setContentView(R.layout.custom_diet_dialog);

		Button Yes = (Button) dialog.findViewById(R.id.EditButton);
		Yes.setText("Yes");
		Button No = (Button) dialog.findViewById(R.id.DeleteButton);
		No.setText("No");

		TextView Confirmation = (TextView) dialog
				.findViewById(R.id.DietFoodConsumed);
		Confirmation.setText("Are you sure?");

		Yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is matched against six fixed strings. A tag that matches none erases
				// nothing, but the dialog is still dismissed.
				if (msg.equals("ClearCreatedWorkouts")) {
					Eraser(AddWorkoutActivity.savedWorkoutsPrefString);
					// Created workouts are also held in memory in MainHomePage. Clearing those
					// collections keeps the rest of the app from listing workouts that were just
					// erased.
					MainHomePage.savedWorkoutsHash.clear();
					MainHomePage.savedWorkouts.clear();
					Toast.makeText(getApplicationContext(),
							"All Created workouts deleted!", Toast.LENGTH_LONG)
							.show();
				} else if (msg.equals("ClearWorkoutsHistory")) {
					Eraser(WorkoutDescription.WorkoutsStringSaved);
					Toast.makeText(getApplicationContext(),
							"All workouts history deleted!", Toast.LENGTH_LONG)
							.show();
				} else if (msg.equals("ClearProgramsHistory")) {
					Eraser(ProgramStarterActivity.programStringToSaved);
					Toast.makeText(getApplicationContext(),
							"All programs history deleted!", Toast.LENGTH_LONG)
							.show();
				} else if (msg.equals("ClearDietTrackerHistory")) {
					Eraser(WhatIAte.myDietTrackerString);
					Toast.makeText(getApplicationContext(),
							"All diet history data deleted!", Toast.LENGTH_LONG)
							.show();
				} else if (msg.equals("ClearNotifications")) {
					// Notifications and shoutouts are erased by literal key names rather than by
					// another class's constant.
					Eraser("MyNotifications");
					Toast.makeText(getApplicationContext(),
							"All notifications data deleted!",
							Toast.LENGTH_LONG).show();
				} else if (msg.equals("ClearShoutouts")) {
					Eraser("MyShoutouts");
					Toast.makeText(getApplicationContext(),
							"All shoutouts data deleted!", Toast.LENGTH_LONG)
							.show();
				}

				dialog.dismiss();
			}
		});

		No.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// ---------------- copy to clipBoard----------------
	@SuppressWarnings("deprecation")
	private void copyToClipBoard(String textToBeCopied) {
		// Uses the older android.text.ClipboardManager, which takes plain text through setText.
		ClipboardManager ClipMan = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipMan.setText(textToBeCopied);
	}

	public void AppInfoDialog() {
		try {
			// Both reads fall back to "n/a" when the key is missing.
			AppID = myPreferences.getString(UniqueAppIDSharedPrefString, "n/a");
			String accountUsername = myPreferences.getString(
					"AccountDetails", "n/a");
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			// If findViewById finds layout_root1, the layout is attached to it. If it returns
			// null, the layout is inflated on its own.
			View layout = inflater.inflate(R.layout.sms_info,
					(ViewGroup) findViewById(R.id.layout_root1));

			Button AppUniqueIdCpy = (Button) layout
					.findViewById(R.id.CopyAppUniqueID);
			AppUniqueIdCpy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					copyToClipBoard(AppID);
					Toast.makeText(getApplicationContext(), "Copied!",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});

			// The username is the text after the first "=" in the first "~~"-separated entry. For
			// example, "user=sam~~42" splits into "user=sam" and then gives "sam".
			String[] tmpUsernameNum = accountUsername.split("~~");
			String[] tmpUsername = tmpUsernameNum[0].split("=");

			TextView appid = (TextView) layout.findViewById(R.id.appUniqueId);
			appid.setText("App ID: " + AppID);
			TextView username = (TextView) layout.findViewById(R.id.username);
			// With the "n/a" default or an entry with no "=", tmpUsername has one element, and
			// "n/a" is shown, as for the App ID.
			username.setText("Username: " + (tmpUsername.length > 1 ? tmpUsername[1] : "n/a"));
			ImageView image = (ImageView) layout.findViewById(R.id.image);
			image.setImageResource(R.drawable.info);
			dialog.setContentView(layout);
			dialog.setCancelable(true);
			dialog.show();
		} catch (Exception e) {

		}
	}

	public void aboutPageDialog() {
		try {

			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			// Shows the about layout as it stands, with no views bound.
			View layout = inflater.inflate(R.layout.about_page,
					(ViewGroup) findViewById(R.id.layout_root1));

			dialog.setContentView(layout);
			dialog.setCancelable(true);
			dialog.show();

		} catch (Exception e) {

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes the result to the Facebook Session so that a login or permission request started
		// from this screen can finish.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);

	}

}
