/*
 * Stand-in for the Amplitude analytics SDK, which no registry here serves: one client per process.
 */
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient instance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return instance;
    }
}
