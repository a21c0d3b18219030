/*
 * Runs under Robolectric with a device locale qualifier and checks which language the app settles
 * on: a language in its list keeps only its base language, and any other falls back to English, in
 * both the resource configuration and the JVM default locale.
 */
package com.solvelin.wallpaper.video;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveApplicationTest {

    /**
     * Takes the first entry of the application's resource configuration locales, which is the one
     * resources resolve with.
     */
    private static Locale appLocale() {
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    @Config(qualifiers = "de-rAT")
    public void deviceLanguageInTheListIsUsed() {
        // A region qualifier such as Austria is dropped, so the result equals the plain German
        // locale, which has no country.
        assertEquals(Locale.GERMAN, appLocale());
        assertEquals(Locale.GERMAN, Locale.getDefault());
    }

    @Test
    @Config(qualifiers = "sw")
    public void otherDeviceLanguageFallsBackToTheFirst() {
        assertEquals(Locale.ENGLISH, appLocale());
        assertEquals(Locale.ENGLISH, Locale.getDefault());
    }
}
