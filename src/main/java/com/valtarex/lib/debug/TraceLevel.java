/*
 * Holds four independent switches for which trace records are written: info, fine, error and stack
 * traces. Each starts off and is set or read on its own, and no method here ties one switch to
 * another.
 */
package com.valtarex.lib.debug;

/**
 * The kinds of trace records that are written.
 */
public class TraceLevel
{
    private boolean info = false;

    private boolean fine = false;

    private boolean error = false;

    private boolean stackTrace = false;

    public void enableInfo(boolean enabled)
    {
        info = enabled;
    }

    public boolean isInfoEnabled()
    {
        return info;
    }

    public void enableFine(boolean enabled)
    {
        fine = enabled;
    }

    public boolean isFineEnabled()
    {
        return fine;
    }

    public void enableError(boolean enabled)
    {
        error = enabled;
    }

    public boolean isErrorEnabled()
    {
        return error;
    }

    public void enableStackTrace(boolean enabled)
    {
        stackTrace = enabled;
    }

    public boolean isStackTraceEnabled()
    {
        return stackTrace;
    }
}
