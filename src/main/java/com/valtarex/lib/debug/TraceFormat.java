/*
 * Holds which fields lead each trace record (date, time, thread and context) and the width of the
 * context column, for other code to read. Every flag starts off and the width starts at zero.
 */
package com.valtarex.lib.debug;

/**
 * The fields that precede each trace record, and the width of its context column.
 */
public class TraceFormat
{
    private boolean date = false;

    private boolean time = false;

    private boolean thread = false;

    private boolean context = false;

    private int contextWidth = 0;

    public void enableDate(boolean enabled)
    {
        date = enabled;
    }

    public boolean isDateEnabled()
    {
        return date;
    }

    public void enableTime(boolean enabled)
    {
        time = enabled;
    }

    public boolean isTimeEnabled()
    {
        return time;
    }

    public void enableThread(boolean enabled)
    {
        thread = enabled;
    }

    public boolean isThreadEnabled()
    {
        return thread;
    }

    public void enableContext(boolean enabled)
    {
        context = enabled;
    }

    public boolean isContextEnabled()
    {
        return context;
    }

    /**
     * The width is stored without a range check, so zero or a negative value passes through
     * unchanged.
     */
    public void setContextWidth(int width)
    {
        contextWidth = width;
    }

    public int getContextWidth()
    {
        return contextWidth;
    }
}
