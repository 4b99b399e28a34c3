/*
 * Charts all stored lab results in a WebView that loads a local HTML file, whose path comes from
 * GraphManager. The page calls back into Java through a JavaScript bridge named "Android":
 * getChartSeries supplies the data series built from StorageHandler, and chartDrawn signals that
 * drawing is done. A loading dialog is shown before the page loads. It is hidden when the WebView
 * reports full progress or when the page calls chartDrawn, whichever comes first, and onPause
 * dismisses it.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.cmlmonitor.datamodel.graph.GraphManager;
import com.lannefen.commons.LannefenBaseActivity;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyProgressChartActivity extends LannefenBaseActivity {
    private WebView chartWebView;
    private ProgressDialog progressDialog;
    private GraphManager graphManager;
    static final String TAG = "MyProgressChartActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above has to come before this call, because the framework rejects
        // feature requests once content is set.
        setContentView(R.layout.my_progress_chart);

        Log.d(TAG, "onCreate");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading_dialog_msg));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        graphManager = new GraphManager(getApplicationContext());
        chartWebView = (WebView)findViewById(R.id.my_progress_chart_web_view);
        // JavaScript must be enabled for the chart page and the bridge to run.
        chartWebView.getSettings().setJavaScriptEnabled(true);

        chartWebView.setWebChromeClient(new WebChromeClient() {
            // Progress 100 means the page has loaded, though the chart may still be drawing, which
            // is why chartDrawn can also hide the dialog.
            public void onProgressChanged(WebView view, int progress) {
                // Load finished.
                if(progress==100 && progressDialog.isShowing()) {
                    progressDialog.hide();
                }
                Log.d(TAG, "progress: "+progress);
            }
        });

        // Bridge between js and java
        chartWebView.addJavascriptInterface(new WebAppInterface(this), "Android");

        // Runs after the bridge is registered, so the page can call Android.getChartSeries()
        // during this first load.
        loadHtmlPageIntoWebView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dismissed before pausing so the dialog is not left attached to the window.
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
        CanOne.logState(getString(R.string.canone_state_myprog_chart_portrait_page));
    }

    private void loadHtmlPageIntoWebView() {
        if(progressDialog!=null) {
            progressDialog.show();
        }

        // Clearing the cache, disk files included, makes the WebView read the graph file afresh on
        // each load.
        chartWebView.clearCache(true);
        chartWebView.loadUrl("file:///" + graphManager.getMyProgressGraphPath());
    }

    public class WebAppInterface {
        Activity mActivity;

        WebAppInterface(Activity c) {
            mActivity = c;
        }

        /**
         * Callable from the page as Android.getChartSeries(). Bridge calls arrive on a WebView
         * background thread, not the UI thread.
         */
        @JavascriptInterface
        public String getChartSeries() {

            List<LabResultLogEntity> labResultLogEntities = new ArrayList<LabResultLogEntity>();

            try {
                // If the read fails, the trace is printed and the empty list remains, which gives
                // a series with no points.
                labResultLogEntities = StorageHandler.retrieveLabResultLogEntities();
            } catch (DAOException e) {
                e.printStackTrace();
            }

            JSONArray labResultsData = new JSONArray();

            for (LabResultLogEntity l : labResultLogEntities) {
                // Same total rule as the progress screen: use the stored BCR-ABL value, or else
                // B2A2 plus B3A2 with missing parts counted as zero.
                double bcrAbl = 0d;

                if (l.getBcrabl() != null) {
                    bcrAbl = l.getBcrabl();
                } else {
                    if (l.getB2a2() != null) {
                        bcrAbl += l.getB2a2();
                    }
                    if (l.getB3a2() != null) {
                        bcrAbl += l.getB3a2();
                    }
                }

                long millis = l.getDate().getTime();

                // Each point is a two-element array of epoch milliseconds and value. For example,
                // a result at 1000 ms with value 0.05 becomes [1000,0.05].
                List<Object> aData = new ArrayList<Object>();
                aData.add(millis);
                aData.add(bcrAbl);

                JSONArray jsonArray = new JSONArray(aData);

                labResultsData.put(jsonArray);
            }

            String data = labResultsData.toString();

            // The returned text is a JavaScript array literal, not JSON: its keys are unquoted,
            // and dataLabels carries a formatter function that shows y with three decimals. The
            // point list is substituted at %1$s, so any other percent sign added here must be
            // written as %%.
            String series = String.format("[{" +
                    "name: 'My BCR-ABL'," +
                    "marker: { fillColor: '#DDDDDD', lineWidth: 4, radius: 5, lineColor: null }," +
                    "dataLabels: { color: '#000000', enabled: true , verticalAlign: 'bottom', padding: 7, formatter: function(){ return this.y.toFixed(3) }, style: { fontWeight: 'bold'}}," +
                    "data: %1$s" +
                    "}]", data);

            Log.d(getClass().getName(), series);
            return series;
        }

        public void showToast(String toast) {
            Toast.makeText(mActivity.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
        }

        /**
         * Called by the page once drawing ends. Because bridge calls arrive off the UI thread, the
         * dialog is hidden through runOnUiThread.
         */
        @JavascriptInterface
        public void chartDrawn() {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if((progressDialog!=null) && progressDialog.isShowing()) {
                        progressDialog.hide();
                    }
                }
            });
        }

    }
}
