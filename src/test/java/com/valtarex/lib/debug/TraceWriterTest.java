/*
 * Checks that TraceWriter and TraceOutputStream pass every write overload, flush and close through
 * to the writer or stream they wrap. Each test wraps an in-memory target in an anonymous filter
 * that logs flush and close calls in a StringBuilder. It then drives all the overloads and
 * compares both the target's contents and the call log.
 */
package com.valtarex.lib.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.StringWriter;

import org.junit.Test;

public class TraceWriterTest
{
    @Test
    public void everyWriteFlushAndCloseReachesTheWrappedWriter() throws Exception
    {
        final StringBuilder calls = new StringBuilder();
        StringWriter target = new StringWriter();
        TraceWriter writer = new TraceWriter("stream", null, new FilterWriter(target)
        {
            @Override
            public void flush() throws IOException
            {
                calls.append("flush ");
                super.flush();
            }

            @Override
            public void close() throws IOException
            {
                calls.append("close");
                super.close();
            }
        });
        writer.write('a');
        writer.write(new char[] { 'b', 'c' });
        // Offset 1 and length 2 pick "de" out of x d e x; if the offset were ignored, an x would
        // show in the output.
        writer.write(new char[] { 'x', 'd', 'e', 'x' }, 1, 2);
        writer.write("fg");
        writer.write("xhix", 1, 2);
        writer.flush();
        writer.close();
        assertEquals("abcdefghi", target.toString());
        // Exactly one flush and then one close: a wrapper that also flushed on close would log
        // "flush flush close".
        assertEquals("flush close", calls.toString());
    }

    @Test
    public void everyWriteFlushAndCloseReachesTheWrappedStream() throws Exception
    {
        final StringBuilder calls = new StringBuilder();
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        TraceOutputStream stream = new TraceOutputStream("stream", null, new FilterOutputStream(target)
        {
            @Override
            public void flush() throws IOException
            {
                calls.append("flush ");
                super.flush();
            }

            @Override
            public void close() throws IOException
            {
                // super is not called here because FilterOutputStream.close calls flush first,
                // which would log a second "flush" and break the call-log check.
                calls.append("close");
            }
        });
        stream.write(1);
        stream.write(new byte[] { 2, 3 });
        // Offset 1 and length 2 take 4 and 5 from 9 4 5 9, so the target ends up holding 1 2 3 4
        // 5.
        stream.write(new byte[] { 9, 4, 5, 9 }, 1, 2);
        stream.flush();
        stream.close();
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, target.toByteArray());
        assertEquals("flush close", calls.toString());
    }
}
