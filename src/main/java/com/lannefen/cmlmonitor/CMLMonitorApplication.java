/*
 * Sets up process-wide state at startup. It makes sure the Factory singleton exists, registers a
 * callback that supplies user fields to CanOne, and then configures CanOne from a raw resource
 * chosen by environment. The environment string resource must name an Environment constant,
 * because valueOf throws otherwise.
 */
package com.lannefen.cmlmonitor;

import android.app.Application;

import com.torvifen.canone.CanOne;
import com.torvifen.canone.Sample;
import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.config.entity.enumeration.Environment;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.util.DateManagement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMLMonitorApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		// A NullPointerException from getInstance is taken to mean that no Factory exists yet. One
		// is then built from the application context, which outlives any single activity.
		try {
			Factory.getInstance();
		} catch (NullPointerException e) {
			Factory.newInstance(getApplicationContext());
		}

		CanOne.setCustomFieldSample(new Sample() {

			@Override
			public Map<String, Object> sample(List<String> fields) {
				Map<String, Object> fieldsSample = new HashMap<String, Object>();
				// Reads the first UserInfoEntity returned. On a DAOException the trace is printed
				// and the map is returned as filled so far, possibly empty.
				try {
					DAOResponse<UserInfoEntity> daoResponse = Factory.getInstance().getUserInfoEntityRetrieve().retrieve(null, null, null, null, null);
					UserInfoEntity userInfo = daoResponse.getRecords().iterator().next();
					
					// Diagnosis
					fieldsSample.put(getString(R.string.canone_field_diagnosis), userInfo.getDiagnosis());
					
					// Birthday
					fieldsSample.put(getString(R.string.canone_field_birthdate), DateManagement.stringFromDate(userInfo.getBirthdate()));
					
					// Gender
					fieldsSample.put(getString(R.string.canone_field_gender), userInfo.getGender());
				
					// User id
					fieldsSample.put(getString(R.string.canone_field_uid), userInfo.getUid());

				} catch (DAOException e) {
					e.printStackTrace();
				}
				return fieldsSample;
			}
		});

		// Setup CanOne
		CanOne.setup(getApplicationContext(), Environment.valueOf(getString(R.string.environment)).equals(Environment.PRODUCTION)?R.raw.canone_prod:R.raw.canone_dev);
	}
}
