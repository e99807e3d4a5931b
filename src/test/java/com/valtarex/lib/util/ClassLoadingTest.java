/*
 * Tests ClassLoading.forName in three cases. The first is a JDK class. The second is a class
 * compiled at run time into a temporary folder, visible only to a URLClassLoader set as the
 * thread's context loader. The third is a missing class, whose exception message must be the bare
 * class name.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassLoadingTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findsClassesThroughTheDefaultLoaderThenTheContextLoader() throws Exception
    {
        assertEquals(String.class, ClassLoading.forName("java.lang.String"));

        // A class that only the thread's context class loader can see
        File source = new File(folder.getRoot(), "ContextOnly.java");
        Files.write(source.toPath(), "public class ContextOnly {}".getBytes());
        // Runs the system Java compiler, where zero means success. It writes ContextOnly.class
        // next to the source, in the folder the URLClassLoader reads.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.getPath()));
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        try (URLClassLoader loader = new URLClassLoader(new URL[] { folder.getRoot().toURI().toURL() }, previous))
        {
            thread.setContextClassLoader(loader);
            assertEquals(loader, ClassLoading.forName("ContextOnly").getClassLoader());
        }
        finally
        {
            // Restored in finally so that the thread keeps its original context loader even if the
            // assertion fails.
            thread.setContextClassLoader(previous);
        }

        try
        {
            ClassLoading.forName("com.valtarex.lib.util.NoSuchClass");
            fail();
        }
        catch (ClassNotFoundException e)
        {
            assertEquals("com.valtarex.lib.util.NoSuchClass", e.getMessage());
        }
    }
}
