/*
 * Hosts a four-tab main page and a set of static helpers that read and write the user's social and
 * workout data, kept as delimited strings in the default SharedPreferences. onCreateView loads the
 * preferences and saved workouts, builds the TabHost and, when an account is stored, opens the tab
 * recorded in mCurrentTab. onTabChanged and startUpTabs then add or re-attach one retained
 * fragment per tab. Most state is static (the TabHost, the preferences and editor, the current
 * tab, the workout caches), so the static helpers only work after onCreateView has run. Follower
 * and following lists are '#'-separated records of '~'-separated fields, with the user id at field
 * 1 and a picture link or path at field 3.
 */
package com.bradeZa;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

public class MainHomePage extends Fragment implements TabHost.OnTabChangeListener,android.app.FragmentManager.OnBackStackChangedListener,View.OnClickListener,UpdaterInterface {

	    /**
	     * Set in onCreateView and never cleared, so InitialiseWorkoutsCreated still has a fragment
	     * to take a Context from while the page is stopped.
	     */
	    private static MainHomePage mInstTemp;
	    /**
	     * Set in onStart and cleared in onStop, so it is non-null only while a page is started;
	     * instance() hands it out.
	     */
	    private static MainHomePage mInst;
	    /**
	     * Tab index 0 to 3, in the same order as setupTabs adds the tabs and as the tabIDs arrays
	     * list the tags. Because it is static it outlives a page instance, so a recreated page
	     * opens on the last tab shown.
	     */
	    public static int mCurrentTab;
	    private ProgressDialog progress;
	    Activity myActivity; 
	    String account; 
	    String  UniqueAppID = "",AccountDetails = "";
	    String serial = "";
	    String imei = "";
	    EditText FullName;
	    EditText Password;
	    EditText Username;
	    Button createAccount;
	    private int alreadyDone;
	    static ProgramWorkouts newProgramWorkouts = new ProgramWorkouts();
		/**
		 * True from onCreateView or onStart until onStop clears it.
		 */
		public static boolean onMainHomePage = false;
		public static ArrayList<String> WorkoutAreaAffected = new ArrayList<String>();
		
		
	    @Override
		public void onAttach(Activity activity) {
	    	super.onAttach(this.getActivity());
	    	myActivity = activity; 
		}
	   
	    private static final String TAG = "MainHomePageFragment";
	    private View mRoot;
	    private HomePage mHomePageFragment;
	    private Profile mProfileFragment;
	    private HelpFragment mHelpFragment;
	    private NotificationPage mNotificationsFragment;
	    /**
	     * Static so that switchTab and switchTabBasedOnIndex can change tabs from outside an
	     * instance. Each new page replaces it in onCreateView.
	     */
	    private static TabHost mTabHost;
	    /**
	     * Overwritten by every newTab call, so after setupTabs it holds the last tab's badge;
	     * FollowersUpdateCounter finds the notifications badge through the tab widget instead.
	     */
	    static Button notificationNumbers;
	    /**
	     * Both preference objects are assigned in onCreateView. Static helpers that use them
	     * without a try block throw a NullPointerException if called before that.
	     */
	    static SharedPreferences myPreferences;
        static SharedPreferences.Editor editor;
        /**
         * Returns null while no page is between onStart and onStop, so callers must check before
         * use.
         */
        public static MainHomePage instance() {
	        return mInst;
	    }
        static int FirstTime = 0;
        @Override
	    public void onCreate(Bundle savedInstanceState){
	        super.onCreate(savedInstanceState);	   	        
	        // Retaining the instance keeps the fragment fields and the per-tab fragment references
	        // across configuration changes instead of rebuilding them.
	        setRetainInstance(true);
	        final FragmentManager fragmentManager = getFragmentManager();		  
	        fragmentManager.addOnBackStackChangedListener(this);
	    }
        
        /**
         * Returns true only when the whole string is one or more ASCII letters or digits. So
         * "abc12" gives true, while "ab_1" and the empty string give false; true therefore means
         * the name is acceptable.
         */
        public static boolean CheckStringForInvalidChars(String profileNamePick_String)
	    {
	    	boolean result = true;
	    	Pattern p = Pattern.compile("[a-zA-Z0-9]+");
	         result = p.matcher(profileNamePick_String).matches();
	    	
	    	return result;
	    }
	    
	    /**
	     * Builds a registration intent that carries a PendingIntent under "app" and SenderID under
	     * "sender", then starts it as a service. Any exception, such as the fragment having no
	     * activity, is logged and the call returns without registering.
	     */
	    public void register() {
	        try {
	            Log.w("C2DM", "start registration process");
	            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
	            intent.putExtra("app", PendingIntent.getBroadcast(this.getActivity().getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)); 
	            intent.putExtra("sender", SenderID);
	            this.getActivity().startService(intent);
	        } catch ( Exception e ) {
	            Log.d("register", e.getMessage());
	        }
	    }
	    
	    public static final String myShoutoutsSharePrefString = "MyShoutouts";
		public static final String TAB_HomePage = "HomepageFragment";
		public static final String TAB_Profile = "ProfileFragment";
		public static final String TAB_Notifications = "NotificationFragment";
		public static final String TAB_Help = "HelpFragment";
		public static final String restTimeAndDateStringTracker = "restTimeAndDateStringTracker";
		
		public static final String WorkoutsTimeAndDateStringTracker = "WorkoutsTimeAndDateStringTracker";
		static ArrayList<String> backStackEntryTracker = new ArrayList<String>();
		static int backStackTrackTab = -1; 
		static boolean removeLastIndexBecauseOfNewFragment = false;
		static LayoutInflater mLayoutInflater;
		/**
		 * Sent as the "sender" extra by register.
		 */
		String SenderID = "C2DM_SENDER_ID";
		@Override    
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		     // The inflater is kept in a static field for use outside this method.
		     mLayoutInflater = inflater;
		     onMainHomePage = true;
		    
			 // This must be set before InitialiseWorkoutsCreated below, which takes its Context
			 // from mInstTemp.
			 mInstTemp = this;
			try {
				
				// Loads the shared preferences and editor that the static helpers depend on. The
				// stored account string decides below whether tabs are started.
				myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			    editor = myPreferences.edit();
				account = myPreferences.getString("AccountDetails", "");
			} catch (Exception e) {
			}
		    
		    // Both caches are rebuilt on every view creation. Each clears its list first, so the
		    // entries are not appended twice.
		    IntialiseWorkoutAreaAffected();
	    	InitialiseWorkoutsCreated();
	        // setupTabs reads mRoot and mTabHost, so both must be assigned before it runs.
	        mRoot = inflater.inflate(R.layout.request_tabhost, null);   
	        mTabHost = (TabHost) mRoot.findViewById(android.R.id.tabhost);
	        setupTabs();
				// With no stored account the tabs are built but no fragment is added and no
				// tab-change listener is set.
				if (!account.equalsIgnoreCase("")) {
		        	   
		        	mTabHost.setOnTabChangedListener(this);
		        	// The array order must match the order of addTab in setupTabs, because
		        	// mCurrentTab indexes both. For example, mCurrentTab 2 picks
		        	// TAB_Notifications.
		        	String[] tabIDs = {TAB_HomePage, TAB_Profile, TAB_Notifications, TAB_Help };
					startUpTabs(tabIDs[mCurrentTab]);
				}
	        return mRoot;
	    }
	    
	    /**
	     * Appends a record of the form FollowingString~UniqueID~FullName~PicsUriPath. For example
	     * ("ann", "A1", "Ann", "p.png") stores "ann~A1~Ann~p.png". No duplicate check is made.
	     */
	    public static void AddNewFollowingToList(String FollowingString,String UniqueID,String FullName,String PicsUriPath){
	    	FollowingString+= "~"+UniqueID+"~"+FullName+"~"+PicsUriPath;
	    	String FriendsStringPref = myPreferences.getString("MyFollowings", "");
	    	// The first record is stored without a leading '#', so splitting on '#' yields no
	    	// empty record.
	    	if(FriendsStringPref.equals(""))
	    		FriendsStringPref = FollowingString;
	    	else
	    		FriendsStringPref += "#"+FollowingString;
	    	
	    	editor.putString("MyFollowings", FriendsStringPref);
	    	editor.commit();
	    	
	    }
	    /**
	     * Drops every '#'-separated record whose id field (index 1) equals AppID, then rewrites
	     * the list. On an exception the stored list is left unchanged.
	     */
	    public static void RemoveUserFromMyFollowingList(String AppID){
	    	try {
	    		String newFriendString = "";
				String[] allFollowings = myPreferences.getString("MyFollowings", "").split("#");
				for (int i = 0; i < allFollowings.length; i++) {
					if (!allFollowings[i].split("~")[1].equals(AppID)) {
						if (newFriendString.equals(""))
							newFriendString = allFollowings[i];
						else
							newFriendString += "#" + allFollowings[i];
					}
				}
				editor.putString("MyFollowings", newFriendString);
				editor.commit();
			} catch (Exception e2) {
				Log.d("RemoveUserFromMyFollowingList",e2.getMessage());
			}
	    }

	    
	    @Override  
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        	// This runs whether or not an account is stored. When one is, the tab start-up
	        	// from onCreateView happens a second time on the same fragments.
	        	String[] tabIDs = {TAB_HomePage, TAB_Profile, TAB_Notifications, TAB_Help };			
				startUpTabs(tabIDs[mCurrentTab]);
	    }

	   
	    @Override
		public void onStart() {
			super.onStart();
			 // Only instance() reads mInst; onCreateView has already set mInstTemp.
			 mInst = this;		
			 onMainHomePage = true;
		}
	    
	    
	    @Override
		public void onDetach() {
	    	super.onDetach();
		}


		@Override
	    public void onStop() {
	        super.onStop();
	        // After this point instance() returns null and the page counts as not showing, unless
	        // a newer page (the restarted activity's) has started meanwhile.
	        if (mInst == this) {
	        mInst = null;
	        onMainHomePage= false;
	        }
	    }


	 /**
	  * The tabs are added in the order home, profile, notifications, help, giving indexes 0 to 3.
	  * Each tab's content view id is also the container its fragment is added to later.
	  */
	 private void setupTabs() {
	        mTabHost.setup();	      
	        mTabHost.addTab(newTab(TAB_HomePage, 1, R.id.tab_Homepage));
	        mTabHost.addTab(newTab(TAB_Profile, 2, R.id.tab_ProfilePage));
	        mTabHost.addTab(newTab(TAB_Notifications, 3, R.id.tab_Notifications));
	        mTabHost.addTab(newTab(TAB_Help, 4, R.id.tab_HelpPage));	         
	   }
	    
	    /**
	     * labelId picks the icon: 1 home, 2 profile, 3 notifications, 4 help. Only the
	     * notifications tab shows the badge, seeded with the stored NotificationCounter. On an
	     * exception the error is logged and null is returned.
	     */
	    private TabHost.TabSpec newTab(String tag, int labelId, int tabContentId) {
	    	TabHost.TabSpec tabSpec = null;
	    	
	    	try{
	    	// Passing the tab strip as parent with attachToRoot false gives the indicator that
	    	// parent's layout parameters without adding it there; TabHost adds it itself.
	    	View indicator = LayoutInflater.from(getActivity()).inflate(R.layout.tab, (ViewGroup) mRoot.findViewById(android.R.id.tabs), false);
	        ImageView text = ((ImageView) indicator.findViewById(R.id.text));
	        notificationNumbers = (Button) indicator.findViewById(R.id.notificationNumbers);
	        if (labelId == 1) {
	        text.setImageResource(R.drawable.home_selected);
	        }
	        else if (labelId == 2) {
	            text.setImageResource(R.drawable.profile_menu_pic);
	            }
	        else if (labelId == 3) {
            	text.setImageResource(R.drawable.info);
            	notificationNumbers.setVisibility(View.VISIBLE);
            	
            	 // The counter defaults to 0 when nothing is stored, so a fresh install shows "0".
            	 String toDisplay = ""+myPreferences.getInt("NotificationCounter", 0);
     				
     	    notificationNumbers.setText(toDisplay);
            }
	        else if(labelId == 4){
    	    	   text.setImageResource(R.drawable.help);
    	       }
	        
	        tabSpec = mTabHost.newTabSpec(tag);
	        tabSpec.setIndicator(indicator);
	        tabSpec.setContent(tabContentId);
	    	}catch(Exception e){
	    		Log.d("NewTab",e.getMessage());
	    	}
	        return tabSpec;
	    }

	    
	   public void selectClickedTabAndUnselectTheRestOfTheTabs(int tabToSelect,int TotalNumberOfTabs){
		  for(int m = 0; m < TotalNumberOfTabs; m++ ){
		  }
	   }
	    
	    /**
	     * Called by the TabHost on each tab change. Each branch sets the page flags on Profile and
	     * NotificationPage, then makes sure that tab's fragment is in its own container before
	     * recording the index in mCurrentTab. Fragments of other tabs are not detached; each sits
	     * in its own tab content view, which the TabHost shows or hides.
	     */
	    public  void onTabChanged(String tabId) {
	    	try {
	    	 FragmentManager fragmentManager = getFragmentManager();
	         FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();

	        if (TAB_HomePage.equals(tabId)) {
	        	 Profile.onProfilePage = false;
	        	 NotificationPage.onNotificationPage = false;
	        	 
	        	 // There are three cases. With no held reference and no fragment under the tag, a
	        	 // new retained fragment is added. A held reference is re-attached. Otherwise a
	        	 // fragment found under the tag, such as one the fragment manager restored, is
	        	 // attached and adopted as the held reference.
	        	 Fragment preInitializedFragment = getActivity().getFragmentManager().findFragmentByTag(TAB_HomePage);
	        	 if (mHomePageFragment == null && preInitializedFragment == null) {
	            	 mHomePageFragment = new HomePage();
	            	 mHomePageFragment.setRetainInstance(true);	            	 
	            	 fragmentTransaction.add(R.id.tab_Homepage, mHomePageFragment, TAB_HomePage);	            	 
	             }
	         	else if(mHomePageFragment != null) {
	         		 fragmentTransaction.attach(mHomePageFragment);
	         	}
	            
	            else if(preInitializedFragment != null){
	            	fragmentTransaction.attach(preInitializedFragment);
	            	mHomePageFragment = (HomePage) preInitializedFragment;
	            }
	        	 mCurrentTab = 0;
	            
	        } else if(TAB_Profile.equals(tabId)){
	        	
	        	 Fragment preInitializedFragment = getActivity().getFragmentManager().findFragmentByTag(TAB_Profile);
	        	
	        	Profile.onProfilePage = true;
	        	NotificationPage.onNotificationPage = false;
	        	if(mProfileFragment == null && preInitializedFragment == null){
	           
	            mProfileFragment = new Profile();
	            mProfileFragment.setRetainInstance(true);
	            fragmentTransaction.add(R.id.tab_ProfilePage, mProfileFragment, TAB_Profile);	           
	          }
	        	else if(mProfileFragment != null) {
	         		
	         		 fragmentTransaction.attach(mProfileFragment);
	         	}
	        	else if(preInitializedFragment != null){
	            	fragmentTransaction.attach(preInitializedFragment);
	            	mProfileFragment = (Profile) preInitializedFragment; 
	            }
	        	mCurrentTab = 1;
	        	
			} else if(TAB_Notifications.equals(tabId)){
				
				Fragment preInitializedFragment = getActivity().getFragmentManager().findFragmentByTag(TAB_Notifications);
				Profile.onProfilePage = false;
	        	NotificationPage.onNotificationPage = true;
	        	// Opening the notifications tab resets both the stored counter and the badge to 0
	        	// before the list is shown.
	        	setNotificationCounterToZero();
	        	FollowersUpdateCounter(0);
	        	 try {
	         		  
	            if(mNotificationsFragment == null && preInitializedFragment == null){
	            
	            mNotificationsFragment = new NotificationPage();
	            mNotificationsFragment.setRetainInstance(true);
	            fragmentTransaction.add(R.id.tab_Notifications, mNotificationsFragment, TAB_Notifications);	           
	            }
	          else if(mNotificationsFragment != null) {
	         		
	         		 fragmentTransaction.attach(mNotificationsFragment);
	         	}
	          else if(preInitializedFragment != null){
	            	fragmentTransaction.attach(preInitializedFragment);
	            	mNotificationsFragment = (NotificationPage) preInitializedFragment; 
	            }
	         	 // The list is refreshed only when NotificationPage reports it is showing data,
	         	 // its page flag is set, and the stored counter, read after the reset above, is
	         	 // above zero.
	         	 NotificationPage np = NotificationPage.instance();
	         	 int currentNotificationNumber = myPreferences.getInt("NotificationCounter", 0);
	        	 if (NotificationPage.showingNotificationData && NotificationPage.onNotificationPage && (currentNotificationNumber>0)) {
	        		 np.UpdateListview();
	        	 }
	         	 } catch (Exception e) {
	         		// If anything in the block fails, a fresh NotificationPage is added under the
	         		// same tag, so the tab still gets content.
	         		mNotificationsFragment = new NotificationPage();
	        	    mNotificationsFragment.setRetainInstance(true);
	        	    fragmentTransaction.add(R.id.tab_Notifications, mNotificationsFragment, TAB_Notifications);	           
				}
	        	 mCurrentTab = 2;
	                
			} 
	         else if(TAB_Help.equals(tabId)){
		        	Profile.onProfilePage = false;
		        	NotificationPage.onNotificationPage = false;
		        	Fragment preInitializedFragment = getActivity().getFragmentManager().findFragmentByTag(TAB_Help);
		        	if(mHelpFragment == null && preInitializedFragment == null){
		              
		            mHelpFragment = new HelpFragment();
		            mHelpFragment.setRetainInstance(true);
		            fragmentTransaction.add(R.id.tab_HelpPage, mHelpFragment, TAB_Help);	           
		          }
		        	else if(mHelpFragment != null) {
		         		
		         		 fragmentTransaction.attach(mHelpFragment);
		         	}
		        	else if(preInitializedFragment != null){
		            	fragmentTransaction.attach(preInitializedFragment);
		            	mHelpFragment = (HelpFragment) preInitializedFragment; 
		            }
		        	mCurrentTab = 3;
		        	
				} 
	       // All branches share one transaction, so the add or attach and the fade are committed
	       // together. A tab id that matches no branch commits an empty transaction.
	       fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	        fragmentTransaction.commit();
	    	
	    	} catch (Exception e) {
				  Log.d("Tabs",e.toString());
			}
	      
	        
	    }
	    
	    /**
	     * Drops the newest tracked entry but never the last remaining one. For example, a size of
	     * 3 becomes 2, and a size of 1 stays 1.
	     */
	    public static void removeBackStackEntry(){
	    	try {
	    		if (backStackEntryTracker.size()>1) {
					backStackEntryTracker.remove(backStackEntryTracker.size()-1);
				}
			} catch (Exception e) {
				Log.d("removeBackStackEntry","removeBackStackEntry error");
			}
	    }
	    
	    public static void switchTabBasedOnIndex(int index){
		    mTabHost.setCurrentTab(index);
	    }
	    /**
	     * Looks at the newest tracked entry and moves the TabHost there. Failures such as an entry
	     * that does not parse as a number are swallowed, and the tracker is left as it was.
	     */
	    public static void switchTab(){
	    	  
	    	
	    	try {
			
	    	if (backStackEntryTracker.size()>0) {
	    		String backStackEntry = backStackEntryTracker.get(backStackEntryTracker.size()-1);
	    		// entries are either "TabSwitch_<index>" or a plain tab index
	    		if (backStackEntry.contains("TabSwitch")) {
	    		
					// For "TabSwitch_2" this yields "2", so tab 2 is shown. The entry is always
					// popped after a successful switch.
					backStackEntry = backStackEntry.split("_")[1];
					int tabIndex = Integer.parseInt(backStackEntry);
					mTabHost.setCurrentTab(tabIndex);
					backStackEntryTracker.remove(backStackEntryTracker.size()-1);
				}else {
					// A plain index entry is popped only when it differs from the current tab. An
					// entry equal to mCurrentTab stays, so repeated calls keep finding it.
					backStackTrackTab = Integer.parseInt(backStackEntry);
					if (backStackTrackTab != mCurrentTab) {
						mTabHost.setCurrentTab(backStackTrackTab);
						backStackEntryTracker.remove(backStackEntryTracker.size()-1);
					}
				}
			}
				
	    }
	        
	        catch (Exception e) {
				}
	    	}



		@Override
		public void onBackStackChanged() {
		    
		}
		@Override
	    public void onClick(View v) {
		}
		
	     /**
	      * Both caches are rebuilt by InitialiseWorkoutsCreated: this one maps workout name to
	      * description, and the list below holds every saved workout in stored order.
	      */
	     static HashMap<String, String> savedWorkoutsHash = new HashMap<String, String>();
	     
	     static ArrayList<WorkoutListView.SavedWO> savedWorkouts = new ArrayList<WorkoutListView.SavedWO>();
	     
	 @Override
	 public void FollowersUpdateCounter(int Counter){
		 // Child 2 of the tab widget is the notifications tab, the third one added in setupTabs.
		 // Its badge is updated directly because the static notificationNumbers points at another
		 // tab's badge.
		 try {
			 ((TextView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.notificationNumbers)).setText(Counter+"");
			
		} catch (Exception e) {
			Log.d("FollowersUpdateCounter Mainhomepage",e.getMessage());
		}
		 
		
	 }
	 
	 @Override
	 public void UpdateListview(){
		 
	 }
	 
	 
	 @Override
	 public void FollowingUpdateCounter(int Counter){
		 
	 }
	 
	 
	 /**
	  * Parses records separated by "~~", each a comma list of name, TsCreated and then workout
	  * names. For example "P,t1,Squat,Row" gives name "P", TsCreated "t1" and workouts [Squat,
	  * Row]. An empty string gives an empty list; a record with fewer than two fields throws.
	  */
	 public static ArrayList<ProgramsInfo> getProgramListAndInfo(Context context,String ProgramsString) {
              ArrayList<ProgramsInfo> programList = new ArrayList<ProgramsInfo>();
				 SharedPreferences myPreferences;
			      myPreferences = PreferenceManager.getDefaultSharedPreferences(context);				
					      String programToDate = ProgramsString;
					      if (!programToDate.equals("")) {
						String[] programArray = programToDate.split("~~");
						
						for (int i = 0; i < programArray.length; i++) {
							// Fields from index 2 onward are workout names, so a record with
							// exactly two fields yields a program with no workouts.
							String[] programNameAndTimeAndValues = programArray[i].split(",");
							ProgramsInfo programsInfo = new ProgramsInfo();
							programsInfo.name= programNameAndTimeAndValues[0];
							programsInfo.TsCreated = programNameAndTimeAndValues[1];
							for (int j = 2 ; j < programNameAndTimeAndValues.length ; j++) {
								programsInfo.workoutNames.add(programNameAndTimeAndValues[j]);
							}
							programList.add(programsInfo);
						}
						return programList;
					} else {
						return programList;
					} 
					 
	    }
	    /**
	     * Finds one workout's stored segment inside a saved program. Records are split on "~~",
	     * and each record is split on ';' into a header and its workouts. The header's first comma
	     * field is the program name, compared ignoring case. Returns the first workout segment
	     * whose name equals workoutName exactly.
	     */
	    public static String getProgramWorkoutHistory(Context context,String workoutName, String programName ) {
	    	
	        SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(context);							 
 				 String programToDate = myPreferences.getString(ProgramStarterActivity.programStringToSaved, "");
 				 String Temp = "";
				 if (!programToDate.equals("")) {
					String[] programArray = programToDate.split("~~");
					// Scanning from the last record backwards means that when several records
					// share a program name, the latest stored one is searched first.
					for (int i = programArray.length - 1; i >= 0; i--) {
						String[] WoSeparated;
						// A matched record with no ';' part has no index 1 and throws; that
						// exception is not caught here.
						String[] programNameTimeDateAndObject = programArray[i].split(";");
						String[] props = programNameTimeDateAndObject[0].split(",");
						String realNameToSearch = props[0]; 
						if (programName.equalsIgnoreCase(realNameToSearch)) {
														
							WoSeparated = programNameTimeDateAndObject[1].split(",");
							
							for (int j = 0; j < WoSeparated.length; j++) {
								String[] props1;
								int indexOfworkoutName;
								 props1 = WoSeparated[j].split("#");
								 // The workout name is the text after the first '=' in the
								 // segment's first '#' field. For example "w=Row#3" has the name
								 // "Row". With no '=', indexOf gives -1 and substring(0) keeps the
								 // whole field.
								 indexOfworkoutName = props1[0].indexOf("=");
								 Workout wo = new Workout();
								 wo.workoutName = props1[0].substring(indexOfworkoutName+1);
								 if (wo.workoutName.equals(workoutName)) {
									 Temp = WoSeparated[j];
									 return Temp;
									
									}
							}
							
							
						}
					}
				
				 }
				 

				 // Temp is still "" here: no program of that name holds the workout.
			 return Temp;
	    }
	    
	    /**
	     * Shows a title-less dialog from the workout_description layout with the given text; the
	     * OK button only dismisses it. ctx must be able to host a window, such as an Activity.
	     */
	    public static void show(Context ctx,String messageToDisplay)
	    {
	        final Dialog dialog = new Dialog(ctx);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.workout_description);
	        Button dialogButton = (Button) dialog.findViewById(R.id.OKButton);
	        TextView TextToDisplay = (TextView) dialog.findViewById(R.id.workout_description);
	        TextToDisplay.setText(messageToDisplay);
	        // if button is clicked, close the custom dialog
	        dialogButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	                
	            }
	        });
	        
	        dialog.show();
	    }
	    
	    /**
	     * Joins field 1 of every follower record with commas. For example
	     * "bob~A1~Bob~p#amy~B2~Amy~q" gives "A1,B2". On a malformed record the exception is
	     * swallowed and the ids gathered so far are returned.
	     */
	    public static String getFollowersAppIDs(){
	    	String UniqueAppID = "";
	    	try {
				String FollowersStringPref = myPreferences.getString("MyFollowers", "");
			 	if (!FollowersStringPref.equals("")) {
			 		String[] AllFollowers = FollowersStringPref.split("#");
			 		for(int i = 0;i < AllFollowers.length ;i++){
				 		String[] ind = AllFollowers[i].split("~");
			 			
			 			if(UniqueAppID.equals("")){
			 				UniqueAppID = ind[1];
				        }else {
				        	UniqueAppID += ","+ind[1];
				        }
			 		}
			 		return UniqueAppID;
			 	}
			} catch (Exception e) {
			}
	    	
	    	
	    	
	    	return UniqueAppID;
	    }
	    /**
	     * Returns field 1 of the first follower record whose field 0 equals username exactly, or
	     * "" when none matches or parsing fails.
	     */
	    public static String getSpecificUserAppIDBasedOnUsername(String username){
	    	String UniqueAppID = "";
	    	try {
				String FollowersStringPref = myPreferences.getString("MyFollowers", "");
			 	if (!FollowersStringPref.equals("")) {
			 		String[] AllFollowers = FollowersStringPref.split("#");
			 		for(int i = 0;i < AllFollowers.length ;i++){
				 		String[] ind = AllFollowers[i].split("~");
			 			
			 			if(ind[0].equals(username)){
			 				UniqueAppID = ind[1];
				        return UniqueAppID;
			 		}
			 		}			 		
			 	}
			} catch (Exception e) {
			}
	    	
	    	
	    	
	    	return UniqueAppID;
	    }
	    /**
	     * Collects field 0 of every follower record and splits the joined text on commas. With no
	     * followers, "".split(",") gives a one-element array holding "", not an empty array.
	     */
	    public static String[] getFollowersUsernames(){
	    	String FollowersStringPref = myPreferences.getString("MyFollowers", "");
	    	 String  AllFollowersUsernames = ""; 
	 	if (!FollowersStringPref.equals("")) {
	 		String[] AllFollowers = FollowersStringPref.split("#");
	 		for(int i = 0;i < AllFollowers.length ;i++){
		 		String[] ind = AllFollowers[i].split("~");
	 			
	 			if(AllFollowersUsernames.equals("")){
	 				AllFollowersUsernames = ind[0];
		        }else {
		        	AllFollowersUsernames += ","+ind[0];
		        }
	 		}
	 	}
	    	return AllFollowersUsernames.split(",");
	    }
	    /**
	     * Returns field 3 of the first follower record whose id equals AppID, or "" when none
	     * does. There is no try block, so a record with fewer than four fields throws.
	     */
	    public static String getFollowerProfilePictureLinkOrPath(String AppID){
	    	String FollowersStringPref = myPreferences.getString("MyFollowers", "");
	    	String FollowersProfilePicPath = ""; 
	 	if (!FollowersStringPref.equals("")) {
	 		String[] AllFollowers = FollowersStringPref.split("#");
	 		for(int i = 0;i < AllFollowers.length ;i++){
		 		String[] follower = AllFollowers[i].split("~");
	 			
	 			if(AppID.equals(follower[1])){
	 				FollowersProfilePicPath = follower[3];
					return FollowersProfilePicPath;
		        }
	
			}
		}
	    	
	    	return FollowersProfilePicPath;
	    }

	    
	    /**
	     * Same lookup as getFollowerProfilePictureLinkOrPath, but over the MyFollowings records
	     * built by AddNewFollowingToList, where field 3 is PicsUriPath.
	     */
	    public static String getFollowingProfilePictureLinkOrPath(String AppID){
	    	String FollowersStringPref = myPreferences.getString("MyFollowings", "");
	    	String FollowersProfilePicPath = ""; 
	 	if (!FollowersStringPref.equals("")) {
	 		String[] AllFollowers = FollowersStringPref.split("#");
	 		for(int i = 0;i < AllFollowers.length ;i++){
		 		String[] follower = AllFollowers[i].split("~");
	 			
	 			if(AppID.equals(follower[1])){
	 				FollowersProfilePicPath = follower[3];
					return FollowersProfilePicPath;
		        }
	
			}
		}
	    	
	    	return FollowersProfilePicPath;
	    }
	    public static String getMyUniqueAppID(){
	    	return myPreferences.getString(Settings.UniqueAppIDSharedPrefString, "");
	    }

	    /**
	     * Takes the first "~~" segment of the stored account details and returns the text after
	     * '='. For example "name=ann~~..." gives "ann". With nothing stored, the split has no
	     * index 1 and this throws.
	     */
	    public static String getMyUsername(){
	    	
	    	String AccountDetails = myPreferences.getString("AccountDetails", "");
	    	return AccountDetails.split("~~")[0].split("=")[1];
	    }

	    /**
	     * Colours the whole text gray. With an empty input the span covers zero characters.
	     */
	    public static SpannableString makeTextDifferentColor(CharSequence textToDisplay){
	    	SpannableString primaryText = new SpannableString(textToDisplay);primaryText.setSpan(new ForegroundColorSpan(Color.GRAY), 0, textToDisplay.length(), 0);
            return primaryText;
	    }
	    
	   public static void InitialiseWorkoutsCreated(){
		   savedWorkoutsHash.clear();
		   // A new list object is created, so code still holding the old list keeps its old
		   // entries.
		   savedWorkouts = new ArrayList<WorkoutListView.SavedWO>();
		   savedWorkouts.clear();
			 try {
				// This needs mInstTemp, set in onCreateView. Before that the NullPointerException
				// is logged and both caches stay empty.
				SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(mInstTemp.getActivity());
				 String workoutsSaved = myPreferences.getString(AddWorkoutActivity.savedWorkoutsPrefString, "");
				 String[] temp = workoutsSaved.split("<@addedWo>");
				
				if (!workoutsSaved.equals("")) {
					for (int i = 0; i < temp.length; i++) {
						String[] temp1 = temp[i].split("<@nameAndDescr>");
						// A record with fewer than four fields throws here. Records already parsed
						// are kept, and the remaining ones are skipped.
						savedWorkoutsHash.put(temp1[0], temp1[1]);
						WorkoutListView.SavedWO savedmo = new WorkoutListView.SavedWO();
						savedmo.name = temp1[0];
						savedmo.description = temp1[1];				
						savedmo.doesWoRequiresWeight = temp1[2];
						savedmo.isCardio = temp1[3];
						savedWorkouts.add(savedmo);
				    }
				}
			} catch (Exception e) {
				Log.d("InitialiseWorkoutsCreated",e.toString());
			}
		 
		 
	   }
	   public static void refreshCreatedWorkoutsList(){
		   InitialiseWorkoutsCreated();
	   }
	    
	   public static void saveShoutout(String ShoutOutMessage,String ShoutOutCreatedDate){
			 
			 try {
				String MyShoutouts = myPreferences.getString(myShoutoutsSharePrefString,"");
				if (MyShoutouts.equals("")) {
					String S_O = ShoutOutMessage+"<@SO>"+ShoutOutCreatedDate;
					editor.putString(myShoutoutsSharePrefString, S_O);
					editor.commit();
				}
				else {
					String S_O = ShoutOutMessage+"<@SO>"+ShoutOutCreatedDate;
					MyShoutouts +="<@separator>"+S_O;
					editor.putString(myShoutoutsSharePrefString, MyShoutouts);
					editor.commit();
				}
			 } catch (Exception e) {
				}
		}
	   public static String getMyShoutoutText(){
				return myPreferences.getString(myShoutoutsSharePrefString,"");
		}
	    /**
	     * newTab reads the same key to seed the notifications badge.
	     */
	    public static void setNotificationCounterToZero(){
	    	editor.putInt("NotificationCounter",0);
        	editor.commit();
	    }
	    /**
	     * Formats how long ago CreatedOn was, using the first non-zero unit from TimeDiff's days,
	     * hours, minutes and seconds. The result keeps a leading space.
	     */
	    public static String getDifferenceBetweenTwoDates(String CreatedOn){
	    	Date d1 = Utility.ConvertStringToDate(Utility.getCurrentDate());
	    	Date d2 = Utility.ConvertStringToDate(CreatedOn);
	    	String chosenDate = "";
    	long[] diff = TimeDiff.getTimeDifference(d1, d2);
    	String[] timeframe = {"days","Hours","minutes","seconds"};
    	// The first non-zero unit wins. {0,3,0,0} gives " 3 Hours ago", and {0,0,0,0} gives "Now".
    	for (int i = 0; i < diff.length; i++) {
			if (diff[i] == 0) {
				continue;
			}
			else {
				// A count of 1 drops the trailing 's', so {1,5,0,0} gives " 1 day ago".
				if(diff[i] == 1)
					chosenDate =" "+diff[i]+" "+timeframe[i].substring(0, timeframe[i].length() - 1)+" ago";
				else 
					chosenDate =" "+diff[i]+" "+timeframe[i]+" ago";
				break;
			}
		}
    	if (chosenDate.equals("")) {
			return "Now";
		}
    	return chosenDate ;
	    }
   
   /**
    * Follows the same add-or-attach rules as onTabChanged, but also moves the TabHost to the
    * chosen tab. It is used at start-up, when the tab-change listener may not yet have run for the
    * saved tab.
    */
   public void startUpTabs(String tabId) {
	 try {
	 FragmentManager fragmentManager = getFragmentManager();
	 FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();

   if (TAB_HomePage.equals(tabId)) {
	   Profile.onProfilePage = false;
	     // Opening the home tab queues a pop of every back-stack entry, so the page restarts with
	     // an empty back stack.
	     fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	   NotificationPage.onNotificationPage = false;
	   
	   Fragment preInitializedFragment = getActivity().getFragmentManager().findFragmentByTag(TAB_HomePage);
	   if (mHomePageFragment == null && preInitializedFragment == null) {
      	 mHomePageFragment = new HomePage();
      	 mHomePageFragment.setRetainInstance(true);	            	 
      	 fragmentTransaction.add(R.id.tab_Homepage, mHomePageFragment, TAB_HomePage);	 
      	 
       }
   	else if(mHomePageFragment != null) {
   		 fragmentTransaction.attach(mHomePageFragment);
   	}      
      else if(preInitializedFragment != null){
      	fragmentTransaction.attach(preInitializedFragment);
      	mHomePageFragment = (HomePage) preInitializedFragment;
      }		   
      	 mCurrentTab = 0;
      	 // This happens inside the try block, so a failure in the switch also skips the commit
      	 // below.
      	 switchTabBasedOnIndex(mCurrentTab); 
       
   } else if(TAB_Profile.equals(tabId)){
   	
   	 Fragment preInitializedFragment = getActivity().getFragmentManager().findFragmentByTag(TAB_Profile);
   	
   	Profile.onProfilePage = true;
   	NotificationPage.onNotificationPage = false;
   	if(mProfileFragment == null && preInitializedFragment == null){
      
       mProfileFragment = new Profile();
       mProfileFragment.setRetainInstance(true);
       fragmentTransaction.add(R.id.tab_ProfilePage, mProfileFragment, TAB_Profile);	           
       
     }
   	else if(mProfileFragment != null) {
    		
    		 fragmentTransaction.attach(mProfileFragment);
    	}
   	else if(preInitializedFragment != null){
       	fragmentTransaction.attach(preInitializedFragment);
       	mProfileFragment = (Profile) preInitializedFragment;
       }
   	
   	 mCurrentTab = 1;
   	 switchTabBasedOnIndex(mCurrentTab);
		} else if(TAB_Notifications.equals(tabId)){
			
			Fragment preInitializedFragment = getActivity().getFragmentManager().findFragmentByTag(TAB_Notifications);
			Profile.onProfilePage = false;
  		NotificationPage.onNotificationPage = true;
  		setNotificationCounterToZero();
  		FollowersUpdateCounter(0);
	       try {
       		  
          if(mNotificationsFragment == null && preInitializedFragment == null){
           
          mNotificationsFragment = new NotificationPage();
          mNotificationsFragment.setRetainInstance(true);
          fragmentTransaction.add(R.id.tab_Notifications, mNotificationsFragment, TAB_Notifications);
          }
        else if(mNotificationsFragment != null) {
       		
       		 fragmentTransaction.attach(mNotificationsFragment);
       	}
        else if(preInitializedFragment != null){
           	fragmentTransaction.attach(preInitializedFragment);
           	mNotificationsFragment = (NotificationPage) preInitializedFragment; 
    	}
        NotificationPage np = NotificationPage.instance();
        int currentNotificationNumber = myPreferences.getInt("NotificationCounter", 0);
	   if (NotificationPage.showingNotificationData && NotificationPage.onNotificationPage && (currentNotificationNumber>0)) {
		 np.UpdateListview();
	 }
       	 } catch (Exception e) {
       		mNotificationsFragment = new NotificationPage();
      	    mNotificationsFragment.setRetainInstance(true);
      	    fragmentTransaction.add(R.id.tab_Notifications, mNotificationsFragment, TAB_Notifications);    
			}
          mCurrentTab = 2;
          switchTabBasedOnIndex(mCurrentTab);  
	} 
    else if(TAB_Help.equals(tabId)){
       	Profile.onProfilePage = false;
       	NotificationPage.onNotificationPage = false;
       	Fragment preInitializedFragment = getActivity().getFragmentManager().findFragmentByTag(TAB_Help);
       	if(mHelpFragment == null && preInitializedFragment == null){
             
           mHelpFragment = new HelpFragment();
           mHelpFragment.setRetainInstance(true);
           fragmentTransaction.add(R.id.tab_HelpPage, mHelpFragment, TAB_Help);	           
          
         }
       	else if(mHelpFragment != null) {
        		
        		 fragmentTransaction.attach(mHelpFragment);
        	}
       	else if(preInitializedFragment != null){
           	fragmentTransaction.attach(preInitializedFragment);
           	mHelpFragment = (HelpFragment) preInitializedFragment; 
           }
       	
       	 mCurrentTab = 3;
       	 switchTabBasedOnIndex(mCurrentTab);
		} 
  fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
   fragmentTransaction.commit();
	 
	 } catch (Exception e) {
		  Log.d("Tabs",e.toString());
	}
 	
 }
	   
	   /**
	    * Returns a UserStatus for AppId. For the user's own id it is a bare new instance;
	    * otherwise the following and follower flags and records are filled in by scanning both
	    * stored lists.
	    */
	   public static  UserStatus IsUserFollowerOrAmIFollowingUser(String AppId,SharedPreferences myPreferences){
			String [] followingRecords;
			String [] followerRecords;
			String MyUniqueAppID = myPreferences.getString(Settings.UniqueAppIDSharedPrefString, "");
			UserStatus userstatus;
			if (AppId.equals(MyUniqueAppID)) {
				userstatus = new UserStatus();
				return userstatus;
			}
			else {
				 String myFollowingsString = myPreferences.getString("MyFollowings","");
					String myFollowersString = myPreferences.getString("MyFollowers","");
				 userstatus = new UserStatus();
				userstatus.UniqueAppID = AppId;
			
			try {
				 // Empty lists become zero-length arrays, so the loops below do not parse an empty
				 // record.
				 followingRecords = myFollowingsString.equals("") ? new String[0] : myFollowingsString.split("#");
				 followerRecords = myFollowersString.equals("") ? new String[0] : myFollowersString.split("#");
				// The loop does not stop at a match, so if AppId appears in several records the
				// last one is kept. A record without '~' throws, and the flags set so far are
				// returned.
				for(int i = 0;i < followingRecords.length;i++){
			   		 if(followingRecords[i].split("~")[1].equals(AppId)){
			   			 		userstatus.following = true;
						 		userstatus.followingString = followingRecords[i];
				}
				}
				 
				for(int i = 0;i < followerRecords.length;i++){
			   		 if(followerRecords[i].split("~")[1].equals(AppId)){
			   			 		userstatus.follower = true;
						 		userstatus.followerString = followerRecords[i];
				}
				}
				
			} catch (Exception e) {
			}
			return userstatus;
			}
			
		}

	 /**
	  * Uses the records found by IsUserFollowerOrAmIFollowingUser, so call that first with the
	  * same preferences. If field 3 differs from ProfileLinkUrl, the record is rewritten and
	  * swapped into the stored list. The result is false on every path.
	  */
	 public static boolean hasUserProfileLinkChangedIfYesUpdateThatUserProfilePictureLink(String ProfileLinkUrl,SharedPreferences myPreferences,UserStatus userstatus){
			
			String myFollowersString;
			
			if (userstatus.follower) {
				 myFollowersString = myPreferences.getString("MyFollowers","");
				 String[] followerFields = userstatus.followerString.split("~") ;
				 if (!followerFields[3].equals(ProfileLinkUrl)) {
					 // String.replace swaps every occurrence of the old link text within the
					 // record. The whole old record text is then replaced in the stored list.
					 String newUserStatusFollowersString = userstatus.followerString.replace(userstatus.followerString.split("~")[3], ProfileLinkUrl);
					 myFollowersString = myFollowersString.replace(userstatus.followerString, newUserStatusFollowersString);
					 SharedPreferences.Editor editor = myPreferences.edit();
							editor.putString("MyFollowers",myFollowersString );
							editor.commit();
				}
			}
			
			if (userstatus.following) {
				 String myFollowingsString = myPreferences.getString("MyFollowings","");
				 
				 String[] followingFields = userstatus.followingString.split("~") ;
				 if (!followingFields[3].equals(ProfileLinkUrl)) {
					 String newUserStatusFollowingString = userstatus.followingString.replace(userstatus.followingString.split("~")[3], ProfileLinkUrl);
					 
					 myFollowingsString = myFollowingsString.replace(userstatus.followingString, newUserStatusFollowingString);
					 SharedPreferences.Editor editor = myPreferences.edit();
							editor.putString("MyFollowings",myFollowingsString );
							editor.commit();
				}
			}
			
			
				return false;
							
			
		}
	
	/**
	 * Fills the shared list with fixed entries in a fixed order. Clearing first keeps the list
	 * from growing each time onCreateView runs.
	 */
	public void IntialiseWorkoutAreaAffected() {
		
		WorkoutAreaAffected.clear();
		WorkoutAreaAffected.add("Legs");
		WorkoutAreaAffected.add("Back");
		WorkoutAreaAffected.add("Arms(Biceps)");
		WorkoutAreaAffected.add("Back");
		WorkoutAreaAffected.add("Arms(Biceps)");
		WorkoutAreaAffected.add("Legs");
		WorkoutAreaAffected.add("Legs&Abs");
		WorkoutAreaAffected.add("Biceps&Chest");
		WorkoutAreaAffected.add("Chest");
		WorkoutAreaAffected.add("Triceps");
		WorkoutAreaAffected.add("Shoulders");
		WorkoutAreaAffected.add("Back&Abs");
		WorkoutAreaAffected.add("Legs");
		WorkoutAreaAffected.add("Biceps");
		WorkoutAreaAffected.add("Legs(Amstrings)");
		WorkoutAreaAffected.add("Arms&Shoulders");
		WorkoutAreaAffected.add("Legs&Abs");
		WorkoutAreaAffected.add("Chest&Arms");
		WorkoutAreaAffected.add("Chest");
		WorkoutAreaAffected.add("Abs");
		WorkoutAreaAffected.add("Shoulders")	;
		WorkoutAreaAffected.add("Back&Arms");
		WorkoutAreaAffected.add("Shoulders&Arms");
		WorkoutAreaAffected.add("Arms(Triceps)");
		WorkoutAreaAffected.add("Back&Abs");
		WorkoutAreaAffected.add("Arms,Back&Abs");
		WorkoutAreaAffected.add("Arms");
		WorkoutAreaAffected.add("Abs");
		WorkoutAreaAffected.add("Stretch exercise");
		WorkoutAreaAffected.add("Back&Arms");
		WorkoutAreaAffected.add("Abs");
		WorkoutAreaAffected.add("Legs(Calf)");
		WorkoutAreaAffected.add("Shoulders");
		WorkoutAreaAffected.add("Shoulders");
		WorkoutAreaAffected.add("Arms(Biceps)");
		WorkoutAreaAffected.add("Abs");
		WorkoutAreaAffected.add("Arms(Triceps)");
		WorkoutAreaAffected.add("Back(Upper Back)");
		WorkoutAreaAffected.add("Shoulders");
		WorkoutAreaAffected.add("Abs");
		WorkoutAreaAffected.add("Abs");
		WorkoutAreaAffected.add("Abs");
		WorkoutAreaAffected.add("Legs");
		WorkoutAreaAffected.add("Abs");
		WorkoutAreaAffected.add("Back");
		WorkoutAreaAffected.add("Legs");
		
	}
	
}
