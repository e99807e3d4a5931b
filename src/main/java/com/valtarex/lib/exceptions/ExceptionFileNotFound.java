/*
 * Checked exception that records the File it concerns, returned unchanged by getFile, together
 * with a message and an optional cause. When no message is given, a default is decoded once at
 * class load, or the cause's message is used.
 */
package com.valtarex.lib.exceptions;

import com.valtarex.lib.debug.Trace;

import java.io.File;

public class ExceptionFileNotFound extends Exception
{

	public ExceptionFileNotFound(String sMsg, File fFile, Throwable e)
	{
		super(sMsg, e);
		m_fFile = null;
		m_fFile = fFile;
	}

	public ExceptionFileNotFound(String sMsg, File fFile)
	{
		super(sMsg);
		m_fFile = null;
		m_fFile = fFile;
	}

	public ExceptionFileNotFound(File fFile)
	{
		super(defaultMessage);
		m_fFile = null;
		m_fFile = fFile;
	}

	/**
	 * rootCause must be non-null, because its message is read first. This constructor also bumps
	 * the static ExceptionRequestFailed.counter, but only while Trace.logCount is nonzero.
	 */
	public ExceptionFileNotFound(File fFile, Throwable rootCause)
	{
		super(rootCause.getMessage(), rootCause);
		m_fFile = null;
		m_fFile = fFile;
		if(Trace.logCount != 0)
			ExceptionRequestFailed.counter++;
	}

	public File getFile()
	{
		return m_fFile;
	}

	private static char[] xorChars(String s) {
		char val[] = s.toCharArray();
		// Only a one-char input is changed here; decodeString then XORs it with 18, so the net
		// effect is XOR 24.
		if(val.length == 1)
			val[0] ^= 0xa;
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
			// Keys cycle 18, 9, 10, 87, 10; positions 2 and 4 share key 10, so indexes 7 and 9 are
			// both XORed with 10.
			switch(i % 5)
			{
			case 0:
				key = 18;
				break;

			case 1:
				key = 9;
				break;

			case 2:
				key = 10;
				break;

			case 3:
				key = 87;
				break;

			default:
				key = 10;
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
