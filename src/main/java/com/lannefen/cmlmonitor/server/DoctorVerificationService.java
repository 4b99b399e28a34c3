/*
 * Checks a doctor's eligibility by sending the first name, last name and state of a DoctorEntity
 * to RestClientFacade.verifyDoctor on the common base address, and hands back the facade's result
 * map unchanged.
 */
package com.lannefen.cmlmonitor.server;

import android.content.Context;

import com.lannefen.cmlmonitor.datamodel.DoctorEntity;

import java.util.HashMap;

public class DoctorVerificationService{
	private Context ctx;
	
	public DoctorVerificationService(Context ctx){
		this.ctx  = ctx;
	}
	
	/**
	 * Validates if an entered Doctor has eligibility to participate on the study
	 */
	public HashMap<Object,Object> verifyDoctor(DoctorEntity entity){
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, ctx);
		
		return restClientFacade.verifyDoctor(entity.getFirstName(), entity.getLastName(), entity.getState());
	}
}
