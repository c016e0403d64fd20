// Stand-in for the Facebook SDK's GraphRequest: only its log tag and callback type are used.
package com.facebook;

public class GraphRequest {

    public static final String TAG = "GraphRequest";

    private GraphRequest() {
    }

    public interface Callback {
    }
}
