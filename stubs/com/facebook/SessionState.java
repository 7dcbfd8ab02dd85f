// Stand-in for the Facebook Android SDK 3's SessionState. Facebook sign-in is not available in this
// build (the SDK is not served by any registry), so a session only ever reaches CLOSED_LOGIN_FAILED.
package com.facebook;

public enum SessionState {
    /**
     * Only two of the SDK's states exist here.
     */
    CREATED,
    CLOSED_LOGIN_FAILED
}
