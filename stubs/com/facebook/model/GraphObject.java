// Stand-in for the Facebook Android SDK 3's GraphObject (the SDK is not served by any registry):
// only the type and the cast the app uses; no Graph data ever reaches the app here.
package com.facebook.model;

public interface GraphObject {
    <T extends GraphObject> T cast(Class<T> graphObjectClass);
}
