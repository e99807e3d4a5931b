/*
 * Checked exception whose four constructors combine an optional message and an optional cause. The
 * two constructors without a message use fixed texts from messages, which are decoded once at
 * class load.
 */
package com.valtarex.lib.exceptions;

public class ExceptionNotSupported extends Exception
{

	public ExceptionNotSupported(String sMsg, Throwable e)
	{
		super(sMsg, e);
	}

	public ExceptionNotSupported(Throwable e)
	{
		// Takes messages[1] here, while the no-argument constructor takes messages[0].
		super(messages[1], e);
	}

	public ExceptionNotSupported(String sMsg)
	{
		super(sMsg);
	}

	public ExceptionNotSupported()
	{
		super(messages[0]);
	}

	private static char[] xorChars(String s) {
		char val[] = s.toCharArray();
		// Only a one-char input is changed here; decodeString then XORs it with 52, so the net
		// effect is XOR 112.
		if(val.length == 1)
			val[0] ^= 0x44;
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
			// Keys cycle 52, 103, 48, 50, 68, so index 7 (7 % 5 = 2) gets key 48.
			switch(i % 5)
			{
			case 0:
				key = 52;
				break;

			case 1:
				key = 103;
				break;

			case 2:
				key = 48;
				break;

			case 3:
				key = 50;
				break;

			default:
				key = 68;
				break;
			}
			buf[j] = (char)(c ^ key);
			i++;
		}

		return (new String(val)).intern();
	}

	private static final String messages[] = {
		decodeString(xorChars("")), decodeString(xorChars(""))
	};

}
