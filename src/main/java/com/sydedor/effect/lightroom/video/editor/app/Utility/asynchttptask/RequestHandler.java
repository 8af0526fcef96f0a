/*
 * Posts requests through one preconfigured AsyncHttpClient to a base URL from Algorithm plus a
 * relative path, and reports the outcome through a RequestListener. The constructor fixes the user
 * agent, timeout, redirects and headers, and makeRequest parses each response body as
 * CommonResponse and branches on its statuscode. After an IOException it switches the stored main
 * data URL to the alternate one and re-sends the same request, or shows a maintenance dialog when
 * no distinct alternate exists.
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility.asynchttptask;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.AdUtils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Utils;
import com.sydedor.effect.lightroom.video.editor.app.Utility.alert_dialog.AlertDialogManager;
import com.sydedor.effect.lightroom.video.editor.app.Utility.healper.Algorithm;
import com.sydedor.effect.lightroom.video.editor.app.Utility.objects.CommonResponse;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.UnknownHostException;

public class RequestHandler {
    private final String TAG = getClass().getSimpleName();

    /**
     * Held weakly so pending requests do not keep a finished activity alive; getActivity can
     * therefore return null.
     */
    private final WeakReference<FragmentActivity> mActivityRef;

    private AsyncHttpClient clientPhotos;

    public RequestHandler(FragmentActivity fragmentActivity) {
        mActivityRef = new WeakReference<>(fragmentActivity);
        if (clientPhotos != null) {
            clientPhotos.cancelRequests(getActivity(), true);
        }
        clientPhotos = new AsyncHttpClient(false, 80, 443);
        Algorithm algorithm = new Algorithm();
        clientPhotos.setUserAgent(Utils.getPref(fragmentActivity, "USER_AGENT", ""));
        // Timeout in milliseconds: 300000 ms is five minutes.
        clientPhotos.setTimeout(300000);
        clientPhotos.setEnableRedirects(true);
        clientPhotos.addHeader(algorithm.data_key_auth_token(), algorithm.data_pack_token_values()); // pass token
        clientPhotos.addHeader(algorithm.data_key_package_name(), fragmentActivity.getPackageName()); // pass package name
        // The request-token header is added only when a non-empty token is stored; headers are
        // fixed here, so a token stored later is not sent by this handler.
        if (AdUtils.get_req_token(fragmentActivity).length() > 0) { // pass request token
            clientPhotos.addHeader(algorithm.data_key_request_token(), AdUtils.get_req_token(fragmentActivity));
        }
        clientPhotos.setLoggingEnabled(false);
    }

    public FragmentActivity getActivity() {
        return mActivityRef.get();
    }

    public void makeRequest(final String req_url, final RequestParams params, final RequestListener listener) {
        // The base URL is resolved again on each call, so every retry below resolves it after the
        // stored URLs have changed.
        String url = new Algorithm().data_main_url(getActivity()) + req_url;
        Debug.e(TAG, "url:" + url);
        Debug.e(TAG, "params:" + params);
        // The library calls onStart, then onSuccess or onFailure, then onFinish; each one forwards
        // to the optional listener.
        clientPhotos.post(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Debug.e(TAG, "statusCode:" + statusCode);
                    // The body is decoded with the charset named by a string resource; an empty
                    // body is reported as a server error.
                    final String responseString = new String(responseBody, getActivity().getString(R.string.lbl_utf8));
                    if (responseString.length() > 0) {
                        Debug.e(TAG, "response:" + responseString);
                        final Type commonResponseType = new TypeToken<CommonResponse>() {
                        }.getType();
                        final CommonResponse commonResponse = new Gson().fromJson(responseString, commonResponseType);
                        // Only statuscode 1 reaches onSuccess, with the raw bytes for the caller
                        // to parse. Codes 4, 7 and 8 show the server's message and call
                        // onServerError only once Ok is tapped, after onFinish has already run.
                        // Any other code, a null parse result or an exception calls onServerError
                        // at once.
                        if (commonResponse != null && commonResponse.statuscode == 1) {
                            if (listener != null) {
                                listener.onSuccess(statusCode, headers, responseBody);
                            }
                        } else if (commonResponse!=null && (commonResponse.statuscode == 4 || commonResponse.statuscode == 7 || commonResponse.statuscode == 8)) {
                            new AlertDialogManager().showAlertDialog(getActivity(), getActivity().getString(R.string.server_alert), commonResponse.message, () -> {
                                if (listener != null) {
                                    listener.onServerError();
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onServerError();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onServerError();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onServerError();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Debug.e(TAG, "onFailure:" + error.getMessage());
                // Only IOException failures, including UnknownHostException, trigger the URL
                // fallback; any other failure is logged and the listener hears only onFinish.
                if (error instanceof IOException) {
                    if (error instanceof UnknownHostException) {
                        Debug.e(TAG, "onFailure:UnknownHostException");
                    } else {
                        Debug.e(TAG, "onFailure:IOException");
                    }
                    String alternate_urls = AdUtils.get_alternate_data_urls(getActivity());
                    String mainURl = AdUtils.get_main_data_url(getActivity(), "");

                    // Example: with main A and alternate B the two differ, so main becomes B and
                    // the request is re-sent; if that also fails, main B equals alternate B and
                    // the maintenance dialog appears. An empty main or alternate leads straight to
                    // the dialog.
                    if ((mainURl == null || mainURl.length() == 0) || (alternate_urls == null || alternate_urls.length() == 0) || alternate_urls.equalsIgnoreCase(mainURl)) { // if fail then check maintain dialog
                        new AlertDialogManager().showServerMaintenanceDialog(getActivity(), new OnServerMaintenanceClickListener() {
                            @Override
                            public void onClickTryAgain() {
                                // Resets the alternate to the backup URL and the main to the
                                // default URL, then re-sends with the same listener, which
                                // therefore sees a new onStart and onFinish.
                                Algorithm algorithm = new Algorithm();
                                AdUtils.set_alternate_data_urls(getActivity(), algorithm.data_backup_url());
                                AdUtils.set_main_data_url(getActivity(), algorithm.data_default_url());
                                Debug.e(TAG, "new set url>>>" + AdUtils.get_main_data_url(getActivity(), ""));
                                makeRequest(req_url, params, listener);
                            }

                            @Override
                            public void onClickTryLater() {
                                try {
                                    // Try Later closes the screen; the listener is not told
                                    // anything more.
                                    getActivity().finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else { // change url and try to again call api if not submit yet.
                        AdUtils.set_main_data_url(getActivity(), alternate_urls);
                        Debug.e(TAG, "new set url>>>" + AdUtils.get_main_data_url(getActivity(), ""));
                        makeRequest(req_url, params, listener);
                    }
                }
            }

            @Override
            public void onRetry(int retryNo) {
                Debug.e(TAG, "onRetry:" + retryNo);
            }
        });
    }
}
