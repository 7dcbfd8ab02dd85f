/*
 * Shows a list of users and lets the user follow, unfollow or open each one's profile. The list is
 * either a set passed in the fragment arguments or one of three lists (MyFollowers, MyFollowings,
 * MyFriends) kept in shared preferences as '#'-separated entries of '~'-separated fields.
 * onCreateView parses the chosen string into myFriends, and the inner adapter draws one row per
 * entry, asking IsUserMyFriend against the stored followings to set the button's state. Picture
 * downloads, profile lookups, follow and unfollow calls run on plain threads, and their results
 * return to the main thread through Handlers created there. The static instance and the
 * onFriendsPage flag record whether the page is live.
 */
package com.bradeZa;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentManager.OnBackStackChangedListener;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class FriendsPage extends Fragment implements OnItemClickListener,OnBackStackChangedListener,OnClickListener, UpdaterInterface {
	
	View FriendsPageView; 
	LayoutInflater FriendsPageinflater;
	ViewGroup FriendsPagecontainer;
	ListView ListOfUser;
	Button findFriendsButton;
	String resultString, friendsProfileDetails,friendsShoutoutsMessage;
	String resultDetails = "";
	SharedPreferences myPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Static, so other code can read it: set true in onCreateView and false in onStop.
	 */
	static boolean onFriendsPage=false;
	/**
	 * Rows backing the adapter; cleared and refilled by onCreateView and updateData, so getView
	 * reads whatever was parsed last.
	 */
	ArrayList<FriendsProperties> myFriends = new ArrayList<FriendsProperties>();
	/**
	 * True only when the arguments carry a FriendsData key; the find-friends button is then
	 * hidden.
	 */
	boolean ShowFriendsProfile = false;
	String FriendsData = "";
	Button AddUserAsFriendIfNot;
	/**
	 * Set by IsUserMyFriend when the checked ID is the device's own; getView resets it before each
	 * check so it reflects only the current row.
	 */
	boolean userIsMe = false;
	/**
	 * result is written by the follow request's worker thread and read by its Handler on the main
	 * thread.
	 */
	int result = 0 ,soapResult;
	private ProgressDialog progress;
	LinearLayout NoNotificationDisplay;
	
	/**
	 * Static handle to the started page, set in onStart and cleared in onStop; instance() returns
	 * null outside that window.
	 */
	private static FriendsPage mInst;
	  
	 @Override
	 public void onStart() { 
	 	super.onStart();
	 	mInst = this; 
	 }
	 @Override
	 	public void onAttach(Activity activity) { 
		 super.onAttach(activity);
		 }
	 @Override
	 	public void onStop() {
		 	super.onStop();
		  	mInst = null; 
		  	onFriendsPage=false;
		  	MainHomePage.switchTab(); 
		  }
	 public static FriendsPage instance() { 
		 
		 return mInst;
		  }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is kept across configuration changes, so myFriends and the other fields
		// survive; onCreateView clears myFriends before refilling it.
		setRetainInstance(true);
	    }
	
	@Override 
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
				
		FriendsPageinflater = inflater;
		FriendsPagecontainer= container;
		onFriendsPage=true;
		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor = myPreferences.edit();
		String friendsData = "";
		myFriends.clear();
		
		
		Bundle extras = getArguments();
		// ShowFriendsProfile follows the presence of the FriendsData key; with no arguments at all
		// it is false.
		if (extras != null) {
			if   (extras.containsKey("FriendsData")) {
				FriendsData = extras.getString("FriendsData");
				ShowFriendsProfile = true;
			}
			else{
				ShowFriendsProfile = false;
			}
		}
		else{
			ShowFriendsProfile = false;
		}
		// Passed-in data is used only when the arguments hold more than one key; with a single
		// key, such as FriendsType alone, the preferences branch runs.
		if (extras != null && extras.size()>1 ) {
		
			
			friendsData = FriendsData;
			if (!friendsData.equals("")) {
							
				// Argument entries use a different field order from the stored lists: fields[0] is
				// the app ID, fields[1] the name, fields[2] the username, and a fourth picture
				// field must be present. For example "42~Bob Smith~bob~pic" gives username bob, ID
				// 42 and name Bob Smith.
				String[] entries = friendsData.split("#");
				String[] fields;
				
				for (int i = 0; i<entries.length;i++) {
					fields =  entries[i].split("~");
					
					FriendsProperties Fdata = new FriendsProperties(fields[2],fields[0],fields[1],fields[3]);
					myFriends.add(Fdata); 
				}
				
			}	
		}
		else {
			
			String FriendsType = "";
			// With no arguments getString throws; the empty catch leaves FriendsType as "", which
			// falls through to the MyFriends list.
			try {
				FriendsType = extras.getString("FriendsType");
			} catch (Exception e) {
			}
			
			
			if (FriendsType.equalsIgnoreCase("followers")) {
				
				friendsData = myPreferences.getString("MyFollowers", "");
			}
			else if (FriendsType.equalsIgnoreCase("following")) {
				
				friendsData = myPreferences.getString("MyFollowings", "");
			}
			else{
				
				friendsData = myPreferences.getString("MyFriends", "");
			}
			if (!friendsData.equals("")) {
				
				
				// Stored entries are username~appID~name with an optional ~pictureUrl; "bob~42~Bob
				// Smith" has only three fields, so its picture URL is "".
				String[] entries = friendsData.split("#");
				String[] fields;
				
				for (int i = 0; i<entries.length;i++) {
					fields =  entries[i].split("~");
					String profileUrl = "";
					if (fields.length>3) {
						profileUrl = fields[3];
					}
					FriendsProperties Fdata = new FriendsProperties(fields[0],fields[1],fields[2],profileUrl);
					
					myFriends.add(Fdata);
				}
			}
		}
		
		// An empty source string means no rows: the layout keeps its empty-state area visible and
		// no adapter is attached.
		if (friendsData.equals("")) {
			
			 FriendsPageView = inflater.inflate(R.layout.friendsview, container,false);
			 findFriendsButton = (Button) FriendsPageView.findViewById(R.id.findFriendsButton);
			 findFriendsButton.setOnClickListener(this);
			 if (ShowFriendsProfile) {
				 findFriendsButton.setVisibility(View.GONE);
			 }
			
		}
		else {
		
		 FriendsPageView = inflater.inflate(R.layout.friendsview, container,false);
		 NoNotificationDisplay = (LinearLayout) FriendsPageView.findViewById(R.id.NoNotificationDisplay);
		 // Hidden because there are rows to show.
		 NoNotificationDisplay.setVisibility(View.GONE);
		 findFriendsButton = (Button) FriendsPageView.findViewById(R.id.findFriendsButton);
		 findFriendsButton.setOnClickListener(this);
		 if (ShowFriendsProfile) {
			 findFriendsButton.setVisibility(View.GONE);
		 }
		 
		 ListOfUser = (ListView) FriendsPageView.findViewById(R.id.listviewOfFriends);
		 ListOfUser.setOnItemClickListener(this); 
		 ListOfUser.setAdapter(new MyCustomAdapter());
		
		}
		    
		return FriendsPageView;			
	}
	
	
	
	/**
	 * Reloads myFriends from the stored followings only, whatever list the page was first opened
	 * with; UpdateListview then attaches a new adapter so the rows are drawn again.
	 */
	public void updateData(){
		
		myFriends.clear();
		
		
		String friendsData = myPreferences.getString("MyFollowings", "");
		
	
		
		if (!friendsData.equals("")) {
			
			String[] entries = friendsData.split("#");
			String[] fields;
			
			for (int i = 0; i<entries.length;i++) {
				fields =  entries[i].split("~");
				String profileUrl = "";
				if (fields.length>3) {
					profileUrl = fields[3];
				}
				FriendsProperties Fdata = new FriendsProperties(fields[0],fields[1],fields[2],profileUrl);
				myFriends.add(Fdata); 
			}
			
		}
	}
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar home item is handled; returning false lets other handlers process
        // any other item.
        boolean result = true;
        
        switch (item.getItemId()) {
            case android.R.id.home:
            	 goBack();
            	break;
            default:
                result = false;
                break;
        }
        
        return result;
    }
	
	
	public void goBack(){
		FragmentManager fm = getFragmentManager();			
		// Pops the latest transaction on the activity's fragment back stack.
		fm.popBackStack();
		}
	
	
	public void showFindFriendsDialog() {
		
		try {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.find_friends_custom_dialog);
			TableRow nameAndUsernameButton = (TableRow) dialog
					.findViewById(R.id.nameAndUsernameFindButton);
			try {
				// Opens the search page in the profile tab's container and records tab "1" in the
				// shared back-stack tracker before committing, then closes the dialog.
				nameAndUsernameButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						FragmentTransaction ft = getActivity()
								.getFragmentManager().beginTransaction();
						SearchFriendsPage searchFriendsPage = new SearchFriendsPage();
						searchFriendsPage.setRetainInstance(true);
						ft.replace(R.id.tab_ProfilePage, searchFriendsPage);
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
						ft.addToBackStack("ProfileFragment");
						MainHomePage.backStackEntryTracker.add("1");
						ft.commit(); 
						dialog.dismiss(); 
						 
					}
				});
				TableRow facebookButton = (TableRow) dialog
						.findViewById(R.id.facebookFindButton);
				facebookButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(getActivity(), "not yet available", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}

				});
	
	
			}
	
			catch (Exception e) {
				Log.d("onclick set up", e.getMessage());
			}
	
			dialog.show();
		}
		catch (Exception e) {
			Log.d("Show find friends dialog", e.getMessage());
		}
	
	}
	
	
	
	/**
	 * Returns true when AppId is the device's own ID (also setting userIsMe) or matches an ID in
	 * the stored followings. Any parse failure returns false; an empty list splits into one empty
	 * entry whose missing fields[1] throws, so it also yields false.
	 */
	public boolean IsUserMyFriend( String AppId){	
		boolean result = false;
		String myFriendsString = "";
		myFriendsString = myPreferences.getString("MyFollowings", "");
		String MyOwnAppId = myPreferences.getString(Settings.UniqueAppIDSharedPrefString, "");
		ArrayList<FriendsProperties> _myFriends = new ArrayList<FriendsProperties>();
		if (AppId.equals(MyOwnAppId)) {
			// if user is me only display myprofile not friends profile
			
			userIsMe = true;
			result = true;
			return result;
		}
		
		try {
						
			String[] entries = myFriendsString.split("#");
			String[] fields;
			
			
			for (int i = 0; i<entries.length;i++) {
				fields =  entries[i].split("~");
				// As in onCreateView, a missing fourth field (picture) becomes "".
				FriendsProperties Fdata = new FriendsProperties(fields[0],fields[1],fields[2],fields.length>3 ? fields[3] : "");
				_myFriends.add(Fdata);
 
			}
			for (int i = 0; i<_myFriends.size();i++) {
				if (_myFriends.get(i).uniqueAppID.equals(AppId)) {
					result = true;
					return result;
				}
			}
			
						
			
		} catch (Exception e) {
			 
			return result;
		}
		return result;
	}
	public void setDefaultImage(ImageView ProfilePic) {
		 ProfilePic.setImageResource(R.drawable.profiledefaultimage);
	}
	
	/**
	 * Draws one row per myFriends entry; getItem returns null and item IDs are the positions.
	 */
	class MyCustomAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			
			return myFriends.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater =getActivity().getLayoutInflater();
			// A new row is inflated on every call and convertView is not reused, so each row gets
			// fresh listeners bound to its position.
			View row=inflater.inflate(R.layout.friends_view_data, parent,false);
			
		
			try {
				ImageView ProfilePic = (ImageView) row.findViewById(R.id.ProfilePic);
				 TextView UserName = (TextView) row.findViewById(R.id.userNameFriendPage);
				 TextView NameOfUser = (TextView) row.findViewById(R.id.FulluserNameFriendPage);
				 
				 // This field holds only the most recently built row's button; the click handlers
				 // act on the clicked one.
				 AddUserAsFriendIfNot = (Button) row.findViewById(R.id.AddUserAsFriendIfNot);
				 // Cleared first because IsUserMyFriend only ever sets it to true.
				 userIsMe = false;
				 if (!IsUserMyFriend(myFriends.get(position).uniqueAppID)) {
					// if user is not my friend, clicking the button follows them
					 
					 AddUserAsFriendIfNot.setShadowLayer(0, 0, 0, 0xFFFFFFFF );
					 
					 AddUserAsFriendIfNot.setOnClickListener(new OnClickListener() {
						
							int result = -1;
							@Override
							public void onClick(View v) {
								// lock button
								 v.setEnabled(false);
								
				
								// findViewById on the clicked view returns the button itself,
								// which was just disabled, so the branch runs once and the
								// disabled button ignores later taps.
								Button cb = (Button)v.findViewById(R.id.AddUserAsFriendIfNot);
								if (!(cb.isEnabled())) {
									
									if (Utility.isOnline(getActivity())) {
				
										
										// Sends the follow request in the background, then adds
										// the user to the local followings list and switches the
										// button to the following style without waiting for the
										// reply.
										result = sendFollowingRequest(myFriends.get(position).uniqueAppID,myFriends.get(position).Name);
										
										MainHomePage.AddNewFollowingToList(myFriends.get(position).username,myFriends.get(position).uniqueAppID, myFriends.get(position).Name,myFriends.get(position).profilePicUrl);
										cb.setBackgroundResource(R.drawable.style_blue); 
										 cb.setText("Following");
										
										Toast.makeText(getActivity(), "Following "+myFriends.get(position).Name, Toast.LENGTH_SHORT).show();
									}
									else {
										Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
									}
									
								}
								
							}
						});
					
				 }
				 else {
					
					 // Either already followed or the row is the device's own user; the own user's
					 // button is hidden.
					 AddUserAsFriendIfNot.setBackgroundResource(R.drawable.style_blue);
					 AddUserAsFriendIfNot.setText("Following");
					 AddUserAsFriendIfNot.setTextColor(Color.WHITE);
					 if (userIsMe) {
						 AddUserAsFriendIfNot.setVisibility(View.GONE);
					}
					 
					 AddUserAsFriendIfNot.setOnClickListener(new OnClickListener() {
						
														
							@Override
							public void onClick(View v) {
								v.setEnabled(false);
								
								
								Button cb = (Button)v.findViewById(R.id.AddUserAsFriendIfNot);
								if (!cb.isEnabled()) {
									
									if (Utility.isOnline(getActivity())) {
				
										// if user is my friend, unfollow on click
										MainHomePage.RemoveUserFromMyFollowingList(myFriends.get(position).uniqueAppID);
										 cb.setBackgroundResource(R.drawable.style_white); 
										 cb.setText("Follow");
										
										// The own ID comes from the settings key, and the unfollow
										// call runs on its own thread after the local list and
										// button have already changed.
										String MyUniqueAppID = myPreferences
												.getString(Settings.UniqueAppIDSharedPrefString, "");
											UnFollowRequest(MyUniqueAppID,myFriends.get(position).uniqueAppID);									
											 Toast.makeText(getActivity(), "Unfollowed "+myFriends.get(position).Name, Toast.LENGTH_SHORT).show();
									}
									else {
										Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
									}
									
								}
							
							}
						});
					
				 }
				
				
				// get profile pic
				 if ( !(myFriends.get(position).profilePicUrl).equals("") || !(myFriends.get(position).profilePicUrl).equals("n/a")) {
					 
					 try {
						   //display profile picture.
						 
						 final String pathName = myFriends.get(position).profilePicUrl;
						 
						 // check if a web profile url is used
						 
						 if (pathName.contains("http://") || pathName.contains("https://")) {
							 if(Utility.isOnline(getActivity())){
								 
								
								 // Created on the main thread inside getView, so handleMessage
								 // runs there and may touch ProfilePic; the worker thread only
								 // posts the bitmap.
								 Handler handler = new Handler() {
								        @Override
								        public void handleMessage(Message msg) {
								        	 try {
								        		 // A failed download leaves this row's message without a bitmap.
								        		 if (msg.obj == null) {
										        	   setDefaultImage(ProfilePic);
												}
								        		 else{
									        		   ProfilePic.setImageBitmap((Bitmap)msg.obj);
												}
												
											} catch (Exception e) {
												Log.d("Profile picture", e.getMessage());
											}
								        }
								    };
						
								    Thread thread = new Thread() {
								        public void run() {
								            // msg starts with a null obj, so an exception while
								            // fetching or decoding still sends a message that
								            // makes the handler show the default image.
								            Message msg = new Message();
								            try {
								            	BitmapFactory.Options options = new BitmapFactory.Options();
												// Decodes at half width and half height, a quarter
												// of the pixels; a 400x300 picture becomes 200x150.
												options.inSampleSize = 2;
												Bitmap mIcon1 = BitmapFactory.decodeStream(
														(InputStream) fetch(pathName), null,
														options);
								                msg =  new Message();
								                msg.obj = mIcon1;
								            } catch (Exception e) {
												Log.d("Profile picture thread", e.getMessage());
											}
								            handler.sendMessage(msg);
								        }
								     
								       // Opens the URL and returns its content object; the caller
								       // casts it to InputStream, and a failed cast lands in the
								       // catch like any other error.
								       public Object fetch(String address) throws MalformedURLException, IOException {
											URL url = new URL(address);
											Object content = url.getContent();
											return content;
										}
								    };
								    thread.start();  
							 }
							 else{
								 // Offline, so nothing is downloaded and the default picture is
								 // shown.
								 setDefaultImage(ProfilePic);									 
							 }			
						 }
						 else{
							 // The URL is neither http nor https, so the default picture is shown.
							 setDefaultImage(ProfilePic);									 
						 }
						 
					} catch (Exception e) {
						Log.d("setImageOnImageView", e.getMessage());
						
					}
					
				}
				ProfilePic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// get user details and go to profile page; the results of an earlier lookup
						// are cleared so a failed one opens nothing
						resultDetails = "";
						friendsProfileDetails = "";
						friendsShoutoutsMessage = "";
						// Stored in the shared progress field so the handler below can dismiss it.
						progress = ProgressDialog.show(getActivity(), "", "Retrieving data...", true);
							// Runs on the main thread after the retriever finishes, builds a
							// Profile fragment from the three fetched strings plus this row's
							// names and ID, and dismisses the progress dialog in every case.
							Handler handler = new Handler() {
									  @Override
									  public void handleMessage(Message msg) {
										
										  // resultDetails stays "" when the lookup failed or the
										  // device is offline.
										  if (!resultDetails.equals("")) {
											  
								
											  FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();				
											 
											  Profile ProfilePage  = new Profile();
											  ProfilePage.setRetainInstance(true);  
												
												Bundle bundle = new Bundle();
												bundle.putBoolean("showFriendsProfile",true);
												bundle.putString("FriendsData", resultDetails);
												bundle.putString("FriendsName",myFriends.get(position).username);
												bundle.putString("FriendsFullName",myFriends.get(position).Name);
												bundle.putString("FriendsAppID",myFriends.get(position).uniqueAppID);
												bundle.putString("friendsProfileDetails",friendsProfileDetails);
												bundle.putString("friendsShoutoutsMessages",friendsShoutoutsMessage);
												ProfilePage.setArguments(bundle);
												
											 // The profile goes into the container of the current
											 // tab, 1 for profile and 2 for notifications, with a
											 // matching back-stack name and tracker entry; for any
											 // other tab value the committed transaction is empty.
											 if (MainHomePage.mCurrentTab==1) {
												
												 ft.replace(R.id.tab_ProfilePage, ProfilePage);
												 ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
												 ft.addToBackStack("ProfileFragment");	
												 MainHomePage.backStackEntryTracker.add("1");
											}
											 else if (MainHomePage.mCurrentTab==2) {
												
												 ft.replace(R.id.tab_Notifications,ProfilePage);
												 ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
												 ft.addToBackStack("NotificationFragment");
												 MainHomePage.backStackEntryTracker.add("2");
											}
										
											 ft.commit();
										}
										else {
											Toast.makeText(getActivity(), "No data returned, check connection", Toast.LENGTH_SHORT).show();
										}
										
										// To dismiss the dialog
										progress.dismiss();
									
									  }
								  };
								   
								  
								  try {
									  
									  // Fetches three strings one after another for the row's app
									  // ID, then sends an empty message so the dialog is dismissed
									  // even after an exception.
									  Thread retriever = new Thread() {
										    public void run() {
								
										     try {
										    		if (Utility.isOnline(getActivity())) {
										    			
														resultDetails = WebServiceCallsMethods.GetUserFriendsListAndProgramsString(myFriends.get(position).uniqueAppID);
														
														 friendsProfileDetails = 
														 WebServiceCallsMethods.getUserProfileDetails(myFriends.get(position).uniqueAppID); 
														
														 
														  friendsShoutoutsMessage = WebServiceCallsMethods.getUserShoutouts(myFriends.get(position).uniqueAppID);
														  
													}else{
														Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
													}
				
										 } catch (Exception e) {
											 
												Log.d("retriever", e.getMessage(), e);
											}
										    // call handler to dismiss dialog
										    handler.sendEmptyMessage(0);
									
										}
										};
										retriever.start();
								  }
								  catch (Exception e) {
									  
									  Log.d("retriever", e.getMessage(), e);
								  }
						
					} 
				});
				
				
				// Name and username are set last, so an exception earlier in the try leaves this
				// row's text views empty.
				String name = myFriends.get(position).Name; 
				NameOfUser.setText(name);  
				UserName.setText(myFriends.get(position).username);
				
				
			} catch (Exception e1) {
				Log.d("getView", e1.getMessage());
			}
			
	
			return row;
		}
		
	}

	/**
	 * List taps only show a toast; opening a profile is bound to the picture and following to the
	 * row's button.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		Toast.makeText(getActivity(),"Nothing to happen",Toast.LENGTH_SHORT).show();
		
	}
	
	/* 
	 * send notification and following details so the user's phone knows who is requesting to follow them
		
		@param: ToUniqueAppID - the ID of the user you want to follow
		  RequestMessage = Following / Not Following
	 */
	 public int sendFollowingRequest(final String ToUniqueAppID,final String FriendName){
		   
		 
		 // Shows a blocking progress dialog; the Handler below dismisses it once the worker thread
		 // posts its message.
		 progress = ProgressDialog.show(getActivity(), "", "Making request...", true);		
		    try {
		    	Handler handler = new Handler() {
				  @Override
				  
				  public void handleMessage(Message msg) {
				    // To dismiss the dialog
				    progress.dismiss();
				    
				   // A result of 1 from the web call reads as Following; any other value,
				   // including a request never sent, reads as Not Following.
				   if (result == 1) {
						  resultString = "Following";
					}
					else {
						resultString = "Not Following";
					}
					Toast.makeText(getActivity(), resultString, Toast.LENGTH_SHORT).show();
				  }
				};
				  
				  try { 
				  Thread friendsRequest = new Thread() {
					    public void run() {
							  try { 
								  
								  // The sender ID is read under the literal key "UniqueAppID".
								  String FromUniqueAppID = myPreferences.getString("UniqueAppID", "");
								  String AppID = "";
								    
								    String AddFriendAccountDetails = myPreferences.getString("AccountDetails", "");
								    String [] arr = AddFriendAccountDetails.split("~~");
							 	    // Takes the text after the first '=' in the first '~~'
							 	    // segment; "id=7~~x" gives "7". If that segment has no '=',
							 	    // the index throws, the catch logs it and no request is sent.
							 	    AppID = arr[0].split("=")[1];
							 	   if (Utility.isOnline(getActivity())) {
									    String requestMessage = "Following";
										result = WebServiceCallsMethods.SendGCMRequestToPhone(FromUniqueAppID,ToUniqueAppID,requestMessage);
									}
									else {
										Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
									}
							 	   
							}
							      catch (Exception e) {
								    Log.d("Getting account texts", e.getMessage(), e);
								}
				    	// Sent after the try/catch so the dialog is dismissed whether or not the
				    	// request succeeded.
				    	handler.sendEmptyMessage(0);          
					}
					};
					friendsRequest.start(); 
				  }
				  catch (Exception e) {
					  Log.d("Getting account texts", e.getMessage(), e);
				  }
				
		    } 
	    catch (Exception e) {
	    	
	    }
		  
		return result;
	 }
	 
	 /**
	  * Sends the unfollow call on a worker thread; its Handler ignores the message, so the
	  * caller's toast is the only feedback.
	  */
	 public void UnFollowRequest(final String MyUniqueAppID,final String FriendUniqueAppID){
		 
		    try {
			Handler handler = new Handler() {
					  @Override
					  public void handleMessage(  Message msg) {                
					  }
					  
					};
					  
					  try { 
					  Thread friendsRequest = new Thread() {
						    public void run() {
								  try { 
									if (Utility.isOnline(getActivity())) { 
									WebServiceCallsMethods.UnFollow(MyUniqueAppID,FriendUniqueAppID);	
									
								  }else{
									  Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();										
								  }					    				  
								 }
								      catch (Exception e) {
									    Log.d("UnFollow", e.getMessage(), e);
									}
					    	handler.sendEmptyMessage(0);           
						}
						};
						friendsRequest.start(); 
					  }
					  catch (Exception e) {
						  Log.d("UnFollow", e.getMessage(), e);
					  }
					
			    } 
		    catch (Exception e) {
		    	Log.d("UnFollow", e.getMessage(), e);
		    }
	 }
	 
	 
	@Override
	public void onBackStackChanged() {
		
	}
	
	
	@Override
	public void onDestroy() {
		// Tells MainHomePage to drop a back-stack tracker entry before the fragment is destroyed.
		MainHomePage.removeBackStackEntry();
		super.onDestroy();
		
	}
	

	@Override
	public void onClick(View v) { 
		// Only the find-friends button reacts; any other view routed here is ignored.
		if ( findFriendsButton==v) {
			showFindFriendsDialog();
			
		} 
	} 
	/**
	 * Counter updates from UpdaterInterface are ignored on this page.
	 */
	@Override
	public void FollowersUpdateCounter(int num) {
		
	}
	@Override
	public void FollowingUpdateCounter(int num) {
		
	}
	/**
	 * Rebuilds the rows from the stored followings and attaches a new adapter so the ListView
	 * redraws.
	 */
	@Override
	public void UpdateListview() { 
		 
		updateData();
		 ListOfUser.setAdapter(new MyCustomAdapter());
		
	}
	
}
