/*
 * Sends a push log to the backend's PushLog endpoint as a POST and turns the HTTP reply into a
 * PushAck or a CanOneException. The request serializes the push log to JSON and passes it as a
 * form parameter through the injected RestClient, then branches on the status code. A 200 parses
 * an acknowledgement from the body, a 400 or 500 parses an error message from the error stream,
 * and any other code fails with code 1. Every failure path logs under the "CanOne" tag and
 * rethrows as CanOneException, using code 1 for transport and parsing failures.
 */
package com.torvifen.canone.service;

import com.torvifen.canone.CanOneException;
import com.torvifen.canone.ServiceFacade;
import com.torvifen.canone.bl.entity.ErrorMessage;
import com.torvifen.canone.bl.entity.Push;
import com.torvifen.canone.bl.entity.PushAck;
import com.torvifen.canone.bl.entity.impl.ErrorMessageImpl;
import com.torvifen.canone.bl.entity.impl.PushAckImpl;
import com.torvifen.lib.io.IO;
import com.torvifen.lib.logger.Logger;
import com.torvifen.lib.net.RestClient;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.daltelin.framework.serialization.JSONSerializer;
import org.daltelin.framework.serialization.JSONSerializerException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service implementation that connect to backend service.
 */
public class BackendService implements ServiceFacade {

    private String mBaseUrl;
    private RestClient mRestClient;

    /**
     * Build new service.
     *
     * @param baseUrl service base url
     * @param restClient rest client implementation
     */
    public BackendService(String baseUrl, RestClient restClient) {
        mBaseUrl = baseUrl;
        mRestClient = restClient;
    }

    /**
     * @see com.torvifen.canone.ServiceFacade#pushLog(Push)
     */
    @Override
    public PushAck pushLog(Push pushLog) throws CanOneException {
        try {
            // Build service address
            String address = String.format("%s/PushLog", mBaseUrl);

            // Serialize push log to json string
            String pushLogJson = JSONSerializer.getInstance().getJSON(pushLog).toString();

            // Create parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (pushLog != null) {
                params.add(new BasicNameValuePair("pushLog", pushLogJson));
            }
            List<NameValuePair> header = new ArrayList<NameValuePair>();
            // The form-urlencoded content type matches the name-value pairs passed as the request
            // parameters.
            header.add(new BasicNameValuePair("Content-Type", "application/x-www-form-urlencoded"));

            Logger.d("CanOne", String.format("Service request: %s\nParams: %s", address, params));
            // Execute service
            RestClient.Response service_response = mRestClient.execute(RestClient.RequestMethod.POST, address, params, header);
            try {
                // Read service response
                int respCode = service_response.getCode();

                // Only 200, 400 and 500 have their bodies read; for example a 404 or 503 reaches
                // the default branch and fails with code 1 without reading any stream.
                switch (respCode) {
                    case HttpStatus.SC_OK:
                        // On success the body comes from the input stream; the error cases below
                        // read getErrorStream instead.
                        InputStream is = new BufferedInputStream(service_response.getInputStream());
                        String response = IO.convertStreamToString(is);
                        Logger.d("CanOne", String.format("Service response: %s", response));
                        JSONObject json = new JSONObject(response);
                        // PushAckImpl is named as the target class so the serializer can build a
                        // concrete object for the PushAck return type.
                        return JSONSerializer.getInstance().fromJSON(json, PushAckImpl.class);
                    case HttpStatus.SC_BAD_REQUEST:
                    case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                        is = new BufferedInputStream(service_response.getErrorStream());
                        response = IO.convertStreamToString(is);
                        Logger.d("CanOne", String.format("Service response: %s", response));
                        json = new JSONObject(response);
                        ErrorMessage error = JSONSerializer.getInstance().fromJSON(json, ErrorMessageImpl.class);
                        // The backend's own error id becomes the exception code here, unlike every
                        // other failure path in this method, which uses 1.
                        throw new CanOneException(error.getId());
                    default:
                        Logger.w("CanOne", String.format("Unexpected response code: %d", respCode));
                        throw new CanOneException(1);
                }

            } catch (JSONException jsonx) {
                // Unparseable response text from either the success or the error branch lands
                // here; the finally block still frees the response.
                Logger.e("CanOne", "Invalid json response", jsonx);
                throw new CanOneException(jsonx, 1);
            } catch (JSONSerializerException jsonSx) {
                Logger.e("CanOne", "Json deserialization failed", jsonSx);
                throw new CanOneException(jsonSx, 1);
            } finally {
                // Release resources
                service_response.free();
            }
        } catch (MalformedURLException urlx) {
            Logger.e("CanOne", "Invalid service address", urlx);
            throw new CanOneException(urlx, 1);
        } catch (IOException ioEx) {
            // An IOException from the request or from reading a response stream ends here, after
            // the inner finally has already freed the response.
            Logger.e("CanOne", "Connection service failed", ioEx);
            throw new CanOneException(ioEx, 1);
        } catch (JSONSerializerException jsonSx) {
            Logger.e("CanOne", "Json serialization failed", jsonSx);
            throw new CanOneException(jsonSx, 1);
        } catch (URISyntaxException uRISyntaxEx) {
            Logger.e("CanOne", "Json serialization failed", uRISyntaxEx);
            throw new CanOneException(uRISyntaxEx, 1);
        }
    }
}
