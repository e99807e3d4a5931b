/*
 * Runs PropertiesCompare on two small properties files and checks its console output, captured by
 * swapping System.out for a print stream over a byte buffer. Keys found in only one file print
 * joined to their value. A key whose values differ prints on its own line, followed by the first
 * value and then the second. The last line is the count of differences: changed, onlyFirst,
 * onlySecond and extra make four.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesCompareTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reportsKeysThatDifferOrStandInOneFileOnly() throws Exception
    {
        File first = new File(folder.getRoot(), "first.properties");
        File second = new File(folder.getRoot(), "second.properties");
        Files.write(first.toPath(), "same=1\nchanged=old\nonlyFirst=mine\n".getBytes());
        Files.write(second.toPath(), "same=1\nchanged=new\nonlySecond=yours\nextra=2\n".getBytes());

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Restored in finally so that a failure during the compare does not leave later output
        // going into the buffer.
        System.setOut(new PrintStream(output, true));
        try
        {
            new PropertiesCompare(first.getPath(), second.getPath(), true, true, true, true).performCompare();
        }
        finally
        {
            System.setOut(console);
        }

        // The labels are hidden strings and print blank: keys and values stand alone
        List<String> lines = Arrays.asList(output.toString().split("\\R"));
        assertTrue(lines.contains("onlyFirstmine"));
        assertTrue(lines.contains("onlySecondyours"));
        assertTrue(lines.contains("extra2"));
        int changed = lines.indexOf("changed");
        assertEquals(Arrays.asList("changed", "old", "new"), lines.subList(changed, changed + 3));
        // "same" has equal values in both files, so it is not counted.
        assertEquals("4", lines.get(lines.size() - 1));
    }
}
