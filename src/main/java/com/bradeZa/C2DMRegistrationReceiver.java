/*
 * Handles C2DM registration broadcasts: onReceive keeps only the REGISTRATION action, stores any
 * registration id, reads the device's ANDROID_ID and hands the intent to handleRegistration. That
 * method checks the extras in a fixed order (error, then unregistered, then a new id) and reports
 * the outcome by toast, log, notification and web-service calls. The preference fields and
 * deviceId are filled in onReceive and read later by handleRegistration and its worker threads, so
 * onReceive must run first. Each web-service call runs on its own new thread, and exceptions
 * inside those threads are only logged.
 */
package com.bradeZa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

public class C2DMRegistrationReceiver extends BroadcastReceiver
{
	/**
	 * Set at the start of every onReceive; handleRegistration and the threads it starts read the
	 * "UniqueAppID" value from here.
	 */
	SharedPreferences myPreferences;
	private ProgressDialog progress;
	
	 SharedPreferences.Editor  editor;
 
	 /**
	  * Read on each registration broadcast before handleRegistration runs, so the upload thread
	  * sends the current ANDROID_ID.
	  */
	 String deviceId = "";
	 
	 
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		
		// Both handles are refreshed on every broadcast, before any method that reads them runs.
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);                	
		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		 
		// Registration Result from Google's C2DM Servers
		String action = intent.getAction();
		Log.w("C2DM", "Registration Receiver called");
		// Any other action is ignored, so nothing is saved, shown or sent.
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) 
		{
		  String registration = intent.getStringExtra("registration_id"); 
		  String message = intent.getStringExtra("error");
		  
		  deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
		  // When the intent has no id, the "registrationId" key keeps its previous value.
		  if (registration != null) 
		  {
		    saveRegistrationId(context,registration);
		  }
		  // handleRegistration reads the extras again itself, whether or not an id was saved
		  // above.
		  handleRegistration(context, intent);
		}
	}
	
	/**
	 * At most one branch runs: an "error" extra wins even if an id is also present, then
	 * "unregistered", then a non-null id. An intent with none of these does nothing.
	 */
	private void handleRegistration(Context context, Intent intent) 
	{
		String registration = intent.getStringExtra("registration_id");
		String error = intent.getStringExtra("error");
		
		if ( (intent.getStringExtra("error")) != null) 
		{
		   // Registration failed
		   Toast.makeText(context, "registration failed : "+error, Toast.LENGTH_LONG).show();
		   Log.d("c2dm", "registration failed");
		   String errorCode = intent.getStringExtra("error");
		   
		   
		    // Each known code gets a toast, a debug log and a remote log of the same code. For
		    // example, "ACCOUNT_MISSING" ends as logError("ACCOUNT_MISSING"), after the generic
		    // "registration failed" toast above.
		    if ("SERVICE_NOT_AVAILABLE".equals(errorCode)) 
			{
		    	Toast.makeText(context, "SERVICE_NOT_AVAILABLE", Toast.LENGTH_LONG).show();
		    	errorCode="SERVICE_NOT_AVAILABLE";
		    	Log.d("c2dm", "SERVICE_NOT_AVAILABLE");
		    	
		    	logError(errorCode);
			}
		    else  if ("ACCOUNT_MISSING".equals(errorCode)) 
			{
		    	Toast.makeText(context, "ACCOUNT_MISSING", Toast.LENGTH_LONG).show();
		    	errorCode="ACCOUNT_MISSING";
		    	Log.d("c2dm", "ACCOUNT_MISSING");
		    	
		    	logError(errorCode);
		    
			}
			else if ("AUTHENTICATION_FAILED".equals(errorCode)) 
			{
				Toast.makeText(context, "AUTHENTICATION_FAILED", Toast.LENGTH_LONG).show();
				errorCode="AUTHENTICATION_FAILED";
				Log.d("c2dm", "AUTHENTICATION_FAILED");
				
				logError(errorCode);
			
			}
			else if ("TOO_MANY_REGISTRATIONS".equals(errorCode)) 
			{
				Toast.makeText(context, "TOO_MANY_REGISTRATIONS", Toast.LENGTH_LONG).show();
				errorCode="TOO_MANY_REGISTRATIONS";
				Log.d("c2dm", "TOO_MANY_REGISTRATIONS");
				
				logError(errorCode);
			
			}
			else if ("INVALID_SENDER".equals(errorCode)) 
			{
				Toast.makeText(context, "INVALID_SENDER", Toast.LENGTH_LONG).show();
				errorCode="INVALID_SENDER";
				Log.d("c2dm", "INVALID_SENDER");
				
				logError(errorCode);
			
			}
			else if ("PHONE_REGISTRATION_ERROR".equals(errorCode)) 
			{
				Toast.makeText(context, "PHONE_REGISTRATION_ERROR", Toast.LENGTH_LONG).show();
				errorCode="PHONE_REGISTRATION_ERROR";
				Log.d("c2dm", "PHONE_REGISTRATION_ERROR");
				
				logError(errorCode);
			
			}
			else
			{
				// Any other code is reported remotely as the generic "REGISTRATION_FAILED".
				errorCode="REGISTRATION_FAILED";
				logError(errorCode);
			}
		   
		} 
		else if ((intent.getStringExtra("unregistered")) != null) 
		{
		   // Unregistration succeeded
		   Toast.makeText(context, "unregistered", Toast.LENGTH_LONG).show();
		   Log.d("c2dm", "unregistered");
		   
		   // registration holds whatever "registration_id" extra came with the intent, possibly
		   // null; the notification text is fixed.
		   createNotification(context, registration, "Successfully unregistered");
		   
		} 
		
		else if (registration != null) 
		{
		   // Registration succeeded
		   Log.d("c2dm", registration);
		   
		   // An empty or missing "AUTH" value means no id was stored before. So the notification
		   // appears only on the first successful registration, not when the id is later
		   // refreshed.
		   if(myPreferences.getString("AUTH", "").equals(""))
           {
               createNotification(context, registration, "Successfully registered");
			
           }
		   
		   
		   // Stored after the check above, so the check sees the previous value; commit writes
		   // synchronously.
		   editor.putString("AUTH", registration);
		  	editor.commit();
		  	
		  	
		   // Final copy so the anonymous thread below can capture it.
		   final String registrationID = registration;
	   	
		   
		   try // uploading the registration id and the deviceId
	   	   {
	   		 Thread  UploadRegID    = new Thread() 
	   		    {
	   		        public void run() 
	   		        {
	   		    		try 
	   							{
	   			   	   				
	   			        	// Sends the app's "UniqueAppID" (empty if never set), the new id and
	   			        	// the ANDROID_ID on its own thread, so onReceive does not wait for it.
	   			        	WebServiceCallsMethods.UpdateWithC2DM_RegistrationID_DeviceId(myPreferences.getString("UniqueAppID", ""),registrationID,deviceId);
	   			        	
	   								
	   						} 
	   		    		catch (Exception e) 
	   						{
	   								Log.d("Getting account texts", e.getMessage(), e);
	   						}
	   		    		
	   		        }
	   		    }; 
	   		    
	   		    UploadRegID.start();  
	   		  // Success is reported through the same remote log as "REGISTRATION SUCCESS", sent
	   		  // right after the upload thread starts, not after it finishes.
	   		  error="REGISTRATION SUCCESS";
	   		  logError(error);
	   	   }
	   	   catch(Exception e)
	   	   {
	   		   Log.d("reg Id uploading", e.getMessage());
	   	   }
		   
		} 
	}
	
	
	
	
	   /**
	    * Sends the given code with the app's "UniqueAppID" on a new thread and returns at once;
	    * myPreferences must already be set, which onReceive ensures.
	    */
	   public void logError(String _ErrorCode)
	   {
		   // Final copy so the anonymous thread can capture the code.
		   final String ErrorCode = _ErrorCode; 
		   
		   try 
		   {
		 		 Thread  LogError    = new Thread() 
		 		    {
		 		        public void run() 
		 		        {
		 		    		try 
		 							{
		 				   	   				
		 			        	WebServiceCallsMethods.logFailedRegistrationErrorCode(myPreferences.getString("UniqueAppID", ""),ErrorCode);
		 								
		 						} 
		 		    		catch (Exception e) 
		 						{
		 								Log.d("Getting account texts", e.getMessage(), e);
		 						}
		 		    		
		 		        }
		 		    }; 
		 		    
		 		   LogError.start();  
		 	  
		    }
		 	catch(Exception e)
		 	{
		 				   
		 	}
	   }
	   
	
	  /**
	   * Writes the id under "registrationId", a different key from the "AUTH" key that
	   * handleRegistration uses for the same value.
	   */
	  private void saveRegistrationId(Context context, String registrationId) 
	{
		SharedPreferences xPreference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = xPreference.edit();
		edit.putString("registrationId", registrationId);
		edit.commit();
	}
	  
	  
	  
	  
	  
	  /**
	   * Posts a notification titled "Registration" that is dismissed when tapped; registrationId
	   * does not appear in it.
	   */
	  public void createNotification(Context context, String registrationId, String message) 
	  {
		    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    
		    Notification notification = new Notification(R.drawable.newworkout_notification, message, System.currentTimeMillis());
		    notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    //Creating a pending intent, which will be invoked when the user
		    //clicks on the notification.
		    
		    Intent intent = new Intent();
		    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		    //Associate the notification with pending intent.
		    notification = new Notification.Builder(context).setSmallIcon(R.drawable.newworkout_notification).setTicker(message).setContentTitle("Registration").setContentText(message).setContentIntent(pendingIntent).setAutoCancel(true).build();
		    // Every call uses ID 0, so a later notification replaces the one currently shown.
		    notificationManager.notify(0,notification);
		  }
	  
	 
	  
}
