// Stand-in for Facebook's GraphResponse (the app-events SDK is not served): the answer handed to a
// GraphRequest.Callback; it carries the parameters that were sent.
package com.facebook;

import android.os.Bundle;

public final class GraphResponse {
    private final Bundle request;

    public GraphResponse(Bundle request) {
        this.request = request;
    }

    /**
     * This stub gives back the sent parameters as a Bundle, whereas in the Facebook SDK getRequest
     * returns the GraphRequest itself.
     */
    public Bundle getRequest() {
        return request;
    }
}
