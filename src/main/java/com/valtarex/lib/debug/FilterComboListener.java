package com.valtarex.lib.debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the context and message filter fields of the trace settings dialog only while a filter
 * other than the first entry is chosen.
 */
class FilterComboListener implements ActionListener
{
    private JDialogTraceSettings dialog;

    FilterComboListener(JDialogTraceSettings dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Index 0 means no filter; any later entry enables both fields, and going back to 0
        // disables them.
        boolean filtered = dialog.jComboBoxFilter.getSelectedIndex() > 0;
        dialog.jTextFieldContext.setEnabled(filtered);
        dialog.jTextFieldMessage.setEnabled(filtered);
    }
}
