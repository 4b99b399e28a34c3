/*
 * Forwards identity checks and question-and-answer steps to RestClientFacade on the common base
 * address, building a fresh facade per call and returning its result map unchanged. verifyIdentity
 * and checkMdrMatch also read the stored UserInfoEntity from EntityStorage, so the user's details
 * must already be saved. The other methods send only what the caller passes.
 */
package com.lannefen.cmlmonitor.server;

import android.content.Context;

import com.lannefen.cmlmonitor.EntityStorage;
import com.lannefen.cmlmonitor.datamodel.UserInfoEntity;

import java.util.HashMap;

public class IDologyService {
	private Context ctx;
	public IDologyService(Context ctx){
		this.ctx  = ctx;
	}
	
	public HashMap<Object,Object> verifyIdentity(String ssn) {
		
		// The user's details come from storage, not from parameters, so the ssn argument is the
		// only input the caller supplies.
		UserInfoEntity entity = EntityStorage.getInstance(ctx).getUserInfoEntity();
		
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, ctx);
		
		return restClientFacade.verifyIdentity(ssn, entity);
	}

	public HashMap<Object, Object> sendInitialAnswers(HashMap<String, String> answers, String trackingId) {
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, ctx);
		
		return restClientFacade.sendInitialAnswers(answers, trackingId);
	}

	public HashMap<Object, Object> checkMdrMatch(String ssnLast4) {
		// Reads the same stored entity as verifyIdentity and sends it with ssnLast4.
		UserInfoEntity entity = EntityStorage.getInstance(ctx).getUserInfoEntity();
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, ctx);
		
		return restClientFacade.checkMdrMatch(entity, ssnLast4);
	}

	public HashMap<Object, Object> sendPhoneNumber(String phoneNumber) {
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, ctx);
		
		return restClientFacade.sendPhoneNumber(phoneNumber);
	}

	public HashMap<Object, Object> getChallengeQuestions(String trackingId) {
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, ctx);
		
		return restClientFacade.getChallengeQuestions(trackingId);
	}

	public HashMap<Object, Object> sendChallengeAnswers(HashMap<String, String> answers, String trackingId) {
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, ctx);
		
		return restClientFacade.sendChallengeAnswers(answers, trackingId);
	}
}
