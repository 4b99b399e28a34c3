/*
 * Stands in for the backend: it serializes the push log and builds a PushLog URL carrying it only
 * to log it. It then answers with an ok acknowledgement without making any network call.
 */
package com.torvifen.canone.service;

import com.torvifen.canone.CanOneException;
import com.torvifen.canone.ServiceFacade;
import com.torvifen.canone.bl.entity.Push;
import com.torvifen.canone.bl.entity.PushAck;
import com.torvifen.canone.bl.entity.enumeration.Ack;
import com.torvifen.canone.bl.entity.impl.PushAckImpl;
import com.torvifen.lib.logger.Logger;

import java.net.MalformedURLException;
import java.net.URL;

import org.daltelin.framework.serialization.JSONSerializer;
import org.daltelin.framework.serialization.JSONSerializerException;

/**
 * Backend service mock implementation.
 */
public class BackendServiceMock implements ServiceFacade {

    private String mBaseUrl;

    /**
     * Build new service mock.
     *
     * @param baseUrl service base url
     */
    public BackendServiceMock(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * @see com.torvifen.canone.ServiceFacade#pushLog(Push)
     */
    @Override
    public PushAck pushLog(Push pushLog) throws CanOneException {
        try {
            // Serialize push log to json string
            String pushLogJson = JSONSerializer.getInstance().getJSON(pushLog).toString();

            // Build service address
            URL url = new URL(String.format("%s/PushLog?pushLog=%s", mBaseUrl, pushLogJson));

            Logger.d("CanOne", String.format("Service request: %s", url.toString()));

            // Every successful call returns Ack.ok, so callers using the mock never see a rejected
            // push.
            return new PushAckImpl(Ack.ok, null);
        } catch (MalformedURLException urlx) {
            Logger.e("CanOne", "Invalid service address", urlx);
            throw new CanOneException(urlx, 1);
        } catch (JSONSerializerException jsonSx) {
            Logger.e("CanOne", "Json serialization failed", jsonSx);
            throw new CanOneException(jsonSx, 1);
        }
    }
}
