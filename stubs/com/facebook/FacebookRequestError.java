// Stand-in for the Facebook Android SDK 3's FacebookRequestError, written for this project (the SDK
// is not served by any registry): the error every Request answers with here.
package com.facebook;

public class FacebookRequestError {
    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
