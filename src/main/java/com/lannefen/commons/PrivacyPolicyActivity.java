/*
 * Shows the privacy policy from a local file path supplied by TermsManager in a WebView with a
 * single button. The button reads OK when the screen was started for a result by
 * RegistrationActivity or opened through the matching deep-link data string. Pressing it finishes
 * the activity, and first records acceptance through TermsManager unless the caller is
 * RegistrationActivity. A progress dialog shown during creation is hidden when loading reaches 100
 * and dismissed on pause.
 */
package com.lannefen.commons;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.lannefen.commons.util.TermsManager;

public class PrivacyPolicyActivity extends LannefenBaseActivity {

    private WebView         webView;
    private ProgressDialog  progressDialog;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms);

        // getCallingActivity is non-null only when this activity was started with
        // startActivityForResult, so a plain startActivity from RegistrationActivity does not
        // count as that caller here.
        final ComponentName callingActivity = getCallingActivity();
        final String dataString = getIntent().getDataString();

        final Button btnAccept = (Button)findViewById(R.id.terms_accept_btn);
        if ((callingActivity != null && callingActivity.getClassName().equals(RegistrationActivity.class.getName()))
            || (dataString != null && dataString.equals("cmlmonitor://com.lannefen.cmlmonitor/Privacy Policy"))) {
            btnAccept.setText(R.string.ok);
        }
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only the caller is checked here, so a launch through the deep-link data string
                // still records acceptance even though its button also reads OK.
                if (callingActivity == null || !callingActivity.getClassName().equals(RegistrationActivity.class.getName())) {
                    TermsManager.setAccepted();
                }
                finish();

            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_dialog_msg));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // Shown before the WebView is set up so it covers the whole load; the client below hides
        // it at progress 100.
        progressDialog.show();

        // Initialize the WebView
        webView = (WebView)findViewById(R.id.terms_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int progress) {
                if (progress == 100 && progressDialog.isShowing()) {
                    progressDialog.hide();
                }
            }
        });

        // clear html page cache
        webView.clearCache(true);
        // The file path from TermsManager is prefixed with the file scheme and loaded from local
        // storage.
        webView.loadUrl(new StringBuilder("file:///").append(TermsManager.getPrivacyPolicyPath()).toString());

    }

    @Override
    protected void onUserLeaveHint() {
        // Finishing when the user leaves with Home or a similar action keeps this screen out of
        // the back stack, so it is not found again on return.
        finish();
    }

    @Override
    protected void onPause() {
        progressDialog.dismiss();
        super.onPause();
    }
}
