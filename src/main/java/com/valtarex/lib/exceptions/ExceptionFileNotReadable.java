/*
 * Checked exception that records the File it concerns, returned unchanged by getFile, together
 * with a message and an optional cause. When no message is given, it uses either a default decoded
 * once at class load or the cause's message.
 */
package com.valtarex.lib.exceptions;

import java.io.File;

public class ExceptionFileNotReadable extends Exception
{

	public ExceptionFileNotReadable(String sMsg, File fFile, Throwable rootCause)
	{
		super(sMsg, rootCause);
		m_fFile = null;
		m_fFile = fFile;
	}

	public ExceptionFileNotReadable(String sMsg, File fFile)
	{
		super(sMsg);
		m_fFile = null;
		m_fFile = fFile;
	}

	public ExceptionFileNotReadable(File fFile)
	{
		super(defaultMessage);
		m_fFile = null;
		m_fFile = fFile;
	}

	public ExceptionFileNotReadable(File fFile, Throwable rootCause)
	{
		// rootCause must be non-null, because its message becomes this exception's message.
		super(rootCause.getMessage(), rootCause);
		m_fFile = null;
		m_fFile = fFile;
	}

	public File getFile()
	{
		return m_fFile;
	}

	private static char[] xorChars(String s) {
		char val[] = s.toCharArray();
		// Only a one-char input is changed here; decodeString then XORs it with 105, so the net
		// effect is XOR 96.
		if(val.length == 1)
			val[0] ^= 9;
		return val;
	}

	// Undoes the XOR masking of an embedded string using a five-value key cycle.
	private static String decodeString(char val[]) {
		int len = val.length;
		int i = 0;
		for(len = len; len > i; len = len)
		{
			char buf[] = val;
			int j = i;
			char c = buf[j];
			int key;
			// Keys cycle 105, 28, 27, 127, 9, so index 8 (8 % 5 = 3) gets key 127.
			switch(i % 5)
			{
			case 0:
				key = 105;
				break;

			case 1:
				key = 28;
				break;

			case 2:
				key = 27;
				break;

			case 3:
				key = 127;
				break;

			default:
				key = 9;
				break;
			}
			buf[j] = (char)(c ^ key);
			i++;
		}

		return (new String(val)).intern();
	}

	private File m_fFile;
	private static final String defaultMessage = decodeString(xorChars(""));

}
