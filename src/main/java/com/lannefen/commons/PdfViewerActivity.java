/*
 * Shows a remote document, passed as the "url" intent extra, in a WebView by loading it through
 * the Google Docs viewer embed address. onCreate builds a cancelable indeterminate progress dialog
 * and a WebChromeClient that hides it once loading reports 100. It then calls
 * loadHtmlPageIntoWebView, which shows the dialog and starts the load. CanOne is opened in
 * onStart, closed in onStop, and given a page state on each resume.
 */
package com.lannefen.commons;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvifen.canone.CanOne;

public class PdfViewerActivity extends Activity {

    static final String             TAG                 = "MyProgressChartActivity";

    private WebView                 chartWebView;
    /**
     * Replaced in onCreate by the "url" extra, which is null when the extra is absent;
     * StringBuilder.append then writes the text "null" into the viewer address.
     */
    private String                  url                 = "";
    private ProgressDialog          progressDialog;

    @Override
    public void onStart() {
        super.onStart();
        CanOne.open();
    }

    @Override
    public void onStop() {
        super.onStop();
        CanOne.close();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pdf_viewer);

        final Intent intent = getIntent();
        url = intent.getStringExtra("url");

        // Built before the WebView client below, because that client reads this field from its
        // progress callback.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading_dialog_msg));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        // Initialize the WebView
        chartWebView = (WebView)findViewById(R.id.pdf_web_view);
        chartWebView.getSettings().setJavaScriptEnabled(true);
        chartWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int progress) {
                // Progress is reported in steps up to 100, so only the final report hides the
                // dialog; hide keeps the dialog object, which onPause later dismisses.
                if (progress == 100 && progressDialog.isShowing()) {
                    progressDialog.hide();
                }
                Log.d(TAG, "progress: " + progress);
            }

        });

        loadHtmlPageIntoWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dismissed when the activity leaves the foreground; nothing shows it again on resume,
        // because only onCreate starts a load.
        progressDialog.dismiss();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CanOne.logState(getString(R.string.canone_state_clia_results_page));
    }

    private void loadHtmlPageIntoWebView() {
        if (progressDialog != null) {
            progressDialog.show();
        }

        // Load HTML page
        chartWebView.clearCache(true);
        // The document address is appended to the query string as it is, without URL encoding, so
        // its own query parameters become part of the viewer address.
        chartWebView.loadUrl(new StringBuilder("https://docs.google.com/gview?embedded=true&url=").append(url)
                                                                     .toString());
    }
}
