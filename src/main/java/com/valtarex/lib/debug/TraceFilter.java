/*
 * Holds the trace filter settings as plain fields with setters and getters; nothing here applies
 * them. The filter starts off and not exclusive, with both texts empty, and enableFilter sets the
 * two flags together.
 */
package com.valtarex.lib.debug;

/**
 * The context and message texts that select trace records, and whether the filter is on
 * and exclusive.
 */
public class TraceFilter
{
    private boolean enabled = false;

    private boolean exclusive = false;

    private String contextFilter = "";

    private String messageFilter = "";

    public void enableFilter(boolean enabled, boolean exclusive)
    {
        this.enabled = enabled;
        this.exclusive = exclusive;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isFilterExclusive()
    {
        return exclusive;
    }

    /**
     * There is no null check, so a null filter is stored and returned as it is.
     */
    public void setContextFilter(String filter)
    {
        contextFilter = filter;
    }

    public String getContextFilter()
    {
        return contextFilter;
    }

    public void setMessageFilter(String filter)
    {
        messageFilter = filter;
    }

    public String getMessageFilter()
    {
        return messageFilter;
    }
}
