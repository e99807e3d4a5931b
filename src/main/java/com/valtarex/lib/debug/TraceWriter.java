/*
 * Mirrors every character written to a delegate Writer into a log file, but only when Trace
 * reports that the named stream should be logged. The constructor opens a FileWriter named from
 * Trace's full stream name plus the suffix in strings[6]. Each write overload sends the same
 * arguments first to the delegate and then to that FileWriter. All methods share one logWriter
 * field, which is cleared after a log failure or close so that later calls only reach the
 * delegate. Delegate IOExceptions propagate to the caller, while log-file IOExceptions are only
 * reported through Trace.
 */
package com.valtarex.lib.debug;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A wrapper for a Writer that logs to a FileWriter
 * 
 */
public class TraceWriter extends Writer
{

    /**
     * Target of all writes; its exceptions reach the caller, and it is never checked for null.
     */
    Writer delegate = null;
    /**
     * Non-null only while the log file is open; each method tests it, so setting it to null
     * switches logging off permanently for this object.
     */
    FileWriter logWriter = null;
    /**
     * Set only on the constructor's logging branch and read only while logWriter is non-null.
     */
    String logFileName;

    /**
     * Message texts and the file-name suffix, picked by index and built once at class load.
     */
    private static final String[] strings;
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
     * If the stream is not logged, or the FileWriter cannot be opened, logWriter stays null and
     * the object simply forwards to the delegate; the constructor never throws for a log-file
     * problem.
     */
    public TraceWriter(String name, Object tag, Writer delegate)
    {
        this.delegate = delegate;
        if (Trace.isStreamLogged(name, tag))
        {
            this.logFileName = Trace.getFullStreamName(name, tag) + strings[6];
            try
            {
                // FileWriter truncates an existing file and encodes with the platform default
                // charset, so the log's bytes can differ from what the delegate produces.
                logWriter = new FileWriter(logFileName);
                Trace.logInfo(strings[7], strings[8] + logFileName);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[10], strings[9] + logFileName, ex);
            }
        }
    }

    /**
     * Only the delegate is flushed; text already given to logWriter can stay in FileWriter's
     * buffer until close.
     */
    @Override
    public void flush() throws IOException
    {
        delegate.flush();
    }

    @Override
    public void close() throws IOException
    {
        // The delegate is closed before the log file, and the log file is closed on both the
        // normal and the failing path, so buffered log text is written out even when the
        // delegate's close fails.
        try
        {
            delegate.close();
        }
        catch (Throwable closeError)
        {
            if (logWriter != null)
            {
                try
                {
                    logWriter.close();
                    logWriter = null;
                    Trace.logInfo(strings[11], strings[17] + logFileName);
                }
                catch (IOException ex)
                {
                    Trace.logError(strings[16], strings[12] + logFileName, ex);
                }
            }
            // The delegate's error is rethrown only after the log file is handled, and a failure
            // closing the log file is logged, not thrown.
            throw closeError;
        }
        if (logWriter != null)
        {
            try
            {
                logWriter.close();
                logWriter = null;
                Trace.logInfo(strings[13], strings[18] + logFileName);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[14], strings[15] + logFileName, ex);
            }
        }
    }

    /**
     * Writer's inherited write overloads funnel into write(char[], int, int). Overriding each one
     * here maps every call to exactly one delegate call and one log call, with no double logging.
     */
    @Override
    public void write(int b) throws IOException
    {
        // Writer.write(int) uses only the low 16 bits as a char, and the delegate and the log both
        // receive the same int.
        delegate.write(b);
        if (logWriter != null)
        {
            try
            {
                logWriter.write(b);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[3], strings[4] + logFileName, ex);
                try
                {
                    // Closing here also tries to write out whatever FileWriter had buffered, which
                    // may fail again and be logged as a second error.
                    logWriter.close();
                    logWriter = null;
                    Trace.logInfo(strings[5], strings[0] + logFileName);
                }
                catch (IOException ex1)
                {
                    Trace.logError(strings[1], strings[2] + logFileName, ex1);
                }
            }
        }
    }

    @Override
    public void write(char cbuf[]) throws IOException
    {
        delegate.write(cbuf);
        if (logWriter != null)
        {
            try
            {
                logWriter.write(cbuf);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[31], strings[32] + logFileName, ex);
                try
                {
                    logWriter.close();
                    logWriter = null;
                    Trace.logInfo(strings[36], strings[34] + logFileName);
                }
                catch (IOException ex1)
                {
                    Trace.logError(strings[33], strings[35] + logFileName, ex1);
                }
            }
        }
    }

    @Override
    public void write(char cbuf[], int off, int len) throws IOException
    {
        // Bad off or len values make the delegate throw first, so the log never gets a range the
        // delegate refused.
        delegate.write(cbuf, off, len);
        if (logWriter != null)
        {
            try
            {
                logWriter.write(cbuf, off, len);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[38], strings[39] + logFileName, ex);
                try
                {
                    logWriter.close();
                    logWriter = null;
                    Trace.logInfo(strings[41], strings[40] + logFileName);
                }
                catch (IOException ex1)
                {
                    Trace.logError(strings[42], strings[37] + logFileName, ex1);
                }
            }
        }
    }

    @Override
    public void write(String str) throws IOException
    {
        // A null str makes the delegate throw before the log is touched.
        delegate.write(str);
        if (logWriter != null)
        {
            try
            {
                logWriter.write(str);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[19], strings[24] + logFileName, ex);
                try
                {
                    logWriter.close();
                    logWriter = null;
                    Trace.logInfo(strings[20], strings[22] + logFileName);
                }
                catch (IOException ex1)
                {
                    Trace.logError(strings[21], strings[23] + logFileName, ex1);
                }
            }
        }
    }

    @Override
    public void write(String str, int off, int len) throws IOException
    {
        delegate.write(str, off, len);
        if (logWriter != null)
        {
            try
            {
                logWriter.write(str, off, len);
            }
            catch (IOException ex)
            {
                Trace.logError(strings[29], strings[26] + logFileName, ex);
                try
                {
                    // After a failed ranged write the log file is closed and dropped, so the rest
                    // of the output reaches only the delegate.
                    logWriter.close();
                    logWriter = null;
                    Trace.logError(strings[28], strings[30] + logFileName);
                }
                catch (IOException ex1)
                {
                    Trace.logError(strings[25], strings[27] + logFileName, ex1);
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // Decodes the XOR-obfuscated string constants.
    private static char[] xorChars(String magicStr)
    {
        char[] chars = magicStr.toCharArray();
        // A single-character input is XORed with 0x71 first, then gets the positional pass in
        // xorToString as well; empty or longer input is returned as is.
        if (chars.length == 1)
        {
            chars[0] ^= 0x71;
        }
        return chars;
    }
    
    private static String xorToString(char[] obfuscatedStr)
    {
        // The XOR key depends on the index mod 5, with indexes 0 to 4 using 0x17, 0x63, 0x12, 0x7e
        // and 0x71. For example, index 3 uses 0x7e, and index 8 gives 8 % 5 = 3 and uses 0x7e too.
        for(int i = 0, length=obfuscatedStr.length;i < length; ++i)
        {
            switch(i % 5)
            {
                case 0:
                    obfuscatedStr[i] ^= 0x17;
                    break;
                case 1:
                    obfuscatedStr[i] ^= 0x63;
                    break;
                case 2:
                    obfuscatedStr[i] ^= 0x12;
                    break;
                case 3:
                    obfuscatedStr[i] ^= 0x7e;
                    break;
                default:
                    obfuscatedStr[i] ^= 0x71;
                    break;
            }
        }
        // Interning lets equal results share one String instance.
        return (new String(obfuscatedStr)).intern();
    }

}
