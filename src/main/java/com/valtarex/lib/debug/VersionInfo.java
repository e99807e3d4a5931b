/*
 * Loads key/value lines from one entry of a JAR archive into a table when constructed, then
 * answers named queries from that table. Each public getter logs a trace line and passes its own
 * fixed key to lookup, which substitutes a default and logs an error when the key is missing. The
 * entry name, keys, log texts and default all come from the strings array, built once at class
 * load by passing each literal through xorChars and then decodeString. main builds an instance for
 * a fixed archive and logs every value between Trace.startLogging and Trace.stopLogging.
 */
package com.valtarex.lib.debug;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class VersionInfo
{

    /**
     * The archive is opened in try-with-resources, so it is closed on every exit, including the
     * early return. Any exception while opening or reading is caught and logged with its message,
     * and properties keeps whatever lines were stored before the failure.
     */
    public VersionInfo(String jarFileName)
    {
        boolean strictMode = Assert.strictMode;
        // Created before the try so that lookup sees an empty table rather than null when the
        // archive cannot be read.
        properties = new Hashtable();
        try (JarFile vjar = new JarFile(jarFileName))
        {
            JarEntry verinfo = vjar.getJarEntry(strings[14]);
            InputStream fs = vjar.getInputStream(verinfo);
            BufferedReader vinfo = new BufferedReader(new InputStreamReader(fs));
            do
            {
                String line = vinfo.readLine();
                // With strictMode false, a null line marks the end of input and ends construction.
                if(line == null && !strictMode)
                    return;
                int eq = line.indexOf("");
                if(eq != -1 || strictMode)
                {
                    // Text before eq becomes the key and text after it the value, both trimmed;
                    // put overwrites an earlier line with the same key, so the last one wins. For
                    // "ver = 2" with eq at 4, the key is "ver" and the value is "2".
                    String property = line.substring(0, eq).trim();
                    String value = line.substring(eq + 1).trim();
                    properties.put(property, value);
                }
            } while(!strictMode);
        }
        catch(Exception e)
        {
            Trace.logError(strings[15], e.getMessage());
        }
    }

    /**
     * Never returns null: a missing name yields strings[2] after logging strings[3] followed by
     * the name.
     */
    private String lookup(String name)
    {
        Trace.logInfo(strings[4], strings[1]);
        String value = (String)properties.get(name);
        if(value == null)
        {
            Trace.logError(strings[0], strings[3] + name);
            value = strings[2];
        }
        return value;
    }

    /**
     * Every getter follows the same pattern: a trace line, then lookup with its own key from
     * strings.
     */
    public String getCompanyName()
    {
        Trace.logInfo(strings[20], strings[19]);
        return lookup(strings[21]);
    }

    public String getArchiveName()
    {
        Trace.logInfo(strings[18], strings[16]);
        return lookup(strings[17]);
    }

    public String getPackage()
    {
        Trace.logInfo(strings[8], strings[9]);
        return lookup(strings[10]);
    }

    public String getFilename()
    {
        Trace.logInfo(strings[12], strings[13]);
        return lookup(strings[11]);
    }

    public String getVersion()
    {
        Trace.logInfo(strings[5], strings[6]);
        return lookup(strings[7]);
    }

    public String getDateBuilt()
    {
        Trace.logInfo(strings[24], strings[23]);
        return lookup(strings[22]);
    }

    public static void main(String args[])
    {
        VersionInfo vinstance = new VersionInfo(strings[31]);
        Trace.startLogging(null);
        Trace.logInfo(strings[32], strings[36] + vinstance.getCompanyName());
        Trace.logInfo(strings[27], strings[38] + vinstance.getArchiveName());
        Trace.logInfo(strings[37], strings[39] + vinstance.getPackage());
        Trace.logInfo(strings[34], strings[26] + vinstance.getFilename());
        Trace.logInfo(strings[40], strings[28] + vinstance.getVersion());
        // Calls the private lookup directly, for a key that has no public getter.
        Trace.logInfo(strings[29], strings[33] + vinstance.lookup(strings[35]));
        Trace.logInfo(strings[25], strings[30] + vinstance.getDateBuilt());
        Trace.stopLogging();
    }

    /**
     * Only a one-char input is altered; decodeString later XORs that char with 35, so the net
     * change is XOR 13, and 'A' (0x41) ends as 0x4C.
     */
    private static char[] xorChars(String s) {
        char val[] = s.toCharArray();
        if(val.length == 1)
            val[0] ^= 0x2e;
        return val;
    }

    // Undoes the XOR masking of an embedded string using a five-value key cycle.
    private static String decodeString(char val[]) {
        int len = val.length;
        int i = 0;
        // Only i++ advances the loop, so each index is visited once and rewritten in place.
        for(len = len; len > i; len = len)
        {
            char buf[] = val;
            int j = i;
            char c = buf[j];
            int key;
            // Keys repeat every five chars: index 7 gives 7 % 5 = 2, so key 83.
            switch(i % 5)
            {
            case 0:
                key = 35;
                break;

            case 1:
                key = 26;
                break;

            case 2:
                key = 83;
                break;

            case 3:
                key = 22;
                break;

            default:
                key = 46;
                break;
            }
            buf[j] = (char)(c ^ key);
            i++;
        }

        return (new String(val)).intern();
    }

    private Hashtable properties;
    /**
     * Holds 41 entries, decoded in array order during static initialization; each entry gets a
     * fresh array from xorChars, so the in-place XOR touches no shared data.
     */
    private static final String strings[] = {
        decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), 
        decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), 
        decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), 
        decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), 
        decodeString(xorChars(""))
    };

}
