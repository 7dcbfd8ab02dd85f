// Stand-in for GCM's GCMRegistrar (gcm.jar), written for this project: the library is not served by
// any registry and the push service is not available here, so registering does nothing.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    private GCMRegistrar() {
    }

    /** Does nothing: no registration request is sent and no REGISTRATION intent follows. */
    public static void register(Context context, String... senderIds) {
    }
}
