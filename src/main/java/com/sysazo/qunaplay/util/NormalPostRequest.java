/*
 * Sends a form POST through Volley. getParams supplies the map that Volley encodes as the body,
 * parseNetworkResponse turns the response bytes into a JSONObject on a worker thread, and
 * deliverResponse hands that object to the listener.
 */
package com.sysazo.qunaplay.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.Map;

/** A Volley POST of form params whose answer is a JSONObject (charset from the response, else UTF-8 as JsonRequest). */
public class NormalPostRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> mListener;
    private final Map<String, String> mParams;

    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map as the form body; a null map means no body is sent.
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, so charset=gbk decodes as GBK and a
            // header without a charset falls back to utf-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Parsing the cache headers lets Volley store the entry by its HTTP rules.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
