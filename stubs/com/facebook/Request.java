// Stand-in for the Facebook Android SDK 3's Request, written for this project (the SDK is not
// served by any registry). Nothing is ever sent to Facebook: every request answers at once with an
// error Response and no data.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
    private final Callback callback;

    private Request(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /** Answers with no user and an error. */
    public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
        // Calls back at once, within this call; the SDK calls back later.
        if (callback != null)
            callback.onCompleted(null, Response.notAvailable());
    }

    public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
        return new Request(callback);
    }

    /** Posts nothing; the callback gets an error Response. */
    public void executeAsync() {
        if (callback != null)
            callback.onCompleted(Response.notAvailable());
    }
}
