package com.hp.Array2001Mgr.launcher;

import com.hp.commandview.common.ui.gui.HpPanel;
import com.hp.commandview.common.ui.gui.widgets.HpOptionPane;
import com.hp.commandview.common.util.EventContainer;
import com.hp.commandview.common.util.EventQ;
import com.hp.commandview.common.util.EventQListener;
import com.hp.commandview.common.util.HpConstants;
import com.hp.commandview.common.util.HpStrResource;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * This panel display all of the detailed information on the selected
 * device. It listens for an event that is fired when an item is selected
 * (selectionChanged) and update itself with the appropriate information
 * from a Device Info object.
 *
 */

public class InfoPanel extends HpPanel implements EventQListener
{
    /** String resource bundle */
    private HpStrResource rb;
    
    /** Boolean indication to update vs init */
    private boolean initialized = false;
    
    /** GridBag layout variable */
    private GridBagConstraints c;
    
    /** Panel objects used to emulate centering the contents */
    private HpPanel innerPanel;
    private HpPanel dummyUpperPanel;
    private HpPanel dummyLowerPanel;
    
    /** Value/Data Label objects for the InfoPanel */
    JLabel hostValue;
    JLabel aliasValue;
    JLabel prodidValue;
    JLabel devFileValue;
    JLabel devTypeValue;
    JLabel nodeWWNValue;
    JLabel serialValue;
    JLabel statusValue;
    
    /**
     * Constructor
     */
    public InfoPanel()
    {
        // Three rows: an empty spacer above and below keep the value grid roughly centred.
        super(new GridLayout(3, 1));
        setBackground(Color.white);
        
        EventQ.getInstance().requestEvents(
            LauncherConstants.SELECTION_INFO_CHANGE_EVENT, this);
        
        // Unlike DeviceTree, a missing resource bundle here ends the whole program after showing a
        // dialog.
        try
        { rb = new HpStrResource("com.hp.Array2001Mgr.launcher.launchertext"); }
        catch (Exception e)
        {
            HpOptionPane.showMessageDialog(this,
                "Launcher resource bundle not found.",
                "Error", JOptionPane.ERROR_MESSAGE);
            
            System.exit(1);
        }
        

    }

    /**
     * Initialize the entire layout.
     */
    public void init(Device d)
    {
        dummyUpperPanel = new HpPanel(new GridLayout(1, 2));
        // Eight rows of title and value pairs, one per setLabels call in init.
        innerPanel = new HpPanel(new GridLayout(8, 2, 5, 5));
        dummyLowerPanel = new HpPanel(new GridLayout(1, 2));
                
        /* Create the labels and add them to the panel */
        hostValue = new JLabel(d.getHost());
        setLabels(rb.getStr("ICON_TOOLTIP_HOST"), hostValue);
        
        aliasValue = new JLabel(d.getAlias());
        setLabels(rb.getStr("ICON_TOOLTIP_ALIAS"), aliasValue);
        
        prodidValue = new JLabel(d.getProductID());
        setLabels(rb.getStr("ICON_TOOLTIP_PRODUCTID"), prodidValue);

        devFileValue = new JLabel(d.getDeviceFile());
        setLabels(rb.getStr("ICON_TOOLTIP_DEVFILE"), devFileValue);
        
        devTypeValue = new JLabel(d.getDeviceType());
        setLabels(rb.getStr("ICON_TOOLTIP_DEVTYPE"), devTypeValue);

        nodeWWNValue = new JLabel(d.getNodeWWN());
        setLabels(rb.getStr("ICON_TOOLTIP_WWN"), nodeWWNValue);
        
        serialValue = new JLabel(d.getSerialNumber());
        setLabels(rb.getStr("ICON_TOOLTIP_SERIAL"), serialValue);

        statusValue = new JLabel(d.getStatusString());
        setLabels(rb.getStr("ICON_TOOLTIP_STATUS"), statusValue);

        dummyUpperPanel.setBackground(Color.white);
        dummyUpperPanel.setBorder(BorderFactory.createEmptyBorder());
        
        innerPanel.setBackground(Color.white);
        innerPanel.setBorder(BorderFactory.createEmptyBorder());
        
        dummyLowerPanel.setBackground(Color.white);
        dummyLowerPanel.setBorder(BorderFactory.createEmptyBorder());
        
        add(dummyUpperPanel);
        add(innerPanel);
        add(dummyLowerPanel);
        
        validate();
        
        // Set last so updateValues only runs once every label exists.
        initialized = true;
        
    } //end init()
    
    
    /**
     * Assumes init has run; every label field is null before that.
     */
    public void updateValues(Device d)
    {
        hostValue.setText(d.getHost());
        aliasValue.setText(d.getAlias());
        prodidValue.setText(d.getProductID());
        devFileValue.setText(d.getDeviceFile());
        devTypeValue.setText(d.getDeviceType());
        nodeWWNValue.setText(d.getNodeWWN());
        serialValue.setText(d.getSerialNumber());
        statusValue.setText(d.getStatusString());
        // Undoes the hiding done when a null selection event arrived.
        innerPanel.setVisible(true);
        
    }
    
    /**
     * Sets the title and data value labels for the panel
     *
     * @param titleTxt The title to be displayed, i.e. Host, Alias, ProdID, etc.
     * @param dataValue The JLabel that contains the dynamic data.
     */
    private void setLabels(String titleTxt, JLabel dataValue)
    {
        // Titles are right-aligned so they line up against their values in the second column.
        JLabel title = new JLabel(titleTxt, SwingConstants.RIGHT);
        title.setFont(HpConstants.smBold);
        title.setOpaque(false);
        
        innerPanel.add(title);
        
        dataValue.setFont(HpConstants.smRegular);
        dataValue.setOpaque(false);
        
        innerPanel.add(dataValue);
        
    } //end setLabels()
    
    
    /**
     * Implements the EventQListener interface so it can listen for events
     * and update itself accordingly.
     *
     * It listens for SELECTION_INFO_CHANGE_EVENT and then proceeds to
     * update itself with the data chunk, which is expected to be a
     * Device object.
     *
     */
    public void eventSent(EventContainer event)
    {
        if (event.is(LauncherConstants.SELECTION_INFO_CHANGE_EVENT))
        {
            
            /* Hide the values when nothing is selected; the panel may
             * not be initialized yet.
             */
            try
            {
                // innerPanel is null until the first device arrives, so a null chunk before init
                // throws and is ignored by the catch.
                if (event.getDataChunk() == null)
                    innerPanel.setVisible(false);
            }
            catch (NullPointerException npe) {}
            finally
            {
                // Runs after the hide attempt regardless of whether it threw; a null chunk is not
                // a Device, so nothing more happens.
                Object data = event.getDataChunk();
                if (data instanceof Device)
                {
                    Device d = (Device)data;
                    // The first device builds the layout; every later device only updates label
                    // text.
                    if (!initialized)
                        init(d);
                    else
                        updateValues((Device)data);
                }
            }
        }

    } //end eventSent()
    
} //end class InfoPanel
