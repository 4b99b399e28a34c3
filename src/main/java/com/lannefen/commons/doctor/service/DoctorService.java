/*
 * Sends a doctor record to the remote verify endpoint. The record is serialized to JSON and posted
 * as a single form parameter named "data", and the inherited execute call is given
 * DoctorResponseImpl as the type of the reply.
 */
package com.lannefen.commons.doctor.service;

import android.content.Context;

import com.torvifen.lib.net.RestClient;
import com.lannefen.commons.core.BaseService;
import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.doctor.entity.DoctorResponse;
import com.lannefen.commons.doctor.entity.impl.DoctorResponseImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.daltelin.framework.serialization.JSONSerializer;

public class DoctorService extends BaseService implements IDoctorService {

	private String address;
	
	public DoctorService(Context context, RestClient restClient, String domain) {
		super(context, restClient);
        address = String.format("%s/js-common-api/doctor/verify", domain);
	}
	
	@Override
	public DoctorResponse verify(DoctorEntity doctor) throws LannefenServiceException {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", JSONSerializer.getInstance().getJSON(doctor).toString()));
            return execute(RestClient.RequestMethod.POST, address, params, DoctorResponseImpl.class);
        }
        catch (Exception e) {
            // Any failure, whether in serialization or in the request, is reported with the same
            // application-error code and message.
            throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION, "Application Error");
        }
	}
}
