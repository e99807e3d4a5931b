/*
 * Holds a username and password in a UsernamePassword object, plus any other named values in a
 * Hashtable. setAttribute and getAttribute each send two reserved names from attributeNames to the
 * username/password pair, and every other key to the table, so callers can handle all fields by
 * name. clone builds a new instance with copied strings, and clearCredentials blanks the pair and
 * empties the table.
 */
package com.valtarex.lib.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class Credentials 
{
    public static final String USERNAME;
    public static final String PASSWORD;
    public static final String SSH2_PRIVATE_KEY;
    public static final String SSH2_PASS_PHRASE;

	/**
	 * Hashtable rejects null keys and values, so setAttribute with a non-reserved key and a null
	 * object throws.
	 */
	private Hashtable attributes = new Hashtable();
	private UsernamePassword usernamePassword = new UsernamePassword();

	private static final String[] attributeNames;

	public Credentials()
	{
	}
	
	public Credentials(String username, String password)
	{
		usernamePassword.setUsernamePassword(username, password);
	}	
	
	// clone copies the username, password and attributes; string values are duplicated
	@Override
	public Object clone()
	{
        Credentials credentials = new Credentials(new String(getUsername()), new String(getPassword()));
        Enumeration<String> keys = attributes.keys();
        while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			Object oldvalue = attributes.get(key);
			// String values get a fresh copy; any other value object is shared with the clone.
			if (((oldvalue != null) && (oldvalue instanceof String))) {
				credentials.setAttribute(key, new String((String) oldvalue));
            } else
            {
				credentials.setAttribute(key, oldvalue);
			}
        }
        return credentials;
	}
	
	// set an attribute based on the string name specified
	public void setAttribute(String key, Object object)
	{
        // Reserved keys call toString on object, so it must be non-null; an Integer 42, for
        // example, is stored as the text "42".
        if (key.equals(attributeNames[3]))
        {
			usernamePassword.setUsername(object.toString());
		}
        else if (key.equals(attributeNames[2]))
        {
			usernamePassword.setPassword(object.toString());
		}
        else
        {
            attributes.put(key, object);
        }
	}
	
	// retreive the object by its key name
	public Object getAttribute(String key)
	{
		// Reserved names are answered from usernamePassword and never reach the table.
		if (key.equals(attributeNames[0]))
			return getUsername();
		else if (key.equals(attributeNames[1]))
			return getPassword();

		return attributes.get(key);
	}
	
	// retreive the object as a string
	public String getAttributeAsString(String key)
	{
		Object o = getAttribute(key);
		if (o == null)
			return null;
		else
			return o.toString();
	}
	
	// retreive the object as a string; if the object is not present, 
	// return a pre-determined default
	public String getAttributeAsString(String key, String defaultValue)
	{
		String s = getAttributeAsString(key);
		// The default applies only when the lookup gives null; a stored value is returned even if
		// it is empty.
		if (s == null)
			s = defaultValue;
		return s;
	}
	
	public void setCredentials(UsernamePassword credentials) {
		// Keeps the caller's object itself, so later changes made through either reference show in
		// both.
		this.usernamePassword = credentials;
	}
	
	public UsernamePassword getUsernamePassword() {
		return usernamePassword;
	}

	public String getUsername()
	{
		return usernamePassword.getUsername();
	}
	
	public String getPassword()
	{
		return usernamePassword.getPassword();
	}

	public void setUsernamePassword(String username, String password)
	{
		usernamePassword.setUsernamePassword(username, password);
	}

	public void clearCredentials()
	{
		// Resets the pair in place rather than replacing it, so an object passed to setCredentials
		// is blanked too.
		usernamePassword.setUsernamePassword("", "");
		attributes.clear();
	}

	private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 0x6c;
		}
		return c;
	}

	/**
	 * XORs each char with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decode(char[] c) {
		for (int i = 0, l = c.length; i < l; i++) {
			switch (i % 5) {
			case 0:
				c[i] ^= 58;
				break;
			case 1:
				c[i] ^= 1;
				break;
			case 2:
				c[i] ^= 37;
				break;
			case 3:
				c[i] ^= 57;
				break;
			default:
				c[i] ^= 108;
				break;
			}
		}
		return new String(c).intern();
	}

	static {
		// Fills the public name constants and the reserved attribute names once, at class
		// initialisation, before any instance can read attributeNames.
		USERNAME = decode(decodeChars(""));
		SSH2_PASS_PHRASE = decode(decodeChars(""));
		PASSWORD = decode(decodeChars(""));
		SSH2_PRIVATE_KEY = decode(decodeChars(""));
		attributeNames = new String[] {
			decode(decodeChars("")),
			decode(decodeChars("")),
			decode(decodeChars("")),
			decode(decodeChars("")) };
	}

}
