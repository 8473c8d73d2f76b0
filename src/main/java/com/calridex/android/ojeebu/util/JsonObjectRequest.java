/*
 * Volley request that decodes the response body with the charset named in its headers and parses
 * it into a JSONObject, with the same headers deciding how it is cached. A body that cannot be
 * decoded or parsed becomes a ParseError for the error listener instead of a result. The given
 * params map is returned as the form parameters, and parsed objects reach the response listener
 * through onJsonResponse.
 */
package com.calridex.android.ojeebu.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    public JsonObjectRequest(int method, String url, Map<String, String>
            params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = responseListener;
        this.params = params;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        onJsonResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    /**
     * Runs on delivery, and a subclass that overrides it decides whether the listener is called at
     * all.
     */
    protected void onJsonResponse(JSONObject jsonObject) {
        listener.onResponse(jsonObject);
    }
}
