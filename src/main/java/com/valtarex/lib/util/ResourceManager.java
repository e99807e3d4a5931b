package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The <code>ResourceManager</code> class encapsulates resource bundle functionality, by providing
 * defaulting of Locales when the locale variant is empty.
 */
public class ResourceManager {
    private static HashMap managerCache = new HashMap();
    private static String defaultVariant = fromXoredChars(toXoredChars(""));
    
    private String baseName;
    private ResourceBundle bundle;
    
    /**
     * Returns a resource manager for the given base name, which fetches bundles for a particular
     * locale as the default locale, <code>Locale.getDefault()</code>.
     * @param basename the base name of the resource bundle, a fully qualified class name
     */
    public static ResourceManager getManager(String basename) {
        return getManager(basename, Locale.getDefault());
    }

    /**
     * Returns a resource manager for the given base name, which fetches bundles for a particular
     * <code>Locale</code>. If the locale is not supported by its bundle, it will fall back to a
     * locale with the same language. If that locale is not available for the bundle, it will
     * fall back to English.
     * @param locale the locale for which this resource bundle is being loaded
     * @param basename the base name of the resource bundle, a fully qualified class name
     */
    public static synchronized ResourceManager getManager(String basename, Locale locale) {
        Object key = Arrays.asList(basename, locale);
        ResourceManager manager = (ResourceManager)managerCache.get(key);
        
        if (manager==null) {
            manager = new ResourceManager(basename, locale);
            managerCache.put(key, manager);
        }
        
        return manager;
    }

    /**
     * Create a manager for the given class name, for the given locale
     */
    private ResourceManager(String basename, Locale locale) {
        Locale actualLocale = null;
        
        baseName = basename;
        
        if ("".equals(locale.getVariant()))
            locale = new Locale(locale.getLanguage(), locale.getCountry(), defaultVariant);
        
        try {
            // attempt to load the bundle
            bundle = loadBundle(basename, locale);
            
            // if the bundle's locale matches the target, then we are done
            if (bundle instanceof FallbackResourceBundle ||
                !bundle.getLocale().equals(locale)) {
                // attempt the language pack
                actualLocale = new Locale(locale.getLanguage(), "", locale.getVariant());
                
                try {
                    bundle = loadBundle(basename, actualLocale);
                    
                    // if the bundle's locale matches the target, then we are done
                    if (bundle instanceof FallbackResourceBundle ||
                        !bundle.getLocale().equals(actualLocale)) {
                        // fall back to the English version
                        actualLocale = locale;
                        bundle = loadBundle(basename, new Locale(Locale.ENGLISH.getLanguage(), "", locale.getVariant()));
                    }
                    
                } catch (MissingResourceException mre) {
                    throw mre;
                }
            }
        } finally {
            Trace.logInfo(fromXoredChars(toXoredChars("")), fromXoredChars(toXoredChars("")) + basename + fromXoredChars(toXoredChars("")) + bundle.getLocale());
        }
    }

    public static void setDefaultVariant(String variant) {
        defaultVariant = variant;
    }

    
    private ResourceBundle loadBundle(String basename, Locale locale) {
        try {
            return ResourceBundle.getBundle(basename, locale);
        } catch (MissingResourceException mre) {
            return new FallbackResourceBundle(this, basename, locale);
        }
    }
    
    /**
     * Fetches the String for the given key from the current resource bundle. If the key is not
     * found, the error is logged and the key, surrounded by marker text, is returned.
     */
    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException mre) {
            Trace.logError(fromXoredChars(toXoredChars("")), baseName + "" + key + "", mre);
            return fromXoredChars(toXoredChars("")) + key + fromXoredChars(toXoredChars(""));
        }
    }

    /**
     * Prints the loaded bundle locale and the values of the given keys
     */
    public static void main(String[] args) {
        if (args.length==0)
            printUsage();
        
        String basename = args[0];
        
        ResourceManager manager = getManager(basename);
        
        System.out.println("\n");
        System.out.println(fromXoredChars(toXoredChars(""))+basename+"");
        System.out.println(fromXoredChars(toXoredChars("")) + Locale.getDefault());
        System.out.println(fromXoredChars(toXoredChars("")) + manager.bundle.getLocale());
        System.out.println(fromXoredChars(toXoredChars("")));
        
        for (int i=1; i < args.length; i++)
            System.out.println(args[i]+fromXoredChars(toXoredChars("")) + manager.getString(args[i])+"");
        
        System.out.println("\n");
        System.exit(0);
    }
    
    private static void printUsage() {
        System.out.println(fromXoredChars(toXoredChars(""))+ResourceManager.class.getName()+fromXoredChars(toXoredChars("")));
        System.exit(1);
    }

    private static char[] toXoredChars(String s) {
        
        char[] c = s.toCharArray();
        
        if (c.length == 1){
        c[0] = (char) (c[0] ^ 0x7c); }

        return c;
    }

    // XORs each char with a key chosen by its position modulo 5
    private static String fromXoredChars(char[] c) {
        
        int i;
        
        for (i = 0; i++ < c.length;){
        c[i - 1] = (char) (c[i - 1] ^ "|hmf|".charAt((i - 1) % 5)); }
        
        return new String(c).intern();
    }

}
