/*
 * Handles C2DM push broadcasts: each payload is routed by the first keyword it contains, stored in
 * default shared preferences and, for some kinds, shown as a status-bar notification.
 * Notifications are one string under "MyNotifications" joined by "~~", with an unread count under
 * "NotificationCounter"; friends and followers are lists joined by "#" whose entries have
 * "~"-separated fields. The preferences and editor are static and set by onReceive, so the static
 * list helpers work only after a broadcast has arrived. When the notification page or home page is
 * showing, as told by their static flags, they are refreshed directly.
 */
package com.bradeZa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class C2DMMessageReceiver extends BroadcastReceiver
{
	String StrToSendToActivity;
	/**
	 * Raw payload of the current broadcast, kept for the repeat check in saveNotificationreceived.
	 */
	String payloadWithoutDate;
	
	public C2DMMessageReceiver()
	{
		StrToSendToActivity = "";
		payloadWithoutDate="";
	}

	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	
	protected static final int REQUEST_ENABLE = 0;
	final static String notificationSharedPrefString="MyNotifications";
	final static String notificationCounterSharedPrefString="NotificationCounter";
	
	final static String FriendsSharedPrefString="MyFriends";
	final static String FollowersSharedPrefString="MyFollowers";
	final static String FollowingsSharedPrefString="MyFollowings";
	
	/**
	 * Shared by all instances and replaced on every onReceive.
	 */
	static SharedPreferences myPreferences;
	static SharedPreferences.Editor editor;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		myPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		editor = myPreferences.edit();

		String action = intent.getAction();
		Log.w("C2DM", "Message Receiver called");
		// Other actions are ignored.
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) 
		{
			Log.w("C2DM", "Received message");
			String payload = intent.getStringExtra("payload");
			
			// Set before any branch so saveNotificationreceived compares against the payload as
			// received, before date stamping.
			payloadWithoutDate=payload;
			// Branches test substrings in this order and only the first hit runs, so a payload
			// holding both "shoutout" and "Following" is handled as a shoutout.
			if(payload.contains("Unfollowing")){removeThisUserFromFollowersList(payload);}
			else if(payload.contains("WoNotification") || payload.contains("PrNotification"))
			{
				// Wo and Pr notifications are stored as received, with no date filled in.
				saveNotificationreceived(payload);
				incrementAndSaveNotificationNumber();
				// On the notification page the new item is visible at once, so the count just
				// raised is reset to zero; on the home page the badge shows the raised count.
				if(NotificationPage.onNotificationPage )
				{
					NotificationPage np=NotificationPage.instance();
					np.UpdateListview();
					setNotificationCounterToZero();
				}
				else if(MainHomePage.onMainHomePage  )
				{
					MainHomePage mhp=MainHomePage.instance();
					mhp.FollowersUpdateCounter(myPreferences.getInt(notificationCounterSharedPrefString, 0));
				}
			}
			else if(payload.contains("shoutout"))
			{
				String dateField=Utility.getCurrentDate();
				// Any "{dateField}" placeholder is replaced with the current date before storing.
				String payloadWithDate=payload.replace("{dateField}", dateField);
				saveNotificationreceived(payloadWithDate);
				incrementAndSaveNotificationNumber();
				if(NotificationPage.onNotificationPage )
				{
					NotificationPage np=NotificationPage.instance();
					np.UpdateListview();
					setNotificationCounterToZero();
				}
				else if(MainHomePage.onMainHomePage  )
				{
					MainHomePage mhp=MainHomePage.instance();
					mhp.FollowersUpdateCounter(myPreferences.getInt(notificationCounterSharedPrefString, 0));
				}
			}
			else if(payload.contains("friendsFollow"))
			{
				String dateField=Utility.getCurrentDate();
				String payloadWithDate=payload.replace("{dateField}", dateField);
				saveNotificationreceived(payloadWithDate);
				incrementAndSaveNotificationNumber();
				if(NotificationPage.onNotificationPage )
				{
					NotificationPage np=NotificationPage.instance();
					np.UpdateListview();
					setNotificationCounterToZero();
				}
				else if(MainHomePage.onMainHomePage  )
				{
					MainHomePage mhp=MainHomePage.instance();
					mhp.FollowersUpdateCounter(myPreferences.getInt(notificationCounterSharedPrefString, 0));
				}
			}
			else if(payload.contains("workoutToShare"))
			{
				String dateField=Utility.getCurrentDate();
				String payloadWithDate=payload.replace("{dateField}", dateField);
				// Adds Accept and Reject markers, both 0, as extra "~" fields of the stored entry.
				payloadWithDate+="~Accept=0~Reject=0";
				saveNotificationreceived(payloadWithDate);
				incrementAndSaveNotificationNumber();
				if(NotificationPage.onNotificationPage)
				{
					NotificationPage np=NotificationPage.instance();
					np.UpdateListview();
					setNotificationCounterToZero();
				}
				else if(MainHomePage.onMainHomePage  )
				{
					MainHomePage mhp=MainHomePage.instance();
					mhp.FollowersUpdateCounter(myPreferences.getInt(notificationCounterSharedPrefString, 0));
				}
			}
			else if(payload.contains("Following"))
			{
				String dateField=Utility.getCurrentDate();
				String payloadWithDate=payload.replace("{dateField}", dateField);
				saveNotificationreceived(payloadWithDate);
				createNotification(context,payloadWithDate); // shows the status bar notification
				incrementAndSaveNotificationNumber();
				if(NotificationPage.onNotificationPage)
				{
					NotificationPage np=NotificationPage.instance();
					np.UpdateListview();
					setNotificationCounterToZero();
				}
				else if(MainHomePage.onMainHomePage  )
				{
					MainHomePage mhp=MainHomePage.instance();
					mhp.FollowersUpdateCounter(myPreferences.getInt(notificationCounterSharedPrefString, 0));
				}
			}
			else if(Utility.isJSONValid(payload))
			{
				String dateField=Utility.getCurrentDate();
				String payloadWithDate=payload.replace("{dateField}", dateField);
				saveNotificationreceived(payloadWithDate);
				createNotification(context,payloadWithDate);
			}
			
			else
			{
				String dateField=Utility.getCurrentDate();
				// Unrecognised payloads get the date appended as a last "~" field.
				payload+="~"+dateField;
				saveNotificationreceived(payload);
				createNotification(context,payload);
			}
		}
	}
	
	public  void incrementAndSaveNotificationNumber()
	{
		// Read, add one, commit: e.g. a stored 3 becomes 4; a missing count starts from 0.
		int currentNotificationNumber=myPreferences.getInt(notificationCounterSharedPrefString, 0);
		currentNotificationNumber++;
		editor.putInt(notificationCounterSharedPrefString, currentNotificationNumber);
		editor.commit();
	}
	
	public  void setNotificationCounterToZero()
	{
		editor.putInt(notificationCounterSharedPrefString, 0);
		editor.commit();		
	}
	
	public void saveNotificationreceived(String payload)
	{
		try
		{
		String temp=myPreferences.getString(notificationSharedPrefString, "");
		if(temp.equals(""))
		{
			editor.putString(notificationSharedPrefString, payload);
			editor.commit();
		}
		else
		{
			// An entry is appended only if the stored text does not already contain the raw
			// payload as a substring; the first entry is always written.
			if(!temp.contains(payloadWithoutDate))
			{
			temp=temp+"~~"+payload;
			editor.putString(notificationSharedPrefString, temp);
			editor.commit();	
			}
		}
		
		// Each page may not exist; its update is guarded and its failures ignored, after the store
		// is already committed.
		HomePage inst=HomePage.instance();
		if(inst!=null)
		{
			try
			{
			// The home page gets the number of stored entries, counted by splitting on "~~".
			inst.setViewText(myPreferences.getString(notificationSharedPrefString,"").split("~~").length+"");
			}
			catch (Exception e) {
			}
		}
		
		NotificationPage inst_N=NotificationPage.instance();
		if(inst_N!=null)
		{
			try
			{
			inst_N.setRefresh();
			}
			catch (Exception e) {
			}
		}
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Looks in the given list (friends or followers) and uses a substring match, so one ID that
	 * is part of a longer ID counts as a match.
	 */
	public static boolean IsDuplicateCheck(String listSharedPrefString,String uniqueAppID)
	{
		try
		{
		String friends[]=(myPreferences.getString(listSharedPrefString, "")).split("#");
		for(int i=0;i<friends.length;i++)
		{
			if(friends[i].contains(uniqueAppID))
				return true;
		}
		}
		catch (Exception e) {
		}
		
		return false;
	}
	
	public static void AddNewFriendToList(String name,String uniqueID)
	{
		// Entry format name~id, appended after a "#"; a first entry has no separator.
		String newFriend=name+"~"+uniqueID;
		String FriendsStringPref=myPreferences.getString(FriendsSharedPrefString, "");
		if(!IsDuplicateCheck(FriendsSharedPrefString,uniqueID))
		{
			if(FriendsStringPref.equals(""))FriendsStringPref=newFriend;
			else FriendsStringPref=FriendsStringPref+"#"+newFriend;
			editor.putString(FriendsSharedPrefString, FriendsStringPref);
			editor.commit();
		}
	}
	
	public static void AddNewFollowerToList(String name,String uniqueID,String fullname,String profilePicUrl)
	{
		// Entry format name~id~fullname~picture URL, appended with "#" unless the ID is already
		// present.
		String newFriend=name+"~"+uniqueID+"~"+fullname+"~"+profilePicUrl;
		String FriendsStringPref=myPreferences.getString(FollowersSharedPrefString, "");
		if(!IsDuplicateCheck(FollowersSharedPrefString,uniqueID))
		{
			if(FriendsStringPref.equals(""))FriendsStringPref=newFriend;
			else FriendsStringPref=FriendsStringPref+"#"+newFriend;
			editor.putString(FollowersSharedPrefString, FriendsStringPref);
			editor.commit();
		}
		
	}
	
	/**
	 * Payload is "<type>###<fields joined by ~>"; a payload without "###" (such as JSON) has no
	 * fields.
	 */
	public void createNotification(Context context,String payload)
	{
		//Creating Notification Manager 
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		//Setting up notification Icon and ticker message
		Notification notification=new Notification(R.drawable.newworkout_notification,"New Notification", System.currentTimeMillis()); //creates a notification object with the icon, ticker and time stamp
		notification.flags |= Notification.FLAG_AUTO_CANCEL;//makes notification cleared on click
		//Creating message
		PendingIntent pendingIntent= PendingIntent.getActivity(context,0, new Intent(),0);
		// The message chosen below becomes the title of a notification posted with id 0, so each
		// new one replaces the previous one in the status bar.
		String message="";
		String payloadParts[]=payload.split("###");
		String fields[]=payloadParts.length>1 ? payloadParts[1].split("~") : new String[0];
		
		if(payloadParts[0].equalsIgnoreCase("Friend Request"))
		{
			// E.g. "Friend Request###X~7" gives the message "Friend Request from X".
			message="Friend Request from "+fields[0];
		}
		else if(payloadParts[0].equalsIgnoreCase("Friend Request Accepted"))
		{
			message=fields[0]+" Accepted your request";
			// Accepted requests also add the sender (fields 0 and 1) to the friends list.
			AddNewFriendToList(fields[0], fields[1]);
		}
		else if(payloadParts[0].equalsIgnoreCase("Following"))
		{
			// Fields are name, ID, full name, a skipped fourth, picture URL:
			// "Following###n~7~N~q~p" shows "N is following you" and stores follower "n~7~N~p".
			message=fields[2]+" is following you";
			AddNewFollowerToList(fields[0], fields[1],fields[2],fields[4]);
			if( Profile.onProfilePage)
			 {
				Profile p=new Profile();
				// Follower count is the number of "#"-separated entries in the stored list.
				p.FollowersUpdateCounter(myPreferences.getString(FollowersSharedPrefString, "").split("#").length);
			 }
		}
		else if(Utility.isJSONValid(payload))
		{
			message="New program shared";
		}
		else
		{
			message="Message";
		}
		
		//Setting latest event info
		notification = new Notification.Builder(context).setSmallIcon(R.drawable.newworkout_notification).setTicker("New Notification").setContentTitle(message).setContentText("New notification received").setContentIntent(pendingIntent).setAutoCancel(true).build(); //sets the title, details and target of the notification
		//Firing notification
	    notificationManager.notify(0, notification); //displays the notification in the status bar
		
		
	}
	
	/**
	 * Opens HomePage at once by sending a PendingIntent whose extra "automaticallyLocked" carries
	 * the payload.
	 */
	public void startActivity(Context context,String payload)
	{
		Intent intent = new Intent(context,HomePage.class);
		intent.putExtra("automaticallyLocked", payload);
		
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		try {
			pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
	
	public void removeThisUserFromFollowersList(String payload)
	{
		// The second "#" field of the payload is the ID to drop, e.g. "Unfollowing#7" removes
		// every follower entry containing "7".
		String notificationsDetails[]=payload.split("#");
		String followers[]=myPreferences.getString(FollowersSharedPrefString, "").split("#");
		String newFriendString="";
		for(int i=0;i<followers.length;i++)
		{
			if(!followers[i].contains(notificationsDetails[1]))
			{
				// Kept entries are rejoined with "#" and the result replaces the stored list.
				if(newFriendString.equals(""))newFriendString=followers[i];
				else newFriendString+="#"+followers[i];
			}
		}
		editor.putString(FollowersSharedPrefString, newFriendString);
		editor.commit();
		
		 if( Profile.onProfilePage)
		 {
			Profile p=new Profile();
			// An empty list counts 0, although split still returns one element for it.
			p.FollowersUpdateCounter(newFriendString.equals("") ? 0 : newFriendString.split("#").length);
		 }
	}
}
