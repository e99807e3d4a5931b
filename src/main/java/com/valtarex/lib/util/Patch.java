/*
 * Lets pack size a dialog while it is resizable, then restores the dialog's own resizable flag.
 * Any failure is logged through Trace instead of thrown.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import javax.swing.JDialog;

public class Patch
{
	private static final String[] encodedStrings = new String[2];

	static
	{
		encodedStrings[0] = decode(toCodedChars(""));	// 0
		encodedStrings[1] = decode(toCodedChars(""));	// 1
	}

	public void fixNonResizableDlg(JDialog pane)
	{
		try
		{
			boolean resizable = pane.isResizable();
			// The flag read above is put back after pack, so the caller's setting is kept.
			pane.setResizable(true);
			pane.pack();
			pane.setResizable(resizable);
		}
		catch (Exception e)
		{
			// Any Exception ends here, including one from a null dialog.
			Trace.logInfo(encodedStrings[0],encodedStrings[1]);
		}
	}


	private static char[] toCodedChars(String str) {
		char[] ch = str.toCharArray();

		if(ch.length != 1)
			return ch;

		ch[0] ^= 4;
		return ch;
	}

	// Decodes an obfuscated string constant with a repeating five-value XOR key.
	private static String decode(char[] ch) {
		// XORs each char in place with 70, 1, 74, 116 and 4 in turn, chosen by i % 5.
		for(int i = 0, x = ch.length; i < x; ++i) {
			switch (i % 5) {
				case 0: ch[i] ^= 70; break;
				case 1: ch[i] ^= 1; break;
				case 2: ch[i] ^= 74; break;
				case 3: ch[i] ^= 116; break;
				default: ch[i] ^= 4; break;
			} 
		}

		return (new String(ch)).intern();
	}  
}
