/*
 * Runs the app's sign-up, login and terms screen and the account handling around it. Each button
 * click first probes a URL on a worker thread; on an HTTP 200 reply, a main-thread Handler sends
 * the click to username checking and registration, the login dialog, Facebook sign-in, or the
 * terms choice. Web-service calls run on background threads that put their results in instance
 * fields (UniqueAppID, AccountDetails, responseCode, usernameCheckResult, userData) and then
 * message a Handler. That Handler writes the results into the default SharedPreferences and
 * restarts the activity through refresh. The static Facebook publishing helpers reach the live
 * activity through the instance set in onStart, so they depend on onStart having run.
 */
package com.bradeZa;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.Util;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Serves as the click listener for every button wired in onCreate; onClick tells them apart by
 * comparing the clicked view's reference with each field.
 */
public class MainHomePageFragmentContainer extends Activity implements View.OnClickListener {
	private ProgressDialog progress;
	EditText Username;
	EditText Password;
	EditText FullName;
	Button createAccount;
	TextView desc;
	Button facebookLoginButton;
	Button TwitterRegisterButton;
	Button facebookRegisterButton;
	Button loginButton;
	Button AcceptTerms; // terms
	Button RejectTerms; // terms;

	/**
	 * Preference key that registration's handler sets to true, committed together with the account
	 * data when the server returns an ID.
	 */
	static String backupPlan = "databaseBackup";
	static int fragmentSwitcher = 0;

	public void onStart() {
		super.onStart();
		// Makes this activity available to the static Facebook helpers through instance(); before
		// the first onStart they would get null.
		mInst = this;
	}

	private static MainHomePageFragmentContainer mInst;

	public static MainHomePageFragmentContainer instance() {
		return mInst;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		return;
	}

	/**
	 * Static, so static and background code share the preferences loaded in onCreate; editor is
	 * reassigned to a fresh edit() before most batches of writes.
	 */
	static SharedPreferences myPreferences;
	SharedPreferences.Editor editor;
	String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = myPreferences.edit();

		// An empty AccountDetails value means no account is stored yet; any other stored text
		// skips the automatic registration below.
		account = myPreferences.getString("AccountDetails", "");
		if (account == "" || account.equals("")) {
			// automatic registration
			registration(GetUserEmailAddress(getApplicationContext()), GetUserEmailAddress(getApplicationContext()), GetUserEmailAddress(getApplicationContext()), "");
			// Writes the empty value back; the real AccountDetails are stored later by
			// registration's handler, once the server returns an ID.
			editor.putString("AccountDetails", "");
			editor.commit();
		}

		setContentView(R.layout.fragmentcontainer);
		Username = (EditText) findViewById(R.id.Username);
		Password = (EditText) findViewById(R.id.Password);
		FullName = (EditText) findViewById(R.id.FullName);
		createAccount = (Button) findViewById(R.id.createAccount);
		loginButton = (Button) findViewById(R.id.loginButton);
		facebookRegisterButton = (Button) findViewById(R.id.facebookRegisterButton);
		facebookLoginButton = (Button) findViewById(R.id.facebookLoginButton);
		TwitterRegisterButton = (Button) findViewById(R.id.TwitterRegisterButton);
		AcceptTerms = (Button) findViewById(R.id.AcceptTerms);
		RejectTerms = (Button) findViewById(R.id.RejectTerms);
		// All seven buttons share this activity as their listener, so each id must exist in the
		// fragmentcontainer layout or setOnClickListener is called on null.
		for (Button b : new Button[] { createAccount, loginButton, facebookRegisterButton, facebookLoginButton, TwitterRegisterButton, AcceptTerms, RejectTerms })
			b.setOnClickListener(this);
		// the sign-up and login controls show while no account is stored
		if (account.equals(""))
			findViewById(R.id.signUpLayout).setVisibility(View.VISIBLE);

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	protected void onResume() {
		super.onResume();

		// temp is the counter value before this resume; the stored value goes up on every resume,
		// online or not. Trace from 0: the tenth resume sees temp 9, so registration first runs on
		// the eleventh resume, when temp is 10.
		int temp = myPreferences.getInt(C2DM_RetryCounter, 0);
		editor = myPreferences.edit();
		editor.putInt(C2DM_RetryCounter, (myPreferences.getInt(C2DM_RetryCounter, 0) + 1));
		editor.commit();

		// retry the GCM registration every 10th resume while online
		if (Utility.isOnline(getApplicationContext())) {
			if (temp >= 10) {
				// register
				try {
					GCMRegistrar.register(this, SenderID);
					// The counter resets only when register returns without throwing, so a failing
					// call is retried on every later online resume, because temp stays at 10 or
					// more.
					editor.putInt(C2DM_RetryCounter, 0);
					editor.commit();
				} catch (Exception ex) {
				}
			}
		}

	}

	/**
	 * finish comes before startActivity, so the new instance replaces this one; its onCreate
	 * rereads account and the preferences.
	 */
	private void refresh() {
		//Refresh activity
		finish();
		startActivity(getIntent());
	}

	public void onClick(final View v) {

		editor = myPreferences.edit();

		// Runs on the main thread once the probe thread posts. Any code other than 200 counts as
		// offline, including the 0 left when the connection fails.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (responseCode == HttpURLConnection.HTTP_OK) {
					if (Utility.isOnline(getApplicationContext())) {
						if (createAccount == v) {
							// Username availability is checked on a worker thread, and the inner
							// handler decides only after usernameCheckResult has been set.
							progress = ProgressDialog.show(MainHomePageFragmentContainer.this, "", "Verifying username...", true);

							final Handler handler = new Handler() {
								public void handleMessage(Message msg) {
									progress.dismiss();
									try {
										// validate username
										if (!usernameCheckResult) {
											String uName = Username.getText().toString().trim();
											String uPass = Password.getText().toString();
											String uFullName = FullName.getText().toString().trim();
											// Registration needs all three fields non-empty and
											// both username and password to pass
											// MainHomePage.CheckStringForInvalidChars; the full
											// name is not checked for characters.
											if (!uName.equals("") && !uPass.equals("") && !uFullName.equals("") && MainHomePage.CheckStringForInvalidChars(uName)
													&& MainHomePage.CheckStringForInvalidChars(uPass)) {
												registration(uFullName, uName, uPass, "");
											} else {
												// With every field filled, failure can only come
												// from the character check, so the format hint is
												// shown; otherwise a field is missing.
												if (!uName.equals("") && !uPass.equals("") && !uFullName.equals("")) {
													Toast.makeText(getApplicationContext(), "Enter account details\nFormat: [A-Z,a-z,0-9]", Toast.LENGTH_LONG).show();
												} else
													Toast.makeText(getApplicationContext(), "Fields missing ", Toast.LENGTH_LONG).show();
											}

										} else {
											Toast.makeText(getApplicationContext(), "Username already exist!", Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
										Log.d(" addAccount.start()", e.getMessage());
									}
								}
							};

							Thread usernameCheck = new Thread() {
								public void run() {

									try {
										// Written from this worker thread; the handler reads it
										// only after the message below is posted.
										usernameCheckResult = WebServiceCallsMethods.CheckIfChosenUsernameAlreadyExist(Username.getText().toString());
									} catch (Exception e) {
										Log.d("usernameCheck", e.getMessage(), e);
									}
									// Posted even when the call throws, so the progress dialog is
									// still dismissed.
									handler.sendEmptyMessage(0);
								}
							};
							usernameCheck.start();
						} else if (facebookRegisterButton == v) {
							getFacebookUserDetails();
						} else if (TwitterRegisterButton == v) {
							Toast.makeText(getApplicationContext(), "Not available yet", Toast.LENGTH_SHORT).show();
						} else if (loginButton == v) {
							ShowLoginDialog();
						} else if (AcceptTerms == v) {
							// Accepting stores the flag and restarts the activity so the new
							// instance can read it; rejecting only finishes the activity.
							editor.putBoolean(termsAndConditionsAccepted, true);
							editor.commit();
							refresh();
						} else if (RejectTerms == v) {
							finish();
						} else if (facebookLoginButton == v) {
							getFacebookUserDetailsForLogin();
						}
					} else {
						Toast.makeText(getApplicationContext(), "No network connection", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "No network connection", Toast.LENGTH_SHORT).show();
				}
			}
		};

		Thread threadCheckingInternetConn = new Thread() {
			public void run() {

				try {
					// responseCode is static, so it is reset first; a failed connection then
					// leaves 0 rather than the code from an earlier click.
					responseCode = 0;
					// The probed address comes from the fitness.check.url system property, with a
					// built-in default when the property is unset.
					URL url = new URL(System.getProperty("fitness.check.url", "http://www.google.com"));
					HttpURLConnection httpconn = (HttpURLConnection) url.openConnection();

					responseCode = httpconn.getResponseCode();
				} catch (Exception e) {
					Log.d("Clicking", e.toString());
				}
				// Sent whether or not the probe succeeded, so every click gets a response on the
				// main thread.
				handler.sendEmptyMessage(0);
			}
		};

		threadCheckingInternetConn.start();
	}

	// creates an account in this application only!.
	private void registration(final String name, final String username, final String password, final String profilePictureUrl) {

		// A worker thread calls CreateAppAccount. The handler, seeing a non-empty UniqueAppID,
		// stores it with AccountDetails, starts push registration, uploads the profile and
		// restarts the activity; otherwise it shows a toast.
		editor = myPreferences.edit();
		progress = ProgressDialog.show(MainHomePageFragmentContainer.this, "", "Creating Account...", true);

		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				editor.putBoolean(backupPlan, true);
				progress.dismiss();
				// UniqueAppID starts empty and keeps its earlier value if the call throws or is
				// skipped offline. msg.obj carries the offline text; when it is null, the toast
				// falls back to the duplicate-username text.
				if (!UniqueAppID.equals("")) {
					editor.putString("UniqueAppID", UniqueAppID);
					editor.putString("AccountDetails", AccountDetails);// add account
																		// texts
					editor.commit();
					// register and the upload come after commit, because
					// UploadProfileStringToServer rereads UniqueAppID and AccountDetails from
					// preferences on its own thread.
					register();
					UploadProfileStringToServer();
					//refresh home page
					refresh();
				} else {
					Toast.makeText(MainHomePageFragmentContainer.this.getApplicationContext(), msg.obj != null ? msg.obj.toString() : "Username already exist", Toast.LENGTH_SHORT).show();
				}
			}
		};

		// Shown as soon as the request starts, before the server has answered.
		Toast.makeText(getApplicationContext(), "Account Created", Toast.LENGTH_SHORT).show();
		// Pairs are key=value joined by ~~, with username first; UploadProfileStringToServer reads
		// the username from the first pair. Example: Ann, ann1, pw with no picture gives
		// username=ann1~~password=pw~~fullName=Ann~~profilePictureUrl=. A null picture URL is
		// written as the text null.
		AccountDetails = "username=" + username.trim() + "~~password=" + password + "~~fullName=" + name.trim() + "~~profilePictureUrl=" + profilePictureUrl;

		Thread addAccount = new Thread() {
			public void run() {
				// A fresh Message whose obj stays null unless the device is offline, so the
				// handler can tell the offline case apart.
				Message msg = new Message();
				try {
					if (Utility.isOnline(getApplicationContext())) {
						String emailAddress = GetUserEmailAddress(getApplicationContext());
						UniqueAppID = WebServiceCallsMethods.CreateAppAccount("", emailAddress, username.trim(), password, name.trim(), profilePictureUrl);
					} else
						msg.obj = "No network connection"; // the handler tells it on the main thread
				} catch (Exception e) {
					Log.d("Getting account texts", e.getMessage(), e);
				}

				handler.sendMessage(msg);
			}
		};
		addAccount.start();

	}

	// parses the user profile data
	public String getUserKeyValue(String userAccountDetails, String key) {
		// The whole string is lowercased before splitting, so key must be lower case and the value
		// comes back lower case. Any pair that contains key anywhere overwrites value, so the last
		// match wins, and null means no pair matched. Example: key name in
		// username=Bob~~fullName=Bob Lee yields bob lee. A matching pair with nothing after =
		// throws ArrayIndexOutOfBoundsException.
		String value = null;

		String[] values = userAccountDetails.toLowerCase().split("~~");
		for (int i = 0; i < values.length; i++) {
			if (values[i].contains(key)) {
				value = values[i].split("=")[1];
			}
		}
		return value;
	}

	// retries creating the account with the stored account details
	private void registrationRetry(final String name, final String username, final String password, final String profilePictureUrl) {

		// Has no dialog, toast or restart. The handler is bound to the calling thread's Looper, so
		// callers need one, and it stores data only when a non-empty UniqueAppID came back.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if (!UniqueAppID.equals("")) {
					editor.putString("UniqueAppID", UniqueAppID);
					editor.commit();
					editor.putString("AccountDetails", AccountDetails);// add account
																		// texts
					editor.commit();
					register();
					UploadProfileStringToServer();
				}
			}
		};

		// AccountDetails is reloaded from preferences rather than built from the arguments, so the
		// handler stores back the previously saved value.
		AccountDetails = myPreferences.getString("AccountDetails", "");

		Thread addAccount = new Thread() {
			public void run() {
				Looper.prepare();

				try {
					// Connectivity is checked with Utility.IsInternetConnectionValid here, not
					// isOnline as in registration.
					if (Utility.IsInternetConnectionValid()) {
						String emailAddress = GetUserEmailAddress(getApplicationContext());
						UniqueAppID = WebServiceCallsMethods.CreateAppAccount("", emailAddress, username.trim(), password, name.trim(), profilePictureUrl);
					}
				} catch (Exception e) {
					Log.d("Getting account texts", e.getMessage(), e);
				}

				handler.sendEmptyMessage(0);
			}
		};
		addAccount.start();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// Each entry opens its screen by implicit action only when account, read once in
			// onCreate, is non-empty.
			case R.id.Settings:
				if (!account.equalsIgnoreCase(""))
					startActivity(new Intent("com.stopwatch.Settings"));
				else
					Toast.makeText(getApplicationContext(), "Not yet registered!", Toast.LENGTH_LONG).show();
				return true;

			case R.id.CreateNewWorkout:
				if (!account.equalsIgnoreCase(""))
					startActivity(new Intent("com.stopwatch.AddWorkoutActivity"));
				else
					Toast.makeText(getApplicationContext(), "Not yet registered!", Toast.LENGTH_LONG).show();
				return true;

			case R.id.contactUs:
				if (!account.equalsIgnoreCase(""))
					startActivity(new Intent("com.stopwatch.ContactUs"));
				else
					Toast.makeText(getApplicationContext(), "Not yet registered!", Toast.LENGTH_LONG).show();
				return true;

		}

		// false leaves items not listed above to other handlers.
		return false;
	}

	String account;
	String UniqueAppID = "";
	String AccountDetails = "";
	String termsAndConditionsAccepted = "termsAndConditionsAccepted";
	boolean usernameCheckResult;
	static int responseCode;

	/**
	 * Sends the C2DM REGISTER service intent with a broadcast PendingIntent identifying this app
	 * and the SenderID; any exception from building or starting the intent is only logged.
	 */
	public void register() {

		try {

			Log.w("C2DM", "start registration process");
			Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
			intent.putExtra("app", PendingIntent.getBroadcast(getApplicationContext().getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));

			intent.putExtra("sender", SenderID);
			getApplicationContext().startService(intent);

		} catch (Exception ex) {
			try {
				Log.d("Googleregister", ex.getMessage(), ex);
			} catch (Exception ex1) {
				Log.d("register", ex1.getMessage());
			}
		}
	}

	public void unregister() {
		try {
			Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
			// UNREGISTER carries only the app PendingIntent, without a sender ID.
			unregIntent.putExtra("app", PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			getApplicationContext().startService(unregIntent);
		} catch (Exception ex) {
			Log.d("unregister", ex.getMessage());
		}
	}

	/**
	 * Preference key for the resume counter that onResume uses to space out GCM registration.
	 */
	String C2DM_RetryCounter = "C2DM_RetryCounter";
	UpdaterInterface update;

	public void UploadProfileStringToServer() {
		try {
			// The upload runs on its own thread and reads UniqueAppID and AccountDetails straight
			// from preferences, so it sees only what was committed before start.
			Thread UploadProfileStringToServer = new Thread() {
				public void run() {

					try {

						SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
						String MyUniqueAppID = myPreferences.getString("UniqueAppID", "");
						String account = myPreferences.getString("AccountDetails", "n/a");
						// The username comes from the first ~~ pair. With nothing stored, the
						// default n/a has no =, so secondSplit[1] throws and the exception is
						// logged. Example: username=ann1~~... gives a profile string ending
						// ==username=ann1.
						String userName[] = account.split("~~");
						String[] secondSplit = userName[0].split("=");
						String MyProfileString = FieldConcatenator() + "==username=" + secondSplit[1];
						if (Utility.isOnline(getApplicationContext())) {
							WebServiceCallsMethods.InsertOrUpdateUserProfileInformation(MyUniqueAppID, MyProfileString);
						} else {
							Toast.makeText(getApplicationContext(), "No network connection\n unable to upload data on server.", Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						Log.d("Getting account texts", e.getMessage(), e);
					}
				}
			};

			UploadProfileStringToServer.start();

		} catch (Exception ex) {
			try {
				Log.d("Getting account texts", ex.getMessage(), ex);
			} catch (Exception ex1) {}
		}

	}

	/**
	 * Sender ID passed to both GCMRegistrar.register and the C2DM REGISTER intent.
	 */
	String SenderID = "YOUR_GCM_SENDER_ID";

	//concatenate all profile information 
	public String FieldConcatenator() {
		// Builds name=value pairs joined by == in a fixed order: age, gender, height, weight,
		// bodyFat, BMI, BIO, objective. Each field that is missing or empty becomes n/a, except
		// objective, which stays empty when stored empty. Any exception returns the empty string.
		// A value containing == shifts every later field for parseUserProfileInfoAndSave.
		String finalString1 = "";
		try {

			SharedPreferences myPreferences;

			myPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

			String ChangeObjective = myPreferences.getString("changeOjective", "n/a");
			String age1;
			if ("".equals(myPreferences.getString("UpdaterAge", "n/a"))) {
				age1 = "n/a";
			} else {
				age1 = myPreferences.getString("UpdaterAge", "n/a");
			}
			String gender1;
			if ("".equals(myPreferences.getString("updaterGender", "n/a"))) {
				gender1 = "n/a";
			} else {
				gender1 = myPreferences.getString("updaterGender", "n/a");
			}
			String height1;
			if ("".equals(myPreferences.getString("UpdaterHeight", "n/a"))) {
				height1 = "n/a";
			} else {
				height1 = myPreferences.getString("UpdaterHeight", "n/a");
			}
			String weight1;
			if ("".equals(myPreferences.getString("UpdaterWeight", "n/a"))) {
				weight1 = "n/a";
			} else {
				weight1 = myPreferences.getString("UpdaterWeight", "n/a");
			}
			String bodyFat;
			if ("".equals(myPreferences.getString("UpdaterBodyFat", "n/a"))) {
				bodyFat = "n/a";
			} else {
				bodyFat = myPreferences.getString("UpdaterBodyFat", "n/a");
			}
			String BMI1;
			if ("".equals(myPreferences.getString("UpdaterBMI", "n/a"))) {
				BMI1 = "n/a";
			} else {
				BMI1 = myPreferences.getString("UpdaterBMI", "n/a");
			}
			String bio1;
			if ("".equals(myPreferences.getString("UpdaterMyBio", "n/a"))) {
				bio1 = "n/a";
			} else {
				bio1 = myPreferences.getString("UpdaterMyBio", "n/a");
			}
			finalString1 = "age=" + age1 + "==gender=" + gender1 + "==height=" + height1 + "==weight=" + weight1 + "==bodyFat=" + bodyFat + "==BMI=" + BMI1 + "==BIO=" + bio1 + "==objective=" + ChangeObjective;
		} catch (Exception ex) {
			Log.d("FieldConcatenator", ex.getMessage());
		}
		return finalString1;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes every activity result to the active Facebook session, which completes the login
		// flow that Session.openActiveSession started.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * Carries the Facebook profile fields from the Graph callback to the worker thread and the
	 * handler, under the keys fullname, username, userid and profilePictureUrl; both Facebook
	 * flows share it.
	 */
	HashMap<String, String> userData = new HashMap<String, String>();
	boolean usingFacebook = false;
	//get user facebook account and picture
	private void getFacebookUserDetails() {
		// Disabled so repeated taps don't open more sessions; refresh builds new buttons once
		// registration succeeds.
		facebookRegisterButton.setEnabled(false);
		try {
			// Opens or reuses the active session and allows the login UI. The status callback can
			// fire on each state change, and every call with an open session issues a new /me
			// request.
			Session.openActiveSession(this, true, new Session.StatusCallback() {
				// callback when session changes state
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened()) {
						// make request to the /me API
						Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
							// callback after Graph API response with user object
							@Override
							public void onCompleted(GraphUser user, Response response) {
								if (user != null) {
									userid = user.getId();
									try {
										userData.put("fullname", user.getName());
										userData.put("username", user.getUsername());
										userData.put("userid", user.getId());
										// With redirect=false the picture endpoint returns JSON
										// that describes the image rather than the image bytes;
										// the worker thread reads that JSON through img_value.
										img_value = new URL("http://graph.facebook.com/" + userid + "/picture?type=large&redirect=false&width=400&height=400");
									} catch (MalformedURLException e2) {
										Log.d("image1", e2.getMessage());
									}
									// Registers with the Facebook name and username, using the
									// Facebook user id as the password, whether the picture lookup
									// succeeded or failed. If profilePictureUrl was never stored,
									// registration writes null text for it.
									final Handler handler = new Handler() {
										public void handleMessage(Message msg) {
											registration(userData.get("fullname"), userData.get("username"), userData.get("userid"), userData.get("profilePictureUrl"));
											editor.putString("profilePicPath", userData.get("profilePictureUrl"));
											editor.commit();
											usingFacebook = true;
										}
									};

									Thread thread = new Thread() {
										public void run() {
											try {
												InputStream content = (InputStream) fetch("http://graph.facebook.com/" + userid + "/picture?type=large&redirect=false&width=200&height=200");
												// result holds the whole JSON body read from the
												// 400×400 URL.
												result = convertStreamToString(img_value.openConnection().getInputStream());

												// pull out the largest picture url
												JSONObject json = Util.parseJson(result);
												// Example: a body of {"data":{"url":U}} leaves
												// result equal to U, the direct picture address.
												result = json.getJSONObject("data").getString("url");

												// fetch the picture
												content = (InputStream) fetch(result);

												// Stored only after both fetches succeed; an earlier
												// exception leaves the key as it was.
												userData.put("profilePictureUrl", result);

											} catch (Exception e) {
												e.printStackTrace();
											}

											// Sent in every case, so registration runs even
											// without a picture.
											handler.sendEmptyMessage(0);

										}

										public Object fetch(String address) throws MalformedURLException, IOException {
											URL url = new URL(address);
											return url.getContent();
										}

									};
									thread.start();
								}
							}
						});
					}
				}
			});
		} catch (Exception ex) {
			Log.d("facebook", ex.getMessage());
		}
	}

	/**
	 * Runs the same Facebook lookup as getFacebookUserDetails, but the handler logs in with the
	 * Facebook username and user id, the pair that flow registered as username and password.
	 */
	private void getFacebookUserDetailsForLogin() {
		try {
			Session.openActiveSession(this, true, new Session.StatusCallback() {
				// callback when session changes state
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened()) {
						// make request to the /me API
						Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
							// callback after Graph API response with user object
							@Override
							public void onCompleted(GraphUser user, Response response) {
								if (user != null) {
									userid = user.getId();
									try {
										userData.put("fullname", user.getName());
										userData.put("username", user.getUsername());
										userData.put("userid", user.getId());
										img_value = new URL("http://graph.facebook.com/" + userid + "/picture?type=large&redirect=false&width=400&height=400");
									} catch (MalformedURLException e2) {
										Log.d("image1", e2.getMessage());
									}
									final Handler handler = new Handler() {
										public void handleMessage(Message msg) {
											String my_username = userData.get("username");
											String my_password = userData.get("userid");
											// Login is attempted only after the picture lookup
											// ends, even though its result is not used here.
											login(my_username, my_password);
										}
									};

									Thread thread = new Thread() {
										public void run() {
											try {
												InputStream content = (InputStream) fetch("http://graph.facebook.com/" + userid + "/picture?type=large&redirect=false&width=200&height=200");
												result = convertStreamToString(img_value.openConnection().getInputStream());

												// pull out the largest picture url
												JSONObject json = Util.parseJson(result);
												result = json.getJSONObject("data").getString("url");

												// fetch the picture
												content = (InputStream) fetch(result);

												userData.put("profilePictureUrl", result);

											} catch (Exception e) {
												e.printStackTrace();
											}

											handler.sendEmptyMessage(0);

										}

										public Object fetch(String address) throws MalformedURLException, IOException {
											URL url = new URL(address);
											return url.getContent();
										}

									};
									thread.start();
								}
							}
						});
					}
				}
			});
		} catch (Exception ex) {
			Log.d("facebook", ex.getMessage());
		}
	}

	URL img_value = null;

	public static String convertStreamToString(InputStream is) {
		// The \A delimiter matches only at the start of the input, so one next() returns the whole
		// stream as a single token; an empty stream gives the empty string.
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	String result;

	/**
	 * Returns whatever URLConnection.getContent yields for the address; each Facebook worker
	 * thread defines its own copy of this method.
	 */
	public Object fetch(String address) throws MalformedURLException, IOException {
		URL url = new URL(address);
		return url.getContent();
	}

	public void ShowLoginDialog() {
		final Dialog dialog = new Dialog(MainHomePageFragmentContainer.this);
		dialog.setContentView(R.layout.login_dialog);
		dialog.setTitle("Sign in");

		final EditText username = (EditText) dialog.findViewById(R.id.usernameEntry);

		final EditText password = (EditText) dialog.findViewById(R.id.passwordEntry);

		Button login = (Button) dialog.findViewById(R.id.dialogLoginButton);
		// Each tap passes the raw text to login; the dialog is not dismissed here, but login's
		// handler restarts the activity.
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String my_username = username.getText().toString();
				String my_password = password.getText().toString();
				login(my_username, my_password);

			}
		});

		dialog.show();
	}

	// logs in with an already registered account and restores its data
	public void login(final String my_username, final String my_password) {
		editor = myPreferences.edit();
		// The progress dialog opens before the online check, so both branches must dismiss it; the
		// offline branch does so at once.
		progress = ProgressDialog.show(MainHomePageFragmentContainer.this, "", "signing...", true);

		if (Utility.isOnline(getApplication())) {
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					// msg.obj is null when either field fails Utility.containsACharacter, empty
					// when the call threw, and otherwise the server reply.
					if (msg.obj == null)
						Toast.makeText(getApplication(), "empty field", Toast.LENGTH_SHORT).show();
					else {
						// Only the exact text Invalid user details counts as rejection; any other
						// non-empty reply is treated as success and parsed.
						if(msg.obj.equals("Invalid user details")){
							Toast.makeText(getApplication(),msg.obj.toString(), Toast.LENGTH_SHORT).show();
						}
						else if(msg.obj.equals("")){
							Toast.makeText(getApplication(), "Login failed, check internet connection", Toast.LENGTH_SHORT).show();
						}
						else{
							//parse message
							Toast.makeText(getApplication(), "Successfully logged in", Toast.LENGTH_SHORT).show();
							// Utility.XmlParser turns the reply into a map; each key below is
							// looked up by name, and HashMap.get returns null for any absent one.
							HashMap<String, String> result = Utility.XmlParser(msg.obj.toString());

							editor = myPreferences.edit();

							//unique ID
							String appid = result.get("uniqueID");
							editor.putString("UniqueAppID", appid);
							editor.commit();

							//userProfileDetails
							String userProfileDetails = result.get("userProfileDetails");
							// Saves the individual profile fields and returns the ~~ account
							// string. parseUserProfileInfoAndSave also replaces the editor field,
							// so the later puts go to that new editor.
							userProfileDetails = parseUserProfileInfoAndSave(userProfileDetails);
							editor.putString("AccountDetails", userProfileDetails);

							//followers
							String followers = result.get("followers");
							// Each follower record is reordered before it is stored.
							followers = fixTheUserFriendsDataToRightFormat(followers);
							editor.putString("MyFollowers", followers);

							//followings
							String followings = result.get("followings");
							followings = fixTheUserFriendsDataToRightFormat(followings);
							editor.putString("MyFollowings", followings);

							//personalPrograms
							String programsList = result.get("programsList");
							editor.putString("myPrograms", programsList);

							//shoutOuts
							String shoutOuts = result.get("shoutouts");
							editor.putString(MainHomePage.myShoutoutsSharePrefString, shoutOuts);

							// Writes followers, followings, programs and shout-outs together with
							// AccountDetails; UniqueAppID was committed earlier on its own.
							editor.commit();
						}
					}
					// Dismissal and restart happen for every outcome, failures included, so the
					// screen reloads after each attempt.
					progress.dismiss();
					refresh();
				}
			};

			Thread login = new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						// The server is asked only when both inputs contain a character according
						// to Utility.containsACharacter; otherwise msg.obj stays null.
						if (Utility.containsACharacter(my_username) && Utility.containsACharacter(my_password)) {
							String response = WebServiceCallsMethods.LoadUserDataByVerifyingUser(my_username, my_password);
							msg.obj = response;
						}
					} catch (Exception e) {
						Log.d("login", e.getMessage(), e);
						// An empty obj tells the handler the call failed rather than the input.
						msg.obj = "";
					}
					handler.sendMessage(msg);
				}
			};
			login.start();

		} else {
			progress.dismiss();
			Toast.makeText(getApplication(), "Check internet connection", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The only permission requested for publishing; hasPublishPermission checks for the same name.
	 */
	static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * Static, so the requested action persists between performPublish and later calls;
	 * handlePendingAction clears it before acting.
	 */
	private static PendingAction pendingAction = PendingAction.NONE;
	/**
	 * Set by the /me callbacks in RequestingPermission; postStatusUpdate posts only when it is
	 * non-null.
	 */
	static GraphUser user;

	//get facebook share permission
	public static void RequestingPermission() {

		// Both branches run the same code: they open the active session on the live activity and
		// cache the /me user, so the user is fetched whatever hasPublishPermission returns.
		if (!hasPublishPermission()) {
			Session.openActiveSession(instance(), true, new Session.StatusCallback() {

				// callback when session changes state
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened()) {
						// make request to the /me API
						Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

							// callback after Graph API response with user object
							@Override
							public void onCompleted(GraphUser new_user, Response response) {
								if (new_user != null) {
									user = new_user;
								}
							}
						});
					}
				}
			});
		} else {
			Session.openActiveSession(instance(), true, new Session.StatusCallback() {

				// callback when session changes state
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened()) {
						// make request to the /me API
						Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

							// callback after Graph API response with user object
							@Override
							public void onCompleted(GraphUser new_user, Response response) {
								if (new_user != null) {
									user = new_user;
								}
							}
						});
					}
				}
			});
		}

	}

	/**
	 * Records the action first. It runs at once when publish_actions is granted, or the permission
	 * is requested; with no active session one is only opened, and the action stays pending.
	 */
	public static void performPublish(PendingAction action) {
		Session session = Session.getActiveSession();
		pendingAction = action;
		if (session != null) {
			if (hasPublishPermission()) {
				// We can do the action right away.
				handlePendingAction();
				return;
			}

			// We need to get new permissions, then complete the action when we get called back.
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(instance(), PERMISSIONS));
			return;
		}
		else {
			Session.openActiveSession(instance(), true, new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
				}
			});
		}
	}

	static boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		// True only when there is an active session whose granted permissions include
		// publish_actions.
		return session != null && session.getPermissions().contains("publish_actions");
	}

	static void handlePendingAction() {
		// The action is copied and the field reset before running, so an action that cannot
		// proceed can mark itself pending again.
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
			case NONE:
				break;
			case POST_PHOTO:
				break;
			case POST_STATUS_UPDATE:
				postStatusUpdate();
				break;
		}
	}

	/**
	 * Public entry point that routes a status post through the permission check in performPublish.
	 */
	public static void PostStatusUpdate() {
		
		performPublish(PendingAction.POST_STATUS_UPDATE);
	}

	static private void postStatusUpdate() {
		// Without a cached user or the permission, nothing is posted and pendingAction is set back
		// to POST_STATUS_UPDATE.
		if (user != null && hasPublishPermission()) {
			final String message = MainHomePageFragmentContainer.instance().getString(R.string.status_update);
			// The posted text is the status_update string resource; the response is passed to
			// showPublishResult.
			Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					showPublishResult(message, response.getGraphObject(), response.getError());
				}
			});
			request.executeAsync();
		} else {
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}
	}

	private static void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
		String title = null;
		String alertMessage = null;

		if (error == null) {
			title = MainHomePageFragmentContainer.instance().getString(R.string.success);
			// On success the response's graph object is read through GraphObjectWithId to get the
			// new post's id, which fills the successfully_posted_post string together with the
			// message.
			String id = result.cast(GraphObjectWithId.class).getId();
			alertMessage = MainHomePageFragmentContainer.instance().getString(R.string.successfully_posted_post, message, id);
		} else {
			title = MainHomePageFragmentContainer.instance().getString(R.string.error);
			alertMessage = error.getErrorMessage();
		}

		// Built on the activity from onStart, so the dialog appears on the screen currently shown.
		new AlertDialog.Builder(MainHomePageFragmentContainer.instance()).setTitle(title).setMessage(alertMessage).setPositiveButton(R.string.ok, null).show();
	}

	/**
	 * Posts a notification that opens this activity and disappears when tapped; the fixed id 1
	 * makes each call replace the previous notification rather than add another.
	 */
	public static void notificationManager(Context context, String message, String nTitle, String nTickerText) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		int icon = R.drawable.newworkout_notification;
		CharSequence tickerText = nTickerText;
		long when = System.currentTimeMillis();

		// This object is replaced by the builder result below; only that one is posted.
		Notification notification = new Notification(icon, tickerText, when);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = nTitle;
		CharSequence contentText = message;
		Intent notificationIntent = new Intent(context, MainHomePageFragmentContainer.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText).setWhen(when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).setAutoCancel(true).build();

		final int HELLO_ID = 1;
		mNotificationManager.notify(HELLO_ID, notification);

	}

	// split file to be able readable !
	public String parseUserProfileInfoAndSave(String dataReceived) {
		// Expects ==-joined pairs at fixed positions: 0 to 4 age to body fat, 5 BMI (not stored),
		// 6 bio, 7 objective, 8 username, 9 full name, 10 picture URL. Example:
		// age=30==...==username=ann1==fullname=Ann==pic=U returns username=ann1~~password=
		// ~~fullname=Ann~~profileImageUrl=U, with a single space as the password. Null input
		// returns the empty string.
		String accountInfo = "";

		editor = myPreferences.edit();

		if (dataReceived == null) {
		} else {
			try {
				// If a split throws before the commit below, its pending puts stay on the editor
				// field and are written by the next commit on it, such as login's. A throw while
				// building accountInfo returns only the pairs built so far.
				String[] d = dataReceived.split("==");
				editor.putString("UpdaterAge", d[0].split("=")[1]);
				editor.putString("updaterGender", d[1].split("=")[1]);
				editor.putString("UpdaterHeight", d[2].split("=")[1]);
				editor.putString("UpdaterWeight", d[3].split("=")[1]);
				editor.putString("UpdaterBodyFat", d[4].split("=")[1]);
				editor.putString("UpdaterMyBio", d[6].split("=")[1]);
				editor.putString("updaterOjective", d[7].split("=")[1]);
				editor.putString("profilePicPath", d[10].split("=")[1]);
				editor.commit();

				//create profile data partial
				accountInfo = accountInfo + "username=" + d[8].split("=")[1];
				accountInfo = accountInfo + "~~password= ";
				accountInfo = accountInfo + "~~fullname=" + d[9].split("=")[1];
				accountInfo = accountInfo + "~~profileImageUrl=" + d[10].split("=")[1];

			} catch (Exception ex) {
			}
		}
		return accountInfo;
	}

	//split the user friends list to be able readable !
	public String fixTheUserFriendsDataToRightFormat(String stringOfFriends) {
		// Records are split on # and fields on ~. Each record's fields are reordered from 0,1,2,3
		// to 2,0,1,3, and fields after the fourth are dropped. Example: a~b~c~d#e~f~g~h becomes
		// c~a~b~d#g~e~f~h. Empty input or n/a gives the empty string; a record with fewer than
		// four fields throws ArrayIndexOutOfBoundsException.
		String friendsList = "";

		if (!stringOfFriends.equals("") && !stringOfFriends.equals("n/a")) {
			String[] friendRecords = stringOfFriends.split("#");
			for (int i = 0; i < friendRecords.length; i++) {
				String[] friendFields = friendRecords[i].split("~");
				friendsList = friendsList + friendFields[2] + "~" + friendFields[0] + "~" + friendFields[1] + "~" + friendFields[3];
				if (i < friendRecords.length - 1) {
					friendsList = friendsList + "#";
				}
			}
		}
		return friendsList;
	}

	/**
	 * Lets showPublishResult read the id of a Graph response through the GraphObject cast
	 * mechanism.
	 */
	private interface GraphObjectWithId extends GraphObject {
		String getId();
	}

	/**
	 * Actions performPublish can defer until publish permission and a user are available.
	 */
	enum PendingAction {
		NONE,
		POST_PHOTO,
		POST_STATUS_UPDATE
	}

	/**
	 * Method to retrieve the user's email address.
	 */
	public String GetUserEmailAddress(final Context context) {
		String emailAddress = "";
		final Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level 8+
		final Account[] accounts = AccountManager.get(context).getAccounts();
		// Every device account is checked, and each name matching Patterns.EMAIL_ADDRESS
		// overwrites the previous one, so the last match in the list wins; with no match the empty
		// string is returned.
		for (final Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				emailAddress = account.name;
			}
		}

		return emailAddress;
	}
}
