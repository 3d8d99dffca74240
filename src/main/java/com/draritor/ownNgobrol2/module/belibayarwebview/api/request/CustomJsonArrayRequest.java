/*
 * Volley request that sends a JSONObject as its body and parses the reply into a JSONArray; a
 * charset or JSON failure becomes a ParseError, which goes to the error listener.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request that sends a JSON object as the body and expects a JSON array back (Volley's own
 * JsonArrayRequest only takes an array body).
 */
public class CustomJsonArrayRequest extends JsonRequest<JSONArray> {

    public CustomJsonArrayRequest(int method, String url, JSONObject jsonRequest,
                                  Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null jsonRequest sends no body; otherwise the body is the object's string form.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the raw bytes with the charset named in the Content-Type header, or
            // PROTOCOL_CHARSET when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // Keeps the reply's cache headers so Volley's cache can reuse the entry.
            return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
