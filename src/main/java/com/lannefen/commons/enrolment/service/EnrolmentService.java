/*
 * Registers and logs in users against an enrolment endpoint built from a domain and an API
 * segment. Both calls serialize the credentials to JSON, post them as one "enrolment" form
 * parameter, and pass EnrolmentResponseImpl to the inherited execute as the type of the reply.
 */
package com.lannefen.commons.enrolment.service;

import android.content.Context;

import com.torvifen.lib.net.RestClient;
import com.lannefen.commons.core.BaseService;
import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.enrolment.entity.Enrolment;
import com.lannefen.commons.enrolment.entity.EnrolmentResponse;
import com.lannefen.commons.enrolment.entity.impl.EnrolmentResponseImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.daltelin.framework.serialization.JSONSerializer;

public class EnrolmentService extends BaseService implements IEnrolmentService {

    private String address;

    public EnrolmentService(Context context, RestClient restClient, String domain, String api) {
        super(context, restClient);
        address = String.format("%s/%s/enrolment", domain, api);
    }

    @Override
    public EnrolmentResponse register(Enrolment enrolment) throws LannefenServiceException {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("enrolment", JSONSerializer.getInstance().getJSON(enrolment).toString()));
            // Registration posts to the base address itself.
            return execute(RestClient.RequestMethod.POST, address, params, EnrolmentResponseImpl.class);
        }
        catch (Exception e) {
            // Any failure during serialization or the request becomes a single application-error
            // exception with a fixed message.
            throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION, "Application Error");
        }
    }

    @Override
    public EnrolmentResponse login(Enrolment enrolment) throws LannefenServiceException {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("enrolment", JSONSerializer.getInstance().getJSON(enrolment).toString()));
            return execute(RestClient.RequestMethod.POST, address + "/login", params, EnrolmentResponseImpl.class);
        }
        catch (Exception e) {
            throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION, "Application Error");
        }

    }
}
