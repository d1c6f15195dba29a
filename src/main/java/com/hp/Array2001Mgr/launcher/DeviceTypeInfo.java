/*
 * Holds one device type's vendor/product ID, icon, executable count and three string arrays that
 * are read at the same index: the description, the executable and the applet for each entry.
 */
package com.hp.Array2001Mgr.launcher;

import javax.swing.ImageIcon;

/**
 * Holds the image and the executables of a device type.
 *
 */

class DeviceTypeInfo
{
    private String vendProdID;
    private ImageIcon image;
    private int numExec;
    private String[] execDesc;
    private String[] exec;
    private String[] applet;
    
    public DeviceTypeInfo() {}
    
    /**
     * Keeps the three array references as passed; numexec is stored on its own, and nothing here
     * ties it to the arrays' lengths.
     */
    public DeviceTypeInfo(String vpid, ImageIcon im,
        int numexec, String[] descStrs, String[] execStrs, String[] appletStrs)
    {
        vendProdID = vpid;
        image = im;
        numExec = numexec;
        execDesc = descStrs;
        exec = execStrs;
        applet = appletStrs;
    }
    
    void setVendProdID(String vendProdID) { this.vendProdID = vendProdID; }
    String getID() { return vendProdID; }

    void setImage(ImageIcon image) { this.image = image; }
    ImageIcon getImage() { return image; }
    
    void setNumExec(int numExec) { this.numExec = numExec; }
    int getNumExec() { return numExec; }

    void setExecDesc(String[] desc) { execDesc = desc; }
    /**
     * The index must run from 0 to the array's length minus one; an index outside that, or a call
     * before the array is set, throws.
     */
    String getExecDesc(int index) { return execDesc[index]; }

    void setExec(String[] exec) { this.exec = exec; }
    String getExec(int index) { return exec[index]; }

    void setApplet(String[] applet) { this.applet = applet; }
    String getApplet(int index) { return applet[index]; }
    
} //end class DeviceTypeInfo
