/*
 * Polls a child process's standard output and error streams, reading only the bytes already
 * reported as available and optionally logging them through Trace. The constructor captures both
 * streams once; each performTask call reads stdout and then stderr, and cleanup writes a final log
 * entry.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionConstructorFailed;

import java.io.InputStream;

class ProcessOutputReader extends ThreadContinuous
{
    InputStream stdout;
    InputStream stderr;
    private boolean logEnabled;

    public ProcessOutputReader(Process process, boolean log)
        throws ExceptionConstructorFailed
    {
        super(5L);
        logEnabled = log;
        // Any failure while obtaining either stream is reported as ExceptionConstructorFailed, and
        // the original exception is discarded.
        try
        {
            stdout = process.getInputStream();
            stderr = process.getErrorStream();
        }
        catch(Exception e)
        {
            throw new ExceptionConstructorFailed();
        }
    }

    @Override
    public void performTask()
    {
        try
        {
            // The buffer is sized from available(), so a call with nothing pending returns at once
            // instead of waiting for output.
            if(stdout.available() != 0)
            {
                byte buffer[] = new byte[stdout.available()];
                stdout.read(buffer);
                if(logEnabled)
                {
                    // The bytes are turned into text with the platform default charset.
                    String line = new String(buffer);
                    Trace.logInfo(messages[3], messages[1] + line);
                }
            }
        }
        catch(Exception e) { }
        // Stderr is read in its own try, so a failure on stdout does not prevent it; exceptions
        // from either stream are dropped.
        try
        {
            if(stderr.available() != 0)
            {
                byte buffer[] = new byte[stderr.available()];
                stderr.read(buffer);
                if(logEnabled)
                {
                    String line = new String(buffer);
                    Trace.logInfo(messages[2], messages[0] + line);
                }
            }
        }
        catch(Exception e) { }
    }

    @Override
    protected void cleanup()
    {
        // Only logs; the streams are not closed here.
        Trace.logInfo(messages[4], messages[5]);
    }

    private static char[] toScrambledChars(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x65;
        return chars;
    }

    // XORs each character with a repeating five-character key.
    private static String decodeString(char ca[])
    {
        for(int i = 0; i < ca.length; i++)
        {
            char c = ca[i];
            char ar = '*';
            switch(i % 5)
            {
            case 0: // '\0'
                ar = 'u';
                break;

            case 1: // '\001'
                ar = '\b';
                break;

            case 2: // '\002'
                ar = 'P';
                break;

            case 3: // '\003'
                ar = '>';
                break;

            case 4: // '\004'
                ar = 'e';
                break;
            }
            ca[i] = (char)(c ^ ar);
        }
        return (new String(ca)).intern();
    }

    private static final String messages[] = {
        decodeString(toScrambledChars("")), decodeString(toScrambledChars("")), decodeString(toScrambledChars("")), decodeString(toScrambledChars("")), decodeString(toScrambledChars("")), decodeString(toScrambledChars(""))
    };

}
