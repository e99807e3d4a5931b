/*
 * Tests a combo box model that loads its strings from the lines of a file and saves them back. It
 * covers trimming, skipping blank lines and repeats, how inserting an entry that already exists
 * behaves, a write followed by a fresh read, a missing file, a maximum size and refused file
 * names.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultComboBoxModelStringStoreTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Copies the model's items in index order so that a whole list can be compared in one
     * assertion.
     */
    private static List<Object> contents(DefaultComboBoxModelStringStore store)
    {
        Object[] items = new Object[store.getSize()];
        for (int i = 0; i < items.length; i++)
            items[i] = store.getElementAt(i);
        return Arrays.asList(items);
    }

    @Test
    public void readTrimsSkipsBlankLinesAndRepeatsThenWriteKeepsTheList() throws Exception
    {
        File file = new File(folder.getRoot(), "hosts.txt");
        // There are six lines: two with padding, one empty, a repeat of alpha and one of spaces
        // only, which reduce to alpha, beta and gamma.
        Files.write(file.toPath(), "  alpha \n\n beta\nalpha\n   \ngamma\n".getBytes());
        // With true the constructor reads the file at once. The reread below passes false and
        // calls read itself, which returns the number of entries loaded.
        DefaultComboBoxModelStringStore store = new DefaultComboBoxModelStringStore(file.getPath(), true);
        assertEquals(Arrays.asList("alpha", "beta", "gamma"), contents(store));

        // gamma already sits at index 2, so inserting it at 0 moves it to the front instead of
        // adding a second copy.
        store.insertElementAt("gamma", 0);
        assertEquals(Arrays.asList("gamma", "alpha", "beta"), contents(store));
        // Inserting gamma, which is now at 0, at index 2 leaves the order as it was.
        store.insertElementAt("gamma", 2);
        assertEquals(Arrays.asList("gamma", "alpha", "beta"), contents(store));

        store.write();
        DefaultComboBoxModelStringStore reread = new DefaultComboBoxModelStringStore(file.getPath(), false);
        assertEquals(3, reread.read());
        assertEquals(contents(store), contents(reread));
    }

    @Test
    public void missingFileGivesAnEmptyModel() throws Exception
    {
        File file = new File(folder.getRoot(), "absent.txt");
        assertEquals(0, new DefaultComboBoxModelStringStore(file.getPath(), true).getSize());
    }

    @Test
    public void maximumIgnoresAddsAndDropsTheLastEntryOnInsert() throws Exception
    {
        File file = new File(folder.getRoot(), "recent.txt");
        // The third argument caps the model at two entries, so the third add below is ignored.
        DefaultComboBoxModelStringStore store = new DefaultComboBoxModelStringStore(file.getPath(), false, 2);
        store.addElement("one");
        store.addElement("two");
        store.addElement("three");
        assertEquals(Arrays.asList("one", "two"), contents(store));
        // An insert into a full model pushes out the last entry, here "two".
        store.insertElementAt("zero", 0);
        assertEquals(Arrays.asList("zero", "one"), contents(store));
    }

    @Test
    public void nullOrBlankFileNameIsRefused() throws Exception
    {
        for (String name : new String[] { null, "   " })
        {
            try
            {
                new DefaultComboBoxModelStringStore(name, false);
                fail();
            }
            catch (ExceptionInvalidArgument e)
            {
            }
        }
    }
}
