// Stand-in for the analytics service (not available here): logs what it is given and sends nothing.
package com.zalvotec.analytics;

import android.content.Context;
import android.util.Log;

public class A {
    public static final String TAG = "A";

    public enum Type { GOOGLE_ANALYTICS }

    public static void contextStart(Context context, Type type, boolean b1, boolean b2) {
        Log.i(TAG, "contextStart " + type + " " + b1 + " " + b2);
    }

    public static void sendEvent(String category, String label, String action, long value, float duration) {
        Log.i(TAG, "event " + category + " label=" + label + " action=" + action + " value=" + value + " duration=" + duration);
    }

    public static void sendDebugEvent(String title, String text) {
        Log.i(TAG, "debug " + title + ": " + text);
    }

    public static void sendDebugEvent(String title, String text, long value, float rate) {
        Log.i(TAG, "debug " + title + ": " + text + " value=" + value + " rate=" + rate);
    }

    public static void sendBehaviorEvent(String name, String value) {
        Log.i(TAG, "behavior " + name + "=" + value);
    }

    public static void sendException(String text, boolean fatal) {
        Log.i(TAG, "exception" + (fatal ? " (fatal) " : " ") + text);
    }

    public static void updateScreenSuffix(String key, String suffix) {
        Log.i(TAG, "screen suffix " + key + "=" + suffix);
    }
}
