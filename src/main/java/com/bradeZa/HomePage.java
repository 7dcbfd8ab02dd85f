/*
 * Shows the home menu as a grid of eight labelled tiles and turns a tap on a tile into a fragment
 * transaction that swaps the chosen screen into the R.id.tab_Homepage container. ImageAdapter
 * builds each tile from menuTitle. onItemClick reads the tapped tile's label back and branches on
 * it, so the labels act as the dispatch keys. A static mInst exposes the started instance to other
 * code. onResume recounts notifications stored in shared preferences. MainHomePage is told on stop
 * and destroy, and gets a tracker entry for each screen opened here.
 */
package com.bradeZa;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class HomePage extends Fragment implements AdapterView.OnItemClickListener
{	
	String serial="";
	String imei="";
	String SenderID = "YOUR_SENDER_ID";
	String AUTH = "registrationId";
	String UniqueAppID = "";
	String IEMIManners = "YOUR_DEVICE_IMEI";
	private ProgressDialog progress;
	GridView gridview;
	static int LIST_ACTIVITY = 0;
	ImageView profile;
	ImageView friends;
	View HomepageView;
	ImageView notifications;
	LayoutInflater HomePageinflater;
	ViewGroup HomePagecontainer;
	Button notificationNumbers;
	int numNewNotificationsReceived=0;
	/**
	 * Static, so every HomePage instance shares it; it is assigned in onCreateView and read by
	 * checkForNewNotifications, which therefore needs onCreateView to have run first.
	 */
	static SharedPreferences myPreferences;
	SharedPreferences.Editor editor;
	String account;
	/**
	 * Array order is the grid order, and each string is matched literally in ImageAdapter.getView
	 * for the icon and in onItemClick for the action, so renaming a title means changing all three
	 * places.
	 */
	static final String[] menuTitle={"Workout","Program","Programs","History","Stats","Share","Diet tracker","Calculator"};
	FrameLayout _startWorkout;
	FrameLayout _createProgram;
	FrameLayout _startProgram;
	FrameLayout _viewHistory;
	FrameLayout _Stats;
	FrameLayout _ShareButton;
	FrameLayout _MyDiet;
	FrameLayout _MyCals;
	String AccountDetails="";
	/**
	 * Non-null only between onStart and onStop of a HomePage; see instance().
	 */
	private static HomePage mInst;

	@Override
    public void onStart() {
        super.onStart();
        // Publishing here rather than in onCreate means instance() hands out the fragment only
        // while it is started.
        mInst = this;
    }

	@Override
    public void onStop() {
        super.onStop();
        // Cleared before MainHomePage.switchTab runs, so anything switchTab reaches through
        // instance() already sees null.
        mInst = null;
		MainHomePage.switchTab();
    }
	
	public void setViewText(String str)
    {
		notificationNumbers.setText(str);
	}
	
	/**
	 * Returns null whenever no HomePage is started, so callers must check before use.
	 */
	public static HomePage instance() {
        return mInst;
    }
	
	/**
	 * c2dm.
	 */
	public void register() {
		try{
		  Log.w("C2DM","start registration process");
		  // Registration request carries a PendingIntent that identifies this app plus the sender
		  // id; any failure is only logged, so the caller gets no signal that registration did not
		  // start.
		  Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		  intent.putExtra("app", PendingIntent.getBroadcast(this.getActivity().getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		  intent.putExtra("sender", this.SenderID);
		  getActivity().startService(intent);
		}catch(Exception e){Log.d("register",e.getMessage());}
	}
	
	public void unregister() {
		try{
		  Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
		  // Same shape as register() but with no sender id; errors are again only logged.
		  unregIntent.putExtra("app", PendingIntent.getBroadcast(getActivity(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		  getActivity().startService(unregIntent);
		}catch(Exception e){Log.d("unregister",e.getMessage());}
	}
	
	public void showRegistrationId(View view) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		// Falls back to "n/a" when nothing is stored under the "registrationId" key, so the toast
		// always has text.
		String regId = prefs.getString(this.AUTH, "n/a");
		Toast toast = Toast.makeText(this.getActivity(), regId, Toast.LENGTH_LONG);
		toast.show();
		Log.d("C2DM RegId", regId);
	}
		
	     @Override
	     public void onCreate(Bundle savedInstanceState) {
	         super.onCreate(savedInstanceState);
	         // retain this fragment
	         setRetainInstance(true);
	     }
	     
	     @Override
	         public void onSaveInstanceState(Bundle bundle) {
		         super.onSaveInstanceState(bundle);
		 }
	     
	     public boolean CheckStringForInvalidChars(String data)
		    {
		    	boolean NoInvalidcharsFoundInTitle=false;
		    	// The + quantifier needs at least one character, so "" gives false; any space or
		    	// punctuation also fails, e.g. "Leg day" is false while "LegDay2" is true.
		    	NoInvalidcharsFoundInTitle=data.matches("[a-zA-Z0-9]+");
		    	return NoInvalidcharsFoundInTitle;
		    }
	     
	     @Override
		    public View onCreateView(LayoutInflater inflater, ViewGroup container,
		            Bundle savedInstanceState) {	
	    	 	
	    	 	myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		    	editor = myPreferences.edit();
		    	// Defaults to "", which checkForNewNotifications treats as having no account.
		    	account = myPreferences.getString("AccountDetails", "");	
		    	HomePageinflater = inflater;
	    	 	HomePagecontainer = container;
	    	 
	    	    TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				imei = telephonyManager.getDeviceId();

				HomepageView = inflater.inflate(R.layout.homepage, container, false);
				
				gridview = (GridView) HomepageView.findViewById(R.id.gridView1);
				// The adapter gets the same title array that onItemClick later compares against.
				gridview.setAdapter(new ImageAdapter(getActivity(), menuTitle));

				// Taps on tiles are routed to this fragment's onItemClick.
				gridview.setOnItemClickListener(this);	
				return HomepageView;
		}

		/**
		 * One tile per title; getItem returns null, so callers work from the position or from the
		 * label text on the tile.
		 */
		class ImageAdapter extends BaseAdapter 
		{
		 private Context context;
		 private final String[] _menuTitle;

		 public ImageAdapter(Context context, String[] mobileValues) 
		 {
		  this.context = context;
		  this._menuTitle = mobileValues;
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent)
		 {

		  // Uses the host activity's inflater, so getView needs the fragment to be attached to an
		  // activity.
		  LayoutInflater inflater = getActivity().getLayoutInflater();

		  View gridView;

		  // A view is inflated only when none is recycled; label and icon are set for this position
		  // either way, since a recycled view may come from another position.
		  if (convertView == null) {

		   gridView = inflater.inflate(R.layout.homepage_icon, null);
		  } else {
		   gridView = convertView;
		  }
		   // set value into textview
		   TextView textView = (TextView) gridView.findViewById(R.id.grid_item_label);
		   textView.setText(_menuTitle[position]);
		   // set image based on selected text
		   ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);

		  
		   String mobile = _menuTitle[position];

		   // Icon is chosen by the label string; "Workout", "Programs" and any unmatched label all
		   // fall back to the start drawable.
		   if (mobile.equals("Workout")) {
		    imageView.setImageResource(R.drawable.start);
		   } else if (mobile.equals("Program")) {
		    imageView.setImageResource(R.drawable.new_program_blue);
		   } else if (mobile.equals("Programs")) {
			imageView.setImageResource(R.drawable.start);
		   } else if (mobile.equals("History")) {
		    imageView.setImageResource(R.drawable.time_machine);
		   } else if (mobile.equals("Stats")) {
		    imageView.setImageResource(R.drawable.maintenance);
		   } else if (mobile.equals("Share")) {
		    imageView.setImageResource(R.drawable.ic_action_share);
		   } else if (mobile.equals("Diet tracker")) {
		    imageView.setImageResource(R.drawable.my_diets);
		   } else if (mobile.equals("Calculator")) {
			imageView.setImageResource(R.drawable.calculator_blue);
		   } else {
		    imageView.setImageResource(R.drawable.start);
		   }

		  return gridView;
		 }

		 @Override
		 public int getCount() {
		  // Eight with the current menuTitle, so the grid shows exactly one tile per title.
		  return _menuTitle.length;
		 }

		 @Override
		 public Object getItem(int position) {
		  return null;
		 }

		 @Override
		 public long getItemId(int position) {
		  // The id is just the position; nothing else backs it.
		  return position;
		 }

		}
		
		public void share()
		{
			// Plain-text SEND intent wrapped in a chooser so the user picks the target app;
			// nothing in this fragment's back stack changes.
			Intent i =new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Workout Plan Lite");
			String sAux = "Connect with friends, share or view workouts, diets information using Workout Plan Lite.\nhttps://play.google.com/store/search?q=Workout%20Plan%20Lite&c=apps";
			i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
			startActivity(Intent.createChooser(i, "Share"));
		}
		
		@Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	         super.onActivityCreated(savedInstanceState);
		 }
		 
		@Override
		public void onDestroy() {
	        super.onDestroy();
	        // Every destroy of this fragment asks MainHomePage to drop a back-stack entry.
	        MainHomePage.removeBackStackEntry();
	    }
		
		public void checkForNewNotifications()
		{
			try{
				String MyNotifications = myPreferences.getString("MyNotifications", "");
				
				if (!MyNotifications.equals(""))
				{
						// split drops trailing empty strings, so "a~~b~~c" counts 3 and "a~~b~~"
						// counts 2.
						this.numNewNotificationsReceived = MyNotifications.split("~~").length;//split on new message content
						notificationNumbers.setText(this.numNewNotificationsReceived+"");
				}
				else if (MyNotifications.equals("")&&(!this.account.equalsIgnoreCase("")))
				{
					notificationNumbers.setText("0");
				}
			}catch(Exception err){}
		}

		@Override
		public void onResume()
		{
			super.onResume();
			// Runs on every resume so the count reflects notifications saved while another screen
			// was showing.
			checkForNewNotifications();
		}
		
		 @Override
		 public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		 {
			String function = "";
			FragmentManager fm = HomePage.this.getActivity().getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();  
			// Incremented before the label is checked, so every tap advances it, even Stats, Share
			// and unknown ones that commit no transaction; each back-stack name stays unique, e.g.
			// "HomepageFragment3".
			MainHomePageFragmentContainer.fragmentSwitcher++;
		    TextView Name = (TextView) v.findViewById(R.id.grid_item_label);
		    // Dispatch goes by the tile's displayed text, not by position, so this relies on
		    // getView having set the label from menuTitle.
		    function = Name.getText().toString();
		    
		    if (function.equals("Workout"))
		    {
		    	WorkoutListView workoutlistview=new WorkoutListView();
			     // Each navigation branch follows the same order: create and retain the fragment,
			     // replace the container contents, set the open transition, push a named
			     // back-stack entry, record "0" in MainHomePage.backStackEntryTracker, then
			     // commit.
			     workoutlistview.setRetainInstance(true);
			     ft.replace(R.id.tab_Homepage, workoutlistview);
				    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			        ft.addToBackStack("HomepageFragment"+MainHomePageFragmentContainer.fragmentSwitcher);
			        MainHomePage.backStackEntryTracker.add("0");
			        ft.commit();
		    }
		    else if (function.equals("Program"))
		    {
		    	ProgramListview programlistview=new ProgramListview();
		    	programlistview.setRetainInstance(true);
		    	ft.replace(R.id.tab_Homepage, programlistview);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		        ft.addToBackStack("HomepageFragment"+MainHomePageFragmentContainer.fragmentSwitcher);
		        MainHomePage.backStackEntryTracker.add("0");
		        ft.commit();
		    }
		    else if (function.equals("Programs"))
		    {
		    	StartProgramListview startProgramListview=new StartProgramListview();
		    	startProgramListview.setRetainInstance(true);
		    	// This branch, like Diet tracker and Calculator, first removes whatever fragment
		    	// currently sits in the container within the same transaction, then replaces it.
		    	ft.remove(getFragmentManager().findFragmentById(R.id.tab_Homepage));
		    	ft.replace(R.id.tab_Homepage, startProgramListview);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack("HomepageFragment"+MainHomePageFragmentContainer.fragmentSwitcher);
				MainHomePage.backStackEntryTracker.add("0");
				ft.commit();
		    }
		    else if (function.equals("History"))
		    {
		    	History HistoryListview=new History();
		    	HistoryListview.setRetainInstance(true);
		    	ft.replace(R.id.tab_Homepage, HistoryListview);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			    ft.addToBackStack("HomepageFragment"+MainHomePageFragmentContainer.fragmentSwitcher);
			    MainHomePage.backStackEntryTracker.add("0");
			    ft.commit();
		    }
		    else if (function.equals("Stats"))
		    {
		    	// Only a toast; the transaction begun above is never committed.
		    	Toast.makeText(HomePage.this.getActivity(), "Not yet available", Toast.LENGTH_LONG).show();
			}
		    else if (function.equals("Share"))
		    {
		    	share();
		    }
		    else if (function.equals("Diet tracker"))
		    {
		    	MyDietTracker MyDietTrackerFragment=new MyDietTracker();
		    	MyDietTrackerFragment.setRetainInstance(true);
		    	ft.remove(getFragmentManager().findFragmentById(R.id.tab_Homepage));
		    	ft.replace(R.id.tab_Homepage, MyDietTrackerFragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				ft.addToBackStack("HomepageFragment"+MainHomePageFragmentContainer.fragmentSwitcher);
				MainHomePage.backStackEntryTracker.add("0");
				ft.commit();
		    }
		    else if (function.equals("Calculator"))
		    {
		    	 MyCals MyCalsFragment=new MyCals();
				 MyCalsFragment.setRetainInstance(true);
				 ft.remove(getFragmentManager().findFragmentById(R.id.tab_Homepage));
				 ft.replace(R.id.tab_Homepage, MyCalsFragment);
				 ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				 ft.addToBackStack("HomepageFragment"+MainHomePageFragmentContainer.fragmentSwitcher);
				 MainHomePage.backStackEntryTracker.add("0");
				 ft.commit();
		    }
		    else
		    {
		    	// Reached only if a tile label matches none of the titles above.
		    	Toast.makeText(HomePage.this.getActivity(), "unknown", Toast.LENGTH_SHORT).show();
		    }
		 }

}
