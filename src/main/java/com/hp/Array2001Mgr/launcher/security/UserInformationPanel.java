package com.hp.Array2001Mgr.launcher.security;

import com.hp.Array2001Mgr.common.ScaledConstraints;
import com.hp.Array2001Mgr.common.ScaledLayout;
import com.hp.PanDevice.Security.AAServerFactory;
import com.hp.PanDevice.Security.AAServer_IF;
import com.hp.PanDevice.Security.DBRecord;
import com.hp.PanUtils.Crypt;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;
import com.hp.commandview.common.ui.gui.table.HpDefaultTableModel;
import com.hp.commandview.common.ui.gui.table.HpTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Lists every account the server holds for this host as rows of user, host and group, with New,
 * Edit and Delete buttons. Row i of the table and element i of records describe the same account,
 * and the button handlers and deleteUser index records by table row.
 */
public class UserInformationPanel extends JPanel implements ActionListener {
    
    // Components
    private JButton                  newButton;
    private JButton                  editButton;
    private JButton                  deleteButton;
    private JPanel                   buttonPanel;
    JScrollPane                      tablePane;
    HpTable                          userInfoTable;
    Vector                           headers;
    /**
     * One row vector per record, in the same order as records. It is built once and then passed to
     * the table model.
     */
    private Vector                   data;

    // Scaled widths/heights/spacing for components
    private static final float       buttonWidth           = 0.25f;
    private static final float       buttonHeight          = 0.8f;
    private static final float       buttonSpacingWidth    = 0.05f;
    private static final float       buttonSpacingHeight   = 0.05f;
    private static final float       infoTableX            = 0.0f;
    private static final float       infoTableY            = 0.0f;
    private static final float       infoTableWidth        = 1.0f;
    private static final float       infoTableHeight       = 0.90f;

    // Table field indexes
    private static final int         NUM_FIELDS          = 3;
    private static final int         USER_FIELD          = 0;
    private static final int         HOST_FIELD          = 1;
    private static final int         GROUP_FIELD         = 2;
    Border                           border;

    // Misc. variables
    private SecurityConfigurationFrame   parent;
    private String                   host;
    private AAServer_IF              server;
    private Vector                   records;
    private Message                  rb 
        = new Message("com.hp.Array2001Mgr.launcher.security.security");

    /**
    * Creates a new instance of UserInformationPanel
    */
    public UserInformationPanel(SecurityConfigurationFrame parent, 
                                String host) {
        this.parent = parent;
        this.host = host;

        // The order of these steps matters. server must exist before retrieveData, records before
        // createVectorsForTable, data and headers before setupTable, and the buttons and table
        // before addElements.
        setLayout(new ScaledLayout());
        connectToServer();
        retrieveData();
        createVectorsForTable();
        configureButtons();
        createBorder();
        setupTable();
        addElements();

        // Redraws the components
        repaint();
    }

    /**
     * Adds a single user record to the table
     */
    void addUser(String group, String user, String pass, String host) { 
        addUser(new DBRecord(group, user, pass, host));
    }

    /**
     * The record and its row are both appended at the end and not placed in sorted order. This
     * keeps records and the table rows at the same indexes.
     */
    void addUser(DBRecord newRec) {       
        
        // Now add it to the vector records
        records.addElement(newRec);

        // Create the vector to be added as a row to the table model
        Vector newRow = new Vector(NUM_FIELDS);
        newRow.addElement(newRec.getUser());
        newRow.addElement(newRec.getHostname());
        newRow.addElement(newRec.getGroup());

        // Now add the row to the table model
        DefaultTableModel model = (DefaultTableModel) userInfoTable.getModel();
        model.addRow(newRow);

        // Notify the table model of the new rows
        TableModelEvent event = new TableModelEvent(model);
        try {
            model.newRowsAdded(event);
        }
        catch(Exception e) {
        }
    }

    /**
     * Updates the stored passwords in the server to the new password
     */
    void changePasswords(String user, String pass) {

        // Now actually change the passwords in the server
        Crypt crypt = new Crypt("CRYPT_KEY_PLACEHOLDER");
        // The Crypt instance is built from the same argument and reset before each encrypt, the
        // same steps deleteUser uses. A user name encoded here therefore matches the one sent for
        // a delete.
        crypt.resetKey();
        String cryptUser
            = (user == null) ? null : Crypt.encode(crypt.encrypt(user));
        // The key is reset again so the password is encrypted from the same starting state as the
        // user name.
        crypt.resetKey();
        String cryptPass
            = (pass == null) ? null : Crypt.encode(crypt.encrypt(pass));

        // Local records change only after the server accepts the change. On a RemoteException both
        // stay as they were. A null user or password is sent to the server as null.
        try {
            server.setPassword(cryptUser, cryptPass);
            updatePasswords(user, pass);
        }
        catch(RemoteException re) {
            createErrorDialog(rb.getStr("CONNECTION_ERROR_TITLE"), 
                              rb.getStr("REMOTE_PASS_ERROR"));
        }
    }

    /**
    *   Creates an error dialog with the given message.
    */
    private void createErrorDialog(String title, String message) {
        JOptionPane.showMessageDialog(parent, message, title, 
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Updates the passwords in the local records vector only, without
     * going back to the server.
     */
    private void updatePasswords(String user, String pass) {
        
        // This updates every record for the user, on every host and group. The local copy keeps
        // the password as passed in, not the encoded form sent to the server. A null user matches
        // no record.
        DBRecord rec;

        // Now update the records vector correctly
        for(int i = 0; i < records.size(); i++) {
            rec = (DBRecord)records.elementAt(i);
            if ( rec.getUser().equals(user) )
                rec.setPassword(pass);
        }
    }

    /**
     * Creates and configures the 3 buttons
     */
    private void configureButtons() {
        // Create the buttons
        newButton = new JButton(rb.getStr("newUser"));
        editButton = new JButton(rb.getStr("editUser"));
        deleteButton = new JButton(rb.getStr("deleteUser"));
        
        // Set the mnemonics for the buttons
        setShortcut(newButton, "newUser_mnemonic");
        setShortcut(editButton, "editUser_mnemonic");
        setShortcut(deleteButton, "deleteUser_mnemonic");

        // Set the tooltip texts for the buttons
        newButton.setToolTipText(rb.getStr("newUser_tooltip"));
        editButton.setToolTipText(rb.getStr("editUser_tooltip"));
        deleteButton.setToolTipText(rb.getStr("deleteUser_tooltip"));

        // Enable the buttons
        newButton.setEnabled(true);
        editButton.setEnabled(true);
        deleteButton.setEnabled(true);
        
        // Add the listeners to the buttons
        newButton.addActionListener(this);
        editButton.addActionListener(this);
        deleteButton.addActionListener(this);

        // Create the button panel and set a ScaledLayout
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new ScaledLayout());
    }

    /* Sets the button mnemonic from the character index stored under key */
    private void setShortcut(JButton button, String key) {
        // The resource value is a character index into the button label, not a key. For example,
        // "1" on a label "Edit" gives 'd'. A value that is not a number, is negative, or is past
        // the label's end leaves the button without a mnemonic.
        int mnemonic = -1;
        String label = button.getText();
        try {
            mnemonic = (Integer.parseInt(rb.getStr(key)));
        } 
        catch (Exception e) { }
        if (mnemonic < 0 || label == null || label.length() <= mnemonic) {
            return;
        }
        button.setMnemonic(label.charAt(mnemonic));
    }

    /**
     * Method so create and set the border of the Panel
     */
    private void createBorder() {
        Font font = getFont();
        Font newFont = new Font(font.getName(), Font.BOLD, font.getSize());
        Border border = new LineBorder(Color.gray);
        TitledBorder titledBorder
            = new TitledBorder(border, rb.getStr("borderTitle"), 
                               TitledBorder.LEFT, TitledBorder.TOP, newFont);
        setBorder(titledBorder);
    }

    /**
     * Method to configure the JTable.  Creates the table and puts it in a 
     * JScrollPane.
     */
    private void setupTable() {

        // Create the table with the given data and headers
        HpDefaultTableModel model = new HpDefaultTableModel(data, headers);
        userInfoTable = new HpTable(model);
       
        // Make sure the user can only select one row, not columns
        userInfoTable.getSelectionModel().
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        userInfoTable.setColumnSelectionAllowed(false);

        // Create the JScrollPane which will have the ability to horizontally
        // and vertically scroll the table.
        tablePane = new JScrollPane(userInfoTable);
    }

    /**
    * Gets the users and passwords of all users from the server and sorts
    * them by user, host and group.
    */
    private void retrieveData() {
        // Insertion sort by user, then host, then group. A record equal to an existing one goes
        // after it, because only a strict < inserts it earlier.
        Vector unsorted;

        try {
            unsorted = server.getAllRecords();

            // Sort the unsorted vector
            records = new Vector();
            for (int i = 0; i < unsorted.size(); i++) {
                DBRecord rec = (DBRecord)unsorted.elementAt(i);
                if ( records.size() == 0 )
                    records.addElement(rec);
                else if ( compareRecords(rec, (DBRecord)records.elementAt(0)) 
                          < 0 ) {
                    // If the insert record < first record in sorted array, it
                    // must come before it.  Therefore, insert it as the first
                    // record in the sorted array.
                    records.insertElementAt(rec, 0);
                } else {                   
                    boolean found = false;
                    for (int j = 0; j < records.size() && !found; j++) {
                        if (compareRecords(rec, 
                                           (DBRecord)records.elementAt(j))
                            < 0) {
                            records.insertElementAt(rec, j);
                            found = true;
                        }
                    }
                    // If the insert record was not found, it must come 
                    // after every element in the array. Therefore, add it as
                    // the last element. 
                    if (found == false)
                        records.addElement(rec);
                }
            }

        }
        catch(RemoteException re) {
            //  Instantiate the vector to be blank
            records = new Vector();
            createErrorDialog(rb.getStr("CONNECTION_ERROR_TITLE"), rb.getStr("CONNECT_ERROR"));
        }
        catch(Exception e) {
            //  Instantiate the vector to be blank
            records = new Vector();
            createErrorDialog(rb.getStr("CONNECTION_ERROR_TITLE"), rb.getStr("CONNECT_ERROR"));
        }
    }

    /**
     * Negative when insert sorts before compare. Uses String.compareTo, so the order is
     * case-sensitive by char value. For example, ("bob","h1","g2") against ("bob","h1","g1") ties
     * on user and host, and the group comparison is positive, so g1 comes first.
     */
    private int compareRecords(DBRecord insert, 
                               DBRecord compare) {
         
        if (!insert.getUser().equals(compare.getUser()))
            // Compare users
            return (insert.getUser().compareTo(compare.getUser()));
        else if (!insert.getHostname().equals(compare.getHostname()))
            // Compare hosts
            return (insert.getHostname().compareTo(compare.getHostname()));
        else
            // Compare groups
            return (insert.getGroup().compareTo(compare.getGroup()));
    }

    /**
     * Creates the vector data to be used to create the JTable.  The layout 
     * of the table is similar to a spreadsheet with 3 columns and one row
     * for each account.
     */
    private void createVectorsForTable() {

        // Create the header vector
        headers = new Vector(NUM_FIELDS);
        headers.addElement(rb.getStr("column1_header"));
        headers.addElement(rb.getStr("column2_header"));
        headers.addElement(rb.getStr("column3_header"));

        // Create the vector org vectors to hold the vectors that are the rows
        data = new Vector();
        // One empty row per record, filled below in the same index order so that data row i
        // matches records element i.
        for(int i = 0; i < records.size(); i++) {
            data.addElement(new Vector(NUM_FIELDS));
        }

        // Now fill in each row vector
        for(int i = 0; i < data.size(); i++) {
            DBRecord rec = (DBRecord)records.elementAt(i);
            Vector row = (Vector)data.elementAt(i);
            row.addElement(rec.getUser());
            row.addElement(rec.getHostname());
            row.addElement(rec.getGroup());
        }
    }

    /**
     * Adds the 3 buttons to the JPanel buttonPanel, then adds buttonPanel to
     * the outer JPanel.  Then it adds the JScrollPane containing the table.
     */
    private void addElements() {
        
        // Button x offsets step by width plus gap: 0.075, 0.375 (0.075+0.25+0.05) and 0.675
        // (0.375+0.30). The last button ends at 0.925.
        cAdd(newButton, buttonPanel, 0.07499999f, 
                          buttonSpacingHeight, buttonWidth, buttonHeight);
        cAdd(editButton, buttonPanel, 0.375f, 
             buttonSpacingHeight, buttonWidth, buttonHeight);
        cAdd(deleteButton, buttonPanel, 0.675f, 
             buttonSpacingHeight, buttonWidth, buttonHeight);

        // Add the scroll pane holding the table
        cAdd(tablePane, this, infoTableX, infoTableY, 
                         infoTableWidth, infoTableHeight);
        // Add the button panel below the info table
        cAdd(buttonPanel, this, 0.0f, 
                         infoTableHeight, 1.0f, 1.0f - infoTableHeight);
    }

    /**
    * Connects to the Server
    */
    private void connectToServer() {
        server = AAServerFactory.getAAServer(host);
    }

    /**
    * Easier method to use when adding components to panels using 
    * ScaledConstraints and ScaledLayout
    */
    private void cAdd(Component c, JPanel j, float x, float y, float w, 
                      float h) {
        j.add(c, new ScaledConstraints(x, y, w, h));
    }

    /**
    *  Deletes the user in the table model that is located in row index.
    */
    private void deleteUser(int index) {

        // If the index is invalid, return
        if ( index < 0 || index > records.size()-1 )
            return;

        DBRecord rec = (DBRecord)records.elementAt(index);
        String user = rec.getUser();
        String group = rec.getGroup();

        //  Use very basic encoding
        Crypt crypt = new Crypt("CRYPT_KEY_PLACEHOLDER");

        //  Reset private key 
        crypt.resetKey();
        // Only the user name is encoded. The group is sent to the server as is.
        user = (user == null) ? null : Crypt.encode(crypt.encrypt(user));

        // The server delete comes first. If it fails, the method returns before touching the local
        // vectors, so the row stays visible.
        try {
            // Attempt to delete the user
            server.deleteUserFromGroup(group, user);
        } 
        catch(RemoteException re) {
            GTrace.trace(this, 805306369, 
		               "RemoteException trying to delete a user.");
             createErrorDialog(rb.getStr("CONNECTION_ERROR_TITLE"), 
                               rb.getStr("REMOTE_DELETE_ERROR"));
            return;
        }       

        // If successful, remove the user from the data vector
        data.removeElementAt(index);
        records.removeElementAt(index);

        // Now remove the user from the table model
        DefaultTableModel model = (DefaultTableModel)userInfoTable.getModel();
        TableModelEvent event = new TableModelEvent(model);
        model.rowsRemoved(event);
        userInfoTable.repaint();
    }
        

    /**
    * Action Listeners for the 3 buttons
    */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        if ( source == newButton ) {

            // Bring up the AddEditUserDialog
            new AddEditUserDialog(this.parent, rb.getStr("add_user_title"), 
                                          host, this);
        }
        else if ( source == editButton ) {
            
            // Locate the selected row
            int row = userInfoTable.getSelectedRow();
            if ( row < 0 ) {
                createErrorDialog(rb.getStr("SELECTION_ERROR_TITLE"), 
                                  rb.getStr("NO_SELECTION_EDIT_ERROR"));
                return;
            }
           
            // The selected table row is used directly as the records index. This holds only while
            // the table shows rows in records order.
            DBRecord rec = (DBRecord)records.elementAt(row);
            String name = rec.getUser();

            // Bring up the Dialog to edit a password
            new EditPasswordDialog(this.parent, rb.getStr("edit_user_title"), 
                                   this, name);
        }
        else if ( source == deleteButton ) {

            // Locate the selected row
            int row = userInfoTable.getSelectedRow();
            if ( row < 0 ) {
                createErrorDialog(rb.getStr("SELECTION_ERROR_TITLE"), 
                                  rb.getStr("NO_SELECTION_DELETE_ERROR"));
                return;
            }
            
            DBRecord rec = (DBRecord)records.elementAt(row);
            String message = rb.getStr("delete_confirm_part1")+" "+
                            rec.getUser()+"\n"+rb.getStr("delete_confirm_part2")
                            +" "+rec.getGroup()+"?";

            // Confirm the deletion
            int confirm = JOptionPane.showConfirmDialog(parent, message, 
                              rb.getStr("delete_title"), 
                              JOptionPane.YES_NO_OPTION, 
                              JOptionPane.QUESTION_MESSAGE);
           
            // If valid conformation delete the user
            if ( confirm == JOptionPane.YES_OPTION )
                deleteUser(row);
        }
    }
}
