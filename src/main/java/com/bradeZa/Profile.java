/*
 * Shows a user's profile page and sends its buttons on to the pages behind it. When its arguments
 * carry showFriendsProfile, onCreateView fills the page from those arguments (reply XML, profile
 * detail string, shoutouts, app id) and may offer a follow button. Otherwise it reads my own data
 * from shared preferences and publishes its followers button through the static field, so counter
 * updates reach it. onClick opens each sub-page through openPage, which swaps it into the current
 * tab's container and records the tab in the home page's tracker. The follow button changes the
 * local list at once, then tells the service on a worker thread.
 */
package com.bradeZa;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The Profile tab's page: my profile, or another user's when opened with arguments
 * (showFriendsProfile). It opens the followers and followings lists, the info updater and the
 * shoutouts in the container of the tab it stands in.
 */
public class Profile extends Fragment implements View.OnClickListener, UpdaterInterface {
	static boolean onProfilePage = false;
	/**
	 * Static so that a new instance (C2DMMessageReceiver) reaches the followers button of my
	 * profile; another user's profile never sets it.
	 */
	static Button myFollowersButton;
	View ProfilePageView;
	SharedPreferences myPreferences;
	ImageView profilePicture;
	TextView profileUsername, profileFullName, profileDetails, profilePrograms;
	Button followersButton, followingsButton, editProfileButton, shoutoutsButton, followButton;
	boolean showFriendsProfile = false;
	String followersData = "", followingsData = "", friendsShoutouts = "", profilePicPath = "", friendsAppID = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance and its fields outlive a recreated activity; onCreateView still runs again
		// and rebuilds the views.
		setRetainInstance(true);
	}

	/**
	 * Only another user's profile is pushed on the back stack, so only it tells the home page.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (showFriendsProfile)
			MainHomePage.switchTab();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (showFriendsProfile)
			MainHomePage.removeBackStackEntry();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ProfilePageView = inflater.inflate(R.layout.profile, container, false);
		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		profilePicture = (ImageView) ProfilePageView.findViewById(R.id.profilePicture);
		profileUsername = (TextView) ProfilePageView.findViewById(R.id.profileUsername);
		profileFullName = (TextView) ProfilePageView.findViewById(R.id.profileFullName);
		profileDetails = (TextView) ProfilePageView.findViewById(R.id.profileDetails);
		profilePrograms = (TextView) ProfilePageView.findViewById(R.id.profilePrograms);
		followersButton = (Button) ProfilePageView.findViewById(R.id.followersButton);
		followingsButton = (Button) ProfilePageView.findViewById(R.id.followingsButton);
		editProfileButton = (Button) ProfilePageView.findViewById(R.id.editProfileButton);
		shoutoutsButton = (Button) ProfilePageView.findViewById(R.id.shoutoutsButton);
		followButton = (Button) ProfilePageView.findViewById(R.id.followButton);
		// All five buttons share this fragment as their listener, and onClick tells them apart by
		// reference.
		followersButton.setOnClickListener(this);
		followButton.setOnClickListener(this);
		followingsButton.setOnClickListener(this);
		editProfileButton.setOnClickListener(this);
		shoutoutsButton.setOnClickListener(this);

		Bundle extras = getArguments();
		// With no arguments, the page shows my own profile.
		showFriendsProfile = extras != null && extras.getBoolean("showFriendsProfile");
		if (showFriendsProfile) {
			// FriendsData is the GetUserFriendsListAndPrograms reply:
			// <followers>F</followers><followings>G</followings><programsList>P</programsList>
			String FriendsData = extras.getString("FriendsData");
			// Each list is the text inside its tag; the same strings are counted below and handed
			// to FriendsPage.
			followersData = Utility.GetXmlMessageBetweenTags("<followers>", FriendsData);
			followingsData = Utility.GetXmlMessageBetweenTags("<followings>", FriendsData);
			profileUsername.setText(extras.getString("FriendsName"));
			profileFullName.setText(extras.getString("FriendsFullName"));
			try {
				// age==gender==height==weight==bodyFat==BMI==BIO==objective==username==fullname==profilePictureUrl,
				// each "key=value"
				String[] d = extras.getString("friendsProfileDetails").split("==");
				// Keeps what follows the first '=', so "age=30" becomes "30"; a field without '='
				// is kept whole, because indexOf returns -1 and substring(0) copies it all.
				for (int i = 0; i < d.length; i++)
					d[i] = d[i].substring(d[i].indexOf("=") + 1);
				// Fields are read by position: 0 to 4 are age through body fat, 7 is the objective
				// and 6 the bio, and 5 (BMI) is not shown. A null string or fewer than eleven
				// fields throws into the catch, so profilePicPath stays empty.
				profileDetails.setText(details(d[0], d[1], d[2], d[3], d[4], d[7], d[6]));
				profilePicPath = d[10];
			} catch (Exception e) {
				Log.d("friendsProfileDetails", e.toString());
			}
			// A user without shoutouts comes as "n/a"; NewShoutouts shows "No Shoutouts" for "".
			friendsShoutouts = extras.getString("friendsShoutoutsMessages");
			if (friendsShoutouts == null || friendsShoutouts.equals("n/a"))
				friendsShoutouts = "";
			String programNames = "";
			for (ProgramsInfo program : MainHomePage.getProgramListAndInfo(getActivity(),
					Utility.GetXmlMessageBetweenTags("<programsList>", FriendsData)))
				programNames += (programNames.equals("") ? "" : "\n") + program.name;
			profilePrograms.setText(programNames);
			editProfileButton.setVisibility(View.GONE);
			// MyFollowings records: username~uniqueAppID~fullName~picture, joined by '#'
			friendsAppID = extras.getString("FriendsAppID");
			// The follow button is shown only when the profile's app id differs from mine.
			if (!friendsAppID.equals(myPreferences.getString(Settings.UniqueAppIDSharedPrefString, ""))) {
				followButton.setVisibility(View.VISIBLE);
				// The '~' on both sides keeps one id from matching inside a longer id.
				showFollowing(myPreferences.getString("MyFollowings", "").contains("~" + friendsAppID + "~"));
			}
		} else {
			// AccountDetails: username=<u>~~password=<p>~~fullName=<n>~~profilePictureUrl=<url>
			String[] account = myPreferences.getString("AccountDetails", "").split("~~");
			try {
				// split("=")[1] takes the value after the key. An empty value such as "username=",
				// or no stored details at all, splits into one part and throws; the catch then
				// only logs.
				profileUsername.setText(account[0].split("=")[1]);
				profileFullName.setText(account[2].split("=")[1]);
			} catch (Exception e) {
				Log.d("AccountDetails", e.toString());
			}
			// Same order as on another user's profile; missing preferences show as empty values.
			profileDetails.setText(details(myPreferences.getString("UpdaterAge", ""), myPreferences.getString("updaterGender", ""),
					myPreferences.getString("UpdaterHeight", ""), myPreferences.getString("UpdaterWeight", ""),
					myPreferences.getString("UpdaterBodyFat", ""), myPreferences.getString("updaterOjective", ""),
					myPreferences.getString("UpdaterMyBio", "")));
			profilePicPath = myPreferences.getString("profilePicPath", "");
			followersData = myPreferences.getString("MyFollowers", "");
			followingsData = myPreferences.getString("MyFollowings", "");
			profilePrograms.setVisibility(View.GONE);
			// Set only here, so the static field points at the button of the latest view of my own
			// profile.
			myFollowersButton = followersButton;
		}
		// Both "" and "n/a" mean there is no picture; any other value is passed to NewShoutouts to
		// load.
		if (profilePicPath.equals("") || profilePicPath.equals("n/a"))
			profilePicture.setImageResource(R.drawable.profiledefaultimage);
		else
			NewShoutouts.setImageOnImageView(profilePicPath, profilePicture);
		// records are joined by '#'
		followersButton.setText((followersData.equals("") ? 0 : followersData.split("#").length) + " Followers");
		followingsButton.setText((followingsData.equals("") ? 0 : followingsData.split("#").length) + " Following");
		return ProfilePageView;
	}

	/** The follow button's look, as a followers list row shows it. */
	void showFollowing(boolean following) {
		followButton.setText(following ? "Following" : "Follow");
		followButton.setBackgroundResource(following ? R.drawable.style_blue : R.drawable.style_white);
		followButton.setTextColor(following ? Color.WHITE : Color.BLACK);
	}

	String details(String age, String gender, String height, String weight, String bodyFat, String objective, String bio) {
		return "Age: " + age + "\nGender: " + gender + "\nHeight: " + height + " cm\nWeight: " + weight + " kg\nBody fat: "
				+ bodyFat + "\nObjective: " + objective + "\nBio: " + bio;
	}

	@Override
	public void onClick(View v) {
		if (v == followersButton || v == followingsButton) {
			FriendsPage friendsPage = new FriendsPage();
			Bundle bundle = new Bundle();
			// With the one key FriendsPage shows my stored list; with FriendsData too, the given one.
			bundle.putString("FriendsType", v == followersButton ? "followers" : "following");
			if (showFriendsProfile)
				bundle.putString("FriendsData", v == followersButton ? followersData : followingsData);
			friendsPage.setArguments(bundle);
			openPage(friendsPage);
		} else if (v == editProfileButton) {
			openPage(new UserInfoUpdater());
		} else if (v == shoutoutsButton) {
			NewShoutouts newShoutouts = new NewShoutouts();
			Bundle bundle = new Bundle();
			// My own shoutouts come from the home page; another user's come from the arguments,
			// with "n/a" already turned into "".
			bundle.putString("Shoutouts", showFriendsProfile ? friendsShoutouts : MainHomePage.getMyShoutoutText());
			bundle.putString("profilePicPath", profilePicPath);
			newShoutouts.setArguments(bundle);
			openPage(newShoutouts);
		} else if (v == followButton) {
			final Context context = getActivity();
			if (!Utility.isOnline(context)) {
				Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
				return;
			}
			// The button's text holds the current state: "Follow" means the tap follows, and any
			// other text means it unfollows.
			final boolean follow = followButton.getText().equals("Follow");
			final String myUniqueAppID = myPreferences.getString(Settings.UniqueAppIDSharedPrefString, "");
			final String friendsName = profileUsername.getText().toString();
			// The local list and the button change before the service answers; the toast later
			// reports the service's answer.
			if (follow)
				MainHomePage.AddNewFollowingToList(friendsName, friendsAppID, profileFullName.getText().toString(), profilePicPath);
			else
				MainHomePage.RemoveUserFromMyFollowingList(friendsAppID);
			showFollowing(follow);
			// Created on the UI thread, the handler runs handleMessage there, so the worker thread
			// never builds the Toast itself.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
			};
			// the service is called off the UI thread, and the toast tells its answer
			new Thread() {
				public void run() {
					String result = "Unfollowed " + friendsName;
					if (follow)
						result = WebServiceCallsMethods.SendGCMRequestToPhone(myUniqueAppID, friendsAppID, "Following") == 1
								? "Following" : "Not Following";
					else
						WebServiceCallsMethods.UnFollow(myUniqueAppID, friendsAppID);
					handler.obtainMessage(0, result).sendToTarget();
				}
			}.start();
		}
	}

	/**
	 * Replaces this page in the container of the current tab, with a back stack entry and the
	 * matching tab number in the home page's tracker.
	 */
	void openPage(Fragment page) {
		FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
		page.setRetainInstance(true);
		// Tab 2 has its own container and records "2"; any other tab, Home included, uses the
		// Profile tab's container and records "1".
		if (MainHomePage.mCurrentTab == 2) {
			ft.replace(R.id.tab_Notifications, page);
			ft.addToBackStack("NotificationFragment");
			MainHomePage.backStackEntryTracker.add("2");
		} else {
			ft.replace(R.id.tab_ProfilePage, page);
			ft.addToBackStack("ProfileFragment");
			MainHomePage.backStackEntryTracker.add("1");
		}
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}

	public void FollowingUpdateCounter(int length) {
	}

	/**
	 * Shows the count on my profile's followers button, on whichever instance it is called.
	 */
	public void FollowersUpdateCounter(int length) {
		try {
			// Until my own profile's view has been made, the static button is null; the exception
			// is caught and only logged.
			myFollowersButton.setText(length + " Followers");
		} catch (Exception e) {
			Log.d("FollowersUpdateCounter", e.toString());
		}
	}

	public void UpdateListview() {
	}
}
