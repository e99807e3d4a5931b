package com.valtarex.lib.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the date box of the trace settings dialog only while its time box is checked.
 */
class TimeCheckListener implements ActionListener
{
    private JDialogTraceSettings dialog;

    TimeCheckListener(JDialogTraceSettings dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Unchecking time disables the date box but leaves its own selection as it was.
        dialog.jCheckBoxDate.setEnabled(dialog.jCheckBoxTime.isSelected());
    }
}
