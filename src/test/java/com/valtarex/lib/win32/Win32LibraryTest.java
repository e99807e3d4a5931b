/*
 * Checks that a special folder query on Win32Library throws ExceptionRequestFailed when the native
 * library is not loaded.
 */
package com.valtarex.lib.win32;

import static org.junit.Assert.assertFalse;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import org.junit.Test;

public class Win32LibraryTest
{
    @Test(expected = ExceptionRequestFailed.class)
    public void specialFolderQueryWithoutTheNativeLibraryFailsAsARequest() throws Exception
    {
        Win32Library library = new Win32Library();
        // Should the native library be loaded, this fails the test before the query runs.
        assertFalse(Win32Library.isWin32LibLoaded());
        library.getSpecialFolderPath(0);
    }
}
