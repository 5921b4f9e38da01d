// Stand-in for Facebook's GraphRequest (not served): only its Callback, which the app passes when it
// updates user properties.
package com.facebook;

public final class GraphRequest {
    private GraphRequest() {}

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
