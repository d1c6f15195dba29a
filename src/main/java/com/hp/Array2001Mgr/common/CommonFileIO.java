package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.SanDevice.DeviceException;

import java.io.File;
import java.rmi.RemoteException;

import javax.swing.event.ChangeListener;

/**
 This class provides a generic File IO user interface for thread support. 
 Progress changes are sent to the change listener.
 It also allows the caller to specify whether or not it should block on this thread
 
 */
public interface CommonFileIO {

		/**
		 add a change listener for callbacks.
		 */
		public void addChangeListener (ChangeListener cl);

		/**
		 remove the change listener
		 */
		public void removeChangeListener ();

    /**
     readFile starts a thread then exits, the thread reports its progress to the listener
     <br>
     <b>Note:</b>the caller must set up a listener by calling addChangeListener before calling this method.
     <br>
     @param tfile : the file to read from<br>
     @param initDir : the directory used when tfile is not absolute<br>
     @param shouldWait : if true, this method blocks and returns the status of the read. If false, this method starts the reading thread and returns <br>
     @return true<br>
     if the thread has started, or with shouldWait, if the read succeeded<br>
     @return false<br>
     if reading or writing already in progress, or with shouldWait, if the read failed<br>
     */
    public boolean readFile(String tfile, String initDir, boolean shouldWait);



     /**
      writeFile starts a thread then exits, the thread reports its progress to the listener
       <br>
       <b>Note:</b>the caller must set up a listener by calling addChangeListener before calling this method.
      <br>
      @param tfile : the file to write to<br>
      @param initDir : the directory used when tfile is not absolute<br>
      @param shouldWait : if true, this method blocks and returns the status of the write. If false, this method starts the write thread and returs right away<br>
      @return true<br>
      writing thread has started or has completed successfully<br>
      @return false<br>
      if reading or writing already in progress, or with shouldWait, if the write failed<br>
      @throws com.hp.HpPanDev.SanDevice.DeviceException

      */

    public boolean writeFile(String tfile, String initDir, boolean shouldWait)  throws DeviceException, RemoteException ;

    /*
     this is a method that extending classes should specify to handle reading from files
     @param aFile : The file handle that actually has to be used for reading
     */
    public void readFromFile(File aFile) throws Exception;

  /*
   this is a method that extending classes should specify to handle writing to files
   @param aFile : The file handle that actually has to be used for writing
  **/
  public void writeToFile(File aFile) throws Exception;
    // end of CommonFileIO
  }
