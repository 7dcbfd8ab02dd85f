/*
 * Lets the user send a feedback message by email. The button handler calls sendMsg, which rejects
 * empty text, shows a progress dialog and starts a thread that sends the message with GMailSender.
 * That thread records any failure in the shared exception flag and then always signals a Handler
 * created on the UI thread, which dismisses the dialog and shows the result.
 */
package com.bradeZa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ContactUs extends Activity
{
 EditText message;
 Button SendButton;
 private ProgressDialog progress;
 
 	/**
 	 * These credentials are used as both the login and the From address for GMailSender. The
 	 * password is the setting gmail.smtp.password (a system property), not kept in the app.
 	 */
 	String myEmail ="sender@mail.example";
 	/**
 	 * Address the feedback goes to; the mail is sent from myEmail to here.
 	 */
 	String receiverEmail="feedback@mail.example";
	/**
	 * Empty string when the system property is unset.
	 */
	String myPass = System.getProperty("gmail.smtp.password", ""); 
 
 	/**
 	 * Written by the sender thread and read by the Handler after the thread's message arrives;
 	 * reset to false before each send.
 	 */
 	Boolean exception =false;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {
	     super.onCreate(savedInstanceState);
	     
	     setContentView(R.layout.contact_us);
	     
	     
	     
	     message=(EditText)findViewById(R.id.message);
	    
	     
	 
	     SendButton =(Button)findViewById(R.id.sendMessage);	
	     
	     SendButton.setOnClickListener(new View.OnClickListener()
		   {
			   public void onClick(View v) 
			   {		    
				    sendMsg();
			  	    	
			   	 }

			});	
	  
	     
	     
	 }
	
	 @Override
	 protected void onDestroy()
	 {
		 // The dialog goes with this screen, so a send that ends after the screen is gone (left or
		 // rotated) finds it already dismissed and only shows its toast.
		 if (progress != null)
			 progress.dismiss();
		 super.onDestroy();
	 }
	 
	 public void sendMsg()
	 {
		 try
			{
			    
		 		// Only an empty message is refused; text made only of spaces is still sent.
		 		if(message.getText().toString().length() == 0)
				{
					Toast.makeText(getApplicationContext(), "Enter a text before sending message!", Toast.LENGTH_LONG).show();  
				}
			 	else
			 	{
					exception = false;
					
					progress = ProgressDialog.show(this, "",
						 		"Sending email...", true);
					 
					
					// Created on the UI thread that runs the click, so handleMessage runs there
					// and may touch the dialog and views.
					final Handler handler = new Handler() 
						{
							@Override
							public void handleMessage(Message msg) 
								{
									if(exception == false) 
										{
											progress.dismiss();
											
											message.setText("");
											Toast.makeText(getApplicationContext(), "Email Sent!", Toast.LENGTH_LONG).show();
										} 
									else 
										{
											progress.dismiss();
											Toast.makeText(getApplicationContext(), "Email could not be Sent!", Toast.LENGTH_LONG).show();
										}
								}
						};
					
					
					
					Thread sendEmail = new Thread() {
						@Override
						public void run() 
						{
							GMailSender sender = new GMailSender(myEmail,myPass);		
							String subject ="Workout App suggestions";			
							try 
								{				
									// The text is read on the worker thread at send time, not when
									// the button was pressed.
									sender.sendMail(subject,message.getText().toString(), myEmail, receiverEmail);
								} 
							catch (Exception e) 
								{
									exception = true;
									e.printStackTrace();
								}
							// Sent after both success and failure, so the dialog is dismissed
							// either way.
							handler.sendEmptyMessage(0);
						}
					};
									
					sendEmail.start();
				  }
			 }
			 catch(Exception e)
			 {
				 // Reached only if something before the thread starts throws; no message then
				 // reaches the handler.
				 exception =true;
				 Log.d("sending email failed 0", e.getMessage());
			 }	
	
	 }
	 
	 
	 
	 
	 
	 
}
