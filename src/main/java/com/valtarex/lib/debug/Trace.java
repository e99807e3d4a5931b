/*
 * Provides process-wide trace logging through static state. startLogging reads a Properties set,
 * or one loaded from a file, into the TraceDestination, TraceLevel, TraceFormat and TraceFilter
 * holders. It then opens the console and file writers and writes a banner. The logInfo, logFine
 * and logError entry points check the destination, the level and the filter in turn, and pass the
 * records that get through to writeRecord. writeRecord builds one line from the enabled columns,
 * writes it to each open writer, and rotates the output file through numbered slots and an
 * overflow file once it nears the size limit. stopLogging writes a footer, closes the file writer
 * and disables every destination; startLogging calls it first, so a restart begins from fresh
 * writers.
 */
package com.valtarex.lib.debug;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Trace
{
    /**
     * Holds whether console and file output are on; writeRecord and every log entry point return
     * early when it reports disabled, and stopLogging turns both off.
     */
    private static TraceDestination destination = new TraceDestination();

    /**
     * Column switches and context width read by writeRecord; startLogging sets them from the
     * format string and the width property.
     */
    private static TraceFormat format = new TraceFormat();

    /**
     * Per-level switches; the info switch also gates the banner and footer lines written by
     * logLine and decides isTraceEnabled.
     */
    private static TraceLevel level = new TraceLevel();

    /**
     * Holds the inclusive or exclusive substring filters applied by isSuppressedByFilter.
     */
    private static TraceFilter filter = new TraceFilter();

    /**
     * Autoflushing writer over System.out, created by startLogging and dropped without closing by
     * stopLogging.
     */
    private static PrintWriter consoleWriter = null;

    /**
     * Writer for the current trace file; null when file output is off, after stopLogging, or after
     * rotation failed to open the next file, and writeRecord stops at the file step whenever it is
     * null.
     */
    private static PrintWriter fileWriter = null;

    /**
     * Created on the first startLogging with the default locale and reused across restarts.
     */
    private static SimpleDateFormat dateFormat = null;

    /**
     * Time column formatter, created once like dateFormat.
     */
    private static SimpleDateFormat timeFormat = null;

    /**
     * Regex that isStreamLogged requires a stream key to match in full; null until a pattern
     * property is given, and left unchanged when the property is absent or fails to compile.
     */
    private static Pattern messagePattern = null;

    /**
     * Formatter for the timestamp suffix that getFullStreamName appends to a stream key.
     */
    private static SimpleDateFormat streamNameDateFormat = new SimpleDateFormat(unscramble(toScrambledChars("")));

    // Size of one trace file size unit, in bytes
    private static int sizeUnit = 1000000;

    // Maximum trace file size, in units of 'sizeUnit' above
    private static int maxFileSizeUnits = 0;

    // Maximum number of trace output files
    private static int maxFileCount = 0;

    // Current output file index; one-based; index zero reserved for overflow file
    private static int fileIndex = 0;

    /**
     * Prefix for the default trace file name built in startLogging(Properties) and for every file
     * opened by rotation in writeRecord.
     */
    private static String baseFileName = unscramble(toScrambledChars(""));

    /**
     * File currently written to; writeRecord compares its length against the size limit, so it
     * must refer to the file behind fileWriter.
     */
    private static File currentFile = null;

    /**
     * Begins trace logging.
     * @param ioFileName the full path to the main trace output file
     * @param props the Properties object conatining the trace settings
     */
    public static void startLogging(String ioFileName, Properties props)
    {
        // Any exception during configuration, including a failed number parse below, ends in a
        // silent return, leaving only the settings applied up to that point.
        try
        {
            // Closes any previous file writer and disables all destinations, so the writers below
            // are created fresh and a start that fails part way leaves tracing off.
            stopLogging();

            if (props == null)
            {
                try
                {
                    // With no Properties given, settings are loaded from the file named by
                    // strings[15]; if it cannot be opened or read, the method returns with tracing
                    // stopped.
                    File propFile = new File(strings[15]);
                    try (FileInputStream fileInput = new FileInputStream(propFile))
                    {
                        props = new Properties();
                        props.load(fileInput);
                    }
                }
                catch (Exception e)
                {
                    return;
                }
            }

            String temp = "";

            // Trace Destination
            temp = props.getProperty(strings[38], strings[23]).trim();
            // new Boolean(String) gives true only for the text true in any letter case; any other
            // value gives false.
            Boolean console = new Boolean(temp);
            destination.enableConsoleOutput(console);

            temp = props.getProperty(strings[78], strings[80]).trim();
            Boolean file = new Boolean(temp);
            temp = props.getProperty(strings[70], strings[75]).trim();
            Boolean append = new Boolean(temp);
            // File output and append mode are set together; append later decides whether an
            // existing file is extended or truncated when it is opened.
            destination.enableFileOutput(file, append);

            // Trace Level
            temp = props.getProperty(strings[34], strings[46]).trim();
            Boolean info = new Boolean(temp);
            level.enableInfo(info);

            temp = props.getProperty(strings[25], strings[73]).trim();
            Boolean fine = new Boolean(temp);
            level.enableFine(fine);

            temp = props.getProperty(strings[22], strings[31]).trim();
            Boolean error = new Boolean(temp);
            level.enableError(error);

            temp = props.getProperty(strings[64], strings[62]).trim();
            Boolean stackTrace = new Boolean(temp);
            level.enableStackTrace(stackTrace);

            // Output file info
            temp = props.getProperty(strings[28], "").trim();
            try
            {
                if (temp == null || temp.length() == 0)
                    temp = "";
            }
            catch (Exception e)
            {
                throw e;
            }
            // An empty or non-numeric value makes new Integer throw NumberFormatException, which
            // the outer handler turns into a return, so the later settings and the writers are not
            // set up. A value of zero turns off size-based rotation in writeRecord.
            maxFileSizeUnits = new Integer(temp);

            temp = props.getProperty(strings[57], "").trim();
            try
            {
                if (temp == null || temp.length() == 0)
                    temp = "";
            }
            catch (Exception e)
            {
                throw e;
            }
            // Number of rotation slots; when the incremented index reaches this count, writeRecord
            // switches to the overflow file and resets the index. The same parse rule applies as
            // above.
            maxFileCount = new Integer(temp);

            // Assert behavior
            temp = props.getProperty(strings[24], strings[16]).trim();
            Boolean assertEnabled = new Boolean(temp);
            // The Assert class is configured from the same properties, so assertion behavior
            // follows the trace settings.
            Assert.setEnabled(assertEnabled);

            // Trace Format
            String traceFormat = props.getProperty(strings[47], strings[50]).trim();

            // Width of Context column
            temp = props.getProperty(strings[39], "").trim();
            try
            {
                // A missing or non-numeric width is ignored and the previous width is kept;
                // writeRecord trims and pads only when the width is above 5.
                format.setContextWidth(Integer.parseInt(temp));
            }
            catch (Exception e)
            {
            }

            try
            {
                // Each column is turned on when its token occurs anywhere in the format string, so
                // tokens may appear in any order or be mixed with other text.
                if (traceFormat.indexOf(strings[48]) != -1)
                {
                    format.enableDate(true);
                }
                else
                {
                    format.enableDate(false);
                }
            }
            catch (Exception e)
            {
                throw e;
            }

            try
            {
                if (traceFormat.indexOf(strings[65]) != -1)
                {
                    format.enableTime(true);
                }
                else
                {
                    format.enableTime(false);
                }
            }
            catch (Exception e)
            {
                throw e;
            }

            try
            {
                if (traceFormat.indexOf(strings[68]) != -1)
                {
                    format.enableThread(true);
                }
                else
                {
                    format.enableThread(false);
                }
            }
            catch (Exception e)
            {
                throw e;
            }

            try
            {
                if (traceFormat.indexOf(strings[53]) != -1)
                {
                    format.enableContext(true);
                }
                else
                {
                    format.enableContext(false);
                }
            }
            catch (Exception e)
            {
                throw e;
            }

            // Trace Filter
            boolean filterEnabled = false;
            boolean filterExclusive = false;
            temp = props.getProperty(strings[27], strings[32]).trim();
            try
            {
                // Two values are recognized, ignoring letter case: one selects inclusive filtering
                // and the other exclusive; any other value leaves filtering off.
                if (temp.equalsIgnoreCase(strings[40]))
                {
                    filterEnabled = true;
                    filterExclusive = false;
                }
                else if (temp.equalsIgnoreCase(strings[69]))
                {
                    filterEnabled = true;
                    filterExclusive = true;
                }
            }
            catch (Exception e)
            {
                throw e;
            }
            filter.enableFilter(filterEnabled, filterExclusive);
            temp = props.getProperty(strings[49], "").trim();
            filter.setContextFilter(temp);
            temp = props.getProperty(strings[76], "").trim();
            filter.setMessageFilter(temp);
            // This property is read without a default, so when it is absent the previous pattern
            // stays in place.
            temp = props.getProperty(strings[58]);
            try
            {
                if (temp != null)
                {
                    messagePattern = Pattern.compile(temp);
                }
            }
            catch (PatternSyntaxException e)
            {
                // A bad regex is reported as a trace line, the previous pattern is kept, and
                // start-up continues.
                logLine(strings[51] + e);
            }

            // Writers are created only when absent; stopLogging has already nulled fileWriter and
            // consoleWriter, so each start makes new ones.
            if (console && consoleWriter == null)
            {
                consoleWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(System.out)), true);
            }

            if (file && fileWriter == null)
            {
                try
                {
                    // The first file uses the caller's path, while rotated files are named from
                    // baseFileName; the index restarts at 0 so the first rotation opens slot 1.
                    currentFile = new File(ioFileName);
                    FileOutputStream fileOutput = new FileOutputStream(currentFile, append.booleanValue());
                    fileIndex = 0;
                    fileWriter = new PrintWriter(new BufferedOutputStream(fileOutput), true);
                }
                catch (Exception e)
                {
                    // If the file cannot be opened, file output stays enabled in destination, but
                    // writeRecord returns at its null check, so only the console receives records.
                    fileWriter = null;
                }
            }

            try
            {
                if (dateFormat == null)
                    dateFormat = new SimpleDateFormat(strings[36], Locale.getDefault());
            }
            catch (Exception e)
            {
                throw e;
            }
            try
            {
                if (timeFormat == null)
                    timeFormat = new SimpleDateFormat(strings[79], Locale.getDefault());
            }
            catch (Exception e)
            {
                throw e;
            }

            // The banner goes through logLine, so it appears only when the info level is on and is
            // never filtered. It reports system property values and each effective setting.
            logLine(strings[29]);

            Date date = new Date();
            try
            {
                logLine(strings[45] + dateFormat.format(date));
                logLine(strings[35]);
                logLine(strings[77]);
                logLine(strings[18]);
                logLine(strings[63] + System.getProperty(strings[37]));
                logLine(strings[44] + System.getProperty(strings[86]));
                logLine(strings[84] + System.getProperty(strings[41]));
                logLine(strings[54] + System.getProperty(strings[74]));
                logLine(strings[42] + System.getProperty(strings[59]));
                logLine("");

                logLine(strings[55]);
                logLine(strings[71]);
                logLine(strings[81] + console.toString());
                logLine(strings[60] + file.toString());
                logLine(strings[61] + append.toString());
                logLine(strings[56] + info.toString());
                logLine(strings[19] + fine.toString());
                logLine(strings[83] + error.toString());
                logLine(strings[30] + stackTrace.toString());
                logLine(strings[66] + maxFileSizeUnits);
                logLine(strings[20] + maxFileCount);
                logLine(strings[67] + filter.isEnabled());

                // The filter mode and the filter strings are listed only while filtering is
                // active.
                if (filter.isEnabled())
                {
                    String exclusive = "";
                    if (filter.isFilterExclusive())
                        exclusive = strings[52];
                    else
                        exclusive = strings[82];
                    logLine(strings[17] + exclusive);
                    logLine(strings[43] + filter.getContextFilter());
                    logLine(strings[26] + filter.getMessageFilter());
                }
                logLine(strings[85] + (messagePattern == null ? "" : messagePattern.pattern()));
                logLine(strings[21]);
                logLine(strings[72]);
                logLine(strings[33]);
            }
            catch (Exception e)
            {
                throw e;
            }
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * Begins trace logging, using the default trace file name.
     * @param props the Properties object conatining the trace settings
     * @see startLogging( String, Properties )
     */
    public static void startLogging(Properties props)
    {
        // The default file path is baseFileName followed by the suffix in strings[13].
        startLogging(baseFileName + strings[13], props);
    }

    /**
     * Generates a stream name that incorporates a timestamp.
     * @param baseStreamName   the stream name
     * @param streamExtra      extra information to append to stream name: usually a Socket object
     * @return the generated stream name
     */
    public static String getFullStreamName(String baseStreamName, Object streamExtra)
    {
        // The result is the key from buildStreamKey plus the current time formatted by
        // streamNameDateFormat, so two calls within the same formatted instant give equal names.
        return buildStreamKey(baseStreamName, streamExtra) + streamNameDateFormat.format(new Date());
    }

    /**
     * Appends extra information to stream name.
     * @param baseStreamName   the stream name
     * @param streamExtra      extra information to append to stream name: usually a Socket object
     * @return the generated stream name
     */
    private static String buildStreamKey(String baseStreamName, Object streamExtra)
    {
        // A null extra yields the bare name. A Socket adds its local address, local port, remote
        // address and remote port, in that order. Any other object adds its toString.
        if (streamExtra == null)
        {
            return baseStreamName;
        }
        if ((streamExtra instanceof Socket))
        {
            Socket socket = (Socket) streamExtra;
            return baseStreamName + "" + socket.getLocalAddress().getHostAddress() + "" + socket.getLocalPort() + "" + socket.getInetAddress().getHostAddress() + "" + socket.getPort();
        }
        return baseStreamName + "" + streamExtra;
    }

    /**
     * Checks whether input stream is tracked and will be logged.
     * @param baseStreamName   the stream name
     * @param streamExtra      extra information to append to stream name: usually a Socket object
     * @return true if the input stream is logged
     */
    public static boolean isStreamLogged(String baseStreamName, Object streamExtra)
    {
        // Stream logging needs output enabled and the info level on, the same test as
        // isTraceEnabled.
        if (!isTraceEnabled())
        {
            return false;
        }

        // The filter sees the base name as context and an empty message. In inclusive mode with a
        // message filter set, the empty message never contains the filter, so every stream is
        // refused.
        if (isSuppressedByFilter(baseStreamName, ""))
        {
            return false;
        }

        // Without a configured pattern no stream is logged; matches() anchors both ends, so the
        // pattern must cover the entire key, not just part of it.
        if (messagePattern != null)
        {
            String streamKey = buildStreamKey(baseStreamName, streamExtra);
            if (messagePattern.matcher(streamKey).matches())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops trace logging.
     */
    public static void stopLogging()
    {
        try
        {
            // Footer lines are written before the writer closes so they reach the file. dateFormat
            // is read here, so a stop before any start throws and skips to the catch.
            logLine(strings[11]);
            Date date = new Date();
            try
            {
                logLine(strings[12] + dateFormat.format(date));
                logLine(strings[10]);
                logLine("");
                if (fileWriter != null)
                {
                    fileWriter.close();
                    // Cleared so the next startLogging opens a new writer.
                    fileWriter = null;
                }
            }
            catch (Exception e2)
            {
                throw e2;
            }

            try
            {
                if (consoleWriter != null)
                {
                    // The console writer is only dropped, not closed, so System.out stays usable
                    // for the rest of the program.
                    consoleWriter = null;
                }
            }
            catch (Exception e2)
            {
                throw e2;
            }
            destination.enableConsoleOutput(false);
            destination.enableFileOutput(false, false);
        }
        catch (Exception e)
        {
        }

        // Repeated after the catch so the destinations end disabled even when an exception cut the
        // block short.
        destination.enableConsoleOutput(false);
        destination.enableFileOutput(false, false);
    }

    /**
     * Attempts to write a string contained on the specified line to the active output devices; in addition, a
     * stack trace may be generated and appended to the output.
     * @param line the text to be written to the output devices
     * @param isError if true, the line is formatted as an error
     * @param t the error which occurred; null for non-error conditions
     */
    private static synchronized void writeRecord(String logContext, String line, boolean isError, Throwable t)
    {
        // Static synchronized, so records from different threads do not interleave and rotation
        // cannot overlap a write.
        try
        {
            boolean outputEnabled = true;

            if (!destination.isEnabled())
                outputEnabled = false;

            // A null context or message drops the record instead of failing.
            if (logContext == null || line == null)
                outputEnabled = false;

            if (!outputEnabled)
                return;

            Date date = new Date();

            // Format output string
            StringBuffer sb = new StringBuffer();

            // Columns are appended in a fixed order: date, time, thread name, then context, each
            // followed by a separator.
            if (format.isDateEnabled())
            {
                sb.append(dateFormat.format(date));
                sb.append(" ");
            }

            if (format.isTimeEnabled())
            {
                sb.append(timeFormat.format(date));
                sb.append(" ");
            }

            if (format.isThreadEnabled())
            {
                sb.append(Thread.currentThread().getName());
                sb.append(" ");
            }

            if (format.isContextEnabled())
            {
                String s = logContext;
                int traceWidth = format.getContextWidth();

                // Widths of 5 or less leave the context unchanged. With width 10, a 12-character
                // context keeps its first 8 characters plus strings[4], and a 6-character context
                // is padded with spaces up to 10.
                if (traceWidth > 5)
                {
                    // Trim the context to fit onto one line if desired
                    if (s.length() > traceWidth)
                    {
                        s = s.substring(0, traceWidth - 2);
                        s += strings[4];
                    }

                    // Pad context to make all contexts the same length
                    while (s.length() < traceWidth)
                    {
                        s += " ";
                    }
                }

                sb.append("");
                sb.append(s);
                sb.append(strings[2]);
            }

            String s = "";
            // Error messages are uppercased before escaping. The stack trace is kept in s and
            // printed after the record line.
            if (isError)
            {
                sb.append(strings[0]);
                sb.append(escapeNonPrintable(line.toUpperCase()));
                sb.append(strings[3]);

                if (level.isStackTraceEnabled())
                {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    // With no Throwable given, a new one is created here, so the trace shows the
                    // calling path into writeRecord.
                    if (t == null)
                    {
                        t = new Throwable();
                    }
                    t.printStackTrace(pw);
                    s = strings[5] + sw.toString() + strings[7];
                }
            }
            else
            {
                sb.append(strings[6]);
                sb.append(escapeNonPrintable(line));
            }

            // Console output needs both the writer and the destination switch. The file step below
            // is checked separately, so either output can run alone.
            if (consoleWriter != null && destination.isConsoleOutputEnabled())
            {
                consoleWriter.println(sb.toString());
                if (s.length() > 0)
                    consoleWriter.println(s);
            }

            if (fileWriter == null)
                return;

            if (destination.isFileOutputEnabled())
            {
                // Zero size units disables rotation; otherwise the size check runs before every
                // file write.
                if (maxFileSizeUnits != 0)
                {
                    // Trace.class is already locked by this static synchronized method, so this
                    // block re-enters the same monitor.
                    synchronized (Trace.class)
                    {
                        // About to exceed max?
                        if (currentFile.length() < ((long) maxFileSizeUnits * sizeUnit - 100))
                        {
                            // Not yet -- No op
                        }
                        else
                        {
                            // Yes: create/recreate next output file
                            close();
                            // close() has flushed and closed the full file. With 5 units, rotation
                            // starts once the file reaches 4,999,900 bytes (5 × 1,000,000 − 100).
                            // With maxFileCount 3 the index goes 1, 2, and then 3 selects the
                            // overflow file and resets to 0, so the next rotation reuses slot 1.
                            // With maxFileCount 0 the index never equals the count and the
                            // numbering keeps rising.
                            fileIndex++;
                            try
                            {
                                String currentFileName = "";
                                if (fileIndex == maxFileCount)
                                {
                                    // Last file logged to: overflow file in index-zero slot
                                    currentFileName = baseFileName + strings[8];
                                    currentFile = new File(currentFileName);

                                    // index set back to one-based for next file
                                    fileIndex = 0;
                                }
                                else
                                {
                                    currentFileName = baseFileName + fileIndex + strings[1];
                                    currentFile = new File(currentFileName);
                                }

                                // The file is opened and closed through RandomAccessFile with mode
                                // strings[9]; the FileOutputStream below then truncates it and
                                // writing starts from offset zero.
                                RandomAccessFile raFile = new RandomAccessFile(currentFile, strings[9]);
                                raFile.close();
                                FileOutputStream fileOutput = new FileOutputStream(currentFile, false);
                                // The new writer has a 10-byte buffer and flushes on every
                                // println.
                                fileWriter = new PrintWriter(new BufferedOutputStream(fileOutput, 10), true);
                            }
                            catch (IOException e2)
                            {
                                // On failure the stack trace goes to standard error and fileWriter
                                // is cleared, which ends file output until the next startLogging.
                                e2.printStackTrace();
                                fileWriter = null;
                                return;
                            }
                        }
                    }
                }

                fileWriter.println(sb.toString());
                if (s.length() > 0)
                    fileWriter.println(s);
            }

        }
        catch (Exception e)
        {
            // Any runtime failure while formatting or writing drops the record, so logging never
            // throws into callers.
            return;
        }
    }

    public static void close()
    {
        // Flushes and then closes the current file writer without clearing the field; writeRecord
        // replaces the writer right after calling this. It dereferences fileWriter, so a file
        // writer must be open.
        fileWriter.flush();
        fileWriter.close();
    }

    /**
     * Attempts to write the specified context and message if tracing level is enabled for "info" messages.
     * @param logContext the context in which the message occurs
     * @param message the text to be written to the output devices
     */
    public static void logInfo(String logContext, String message)
    {
        // Checks run in order: destination, then level, then the substring filter, all before the
        // synchronized writeRecord.
        try
        {
            if (!destination.isEnabled())
                return;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }
        try
        {
            if (!level.isInfoEnabled())
                return;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }
        try
        {
            if (isSuppressedByFilter(logContext, message))
                return;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }
        writeRecord(logContext, message, false, null);
    }

    /**
     * Attempts to write the specified context and message if tracing level is enabled for "fine" messages.
     * @param logContext the context in which the message occurs
     * @param message the text to be written to the output devices
     */
    public static void logFine(String logContext, String message)
    {
        // Uses the same gating as logInfo, with the fine switch instead of info.
        try
        {
            if (!destination.isEnabled())
                return;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }
        try
        {
            if (!level.isFineEnabled())
                return;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }
        try
        {
            if (isSuppressedByFilter(logContext, message))
                return;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }
        writeRecord(logContext, message, false, null);
    }

    /**
     * Attempts to write the specified context and message if tracing level is enabled for "error" messages.
     * @param logContext the context in which the message occurs
     * @param message the text to be written to the output devices
     * @param t the exception which occurred
     */
    public static void logError(String logContext, String message, Throwable t)
    {
        // Uses the same gating with the error switch; writeRecord receives isError true, so the
        // message is uppercased and a stack trace may follow it.
        try
        {
            if (!destination.isEnabled())
                return;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }

        try
        {
            if (!level.isErrorEnabled())
                return;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }

        try
        {
            if (isSuppressedByFilter(logContext, message))
                return;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }
        writeRecord(logContext, message, true, t);
    }

    /**
     * Attempts to write the specified context and message if tracing level is enabled for "error" messages.
     * Appends the stack trace at the creation point of the invoker.
     * @param logContext the context in which the message occurs
     * @param message the text to be written to the output devices
     */
    public static void logError(String logContext, String message)
    {
        // Passing a null Throwable makes writeRecord create one, which records the stack of this
        // call.
        logError(logContext, message, null);
    }

    /**
     * Log the line with empty context and no filtering.
     * @param line - line to be logged
     */
    private static void logLine(String line)
    {
        // Used for banner and footer lines: it passes an empty context and skips the filter, so
        // only the info switch and the destination decide the output.
        if (level.isInfoEnabled())
            writeRecord("", line, false, null);
    }

    /**
     * Determines if a trace record is suppressed by the trace filter criteria for the specific
     * context text, message text and filter type (exclusive or inclusive) set for
     * the current configuration.
     * @param logContext the context to check against the current filter criteria
     * @param line the message text to check against the current filter criteria
     * @return true if the record is to be suppressed; false otherwise
     */
    private static boolean isSuppressedByFilter(String logContext, String line)
    {
        // Matching is a case-insensitive substring search on trimmed text, and an empty filter
        // string counts as unset.
        if (!filter.isEnabled())
            return false;

        String contextFilter = filter.getContextFilter().trim().toUpperCase();
        String messageFilter = filter.getMessageFilter().trim().toUpperCase();
        boolean exclusive = filter.isFilterExclusive();

        boolean contextTrueHit = false;

        if (contextFilter.length() > 0)
        {
            if (logContext.trim().toUpperCase().indexOf(contextFilter) != -1)
                contextTrueHit = true;
        }

        boolean messageTrueHit = false;

        if (messageFilter.length() > 0)
        {
            if (line.trim().toUpperCase().indexOf(messageFilter) != -1)
                messageTrueHit = true;
        }

        // Exclusive mode suppresses a record when every set filter matches. With context filter DB
        // and message filter CLOSE, context Db.Pool with message open is kept, because the message
        // misses.
        if (exclusive)
        {
            if (contextFilter.length() > 0)
            {
                if (messageFilter.length() > 0)
                {
                    if (logContext.trim().toUpperCase().indexOf(contextFilter) != -1)
                    {
                        if (line.trim().toUpperCase().indexOf(messageFilter) != -1)
                            return true;
                    }
                    return false;
                }
                else if (logContext.trim().toUpperCase().indexOf(contextFilter) != -1)
                {
                    // Message filter not set
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else if (messageFilter.length() > 0)
            {
                if (line.trim().toUpperCase().indexOf(messageFilter) != -1)
                {
                    // Context filter not set
                    return true;
                }

                return false;
            }
            // Both filters are disabled
            return false;
        }
        else
        // Inclusive
        {
            // Inclusive mode is the reverse: a record survives only when every set filter matches.
            // With only the context filter NET, context Network.read becomes NETWORK.READ,
            // contains NET, and is kept; context Disk.read is suppressed.
            if (contextFilter.length() > 0)
            {
                if (messageFilter.length() > 0)
                {
                    if (logContext.trim().toUpperCase().indexOf(contextFilter) != -1)
                    {
                        if (line.trim().toUpperCase().indexOf(messageFilter) != -1)
                            return false;
                    }
                    return true;
                }
                else if (logContext.trim().toUpperCase().indexOf(contextFilter) != -1)
                {
                    // Message filter not set
                    return false;
                }
                else
                {
                    return true;
                }
            }
            else if (messageFilter.length() > 0)
            {
                if (line.trim().toUpperCase().indexOf(messageFilter) != -1)
                {
                    // Context filter not set
                    return false;
                }

                return true;
            }
            // Both filters are disabled
            return false;
        }
    }

    /**
     * Replaces each character whose low byte is below 32 or at least 127 with strings[14] followed
     * by the byte in uppercase hex; for example ESC (27) becomes strings[14] then 1B. Only the low
     * 8 bits are tested, so a character above 255 with a printable low byte, such as U+0141 (low
     * byte 0x41), is copied unchanged.
     */
    private static String escapeNonPrintable(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            int val = s.charAt(i) & 0xff;
            if (val < 32 || val >= 127)
            {
                String str = Integer.toHexString(val);
                if (str.length() == 1)
                    str = "" + str;
                sb.append(strings[14]);
                sb.append(str.toUpperCase());
                sb.append("");
            }
            else
                sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    /**
     * XORs a one-character input with 39 and returns longer or empty inputs unchanged; the result
     * is always passed on to unscramble.
     */
    private static char[] toScrambledChars(String unscrambledString)
    {
        char[] charArray = unscrambledString.toCharArray();
        if (charArray.length == 1)
        {
            charArray[0] ^= 39;
        }
        return charArray;
    }

    /**
     * XORs each char in place with a key that repeats every five positions, then returns the
     * interned string, so equal results share one instance.
     */
    private static String unscramble(char[] scrambled)
    {
        for (int i = 0, length = scrambled.length; i < length; i++)
        {
            scrambled[i] ^= (i % 5 == 0 ? 113 : (i % 5 == 1 ? 54 : (i % 5 == 2 ? 96 : (i % 5 == 3 ? 1 : 39))));
        }
        return new String(scrambled).intern();
    }

    /**
     * Returns true only when a destination is enabled and the info level is on; the fine or error
     * switches alone do not count.
     */
    public static boolean isTraceEnabled()
    {
        try
        {
            if (!destination.isEnabled())
                return false;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }
        try
        {
            if (level.isInfoEnabled())
                return true;
        }
        catch (PatternSyntaxException e)
        {
            throw e;
        }
        return false;
    }

    public static int logCount = 0;

    public static int controlCounter = 0;

    public static int traceCount = 0;

    /**
     * Text table indexed throughout the class. Static fields initialize in textual order and this
     * one is last: the initializers above call unscramble but never read this array, which stays
     * null until this line runs.
     */
    private static final String[] strings =
    { unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    , unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
    };
}
