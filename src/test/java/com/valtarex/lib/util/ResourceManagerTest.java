/*
 * Tests how ResourceManager chooses bundles for test base names. A country without its own bundle
 * falls back to its language, and each locale of a base name gets its own result. A language
 * without a bundle falls back to English, and a base name with no bundle at all returns the key
 * itself, just as a missing key does.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class ResourceManagerTest
{
    @Test
    public void takesTheLanguageBundleWhenTheCountryHasNone()
    {
        ResourceManager manager = ResourceManager.getManager("rm.Greeting", Locale.CANADA_FRENCH);
        assertEquals("bonjour", manager.getString("hello"));
        // A key that no bundle holds comes back unchanged instead of causing an exception.
        assertEquals("no.such.key", manager.getString("no.such.key"));
    }

    @Test
    public void eachLocaleOfABaseNameGetsItsOwnBundle()
    {
        assertEquals("bonjour", ResourceManager.getManager("rm.Greeting", Locale.FRANCE).getString("hello"));
        // The French result must not carry over to a German request on the same base name.
        assertEquals("hello", ResourceManager.getManager("rm.Greeting", Locale.GERMANY).getString("hello"));
    }

    @Test
    public void takesEnglishWhenTheLanguageHasNone()
    {
        ResourceManager manager = ResourceManager.getManager("rm.Farewell", new Locale("de", "AT"));
        assertEquals("goodbye", manager.getString("bye"));
    }

    @Test
    public void baseNameWithoutBundleReturnsTheKey()
    {
        ResourceManager manager = ResourceManager.getManager("rm.Absent", Locale.GERMANY);
        assertEquals("title", manager.getString("title"));
    }
}
