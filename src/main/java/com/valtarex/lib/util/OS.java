/*
 * Reads JVM system properties to classify the running platform and caches each answer in a static
 * field. getOsId lowercases one property and tests it for substrings in a fixed order, and the
 * first hit picks the stored result. getOsName instead needs a whole-string match, ignoring case,
 * on another property. The is* predicates compare getOsId's result with a table entry and turn a
 * NullPointerException into false.
 */
package com.valtarex.lib.util;

public class OS {
	public static final String WINDOWS = decode(toCodedChars(""));

	public static final String LINUX = decode(toCodedChars(""));

	public static final String SOLARIS = decode(toCodedChars(""));

	public static final String MACINTOSH = decode(toCodedChars(""));

	public static final String UNKNOWN = decode(toCodedChars(""));

	/**
	 * Cache for getOsId. It stays null until a test matches, so an unmatched property is read and
	 * tested again on every call.
	 */
	protected static String m_szOsName = null;

	/**
	 * Cache for getOsName, with the same null-until-matched rule.
	 */
	private static String m_szOsFullName = null;

	/**
	 * The methods below refer to entries only by the index shown beside each one, so reordering
	 * entries changes which tests and results pair up.
	 */
	private static final String[] encodedStrings = { 
		decode(toCodedChars("")), 		// 0 
		decode(toCodedChars("")), 		// 1 
		decode(toCodedChars("")), 		// 2 
		decode(toCodedChars("")), 		// 3
		decode(toCodedChars("")), 		// 4 
		decode(toCodedChars("")), 		// 5 
		decode(toCodedChars("")),		// 6
		decode(toCodedChars("")), 		// 7
		decode(toCodedChars("")), 		// 8
		decode(toCodedChars("")),		// 9
		decode(toCodedChars("")), 		// 10
		decode(toCodedChars("")),		// 11
		decode(toCodedChars("")),	 	// 12
		decode(toCodedChars("")), 		// 13
		decode(toCodedChars("")), 		// 14
		decode(toCodedChars("")),		// 15
		decode(toCodedChars("")),		// 16
		decode(toCodedChars("")),		// 17
		decode(toCodedChars("")), 		// 18
		decode(toCodedChars("")), 		// 19
		decode(toCodedChars("")),		// 20
		decode(toCodedChars(""))		// 21
	};   

	public static Object getOsId() {

		if (m_szOsName == null) {
			// A missing property makes toLowerCase throw NullPointerException before any test
			// runs; the is* predicates turn that into false.
			String os = System.getProperty(encodedStrings[9]).toLowerCase();

			try {
				// The first match wins, so if the text contains both entry 1 and entry 0, entry 3
				// is stored.
				if (os.indexOf(encodedStrings[1]) != -1) {
					m_szOsName = encodedStrings[3];
					return m_szOsName;
				}
			}
			catch (NullPointerException e) {
				throw e;
			}

			try {
				if (os.indexOf(encodedStrings[0]) != -1) {
					m_szOsName = encodedStrings[2];
					return m_szOsName;
				}
			}
			catch (NullPointerException e) {
				throw e;
			}

			try {
				if (os.indexOf(encodedStrings[5]) != -1) {
					m_szOsName = encodedStrings[10];
					return m_szOsName;
				}
			}
			catch (NullPointerException e) {
				throw e;
			}

			try {
				if (os.indexOf(encodedStrings[6]) != -1) {
					m_szOsName = encodedStrings[7];
					return m_szOsName;
				}
			}
			catch (NullPointerException e) {
				throw e;
			}

			try {
				if (os.indexOf(encodedStrings[4]) != -1)
					m_szOsName = encodedStrings[8];
			}
			catch (NullPointerException e) {
				throw e;
			}
		}

		return m_szOsName;
	}
	
	public static Object getOsName() {

		if (m_szOsFullName == null) {
			// This value is not lowercased and must equal an entry in full, ignoring case. A
			// missing property makes equalsIgnoreCase throw NullPointerException, and the catch
			// passes it on to the caller.
			String os = System.getProperty(encodedStrings[16]);

			try {
				if (os.equalsIgnoreCase(encodedStrings[14])) {
					m_szOsFullName = encodedStrings[19];
					return m_szOsFullName;
				}
			} catch (NullPointerException e) {
				throw e;
			} try {
				if (os.equalsIgnoreCase(encodedStrings[17])) {
					m_szOsFullName = encodedStrings[15];
					return m_szOsFullName;
				}
			} catch (NullPointerException e) {
				throw e;
			} try {
				if (os.equalsIgnoreCase(encodedStrings[18]))
					m_szOsFullName = encodedStrings[13];
			} catch (NullPointerException e) {
				throw e;
			}
		}
		return m_szOsFullName;
	}
	
	public static boolean isWindows() { 
		try { 
			// When no test matched, getOsId returns null, so equals throws here and the catch
			// yields false.
			return (getOsId().equals(encodedStrings[21])); 
		} catch (NullPointerException e) { 
			return false; 
		} 
	} 
	
	public static boolean isSolaris() { 
		try { 
			return (getOsId().equals(encodedStrings[20])); 
		} catch (NullPointerException e) { 
			return false; 
		} 
	} 
	
	public static boolean isLinux() { 
		try { 
			return (getOsId().equals(encodedStrings[12])); 
		} catch (NullPointerException e) { 
			return false; 
		} 
	} 
	
	public static boolean isMacIntosh() { 
		try { 
			return (getOsId().equals(encodedStrings[11])); 
		} catch (NullPointerException e) { 
			return false; 
		} 
	} 
	
	/**
	 * Only a one-character input changes: its char is XORed with 34, and decode then applies the
	 * position-0 key 26, so 65 becomes 99 and then 121. Any other length passes through unchanged.
	 */
	private static char[] toCodedChars(String str) {
		char[] ch = str.toCharArray();

		if(ch.length != 1)
			return ch;

		ch[0] ^= 34;
		return ch;
	}

	// Decodes an obfuscated string constant with a repeating five-value XOR key.
	private static String decode(char[] ch) {
		// Works in place: position i is XORed with the key picked by i % 5, so positions 0, 5 and
		// 10 use 26. Because XOR is its own inverse, running the same key sequence twice restores
		// the input.
		for(int i = 0, x = ch.length; i < x; ++i) {
			switch (i % 5) {
				case 0: ch[i] ^= 26; break;
				case 1: ch[i] ^= 38; break;
				case 2: ch[i] ^= 39; break;
				case 3: ch[i] ^= 71; break;
				default: ch[i] ^= 34; break;
			} 
		}

		return (new String(ch)).intern();
	}  
}
