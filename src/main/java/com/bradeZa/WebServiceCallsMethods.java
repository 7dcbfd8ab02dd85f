/*
 * Each operation of one SOAP web service is wrapped in a static, blocking method that the rest of
 * the app calls with plain strings, or with a byte array for images. Every method follows the same
 * steps. It builds a SoapObject named after the operation and adds the arguments as named
 * properties. It puts that object in a SOAP 1.1 envelope in .NET mode and sends it through a new
 * AndroidHttpTransport to URL, with the namespace plus the operation name as the action. Where a
 * result is needed, it reads the reply as one SoapPrimitive. Only the constant fields are shared,
 * so the methods can be called in any order and from separate threads. Failures are caught and
 * logged and become a default value ("", 0 or false) instead of being thrown. The int-returning
 * methods are the exception: they parse the reply after the try blocks, so a non-numeric reply
 * still throws.
 */
package com.bradeZa;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * Every member is static, so callers use the methods through the class name and need no instance.
 */
public class WebServiceCallsMethods {
    /**
     * Serves twice per call: as the namespace of the request element and as the prefix of every
     * SOAP action. It has to match the service's own namespace. If it does not, the service
     * rejects the call, and these methods only see that as a caught exception and a default
     * result.
     */
    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * Read once, when the class is initialized, from the system property fitness.service.url, with
     * the built-in address used when the property is unset. Setting the property after the class
     * has loaded has no effect, because the field is static and final.
     */
    private static final String URL = System.getProperty("fitness.service.url", "http://fitness-service.example/webservices/registrationlistener.asmx");
    private static final String METHOD_NAME1 = "RegisterNewAccount";
    /**
     * Each action is the namespace with the operation name appended directly and no separator,
     * which works because the namespace already ends in a slash. Each METHOD_NAMEn and
     * SOAP_ACTIONn pair must name the same operation, since the method name goes into the request
     * element and the action into the HTTP header.
     */
    private static final String SOAP_ACTION1 = NAMESPACE+METHOD_NAME1;

    private static final String METHOD_NAME2 = "UpdateActivateNotificationsSet";
    private static final String SOAP_ACTION2 = NAMESPACE+METHOD_NAME2;

    private static final String METHOD_NAME3 = "GetAccountInfo";
    private static final String SOAP_ACTION3 = NAMESPACE+METHOD_NAME3;

    private static final String METHOD_NAME4 = "UpdateCoordinatesInfo";
    private static final String SOAP_ACTION4 = NAMESPACE+METHOD_NAME4;

    private static final String METHOD_NAME5 = "SendEmail";
    private static final String SOAP_ACTION5 = NAMESPACE+METHOD_NAME5;

    private static final String METHOD_NAME6 = "UpdateWithC2DM_RegistrationID_DeviceId";
    private static final String SOAP_ACTION6 = NAMESPACE+METHOD_NAME6;

    private static final String METHOD_NAME7 = "UpdateGCMErrorResponse";
    private static final String SOAP_ACTION7 = NAMESPACE+METHOD_NAME7;

    private static final String METHOD_NAME8 = "pushNotification";
    private static final String SOAP_ACTION8 = NAMESPACE+METHOD_NAME8;

    private static final String METHOD_NAME9 = "GetUserFriendsListAndPrograms";
    private static final String SOAP_ACTION9 = NAMESPACE+METHOD_NAME9;

    private static final String METHOD_NAME10 = "InsertOrUpdateUserProgramsString";
    private static final String SOAP_ACTION10 = NAMESPACE+METHOD_NAME10;

    private static final String METHOD_NAME11 = "CreateFollowersAndFollowingEntry";
    private static final String SOAP_ACTION11 = NAMESPACE+METHOD_NAME11;

    private static final String METHOD_NAME12 = "GetFollowersAndFollowingList";
    private static final String SOAP_ACTION12 = NAMESPACE+METHOD_NAME12;

    private static final String METHOD_NAME13 = "UnFollow";
    private static final String SOAP_ACTION13 = NAMESPACE+METHOD_NAME13;

    private static final String METHOD_NAME14 = "InsertOrUpdateUserProfileInformations";
    private static final String SOAP_ACTION14 = NAMESPACE+METHOD_NAME14;

    private static final String METHOD_NAME15 = "GetUserProfileDetails";
    private static final String SOAP_ACTION15 = NAMESPACE+METHOD_NAME15;

    private static final String METHOD_NAME16 = "searchUserResult";
    private static final String SOAP_ACTION16 = NAMESPACE+METHOD_NAME16;

    private static final String METHOD_NAME17 = "sendShoutout";
    private static final String SOAP_ACTION17 = NAMESPACE+METHOD_NAME17;

    private static final String METHOD_NAME18 = "getUserShoutouts";
    private static final String SOAP_ACTION18 = NAMESPACE+METHOD_NAME18;

    private static final String METHOD_NAME19 = "UpdateUserProfilePictureUrlRow";
    private static final String SOAP_ACTION19 = NAMESPACE+METHOD_NAME19;

    /**
     * The only operation here whose argument is binary, which is why its caller registers a base64
     * marshal.
     */
    private static final String METHOD_NAME20 = "saveImagesFromByteArray";
    private static final String SOAP_ACTION20 = NAMESPACE+METHOD_NAME20;

    private static final String METHOD_NAME21 = "LoadUserDataByVerifyingUser";
    private static final String SOAP_ACTION21 = NAMESPACE+METHOD_NAME21;

    private static final String METHOD_NAME22 = "CheckIfChosenUsernameAlreadyExist";
    private static final String SOAP_ACTION22 = NAMESPACE+METHOD_NAME22;

    /**
     * Registers a new account by sending six values under the element names given to addProperty.
     * Those element names, not the Java parameter names, are what the service binds to, for
     * example EmailAddress for emailAddress. Returns the reply text, or an empty string when the
     * call or the reply cast fails.
     */
    public static String CreateAppAccount(String IEMI, String emailAddress, String username, String password, String FullName, String profilePictureUrl){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString1=null;
        // Starts empty so that every failure path returns "" rather than null.
        String result = "";

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME1);
            // Properties are written in the order they are added, and each name must match the
            // service's parameter name exactly, including letter case, because XML element names
            // are case-sensitive.
            Request.addProperty("IEMI",IEMI);
            Request.addProperty("EmailAddress",emailAddress);
            Request.addProperty("username",username);
            Request.addProperty("password",password);
            Request.addProperty("FullName",FullName);
            Request.addProperty("profilePictureUrl",profilePictureUrl);

            // VER11 selects SOAP 1.1, where the action travels in the SOAPAction HTTP header
            // rather than inside the envelope.
            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write the body in the form ASMX services expect, with the
            // parameters qualified by the namespace. Without it, .NET services typically bind the
            // parameters as missing.
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            // A new transport is built for every call, so no connection state carries over between
            // methods. debug keeps the raw request and response text on the transport, but that
            // text is dropped when the method returns because the transport is local.
            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            // The inner try covers the network call and the reply cast. A transport error, a SOAP
            // fault raised by getResponse, or a reply that is not a SoapPrimitive all end in its
            // catch and leave resultString1 null. The outer try covers building the request and
            // the envelope.
            try {
                // Blocks the calling thread for the whole HTTP exchange. On Android's main thread
                // the platform refuses network access, and that exception would only be logged
                // here and turned into an empty result.
                aht.call(SOAP_ACTION1, soapEnvelope);

                // getResponse returns the first element of the response body. The cast therefore
                // assumes the operation answers with a simple value rather than a structured
                // object.
                resultString1=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                // Only the fixed marker text is logged here; the exception itself is not passed to
                // the log.
                Log.d("call web service", "First EX");
            }

        }catch(Exception e){
            Log.d("call web service", "Second EX");
        }

        // A successful call with an empty reply also produces "", so callers cannot tell failure
        // from an empty answer by the result alone.
        if(resultString1 != null){
            result=resultString1.toString();

        }
        return result;
    }

    /**
     * Sends the app ID and key and returns nothing. The response is never read, so the reply's
     * content is not examined, and only exceptions thrown while building or sending the request
     * reach the log.
     */
    public static void UpdateNotificationSet(String UniqueAppID, String key){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME2);
            Request.addProperty("AppID",UniqueAppID);
            Request.addProperty("key",key);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION2, soapEnvelope);

            } catch (Exception e) {
                Log.d("call web service", e.getMessage());
            }

        }catch(Exception e){
            Log.d("call web service", e.getMessage());
        }
    }

    /**
     * Fetches the account data for one AppID as a single text value. Any structure inside that
     * text is left for the caller to parse.
     */
    public static String GetAccountInfo(String AppID){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString1=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME3);
            Request.addProperty("AppID",AppID);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION3, soapEnvelope);

                resultString1=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("call web service", e.getMessage());
            }

        }catch(Exception e){
            Log.d("call web service", e.getMessage());
        }

        // The conversion sits after both try blocks, so it sees null on every failure path.
        // toString on a SoapPrimitive gives its text content.
        return resultString1 == null ? "" : resultString1.toString();
    }

    /**
     * Sends longitude and latitude as strings, so the caller decides their format and the service
     * receives the text exactly as given. Returns the reply text, or "" on failure.
     */
    public static String LogCoordinatesInfo(String AppID, String longitude, String latitude){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString1=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME4);
            Request.addProperty("AppID",AppID);
            // The element names are capitalized Longitude and Latitude even though the Java
            // parameters are not; the wire name is the one that counts.
            Request.addProperty("Longitude", longitude);
            Request.addProperty("Latitude", latitude);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION4, soapEnvelope);

                resultString1=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("call web service", e.getMessage());
            }

        }catch(Exception e){
            Log.d("call web service", e.getMessage());
        }

        return resultString1 == null ? "" : resultString1.toString();
    }

    /**
     * The request carries only the app ID and the receiver address, so whatever the email contains
     * is assembled by the service. Returns the reply text, or "".
     */
    public static String SendEmail(String UniqueAppId, String ReceiverEmail){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString1=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME5);
            Request.addProperty("UniqueAppId",UniqueAppId);
            Request.addProperty("ReceiverEmail", ReceiverEmail);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION5, soapEnvelope);

                resultString1=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("call web service", e.getMessage());
            }

        }catch(Exception e){
            Log.d("call web service", e.getMessage());
        }

        return resultString1 == null ? "" : resultString1.toString();
    }

    /**
     * Sends the registration ID and device ID for one AppID in one request, and returns the reply
     * text or "" on failure.
     */
    public static String UpdateWithC2DM_RegistrationID_DeviceId(String AppID, String C2DM_RegistrationID, String DeviceId){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString1=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME6);
            Request.addProperty("AppID",AppID);
            Request.addProperty("C2DM_RegistrationID",C2DM_RegistrationID);
            Request.addProperty("DeviceId",DeviceId);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION6, soapEnvelope);
                resultString1=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("call web service", e.getMessage());
            }

        }catch(Exception e){
            Log.d("call web service", e.getMessage());
        }

        return resultString1 == null ? "" : resultString1.toString();
    }

    /**
     * Reports an error code for an AppID and returns nothing. The reply is cast inside the inner
     * try, so a fault or a non-primitive reply is logged there and nothing reaches the caller
     * either way.
     */
    public static void logFailedRegistrationErrorCode(String AppID, String errcode){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME7);
            Request.addProperty("AppID",AppID);
            Request.addProperty("ErrCode",errcode);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);

            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION7, soapEnvelope);
                SoapPrimitive resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("logFailedRegistrationErrorCode", e.getMessage());
            }

        }catch(Exception e){
            Log.d("logFailedRegistrationErrorCode", e.getMessage());
        }
    }

    /**
     * Asks the service to deliver requestMessage from one app ID to another and returns the reply
     * as an int. For example, a reply of "1" gives 1, and any failed call gives 0.
     */
    public static int SendGCMRequestToPhone(String FromUniqueAppID, String ToUniqueAppID, String requestMessage){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME8);
            Request.addProperty("FromUniqueAppID",FromUniqueAppID);
            Request.addProperty("ToUniqueAppID",ToUniqueAppID);
            Request.addProperty("requestMessage",requestMessage);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION8, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("logFailedRegistrationErrorCode", e.getMessage());
            }

        }catch(Exception e){
            Log.d("logFailedRegistrationErrorCode", e.getMessage());
        }

        // The parse runs outside both try blocks, so a reply that is not a decimal integer, such
        // as "" or "1.0", throws NumberFormatException to the caller instead of returning 0. A
        // reply of "-1" gives -1, and the Integer from valueOf is unboxed into the int result.
        return resultString == null ? 0 : Integer.valueOf(resultString.toString());
    }

    /**
     * The ID is sent under the element name AppID. Returns the combined reply text, or "" on
     * failure.
     */
    public static String GetUserFriendsListAndProgramsString(String MyFriendsUniqueAppID){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME9);
            Request.addProperty("AppID",MyFriendsUniqueAppID);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION9, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("GetUserFriendsListAndProgramsString", e.getMessage());
            }

        }catch(Exception e){
            Log.d("GetUserFriendsListAndProgramsString", e.getMessage());
        }

        return resultString == null ? "" : resultString.toString();
    }

    /**
     * Sends the user's whole programs string and returns nothing, so the caller cannot learn from
     * this method whether the upload succeeded. Failures appear only in the log.
     */
    public static void UploadProgramsStringForUser(String MyUniqueAppID, String programsString){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME10);
            Request.addProperty("UniqueAppID",MyUniqueAppID);
            Request.addProperty("MyProgramsString",programsString);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);

            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION10, soapEnvelope);
                SoapPrimitive resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("StoreProgramsStringForUser", e.getMessage());
            }

        }catch(Exception e){
            Log.d("StoreProgramsStringForUser", e.getMessage());
        }
    }

    /**
     * Sends both IDs and both display names in one request and returns the reply as an int, or 0
     * when the call fails.
     */
    public static int CreateFollowersAndFollowingEntry(String MyUniqueAppID, String MyPeopleIFollowUniqueAppID, String MyName, String MyPeopleIFollowName){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME11);
            Request.addProperty("MyUniqueAppID",MyUniqueAppID);
            Request.addProperty("MyPeopleIFollowUniqueAppID",MyPeopleIFollowUniqueAppID);
            Request.addProperty("MyName",MyName);
            Request.addProperty("MyPeopleIFollowName",MyPeopleIFollowName);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION11, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("StoreProgramsStringForUser", e.getMessage());
            }

        }catch(Exception e){
            Log.d("StoreProgramsStringForUser", e.getMessage());
        }

        // parseInt yields the same value as the Integer.valueOf used elsewhere. A non-numeric
        // reply such as "OK" throws NumberFormatException out of the method, because this line is
        // outside the try blocks.
        return resultString == null ? 0 : Integer.parseInt(resultString.toString());
    }

    /**
     * Returns the reply text for one user, or "" on failure. Splitting it into followers and
     * following is left to the caller.
     */
    public static String GetFollowersAndFollowingList(String MyUniqueAppID){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME12);
            Request.addProperty("MyUniqueAppID",MyUniqueAppID);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION12, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("StoreProgramsStringForUser", e.getMessage());
            }

        }catch(Exception e){
            Log.d("StoreProgramsStringForUser", e.getMessage());
        }

        return resultString == null ? "" : resultString.toString();
    }

    /**
     * Sends the pair of IDs and returns nothing. A fault or unexpected reply is caught around the
     * cast and logged, so the caller gets no sign of success or failure.
     */
    public static void UnFollow(String MyUniqueAppID, String MyFollowUniqueAppID){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME13);
            Request.addProperty("MyUniqueAppID",MyUniqueAppID);
            Request.addProperty("MyFollowUniqueAppID",MyFollowUniqueAppID);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);

            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION13, soapEnvelope);
                SoapPrimitive resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("StoreProgramsStringForUser", e.getMessage());
            }

        }catch(Exception e){
            Log.d("StoreProgramsStringForUser", e.getMessage());
        }
    }

    /**
     * Sends all profile details as one string, so the caller's encoding of that string must match
     * what the service parses. Returns the reply text, or "".
     */
    public static String InsertOrUpdateUserProfileInformation(String MyUniqueAppID, String MyProfileDetails){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME14);
            Request.addProperty("MyUniqueAppID",MyUniqueAppID);
            Request.addProperty("MyProfileDetails",MyProfileDetails);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);

            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION14, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("StoreProgramsStringForUser", e.getMessage());
            }

        }catch(Exception e){
            Log.d("StoreProgramsStringForUser", e.getMessage());
        }

        return resultString == null ? "" : resultString.toString();
    }

    /**
     * Fetches the profile details for one ID and returns the reply text, or "" when the call or
     * the cast fails.
     */
    public static String getUserProfileDetails(String MyUniqueAppID){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME15);
            Request.addProperty("MyUniqueAppID",MyUniqueAppID);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION15, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("getUserProfileDetails", e.getMessage());
            }

        }catch(Exception e){
            Log.d("getUserProfileDetails", e.getMessage());
        }

        return resultString == null ? "" : resultString.toString();
    }

    /**
     * Sends the search text under UsernameOrFullName and returns the raw reply text. An empty
     * string means either an empty reply or a failed call.
     */
    public static String searchUser(String NameOrUsername){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString = null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME16);
            Request.addProperty("UsernameOrFullName",NameOrUsername);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION16, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("searchUser", e.getMessage());
            }

        }catch(Exception e){
            // Reached only when building the request or envelope throws, which is why it logs
            // under a tag separate from the inner catch.
            Log.d("searchUser1", e.getMessage());
        }

        return resultString == null ? "" : resultString.toString();
    }

    /**
     * Sends the message together with a follower list built by the caller, and returns the reply
     * as an int, or 0 when the call fails. The list is passed through unchanged, so its format
     * must be the one the service expects.
     */
    public static int sendShoutout(String FromUniqueAppID, String MyFollowersList, String myShoutoutMessage){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME17);
            Request.addProperty("FromUniqueAppID",FromUniqueAppID);
            Request.addProperty("MyFollowersList",MyFollowersList);
            Request.addProperty("myShoutoutMessage",myShoutoutMessage);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION17, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("sendShoutout", e.getMessage());
            }

        }catch(Exception e){
            Log.d("sendShoutout", e.getMessage());
        }

        // Same parsing rule as the other int methods: "2" gives 2, a failed call gives 0, and a
        // non-numeric reply throws NumberFormatException.
        return resultString == null ? 0 : Integer.valueOf(resultString.toString());
    }

    /**
     * Fetches the shoutouts for one ID as reply text, or "" on failure.
     */
    public static String getUserShoutouts(String myUniqueAppID){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString=null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME18);
            Request.addProperty("myUniqueAppID",myUniqueAppID);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);


            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION18, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("sendShoutout", e.getMessage());
            }

        }catch(Exception e){
            Log.d("getUserShoutouts", e.getMessage());
        }

        return resultString == null ? "" : resultString.toString();
    }

    /**
     * Never reads the response, so only exceptions thrown while building or sending the request
     * are logged. The caller gets no result either way.
     */
    public static void UpdateUserProfilePictureUrlRow(String UniqueAppID,String profileImageUrl){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME19);
            Request.addProperty("UniqueAppID",UniqueAppID);
            Request.addProperty("profileImageUrl",profileImageUrl);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);

            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION19, soapEnvelope);
            } catch (Exception e) {
                Log.d("UpdateUserProfilePictureUrlRow", e.getMessage());
            }

        }catch(Exception e){
            Log.d("UpdateUserProfilePictureUrlRow", e.getMessage());
        }
    }

    /**
     * Uploads raw image bytes together with the app ID and returns the reply text. The bytes are
     * encoded as base64 text during serialization, so the request grows by about a third: a
     * 30000-byte image becomes 40000 characters.
     */
    public static String saveImagesFromByteArray(byte[] byteImg,String UniqueAppID){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString = null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME20);
            // The byte array is added before the marshal is registered. That order works because
            // encoding only happens when call serializes the envelope.
            Request.addProperty("byteImg",byteImg);
            Request.addProperty("UniqueAppID",UniqueAppID);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);
            // Register base64 marshalling so the byte array can be serialized
            MarshalBase64 marshal = new MarshalBase64();
            // Registration must happen before call. Without it, ksoap2 has no mapping for byte[],
            // serialization fails inside the inner try, and the method returns "". The mapping
            // only affects this envelope, which is built new for each call.
            marshal.register(soapEnvelope);

            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION20, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("saveImagesFromByteArray", e.getMessage());
            }

        }catch(Exception e){
            Log.d("saveImagesFromByteArray", e.getMessage());
        }

        return resultString == null ? "" : resultString.toString();
    }

    /**
     * Sends username and password and returns the reply text. An empty string alone does not say
     * whether the call failed or the service answered with nothing.
     */
    public static String LoadUserDataByVerifyingUser(String username, String password){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString = null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME21);
            Request.addProperty("username",username);
            Request.addProperty("password",password);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);

            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION21, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("LoadUserDataByVerifyingUser", e.getMessage());
            }

        }catch(Exception e){
            Log.d("LoadUserDataByVerifyingUser", e.getMessage());
        }

        return resultString == null ? "" : resultString.toString();
    }

    /**
     * Asks whether a username is taken and turns the reply text into a boolean.
     */
    public static boolean CheckIfChosenUsernameAlreadyExist(String username){

        SoapObject Request=null;
        SoapSerializationEnvelope soapEnvelope= null;
        AndroidHttpTransport aht;
        SoapPrimitive resultString = null;

        try{
            Request = new SoapObject(NAMESPACE,METHOD_NAME22);
            Request.addProperty("username",username);

            soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet=true;
            soapEnvelope.setOutputSoapObject(Request);

            aht = new AndroidHttpTransport(URL);
            aht.debug=true;
            try {
                aht.call(SOAP_ACTION22, soapEnvelope);
                resultString=(SoapPrimitive)soapEnvelope.getResponse();
            } catch (Exception e) {
                Log.d("LoadUserDataByVerifyingUser", e.getMessage());
            }

        }catch(Exception e){
            Log.d("LoadUserDataByVerifyingUser", e.getMessage());
        }

        // parseBoolean is true only for the text "true" in any letter case. So "True" gives true,
        // while "1", "yes" or an empty reply give false. A failed call also gives false, which
        // looks the same to the caller as a free username.
        return resultString != null && Boolean.parseBoolean(resultString.toString());
    }


}
