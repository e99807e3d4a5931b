package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

public class ClassLoading 
{

	private static final String[] strings = {
		decode(decodeChars("")),
		decode(decodeChars("")),
		decode(decodeChars("")),
		decode(decodeChars("")),
		decode(decodeChars("")) };

	/**
	 * Replacement for Class.forName.
	 * 
	 * First, the class will be loaded via the normal Class.forName.
	 * If that fails, then the current thread's context class loader
	 * will be used.
	 * 
	 * @exception ClassNotFoundException Will be thrown if the class is not found
	 */
	
	public static Class forName(String classname) throws ClassNotFoundException
	{
		Class cl = null;

		// Try to load class with default classloader
		try {
			cl = Class.forName(classname);
		} catch(Exception e) {
			Trace.logInfo(strings[3], strings[0] + classname + strings[1]);
		}
		
		// If the class isn't found, attempt to use the thread's
		// context classloader to find the class.
		if(cl == null) {
			try {
				cl = Class.forName(classname, true,
								   Thread.currentThread().getContextClassLoader());
			} catch (Exception e) {
				// If an exception occured, throw a ClassNotFoundException
				Trace.logInfo(strings[2], strings[4] + classname);        
				throw new ClassNotFoundException(classname);
			}
		}
		
		// return the found class
		return cl;
	}

	private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 0x11;
		}
		return c;
	}

	private static String decode(char[] c) {
		for (int i = 0, l = c.length; i < l; i++) {
			switch (i % 5) {
			case 0:
				c[i] ^= 114;
				break;
			case 1:
				c[i] ^= 121;
				break;
			case 2:
				c[i] ^= 57;
				break;
			case 3:
				c[i] ^= 103;
				break;
			default:
				c[i] ^= 17;
				break;
			}
		}
		return new String(c).intern();
	}

}
