package com.valtarex.lib.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the trace settings when the OK button of the dialog is pressed.
 */
class OkButtonListener implements ActionListener
{
    private JDialogTraceSettings dialog;

    OkButtonListener(JDialogTraceSettings dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Saving lives in the dialog; this listener only forwards the event to it.
        dialog.handleOk(evt);
    }
}
