/*
 * Keeps a per-thread list of locales and a time zone, falling back to the JVM defaults when
 * neither is set, and builds ChainedResourceBundle instances over the current thread's locales.
 * The static setters create the thread's instance on demand and remove it once both values are
 * back to their defaults. A cache keyed by class loader, shared by all threads, backs loadBundle,
 * which ChainedResourceBundle reaches through loadBundleFor.
 */
package com.valtarex.lib.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class ThreadLocalization
{
    /**
     * Holds this thread's instance, or nothing when neither locales nor time zone differ from the
     * defaults.
     */
    private static final ThreadLocal current = new ThreadLocal();
    private Locale locales[] = null;
    private TimeZone timeZone = null;
    /**
     * Maps each class loader to a map from bundle name to bundle; null results are stored too, so
     * a name that failed to load is not tried again.
     */
    private static Map bundleCache = new HashMap();

    public static void setLocale(Locale locale)
    {
        setLocales(locale == null ? null : (new Locale[] {
            locale
        }));
    }

    public static void setLocales(Locale locales[])
    {
        ThreadLocalization instance = (ThreadLocalization)current.get();
        if(instance == null)
        {
            instance = new ThreadLocalization();
            current.set(instance);
        }
        instance.setInstanceLocales(locales);
    }

    public static void setTimeZone(TimeZone tz)
    {
        ThreadLocalization instance = (ThreadLocalization)current.get();
        if(instance == null)
        {
            instance = new ThreadLocalization();
            current.set(instance);
        }
        instance.setInstanceTimeZone(tz);
    }

    public static Locale getLocale()
    {
        ThreadLocalization instance = (ThreadLocalization)current.get();
        // Without an instance the JVM default is returned; otherwise the first of the thread's
        // locales, which ChainedResourceBundle searches first.
        if(instance == null)
            return Locale.getDefault();
        else
            return instance.getInstanceLocales()[0];
    }

    public static Locale[] getLocales()
    {
        ThreadLocalization instance = (ThreadLocalization)current.get();
        if(instance == null)
            return (new Locale[] {
                Locale.getDefault()
            });
        else
            return instance.getInstanceLocales();
    }

    public static TimeZone getTimeZone()
    {
        ThreadLocalization instance = (ThreadLocalization)current.get();
        if(instance == null)
            return TimeZone.getDefault();
        else
            return instance.getInstanceTimeZone();
    }

    public static ResourceBundle getBundle(String baseName)
    {
        // Builds a new chain on every call, but the loaded bundles themselves are shared through
        // bundleCache.
        return getBundle(baseName, Thread.currentThread().getContextClassLoader());
    }

    public static ResourceBundle getBundle(String baseName, ClassLoader cl)
    {
        // The chain copies names from the locales current at this call, so a later setLocales does
        // not change a bundle already returned.
        return new ChainedResourceBundle(baseName, getLocales(), cl);
    }

    private ThreadLocalization()
    {
    }

    private TimeZone getInstanceTimeZone()
    {
        if(timeZone != null)
            return timeZone;
        else
            return TimeZone.getDefault();
    }

    private Locale[] getInstanceLocales()
    {
        if(locales != null)
            return locales;
        else
            return (new Locale[] {
                Locale.getDefault()
            });
    }

    private void setInstanceTimeZone(TimeZone tz)
    {
        // A zone equal to the default counts as clearing; if the locales are unset too, the
        // thread's instance is dropped and the getters return defaults directly.
        if(tz == null || tz.equals(TimeZone.getDefault()))
        {
            timeZone = null;
            if(locales == null)
                current.set(null);
            return;
        }
        timeZone = tz;
    }

    private void setInstanceLocales(Locale locales[])
    {
        // A null or empty array, or a single default locale, clears the override. For example,
        // passing only Locale.getDefault() with no time zone set removes the instance, while
        // default plus fr is stored as given.
        if(locales == null || locales.length == 0 || locales.length == 1 && locales[0].equals(Locale.getDefault()))
        {
            this.locales = null;
            if(timeZone == null)
                current.set(null);
            return;
        }
        this.locales = locales;
    }

    // Loads a bundle as a class first, then as a properties resource; results are cached per class loader.
    private static ResourceBundle loadBundle(String bundleName, ClassLoader cl)
    {
        ResourceBundle bundle = null;
        Map bundles;
        // The outer lock only guards finding or creating the per-loader map; lookups and stores
        // lock that inner map, so different loaders do not contend.
        synchronized(bundleCache)
        {
            bundles = (Map)bundleCache.get(cl);
            if(bundles == null)
            {
                bundles = new HashMap();
                bundleCache.put(cl, bundles);
            }
        }
        synchronized(bundles)
        {
            // Loading runs outside the lock, so two threads may load the same name at once; the
            // later put overwrites the earlier one.
            if(bundles.containsKey(bundleName))
                return (ResourceBundle)bundles.get(bundleName);
        }
        if(bundle == null)
            try
            {
                // A class named exactly like the bundle takes precedence; any failure to load or
                // instantiate it, including a class that is not a ResourceBundle, falls through to
                // the properties lookup.
                Class cls = cl.loadClass(bundleName);
                bundle = (ResourceBundle)cls.newInstance();
            }
            catch(Exception e) { }
        if(bundle == null)
        {
            String resourceName = bundleName.replace('.', '/') + bundleSuffix;
            InputStream is = null;
            try
            {
                is = cl.getResourceAsStream(resourceName);
                if(is == null)
                    is = cl.getResourceAsStream("" + resourceName);
                if(is != null)
                    bundle = new PropertyResourceBundle(is);
            }
            catch(IOException e) { }
            finally
            {
                // Any exception from close is ignored, including the case where no stream was
                // opened.
                try
                {
                    is.close();
                }
                catch(Exception e) { }
            }
        }
        synchronized(bundles)
        {
            bundles.put(bundleName, bundle);
        }
        return bundle;
    }

    static ResourceBundle loadBundleFor(String locBundleName, ClassLoader loader)
    {
        return loadBundle(locBundleName, loader);
    }

    private static char[] toScrambledChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x6d;
        return chars;
    }

    // XORs each character with a repeating five-character key.
    private static String decodeString(char ca[])
    {
        for(int i = 0; i < ca.length; i++)
        {
            char c = ca[i];
            char ar = '*';
            switch(i % 5)
            {
            case 3: // '\003'
                ar = 'S';
                break;

            case 1: // '\001'
                ar = 'X';
                break;

            case 2: // '\002'
                ar = '\013';
                break;

            case 4: // '\004'
                ar = 'm';
                break;

            case 0: // '\0'
                ar = '?';
                break;
            }
            ca[i] = (char)(c ^ ar);
        }
        return (new String(ca)).intern();
    }

    private static final String bundleSuffix = decodeString(toScrambledChars(""));

}
