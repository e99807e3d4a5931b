package com.valtarex.lib.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the trace settings dialog when its Cancel button is pressed.
 */
class CancelButtonListener implements ActionListener
{
    private JDialogTraceSettings dialog;

    CancelButtonListener(JDialogTraceSettings dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Cancel handling lives in the dialog; this listener only forwards the event to it.
        dialog.handleCancel(evt);
    }
}
