/*
 * Copies bytes written to a delegate OutputStream into a log file, but only when Trace reports
 * that the named stream should be logged. The constructor decides this and opens the file, named
 * from Trace's full stream name plus the suffix in strings[0]. Each write goes to the delegate
 * first and then to the file, and close shuts the delegate and then the file. All methods share
 * one logStream field, and setting it to null turns logging off for good. IOExceptions from the
 * delegate reach the caller, while IOExceptions on the log file are only reported through Trace.
 */
package com.valtarex.lib.debug;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A wrapper for an OutputStream that logs to a FileOutputStream
 * 
 */
public class TraceOutputStream extends OutputStream
{

    /**
     * Stream the caller really writes to; every method reaches it before touching the log file,
     * and it is never checked for null.
     */
    OutputStream delegate = null;
    /**
     * Non-null only while the log file is open; every method tests it before use, so clearing it
     * after an error or close stops all further logging.
     */
    FileOutputStream logStream = null;
    /**
     * Assigned only on the logging branch of the constructor; every later read sits behind a
     * non-null logStream check, so it is never read while unset.
     */
    String logFileName;

    /**
     * Message texts for the Trace calls and the file-name suffix, picked by index and built once
     * when the class loads.
     */
    private final static String[] strings;
    static{
        strings = new String[] { 
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars("")),
            xorToString(xorChars(""))
        };
    }
    /**
     * When isStreamLogged is false no file is opened and the object is a plain pass-through. If
     * the open fails, logStream stays null and construction still succeeds, so callers cannot tell
     * from the constructor whether logging is active.
     */
    public TraceOutputStream(String name, Object tag, OutputStream delegate)
    {
        this.delegate = delegate;
        if (Trace.isStreamLogged(name, tag))
        {
            this.logFileName = Trace.getFullStreamName(name, tag) + strings[0];
            try
            {
                // This FileOutputStream constructor truncates an existing file of the same name.
                logStream = new FileOutputStream(logFileName);
                Trace.logInfo(strings[2], strings[1] + logFileName);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[3], strings[4] + logFileName, ex);
            }
        }
    }

    /**
     * Only the delegate needs flushing, because FileOutputStream has no buffer of its own and its
     * writes go straight to the file.
     */
    @Override
    public void flush() throws IOException
    {
        delegate.flush();
    }

    @Override
    public void close() throws IOException
    {
        // The delegate is closed first, and the log file is closed whether or not that succeeds,
        // so a second close finds logStream null and only touches the delegate.
        try
        {
            delegate.close();
        }
        catch (Throwable closeError)
        {
            if (logStream != null)
            {
                try
                {
                    logStream.close();
                    logStream = null;
                    Trace.logInfo(strings[8], strings[11] + logFileName);
                }
                catch (IOException ex)
                {
                    Trace.logError(strings[6], strings[5] + logFileName, ex);
                } 
            }
            // Rethrown after the log file is closed, so the cleanup neither hides the delegate's
            // error nor skips closing the file; a log-close failure is only logged.
            throw closeError;
        }
        if (logStream != null)
        {
            try
            {
                logStream.close();
                logStream = null;
                Trace.logInfo(strings[9], strings[12] + logFileName);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[7], strings[10] + logFileName, ex);
            } 
        }
    }

    @Override
    public void write(int b) throws IOException
    {
        // If the delegate throws, the byte is not logged and the exception reaches the caller.
        delegate.write(b);
        if (logStream != null )
        {             
            try
            {
                logStream.write(b);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[19], strings[24] + logFileName, ex);
                try
                {
                    // After a failed log write the file is closed and dropped, so later writes
                    // stop logging instead of failing each time.
                    logStream.close();
                    logStream = null;
                    Trace.logInfo(strings[21], strings[20] + logFileName);
                }
                catch (IOException ex1)
                {
                    Trace.logError(strings[22], strings[23] + logFileName, ex1);
                }

            } 
        }
    }

    @Override
    public void write(byte[] b) throws IOException
    {
        delegate.write(b);
        if (logStream != null )
        {             
            try
            {
                logStream.write(b);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[13], strings[15] + logFileName, ex);
                try
                {
                    logStream.close();
                    logStream = null;
                    Trace.logInfo(strings[14], strings[16] + logFileName);
                }
                catch (IOException ex1)
                {
                    Trace.logError(strings[17], strings[18] + logFileName, ex1);
                }
            } 
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        // An invalid off or len makes the delegate throw here, before the log file sees the same
        // range.
        delegate.write(b, off, len);
        if (logStream != null )
        {             
            try
            {
                logStream.write(b, off, len);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[27], strings[29] + logFileName, ex);
                try
                {
                    logStream.close();
                    logStream = null;
                    Trace.logInfo(strings[28], strings[25] + logFileName);
                }
                catch (IOException ex1)
                {
                    Trace.logError(strings[26], strings[30] + logFileName, ex1);
                }
            } 
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // Decodes the XOR-obfuscated string constants.
    private static char[] xorChars(String magicStr)
    {
        char[] chars = magicStr.toCharArray();
        // A one-character input has that character XORed with 0x39 before the positional pass in
        // xorToString; empty or longer input comes back unchanged.
        if (chars.length == 1)
        {
            chars[0] ^= 0x39;
        }
        return chars;
    }
    
    private static String xorToString(char[] obfuscatedStr)
    {
        // Each character is XORed with a key chosen by its index mod 5, with indexes 0 to 4 using
        // 0x17, 0x6b, 0x39, 0x5e and 0x39. For example, index 7 gives 7 % 5 = 2 and so uses 0x39.
        // XOR is its own inverse, so the same keys applied twice restore the input.
        for(int i = 0, length=obfuscatedStr.length;i < length; ++i)
        {
            switch(i % 5)
            {
                case 0:
                    obfuscatedStr[i] ^= 0x17;
                    break;
                case 1:
                    obfuscatedStr[i] ^= 0x6b;
                    break;
                case 2:
                    obfuscatedStr[i] ^= 0x39;
                    break;
                case 3:
                    obfuscatedStr[i] ^= 0x5e;
                    break;
                default:
                    obfuscatedStr[i] ^= 0x39;
                    break;
            }
        }
        // Interning makes equal results share one String instance.
        return (new String(obfuscatedStr)).intern();
    }

}
