/*
 * Checked exception whose four constructors combine an optional message and an optional cause. The
 * two constructors without a message use fixed texts from messages, which are decoded once at
 * class load.
 */
package com.valtarex.lib.exceptions;

public class ExceptionConstructorFailed extends Exception
{

	public ExceptionConstructorFailed(String sMsg, Throwable e)
	{
		super(sMsg, e);
	}

	public ExceptionConstructorFailed(Throwable e)
	{
		// Uses messages[0] rather than the cause's own message.
		super(messages[0], e);
	}

	public ExceptionConstructorFailed(String sMsg)
	{
		super(sMsg);
	}

	public ExceptionConstructorFailed()
	{
		super(messages[1]);
	}

	private static char[] xorChars(String s) {
		char val[] = s.toCharArray();
		// Only a one-char input is changed here; decodeString then XORs it with 4, so the net
		// effect is XOR 60.
		if(val.length == 1)
			val[0] ^= 0x38;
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
			// Keys cycle 4, 17, 10, 87, 56, so index 9 (9 % 5 = 4) falls to the default key 56.
			switch(i % 5)
			{
			case 0:
				key = 4;
				break;

			case 1:
				key = 17;
				break;

			case 2:
				key = 10;
				break;

			case 3:
				key = 87;
				break;

			default:
				key = 56;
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
