/*
 * Tests ThreadLocalization's per-thread settings and bundle chains. A locale and time zone set on
 * one thread are not seen by another thread, which gets the JVM defaults. A French-Canadian bundle
 * resolves keys through the more general bundles down to the base and lists their keys together.
 * Several locales with no language still reach the base bundle.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class ThreadLocalizationTest
{
    @After
    public void reset()
    {
        // Clears the settings this test thread made so that the next test starts without them.
        ThreadLocalization.setLocale(null);
        ThreadLocalization.setTimeZone(null);
    }

    @Test
    public void localesAndTimeZoneBelongToTheThreadThatSetThem() throws Exception
    {
        ThreadLocalization.setLocale(Locale.CANADA_FRENCH);
        ThreadLocalization.setTimeZone(TimeZone.getTimeZone("Pacific/Auckland"));

        // An array lets the lambda hand back what the other thread saw; join makes those values
        // visible to this thread before the assertions.
        final Object[] seen = new Object[2];
        Thread other = new Thread(() -> {
            seen[0] = ThreadLocalization.getLocale();
            seen[1] = ThreadLocalization.getTimeZone();
        });
        other.start();
        other.join();

        assertEquals(Locale.CANADA_FRENCH, ThreadLocalization.getLocale());
        assertEquals("Pacific/Auckland", ThreadLocalization.getTimeZone().getID());
        assertEquals(Locale.getDefault(), seen[0]);
        assertEquals(TimeZone.getDefault(), seen[1]);
    }

    @Test
    public void bundleLooksFromTheMostSpecificLocaleDownToTheBase()
    {
        ThreadLocalization.setLocales(new Locale[] { Locale.CANADA_FRENCH });
        ResourceBundle bundle = ThreadLocalization.getBundle("tl.Names");

        // The three keys are answered at different levels of the chain, and the lookup must reach
        // down to the base for each one.
        assertEquals("tuque", bundle.getString("hat"));
        assertEquals("couleur", bundle.getString("colour"));
        assertEquals("Valtarex", bundle.getString("product"));
        // Comparing sets ignores key order, so only which keys are listed is checked.
        assertEquals(new HashSet<>(Arrays.asList("hat", "colour", "product")),
            new HashSet<>(Collections.list(bundle.getKeys())));
    }

    @Test
    public void severalLocalesWithoutLanguageShareOneBaseBundle()
    {
        ThreadLocalization.setLocales(new Locale[] { new Locale("", "CA", "east"), new Locale("", "US", "west") });
        assertEquals("Valtarex", ThreadLocalization.getBundle("tl.Names").getString("product"));
    }
}
