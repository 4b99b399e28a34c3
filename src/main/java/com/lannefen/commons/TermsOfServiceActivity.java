/*
 * Shows the terms of service from a local file in a WebView. Pressing the button records
 * acceptance through TermsManager, unless RegistrationActivity opened this screen for a result.
 * onCreate sets up the button, shows a cancelable progress dialog and starts the load; the WebView
 * progress callback hides the dialog at 100, and onPause dismisses it. Leaving by user choice
 * finishes the activity.
 */
package com.lannefen.commons;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.torvifen.canone.CanOne;
import com.lannefen.commons.util.TermsManager;

public class TermsOfServiceActivity extends LannefenBaseActivity{
    private WebView webView;
    private ProgressDialog progressDialog;

    @Override
    protected void onResume() {
         super.onResume();
         // Runs on every resume, so the terms-page state string is reported each time the screen
         // comes back to the front, not only on first creation.
         CanOne.logState(getString(R.string.canone_state_terms_condition_page));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms);

       // getCallingActivity is non-null only when this activity was started for a result, so a
       // plain start always takes the accepting path below.
       final ComponentName callingActivity = this.getCallingActivity();
       Button btnAccept = (Button)findViewById(R.id.terms_accept_btn);
       // When opened from registration, the button is relabelled OK and only closes the screen.
       if(callingActivity!=null && callingActivity.getClassName().equals(RegistrationActivity.class.getName())){ 
           btnAccept.setText(R.string.ok);
       }       
       btnAccept.setOnClickListener(new OnClickListener() {
		
    	   @Override
    	   public void onClick(View v) {
    		   // This inverts the check above: acceptance is stored for any caller other than
    		   // RegistrationActivity, including no caller at all.
    		   if(callingActivity==null || !callingActivity.getClassName().equals(RegistrationActivity.class.getName())){
    			   TermsManager.setAccepted();
    		   }
    		   finish();
    	   }
       });

      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getString(R.string.loading_dialog_msg));
 	  progressDialog.setIndeterminate(true);
 	  progressDialog.setCancelable(true);
 	  progressDialog.show(); 
    
      webView = (WebView)findViewById(R.id.terms_web_view);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebChromeClient(new WebChromeClient() {
      public void onProgressChanged(WebView view, int progress) { 
    	  // The isShowing check guards against hiding again on repeated calls at 100.
    	  if(progress == 100 && progressDialog.isShowing()) {
    		  progressDialog.hide(); 
    		}
    	  }
      });
	  // Clearing the cache, including disk files, makes each visit load the file as it is now
	  // rather than a cached copy.
	  webView.clearCache(true);
	  webView.loadUrl("file:///"+TermsManager.getTermsOfServicePath());
}
    
    @Override
    protected void onUserLeaveHint() {
    	// Called when the user leaves by choice, such as pressing Home, so returning later does
    	// not bring this screen back.
    	finish();
    }
    
    @Override
    protected void onPause() {
    	// Dismissed before super.onPause so the dialog window does not outlive the activity; a
    	// later onResume does not show it again.
    	progressDialog.dismiss();
    	super.onPause();
    }
}
