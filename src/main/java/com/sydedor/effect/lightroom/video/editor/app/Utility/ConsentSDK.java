/*
 * Built through Builder with the activity that the User Messaging Platform needs.
 * checkConsentInformation then requests a fresh consent update and maps the outcome onto a single
 * ConsentCallback. On success the boolean is true only for the REQUIRED or UNKNOWN statuses. On a
 * form error it is forced true and the error is passed along, so a failure reads the same as a
 * case needing consent.
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Asks the User Messaging Platform for the consent state and reports it once to the callback.
 */
public class ConsentSDK {
    private final Activity activity;

    private ConsentSDK(Builder builder) {
        activity = builder.activity;
    }

    /**
     * Each call builds default request parameters and starts a new update; the callback runs
     * later, not within this call.
     */
    public void checkConsentInformation(ConsentCallback callback) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // REQUIRED is reported for users in the EEA, UNKNOWN when the location could not be told.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> {
                    // Read after the update completes, so the status reflects the fresh answer
                    // rather than only what was cached before.
                    int status = consentInformation.getConsentStatus();
                    callback.onResult(status == ConsentInformation.ConsentStatus.REQUIRED
                            || status == ConsentInformation.ConsentStatus.UNKNOWN, status, null);
                },
                formError -> callback.onResult(true, consentInformation.getConsentStatus(), formError));
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentStatus, FormError consentError);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The built instance keeps only the activity; Builder has no other options.
         */
        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }
}
