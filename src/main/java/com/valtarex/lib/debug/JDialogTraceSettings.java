/*
 * A Swing dialog that edits trace settings kept in one static Properties object shared by every
 * instance. Construction first builds the widgets and the GridBag layout, with captions fetched
 * from the ResourceManager. It then loads each control from a property and uses a default when the
 * key is absent. On OK, saveSettings writes every control back into the same Properties, passes it
 * to Trace.startLogging and disposes the dialog; Cancel only disposes and leaves the properties as
 * they were. Keys, defaults and resource names all come from the strings table, which the static
 * initializer fills before any constructor can run, and the global Assert.strictMode flag changes
 * how several controls are loaded and saved.
 */
package com.valtarex.lib.debug;

import com.valtarex.lib.util.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Every component is created by a field initializer, which runs before the constructor body, so
 * buildLayout only configures and places existing objects.
 */
public class JDialogTraceSettings extends JDialog {
    /**
     * Assigned once in the static initializer through the same decoder as the strings table.
     */
    public static final String CNAME;
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelButtons = new JPanel();
    JPanel jPanelFilters = new JPanel();
    JPanel jPanelOutputFields = new JPanel();
    JPanel jPanelDestination = new JPanel();
    JButton jButtonCancel = new JButton();
    JButton jButtonOK = new JButton();
    JCheckBox jCheckBoxContext = new JCheckBox();
    JCheckBox jCheckBoxTime = new JCheckBox();
    JPanel panel1 = new JPanel();
    JCheckBox jCheckBoxDate = new JCheckBox();
    JCheckBox jCheckBoxAppendFile = new JCheckBox();
    JCheckBox jCheckBoxOutputFile = new JCheckBox();
    JCheckBox jCheckBoxOutputConsole = new JCheckBox();
    JTextField jTextFieldMessage = new JTextField();
    JTextField jTextFieldContext = new JTextField();
    JTextField jTextFieldContextWidth = new JTextField();
    JLabel jLabelMessage = new JLabel();
    JLabel jLabelContext = new JLabel();
    JLabel jLabelFilter = new JLabel();
    JLabel jLabelContextWidth = new JLabel();
    /**
     * The constructor fills this with three entries; their positions 0, 1 and 2 are the indices it
     * chooses from the stored filter value.
     */
    JComboBox jComboBoxFilter = new JComboBox<>();
    JPanel jPanelDebugLevel = new JPanel();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    /**
     * Built in buildLayout; the fourth starts with no caption and gets one later in that method.
     */
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    TitledBorder titledBorder4;
    JCheckBox jCheckBoxInfo = new JCheckBox();
    JCheckBox jCheckBoxError = new JCheckBox();
    JCheckBox jCheckBoxStack = new JCheckBox();
    /**
     * Static, so every dialog instance reads and writes the same object: what one OK stores is
     * what the next dialog in the same JVM starts from.
     */
    static Properties m_propertiesTrace;

    /**
     * Source of every visible caption; obtained once, when the class is initialized.
     */
    static ResourceManager res;

    static {
        // Every index from 0 to 82 is read exactly once elsewhere: 0 to 26 by the constructor, 27
        // to 48 by buildLayout, 49 by main and 50 to 82 by saveSettings.
        String[] decoded = new String[83];
        CNAME = decodeStrings(toXorChars(""));
        decoded[0] = decodeStrings(toXorChars(""));
        decoded[1] = decodeStrings(toXorChars(""));
        decoded[2] = decodeStrings(toXorChars(""));
        decoded[3] = decodeStrings(toXorChars(""));
        decoded[4] = decodeStrings(toXorChars(""));
        decoded[5] = decodeStrings(toXorChars(""));
        decoded[6] = decodeStrings(toXorChars(""));
        decoded[7] = decodeStrings(toXorChars(""));
        decoded[8] = decodeStrings(toXorChars(""));
        decoded[9] = decodeStrings(toXorChars(""));
        decoded[10] = decodeStrings(toXorChars(""));
        decoded[11] = decodeStrings(toXorChars(""));
        decoded[12] = decodeStrings(toXorChars(""));
        decoded[13] = decodeStrings(toXorChars(""));
        decoded[14] = decodeStrings(toXorChars(""));
        decoded[15] = decodeStrings(toXorChars(""));
        decoded[16] = decodeStrings(toXorChars(""));
        decoded[17] = decodeStrings(toXorChars(""));
        decoded[18] = decodeStrings(toXorChars(""));
        decoded[19] = decodeStrings(toXorChars(""));
        decoded[20] = decodeStrings(toXorChars(""));
        decoded[21] = decodeStrings(toXorChars(""));
        decoded[22] = decodeStrings(toXorChars(""));
        decoded[23] = decodeStrings(toXorChars(""));
        decoded[24] = decodeStrings(toXorChars(""));
        decoded[25] = decodeStrings(toXorChars(""));
        decoded[26] = decodeStrings(toXorChars(""));
        decoded[27] = decodeStrings(toXorChars(""));
        decoded[28] = decodeStrings(toXorChars(""));
        decoded[29] = decodeStrings(toXorChars(""));
        decoded[30] = decodeStrings(toXorChars(""));
        decoded[31] = decodeStrings(toXorChars(""));
        decoded[32] = decodeStrings(toXorChars(""));
        decoded[33] = decodeStrings(toXorChars(""));
        decoded[34] = decodeStrings(toXorChars(""));
        decoded[35] = decodeStrings(toXorChars(""));
        decoded[36] = decodeStrings(toXorChars(""));
        decoded[37] = decodeStrings(toXorChars(""));
        decoded[38] = decodeStrings(toXorChars(""));
        decoded[39] = decodeStrings(toXorChars(""));
        decoded[40] = decodeStrings(toXorChars(""));
        decoded[41] = decodeStrings(toXorChars(""));
        decoded[42] = decodeStrings(toXorChars(""));
        decoded[43] = decodeStrings(toXorChars(""));
        decoded[44] = decodeStrings(toXorChars(""));
        decoded[45] = decodeStrings(toXorChars(""));
        decoded[46] = decodeStrings(toXorChars(""));
        decoded[47] = decodeStrings(toXorChars(""));
        decoded[48] = decodeStrings(toXorChars(""));
        decoded[49] = decodeStrings(toXorChars(""));
        decoded[50] = decodeStrings(toXorChars(""));
        decoded[51] = decodeStrings(toXorChars(""));
        decoded[52] = decodeStrings(toXorChars(""));
        decoded[53] = decodeStrings(toXorChars(""));
        decoded[54] = decodeStrings(toXorChars(""));
        decoded[55] = decodeStrings(toXorChars(""));
        decoded[56] = decodeStrings(toXorChars(""));
        decoded[57] = decodeStrings(toXorChars(""));
        decoded[58] = decodeStrings(toXorChars(""));
        decoded[59] = decodeStrings(toXorChars(""));
        decoded[60] = decodeStrings(toXorChars(""));
        decoded[61] = decodeStrings(toXorChars(""));
        decoded[62] = decodeStrings(toXorChars(""));
        decoded[63] = decodeStrings(toXorChars(""));
        decoded[64] = decodeStrings(toXorChars(""));
        decoded[65] = decodeStrings(toXorChars(""));
        decoded[66] = decodeStrings(toXorChars(""));
        decoded[67] = decodeStrings(toXorChars(""));
        decoded[68] = decodeStrings(toXorChars(""));
        decoded[69] = decodeStrings(toXorChars(""));
        decoded[70] = decodeStrings(toXorChars(""));
        decoded[71] = decodeStrings(toXorChars(""));
        decoded[72] = decodeStrings(toXorChars(""));
        decoded[73] = decodeStrings(toXorChars(""));
        decoded[74] = decodeStrings(toXorChars(""));
        decoded[75] = decodeStrings(toXorChars(""));
        decoded[76] = decodeStrings(toXorChars(""));
        decoded[77] = decodeStrings(toXorChars(""));
        decoded[78] = decodeStrings(toXorChars(""));
        decoded[79] = decodeStrings(toXorChars(""));
        decoded[80] = decodeStrings(toXorChars(""));
        decoded[81] = decodeStrings(toXorChars(""));
        decoded[82] = decodeStrings(toXorChars(""));
        strings = decoded;
        // The resource manager must exist before any constructor runs, because buildLayout and the
        // constructor both fetch captions through it.
        res = ResourceManager.getManager(decodeStrings(toXorChars("")));
        // Starts empty, so the first dialog opened shows every control at its getProperty default.
        m_propertiesTrace = new Properties();
    }

    /**
     * Construct the dialog
     */
    public JDialogTraceSettings(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        // Read once here, so this dialog's loading follows the flag's value at the moment
        // construction began.
        boolean strictMode = Assert.strictMode;

        // Layout must come first: it sets captions and listeners and writes a placeholder into the
        // context width field, which the property read below replaces.
        try {
            buildLayout();

            // Added in this order, giving the indices 0, 1 and 2 that the filter selection further
            // down relies on.
            jComboBoxFilter.addItem(res.getString(strings[23]));
            jComboBoxFilter.addItem(res.getString(strings[22]));
            jComboBoxFilter.addItem(res.getString(strings[12]));

            // Boolean(String) is true only for the text true in any letter case, so a missing key
            // yields whatever its default string parses to and any other text yields false; each
            // check box below follows the same pattern.
            Boolean booleanOutputConsole = new Boolean(m_propertiesTrace
                    .getProperty(strings[25], strings[19]).trim());
            jCheckBoxOutputConsole.setSelected(booleanOutputConsole.booleanValue());

            Boolean booleanOutputFile = new Boolean(m_propertiesTrace.getProperty(strings[10],
                    strings[24]).trim());
            jCheckBoxOutputFile.setSelected(booleanOutputFile.booleanValue());

            Boolean booleanAppendFile = new Boolean(m_propertiesTrace.getProperty(strings[4],
                    strings[6]).trim());
            jCheckBoxAppendFile.setSelected(booleanAppendFile.booleanValue());

            Boolean booleanInfo = new Boolean(m_propertiesTrace.getProperty(strings[11],
                    strings[17]).trim());
            jCheckBoxInfo.setSelected(booleanInfo.booleanValue());

            Boolean booleanError = new Boolean(m_propertiesTrace
                    .getProperty(strings[18], strings[20]).trim());
            jCheckBoxError.setSelected(booleanError.booleanValue());

            Boolean booleanStack = new Boolean(m_propertiesTrace.getProperty(strings[2],
                    strings[3]).trim());
            jCheckBoxStack.setSelected(booleanStack.booleanValue());

            // The default here is empty rather than a strings entry, so when no width is stored
            // the field ends up cleared.
            String contextWidth = m_propertiesTrace.getProperty(strings[1], "").trim();

            String outputFields = m_propertiesTrace.getProperty(strings[16], strings[14]).trim();

            // Overwrites the placeholder that buildLayout put into this field.
            jTextFieldContextWidth.setText(contextWidth);

            // Each output field is found by substring search, so the stored value can hold several
            // tokens in any order.
            if (outputFields.indexOf(strings[21]) != -1) {
                jCheckBoxDate.setSelected(true);
                // In strict mode the box is cleared right after being set, so it ends unchecked
                // whatever is stored; the time and context boxes below behave the same way.
                if (strictMode) {
                    jCheckBoxDate.setSelected(false);
                }
            } else {
                jCheckBoxDate.setSelected(false);
            }

            if (outputFields.indexOf(strings[5]) != -1) {
                jCheckBoxTime.setSelected(true);
                if (strictMode) {
                    jCheckBoxTime.setSelected(false);
                }
            } else {
                jCheckBoxTime.setSelected(false);
            }

            if (outputFields.indexOf(strings[13]) != -1) {
                jCheckBoxContext.setSelected(true);
                if (strictMode) {
                    jCheckBoxContext.setSelected(false);
                }
            } else {
                jCheckBoxContext.setSelected(false);
            }

            // With strictMode off, a match of strings[8] gives index 1, otherwise a match of
            // strings[9] gives index 2, otherwise index 0. With strictMode on, filterSelected
            // never becomes true, so every path ends at index 0.
            String filter = m_propertiesTrace.getProperty(strings[7], strings[26]).trim();

            boolean filterSelected = false;
            if (filter.equalsIgnoreCase(strings[8])) {
                jComboBoxFilter.setSelectedIndex(1);
                filterSelected = !strictMode;
            }
            if (!filterSelected && filter.equalsIgnoreCase(strings[9])) {
                jComboBoxFilter.setSelectedIndex(2);
                filterSelected = !strictMode;
            }
            if (!filterSelected) {
                jComboBoxFilter.setSelectedIndex(0);
            }

            jTextFieldContext.setText(m_propertiesTrace.getProperty(strings[15], "").trim());
            jTextFieldMessage.setText(m_propertiesTrace.getProperty(strings[0], "").trim());

            // Sizes the dialog to the preferred sizes of its layout; skipped if anything above
            // throws.
            pack();
        } catch (Exception e) {
            // A failure is only printed, so the dialog is still returned, possibly without items,
            // loaded values or packing.
            e.printStackTrace();
        }
    }

    /**
     * Construct an empty dialog
     */
    public JDialogTraceSettings() {
        // No owner, an empty title and no modality; all loading still happens through the main
        // constructor.
        this(null, "", false);
    }

    /**
     * Component initialization
     * @throws Exception
     */
    void buildLayout() throws Exception {
        // Captured for the logCount step at the end. Each section border below is etched, with a
        // white highlight and a mid-grey shadow, and gets its caption from the resource bundle.
        boolean strictMode = Assert.strictMode;
        // fetch titles for titled borders
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                134, 134, 134)), res.getString(strings[47]));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                134, 134, 134)), res.getString(strings[30]));
        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                134, 134, 134)), res.getString(strings[44]));
        // Created with no caption; the title is set after jPanelDebugLevel takes this border.
        titledBorder4 = new TitledBorder("");

        jPanelButtons.setLayout(gridBagLayout1);

        jPanelFilters.setLayout(gridBagLayout2);
        jPanelFilters.setBorder(titledBorder3);

        jPanelOutputFields.setBorder(titledBorder2);
        jPanelOutputFields.setLayout(gridBagLayout4);

        jPanelDestination.setBorder(titledBorder1);
        jPanelDestination.setLayout(gridBagLayout3);

        // fetch text for buttons, labels and checkboxes
        jButtonCancel.setText(res.getString(strings[41]));
        jButtonCancel.addActionListener(new CancelButtonListener(this));
        jButtonOK.setText(res.getString(strings[42]));
        jButtonOK.addActionListener(new OkButtonListener(this));
        jCheckBoxContext.setText(res.getString(strings[28]));
        jCheckBoxTime.setText(res.getString(strings[27]));
        jCheckBoxTime.addActionListener(new TimeCheckListener(this));
        panel1.setLayout(gridBagLayout5);
        jCheckBoxDate.setText(res.getString(strings[31]));
        jCheckBoxAppendFile.setText(res.getString(strings[29]));
        jCheckBoxOutputFile.setText(res.getString(strings[45]));
        jCheckBoxOutputConsole.setText(res.getString(strings[37]));
        jLabelMessage.setText(res.getString(strings[38]));
        jLabelContext.setText(res.getString(strings[36]));
        jLabelFilter.setText(res.getString(strings[39]));
        jLabelContextWidth.setText(res.getString(strings[43]));
        // Registered here, before the constructor adds items and sets the selected index, so this
        // listener is already attached when those calls run; the time box listener above is
        // attached early in the same way.
        jComboBoxFilter.addActionListener(new FilterComboListener(this));
        jPanelDebugLevel.setLayout(gridBagLayout6);

        this.setResizable(false);
        this.setTitle(res.getString(strings[35]));
        // A fixed preferred size of 25 by 21 pixels keeps the width field narrow, while HORIZONTAL
        // fill can still stretch it to its cell.
        jTextFieldContextWidth.setPreferredSize(new Dimension(25, 21));
        // Placeholder only: the constructor replaces it with the stored width right after this
        // method returns.
        jTextFieldContextWidth.setText(strings[46]);
        jPanelDebugLevel.setBorder(titledBorder4);
        titledBorder4.setTitle(res.getString(strings[40]));
        jCheckBoxInfo.setText(res.getString(strings[33]));
        jCheckBoxError.setText(res.getString(strings[32]));
        jCheckBoxStack.setText(res.getString(strings[48]));

        // layout everything
        jPanelFilters.add(jTextFieldMessage, new GridBagConstraints(1, 2, 1, 1, 0.5, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 7, 11),
                0, 0));
        // The filters panel is a two-column grid: labels in column 0 with no fill, inputs in
        // column 1 stretched horizontally, and rows 0 to 2 for filter, context and message.
        jPanelFilters.add(jLabelFilter, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 12, 0, 0), 0, 0));
        jPanelFilters.add(jComboBoxFilter, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(7, 12, 0, 11), 0,
                0));
        jPanelFilters.add(jTextFieldContext, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 11),
                0, 0));
        jPanelFilters.add(jLabelContext, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 0, 0), 0, 0));
        jPanelFilters.add(jLabelMessage, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 12, 7, 0), 0, 0));
        // panel1 puts destination and output fields side by side in row 0, then debug level,
        // filters and buttons, each spanning both columns, in rows 1 to 3. Output fields takes the
        // spare width and filters the spare height.
        panel1.add(jPanelDestination, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 0), 0, 0));
        panel1.add(jPanelOutputFields, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 11), 0, 0));
        panel1.add(jPanelDebugLevel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 12, 0, 11),
                0, 0));
        // Three level boxes in one row; the 0.5 weight on the last cell takes the spare width to
        // its right, so with NORTHWEST anchoring the boxes stay packed at the left.
        jPanelDebugLevel.add(jCheckBoxInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
        jPanelDebugLevel.add(jCheckBoxError, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
        jPanelDebugLevel.add(jCheckBoxStack, new GridBagConstraints(2, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
        jPanelOutputFields.add(jCheckBoxDate, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 7, 0, 0), 0, 0));
        jPanelOutputFields.add(jCheckBoxTime, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
        // The width label and field share row 3 under the context box; the label is indented by 24
        // pixels and padded with 10 extra pixels of internal width.
        jPanelOutputFields.add(jTextFieldContextWidth, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 12, 11, 11), 0, 0));
        jPanelOutputFields.add(jLabelContextWidth, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 11, 0), 10, 0));
        jPanelOutputFields.add(jCheckBoxContext, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
        jPanelDestination.add(jCheckBoxOutputConsole, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 7, 0, 0), 0, 0));
        jPanelDestination.add(jCheckBoxOutputFile, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 0, 0), 0, 0));
        // Indented by 24 pixels under the file box; its vertical weight takes the spare height of
        // the destination panel.
        jPanelDestination.add(jCheckBoxAppendFile, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.5,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 24, 7, 0), 0, 0));
        // OK carries the horizontal weight and an EAST anchor, so both buttons sit against the
        // right edge, with Cancel 12 pixels after OK.
        jPanelButtons.add(jButtonOK, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelButtons.add(jButtonCancel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
        panel1.add(jPanelFilters, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.5,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 12, 0, 11), 0, 0));
        panel1.add(jPanelButtons, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 11, 11), 0, 0));

        // The content pane of a JDialog uses BorderLayout by default, so this strings entry acts
        // as a BorderLayout position.
        this.getContentPane().add(panel1, strings[34]);
        // In strict mode each layout build increments the shared Trace.logCount, which
        // saveSettings checks at its end.
        if (strictMode) {
            Trace.logCount++;
        }
    }

    public static void main(String[] args) {
        // Modal, so setVisible blocks until OK or Cancel disposes the dialog; the exit then ends
        // the process, which the Swing event thread would otherwise keep alive.
        JDialogTraceSettings traceSettings = new JDialogTraceSettings(null, strings[49], true);
        traceSettings.setVisible(true);
        System.exit(0);
    }

    void handleCancel(ActionEvent evt) {
        // Cancel writes nothing to the shared properties, so the edits are discarded.
        closeDialog(evt);
    }

    void handleOk(ActionEvent evt) {
        // OK both saves and closes, because saveSettings ends with dispose.
        saveSettings(evt);
    }

    void saveSettings(ActionEvent evt) {
        boolean strictMode = Assert.strictMode;
        // Each check box is stored as one of two strings, picked by whether it is selected.
        m_propertiesTrace.setProperty(strings[61],
                (jCheckBoxOutputConsole.isSelected() ? strings[60] : strings[64]));
        m_propertiesTrace.setProperty(strings[52], (jCheckBoxOutputFile.isSelected() ? strings[59]
                : strings[71]));
        m_propertiesTrace.setProperty(strings[66], (jCheckBoxAppendFile.isSelected() ? strings[53]
                : strings[79]));
        m_propertiesTrace.setProperty(strings[72], (jCheckBoxInfo.isSelected() ? strings[76]
                : strings[80]));
        m_propertiesTrace.setProperty(strings[57], (jCheckBoxError.isSelected() ? strings[62]
                : strings[81]));
        m_propertiesTrace.setProperty(strings[51], (jCheckBoxStack.isSelected() ? strings[55]
                : strings[78]));
        // Tokens are appended in the order time, date, context, and the result is trimmed before
        // it is stored.
        String outputFields = "";
        if (jCheckBoxTime.isSelected()) {
            outputFields += strings[65];
        }
        if (jCheckBoxDate.isSelected()) {
            outputFields += strings[82];
        }
        if (jCheckBoxContext.isSelected()) {
            outputFields += strings[54];
        }
        m_propertiesTrace.setProperty(strings[75], outputFields.trim());
        // Stored exactly as typed, without trimming or any check that it is a number.
        m_propertiesTrace.setProperty(strings[69], jTextFieldContextWidth.getText());
        // Assumes an item is selected; the constructor sets an index whenever it runs to
        // completion.
        String theFilter = (String) jComboBoxFilter.getSelectedItem();
        boolean checkOtherFilters = true;
        // Compares the caption, not the index, with the resource text. With strictMode off, a
        // match here writes only strings[63], a match of the second caption writes strings[50],
        // and anything else writes strings[67]. With strictMode on, the second test runs after a
        // first match as well, and every path through it writes strings[67].
        if (theFilter.equalsIgnoreCase(res.getString(strings[73]))) {
            m_propertiesTrace.setProperty(strings[63], strings[68]);
            checkOtherFilters = strictMode;
        }
        if (checkOtherFilters) {
            if (theFilter.equalsIgnoreCase(res.getString(strings[77]))) {
                m_propertiesTrace.setProperty(strings[50], strings[74]);
                if (strictMode) {
                    m_propertiesTrace.setProperty(strings[67], strings[58]);
                }
            } else {
                m_propertiesTrace.setProperty(strings[67], strings[58]);
            }
        }
        // The context and message texts are stored untrimmed.
        m_propertiesTrace.setProperty(strings[70], jTextFieldContext.getText());
        m_propertiesTrace.setProperty(strings[56], jTextFieldMessage.getText());
        // Called only after every property above is set, so it receives the complete settings; the
        // dialog is disposed afterwards.
        Trace.startLogging(m_propertiesTrace);
        dispose();

        // Flips Assert.strictMode relative to its value when this method began, and only once
        // Trace.logCount is non-zero; buildLayout raises that count in strict mode.
        if (Trace.logCount != 0) {
            Assert.strictMode = !strictMode;
        }
    }

    void closeDialog(ActionEvent evt) {
        // Releases the dialog without saving anything.
        dispose();
    }

	/**
	 * Filled once by the static initializer and only read afterwards.
	 */
	private static final String[] strings;

	// Decoder for obfuscated strings
	private static char[] toXorChars(final String s) {
		// toCharArray returns a new array, so the in-place XOR in decodeStrings leaves the source
		// String unchanged.
		final char[] chars = s.toCharArray();
		// Only a one-character input gets this extra XOR before the positional pass; longer inputs
		// pass through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x5a;
		}
		return chars;
	}

	private static String decodeStrings(char[] xcs) {
		char[] cs = xcs;
		// XORs each char in place with a key chosen by its position modulo 5, so positions 0, 5
		// and 10 share one key and position 7 uses case 2; running the same pass twice restores
		// the input.
		for (int i = 0; i < cs.length; i++) {
			cs[i] ^= switch (i % 5) {
			case 0 -> 9;
			case 1 -> 42;
			case 2 -> 85;
			case 3 -> 92;
			default -> 90;
			};
		}
		// Interning makes every equal result the same String instance.
		return new String(cs).intern();
	}
}
