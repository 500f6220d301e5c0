/*
 * Stand-in for the ad service's ad request and its builder (see AdView): it only records the test
 * devices that the caller adds.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest
{
    /** The emulator, as a test device. */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    /**
     * The test devices are public here, whereas the real AdRequest keeps them internal and only
     * answers isTestDevice(Context).
     */
    public final List<String> testDevices;

    private AdRequest(List<String> testDevices)
    {
        this.testDevices = testDevices;
    }

    public static class Builder
    {
        private final List<String> testDevices = new ArrayList<String>();

        /** Adds a test device. */
        public Builder addTestDevice(String deviceId)
        {
            testDevices.add(deviceId);
            return this;
        }

        /** Builds the request. */
        public AdRequest build()
        {
            return new AdRequest(new ArrayList<String>(testDevices));
        }
    }
}
