/*
 * Shows the help page, and its button opens an email chooser prefilled with a support recipient
 * and a subject naming the app; CanOne.open and close run as the screen starts and stops.
 */
package com.lannefen.cmlmonitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvifen.canone.CanOne;

public class HelpActivity extends Activity {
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
	
	@Override 
	 protected void onResume() { 
	  super.onResume(); 
	  CanOne.logState("help_page"); 
	 } 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
           
        setContentView(R.layout.help_page);
    	
		findViewById(R.id.btn_help_page).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
            	Intent msg=new Intent(Intent.ACTION_SEND);   
                
            	String[] recipients={"help@support.example"};  
                msg.putExtra(Intent.EXTRA_EMAIL, recipients);  
                // help_email_subject is a format string, and the app name is substituted into it.
                msg.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.help_email_subject), getResources().getString(R.string.app_name)));   
                msg.setType("text/plain"); 
                // The chooser asks the user to pick a sending app each time, and text/plain limits
                // it to apps that accept plain-text sends.
                startActivity(Intent.createChooser(msg, getResources().getString(R.string.send_email_title)));
			}
		});
		
	}      
}
