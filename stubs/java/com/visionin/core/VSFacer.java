// Stand-in for Visionin beauty/renderer SDK com.visionin.core.VSFacer (face tracking/shaping: no-op).
package com.visionin.core;

public class VSFacer {
    public static void startFacerTracking() { }

    public static void stopFacerTracking() { }

    public static void destroyFacer() { }

    public static void startShaper() { }

    public static void stopShaper() { }

    public static void setShapping(int type, float strength) { }
}
