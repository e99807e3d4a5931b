package com.valtarex.lib.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The bundle that ResourceManager uses when no bundle exists for a base name: it holds no
 * keys, so every lookup misses.
 */
class FallbackResourceBundle extends ResourceBundle
{
    private final Locale locale;

    FallbackResourceBundle(ResourceManager manager, String baseName, Locale locale)
    {
        this.locale = locale;
    }

    @Override
    public Locale getLocale()
    {
        // Reports the requested locale although no bundle for it exists.
        return locale;
    }

    @Override
    protected Object handleGetObject(String key)
    {
        // Null tells ResourceBundle the key is missing, so getString tries any parent, then throws
        // MissingResourceException.
        return null;
    }

    @Override
    public Enumeration getKeys()
    {
        return Collections.emptyEnumeration();
    }
}
