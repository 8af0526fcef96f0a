/*
 * Screen that shows the privacy policy in a WebView under a header. The next button is hidden, and
 * the back button closes the screen. A progress dialog is shown before the page loads and is
 * dismissed when the page finishes.
 */
package com.sydedor.effect.lightroom.video.editor.app.PG;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedor.effect.lightroom.video.editor.app.R;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Debug;
import com.sydedor.effect.lightroom.video.editor.app.Utility.Utils;

public class Privacy_policy extends LocalActivity {
    LinearLayout ll_next, ll_back;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        ((TextView) findViewById(R.id.header_name)).setText("Privacy Policy");
        ll_next = findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Privacy_policy.this.finish();
            }
        });
        // Only onPageFinished dismisses this dialog, so it stays up until that callback fires.
        Utils.progressDialog(getActivity());
        WebView mWebView = findViewById(R.id.mWebView);
        mWebView.loadUrl("https://privacy-policy.example");
        // JavaScript is enabled right after the load is requested, and the client is attached
        // after that; its onPageFinished dismisses the dialog and logs.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                Utils.progressDialogDismiss();
                Debug.e(TAG, "ONFINISH WEB ----");
            }
        });
    }
}
