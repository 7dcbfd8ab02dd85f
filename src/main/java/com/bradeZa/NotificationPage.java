/*
 * Shows the user's stored notifications as a list, newest first, and offers a compose box for
 * sending a shoutout to all followers or to one follower named with "@". Notifications are read
 * from the "MyNotifications" shared preference: onCreateView and updater parse it into the static
 * NotificationMessageList and sort it by date. MyCustomAdapter renders each entry as styled text
 * with clickable usernames, and a tap on a name opens a Profile fragment through
 * openUserNotificationProfile. Accept and reject taps on a received workout rewrite the matching
 * record inside that preference string in place. Network calls run on plain threads, leave their
 * results in fields, and a Handler created on the UI thread reads those fields once the thread
 * posts a message.
 */
package com.bradeZa;

import Routine.ProgramReceived;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPage extends Fragment implements AdapterView.OnItemClickListener, UpdaterInterface, View.OnClickListener {
	

	/**
	 * Set in onStart and cleared in onStop, so instance() returns null whenever the fragment is
	 * not started.
	 */
	private static NotificationPage mInst;
	/**
	 * Static so that other classes can read it; set by onCreateView and by every getView call,
	 * cleared in onStop.
	 */
	static boolean showingNotificationData=false;
	ArrayAdapter<String> adapter;
	/**
	 * Static, so it is shared by every instance of this fragment. It is cleared and refilled by
	 * onCreateView and updater. The adapter's click handlers look up their position in it at tap
	 * time, so a rebuild between drawing a row and tapping it changes which record the tap acts
	 * on.
	 */
	static ArrayList<NotificationMessage> NotificationMessageList = new ArrayList<NotificationPage.NotificationMessage>();
	ArrayList<String> NotificationListDataArrayList = new ArrayList<String>();
	static boolean onNotificationPage=false;
	/**
	 * Filled in onCreateView from each record that has at least two "~" fields: the key is field 0
	 * from just after its first "#", and the value is field 1.
	 */
	HashMap<String, String> TempNameMapUniqueAppID = new HashMap<String, String>();
	ListView listviewOfNotification;
	LayoutInflater NotificationPageinflater;
	ViewGroup NotificationPagecontainer;
	
	SharedPreferences myPreferences;
    SharedPreferences.Editor editor;
    View NotificationPageView;
    
    ImageView ShowAndHideShoutoutBox;
	LinearLayout bottom_control_bar;
	/**
	 * Tracks whether the shoutout bar is currently shown. onClick toggles it, and onStop resets it
	 * to hidden.
	 */
	boolean Clicked=false;
	MultiAutoCompleteTextView shoutoutText;
	Button SendShoutoutButton;
	LinearLayout NoNotificationDisplay;
	
	/**
	 * These four string fields are written by background threads and read by the Handlers, after
	 * the thread has posted its message.
	 */
	String resultDetails, resultString;
	String friendsProfileDetails;
	String friendsShoutoutsMessage;
	/**
	 * Result code of the last shoutout send. The handler treats 1 as sent and -1 as "no
	 * followers", and prints any other value in its failure toast.
	 */
	int soapResult;
	public void onStart() {
        super.onStart();
        mInst = this;
    }
	@Override
	public void onStop() {
		super.onStop();
		mInst=null;
		onNotificationPage=false;
		Clicked=false;
		// Clears any draft shoutout, so the box is empty when the page is shown again.
		shoutoutText.setText("");
		showingNotificationData=false;
		
	}
	
	public void onDestroyView() {
        super.onDestroyView();
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        
    }
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       
    }
	public void onDetach() {
        super.onDetach();
        
    }
	
	
	/**
	 * Re-reads the preference and installs a fresh adapter so the list redraws from the rebuilt
	 * static list. It relies on myPreferences and listviewOfNotification, which are only set in
	 * onCreateView.
	 */
	public void setRefresh(){
		 updater();
		 listviewOfNotification.setAdapter(new MyCustomAdapter());
	}
	public static NotificationPage instance() {
        return mInst;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		showingNotificationData=true;
		NotificationPageinflater=inflater;
		NotificationPagecontainer=container;
		onNotificationPage=true;
		
		// All three collections are emptied before reparsing. Because the fragment is retained and
		// the message list is static, skipping this would append every record again each time the
		// view is recreated.
		TempNameMapUniqueAppID.clear();
		NotificationListDataArrayList.clear();
		NotificationMessageList.clear();
		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = myPreferences.edit();
        String notificationData=myPreferences.getString("MyNotifications","");
        if(!notificationData.equals("")){
        	// Stored notifications are one string: records joined by "~~", fields within a record
        	// by "~". Field 3 must be a "yyyy-MM-dd HH:mm" date, and every record needs at least
        	// four fields or the indexing below throws; a shared program is a JSON record instead,
        	// dated by its TsCreated.
        	String[] t1=notificationData.split("~~");
            for(int i=0;i<t1.length;i++){
            	String[] t2=t1[i].split("~");
            	// A JSON record is a shared program and takes its date from TsCreated. Any other
            	// record takes field 3, even though t2 is still computed from the JSON text.
            	String NotificationDate=Utility.isJSONValid(t1[i]) ? new Gson().fromJson(t1[i], ProgramReceived.class).TsCreated : t2[3];
            	NotificationMessageList.add(new NotificationMessage(t1[i],NotificationDate));
            	
            	// Records with only one "~" field add nothing to the map.
            	if(t2.length>1 && !TempNameMapUniqueAppID.containsKey(t2[0])){
            		TempNameMapUniqueAppID.put(t2[0].substring(t2[0].indexOf("#")+1),t2[1]);
            	}
            	
            }
            // The comparator orders entries newest first, so position 0 is the most recent
            // notification.
            Collections.sort(NotificationMessageList, new CustomComparatorNotifications());
            
        }
     	
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		NotificationPageView=inflater.inflate(R.layout.notificationview, container, false);
		
		//setup shoutout section
		 bottom_control_bar=(LinearLayout)NotificationPageView.findViewById(R.id.bottom_control_bar);
		 ShowAndHideShoutoutBox=(ImageView)NotificationPageView.findViewById(R.id.ShowAndHideShoutoutBox);
	     ShowAndHideShoutoutBox.setOnClickListener(this);
	     shoutoutText=(MultiAutoCompleteTextView)NotificationPageView.findViewById(R.id.shoutoutText);
	     
	     
	     
	     // Follower usernames feed the dropdown of the shoutout box, so typing after "@" suggests
	     // followers.
	     String[] ListOfFollowers = MainHomePage.getFollowersUsernames();//get the list of usernames
	     adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line, ListOfFollowers);
	     shoutoutText.setAdapter(adapter);
	     // Each token is the run of text after an "@" up to the next space. Completion replaces
	     // that run with the chosen username.
	     shoutoutText.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {
				@Override
				public CharSequence terminateToken(CharSequence text) {
					 
				    // After this loop, i points just past the last non-space character. Control
				    // therefore reaches the branch below, which returns the chosen text with one
				    // space appended.
				    int i = text.length();

		             while (i > 0 && text.charAt(i - 1) == ' ') {
		                 i--;
		             }

		             if (i > 0 && text.charAt(i - 1) == ' ') {
		                 return text;
		             } else {
		                 // For styled input, the copy with the space is grayed by
		                 // makeDateTextDifferentColor and keeps the original spans copied over it.
		                 if (text instanceof Spanned) {
		                     SpannableString sp = makeDateTextDifferentColor(text + " ");
		                     TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
		                     return sp;
		                 } else {
		                     return text + " ";
		                 }
		             }
				
				}
				 @Override
				public int findTokenStart(CharSequence text, int cursor) {
					 // Walks left from the cursor to just after the nearest "@". For example, with
					 // text "hi @jo" and cursor 6, the loop stops at i=4 because char 3 is "@", so
					 // the token is "jo". With no "@" it returns the cursor, and nothing is
					 // completed.
					 int i = cursor;

		                while (i > 0 && text.charAt(i - 1) != '@') {
		                    i--;
		                }
		                
		                if (i < 1 || text.charAt(i - 1) != '@') {
		                	
		                    return cursor;
		                }

		                return i;
				}
				 @Override
				public int findTokenEnd(CharSequence text, int cursor) {
					 // The token ends at the first space at or after the cursor, or at the end of
					 // the text if there is none.
					 int i = cursor;
		                int len = text.length();

		                while (i < len) {
		                    if (text.charAt(i) == ' ') {
		                        return i;
		                    } else {
		                        i++;
		                    }
		                }

		                return len;
					
				}
	        });
	     
	     
	     
	     
	     SendShoutoutButton=(Button)NotificationPageView.findViewById(R.id.SendShoutoutButton);
	     SendShoutoutButton.setOnClickListener(this);
	     
	   //setup shoutout section end
	     
		listviewOfNotification = (ListView) NotificationPageView.findViewById(R.id.listviewOfNotification);
	    listviewOfNotification.setOnItemClickListener(this);
	    // The adapter holds no data of its own; it reads the static list directly.
	    listviewOfNotification.setAdapter(new MyCustomAdapter());
		
		return NotificationPageView;
		
	}
	
	/**
	 * Does the same parse and sort as onCreateView but leaves the name map untouched. It needs
	 * myPreferences, which only onCreateView sets.
	 */
	public void updater() {
		String notificationData=myPreferences.getString("MyNotifications","");
		NotificationMessageList.clear();
		if(!notificationData.equals("")){
        	String[] t1S=notificationData.split("~~");
            for(int i=0;i<t1S.length;i++){
            	String[] t2S=t1S[i].split("~");
            	NotificationMessageList.add(new NotificationMessage(t1S[i],Utility.isJSONValid(t1S[i]) ? new Gson().fromJson(t1S[i], ProgramReceived.class).TsCreated : t2S[3]));
            }
            Collections.sort(NotificationMessageList, new CustomComparatorNotifications());
            
        }

	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
		
        
    }
	 @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	      
	    }
	
	
	/**
	 * The row count and each row's content come straight from the static NotificationMessageList,
	 * and the item ID is simply the position.
	 */
	class MyCustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return NotificationMessageList.size();
		}

		@Override
		public String getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}
		/**
		 * Returns true only when the string parses as a JSON object with org.json. This is how
		 * shared-program records are told apart from "~"-delimited ones.
		 */
		public boolean isJSONValid(String test) {
	    	boolean v=false;
	        try {
	            new JSONObject(test);
	            v= true;
	        } catch (JSONException ex) {
	        	v= false;
	        }
	        
	        return v;
	    }
		 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			showingNotificationData=true;
			View row = null;

			try {
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Each call inflates a new row and ignores convertView, so every row gets fresh
				// listeners bound to its own position.
				row = inflater.inflate(R.layout.notification_listview_data, null);
				
				ImageView NotificationPicture=(ImageView)row.findViewById(R.id.NotificationPicture);
				
				final TextView NotificationMessage=(TextView)row.findViewById(R.id.NotificationMessage);
				final TableLayout tb=(TableLayout)row.findViewById(R.id.tableLayout2);
				
				 final TextView yesButton=(TextView)row.findViewById(R.id.yesButton);
				 // For a JSON record this only relabels the button "View" when Key is
				 // "programToShare". For a text record it saves the workout and marks the record
				 // accepted.
				 yesButton.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Toast.makeText(getActivity(), "saved", Toast.LENGTH_SHORT).show();
												String noticationString=NotificationMessageList.get(position).notificationMessage;
												
												if(Utility.isJSONValid(noticationString)){
													Gson gson = new Gson();
													ProgramReceived PR = gson.fromJson(noticationString, ProgramReceived.class);
													
													if(PR.Key.equals("programToShare")){
														yesButton.setText("View");
													}
													
												}else{
													// The workout payload is field 2, stored with "=="
													// in place of "#"; for example "a==b" becomes "a#b"
													// before it is saved.
													String workoutData=noticationString.split("~")[2].replace("==", "#");
													// Every "Accept=0" in the record becomes "Accept=1",
													// so the record no longer contains
													// "Accept=0~Reject=0".
													String newNoticationString=noticationString.replace("Accept=0", "Accept=1");
													com.bradeZa.AddWorkoutActivity.saveWoReceived(myPreferences,editor,workoutData);
													//update the notification
													setNotificationWorkoutReceivedAcceptOrReject(NotificationMessageList.get(position).notificationMessage,newNoticationString);
													// Hides the button table at once. On later redraws
													// the rewritten record fails the check that keeps
													// the table visible, so it stays hidden.
													tb.setVisibility(tb.GONE);
												}
												
											}
										});
				 
				 final TextView noButton=(TextView)row.findViewById(R.id.noButton);
				 noButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Toast.makeText(getActivity(), "no", Toast.LENGTH_SHORT).show();
							// Unlike the yes button, this path saves nothing. For text records it
							// only flips "Reject=0" to "Reject=1" in the stored string.
							String noticationString=NotificationMessageList.get(position).notificationMessage;
							if(Utility.isJSONValid(noticationString)){
								Gson gson = new Gson();
								
								ProgramReceived PR = gson.fromJson(noticationString, ProgramReceived.class);
								
								if(PR.Key.equals("programToShare")){
									noButton.setText("Accept");
								}
								
							}else{
								String newNotificationStr;
								String currentNotificationStr;
								String tempNotificationStr=NotificationMessageList.get(position).notificationMessage;
								currentNotificationStr=tempNotificationStr;
								
								newNotificationStr=tempNotificationStr.replace("Reject=0", "Reject=1");
								
								setNotificationWorkoutReceivedAcceptOrReject(currentNotificationStr,newNotificationStr);
								tb.setVisibility(tb.GONE);
							}
							
						}
					});
				String profilePictureUrlOrPath="";
				
				
				
				// For JSON records, the picture comes from UserProfilePictureUrl, and text is set
				// only for the "programToShare" key. The button table is left as the layout
				// defines it.
				if(isJSONValid(NotificationMessageList.get(position).notificationMessage)){
					Gson gson = new Gson();
					String jsonString=NotificationMessageList.get(position).notificationMessage;

					ProgramReceived PR = gson.fromJson(jsonString, ProgramReceived.class);
					profilePictureUrlOrPath=PR.UserProfilePictureUrl;
					
					if(PR.Key.equalsIgnoreCase("programToShare")){
						setNotificationText(" just created a program",PR.Username,"",NotificationMessage,PR.TsCreated,PR.UniqueAppID);
					}
				}else{
					
					// Text records look like "<type>###<fields>". The fields, split on "~", are: 0
					// username, 1 that user's unique app ID, 2 detail text, 3 date, 4 second
					// username or workout name, and 5 second user's ID.
					String[] firstDivider=NotificationMessageList.get(position).notificationMessage.split("###");
					
					// The accept and reject table stays visible only for "workoutToShare" records
					// that have not been decided yet.
					if(!(NotificationMessageList.get(position).notificationMessage.contains("workoutToShare") && NotificationMessageList.get(position).notificationMessage.contains("Accept=0~Reject=0"))){
						 tb.setVisibility(tb.GONE);
					}
					String[] secondDivider= firstDivider[1].split("~");
					// The picture is looked up by the sender's ID among followers first. An empty
					// result falls back to the following list.
					profilePictureUrlOrPath = MainHomePage.getFollowerProfilePictureLinkOrPath(secondDivider[1]);
					if(profilePictureUrlOrPath.equals("")){
						//get it from the following list
						profilePictureUrlOrPath = MainHomePage.getFollowingProfilePictureLinkOrPath(secondDivider[1]);
					}
					
					// Types are matched case-insensitively. A type not listed here leaves the
					// message TextView with its layout text.
					if(firstDivider[0].equalsIgnoreCase("Following")){
						setNotificationText(" is following you",secondDivider[0],"",NotificationMessage,secondDivider[3],secondDivider[1]);
					}else if(firstDivider[0].equalsIgnoreCase("WoNotification")){
						setNotificationText(" did a workout: " + secondDivider[2],secondDivider[0],"",NotificationMessage,secondDivider[3],"");
					}else if(firstDivider[0].equalsIgnoreCase("PrNotification")){
						setNotificationText(" did a program: " + secondDivider[2],secondDivider[0],"",NotificationMessage,secondDivider[3],"");
					}else if(firstDivider[0].equalsIgnoreCase("Friends follow")){
						// The two IDs are joined with "," so setNotificationText can give each name its own
						// profile link: ids[0] for the first name, ids[1] for the second.
						setNotificationText(" is following ",secondDivider[0],secondDivider[4],NotificationMessage,secondDivider[3],secondDivider[1] +","+ secondDivider[5]);
					}else if(firstDivider[0].equalsIgnoreCase("shoutout")){
						setNotificationText(" shoutout: " + secondDivider[2],secondDivider[0],"",NotificationMessage,secondDivider[3],secondDivider[1]);
					}else if(firstDivider[0].equalsIgnoreCase("workoutToShare")){
						setNotificationText(" sent you a workout : " +secondDivider[4],secondDivider[0],"",NotificationMessage,secondDivider[3],secondDivider[1]);
					}
					
				}
				
				try {
					
					// Image errors are caught on their own, so a bad picture still leaves the text
					// filled in.
					NewShoutouts.setImageOnImageView(profilePictureUrlOrPath,NotificationPicture);//will set the user image
				} catch (Exception e) {
					Log.d("setImageOnImageView", e.toString());
				}

			} catch (Exception e) {
				// Any other failure, such as a record with too few fields, is logged and the row
				// is returned as far as it was built.
				Log.d("getView", e.getMessage());
			}

			return row;
		}


	}
	
	/**
	 * Friend-request dialog. Both buttons remove StrToRemove from the stored notifications and
	 * close the dialog. Accept also adds the friend locally and notifies the requester.
	 */
	public void show(String msg,final String StrToRemove,final String name,final String uniqueID) {
		
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_diet_dialog);
		Button Accept=(Button)dialog.findViewById(R.id.EditButton);
		Accept.setText("Accept");
		Button Reject=(Button)dialog.findViewById(R.id.DeleteButton);
		Reject.setText("Reject");
		TextView Message=(TextView)dialog.findViewById(R.id.DietFoodConsumed);
		
		Message.setText(msg);
		
		
		Accept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String Message=name+"~"+uniqueID;
				C2DMMessageReceiver.AddNewFriendToList(name,uniqueID);
				
				removedNotificationDataFromSharedPrefString(StrToRemove);
				dialog.dismiss();
				// Sends "Friend Request Accepted" from this device's UniqueAppID to the requester
				// off the UI thread. A failure is only logged, and the friend stays added locally.
				Thread friendAcceptancenotification = new Thread(){
					
					@Override
					public void run() {
						try {
							//send message to the user that accepted the friend request
							String FromUniqueAppID = myPreferences.getString("UniqueAppID", "");
							String ToUniqueAppID =uniqueID;
							String requestMessage="Friend Request Accepted";
							WebServiceCallsMethods.SendGCMRequestToPhone(FromUniqueAppID,ToUniqueAppID ,requestMessage);
						} catch (Exception e) {
							Log.d("SendGCMRequestToPhone", e.getMessage(), e);
						}
						
					}
					
				};
				friendAcceptancenotification.start();
				Bundle bundle = getActivity().getIntent().getExtras();
				onCreate(bundle);
				
			}
		});
		
		Reject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				removedNotificationDataFromSharedPrefString(StrToRemove);
				dialog.dismiss();
				
				 Bundle bundle = getActivity().getIntent().getExtras();
				onCreate(bundle);
			}
		});
		dialog.show();
	}
	
	/**
	 * Rebuilds the "~~"-joined string without any record exactly equal to toRemove. For example,
	 * "A~~B~~A" with toRemove "A" becomes "B". Any exception is swallowed, and the stored value is
	 * left as it was.
	 */
	public void removedNotificationDataFromSharedPrefString(String toRemove){
		try {
			String notificationData=myPreferences.getString("MyNotifications","");
	        String[] t1=notificationData.split("~~");
	        String newData="";
	        
	        for(int i=0;i<t1.length;i++){
	        	if(!t1[i].equals(toRemove)){
	        		
	        		// The separator goes only between kept records, so the result never starts
	        		// with "~~".
	        		newData+=(newData.equals("")) ? (t1[i]) : ("~~" + t1[i]);
	        	}   	
	        }
	        // The value is removed and committed before the new string is put and committed. A
	        // second commit is needed to write the new value.
	        editor.remove("MyNotifications");
            editor.commit();
            
            editor.putString("MyNotifications", newData);
	        editor.commit();
		} catch (Exception e) {
		}
        
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
	}
	

	/**
	 * String.replace changes every occurrence of currentNotificationStr in the whole stored
	 * string, not just one record. That includes occurrences inside a longer record.
	 */
	public void setNotificationWorkoutReceivedAcceptOrReject(String currentNotificationStr, String newNotificationStr){
		String notificationData=myPreferences.getString("MyNotifications","");
				
		notificationData=notificationData.replace(currentNotificationStr,newNotificationStr);
		editor.putString("MyNotifications",notificationData );
        editor.commit();
                
	}
	/**
	 * Shared by openUserNotificationProfile and sendShoutout. Each of them shows the dialog and
	 * dismisses it in its own handler.
	 */
	private ProgressDialog progress;
	
	/********************************************************************************************************************************/
	//Open selected users profile
	public void openUserNotificationProfile(final String uniqueAppID,final String username1){
		progress = ProgressDialog.show(getActivity(), "", "Retrieving data...", true);
		// Created on the calling UI thread, so handleMessage runs there and can touch views. It
		// reads the fields that retriever filled.
		final Handler handler  = new Handler() 
        { 
          public void handleMessage(Message msg)  
          { 
        	  // Profile details of fewer than ten parts mean that lookup failed.
        	  if(!resultDetails.equals("") && friendsProfileDetails.split("==").length>9){
             	 FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
	           	Profile ProfilePage = new Profile();
            	 ProfilePage.setRetainInstance(true); 
            	// The full name is profile part 9, taken after its first "="; for example
            	// "key=value" yields "value".
            	String[] temp=friendsProfileDetails.split("==");
            		String FriendsFullname=temp[9].substring(temp[9].indexOf("=")+1);
	            	Bundle bundle = new Bundle();
	         		 bundle.putBoolean("showFriendsProfile",true);
	         		 bundle.putString("FriendsData",resultDetails);
	         		 bundle.putString("FriendsName",username1);
	         		 bundle.putString("FriendsFullName", FriendsFullname);
	         		 bundle.putString("FriendsAppID",uniqueAppID);
	         		 bundle.putString("friendsProfileDetails",friendsProfileDetails);
	         		bundle.putString("friendsShoutoutsMessages",friendsShoutoutsMessage);
	         		 ProfilePage.setArguments(bundle);
	           	     // Replaces the notifications tab content with the profile. The back-stack
	           	     // entry is named from fragmentSwitcher, and "2" is recorded in
	           	     // backStackEntryTracker alongside it.
	           	     ft.replace(R.id.tab_Notifications, ProfilePage); 
	           	      
	            	ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
	           	ft.addToBackStack("NotificationFragment" + MainHomePageFragmentContainer.fragmentSwitcher);
	           	 
	           	MainHomePage.backStackEntryTracker.add("2"); 
	           	 
	           	 ft.commit(); 
                }else{
          		  Toast.makeText(getActivity(), "No data returned, check connection", Toast.LENGTH_SHORT).show();
          	  }  
        	  progress.dismiss();
        	 
        	  
          }
        }; 
        
       
        // The three web calls run one after another. The fields are reset only when the device is
        // online; otherwise they keep whatever the previous lookup left.
        Thread retriever = new Thread(){
        	@Override
        	public void run() {
        		try {
        			if(Utility.isOnline(getActivity())){
        				resultDetails="";
    	        		friendsProfileDetails="";
    	        		
        				 resultDetails = WebServiceCallsMethods.GetUserFriendsListAndProgramsString(uniqueAppID);
        				friendsProfileDetails=WebServiceCallsMethods.getUserProfileDetails(uniqueAppID);
        				friendsShoutoutsMessage =WebServiceCallsMethods.getUserShoutouts(uniqueAppID);
        				
        			}else{
        				Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
        			}
        			
				} catch (Exception e) {
					Log.d("retriever", e.getMessage(), e);
				}
        		// The message is always posted, even after an exception, so the handler runs and
        		// dismisses the progress dialog.
        		handler.sendEmptyMessage(0);
        	}
        };
        retriever.start();
	}
	
	/********************************************************************************************************************************/
	
	private class CustomComparatorNotifications implements Comparator<NotificationMessage> {
		
		
		 public CustomComparatorNotifications() {
			
		}
        @Override
        public int compare(NotificationMessage object1, NotificationMessage object2) {
        	// Dates are parsed as "yyyy-MM-dd HH:mm". Returning date2.compareTo(date1) reverses
        	// natural order, so later dates sort first.
        	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        	 Date date1=null,date2=null;
         try {
             date1 = formatter.parse(object1.date);
             date2 = formatter.parse(object2.date);
         } catch (ParseException e) {
             e.printStackTrace();
         }

         return date2.compareTo(date1);
        	
        }
    }
	
	
	/**
	 * Pairs the raw stored record with the date string the comparator sorts on.
	 */
	private class NotificationMessage{
		String notificationMessage;
		String date;
		public NotificationMessage(){}
		public NotificationMessage(String message, String _date){
			notificationMessage=message;
			date=_date;
		}
	}
	
	
	@Override
	public void FollowersUpdateCounter(int num) {
		
		
	}
	@Override
	public void FollowingUpdateCounter(int num) {
		
		
	}
	
	/**
	 * Same refresh as setRefresh: reparse the preference, then swap in a new adapter.
	 */
	@Override
	public void UpdateListview() {
		updater();
		listviewOfNotification.setAdapter(new MyCustomAdapter());
		
	}
	
	@Override
	public void onClick(View v) {
		// The views are compared by identity, so only the two wired-up views are handled.
		if(ShowAndHideShoutoutBox ==v){
			  
			  if(!Clicked){
				  Clicked=true;
					bottom_control_bar.setVisibility(LinearLayout.VISIBLE);
			  }else{
				  Clicked=false;
				  bottom_control_bar.setVisibility(LinearLayout.GONE);
			  }
		  }else if(SendShoutoutButton==v){
				if(Utility.isOnline(getActivity())){
					sendShoutout(); 
				}else{
					Toast.makeText(getActivity(), "Check you internet connection",Toast.LENGTH_LONG).show();
				}
			}

		
	}
	
	 public void sendShoutout(){
			// An empty or character-free message is rejected with a toast. The text is captured
			// here, on the UI thread, for both the send and the local save.
			if(Utility.containsACharacter(shoutoutText.getText().toString())){
				final String tempMyShoutoutMessage=shoutoutText.getText().toString();
				progress = ProgressDialog.show(getActivity(), "", "Sending shoutout...", true);
				final Handler handler  = new Handler() 
                { 
                  public void handleMessage(Message msg)  
                  { 
                	  progress.dismiss();
              		
                	  // Only a result of 1 saves the shoutout locally, with the current date. Both
                	  // 1 and -1 clear the box.
                	  if(soapResult==1){
                		  MainHomePage.saveShoutout(tempMyShoutoutMessage,Utility.getCurrentDate());
                		  resultString="Shoutout sent";
                		  shoutoutText.setText("");
                	  }else if (soapResult==-1){
                		  shoutoutText.setText("");
                		  resultString="You have no followers";
                	  }else{
                		  resultString=soapResult + "Shoutout not sent try again!\nYou must have follower before sending a shoutout.";

                	  }
                	  Toast.makeText(getActivity(), resultString, Toast.LENGTH_LONG).show();
                	  
                  }
                };
                
			    Thread shoutoutRequest = new Thread(){
			    	
		        	@Override
		        	public void run() {
                          
		        		// Reset first, so a send that throws is not judged by an earlier result.
		        		soapResult = 0;
		        		try {
				            
				            String FromUniqueAppID = myPreferences.getString("UniqueAppID", "");
				            // The text read on the UI thread at the tap, the one saved as sent.
				            String myShoutoutMessage=tempMyShoutoutMessage;
				            String ToUniqueAppID="";
				            
				           if(Utility.containsACharacter(myShoutoutMessage)){
				              
				               	// "###" separates the type from the fields in stored notification
				               	// records, so it is replaced with a space.
				               	if(myShoutoutMessage.contains("###")){
				            	   myShoutoutMessage=myShoutoutMessage.replace("###", " ");
				               	}
				            	   
				            	   boolean CanSendToUniqueUser=false;
				            	   // A leading "@name" targets one follower; for example, "@jo
				            	   // nice lift" looks up "jo". If the lookup returns an empty ID,
				            	   // the shoutout goes to all followers instead.
				            	   if(myShoutoutMessage.startsWith("@")){
				            		   //means shoutout is sent to one of the followers only
				            		   String username=myShoutoutMessage.split(" ")[0].replace("@", "");
				            		   ToUniqueAppID=MainHomePage.getSpecificUserAppIDBasedOnUsername(username);
				            		   
				            		   if(!ToUniqueAppID.equals("")){
				            			   CanSendToUniqueUser=true;
				            		   }
				            	   }
				            	   if(CanSendToUniqueUser){
				            		   // The message is sent with "<@date>" and the current date,
				            		   // without hours or minutes, appended to it.
				            		   soapResult = WebServiceCallsMethods.sendShoutout(FromUniqueAppID,ToUniqueAppID,myShoutoutMessage + "<@date>" + Utility.getCurrentDateWithoutHoursAndMinutes());
				            	   }else{
				            		   soapResult = WebServiceCallsMethods.sendShoutout(FromUniqueAppID,MainHomePage.getFollowersAppIDs(),myShoutoutMessage + "<@date>" + Utility.getCurrentDateWithoutHoursAndMinutes());
				            	   }
	            	    
			        	   }
		        		 
                          } catch (Exception e) {
                        	  Log.d("sendShoutout", e.getMessage(), e);
				            
		                  }
		        		 
		        		 
		        		 handler.sendEmptyMessage(0);
		        	}
                 };
                 shoutoutRequest.start();
			    
			}else{
				Toast.makeText(getActivity(), "Enter message!",Toast.LENGTH_LONG).show();
			}
			 
			      
			       
	      }
	 
	 /**
	  * Makes a text range clickable by passing taps to the given listener.
	  */
	 private static class ClickableString extends ClickableSpan {
	        private View.OnClickListener mListener;
	        public ClickableString(View.OnClickListener listener) {
	            mListener = listener;
	        }

	        @Override
	        public void onClick(View widget) {
	            mListener.onClick(widget);
	        }
	    }
	    /**
	     * Builds the row text in this order: the username1 link, the message with "@" words in
	     * bold italics, the optional username2 link, and then the age of the notification in gray.
	     */
	    private void setNotificationText(String notificationText,final String username1, final String username2, TextView tv,String date,final String UniqueAppID) {
	        
	        SpannableString link = makeLinkSpan(username1, new View.OnClickListener() {
	            public void onClick(View v) {
	            	
	            		// UniqueAppID may hold two IDs joined by ","; the first name opens ids[0].
	            		String[] ids=UniqueAppID.split(",");
		                if(Utility.isOnline(getActivity())){
		                	openUserNotificationProfile(ids[0],username1);
		                }else{
		                	 Toast.makeText(getActivity(), "Check you internet connection",Toast.LENGTH_LONG).show();
		                }
	                
	            }
	        });
	        SpannableString link1 = makeLinkSpan(username2, new View.OnClickListener() {
	            public void onClick(View v) {
	            	
	            	String[] ids=UniqueAppID.split(",");
	                if(Utility.isOnline(getActivity())){
	                	openUserNotificationProfile(ids[1],username2);
	                }else{
	                	Toast.makeText(getActivity(), "Check you internet connection",Toast.LENGTH_LONG).show();
	                }
	                
	            }
	        });

	        tv.setText(link);
	        
	        //MAKE ALL THE TEXT WITH AN @ SIGN BOLD
	        String[] _notificationSplit=notificationText.split(" ");
	        for(int i=0;i<_notificationSplit.length;i++){
	        	
	        	if(_notificationSplit[i].contains("@")){
	        		tv.append(makeTextBold(_notificationSplit[i]));
	        	}else{
	        		tv.append(_notificationSplit[i]);
	        	}
	        	 tv.append(" ");
	        }
	        // username2 is non-empty only for "Friends follow" rows, which get a second link here.
	        if (!username2.equals("")) {
	            tv.append(" ");
	            tv.append(link1);
	        }

	        //START FORMATTING DATE
	        Date d1=Utility.ConvertStringToDate(Utility.getCurrentDate());
	        Date d2=Utility.ConvertStringToDate(date);
	        	        
	        // The elements of diff are read in the order of timeframe: days, hours, minutes, then
	        // seconds.
	        long[] diff=TimeDiff.getTimeDifference(d1, d2);
	        String chosenDate="";
	        
	        final String[] timeframe={"days", "Hours","minutes","seconds"};
	        // The first non-zero unit wins. For example, {0,3,12,5} gives " 3 Hours ago", and
	        // {1,0,0,0} gives " 1 day ago" once the plural "s" is dropped. If every unit is zero,
	        // the text is "Now".
	        for(int i=0;i<diff.length;i++){
	        	if(diff[i]==0){
	        		continue;
	        	}else{
	        		if(diff[i]==1){
	        			// singular: drop the trailing "s" only
	        			chosenDate= " " + diff[i] + " " + timeframe[i].substring(0, timeframe[i].length() - 1) + " ago";
	        		}else{
	        			chosenDate= " " + diff[i] + " " + timeframe[i] + " ago";
	        		}
	        		break;
	        	}
	        	
	        }
	        
	        if(chosenDate.equals("")){
	        	chosenDate="Now";
	        }
	        
	        SpannableString notificationDate=makeDateTextDifferentColor(chosenDate);
	        tv.append(". ");
	        tv.append(notificationDate);

	        makeLinksFocusable(tv);
	    }
	    
	    private SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener) {
	        SpannableString link = new SpannableString(text);
	        // SPAN_INCLUSIVE_EXCLUSIVE covers the whole name as one clickable range.
	        link.setSpan(new ClickableString(listener), 0, text.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	        return link;
	    }
	    
	    private static SpannableString makeDateTextDifferentColor(CharSequence text) {
	    	SpannableString date = new SpannableString(text);
	        date.setSpan(new ForegroundColorSpan(Color.GRAY),0,text.length(),0);
	        return date;
	    }
	    private static SpannableString makeTextBold(CharSequence text) {
		       
		    	SpannableString _text = new SpannableString(text);
		    	_text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,text.length(),0);
		        
		        return _text;
		    }
	    /**
	     * ClickableSpan taps only reach onClick under a LinkMovementMethod. One is set unless it
	     * is already there or the TextView has links turned off.
	     */
	    private void makeLinksFocusable(TextView tv) {
	        MovementMethod m = tv.getMovementMethod();
	        if ((m == null) || !(m instanceof LinkMovementMethod)) {
	            if (tv.getLinksClickable()) {
	                tv.setMovementMethod(LinkMovementMethod.getInstance());
	            }
	        }
	    }
}
