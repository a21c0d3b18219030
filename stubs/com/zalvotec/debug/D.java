// Stand-in for the maker's debug logging library: logs through android.util.Log with the caller's location.
package com.zalvotec.debug;

import android.os.Build;
import android.util.Log;

import com.zalvotec.livewallpaper.waves.BuildConfig;

public class D {
    public static final String TAG = "D";

    private static final int DEFAULT_CALLERS = 5;

    public static void w() {
        Log.w(TAG, caller());
    }

    public static void w(String msg) {
        Log.w(TAG, caller() + " " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, caller() + " " + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, caller() + " " + msg);
    }

    public static void printCallers() {
        printCallers(DEFAULT_CALLERS);
    }

    public static void printCallers(int n) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // trace[0] is this method, trace[1] the method asking; its callers follow.
        int from = trace.length > 1 && trace[1].getMethodName().equals("printCallers") ? 2 : 1;
        StringBuilder sb = new StringBuilder(location(trace[from])).append(" called by:");
        for (int k = from + 1; k <= from + n && k < trace.length; k++)
            sb.append("\n    ").append(location(trace[k]));
        Log.w(TAG, sb.toString());
    }

    public static String getTrace(StackTraceElement[] trace, int from, String prefix) {
        StringBuilder sb = new StringBuilder();
        for (int k = from; k < trace.length; k++) {
            String cls = trace[k].getClassName();
            if (prefix != null && cls.startsWith(prefix))
                cls = cls.substring(prefix.length());
            if (sb.length() > 0)
                sb.append(" < ");
            sb.append(cls).append('.').append(trace[k].getMethodName()).append(':').append(trace[k].getLineNumber());
        }
        return sb.toString();
    }

    public static String getExceptionInfo(Throwable e) {
        return e.getClass().getName() + " \"" + e.getMessage() + "\" at " + getTrace(e.getStackTrace(), 0, "");
    }

    public static String getStandardInfo() {
        return "device=" + Build.MANUFACTURER + " " + Build.MODEL +
                ", android=" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT +
                ", app=" + BuildConfig.VERSION_NAME;
    }

    // Location of the method that called into D: Class.method(File:line).
    private static String caller() {
        return location(new Throwable().getStackTrace()[2]);
    }

    private static String location(StackTraceElement el) {
        String cls = el.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + el.getMethodName() +
                "(" + el.getFileName() + ":" + el.getLineNumber() + ")";
    }
}
