// Stand-in for the Facebook Android SDK's com.facebook.android.Util, written for this project (the
// SDK is not served by any registry): only parseJson, which reads a JSON object with org.json.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
    private Util() {
    }

    public static JSONObject parseJson(String response) throws JSONException {
        // An error reply raises no FacebookError here, unlike the SDK.
        return new JSONObject(response);
    }
}
