/* Stand-in for Google's User Messaging Platform (ConsentRequestParameters), which is not served here: consent is never required. */
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
