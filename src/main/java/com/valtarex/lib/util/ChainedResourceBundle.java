/*
 * Resolves resource lookups against an ordered chain of bundle names built from a list of locales,
 * searching from the most specific name and returning the first bundle that holds the key. Bundles
 * are loaded only when first needed, through ThreadLocalization.loadBundleFor, and kept in an
 * array parallel to the names, so each name is loaded at most once per instance.
 * BundleKeyEnumeration walks the same chain through getCandidateCount and bundleAt.
 */
package com.valtarex.lib.util;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class ChainedResourceBundle extends ResourceBundle
{
    private final int count;
    private final String candidateNames[];
    private final ResourceBundle bundles[];
    private final String baseName;
    private final ClassLoader loader;

    // Builds the lookup chain: for each locale its variant, country and language names, then the base name.
    public ChainedResourceBundle(String baseName, Locale locales[], ClassLoader loader)
    {
        super();
        int controlFlag = ThreadContinuous.controlFlag;
        this.baseName = baseName;
        this.loader = loader;
        // Each locale contributes at most three names and the base name is added once, so 3n+1
        // slots suffice; count records how many are used. For example, a full pass over en_US and
        // fr fills 4 of 9 slots.
        bundles = new ResourceBundle[(3 * locales.length) + 1];
        candidateNames = new String[(3 * locales.length) + 1];
        int index = 0;
        boolean addedGenericBundle = false;
        for(int i = 0; i < locales.length; i++)
        {
            if(locales[i].getVariant() != null && locales[i].getVariant().length() > 0)
                candidateNames[index++] = (baseName + "_" + locales[i].getLanguage() + "_" + locales[i].getCountry() + "_" + locales[i].getVariant());
            if(locales[i].getCountry() != null && locales[i].getCountry().length() > 0)
                candidateNames[index++] = (baseName + "_" + locales[i].getLanguage() + "_" + locales[i].getCountry());
            candidateNames[index++] = (baseName + "_" + locales[i].getLanguage());
            // The base name goes right after the names of the first locale whose language equals
            // messages[0]; if no locale matches, it is appended after all locale names.
            if(!addedGenericBundle && locales[i].getLanguage().equals(messages[0]))
            {
                candidateNames[index++] = baseName;
                addedGenericBundle = true;
            }
            if(controlFlag != 0)
                break;
        }

        if(!addedGenericBundle)
            candidateNames[index++] = baseName;
        count = index;
    }

    @Override
    public Enumeration getKeys()
    {
        return new BundleKeyEnumeration(this);
    }

    @Override
    protected Object handleGetObject(String key)
    {
        int controlFlag = ThreadContinuous.controlFlag;
        // A MissingResourceException from one bundle only means that bundle lacks the key, so the
        // search moves on to the next candidate in order.
        for(int i = 0; i < count; i++)
        {
            ResourceBundle bundle = loadBundleAt(i);
            if(bundle != null)
                try
                {
                    return bundle.getObject(key);
                }
                catch(MissingResourceException e) { }
            if(controlFlag != 0)
                break;
        }

        // Reached when no loaded candidate has the key; the exception carries the base name and
        // the key.
        throw new MissingResourceException(messages[1], baseName, key);
    }

    private ResourceBundle loadBundleAt(int index)
    {
        // A null slot means either not yet loaded or loaded as null; clearing the name after the
        // first attempt makes the second case return null without loading again.
        ResourceBundle result = bundles[index];
        if(result == null)
        {
            String name = candidateNames[index];
            if(name == null)
                return null;
            result = ThreadLocalization.loadBundleFor(name, loader);
            candidateNames[index] = null;
            bundles[index] = result;
        }
        return result;
    }

    static int getCandidateCount(ChainedResourceBundle chain)
    {
        return chain.count;
    }

    static ResourceBundle bundleAt(ChainedResourceBundle chain, int i)
    {
        return chain.loadBundleAt(i);
    }

    private static char[] toScrambledChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x3e;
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
            case 0: // '\0'
                ar = '0';
                break;

            case 1: // '\001'
                ar = '~';
                break;

            case 2: // '\002'
                ar = 'v';
                break;

            case 3: // '\003'
                ar = '\b';
                break;

            case 4: // '\004'
                ar = '>';
                break;
            }
            ca[i] = (char)(c ^ ar);
        }
        return (new String(ca)).intern();
    }

    private static final String messages[] = {
        decodeString(toScrambledChars("")), decodeString(toScrambledChars(""))
    };

}
