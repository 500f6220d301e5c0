/*
 * Stand-in for the ad service's ad request and its builder (see AdView): it only records the test
 * devices that the caller adds.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c_2
{
    /** The emulator, as a test device. */
    public static final String a_4 = "emulator";

    public final List<String> testDevices;

    private c_2(List<String> testDevices)
    {
        this.testDevices = testDevices;
    }

    public static class a
    {
        private final List<String> testDevices = new ArrayList<String>();

        /** Adds a test device. */
        public a b(String deviceId)
        {
            testDevices.add(deviceId);
            return this;
        }

        /** Builds the request. */
        public c_2 a()
        {
            return new c_2(new ArrayList<String>(testDevices));
        }
    }
}
