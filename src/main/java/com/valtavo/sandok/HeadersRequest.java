/*
 * A Volley StringRequest that changes only its headers. Each time Volley asks for headers, it gets
 * two fixed entries whose names and values are decoded from stored constants at call time.
 */
package com.valtavo.sandok;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import unnamed.StringCipher;

public final class HeadersRequest extends StringRequest {
    public HeadersRequest(String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(url, responseListener, errorListener);
    }

    /**
     * The URL and both listeners pass unchanged to StringRequest, so only the header map differs
     * from a plain string GET.
     */
    @Override
    public final Map<String, String> getHeaders() {
        // A new map is built on every call, so no header state is shared between requests or kept
        // between calls.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringCipher.decode(3247891744043123807L), StringCipher.decode(3247891653848810591L));
        params.put(StringCipher.decode(3247891701093450847L), StringCipher.decode(3247891907251881055L));
        return params;
    }
}
