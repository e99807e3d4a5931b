package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * Checks that Patch.fixNonResizableDlg leaves a non-resizable dialog packed, with both the dialog
 * and its content at their preferred sizes, and still not resizable.
 */
public class PatchTest
{
    @Test
    public void nonResizableDialogIsPackedAndStaysNonResizable()
    {
        JDialog dialog = new JDialog();
        try
        {
            JPanel content = new JPanel();
            content.setPreferredSize(new Dimension(240, 120));
            dialog.getContentPane().add(content);
            dialog.setResizable(false);

            new Patch().fixNonResizableDlg(dialog);

            assertEquals(dialog.getPreferredSize(), dialog.getSize());
            assertEquals(content.getPreferredSize(), content.getSize());
            assertFalse(dialog.isResizable());
        }
        finally
        {
            // Disposing in finally frees the dialog's native resources even when an assertion
            // fails.
            dialog.dispose();
        }
    }
}
