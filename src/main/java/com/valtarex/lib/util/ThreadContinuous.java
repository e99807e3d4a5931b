package com.valtarex.lib.util;

/**
 * A thread that performs its task once each interval until it is interrupted, then cleans up.
 */
public abstract class ThreadContinuous extends Thread
{
    // Flow flag read by several util classes: when non-zero, loops stop after one pass.
    public static int controlFlag = 0;

    private long interval;

    public ThreadContinuous(long intervalMillis)
    {
        interval = intervalMillis;
    }

    public abstract void performTask();

    protected abstract void cleanup();

    @Override
    public void run()
    {
        try
        {
            // An interrupt during the task ends the loop here; one during sleep throws and ends it
            // below.
            while (!isInterrupted())
            {
                performTask();
                // The interval counts from the end of each task, so runs drift by the task's own
                // time.
                sleep(interval);
            }
        }
        catch (InterruptedException e)
        {
        }
        cleanup();
    }
}
