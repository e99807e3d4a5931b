/*
 * Checked exception that records the File it concerns, returned unchanged by getFile, together
 * with a message and an optional cause. When no message is given, it uses either a default decoded
 * once at class load or the cause's message.
 */
package com.valtarex.lib.exceptions;

import com.valtarex.lib.debug.Trace;

import java.io.File;

public class ExceptionNotAFile extends Exception
{

	public ExceptionNotAFile(String sMsg, File fFile, Throwable e)
	{
		super(sMsg, e);
		m_fFile = null;
		m_fFile = fFile;
	}

	public ExceptionNotAFile(String sMsg, File fFile)
	{
		super(sMsg);
		m_fFile = null;
		m_fFile = fFile;
	}

	public ExceptionNotAFile(File fFile)
	{
		super(defaultMessage);
		m_fFile = null;
		m_fFile = fFile;
	}

	/**
	 * rootCause must be non-null, because its message is read first. This constructor also
	 * increments the static Trace.logCount, but only while ExceptionRequestFailed.counter is
	 * nonzero, the reverse of ExceptionFileNotFound.
	 */
	public ExceptionNotAFile(File fFile, Throwable rootCause)
	{
		super(rootCause.getMessage(), rootCause);
		m_fFile = null;
		m_fFile = fFile;
		if(ExceptionRequestFailed.counter != 0)
			Trace.logCount++;
	}

	public File getFile()
	{
		return m_fFile;
	}

	private static char[] xorChars(String s) {
		char val[] = s.toCharArray();
		// Only a one-char input is changed here; decodeString then XORs it with 94, so the net
		// effect is XOR 106.
		if(val.length == 1)
			val[0] ^= 0x34;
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
			// Keys cycle 94, 44, 121, 61, 52, so index 5 wraps to key 94.
			switch(i % 5)
			{
			case 0:
				key = 94;
				break;

			case 1:
				key = 44;
				break;

			case 2:
				key = 121;
				break;

			case 3:
				key = 61;
				break;

			default:
				key = 52;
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
