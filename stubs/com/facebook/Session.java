// Stand-in for the Facebook Android SDK 3's Session, written for this project (the SDK is not
// served by any registry). Facebook sign-in is not available here: no session ever opens. There is
// always an active session, never opened; opening it fails at once (CLOSED_LOGIN_FAILED) and tells
// the callback so.
package com.facebook;

import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Intent;

public class Session {
    private static final Session ACTIVE = new Session();

    private SessionState state = SessionState.CREATED;

    private Session() {
    }

    /** Called back when a session's state changes. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** A request for more permissions; never granted here. */
    public static class NewPermissionsRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
        }
    }

    public static Session getActiveSession() {
        // Never null here, unlike the SDK, which gives null while no session is active.
        return ACTIVE;
    }

    /** Sign-in fails at once: the callback sees the session not opened, in CLOSED_LOGIN_FAILED. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        ACTIVE.state = SessionState.CLOSED_LOGIN_FAILED;
        if (callback != null)
            callback.call(ACTIVE, ACTIVE.state,
                    new UnsupportedOperationException("Facebook sign-in is not available in this build"));
        return ACTIVE;
    }

    public boolean isOpened() {
        return false;
    }

    /** No permissions are ever granted. */
    public List<String> getPermissions() {
        return Collections.emptyList();
    }

    /** Nothing to ask for on a session that never opens: does nothing. */
    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
    }

    /** No sign-in activity is ever started, so no result belongs to this session. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
