/*
 * Robolectric tests for ErrorDescriptor, which turns a throwable into a one-line report: class,
 * quoted message, top frame, then a bracketed tail with tool, cause, device, platform, version,
 * thread and an optional hint. The device name comes from the Build values set through
 * ShadowBuild.
 */
package com.solvelin.wallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ErrorDescriptorTest {
    /**
     * Frames are written as "<class>.<method>", so this prefix plus a method-name start matches
     * frames from this test.
     */
    private static final String HERE = ErrorDescriptorTest.class.getName() + ".";

    @Test
    public void reportDescribesErrorCauseDeviceAndHint() {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("acme X1");
        String report = ErrorDescriptor.getExceptionInfo(new IllegalStateException("boom", new IOException("disk")), "UNCAUGHT");
        // The report is checked in three pieces because the frame's line number and file vary.
        assertTrue(report, report.startsWith("java.lang.IllegalStateException \"boom\" at " + HERE + "reportDescribes"));
        assertTrue(report, report.contains(" [tool=, cause=(java.io.IOException \"disk\" at " + HERE + "reportDescribes"));
        assertTrue(report, report.endsWith("), device=Acme X1, platform=" + Build.CPU_ABI + "/" + Build.CPU_ABI2
                + ", v=" + Build.VERSION.RELEASE + "/35, t=" + Thread.currentThread().getId() + " | UNCAUGHT]"));

        // no message, cause or hint
        report = ErrorDescriptor.getExceptionInfo(new RuntimeException());
        assertTrue(report, report.startsWith("java.lang.RuntimeException at " + HERE));
        assertTrue(report, report.contains(" [tool=, device=Acme X1, "));
        assertFalse(report, report.contains(" | "));
    }

    @Test
    public void deviceNameDoesNotRepeatTheMaker() {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        // The maker is capitalised, and it is not added again when the model already starts with
        // it.
        assertEquals("Acme X1", ErrorDescriptor.getDeviceName());
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Acme X1");
        assertEquals("Acme X1", ErrorDescriptor.getDeviceName());
    }

    @Test
    public void failureWhileDescribingIsAppendedNotThrown() {
        // getStackTrace throws, so the frame cannot be read; the report must still be produced,
        // with "##" plus that error's message where the frame would be.
        Throwable odd = new RuntimeException("odd") {
            @Override
            public StackTraceElement[] getStackTrace() {
                throw new IllegalStateException("no trace");
            }
        };
        String report = ErrorDescriptor.getExceptionInfo(odd);
        assertTrue(report, report.startsWith(odd.getClass().getName() + " \"odd\" at ##no trace@"));
    }
}
