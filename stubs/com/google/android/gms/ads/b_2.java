/*
 * Stand-in for the ad service's ad request, which is not rebuilt here: it holds the test devices
 * that its builder d_2 was given.
 */
package com.google.android.gms.ads;

import java.util.List;

public class b_2 {
    /** Stands for the emulator, as a test device. */
    public static final String a = "emulator";

    public final List<String> testDevices;

    b_2(List<String> testDevices) {
        this.testDevices = testDevices;
    }
}
