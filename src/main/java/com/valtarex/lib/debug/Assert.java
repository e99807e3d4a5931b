package com.valtarex.lib.debug;

import javax.swing.SwingUtilities;

/**
 * Assert is a class which provides for assert functions that can be enabled/disabled as needed.
 */
public class Assert
{

    public static final String TRACE_CONTEXT;
    private final static String messages[];
    public static boolean strictMode;

    static
    {
        TRACE_CONTEXT = xorToString(xorChars(""));
        messages = new String[] {
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars(""))};
        m_bIsEnabled = false;
    }

    protected static boolean m_bIsEnabled;

    /**
     * Logs the passed assertion as an error together with a stack trace.
     * 
     * @param assertion The assertion to be logged
     */
    private static void logAssertionFailure(Object assertion)
    {
        Trace.logError(messages[0], String.valueOf(assertion), new Throwable());
    }


    /**
     * If the Assert class has been enabled this method will log an error with a stack trace
     * if the passed boolean is false.
     * 
     * @param boolExpression The boolean to test for true.
     */
    public static void assertion(boolean boolExpression)
    {
        if(m_bIsEnabled && !boolExpression)
        {
            logAssertionFailure(null);
        }
    }


    /**
     * If the Assert class has been enabled this method will log an error with the passed
     * message Object and a stack trace if the passed boolean is false.
     * 
     * @param boolExp The boolean to test for true
     * @param message The object to print in the debug statement
     */
    public static void assertion(boolean boolExp, Object message)
    {
        if(m_bIsEnabled && !boolExp)
        {
            logAssertionFailure(message);
        }
    }


    public static void isNotEventDispatchThread()
    {
        if((m_bIsEnabled) && SwingUtilities.isEventDispatchThread())
        {
            logAssertionFailure(messages[2]);
        }
    }


    public static void isEventDispatchThread()
    {
        if(m_bIsEnabled && !SwingUtilities.isEventDispatchThread())
        {
            logAssertionFailure(messages[1]);
        }
    }

    public static void setEnabled(boolean a_bIsEnabled)
    {
        m_bIsEnabled = a_bIsEnabled;
    }

    //////////////////////////////////////////////////////////////////////////////
    // Decodes the XOR-obfuscated string constants.
    private static char[] xorChars(String magicStr)
    {
        char[] chars = magicStr.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x77;
        }
        return chars;
    }
    
    private static String xorToString(char[] obfuscatedStr)
    {
        for(int i = 0, length=obfuscatedStr.length;i < length; ++i)
        {
            switch(i % 5)
            {
                case 0:
                    obfuscatedStr[i] ^= 0x33;
                    break;
                case 1:
                    obfuscatedStr[i] ^= 0x1b;
                    break;
                case 2:
                    obfuscatedStr[i] ^= 0x5c;
                    break;
                case 3:
                    obfuscatedStr[i] ^= 0x60;
                    break;
                default:
                    obfuscatedStr[i] ^= 0x77;
                    break;
            }
        }
        return (new String(obfuscatedStr)).intern();
    }

}
