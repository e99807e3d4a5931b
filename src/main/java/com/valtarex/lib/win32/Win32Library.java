/*
 * Loads a native library once when the class initializes and records success in the static flag
 * loaded; the instance methods check that flag (or catch the link error), call a native method,
 * log each step through Trace and turn any failure into ExceptionRequestFailed. getDesktopWorkArea
 * also parses the native reply into four integers and builds a Rectangle from them. Every log text
 * comes from decodeString applied to toXorChars output, either inline in the static block or from
 * the logStrings table.
 */
package com.valtarex.lib.win32;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.awt.Rectangle;

/**
 * JNI wrapper for a few Windows desktop queries: the desktop WorkArea,
 * the default browser and special folder paths.
 */
public class Win32Library
{
    /**
     * This initializer must stay above the static block, because static initializers run in
     * textual order and one placed after the block would reset a successful load back to false.
     */
    private static boolean  loaded     = false;

    static {
        // Uses decodeString directly because logStrings is declared further down and is still null
        // while this block runs.
        Trace.logInfo(decodeString(toXorChars("")), decodeString(toXorChars("")));
        try {
            System.loadLibrary(decodeString(toXorChars("")));
            // Set only after loadLibrary returns, so any failure below leaves the flag false.
            loaded = true;
            Trace.logInfo(decodeString(toXorChars("")), decodeString(toXorChars("")));
        }
        catch (LinkageError e) {
        	// Catching here lets the class still initialize when the library is missing, so
        	// callers get ExceptionRequestFailed from the methods instead of a class
        	// initialization error.
        	Trace.logError(decodeString(toXorChars("")), decodeString(toXorChars("")));
        }
        catch (SecurityException e) {
        	Trace.logError(decodeString(toXorChars("")), decodeString(toXorChars("")));
        }
        catch (Exception e) {
            Trace.logError(decodeString(toXorChars("")), decodeString(toXorChars("")), e);
        }
    }

    /**
     * Rewrites the given array in place, XORing each char with the key char at index i modulo the
     * key length, so index 7 uses key position 2, then returns the interned result.
     */
    private static String decodeString(char[] chars)
    {
       char encoderKey[] = new char[] {'\'', 'F', '=', '\023', '4'};
       for (int i = 0, count = chars.length; i < count; i++)
          chars[i] = (char) (chars[i] ^ encoderKey[i % encoderKey.length]);
       return new String(chars).intern();
    }

    private static char[] toXorChars(String str)
    {
      char[] chars = str.toCharArray();
      // A one-char string is XORed with '4' here before decodeString applies its key.
      if (chars.length == 1)
        chars[0] ^= '4';
      return chars;
    }
  
    /**
     * Calls a JNI routine to query the Windows APIs to get the size
     * of the desktop WorkArea, which excludes a task bar, if one exists.
     * A typical use of this besides getting the usable screen real estate
     * is to position windows on the users screen so that it is easily visible.
     * @return a java.awt.Rectangle representing the desktop work area
     * @exception ExceptionRequestFailed if the routine failed
     */
    public Rectangle getDesktopWorkArea() throws ExceptionRequestFailed
    {
      int count = traceCount;
      if (!loaded)
      {
        Trace.logError(logStrings[18], logStrings[16]);
        throw new ExceptionRequestFailed();
      }

      Rectangle workArea;
      try
      {
        Trace.logInfo(logStrings[23], logStrings[19]);
        String result = GetDesktopWorkArea();
        Trace.logInfo(logStrings[9], logStrings[21] + result);
        // Each step cuts off one field at the delimiter and keeps the rest; a missing delimiter
        // means the reply lacks one of its four fields.
        int space = result.indexOf("");
        if (space == -1)
          throw new ExceptionRequestFailed();
        String left = result.substring(0, space);
        result = result.substring(space + 1);
        Trace.logInfo(logStrings[24], logStrings[12] + left);
        int x = Integer.parseInt(left);
        space = result.indexOf("");
        if (space == -1)
          throw new ExceptionRequestFailed();
        String top = result.substring(0, space);
        result = result.substring(space + 1);
        Trace.logInfo(logStrings[13], logStrings[10] + top);
        int y = Integer.parseInt(top);
        space = result.indexOf("");
        if (space == -1)
          throw new ExceptionRequestFailed();
        String right = result.substring(0, space);
        result = result.substring(space + 1);
        Trace.logInfo(logStrings[22], logStrings[14] + right);
        int x2 = Integer.parseInt(right);
        String bottom = result;
        Trace.logInfo(logStrings[8], logStrings[17] + bottom);
        int y2 = Integer.parseInt(bottom);
        // The reply holds corners, not a size, so width and height are differences: left 100, top
        // 50, right 1380, bottom 1074 gives Rectangle(100, 50, 1280, 1024).
        workArea = new Rectangle(x, y, x2 - x, y2 - y);
        Trace.logInfo(logStrings[20], logStrings[25] + workArea.toString());
      }
      catch (Exception e)
      {
        // Also catches NumberFormatException from a non-numeric field and NullPointerException
        // from a null reply.
        Trace.logError(logStrings[15], logStrings[11], e);
        throw new ExceptionRequestFailed();
      }
      if (count != 0)
        Trace.traceCount++;
      return workArea;
    }

    /**
     * Unlike the other two methods this one does not test loaded; without the library the native
     * call throws UnsatisfiedLinkError, which the catch below includes.
     */
    public String getSpecialFolderPath(int specialFolderId) throws ExceptionRequestFailed
    {
      try
      {
        Trace.logInfo(logStrings[26], logStrings[28]);
        String path = GetSpecialFolderPath(specialFolderId);
        Trace.logInfo(logStrings[27], logStrings[29] + path);
        return path;
      }
      catch (Exception | UnsatisfiedLinkError e)
      {
        Trace.logError(logStrings[31], logStrings[30], e);
        throw new ExceptionRequestFailed();
      }
    }

    public String getDefaultBrowser() throws ExceptionRequestFailed
    {
      int count = traceCount;
      if (!loaded)
      {
        Trace.logError(logStrings[3], logStrings[7]);
        throw new ExceptionRequestFailed();
      }

      String result;
      try
      {
        Trace.logInfo(logStrings[5], logStrings[2]);
        result = GetDefaultBrowser();
        Trace.logInfo(logStrings[4], logStrings[0] + result);
      }
      catch (Exception e)
      {
        Trace.logError(logStrings[1], logStrings[6], e);
        throw new ExceptionRequestFailed();
      }
      if (Trace.traceCount != 0)
      {
        count++;
        traceCount = count;
      }
      return result;
    }

  /**
   * Native call to retrieve the WorkArea of the desktop, excluding any taskbar.
   * @return String value (as x1,y1,x2,y2) representing the WorkArea.
   */
    public native String GetDesktopWorkArea();
    /**
     * Both natives, like GetDesktopWorkArea, are bound from the library loaded in the static
     * block.
     */
    public native String GetDefaultBrowser();
    public native String GetSpecialFolderPath(int specialFolderId);

    /**
     * Lets callers test for the native library before calling the instance methods, which
     * otherwise throw ExceptionRequestFailed.
     */
    public static boolean isWin32LibLoaded()
    {
      return loaded;
    }

    public static int traceCount;
    /**
     * Methods index this table with fixed numbers up to 31, so it must keep at least 32 entries or
     * those calls throw ArrayIndexOutOfBoundsException.
     */
    private static final String logStrings[] = { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };

}
