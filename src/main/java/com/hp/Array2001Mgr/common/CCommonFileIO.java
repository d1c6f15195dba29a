package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.InvalidDataException;
import com.hp.PanUtils.Message.Message;

import java.io.File;
import java.rmi.RemoteException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 This class provides a generic File IO user interface for thread support. 
 Progress changes are sent to the change listener.
 It also allows the caller to specify whether or not it should block on this thread
 
 */
public abstract class CCommonFileIO implements CommonFileIO, Runnable {

  /*
  This is a memory object to track the status of the update
  */
  public class ProgressInfo {
    /**
     * Starts at -1, outside the clamped 0..100 range, so the first percent set always counts as a
     * change and notifies the listener.
     */
    private int percent=-1;
    private String status="";
    private boolean failed=false;
    private boolean statusChange=false;
    private boolean percentChange=false;
    /**
     * Notifies only when the clamped value differs. For example, after setPercent(150) stores 100,
     * a later setPercent(120) fires nothing.
     */
    public void setPercent(int p) { 
      if ( updatePercent(p) ) {
        percentChange = true;
        statusChange = false;
        fireChange();
      }
    }
    /**
     * A null status or an unchanged one is ignored and fires no event.
     */
    public void setStatus(String s) { 
      if ( updateStatus(s) ) {
        statusChange = true;
        percentChange = false;
        fireChange();
      }
    }
    /**
     * Updates both values but fires at most one event; the two flags tell the listener which
     * values changed in that event.
     */
    public void setPercentAndStatus(int p, String s) {
      if ( updateStatus(s) ) statusChange = true;
      else statusChange = false;
      if ( updatePercent(p) ) percentChange = true;
      else percentChange = false;
      if ( percentChange || statusChange ) fireChange();
    }
    public void setFailed(boolean b) { failed = b; }
    
    public int getPercent() { return percent; }
    public String getStatus() { return status; }
    public boolean isFailed() { return failed; }
    public boolean isStatusChanged() { return statusChange; }
    public boolean isPercentChanged() { return percentChange; }
    private boolean updatePercent(int p) {
      int tp=p;
      if (p>100) tp=100;
      if (p<0) tp=0;
      if ( tp != percent ) {
        percent=tp;
        return true;
      }
      return false;
    }
    private boolean updateStatus(String s) {
      if ( s != null && ! s.equals(status) ) {
        status = s;
        return true;
      }
      return false;
    }
  }  //end of progress info 
  
  private String statusString = "";
  private String initialDir = null;
  private volatile boolean reading = false;
  private volatile boolean writing = false;
  private boolean clear = false;
  
  // the file to read from
  protected String readFile = "";
  
  // where to write out to
  protected String writeFile = "";
  
  
  private Message msg = new Message( "com/hp/Array2001Mgr/common/commonFileIOResource" );
  
  protected ProgressInfo progressInfo = null;  // has to be instansiated
  
  private ChangeListener changeListener = null;

  
  /**
     run
   */
  public void run () {
    if (reading) {
      readUserFile();
    } else {
      writeUserFile();
    }
  }
  
  
  /**
   * Only one listener is kept. Later calls are ignored until removeChangeListener clears it.
   */
  public void addChangeListener (ChangeListener cl) {
    if ( changeListener == null ) 
      changeListener = cl;
  }

  public void removeChangeListener () {
    if ( changeListener != null ) 
      changeListener = null;
  }

  /**
     readFile starts a thread then exits, the thread reports its progress to the listener
     <br>
     <b>Note:</b>the caller must set up a listener by calling addChangeListener before calling this method.
     @param tfile : the file to read from
     @param initDir : the directory used when tfile is not absolute
     @param shouldWait : if true, this method blocks and returns the status of the read. If false, this method starts the reading thread and returns 
     @return true: if the thread has started, or with shouldWait, if the read succeeded<br>
     false: reading or writing already in progress, or with shouldWait, the read failed
   */
  public boolean readFile(String tfile, String initDir, boolean shouldWait) {
      // The busy flag is set before the worker starts, so run() takes the read branch and a second
      // call returns false until the worker clears the flag at its end.
      if (reading || writing) {
      return false;
    } else {
      GTrace.trace( this, 1, "readFile("+tfile+")" );
      reading = true;
      readFile = tfile;
      initialDir = initDir;
      Thread rfThread = new Thread (this);
      rfThread.start(); //make it happen concurrently

      // if it should wait
      if (shouldWait)
      {
        try {
          rfThread.join(); // after this call we have read the file
        }catch (InterruptedException ie) {
          // On interruption the worker keeps running and the flag stays set until it finishes, so
          // new requests are still refused meanwhile.
          Thread.currentThread().interrupt();
          return false;
        }
        return !progressInfo.isFailed();
      } // end of if should wait

      return true;
    }
  }// end of readFile



     /**
      writeFile starts a thread then exits, the thread reports its progress to the listener
       <br>
       <b>Note:</b>the caller must set up a listener by calling addChangeListener before calling this method.
      @param tfile : the file to write to
      @param initDir : the directory used when tfile is not absolute
      @param shouldWait : if true, this method blocks and returns the status of the write. If false, this method starts the write thread and returs right away
      @return true: writing thread has started or has completed successfully
      <br>
      false: if reading or writing already in progress, or with shouldWait, the write failed
      @throws com.hp.HpPanDev.SanDevice.DeviceException

      */

  public boolean writeFile (String tfile, String initDir, boolean shouldWait) 
    throws DeviceException, RemoteException {

    if (reading || writing) {
      return false;
    } else {
      GTrace.trace( this, 1, "writeFile("+tfile+")" );
      writing = true;
      writeFile = tfile;
      initialDir = initDir;
      Thread wfThread = new Thread (this);
      wfThread.start(); //make it happen concurrently

      // if it should wait
      if (shouldWait)
      {
        try {
          wfThread.join(); // after this call we have written the file
        }catch (InterruptedException ie) {
          Thread.currentThread().interrupt();
          return false;
        }
        return !progressInfo.isFailed();
      } // end of if should wait

      return true;
    }
  }// end of writeFile

  /**
   * readfile abstract method extending classes to do actual file handling
   */
  public abstract void readFromFile(File aFile) throws Exception;
  
     
  /**
   * writeFile abstract method extending classes to do actual file handling
   */
  public abstract void writeToFile(File aFile) throws Exception;

 
  
  // 
  // Private methods onwards
  //
  
  
  private void fireChange()
  {
    // Every progress change calls the listener directly on the worker thread, so a listener must
    // be registered before any progress is reported.
    changeListener.stateChanged( new ChangeEvent(progressInfo));
  }

  private void readUserFile() {
  
  String path=null;
  String file=null;
  GTrace.trace(this,1,">>>>> readUserFile("+readFile+","+initialDir+")");
  
  try {  // trying to open the read file
    File nf = new File(readFile);
    
    // For a relative name with a directory part, initialDir is joined by plain concatenation and
    // must end with a separator. For example, "/u/" plus "cfg/a.txt" gives "/u/cfg/a.txt".
    if (nf.getParent() != null) {   //check if parent exists
      file = nf.getName();
      if (!nf.isAbsolute()) {
        path = initialDir + nf.getParent() + System.getProperty("file.separator");
      } else {
        path = nf.getParent() + System.getProperty("file.separator") ;
      }
    } else {
      file = readFile;
      path = initialDir;
    }
    File inFile = new File(path+file);
    if (!inFile.exists())
    {
      Object arg =  new String(readFile);
      throw new InvalidDataException (msg.getStrWithDefault("missingFile","Cannot find file : {0}",arg));
    } else if (!inFile.canRead())
    {
      Object arg =  new String(readFile);
      throw new InvalidDataException (msg.getStrWithDefault("unreadableFile","Unable to read file : {0}",arg));
    }

    // A fresh ProgressInfo is made only once the checks pass, so the subclass starts from percent
    // -1 and an empty status.
    progressInfo = new ProgressInfo();
    
    readFromFile(inFile); // call to extending class to manage the file

    reading = false;

      
  } catch (Exception e) {
    // Failures land here. If no earlier run created a ProgressInfo, one is created; otherwise the
    // previous run's object is reused. The status change notifies the listener unless the message
    // is null or unchanged.
    GTrace.trace( this, 1, "readUserFile failed with exception : "+e );
    if (progressInfo == null) progressInfo = new ProgressInfo();
    progressInfo.setFailed(true);
    progressInfo.setStatus(e.getMessage());
     reading = false;
  }
  
  GTrace.trace( this, 1,"<<<<< readUserFile");

  } // end of readUserFile
  


    /* 
     Checks the target file and directory, then hands the file
     to the extending class for writing
     */
    private void writeUserFile() {
      GTrace.trace(this,1,"start writeUserFile()");
      String path = null;
      String file = null;
        
      GTrace.trace(this,1,"writeFile = "+writeFile);
        
      try { // trying to write the write file
        File nf = new File(writeFile);
        if (nf.getParent() != null) {  //check if parent exists
          file = nf.getName();
          if (!nf.isAbsolute()) {
            path = initialDir + nf.getParent() + System.getProperty("file.separator");
          } else {
            path = nf.getParent() + System.getProperty("file.separator");
          }
        } else {
          file = writeFile;
          path = initialDir;
        }
        
        // A name with no file part, such as "", is rejected before any directory check.
        if (file.equals("")) {      // checks if filename was valid
          GTrace.trace(this,1,"file not specified " + file );
          Object arg =  new String(file);
          throw new InvalidDataException(msg.getStrWithDefault("fileNotSpecified","A file name was not specified : {0}",arg));
        }
        // Checks run in a fixed order: directory exists, target is not a directory, an existing
        // target is writable, the directory is writable. The first failing check decides the error
        // message.
        File filePath = new File(path);
        if (!filePath.exists()) { //checks if filepath is valid
          GTrace.trace( this, 1,"directory does not exist "+filePath.toString());
          Object arg =  new String(filePath.toString());
          throw new InvalidDataException(msg.getStrWithDefault("dirNotExist","Directory does not exist : {0}",arg));
        }
        File outFile = new File(path+file);
        
        if (outFile.isDirectory()) { //checks directory
          GTrace.trace( this, 1,"unable to write to file because it is a directory "+outFile.toString());
          Object arg =  new String(outFile.toString());
          throw new InvalidDataException(msg.getStrWithDefault("unwriteableFileDir","Unable to write because file exists as a directory : {0}",arg));
        } 
        
        if ((outFile.exists() && !outFile.canWrite())||outFile.isDirectory()) { //checks if outfile is unwriteable
          GTrace.trace( this, 1,"unable to write to existing file"+outFile.toString());
          Object arg =  new String(outFile.toString());
          throw new InvalidDataException(msg.getStrWithDefault("unwriteableFile","Unable to write to existing file : {0}",arg));
        }
        if (!filePath.canWrite()) { //checks if file path is unwriteable
          GTrace.trace( this, 1,"unable to write to directory "+filePath.toString());
          Object arg =  new String(filePath.toString());
          throw new InvalidDataException(msg.getStrWithDefault("unwriteableDir","Unable to write to directory : {0}",arg));
        }
          

        progressInfo = new ProgressInfo();
        
        writeToFile(outFile); // here the extending class will manage the file
        
        writing = false;
            
      } catch (Exception e) {
        
        GTrace.trace( this, 1,"writeUserFile failed with exception : "+e );
        if (progressInfo == null) progressInfo = new ProgressInfo();
        progressInfo.setFailed(true);
        // Also forces the percent to 100, so the listener sees the write as ended even when the
        // status text repeats.
        progressInfo.setPercentAndStatus(100, e.getMessage());
        writing = false;

      }
      GTrace.trace(this,1,"exit writeUserFile()");
    } // end of writeUserFile

  // end of CCommonFileIO
  }
