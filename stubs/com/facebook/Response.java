// Stand-in for the Facebook Android SDK 3's Response, written for this project (the SDK is not
// served by any registry). Facebook is not available here, so a Response carries no data and an error.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
    private final FacebookRequestError error;

    private Response(FacebookRequestError error) {
        this.error = error;
    }

    static Response notAvailable() {
        return new Response(new FacebookRequestError("Facebook is not available in this build"));
    }

    public GraphObject getGraphObject() {
        return null;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
