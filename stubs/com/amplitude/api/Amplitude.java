// Stand-in for the Amplitude Android SDK's entry point (the SDK is not served): getInstance() gives the one
// client.
package com.amplitude.api;

public final class Amplitude {
    private Amplitude() {}

    public static AmplitudeClient getInstance() {
        return AmplitudeClient.instance;
    }
}
