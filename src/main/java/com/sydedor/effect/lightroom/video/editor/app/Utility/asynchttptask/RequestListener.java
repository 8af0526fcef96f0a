/*
 * Callbacks forwarded by makeRequest; onSuccess receives the raw bytes only for statuscode 1.
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility.asynchttptask;

import cz.msebera.android.httpclient.Header;

public interface RequestListener {
    void onStart();

    void onServerError();

    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    void onFinish();
}
