/*
 * Collects static helpers used across the app: date and time strings in "yyyy-MM-dd HH:mm" and
 * "yyyy-MM-dd" form, connectivity checks, small string tests, a follower notification sent from
 * its own thread, daily time totals kept in SharedPreferences, and value extraction from XML and
 * JSON replies. The date helpers feed each other: millisToDate and getCurrentHour read
 * getCurrentDate, and both save methods key their entries on getCurrentDateWithoutHoursAndMinutes.
 * The static fields responseCode and result are shared state, written by IsInternetConnectionValid
 * and its worker thread. The month map is the only instance state and is filled by the
 * constructor; all methods are static.
 */
package com.bradeZa;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utility {
    private static final String TAG = ConnectivityManager.class.getSimpleName();
    /**
     * Maps month abbreviations to 1-based month numbers, so "Mar" gives 3; each instance gets its
     * own map, filled in the constructor.
     */
    HashMap<String, Integer> MapMonthToNumber = new HashMap<String, Integer>();

    public Utility() {
        MapMonthToNumber.put("Jan", 1);
        MapMonthToNumber.put("Feb", 2);
        MapMonthToNumber.put("Mar", 3);
        MapMonthToNumber.put("Apr", 4);
        MapMonthToNumber.put("May", 5);
        MapMonthToNumber.put("Jun", 6);
        MapMonthToNumber.put("Jul", 7);
        MapMonthToNumber.put("Aug", 8);
        MapMonthToNumber.put("Sept", 9);
        MapMonthToNumber.put("Oct", 10);
        MapMonthToNumber.put("Nov", 11);
        MapMonthToNumber.put("Dec", 12);
    }

    /**
     * Answers true only when the active network reports connected. With no active network,
     * getActiveNetworkInfo returns null, and the resulting exception is caught and logged, so the
     * method gives false instead of throwing.
     */
    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        try {
            connected = cm.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            Log.e(TAG, "Error checking conneciton: " + e.getMessage());
            connected = false;
        }
        return connected;
    }

    /**
     * Formats an epoch time as "yyyy-MM-dd HH:mm", then drops the date part when it is today's
     * date. A time from today at 14:05 yields "14:05", while a time from any other day keeps both
     * date and time.
     */
    public static String millisToDate(long currentTime){
        String finalDate;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date resultdate = new Date(currentTime);
        finalDate = sdf.format(resultdate);
        String[] currentSplit=Utility.getCurrentDate().split(" ");
        String[] finalDateSplit=finalDate.split(" ");
        // Only the date halves, split at the space, are compared; the time halves play no part in
        // the choice.
        if(finalDateSplit[0].compareToIgnoreCase(currentSplit[0])==0){
            finalDate=finalDateSplit[1];
        }
        return finalDate;
    }

    public static String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    public static String getCurrentDateWithoutHoursAndMinutes() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        return dateFormat.format(cal.getTime());
    }

    /**
     * Swaps the first and third date parts and always joins them with '-', keeping the time after
     * the space. "A-B-C T" and "A/B/C T" both give "C-B-A T". The input needs a space-separated
     * time and three date parts, or the array access throws. A first part with neither separator
     * is returned unchanged.
     */
    public static String reverseDateTime(String MyDate){

        String[] firstCut=MyDate.split(" ");
        String[] secondCut;
        if(firstCut[0].contains("-")) {
            secondCut=firstCut[0].split("-");
        }
        else if(firstCut[0].contains("/")) {
            secondCut=firstCut[0].split("/");
        }
        else{
            return MyDate;
        }

        MyDate=secondCut[2]+"-"+secondCut[1]+"-"+secondCut[0]+" "+firstCut[1];
        return MyDate;
    }
    /**
     * True when any character is not a plain space, so tabs count. An empty string gives false,
     * and a null text throws inside the try and also gives false.
     */
    public static boolean containsACharacter(String text) {

        Boolean contains = false;
        try {
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) != ' ') {
                    contains = true;
                }
            }
        }
        catch(Exception e){}
        return contains;

    }

    /**
     * Removes only the first kind of prefix symbol found, checking '+', then '-', then "tel:", and
     * removes every occurrence of it. "+123" is numeric. "tel:+123" loses only its '+', leaving
     * "tel:123", which fails. A string left empty passes, because the loop sees no characters.
     */
    public static boolean isNumeric(String str)
    {
        boolean isNumeric=false;
        if(str.contains("+"))
            str=str.replace("+","");
        else if(str.contains("-"))
            str=str.replace("-","");
        else if(str.contains("tel:"))
            str=str.replace("tel:","");
        for (char c : str.toCharArray()) {
            if(!Character.isDigit(c))
                return isNumeric;
        }
        isNumeric=true;
        return isNumeric;
    }

    /**
     * Parses the two characters before the first ':' in getCurrentDate, which form the HH field;
     * at 09:45 it parses "09" to 9.
     */
    public static int getCurrentHour(){
        return Integer.parseInt(Utility.getCurrentDate().substring(Utility.getCurrentDate().indexOf(":")-2, Utility.getCurrentDate().indexOf(":")));
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm" pattern. When parsing fails, the stack trace is printed and
     * the initial new Date(), the current time, is returned.
     */
    public static Date ConvertStringToDate(String dateStr){
        Date convertedDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
             convertedDate = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * True when the string holds at least one ASCII letter; digits, symbols or non-ASCII letters
     * on their own give false.
     */
    public static boolean StringHasCharacter(String str){
        return str.matches(".*[a-zA-Z]+.*");
    }
    /**
     * Passes SendGCMRequestToPhone the sender's app ID, the followers' app IDs and a payload of
     * the type, "###", then username, app ID, workout name and current date-time joined by '~'.
     * The work runs on a new thread, so the caller does not wait for the network, and failures are
     * only logged.
     */
    public static void sendWoAndProgramNotification(final String notificationType, final String workoutName){

            Thread sendNotification = new Thread() {
                public void run() {
                    try {
                        WebServiceCallsMethods.SendGCMRequestToPhone(MainHomePage.getMyUniqueAppID(),MainHomePage.getFollowersAppIDs(),notificationType+"###"+MainHomePage.getMyUsername()+"~"+MainHomePage.getMyUniqueAppID()+"~"+workoutName+"~"+Utility.getCurrentDate());
                    } catch (Exception e) {
                        Log.d("sendWoNotification", e.getMessage(), e);
                    }

                }
            };
            sendNotification.start();
        }

    /**
     * The "\\A" delimiter matches only at the start of input, so next returns the whole stream as
     * one token. An empty stream gives "" instead of throwing.
     */
    static public String convertStreamToString(java.io.InputStream is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public static String getCurrentMonth(){
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, so it indexes this array directly: January is 0 and gives
        // "Jan".
        String[] temp =  {"Jan", "Feb", "Mar", "Apr", "May",
                "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec",};

        return temp[month];
    }

    public static int getCurrentDay(){
        Calendar c = Calendar.getInstance();
        // Day of the month, 1 to 31, from the calendar for the default time zone.
        int date = c.get(Calendar.DATE);
        return date;
    }

    /**
     * Parses a millisecond count from text and truncates it to whole minutes, so "119999" gives 1.
     * Non-numeric text throws NumberFormatException.
     */
    public  static long convertTimeMillisecondsToMinutes(String millis){

        return TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(millis));
    }

    /**
     * Keeps a '#'-separated list of "yyyy-MM-dd,amount" entries under one key and adds value's
     * amount to today's entry. value is expected as "date,amount". If the key is empty, value
     * becomes the whole list; if no entry for today exists, value is appended.
     */
    public static void saveWorkoutTimeSpent(SharedPreferences myPreference,SharedPreferences.Editor editor,String preferenceString,String value){

        if(!myPreference.getString(preferenceString,"").equals(""))
        {
            boolean isContained=false;
            int isContainedID=0;
            String[] fields=null;
            String workoutTimeSpentSharedPrefString=myPreference.getString(preferenceString,"");
            String[] entries=workoutTimeSpentSharedPrefString.split("#");

            for(int i=0;i<entries.length;i++)
            {
                fields=entries[i].split(",");
                if(fields[0].equals(getCurrentDateWithoutHoursAndMinutes()))
                {
                    isContained=true;
                    isContainedID=i;
                    break;

                }
            }

            if(!isContained)
            {
                workoutTimeSpentSharedPrefString+="#"+value;
            }
            else
            {
                // Stored "d1,30#today,20" with value "today,15" stops the loop at index 1 with
                // fields {today,20}, so inc is 35 and the entry becomes "today,35".
                long inc=Long.parseLong(fields[1])+Long.parseLong(value.split(",")[1]);
                String newDateTimeValue=getCurrentDateWithoutHoursAndMinutes()+","+inc;
                // Rewriting the entry text in place keeps the other entries and their order.
                workoutTimeSpentSharedPrefString= workoutTimeSpentSharedPrefString.replace(entries[isContainedID],newDateTimeValue);
            }
            editor.putString(preferenceString, workoutTimeSpentSharedPrefString);
            // commit writes synchronously and returns only after the value is stored.
            editor.commit();
            return;
        }

        editor.putString(preferenceString, value);
        editor.commit();
        return;
    }
    /**
     * Same accumulation as saveWorkoutTimeSpent, applied to whatever key the caller passes; only
     * the local names differ.
     */
    public static void saveRestTimeSpent(SharedPreferences myPreference,SharedPreferences.Editor editor,String preferenceString,String value){

        if(!myPreference.getString(preferenceString,"").equals(""))
        {
            boolean isContained=false;
            int isContainedID=0;
            String[] fields=null;
            String restTimeSpentSharedPrefString=myPreference.getString(preferenceString,"");
            String[] entries=restTimeSpentSharedPrefString.split("#");

            for(int i=0;i<entries.length;i++)
            {
                fields=entries[i].split(",");
                if(fields[0].equals(getCurrentDateWithoutHoursAndMinutes()))
                {
                    isContained=true;
                    isContainedID=i;
                    break;

                }
            }

            if(!isContained)
            {
                restTimeSpentSharedPrefString+="#"+value;
            }
            else
            {
                long inc=Long.parseLong(fields[1])+Long.parseLong(value.split(",")[1]);
                String newDateTimeValue=getCurrentDateWithoutHoursAndMinutes()+","+inc;
                restTimeSpentSharedPrefString= restTimeSpentSharedPrefString.replace(entries[isContainedID],newDateTimeValue);
            }
            editor.putString(preferenceString, restTimeSpentSharedPrefString);
            editor.commit();
            return;
        }

        editor.putString(preferenceString, value);
        editor.commit();
        return;
    }


    /**
     * Pairs the name of the program holding a workout with whether one was found. Both stay at
     * their defaults, null and false, when nothing matches.
     */
    public static class Result {
        String name;
        boolean value;
    }

    /**
     * Programs are stored as "~~"-separated records whose comma fields begin with the program
     * name. Only fields from index 2 on are compared with the workout name. The first match wins:
     * "P1,x,W1,W2~~P2,y,W3" searched for "W3" gives name P2. Any exception returns whatever was
     * found so far.
     */
    public static Result DoesWorkoutExistInAProgram(SharedPreferences myPreference,String workoutName){
        Result result = new Result();

        try {
            String[] saveProgramsSplit = myPreference.getString(ProgramListview.ProgramsStringSaved, "").split("~~");
            for (int i = 0; i < saveProgramsSplit.length; i++) {
                String[] detailsOfPrograms = saveProgramsSplit[i].split(",");
                for (int j = 2; j < detailsOfPrograms.length; j++) {
                    if (detailsOfPrograms[j].equals(workoutName)) {
                        result.name=detailsOfPrograms[0];
                        result.value=true;
                        break;

                    }
                }
                if(result.value)
                    break;
            }
        }catch (Exception e){
           return  result;
        }
        return  result;
    }

    /**
     * Written by the worker thread in IsInternetConnectionValid and read after that thread is
     * joined.
     */
    static int responseCode;
    /**
     * Last answer of IsInternetConnectionValid; the handler's message callback also sets it.
     */
    static Boolean result=false;

    /**
     * Parses the XML with DOM and, for each UserData element, copies the text of its first
     * uniqueID, userProfileDetails, followers, followings, programsList and shoutouts children. A
     * later UserData overwrites earlier keys. A missing child makes item(0) null; the exception is
     * logged and the keys already put are kept.
     */
    public static HashMap<String,String> XmlParser(String xml){
        HashMap<String,String> result = new HashMap<String,String>();

        try {
            InputStream in;
            in = new ByteArrayInputStream(xml.getBytes());

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Entity references stay as nodes in the tree instead of being replaced by their
            // expansion.
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(in);

            doc.getDocumentElement().normalize();

            NodeList nList = doc.getElementsByTagName("UserData");

            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;

                    result.put("uniqueID",eElement.getElementsByTagName("uniqueID").item(0).getTextContent());
                    result.put("userProfileDetails",eElement.getElementsByTagName("userProfileDetails").item(0).getTextContent());
                    result.put("followers",eElement.getElementsByTagName("followers").item(0).getTextContent());
                    result.put("followings",eElement.getElementsByTagName("followings").item(0).getTextContent());
                    result.put("programsList",eElement.getElementsByTagName("programsList").item(0).getTextContent());
                    result.put("shoutouts",eElement.getElementsByTagName("shoutouts").item(0).getTextContent());

                }
            }
        }catch(Exception e){
            Log.d("xml parser", e.toString());
        }
        return result;
    }

    //it returns only the first occurrence
    public static String GetXmlMessageBetweenTags(String tagName,String xml){
        // tagName must include its brackets, such as "<id>"; the closing tag is built by inserting
        // '/' after the first character, giving "</id>". For "<a><id>7</id></a>", x is the index
        // just after "<id>", y is the length up to "</id>", and the result is "7". A missing
        // closing tag gives index2 of -1, the substring throws, and "" is returned.
        String result="";
        try {
            if (xml.contains(tagName))
            {
                String secondTag=tagName.substring(0,1)+"/"+tagName.substring(1);
                int index1=xml.indexOf(tagName);
                int index2=xml.indexOf(secondTag);

                int x=index1+tagName.length();
                int y=index2-x;

                result= xml.substring(x,x+y);
            }
            else result= "";
        }catch(Exception e){
            return  result;
        }
        return result;
    }

    /**
     * True only when the text parses as a JSON object; array text or a bare value throws
     * JSONException and gives false.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {

            return false;
        }
        return true;
    }


/**
 * Requests the URL in the "fitness.check.url" system property, or a default URL when it is unset,
 * on a worker thread, and blocks the caller until that thread ends. Only an HTTP 200 response
 * gives true. The Handler binds to the calling thread's Looper, so the caller needs one, as the
 * main thread has; without it the constructor throws.
 */
public static Boolean IsInternetConnectionValid() {

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (responseCode == HttpURLConnection.HTTP_OK) {
                result=true;
            } else {
                result=false;
            }


        }
    };

    Thread thread = new Thread() {
        public void run() {
            try {
                // Gives the worker thread its own Looper before the request is made.
                Looper.prepare();
                responseCode = 0;
                URL url = new URL(System.getProperty("fitness.check.url", "http://www.google.com"));
                HttpURLConnection httpconn = (HttpURLConnection)url.openConnection();
                responseCode=httpconn.getResponseCode();
                httpconn.disconnect();
            } catch (Exception e) {
                Log.d("internet error", e.toString());
            }
            // The message is sent even when the request failed; the response code was reset
            // before the request, so a failed request is judged as no connection.
            handler.sendEmptyMessage(0);
        }
    };
    thread.start();

    // Waits for the background request, then judges its response code.
    try {
        thread.join();
    } catch (InterruptedException e) {
        Log.d("internet error", e.toString());
    }
    // The join makes the worker's write to responseCode visible here, so this answer does not
    // depend on whether the handler has run yet.
    result = responseCode == HttpURLConnection.HTTP_OK;
    return result;
}

}
