/*
 * Shows one user's shoutouts as a list, built from a single "Shoutouts" string and a
 * "profilePicPath" taken from the fragment arguments. onCreateView splits the string on
 * "<@separator>" into entries and hands them, with the picture path, to MyCustomAdapter. getView
 * reads those entries newest first, splits each on "<@SO>" into message and date, and calls
 * setImageOnImageView for the row picture. setImageOnImageView decodes a local file at once, or
 * downloads an http(s) address on a worker thread and posts the bitmap back through a Handler.
 * onStop and onDestroy hand control to MainHomePage.
 */
package com.bradeZa;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class NewShoutouts   extends Fragment {
    
    ViewGroup ShoutoutsPagecontainer;
    View ShoutoutsPageView;
    LayoutInflater ShoutoutsPageinflater;
    ListView shoutoutsListview;
    static ImageView profilePic;
    /**
     * Filled from the arguments in onCreateView and copied into the adapter, which uses it for
     * every row.
     */
    String profilePicPath = "";

    private static final int HALF = 2;
    private static final int Fourth = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allow this fragment to hang on while the screen rotates
        setRetainInstance(true);
    }

    public void onStop() {
        super.onStop();
        MainHomePage.switchTab();
    }

    public void onDestroy() {
        super.onDestroy();
        MainHomePage.removeBackStackEntry();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        ArrayList<String> shoutoutsList = new ArrayList<String>();
 
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        ShoutoutsPageView = inflater.inflate(R.layout.user_shoutouts, container, false);
        shoutoutsListview = (ListView) ShoutoutsPageView.findViewById(R.id.ListOfMyShoutouts);
        Bundle extras  = getArguments();
        String Shoutouts = "";
        if (extras != null) {
            Shoutouts = extras.getString("Shoutouts");
            profilePicPath = extras.getString("profilePicPath");
         }else{
            Shoutouts = "";
            profilePicPath = "";
         }
            
        try {
            shoutoutsList.clear();
            // The adapter is set only when there is text; otherwise the list keeps no adapter and
            // a toast is shown.
            if(!Shoutouts.equals("")){
                // String.split drops trailing empty pieces, so
                // "a<@SO>d1<@separator>b<@SO>d2<@separator>" gives two entries, not three.
                String[]  tmpShoutoutsList = Shoutouts.split("<@separator>");
                 for (int i = 0; i < tmpShoutoutsList.length; i++) { 
                     shoutoutsList.add(tmpShoutoutsList[i]);
                 }
                 shoutoutsListview.setAdapter(new MyCustomAdapter(shoutoutsList, profilePicPath));
            }else{
                 Toast.makeText(getActivity(), "No Shoutouts", Toast.LENGTH_SHORT).show();
            }
                
           } catch (Exception e) {
              Log.d("shoutouts", e.toString());
           }
    
        return ShoutoutsPageView;
    }
 
 
    class MyCustomAdapter extends BaseAdapter {

        ArrayList<String> shoutoutsList;
        String profilePicPath;

        
        public MyCustomAdapter( ArrayList<String> list, String picturePath) {
 
            shoutoutsList = list;
            profilePicPath = picturePath;
        }
 
        @Override
        public int getCount() {
            return shoutoutsList.size();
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
            // Stays null if inflation throws, and the list then receives null for this row.
            View row = null;
            try{
                LayoutInflater inflater = NewShoutouts.this.getActivity().getLayoutInflater();
                // convertView is not reused, so each call builds a fresh row and starts a fresh
                // picture load.
                row = inflater.inflate(R.layout.shoutouts_layout, parent, false);
                ImageView NotificationPicture = (ImageView) row.findViewById(R.id.NotificationPicture);
                ImageView LikeButton = (ImageView) row.findViewById(R.id.LikeButton);
                LikeButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // position is the list position, not the index of the entry the row shows.
                        Toast.makeText(NewShoutouts.this.getActivity(), "I like "+position, Toast.LENGTH_SHORT).show();
                    }
                });
     
                // Entries are read from the end: with 3 entries, position 0 shows index 2 and
                // position 2 shows index 0. An entry without "<@SO>" makes index 1 throw, and the
                // catch leaves the row with its message but no date or picture.
                TextView shoutoutMessage = (TextView) row.findViewById(R.id.NotificationMessage);
                // newest shoutout first
                String [] messageAndDate = shoutoutsList.get((shoutoutsList.size() -position) - 1).split("<@SO>");
                shoutoutMessage.setText(messageAndDate[0]);
                String date = messageAndDate[1];
                // The trimmed date goes on its own line after the message, styled by
                // MainHomePage.makeTextDifferentColor.
                shoutoutMessage.append(MainHomePage.makeTextDifferentColor("\n"+date.trim()));
                setImageOnImageView(profilePicPath, NotificationPicture);
            }catch(Exception e){
                Log.d("getView", e.getMessage());
            }
            return row;
        }
    } 
 
    /**
     * Picks one of three paths: an http(s) address while online is downloaded on a new thread, an
     * http(s) address while offline gets profiledefaultimage, and anything else is decoded as a
     * local file.
     */
    public static void setImageOnImageView(String path, final ImageView profilePic){
        String pathName = path;
        try {
            // contains, not startsWith, so the scheme may appear anywhere in the path.
            if((pathName.contains("http://") || pathName.contains("https://")) && Utility.isOnline(profilePic.getContext())){
                   
                    // Created without a Looper, so it binds to the calling thread's Looper; from
                    // getView that is the main thread, where the ImageView may be changed.
                    final android.os.Handler handler = new android.os.Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if(msg.obj == null)
                                setDefaultImage(profilePic);
                            else
                                profilePic.setImageBitmap((Bitmap) msg.obj);
                            
                        }
                    };
                    Thread thread = new Thread() {
                        Message msg;
                        @Override
                        public void run() {
                            msg = new Message();
                            try {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // Decodes at a quarter of each side, so an 800x600 picture becomes
                                // 200x150, a sixteenth of the pixels.
                                opts.inSampleSize = 4;
                                // Each load's message carries its own bitmap in obj.
                                InputStream is = (InputStream)fetch(path);
                                msg.obj = BitmapFactory.decodeStream(is,null,opts);
                                is.close();
                            } catch (Exception e) {
                                Log.d("Loading picture", e.toString());
                            }                        
                            
                            // Sent even after an exception; obj is then null and the handler falls
                            // back to setDefaultImage.
                            handler.sendMessage(msg);
                        }
                        public Object fetch (String address) throws MalformedURLException, IOException {
                            URL url = new URL(address);
                            // The content object is cast to InputStream by the caller; any other
                            // type throws there and is caught, leaving obj null.
                            return url.getContent();
                        }
                    };
                    thread.start();
           }else if((pathName.contains("http://") || pathName.contains("https://")) && !Utility.isOnline(profilePic.getContext()))
                   profilePic.setImageResource(R.drawable.profiledefaultimage);
            else{
                   
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 4;
                    // decodeFile returns null for a missing or undecodable file, which leads to
                    // the default picture below.
                    Bitmap original = BitmapFactory.decodeFile(pathName,opts);
                    if(original == null){
                            profilePic.setImageResource(R.drawable.profiledefaultimage);
                    }else{
                        
                                profilePic.setImageBitmap(original);
                    }
            }
        } catch (Exception e) {
            Log.d("setImageOnImageView", e.getMessage());
        }  
    } 

    /**
     * Uses newworkout, not the profiledefaultimage used for offline or missing files, so a failed
     * download looks different from those cases.
     */
    public static void setDefaultImage(ImageView profilePic){
        profilePic.setImageResource(R.drawable.newworkout);
    }
    
}
