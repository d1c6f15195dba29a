package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayDownloadableFru;
import com.hp.HpPanDev.Array2001Obj.ArrayFwDownload;
import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.event.ChangeListener;

/**
 * Collect information from disk drives and disk subsystems in order to
 * debug problems.  This is the engine for the information function.
 */
public class Information extends CCommonFileIO {
	// Return codes for the Array Information command
	private static final int SUCCESS = 0;
	private static final int EXECUTION_ERROR = 1;
	private static final int SYNTAX_ERROR = 2;
	private static final int FILE_ERROR = 9;

	private String initialDir	= null;
	private String sleepTime	= null;
	private String outFilename 	= null;
	private String arrayID		= null;
	private String hostID		= null;
	private String deviceID		= null;
	private Object listenerObject	= null;
	private Message infoMsg		= null;
	private BufferedReader stdInput	= null;
	private BufferedReader stdErr	= null;
	private	String cmd		= null;
	private Process child		= null;
	private Array m_array		= null;
	private int currentFile		= 0;
	private ArrayList fileList	= new ArrayList();
	private ArrayList cmdList	= new ArrayList();
	private ZipOutputStream zout	= null;
	private String zipEntryName	= null;
	private File statusFile		= null;
	private FileOutputStream sfout	= null;
	private int cmdExitCode		= 0;
	private boolean emptyFile 	= false;

	/**
	 * Constructor for the Information Object
	 *
	 */
	public Information(String inArrayID, String filename, Object inListenerObject, Array inArray) {
		GTrace.trace(this, 2, "information: Top information constructor");

		arrayID = inArrayID;
		listenerObject = inListenerObject;
		m_array = inArray;

		// A null filename means the output goes to the progress listener, not to a zip file.
		if (filename != null) {
			outFilename = filename + ".zip";
		}

		// Setup the message looker-upper
		infoMsg = new Message("com/hp/Array2001Mgr/common/Information");

		// Get the initial directory name
		initialDir = PanConfigParams.getKeyValue("InitialDir",
							System.getProperty("user.dir"));
		initialDir += System.getProperty("file.separator");

		// Get the sleep time
		sleepTime = PanConfigParams.getKeyValue("INFO_SLEEP",
							"3");

		// Extract the pieces of the array ID
		if (arrayID.indexOf(':') != -1) {
			hostID = arrayID.substring(0, arrayID.indexOf(':'));
			deviceID = arrayID.substring(arrayID.indexOf(':')+1,
							arrayID.length());
		}
		else {
			hostID = "";
			deviceID = arrayID;
		}
		GTrace.trace(this, 2, "Information: hostID = " +
				hostID + ", deviceID = " + deviceID);

		GTrace.trace(this, 1, "information: Bottom information constructor");
	}

	/**
	 * Entry point; performs no work.
	 */
	public static void main(String[] args) {
	}


	/**
	 * Main processing method for the Information object.
	 *
	 * @return			an integer representing success or various
	 *				types of errors.
	 */
	public int doInformation() {
		int status = SUCCESS;

		GTrace.trace(this, 2, "Information::doInformation top of");

		status = readInfoDataFile();

		if (status != SUCCESS) {
			return status;
		}

		// If we are to produce an output file, then prepare for that.
		if (outFilename != null) {
			// The status file must exist before writing starts, since writeToFile and startProcess
			// write to sfout.
			if (createStatusFile() == false) {
				// We have an error.
				GTrace.trace(this, 2, "Information: ERROR in creating the status file.");

				return FILE_ERROR;
			}
			GTrace.trace(this, 2, "Information: creating the status file was succesful");
		}

		addChangeListener((ChangeListener) listenerObject);
		if (outFilename == null) {
			try {
				writeToStdout();
			}
			catch (Exception e) {
				GTrace.trace(this, 805306370, "Information: EXECUTION ERROR trying to write to standard out.");

				return EXECUTION_ERROR;
			}
		}

		else {
			// Write to zip file
			try {
				if (!writeFile(outFilename, initialDir, true)) {
					GTrace.trace(this, 805306370, "Information: ERROR writing the zip file.");

					return FILE_ERROR;
				}
			}
			catch (Exception e) {
				GTrace.trace(this, 805306370, "Information: EXECUTION ERROR trying to write to a zip file.");

				return FILE_ERROR;
			}

		}
		GTrace.trace(this, 2, "Information::doInformation bottom of");
		return SUCCESS;
	}

	/**
	 * Read the data file for information command.
	 *
	 * @return			an integer from the error codes.  0
	 *				means success.  Anything else is an error.
	 */
	private int readInfoDataFile() {
		// The path is relative to the working directory. A missing, empty or unreadable file
		// returns FILE_ERROR before any command runs.
		File inFile = new File("../config/info.data");
		String line = null;
		StringTokenizer tokens = null;
		boolean doDisks = false;
		String tokenString 	= null;
		int numberOfTokens 	= 0;
		String os		= System.getProperty("os.name");
		String os_version	= System.getProperty("os.version");
		String winKey		= "Windows";

		GTrace.trace(this, 2, "Information::readInfoDataFile - top of method.");

		GTrace.trace(this, 2, "os: " + os + ", os_version: " +os_version);

		if (inFile.exists() && (inFile.length() >= 1))  {

			if (inFile.canRead()) {

				try {

					FileReader in = new FileReader(inFile);
					BufferedReader buf_in = new BufferedReader(in);

					// While there are lines available to be read.
					while ((line = buf_in.readLine()) != null) {
						GTrace.trace(this, 2, "\nInformation: line size: " + line.length() + ", line: " + line);
						tokens = new StringTokenizer(line);
						numberOfTokens = tokens.countTokens();
						// Blank lines, lines that start with '#' and lines with only whitespace
						// are skipped. The first token names the zip entry, and the rest make up
						// the command.
						if ((line.length() > 0) && (line.charAt(0) != '#') && (numberOfTokens > 0)) {
							
							GTrace.trace(this, 2, 
									"Information::readInfoDataFile line: " +
									line);

							// Initialize some items
							tokenString = tokens.nextToken();
							fileList.add(tokenString);

							GTrace.trace(this, 2, 
									"Information::readInfoDataFile fileName: " +
									tokenString);

							// On Windows, commands run through "cmd /c call". check_file lines are
							// left without that prefix because their argument is a path to test,
							// not a command to run.
							if ((os.startsWith(winKey)) && (!tokenString.equals("check_file"))) {
								cmd = "cmd /c call ";
							}
							else {
								cmd = " ";
							}

							GTrace.trace(this, 2, "Information::readInfoDataFile cmd: " + cmd + "|");

							// Make the command for runtime execution.
							for (int j = 1; j < numberOfTokens; j++) {
								tokenString = tokens.nextToken();

								if (tokenString.equals("<disks>")) {
									cmd = cmd.concat(tokenString);
									doDisks = true;
								}
								else if (tokenString.charAt(0) == '<') {
									cmd = cmd.concat(replaceVar(tokenString));
								}
								else {
									cmd = cmd.concat(tokenString);
								}
								cmd = cmd.concat(" ");
							}
							GTrace.trace(this, 2, "Information::readInfoDataFile cmd: " + cmd);

							if (doDisks) {
								String diskCmd = "";
								ArrayDownloadableFru []diskList;
								DownloadableFruList dfl = new DownloadableFruList();
								int i = 0;

								GTrace.trace(this, 2, "Information::readInfoDataFile doDisk");
								((ArrayFwDownload) m_array).readDownloadableFrus();
								dfl.updateLists(m_array);
								diskList = dfl.getDiskList();
								doDisks = false;
								// If diskList is empty, the line adds nothing to either list.
								fileList.remove(fileList.size()-1);

								for (i = 0; i < diskList.length; i++) {
									diskCmd = replaceDisks(cmd, diskList[i].getFruLocation().getString());
									cmdList.add(diskCmd.trim());
								}
							}
							else {
								cmdList.add(cmd.trim());
							}
						}
					} // line != null
					buf_in.close();
				}
				catch (Exception e) {
					GTrace.trace(this, 2, "Information: ERROR in reading the data file:" + e);

					return (FILE_ERROR);
				}
			}
			else {
				GTrace.trace(this, 2, "Information: can not  read file: " + inFile);
				return (FILE_ERROR);
			}
		}
		else {
			GTrace.trace(this, 2, "Information: file does not exist or has no length: " + inFile);
			return (FILE_ERROR);
		}

		return SUCCESS;

	}

	/**
	 * Replace a string token with the items it represents.  The tokens
	 * recognized by this routine are: arrayID, hostID, and date.  Any
	 * other token is treated as a date offset.
	 *
	 * @param	inString	a token for which the information is needed.
	 * @return				the filled-in string.
	 */
	private String replaceVar(String inString) {
		String startTime = ""; // MMDD0000YYYY
		int i = 0;
		int beginIndex = 0;
		int day = 0;
		int month = 0;
		int year = 0;

		Calendar cal = Calendar.getInstance();

		if (inString.equals("<arrayID>")) {
			return arrayID;
		}

		if (inString.equals("<hostID>")) {
			return hostID;
		}

		// We have the date token.
		beginIndex = 1;
		// Reads an offset such as "<2d1m0y>": each number is ended by d, m or y. beginIndex starts
		// at 1 to skip the '<'. A part that is missing stays 0, and a non-numeric part throws
		// NumberFormatException.
		while (i < inString.length()) {
			while ((inString.charAt(i) != 'd') &&
				(inString.charAt(i) != 'm') &&
				(inString.charAt(i) != 'y')) {
				i++;
				if (i >= inString.length()) {
					break;
				}
			}
			if (i >= inString.length()) {
				break;
			}
			if (inString.charAt(i) == 'd') {
				day = Integer.valueOf(inString.substring(beginIndex, i)).intValue();
			}
			if (inString.charAt(i) == 'm') {
				month = Integer.valueOf(inString.substring(beginIndex, i)).intValue();
			}
			if (inString.charAt(i) == 'y') {
				year = Integer.valueOf(inString.substring(beginIndex, i)).intValue();
			}
			i++;
			beginIndex = i;
		}

		GTrace.trace(this, 2, "Information - replaceVar: day = " +
				day + ", month = " +
				month + ",year = " +
				year);
		// The month, then the day, then the year is subtracted from today, and the result is
		// formatted as MMDD0000YYYY. For example, on 2 March with "<2d>" the result is
		// 02290000YYYY in a leap year and 02280000YYYY otherwise.
		cal.add(Calendar.MONTH, -month);
		cal.add(Calendar.DATE, -day);
		cal.add(Calendar.YEAR, -year);

		// Get the start time.
		if ((cal.get(Calendar.MONTH) + 1) < 10) {
			startTime = "0" + (cal.get(Calendar.MONTH) + 1);
		}
		else {
			startTime = "" + (cal.get(Calendar.MONTH) + 1);
		}

		if (cal.get(Calendar.DATE) < 10) {
			startTime = startTime + "0" + cal.get(Calendar.DATE);
		}
		else {
			startTime = startTime + cal.get(Calendar.DATE);
		}

		startTime = startTime + "0000";
		GTrace.trace(this, 2, "Information - replaceVar: startTime = " + startTime);

		startTime = startTime + cal.get(Calendar.YEAR);
		GTrace.trace(this, 2, "Information - replaceVar: startTime = " + startTime);

		return startTime;

	}

	/**
	 * Replace token in the cmd with the values for the disks.  The token
	 * that is replaced is <disks>.
	 *
	 * @param	inCmd		a string to be modified
	 * @param	diskFru		the identifier for the disk.
	 * @return			the modified string.
	 */
	public String replaceDisks(String inCmd, String diskFru) {
		String cmd = " ";
		StringTokenizer tokens = null;
		String tokenString = null;
		int numberOfTokens = 0;

		// Divide the string into tokens.
		tokens = new StringTokenizer(inCmd);
		numberOfTokens = tokens.countTokens();

		GTrace.trace(this, 2, "Information::replaceDisks - " + "fileList.size(): " + fileList.size());

		// Make the command for runtime execution.
		for (; numberOfTokens > 0; numberOfTokens--) {
			tokenString = tokens.nextToken();

			if (tokenString.equals("<disks>")) {
				cmd = cmd.concat(diskFru);
				// The disk FRU string is copied into the command unchanged. The '_' version made
				// here is not used afterwards.
				diskFru = diskFru.replace('/', '_');
				fileList.add("armlog_d.txt");
			}
			else {
				cmd = cmd.concat(tokenString);
			}
			cmd = cmd.concat(" ");
		}
		GTrace.trace(this, 2, "Information::replaceDisks - cmd: " + cmd.trim());

		return cmd.trim();

	}


	/**
	 * Process the standard in and out stream from the child and write it
	 * to standard out.
	 *
	 * @exception 	Exception	thrown by called routines
	 */
	public void writeToStdout() throws Exception {
		String output 	= null;
		String filename = null;
		boolean done	= false;

		GTrace.trace(this, 2, "Information::writeToStdout top of");

		if (progressInfo == null) {
			progressInfo = new ProgressInfo();
		}

		progressInfo.setStatus(infoMsg.getStr("startInfo",
							getTimeStamp()));

		// Process each of the commands
		currentFile = 0;
		while (currentFile < cmdList.size()) {
			filename = (String) fileList.get(currentFile);
			cmd = (String) cmdList.get(currentFile);

			GTrace.trace(this, 2, "Information::writeToStdout - filename: " + filename + "\n" + "cmd: " + cmd);

			// Handle empty files
			if (filename.equals("check_file")) {
				emptyFile = isZeroLength();
				if (emptyFile) {
					currentFile++;
					filename = (String) fileList.get(currentFile);
					cmd = (String) cmdList.get(currentFile);
				}
				else {
					currentFile++;
					continue;
				}
			}

			startProcess(cmd);

			if (filename.equals("no_file")) {
				// Do no write to a file.
				stdInput.close();
				stdErr.close();
			}
			else if (emptyFile == true) {
				progressInfo.setStatus(" ");
			}
			else {
				// Write errors, other output
				while (done == false) {
					// Taken before the reads: a command that had ended and left nothing to read is done.
					boolean ended = !child.isAlive();
					if (stdInput.ready() == true) {
						while ((output = stdInput.readLine()) != null) {
							progressInfo.setStatus(output);
						}
						done = true;
					}
					if (stdErr.ready() == true) {
						while (((output = stdErr.readLine()) != null) && (output.length() != 0) && (output != "")) {
							progressInfo.setStatus(output);
						}
						done = true;
					}
					if (done == true) {
						Date tempDate = null;
						long endTime = 0;

						// Check to see if there is any more data to read
						tempDate = new Date();
						endTime = tempDate.getTime() + 10000;
						while (tempDate.getTime() < (endTime)) {
							if ((stdInput.ready() == true) ||
								(stdErr.ready() == true)) {
								done = false;
								GTrace.trace(this, 2, 
									"Information::writeToStdout " +
									"reset done to false");
								break;
							}
							tempDate = new Date();
						}
					}
					else if (ended) {
						done = true;
					}
				}
			}
			done = false;

			GTrace.trace(this, 2, "Information::writeToStdout - Done writing output, waiting for\n" + "child process to die.");
			child.waitFor();
			cmdExitCode = child.exitValue();
			stdInput.close();
			stdErr.close();
			GTrace.trace(this, 2, "Information::writeToStdout cmd exit code: " + cmdExitCode);
			// Process the exit code
			if (cmdExitCode != 0) {
				progressInfo.setStatus(infoMsg.getStr("cmdError",
							Integer.toString(cmdExitCode)));
			}

			// Give the drives some time to recover between tests
			try {
				// INFO_SLEEP is read as whole seconds, so the default "3" gives a 3000 ms pause
				// after each command. A value that is not a number makes the sleep throw, and the
				// pause is skipped.
				Thread.sleep(1000 * Integer.valueOf(sleepTime).intValue());
				GTrace.trace(this, 2, "Information::writeToStdout - sleep time: " + Integer.valueOf(sleepTime));
			}
			catch (Exception e) {
				// continue anyway
				GTrace.trace(this, 2, "Information::writeToStdout - sleep failed, continuing despite the failure");
			}
			emptyFile = false;
			currentFile++;
		}

		progressInfo.setStatus(infoMsg.getStr("endInfo",
							getTimeStamp()));

	}


	/**
	 * Process the standard in and out stream from the child and write it
	 * to a file.
	 *
	 * @param	outFile		the zip file to be written.
	 * @exception 	Exception	thrown by called routines
	 */
	public void writeToFile(File outFile) throws Exception {
		String filename = null;
		File tempFile = null;

		GTrace.trace(this, 2, "Information::writeToFile top of");

		// Create temporary file to store the output.
		tempFile = File.createTempFile("armdiag", ".zip");
		if (tempFile != null) {
			tempFile.deleteOnExit();
			zout = new ZipOutputStream(new FileOutputStream(tempFile));
			if (zout == null) {
				progressInfo.setStatus(infoMsg.getStr("zipError"));
				sfout.write(infoMsg.getStr("zipError").getBytes());
				return;
			}
		}
		else {
			progressInfo.setStatus(infoMsg.getStr("fileError",
						tempFile));
			return;
		}

		sfout.write(infoMsg.getStr("startInfo", getTimeStamp() + "\r\n").getBytes());
		progressInfo.setStatus(infoMsg.getStr("startInfo",
							getTimeStamp()));

		// Process each of the commands
		currentFile = 0;
		try {
			while (currentFile < cmdList.size()) {
				filename = (String) fileList.get(currentFile);
				cmd = (String) cmdList.get(currentFile);

				GTrace.trace(this, 2, "Information::writeToFile - filename: " + filename + "\n" + "cmd: " + cmd);

				// Handle empty files
				if (filename.equals("check_file")) {
					emptyFile = isZeroLength();
					if (emptyFile) {
						currentFile++;
						filename = (String) fileList.get(currentFile);
						cmd = (String) cmdList.get(currentFile);
					}
					else {
						currentFile++;
						continue;
					}
				}

				startProcess(cmd);

				if (filename.equals("no_file")) {
					stdInput.close();
					stdErr.close();
					child.waitFor();
					cmdExitCode = child.exitValue();
				}
				else if (emptyFile == true) {
					doEmptyFile(filename);
				}
				else {
					doZipEntry(filename);
				}
				stdInput.close();
				stdErr.close();

				GTrace.trace(this, 2, "Information::writeToFile cmd exit code: " + cmdExitCode);
				// Process the exit code
				if (cmdExitCode != 0) {
					progressInfo.setStatus(infoMsg.getStr("cmdError",
								Integer.toString(cmdExitCode)));
					if (sfout != null) {
						sfout.write(infoMsg.getStr("cmdError", Integer.toString(cmdExitCode) + "\r\n").getBytes());
					}
				}

				// Give the drives some time to recover between tests
				try {
					Thread.sleep(1000 * Integer.valueOf(sleepTime).intValue());
					GTrace.trace(this, 2, "Information::writeToStdout - sleep time: " + Integer.valueOf(sleepTime));
				}
				catch (Exception e) {
					// Ignore exception, attempt to continue anyway
					GTrace.trace(this, 2, "Information::writeToStdout - sleep failed, continuing despite the failure");
				}
				emptyFile = false;

				currentFile++;
			}
		}
		catch (Exception e) {
			// A failure between the commands, such as one that cannot be started, closes the zip
			// and status file streams before it is passed on.
			try {
				zout.close();
				sfout.close();
			}
			catch (IOException ioe) {
				// ignore this exception, we failed earlier in the try block
			}
			throw(e);
		}

		progressInfo.setStatus(infoMsg.getStr("endInfo",
							getTimeStamp()));

		sfout.write(infoMsg.getStr("endInfo", getTimeStamp() + "\r\n").getBytes());
		sfout.close();
		// The status file stream was just closed. statusToZip reads that file back, so it must run
		// after the close and before zout is closed.
		Thread.sleep(1000);
		statusToZip();

		// zout has to be fully closed before adjustZipFile reads the temp archive. Otherwise the
		// central directory and the last descriptors are not yet on disk.
		zout.close();

		adjustZipFile(tempFile, outFile);

		GTrace.trace(this, 2, "Information::writeToFile bottom of");
		return;
	}


	/**
	 * Check for a zero length file
	 */
	public boolean isZeroLength() {
		GTrace.trace(this, 2, "Information::isZeroLength Top of");
		boolean status = false;
		// cmd holds the current check_file command string, which is the path being tested. A
		// missing file counts as not empty.
		File testFile = new File(cmd);

		if (testFile.exists() == false) {
			status = false;
		}
		else if (testFile.length() > 0) {
			status = false;
		}
		else {
			status = true;
		}

		GTrace.trace(this, 2, "Information::isZeroLength Bottom of - status: " + status);
		return status;
	}

	/**
	 * Create the status file for storing whether the information
	 * gathering was succesful or not.
	 *
	 * @return	the status of the creation of the status file, successful
	 *		or not.
	 */
	public boolean createStatusFile() {
		GTrace.trace(this, 2, "Information::createStatusFile Top of");

		try {
			statusFile = File.createTempFile("status", ".txt");
			if (statusFile != null) {
				statusFile.deleteOnExit();
				sfout = new FileOutputStream(statusFile);
				if (sfout == null) {
					progressInfo.setStatus(infoMsg.getStr("outError", statusFile));
					return false;
				}
			}
			else {
				progressInfo.setStatus(infoMsg.getStr(
								"fileError",
								statusFile));
				return false;
			}
		}
		catch (Exception e) {
			progressInfo.setStatus(infoMsg.getStr(
								"fileError",
								statusFile));
			return false;
		}
		GTrace.trace(this, 2, "Information::createStatusFile Bottom of");

		return true;
	}

	/**
	 * Handle an empty file
	 *
	 * @exception 	Exception	thrown by called routines.
	 */
	public void doEmptyFile(String filename) throws Exception {
		String output 	= null;
		ZipEntry zipEntry = null;

		GTrace.trace(this, 2, "Information::doEmptyFile Top of");

		// Create a new Zip Entry
		if (currentFile == 0) {
			zipEntry = new ZipEntry(filename);
			zout.putNextEntry(zipEntry);
		}
		else if (!fileList.get(currentFile).equals(fileList.get(currentFile-1))) {
			zipEntry = new ZipEntry(filename);
			zout.putNextEntry(zipEntry);
		}

		try {
			output = "\r\n************** " + getTimeStamp() + "\r\n";
			zout.write(output.getBytes());

			// First print out the cmd string
			output = "**** " + cmd + "\r\n";
			zout.write(output.getBytes());

			output = " ";
			zout.write(output.getBytes());

			GTrace.trace(this, 2, "Information::doEmptyFile finished writing file");

			child.waitFor();
			cmdExitCode = child.exitValue();

			output = "\r\n**** " + cmd + ": Exit code: " + cmdExitCode + "\r\n";
			zout.write(output.getBytes());

			output = "************** " + getTimeStamp() + "\r\n";
			zout.write(output.getBytes());

			GTrace.trace(this, 2, "Information::doEmptyFile closing entry");
			if ((currentFile + 1) == fileList.size()) {
				zout.closeEntry();
			}
			else if (!fileList.get(currentFile).equals(fileList.get(currentFile+1))) {
				zout.closeEntry();
			}
		}
		catch (Exception e) {
			GTrace.trace(this, 2, "Information::doEmptyFile caught an exception\n" + e.getMessage());
			try {
				if (zout != null) {
					zout.closeEntry();
					zout.close();
					sfout.close();
				}
			}
			catch (IOException ioe) {
				// ignore this exception, we failed earlier in try block
			}
			throw(e);
		}

		GTrace.trace(this, 2, "Information::doEmptyFile bottom of");
	}

	/**
	 * Put the info into a zip entry.
	 *
	 * @param	filename	the name of the zip entry to be written.
	 * @exception 	Exception	thrown by called routines.
	 */
	public void doZipEntry(String filename) throws Exception {
		String output 	= null;
		ZipEntry zipEntry = null;
		boolean done = false;

		GTrace.trace(this, 2, "Information::doZipEntry Top of");

		// Create a new Zip Entry
		if (currentFile == 0) {
			zipEntry = new ZipEntry(filename);
			zout.putNextEntry(zipEntry);
		}
		else if (!fileList.get(currentFile).equals(fileList.get(currentFile-1))) {
			zipEntry = new ZipEntry(filename);
			zout.putNextEntry(zipEntry);
		}

		try {
			output = "\r\n************** " + getTimeStamp() + "\r\n";
			zout.write(output.getBytes());

			// First print out the cmd string
			output = "**** " + cmd + "\r\n";
			zout.write(output.getBytes());

			// Write errors, other output
			while (done == false) {
				// Taken before the reads: a command that had ended and left nothing to read is done.
				boolean ended = !child.isAlive();
				if (stdInput.ready() == true) {
					while ((output = stdInput.readLine()) != null) {
						output += "\r\n";
						zout.write(output.getBytes());
					}
					done = true;
				}
				if (stdErr.ready() == true) {
					while (((output = stdErr.readLine()) != null) && (output.length() != 0) && (output != "")) {
						output += "\r\n";
						zout.write(output.getBytes());
					}
					done = true;
				}
				if (done == true) {
					Date tempDate = null;
					long endTime = 0;

					// Check to see if there is any more data to read
					tempDate = new Date();
					endTime = tempDate.getTime() + 10000;
					while (tempDate.getTime() < (endTime)) {
						if ((stdInput.ready() == true) ||
							(stdErr.ready() == true)) {
							done = false;
							GTrace.trace(this, 2, 
								"Information::doZipEntry reset done to false");
							break;
						}
						tempDate = new Date();
					}
				}
				else if (ended) {
					done = true;
				}
			}

			GTrace.trace(this, 2, "Information::doZipEntry finished writing file");

			child.waitFor();
			cmdExitCode = child.exitValue();

			output = "\r\n**** " + cmd + ": Exit code: " + cmdExitCode + "\r\n";
			zout.write(output.getBytes());

			output = "************** " + getTimeStamp() + "\r\n";
			zout.write(output.getBytes());

			GTrace.trace(this, 2, "Information::doZipEntry closing entry");
			if ((currentFile + 1) == fileList.size()) {
				zout.closeEntry();
			}
			else if (!fileList.get(currentFile).equals(fileList.get(currentFile+1))) {
				zout.closeEntry();
			}

		}
		catch (Exception e) {
			GTrace.trace(this, 2, "Information::doZipEntry caught an exception\n" + e.getMessage());
			try {
				if (zout != null) {
					zout.closeEntry();
					zout.close();
					sfout.close();
				}
			}
			catch (IOException ioe) {
				// ignore this exception, we failed earlier in the try block
			}
			throw(e);
		}

		GTrace.trace(this, 2, "Information::doZipEntry bottom of");
	}

	/**
	 * Reading is not supported; this does nothing.
	 *
	 * @param	inFile		the file which is to be read.
	 * @exception Exception		thrown by called methods.
	 */
	public void readFromFile(File inFile) throws Exception {
	}

	/**
	 * Create the time stamp for the current time and date.
	 */
	public String getTimeStamp() {
		String timeStamp 	= DateFormat.getDateTimeInstance(DateFormat.FULL,
									DateFormat.FULL).format(new Date());
		return timeStamp;
	}

	/**
	 * Execute the command, and handle the outputs.
	 *
	 * @param	cmd	The command to be executed.
	 */
	public void startProcess(String cmd) throws IOException {

		GTrace.trace(this, 2, "Information::startProcess - Top of");
		progressInfo.setStatus(infoMsg.getStr("headerOne", cmd));
		try {
			// The header is also written to the status file when one exists. sfout is null when
			// writing to stdout, and the exception that causes is ignored.
			sfout.write(infoMsg.getStr("headerOne", cmd + "\r\n").getBytes());
		}
		catch (Exception e) {
			// Ignore exception
		}

		try {
			// Standard error is merged into standard output, so a command that fills the standard
			// error pipe cannot block while its standard output is read.
			child = new ProcessBuilder(cmd.split("\\s+")).redirectErrorStream(true).start();
		}
		catch (IOException e) {
			GTrace.trace(this, 2, "Information::startProcess IOException starting process.\n");
			System.err.println("IOException starting process!");
			try {
				sfout.write((infoMsg.getStr("execError") + "\r\n").getBytes());
			}
			catch (Exception ex) {
				// Ignore exception
			}
			// A command that cannot be started ends the run; its readers are not set up.
			progressInfo.setStatus(infoMsg.getStr("execError"));
			throw e;
		}
		GTrace.trace(this, 2, "Information::startProcess setting up outputs");
		stdInput = new BufferedReader(new InputStreamReader(child.getInputStream()));
		stdErr = new BufferedReader(new InputStreamReader(child.getErrorStream()));
	}

	/**
	 * This method should be called after all the data has been put in the
	 * status file.  The status file should also be closed (finished).  This 
	 * method will put the data from the status file into the zip file.
	 */
	private void statusToZip() {
		FileInputStream fin = null;
		InputStreamReader reader = null;
		BufferedReader br = null;
		ZipEntry zipEntry = null;
		String output = null;

		GTrace.trace(this, 2, "Information::statusToZip - Top of");

		try {
			fin = new FileInputStream(new File(statusFile.getAbsolutePath()));
		}
		catch (Exception e) {
			return;
		}
		reader = new InputStreamReader(fin);
		br = new BufferedReader(reader);
		zipEntry = new ZipEntry("status.txt");
		try {
			zout.putNextEntry(zipEntry);
		}
		catch (Exception e) {
			return;
		}
		try {
			while ((output = br.readLine()) != null) {
				output += "\r\n";
				zout.write(output.getBytes());
			}
		}
		catch (Exception e) {
			// Ignore exception
			GTrace.trace(this, 2, "Information::statusToZip - readline had a problem");
		}
		try {
			zout.closeEntry();
			br.close();
		}
		catch (Exception e) {
			// Ignore exception
		}

		GTrace.trace(this, 2, "Information::statusToZip - Bottom of");
	}

	/**
	 * Adjust the length of the zip file by copying the values from each
	 * data descriptor into the matching local file header.
	 *
	 * @param	inFile	the zip file which needs to be adjusted.
	 * @param	outFile	the adjusted zip file to be written.
	 */
	private void adjustZipFile(File inFile, File outFile) {
		boolean check1 = false;;
		boolean check2 = false;;
		boolean check3 = false;;
		byte tmp_byte;
		long fposition = 0;
		int i = 0;

		GTrace.trace(this, 2, "Information::adjustZipFile - Top of");

		try {
			FileOutputStream out = new FileOutputStream(outFile);
			RandomAccessFile data_in = new RandomAccessFile(inFile, "r");
			DataOutputStream data_out = new DataOutputStream(out);

			GTrace.trace(this, 2, "Information::adjustZipFile - data_in: " + data_in + "\n" + "Information::adjustZipFile - data_out: " + data_out + "\n" + "Information::adjustZipFile - data_in.length: " + data_in.length());

			// Copies the archive byte for byte, but after each local file header (PK 03 04) it
			// searches forward for the next data descriptor (PK 07 08) and writes that
			// descriptor's 12 bytes (CRC, compressed size, uncompressed size) at the header's
			// CRC/size position. Because ZipOutputStream streams its entries, those header fields
			// are left zero, and some readers rely on them.
			while (data_in.getFilePointer() < data_in.length()) {
				tmp_byte = data_in.readByte();
				data_out.writeByte(tmp_byte);

				// Find the local file header zip sig
				if (check3) {		// Second half of PK0304
					if (tmp_byte == 0x04) {
						check3 = false;
						check2 = false;
						check1 = false;
						GTrace.trace(this, 2, "Information::adjustZipFile - found a PK0304");

						// copy the next 10 bytes over
						for (i = 0; i < 10; i++) {
							tmp_byte = data_in.readByte();
							data_out.writeByte(tmp_byte);
						}
						// This is where the header's CRC field starts. The search below moves the
						// read pointer away, so the position is saved for the seek that follows.
						fposition = data_in.getFilePointer();
						// find the PK0708 signature
						while (data_in.getFilePointer() < data_in.length()) {
							tmp_byte = data_in.readByte();
							if (check3) { // second half of PK0708
								if (tmp_byte == 0x08) {
									check3 = false;
									check2 = false;
									check1 = false;
									GTrace.trace(this, 2, "Information::adjustZipFile - found a PK0708");
									// copy the next 12 bytes over
									for (i = 0; i < 12; i++) {
										tmp_byte = data_in.readByte();
										data_out.writeByte(tmp_byte);
									}
									break;
								}
								else {
									check3 = false;
									check2 = false;
									check1 = false;
								}
							}
							else if (check2) { // first half of PK0708
								if (tmp_byte == 0x07) {
									check3 = true;
								}
								else {
									check3 = false;
									check2 = false;
									check1 = false;
								}
							}
							else if (check1) { // second PK
								if (tmp_byte == 0x4B) {
									check2 = true;
								}
								else {
									check1 = false;
								}
							}
							else { // find the first PK
								if (tmp_byte == 0x50) {
									check1 = true;
								}
							}
						}

						// reset the file pointer to the
						// beginning of the sig match
						data_in.seek(fposition);
						data_in.skipBytes(12);

					}
					else {
						check3 = false;
						check2 = false;
						check1 = false;
					}
				}
				else if (check2) { // first half of PK0304
					if (tmp_byte == 0x03) {
						check3 = true;
					}
					else {
						check3 = false;
						check2 = false;
						check1 = false;
					}
				}
				else if (check1) { // second part of PK
					if (tmp_byte == 0x4B) {
						check2 = true;
					}
					else {
						check1 = false;
					}
				}
				else { // first part of PK
					if (tmp_byte == 0x50) {
						check1 = true;
					}
				}
			}
			GTrace.trace(this, 2, "Information::adjustZipFile - finished adjusting zip file");
			data_in.close();
			data_out.close();
		}
		catch (Exception e) {
			// Any failure here leaves outFile partly written. The exception is only printed and
			// never reaches the caller.
			System.out.println("caught an error: " + e.getMessage());
		}
	}

}
