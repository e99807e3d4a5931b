/*
 * Tests Credentials attributes, cloning and clearing. getAttributeAsString returns attribute
 * values as text, and null or a given default for a missing key. A clone taken before
 * clearCredentials keeps the username, password and attributes, while the original is left with
 * empty strings and no attributes.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CredentialsTest
{
    @Test
    public void attributesCloneAndClear()
    {
        Credentials credentials = new Credentials("alice", "secret");
        credentials.setAttribute("host", "gateway");
        credentials.setAttribute("port", Integer.valueOf(22));
        assertEquals("gateway", credentials.getAttributeAsString("host"));
        // An Integer attribute comes back as its text, so 22 becomes "22".
        assertEquals("22", credentials.getAttributeAsString("port"));
        assertNull(credentials.getAttributeAsString("missing"));
        assertEquals("none", credentials.getAttributeAsString("missing", "none"));

        Credentials copy = (Credentials) credentials.clone();
        credentials.clearCredentials();

        assertEquals("", credentials.getUsername());
        assertEquals("", credentials.getPassword());
        assertNull(credentials.getAttribute("host"));
        assertEquals("alice", copy.getUsername());
        assertEquals("secret", copy.getPassword());
        assertEquals("gateway", copy.getAttribute("host"));
        assertEquals(Integer.valueOf(22), copy.getAttribute("port"));
    }
}
