/*
 * Searches users by name and opens a chosen user's profile. A search key press checks the text and
 * connectivity, clears the old results, and runs WebServiceCallsMethods.searchUser on a worker
 * thread. A Handler then splits the reply on '#' into ListOfSearchResult and rebuilds
 * IconicAdapter. IconicAdapter splits each entry on '~' into full name, user name, hidden app id
 * and an optional picture address, which it downloads on its own thread. Tapping a row reads those
 * values back from the row's views, fetches three strings for that app id on a worker thread, and
 * pushes a Profile fragment carrying them. Each worker writes shared fields that its handler reads
 * after the message arrives, behind a progress dialog.
 */
package com.bradeZa;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

public class SearchFriendsPage extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener  {

        EditText searchText;
        Button clear_txt;
        View SearchFriendsPageView;
        ViewGroup SearchFriendsPagecontainer;
        LayoutInflater SearchFriendsPageinflater;
        ListView listviewOfFriendsSearchResult;
        private ProgressDialog progress;
        String searchResultForUsers = "";
        /**
         * Backs IconicAdapter, one "full name~user name~app id[~picture]" string per entry; only
         * the editor listener clears it and only the search handler adds to it.
         */
        ArrayList<String> ListOfSearchResult  =  new ArrayList<String>();
        /**
         * Written only by the search thread and read by its handler; nothing here resets it
         * between searches.
         */
        String result = "";
        /**
         * Written by the retriever thread and read by its handler; onItemClick resets all three
         * before each fetch.
         */
        String resultDetails = "",friendsProfileDetails,friendsShoutoutsMessage;

    
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Allow this fragment to hang on while the screen rotates
                setRetainInstance(true);
        }
        
        public void onStart() {
                super.onStart();
        }
        
        public void onStop() {
            super.onStop();
            MainHomePage.switchTab();
        }
        
        public void onDestroy() {
            MainHomePage.removeBackStackEntry();
            super.onDestroy();
        }
        
       @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       
            SearchFriendsPageView = inflater.inflate(R.layout.search_page_layout, container, false);
            searchText = (EditText) SearchFriendsPageView.findViewById(R.id.searchText);
            // The listener uses listviewOfFriendsSearchResult and its adapter, which are assigned
            // below; this works because the callback can only fire after onCreateView has set
            // both.
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                    public boolean onEditorAction(TextView v, int actionId,
                                    KeyEvent event) {
                            // Returning true consumes the search action; any other action returns
                            // false so the default handling runs.
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                if(Utility.containsACharacter(searchText.getText().toString()) && Utility.isOnline(getActivity())){
                                    // Cleared first so the new results replace, rather than add
                                    // to, the old ones; the list is told, so it shows no old row.
                                    ListOfSearchResult.clear();
                                    ((BaseAdapter) listviewOfFriendsSearchResult.getAdapter()).notifyDataSetChanged();
                                       try {
                                            // Returns at once; results arrive later through the
                                            // handler inside searchUser.
                                            searchUser(searchText.getText().toString());
                                      } 
                                       catch (Exception e) {
                                              Log.d("running thread search",e.getMessage());

                                      }    
                                }else if(!Utility.isOnline(getActivity())){
                                    Toast.makeText(getActivity(),"no internet connection",Toast.LENGTH_SHORT).show();
                                }else if(!Utility.containsACharacter(searchText.getText().toString())){
                                    Toast.makeText(getActivity(),"Enter a name",Toast.LENGTH_SHORT).show();
                                
                                }else
                                    Toast.makeText(getActivity(),"oops",Toast.LENGTH_SHORT).show();
                                    
                                    return true;
                            }
                            return false;
                    }

            });
            clear_txt = (Button) SearchFriendsPageView.findViewById(R.id.clear_txt);
            listviewOfFriendsSearchResult = (ListView)SearchFriendsPageView.findViewById(R.id.listviewOfFriendsSearchResult);
           
            clear_txt.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        // Clears only the typed text; the result list stays as it is.
                        searchText.setText("");
                    }
                    
            });
            
            listviewOfFriendsSearchResult = (ListView)SearchFriendsPageView.findViewById(R.id.listviewOfFriendsSearchResult);
            listviewOfFriendsSearchResult.setOnItemClickListener(this);
            
           listviewOfFriendsSearchResult.setOnCreateContextMenuListener(this);
           // Set here once, so the getAdapter call in the editor listener is never null;
           // searchUser later swaps in a new IconicAdapter.
           listviewOfFriendsSearchResult.setAdapter(new IconicAdapter());
           
           return SearchFriendsPageView;
    }
        
        
        @Override
        public void onClick(View v) {
                 
        }
        
        @Override
        public void onItemClick(AdapterView<?> parents, View view, int position, long id) {
        
                // Cleared so a value from an earlier tap is never passed on when a call on this
                // fetch throws.
                resultDetails ="";
                friendsProfileDetails ="";
                friendsShoutoutsMessage ="";
                // Read from the TextViews that IconicAdapter.getView filled for this row,
                // including the hidden app id; the ids used here must stay in step with that
                // method.
                final String fullname = (String) ((TextView) view.findViewById(R.id.startProgramDescription)).getText();
                final String username = (String) ((TextView) view.findViewById(R.id.startProgram_workoutName)).getText();
                final  String UniqueAppID =(String) ((TextView) view.findViewById(R.id.programTsCreated)).getText();
                    
                        // The four-argument show makes a non-cancelable dialog that stays up until
                        // the handler dismisses it.
                        progress=ProgressDialog.show(getActivity(), "", "Retrieving data...", true);
                        // Bound to the main thread's Looper, since onItemClick runs there, so the
                        // fragment transaction and toast happen on that thread.
                        final android.os.Handler handler = new android.os.Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                    // Only the first call's reply decides; the profile and
                                    // shoutouts strings may still be "" if their calls threw.
                                    if(!resultDetails.equals("")){
                                        FragmentTransaction ft = SearchFriendsPage.this.getActivity().getFragmentManager().beginTransaction();
                                        Profile ProfilePage = new Profile();
                                        ProfilePage.setRetainInstance(true);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("showFriendsProfile", true);
                                        bundle.putString("FriendsData", resultDetails);
                                        bundle.putString("FriendsName", username);
                                        bundle.putString("FriendsFullName", fullname);
                                        bundle.putString("FriendsAppID", UniqueAppID);
                                        bundle.putString("friendsProfileDetails", friendsProfileDetails);
                                        bundle.putString("friendsShoutoutsMessages", friendsShoutoutsMessage);
                                        
                                         ProfilePage.setArguments(bundle);
                                        
                                        // Replaces whatever sits in the tab_ProfilePage container,
                                        // and addToBackStack lets Back return to this list.
                                        ft.replace(R.id.tab_ProfilePage, ProfilePage);
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                        ft.addToBackStack("ProfileFragment");
                                        // One tracker entry per fragment pushed onto the back
                                        // stack here.
                                        MainHomePage.backStackEntryTracker.add("1");
                                        ft.commit();
                                 } else{
                                     Toast.makeText(getActivity(), "No data returned",Toast.LENGTH_SHORT).show();
                                    
                                }
                                // Dismissed in both branches, so the dialog closes whether or not
                                // data came back.
                                progress.dismiss();
                            }
                    };
                    Thread retriever = new Thread(){
 
                            @Override
                            public void run() {
                                    // The three calls run in order; if one throws, the later ones
                                    // are skipped and their fields stay as reset in onItemClick.
                                    try {
                                        resultDetails = WebServiceCallsMethods.GetUserFriendsListAndProgramsString(UniqueAppID);
                                        friendsProfileDetails = WebServiceCallsMethods.getUserProfileDetails(UniqueAppID);
                                        friendsShoutoutsMessage = WebServiceCallsMethods.getUserShoutouts(UniqueAppID);
                                        
                                    } catch (Exception e) {
                                        Log.d("retriever",e.getMessage(),e);
                                    }
                                    // Sent even after an exception, so the handler always runs and
                                    // the dialog is always dismissed.
                                    handler.sendEmptyMessage(0);
                            }
                    };retriever.start();
        }
        
        /**
         * Shows a blocking dialog, fetches the reply on a worker thread, and fills the list in a
         * handler on the calling (main) thread.
         */
        private void searchUser(final String NameOrUsername) {
                    progress=ProgressDialog.show(getActivity(), "", "Searching users...", true);
                    try{
                        // temp is computed first but used only in the last branch, which fills the
                        // list.
                        final android.os.Handler handler = new android.os.Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                
                                 // users are separated by '#'
                                 String [] temp  = result.split("#");
                                 
                                 // A reply with no letter (e.g. "0") shows "No user found"; an
                                 // empty one means the search call failed.
                                 if(!result.equals("") && !Utility.StringHasCharacter(result)){
                                     Toast.makeText(getActivity(),"No user found",Toast.LENGTH_SHORT).show();
                                }else if(result.equals(""))
                                     Toast.makeText(getActivity(),"Check network connection",Toast.LENGTH_SHORT).show();
                                
                                
                                else{
                                    
                                    // Appends to the list cleared by the editor listener;
                                    // "A~a~1#B~b~2" adds two entries with three fields each and no
                                    // picture.
                                    Collections.addAll(ListOfSearchResult, temp);
                                    // A new adapter makes the ListView rebuild every row from
                                    // ListOfSearchResult.
                                    listviewOfFriendsSearchResult.setAdapter(new IconicAdapter()); 
            
                                }
                                progress.dismiss();
                            }
                        };
                        Thread searchUser = new Thread() {
                             

                            @Override
                            public void run() {
                                try {
                                    // A failed call gives "".
                                    result = WebServiceCallsMethods.searchUser(NameOrUsername);
                                } catch (Exception e) {
                                    Log.d("searchUser",e.getMessage(),e);
                                }
                                // Always sent, so the dialog closes even when the search call
                                // throws.
                                handler.sendEmptyMessage(0);
                            }
                        }; 
                        searchUser.start();

                   } 
                   catch (Exception e) {
                          Log.d("searching",e.getMessage());
                  }  
        } 

        /**
         * Reads ListOfSearchResult directly, so it must be notified or replaced whenever that list
         * changes.
         */
        class IconicAdapter extends BaseAdapter{
            
          @Override
          public int getCount() {
                return ListOfSearchResult.size();
          }
          @Override
          public Object getItem(int position) {
                // Returns the position itself rather than the entry string.
                return position;
          }
          @Override
          public long getItemId(int position) {
            return position;
          }@Override
          public View getView(int position, View convertView, ViewGroup parent) {
              
               LayoutInflater inflater = getActivity().getLayoutInflater();
               // A null parent and no convertView reuse mean each call builds a new row and, for
               // rows with a picture, starts a new download.
               View programList = inflater.inflate(R.layout.start_program_listview, null);
               
              final ImageView startProgram_workout_picture = (ImageView) programList.findViewById(R.id.startProgram_workout_picture);
              // fields: full name ~ user name ~ app id [~ picture url]
              String []eachUserData = ListOfSearchResult.get(position).split("~"); 
              TextView fullName = ((TextView) programList.findViewById(R.id.startProgramDescription));fullName.setText(eachUserData[0]);fullName.setTextColor(Color.BLACK);
              TextView name = ((TextView) programList.findViewById(R.id.startProgram_workoutName));name.setText(eachUserData[1]);
              // The app id is kept in a hidden TextView so onItemClick can read it back from the
              // tapped row.
              TextView UniqueAppID = ((TextView) programList.findViewById(R.id.programTsCreated));UniqueAppID.setText(eachUserData[2]);UniqueAppID.setVisibility(View.GONE);
              // A fourth field is taken as the picture address; rows without one keep the layout's
              // default image.
              if(eachUserData.length >= 4){
                try {
                  final String pathName = eachUserData[3];
                        
                        // Unlike setImageOnImageView in NewShoutouts, there is no connectivity
                        // check and the bitmap is decoded at full size.
                        if((pathName).contains("http://") || (pathName).contains("https://")){
                                // Each row's load hands its own bitmap to its own handler.
                                final android.os.Handler handler = new android.os.Handler() {
                                      @Override
                                      public void handleMessage(Message msg) {
                                              startProgram_workout_picture.setImageBitmap((Bitmap) msg.obj);
                                      }
                                };
                                Thread thread = new Thread() {
                                      @Override
                                      public void run() {
                                              Bitmap mIcon1 = null;
                                              try {
                                                  InputStream is = (InputStream)fetch(pathName);
                                                  mIcon1 = BitmapFactory.decodeStream(is);
                                                  is.close();
                                              } catch (Exception e) {
                                                  e.printStackTrace();
                                              }
                                              // Sent even after a failure, so the row is then set
                                              // to no bitmap.
                                              handler.obtainMessage(0, mIcon1).sendToTarget();
                                      }
                                      // The content object is cast to InputStream by the caller;
                                      // any other type throws there, is caught, and mIcon1 stays
                                      // null.
                                      public Object fetch (String address) throws MalformedURLException, IOException {
                                              URL url = new URL(address);
                                              Object content = url.getContent();                
                                              return content;
                                      }
                                };thread.start();
                            
                        }
                } catch (Exception e) {
                    Log.d("setImageOnImageView", e.getMessage());
                }        
            }
                
              return programList;
        }


          
      }
}
