// Stand-in for the Facebook Android SDK 3's GraphUser (the SDK is not served by any registry):
// only the getters the app calls; no user is ever handed to the app here.
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();

    String getUsername();
}
