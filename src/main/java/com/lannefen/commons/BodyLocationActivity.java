/*
 * Shows a body diagram whose layout depends on which activity started it, and returns the tapped
 * body region to that caller. onCreate chooses the joint-pain or rash layout by the caller's class
 * name and uses a different background when the stored user's gender is "female". It then routes
 * every region button to onClick. onClick maps the clicked view id to a fixed identifier string
 * and a string resource id, puts both into the result Intent and finishes with RESULT_OK.
 */
package com.lannefen.commons;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torvifen.canone.CanOne;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.user.entity.impl.UserInfoEntityImpl;

public class BodyLocationActivity extends LannefenBaseActivity implements View.OnClickListener {	
	
	private static final String TAG = "AttackLocationActivity";
	
	/**
	 * Set only in onClick, so it is null until a region is tapped.
	 */
	private String location_id;
	/**
	 * Holds a string resource id, not text; the caller resolves it.
	 */
	private int location_name;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d(TAG, "onCreate");  
		
		// If retrieval throws, this default entity remains and the gender checks read its values.
		UserInfoEntity userInfo = new UserInfoEntityImpl();
		try {
			userInfo = StorageHandler.retrieveUserInfoEntity();
		} catch (DAOException e) {
			e.printStackTrace();
		}
		     
		// getCallingActivity has a value only when this activity was started with
		// startActivityForResult, so callers must start it that way.
		if (getCallingActivity().getClassName().equals(LogJointPainActivity.class.getName())) {
			setContentView(R.layout.body_location_joint_pain);
			
			// The joint-pain layout uses the centered woman drawable, while the rash layout below
			// uses the uncentered one.
			if (userInfo.getGender() != null && userInfo.getGender().equals("female")) {
				findViewById(R.id.body_layout).setBackgroundResource(R.drawable.woman_body_centered);
			}
		} else
		if (getCallingActivity().getClassName().equals(LogRashActivity.class.getName())) {
			setContentView(R.layout.body_location_rash);
			
			if (userInfo.getGender() != null && userInfo.getGender().equals("female")) {
				findViewById(R.id.body_layout).setBackgroundResource(R.drawable.woman_body);
			}
		}
        
		// All 25 button ids are looked up in whichever layout was set, so both layouts must
		// contain every one of them.
		findViewById(R.id.head_btn).setOnClickListener(this);
		findViewById(R.id.lips_btn).setOnClickListener(this);
		findViewById(R.id.mouth_tongue_btn).setOnClickListener(this);
		findViewById(R.id.throat_btn).setOnClickListener(this);
		findViewById(R.id.chest_btn).setOnClickListener(this);
		findViewById(R.id.abdomen_btn).setOnClickListener(this);
		findViewById(R.id.right_arm_btn).setOnClickListener(this);
		findViewById(R.id.right_hand_btn).setOnClickListener(this);
		findViewById(R.id.left_arm_btn).setOnClickListener(this);
		findViewById(R.id.left_hand_btn).setOnClickListener(this);
		findViewById(R.id.pelvic_area_btn).setOnClickListener(this);
		findViewById(R.id.right_leg_btn).setOnClickListener(this);
		findViewById(R.id.right_foot_btn).setOnClickListener(this);
		findViewById(R.id.left_leg_btn).setOnClickListener(this);
		findViewById(R.id.left_foot_btn).setOnClickListener(this);
		findViewById(R.id.neck_btn).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.right_hip_btn).setOnClickListener(this);
		findViewById(R.id.left_hip_btn).setOnClickListener(this);
		findViewById(R.id.right_wrist_btn).setOnClickListener(this);
		findViewById(R.id.left_wrist_btn).setOnClickListener(this);
		findViewById(R.id.right_knee_btn).setOnClickListener(this);
		findViewById(R.id.left_knee_btn).setOnClickListener(this);
		findViewById(R.id.right_ankle_btn).setOnClickListener(this);
		findViewById(R.id.left_ankle_btn).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Log.d(TAG, "onDestroy");  
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		Log.d(TAG, "onPause");  
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		Log.d(TAG, "onRestart");  
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d(TAG, "onResume");  
		
		CanOne.logState(getString(R.string.canone_state_body_location_page));
	}

	@Override
	public void onClick(View v) {
		// Each branch sets both fields together and the first matching id wins; a view that
		// matches no branch leaves the previous values in place.
		if (v.getId() == R.id.head_btn) {
			// The identifier is passed back unchanged; only the caller gives it meaning.
			location_id = "AE0D642B-72B5-4B9D-BE50-2DDA60571747";
			location_name = R.string.body_location_head;
		} else
		if (v.getId() == R.id.lips_btn) {
			location_id = "C485AD6B-62A9-41C9-856B-F6998F89DC1D";
			location_name = R.string.body_location_lips;
		} else
		if (v.getId() == R.id.mouth_tongue_btn) {
			location_id = "9DE3AD39-E305-4B6B-AAC9-62267EA21CA5";
			location_name = R.string.body_location_mouth_tongue;
		} else
		if (v.getId() == R.id.throat_btn) {
			location_id = "90BFDF29-F561-4790-967E-826549EF3F8B";
			location_name = R.string.body_location_throat;
		} else
		if (v.getId() == R.id.chest_btn) {
			location_id = "B34AD181-1977-4315-B9A0-4213C30E3312";
			location_name = R.string.body_location_chest;
		} else
		if (v.getId() == R.id.abdomen_btn) {
			location_id = "C951F932-0ED0-49A6-8D6C-26DF4CDA9354";
			location_name = R.string.body_location_abdomen;
		} else
		if (v.getId() == R.id.right_arm_btn) {
			location_id = "FC88B087-B683-4341-8301-8567DB7D61C4";
			location_name = R.string.body_location_right_arm;
		} else
		if (v.getId() == R.id.right_hand_btn) {
			location_id = "5827DB89-4262-41A2-AAFD-2A10233977D0";
			location_name = R.string.body_location_right_hand;
		} else
		if (v.getId() == R.id.left_arm_btn) {
			location_id = "835767BA-A18C-4853-95FE-94629CAB2E1E";
			location_name = R.string.body_location_left_arm;
		} else
		if (v.getId() == R.id.left_hand_btn) {
			location_id = "93D57843-54B2-4CF5-9B90-D0D4FF068452";
			location_name = R.string.body_location_left_hand;
		} else
		if (v.getId() == R.id.pelvic_area_btn) {
			location_id = "09A571D3-816F-4681-8185-B1C095A90D6B";
			location_name = R.string.body_location_pelvic_area;
		} else
		if (v.getId() == R.id.right_leg_btn) {
			location_id = "1EE31258-73C1-437A-A2DB-63937BF9A554";
			location_name = R.string.body_location_right_leg;
		} else
		if (v.getId() == R.id.right_foot_btn) {
			location_id = "2C2128F1-F8F0-4693-BADD-BB3A801359AD";
			location_name = R.string.body_location_right_foot;
		} else
		if (v.getId() == R.id.left_leg_btn) {
			location_id = "8CF68EB4-0F69-4964-BD19-0F1DDB0DE72B";
			location_name = R.string.body_location_left_leg;
		} else
		if (v.getId() == R.id.left_foot_btn) {
			location_id = "2222F5EC-1C6E-4CE0-BE41-7AB1002A627B";
			location_name = R.string.body_location_left_foot;
		} else
		if (v.getId() == R.id.neck_btn) {
			location_id = "07DD8A6D-830F-4B6D-8E0A-6449CB116E3C";
			location_name = R.string.body_location_neck;
		} else
		if (v.getId() == R.id.back_btn) {
			location_id = "FB356B8C-C4E6-421C-A2F4-528B01537C3F";
			location_name = R.string.body_location_back;
		} else
		if (v.getId() == R.id.right_hip_btn) {
			location_id = "C1D263C3-2183-443A-9000-82A516217766";
			location_name = R.string.body_location_right_hip;
		} else
		if (v.getId() == R.id.left_hip_btn) {
			location_id = "1C92CEE1-CBBE-4685-8335-BEFDF5B55516";
			location_name = R.string.body_location_left_hip;
		} else
		if (v.getId() == R.id.right_wrist_btn) {
			location_id = "8610DEE9-CDF0-4AAD-8833-32D66F286B02";
			location_name = R.string.body_location_right_wrist;
		} else
		if (v.getId() == R.id.left_wrist_btn) {
			location_id = "C91B6990-C69B-45D0-BA76-D0840B8A13A2";
			location_name = R.string.body_location_left_wrist;
		} else
		if (v.getId() == R.id.right_knee_btn) {
			location_id = "CCF0FDB4-F217-48D6-8048-D6201E91BE4B";
			location_name = R.string.body_location_right_knee;
		} else
		if (v.getId() == R.id.left_knee_btn) {
			location_id = "C7B829C5-E5F2-4657-8F2A-173495C55FE7";
			location_name = R.string.body_location_left_knee;
		} else
		if (v.getId() == R.id.right_ankle_btn) {
			location_id = "5ABDA45B-C386-4ABE-9609-15FD043469AF";
			location_name = R.string.body_location_right_ankle;
		} else
		if (v.getId() == R.id.left_ankle_btn) {
			location_id = "00CD0238-88F9-4953-9244-3CBB6FDC75FD";
			location_name = R.string.body_location_left_ankle;
		}
		
		// Return choice to the calling activity
		Intent result = getIntent();
		result.putExtra("location_id", location_id);
		result.putExtra("location_name", location_name);
		setResult(RESULT_OK, result);
		// Finishing right away means a single tap ends the selection.
		finish();
	}
}
