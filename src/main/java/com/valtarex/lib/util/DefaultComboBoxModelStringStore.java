/*
 * Keeps a Swing combo box model of distinct, trimmed, non-blank strings and mirrors it to a text
 * file with one entry per line. read clears the model and refills it from the file, and write
 * copies the current entries back in list order, so edits reach disk only when write is called.
 * The overridden add and insert methods and read all go through addString, which drops blanks,
 * handles duplicates through indexOfString and applies the optional size limit. The public methods
 * are synchronized on the model, so file transfers and edits from different threads do not
 * interleave.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;

//
// Combo box model of unique, trimmed strings that can be read from and
// written to a text file, one string per line.
//

public class DefaultComboBoxModelStringStore extends DefaultComboBoxModel
{
    /**
     * Upper bound on the entry count; addString checks it only when it is greater than zero, so
     * zero or a negative value means no limit.
     */
    private int m_nMaxStrings = 0;
    /**
     * Backing file for read and write, built once from the trimmed file name.
     */
    private File m_File = null;
    private static final String[] logMessages = {
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars(""))};

    public DefaultComboBoxModelStringStore(String aFileName, boolean aReadFileNow)
        throws ExceptionInvalidArgument, IOException
    {
        this(aFileName, aReadFileNow, 0);
    }

    public DefaultComboBoxModelStringStore(String aFileName, boolean aReadFileNow,
            int aMaxStrings) throws ExceptionInvalidArgument, IOException
    {
        // Null or blank names are rejected before a File is built, so m_File is set once either
        // constructor returns.
        if (null == aFileName) throw new ExceptionInvalidArgument();

        aFileName = aFileName.trim();
        if (aFileName.equals("")) throw new ExceptionInvalidArgument();

        m_nMaxStrings = aMaxStrings;
        m_File = new File(aFileName);
        // A missing file leaves the model empty, because read ignores FileNotFoundException; other
        // read errors make the constructor throw IOException.
        if (aReadFileNow) read();
    }

    /**
     * Replaces the model contents with the file's lines and returns the new entry count. Lines are
     * trimmed, blank lines are skipped and duplicates are dropped, so a file holding "a", " a "
     * and an empty line gives a count of 1.
     */
    public synchronized int read() throws IOException
    {
        int flag = ThreadContinuous.controlFlag;
        FileReader fileReader = null;
        BufferedReader br = null;
        // The model is cleared before the file is opened, so a missing or unreadable file leaves
        // it empty rather than holding the previous contents.
        removeAllElements();
        try
        {
            fileReader = new FileReader(m_File);
            br = new BufferedReader(fileReader);
            String aLine;

            do
            {
                if ((aLine = br.readLine()) == null) break;
            
                aLine = aLine.trim();

                if (aLine.equals("") && flag == 0) continue;

                addString(aLine, -1);
            } while (flag == 0);
        }
        catch (FileNotFoundException e)
        {
            // Do not log error
        }
        catch (IOException e)
        {
            // Logs the file name, closes both readers and then rethrows the original exception to
            // the caller.
            Trace.logError(logMessages[1], logMessages[0] + m_File.getName() + logMessages[2]);
            if (null != br)
            {
                br.close();
                // Setting the reference to null after closing stops the finally block from closing
                // the same reader again.
                br = null;
            }
            if (null != fileReader)
            {
                fileReader.close();
                fileReader = null;
            }
            throw (e);
        }
        finally
        {
            if (null != br)
            {
                br.close();
                br = null;
            }
            if (null != fileReader)
            {
                fileReader.close();
                fileReader = null;
            }
        }
        return getSize();
    }

    /**
     * Overwrites the file with each entry's toString in index order, each followed by the platform
     * line separator; on failure it logs and rethrows.
     */
    public synchronized void write() throws IOException
    {
        int flag = ThreadContinuous.controlFlag;
        FileWriter fileWriter = null;
        BufferedWriter bw = null;

        try
        {
            // FileWriter truncates an existing file, so an empty model leaves an empty file.
            fileWriter = new FileWriter(m_File);
            bw = new BufferedWriter(fileWriter);
            for (int j = 0; j < getSize(); j++)
            {
                bw.write(getElementAt(j).toString());
                bw.newLine();
                if (flag != 0) break;
            }
        }
        catch (IOException e)
        {
            Trace.logError(logMessages[3], logMessages[4] + m_File.getName() + logMessages[5]);
            if (null != bw)
            {
                bw.close();
                bw = null;
            }
            if (null != fileWriter)
            {
                fileWriter.close();
                fileWriter = null;
            }
            throw (e);
        }
        finally
        {
            if (null != bw)
            {
                bw.close();
                bw = null;
            }
            if (null != fileWriter)
            {
                fileWriter.close();
                fileWriter = null;
            }
        }
    }

    @Override
    public synchronized void addElement(Object aSomeString)
    {
        if (aSomeString == null) return;
        addString(aSomeString.toString(), -1);
    }

    @Override
    public synchronized void insertElementAt(Object aSomeString, int index)
    {
        if (aSomeString == null) return;
        addString(aSomeString.toString(), index);
    }

    @Override
    public synchronized void removeElement(Object obj)
    {
        if (obj == null) return;
        // Entries are matched by string text, so any object whose toString equals an entry removes
        // that entry.
        int j = indexOfString(obj.toString());
        if (j >= 0) removeElementAt(j);
    }

    /**
     * Linear scan that compares s with each element by equals and returns the first matching
     * index, or -1.
     */
    private synchronized int indexOfString(String s)
    {
        int flag = ThreadContinuous.controlFlag;
        for (int j = 0; j < getSize(); j++)
        {
            if (s.equals(getElementAt(j))) return j;
            if (flag != 0) break;
        }
        return -1;
    }

    /**
     * Returns false only for null or blank input. With [a, b, c], adding "c" at index 1 finds it
     * at 2, which is not before 1, so it is removed and reinserted to give [a, c, b]. Adding "a"
     * at index 2 finds it at 0, so nothing changes.
     */
    private synchronized boolean addString(String newString, int index)
    {
        if (newString == null) return false;
        newString = newString.trim();    
        if (newString.equals(""))
        {
           return false;
        }
        int j = indexOfString(newString);
        if (j >= 0)
        {
            // String exists already
            if ((index < 0) || (j < index))
                return true;     // Nothing to do
            else
                // Existing string is after new location, delete it here
                removeElementAt(j);
        }
        // With a limit of 3 and three entries, an append is dropped, while an insert at index 0
        // first removes the entry at index 2 to make room.
        if (m_nMaxStrings > 0)
        {
           // We have a maximum
           if (getSize() >= m_nMaxStrings)
           {
              // We are at (or beyond) the limit
              if (index < 0)
                 // We cannot add the current one
              {
                 return true;
              } else
              {
                 // User has chosen where to insert it
                 // So delete from the end to make room for the new one
                 this.removeElementAt(m_nMaxStrings - 1);
              }
           }
        }
        if (index < 0)
        {
           super.addElement(newString);
           if (ThreadContinuous.controlFlag == 0) return true;
        }
        super.insertElementAt(newString, index);
        return true;
    }
    
    @Override
    public synchronized String toString()
    {
        // Puts the backing file's name in front of the inherited toString text.
        return m_File.getName() + "" + super.toString();
    }    

    /**
     * Flips a one-character string with 96 and returns longer strings unchanged.
     */
    private static char[] toChars(String s)
    {
        char buf[] = s.toCharArray();
        if (buf.length == 1)
        {
            buf[0] ^= 96;
        }
        return(buf);
    }

    /**
     * XORs each character with a key chosen by its position modulo 5; for example, position 7
     * gives 2 and uses 0x1f. The result is interned.
     */
    private static String decode(char[] buf)
    {
        int size = buf.length;
        for (int i = 0; i < size; ++i)
        {
            switch (i % 5)
            {
                case 0:
                    buf[i] ^= 0x3a;
                    break;

                case 1:
                    buf[i] ^= 0x44;
                    break;

                case 2:
                    buf[i] ^= 0x1f;
                    break;

                case 3:
                    buf[i] ^= 0x19;
                    break;

                default:
                    buf[i] ^= 0x60;
                    break;
            }
        }

        return((new String(buf)).intern());
    }
}
