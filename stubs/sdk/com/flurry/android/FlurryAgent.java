// Stand-in for the Flurry analytics agent, which no registry serves here: it sends nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void setReportLocation(boolean reportLocation) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String event) {
    }
}
