package com.valtarex.lib.debug;

/**
 * Where trace output goes: to the console, to a file, or both.
 */
public class TraceDestination
{
    private boolean consoleOutput = false;

    private boolean fileOutput = false;

    public void enableConsoleOutput(boolean enabled)
    {
        consoleOutput = enabled;
    }

    /**
     * @param append unused here: Trace opens the file itself, appending or not
     */
    public void enableFileOutput(boolean enabled, boolean append)
    {
        fileOutput = enabled;
    }

    public boolean isConsoleOutputEnabled()
    {
        return consoleOutput;
    }

    public boolean isFileOutputEnabled()
    {
        return fileOutput;
    }

    /**
     * @return true if trace output goes to the console or to a file
     */
    public boolean isEnabled()
    {
        // False only when both outputs are off; both flags start false, so a new destination sends
        // nothing.
        return consoleOutput || fileOutput;
    }
}
