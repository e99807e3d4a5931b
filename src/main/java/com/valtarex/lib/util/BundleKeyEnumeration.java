/*
 * Enumerates the keys of a ChainedResourceBundle by walking its candidate bundles in chain order,
 * loading each through bundleAt when reached and yielding all its keys before moving on. A key
 * present in several bundles is yielded once per bundle.
 */
package com.valtarex.lib.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

class BundleKeyEnumeration
    implements Enumeration
{
    private int index;
    private Enumeration currentKeys;
    final ChainedResourceBundle bundle;

    BundleKeyEnumeration(ChainedResourceBundle bundle)
    {
        super();
        this.bundle = bundle;
        index = 0;
        currentKeys = null;
    }

    @Override
    public boolean hasMoreElements()
    {
        int controlFlag = ThreadContinuous.controlFlag;
        // Skips candidates that loaded as null or whose keys are used up; index only grows, so
        // each candidate is visited at most once by this enumeration.
        while(index < ChainedResourceBundle.getCandidateCount(bundle) && (currentKeys == null || !currentKeys.hasMoreElements()))
        {
            ResourceBundle current = ChainedResourceBundle.bundleAt(bundle, index++);
            if(current == null)
            {
                currentKeys = null;
                if(controlFlag == 0)
                    continue;
            }
            currentKeys = current.getKeys();
            if(controlFlag != 0)
                break;
        }
        if(currentKeys == null)
            return false;
        else
            return currentKeys.hasMoreElements();
    }

    @Override
    public Object nextElement()
        throws NoSuchElementException
    {
        if(hasMoreElements())
            return currentKeys.nextElement();
        else
            throw new NoSuchElementException();
    }
}
