/*
 * Tests BlockingQueue removal. An untimed remove waits for a producer thread and returns items
 * first in, first out. A timed remove on an empty queue throws ExceptionNoValue once the wait
 * ends, and a zero time is refused even when an item is waiting.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionNoValue;

import org.junit.Test;

public class BlockingQueueTest
{
    @Test
    public void removeWaitsForAnotherThreadAndKeepsOrder() throws Exception
    {
        final BlockingQueue queue = new BlockingQueue();
        Thread producer = new Thread(() -> {
            try
            {
                // The delay lets the main thread reach remove before anything is added, so the
                // test actually covers the wait.
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
            }
            queue.add("first");
            queue.add("second");
        });
        producer.start();
        // This check runs while the producer is still sleeping, so the queue is still empty.
        assertTrue(queue.isEmpty());
        assertEquals("first", queue.remove());
        assertEquals("second", queue.remove());
        producer.join();
    }

    @Test(expected = ExceptionNoValue.class)
    public void timedRemoveOnEmptyQueueThrowsOnceTheTimeIsUp() throws Exception
    {
        new BlockingQueue().remove(50);
    }

    @Test(expected = ExceptionInvalidArgument.class)
    public void timedRemoveWithZeroTimeIsRefused() throws Exception
    {
        BlockingQueue queue = new BlockingQueue();
        queue.add("waiting");
        queue.remove(0);
    }
}
