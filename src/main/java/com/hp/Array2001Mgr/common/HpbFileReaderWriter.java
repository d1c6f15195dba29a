package com.hp.Array2001Mgr.common;

import com.hp.Array2001Mgr.clui.clui;
import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayHostPortBehavior;
import com.hp.HpPanDev.Array2001Obj.ArraySecurity;
import com.hp.HpPanDev.Array2001Obj.CArrayHostPortBehavior;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.InvalidDataException;
import com.hp.PanUtils.Message.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

/**
 * This class enables readers to read in Host Port Information
 * from a file (readFromFile method) and write a file containing
 * the Host Port Behaviors in an arrays host port behavior table.
 */
public class HpbFileReaderWriter extends CCommonFileIO {
////////////////
// Constructors.
////////////////
	/**
 	 * Reading or writing a Host Port Behavior file
	 * has to be done with an open Array object.
	 * @param array The array in context.
	 */
	public HpbFileReaderWriter(Array array) {
		m_array = array;
		host_msg = new Message("com/hp/Array2001Mgr/common/hostCommonResource");
		m_baseResource = new Message("com/hp/Array2001Mgr/common/baseResource");
	}
/////////////////////////////
// Generic file IO methods
////////////////////////////

	/**
 	 * Writes the host port behavior table to the given file.
	 * @throws Exception Device problem or a file writer problem
	 */
	public void writeToFile(File outFile) throws Exception {
		String NEWLINE = System.getProperty ("line.separator");
		String DELIMITER = " ";
		BufferedWriter out = null;
		try {
			/*
			 * begin by reading the host port behavior count
			 */
			int count = m_array.getHostPortBehaviorCount();
			// An empty table writes and creates no file at all; only the status line changes.
			if (count > 0) {

				ArrayHostPortBehavior hpb = null;
				this.progressInfo.setPercentAndStatus(
					0, host_msg.getStrWithDefault("writeOutputFile",
						"Writing output file ..."));
				/*
				 * open the output file for writing.
				 */
				out = new BufferedWriter (new FileWriter (outFile));

				/*
				 * now write one line per host port behavior
				 */
				for (int i = 1; i <= count; i++) {
					/*
					 * update percentage
					 */
					this.progressInfo.setPercent((int) (((float) i) /
						((float) count) * 100));
					// The table is indexed from 0 while the loop counter starts at 1.
					hpb = m_array.getHostPortBehavior(i-1);

					/*
				 	 * now write the info to the file
					 */
					out.write (hpb.getHostId() + DELIMITER +
								this.getBehaviorString(hpb.getBehaviorCode())
								+ NEWLINE);
				}
				/*
					* all done now. Close and cleanup
				 	*/
				out.flush();
				out.close();

				Object [] arg = {new String (this.writeFile)};
				this.progressInfo.setStatus(host_msg.getStrWithDefault(
					"readDone",
					"Host Port Behavior data has been read\nand written to the file : {0}", arg));
			} else {
				this.progressInfo.setStatus(host_msg.getStrWithDefault(
					"nothingToRead",
					"The Host Port Behavior Table is empty"));
			}
		} catch (Exception e) {
			/* close up and rethrow the exception */
			try {if (out != null) out.close();} catch (IOException ioe){}
			throw (e);
		}
	}

	/**
	 * Each non-comment line must be a 16-hex-digit WWN and one behavior name, separated by
	 * whitespace; anything after a "#" on the line is dropped. The first bad line throws, but
	 * behaviors set from earlier lines stay set on the array.
	 */
	public void readFromFile (File inFile) throws Exception {
		BufferedReader in = null;
		int tCount = 0;

		try {
			long totalBytesToRead = inFile.length();
			long totalBytesRead = 0;
			String line = null;
			int lineNum = 0;

			/*
			 * get the supported host port behavior codes
			 */
			String[] hostPortBehaviorStrings = null;
			// Feature list 4 supplies the behavior codes this array supports; the names built
			// below are kept index-aligned with these codes so a matched name index maps straight
			// back to its code.
			int[] hostPortBehaviorCodes = m_array.getFeatureList (4);

			if (hostPortBehaviorCodes == null) {
				throw new InvalidDataException(
					host_msg.getStrWithDefault(
					"cannotGetBehaviorCodes",
					"Unable to get supported Host Port Behaviors"));
			}

			hostPortBehaviorStrings = new String[hostPortBehaviorCodes.length];
			for (int i = 0; i < hostPortBehaviorCodes.length; i++) {
				// A code with no resource entry gets the name "Unknown", so several codes can
				// share that name and the first one in the list wins the match.
				hostPortBehaviorStrings[i] = m_baseResource.getStrWithDefault(
					new StringBuffer().append("clui_host_port_behavior_").append(
						hostPortBehaviorCodes[i]).toString(), "Unknown");
			}

			this.progressInfo.setPercentAndStatus(
				0, host_msg.getStrWithDefault(
				"readInputFile","Reading input file ..."));

			/*
			 * the file is there. Start reading it line by line
			 */
			in = new BufferedReader (new FileReader (inFile));
			String wwn = null;
			String bc = null;
			while((line = in.readLine()) != null) {
				line = line.trim();
				lineNum++;
				// The trimmed length leaves out line separators and surrounding blanks, so the
				// percentage stays below 100 until it is set explicitly after the loop.
				totalBytesRead += line.length();

				this.progressInfo.setPercent((int)
					(((float) totalBytesRead) / ((float) totalBytesToRead)
					* 100));

				/*
				 * Skip this line if it is a blank or a comment line
				 *
				 */
				if (line.startsWith("#") || (line.length() <= 0)) {
					continue;
				}

				/*
				 * lets check the number of fields in the current line.
				 */
				StringTokenizer st = new StringTokenizer (line, "#");
				StringTokenizer stk = new StringTokenizer (st.nextToken ());
				tCount = stk.countTokens ();

				/*
				 * make sure there are 2 tokens.
				 */
				if (tCount == 2) {

					/*
					 * check if the WWN ID is valid or not
					 */
					wwn = stk.nextToken ();
					if (!SecurityCommon.isValidWWNString(wwn)) {
						Object [] args = new Object[2];
						args[0] = new Integer(lineNum);
						args[1] = new String(inFile.getAbsolutePath());
						throw new InvalidDataException(host_msg.getStrWithDefault("invalidWWN", "Invalid WWN at line {0} in file {1}", args));
					}

					/*
					 * now check for a valid behavior
					 */
					bc = stk.nextToken();
					int bCode;
					try {
						// A name that does not match any supported behavior throws
						// InvalidDataException; it is caught below and rethrown with the list of
						// valid names.
						bCode = hostPortBehaviorCodes[clui.parseGetOptionIndexFromList(bc, hostPortBehaviorStrings)];
					} catch (InvalidDataException ide) {
						Object [] args = new Object[3];
						args[0] = new Integer(lineNum);
						args[1] = new String(this.readFile);
						args[2] = new String(bc);

						String errmsg = host_msg.getStrWithDefault(
								"invalidBehavior",
							"Invalid Behavior \"{2}\" at line {0} in file {1}\nValid Behavior Codes are as follows:\n",
								args);
						int i;
						// The names are joined with ", " and the last one is added without a
						// trailing separator. This assumes at least one supported code; with none,
						// the index is -1.
						for (i=0; i < hostPortBehaviorStrings.length - 1; i++) {
							errmsg += (hostPortBehaviorStrings[i]+", ");
						}
						errmsg += hostPortBehaviorStrings[i];
						throw new InvalidDataException(errmsg);
					}
					/*
					 * passed all the tests. Set the host port behavior
					 */
					m_array.setHostPortBehavior (new CArrayHostPortBehavior(wwn, bCode));
				} else {
					/*
					 * illegal number of fields
					 */
					Object [] args = new Object[2];
					args[0] = new Integer(lineNum);
					args[1] = new String(inFile.getAbsolutePath());
					throw new InvalidDataException(host_msg.getStrWithDefault("invalidNumFields", "Illegal number of fields at line {0} in file {1}", args));
				}
			}
			/*
			 * Done with the file. Close it and inform the caller.
			 */
			in.close();
			this.progressInfo.setPercent(100);
			Object arg = new String (this.readFile);
			this.progressInfo.setStatus(host_msg.getStrWithDefault(
				"readFileDone", "Done reading the file : {0}", arg));
		} catch (Exception e) {
			/*
			 * try closing the file and rethrow the exception
			 */
			try {if (in != null) in.close();} catch (IOException ioe){}
			throw (e);
		}
	}


////////////////////
// Private methods.
////////////////////

	private void invalidNumOfFields (int lineNum, String file)
												throws InvalidDataException {
		Object [] args = new Object[2];
		args[0] = new Integer(lineNum);
		args[1] = new String(file);

		throw new InvalidDataException(host_msg.getStrWithDefault(
			"invalidNumFields", "Illegal number of fields at line {0} in file {1}",
			args));
	}


	/**
	 * Pads the node WWN with spaces on the right up to len characters and never truncates it. A
	 * null WWN is replaced by the "null" resource text, which defaults to 16 blanks.
	 */
	private String getNodeWWNString (ArraySecurity sec, int len)
										throws DeviceException, RemoteException {
		String wwn = sec.getNodeWWN();

		if (wwn == null) {
			wwn = host_msg.getStrWithDefault("null","                ");
		}
		if (wwn.length() < len) {
			int pad = len - wwn.length();
			for (int i=0; i < pad; i++) {
				wwn += " ";
			}
		}
		return wwn;
	}

	/**
 	 * Returns the behavior name
	 * @param behavior the firmware code for behavior
	 * @return a string version of the code, e.g. "HPUX"
	 */
	private String getBehaviorString(int behavior) {
		String str = new String();

		// The names returned here are written to the output file. Codes 2 and 3 give the same
		// name, so writing a table and reading it back can change a 3 into whichever code matches
		// that name first.
		switch (behavior) {

		case 1:
			str = new String ("HpuxFCDriver");
			break;
		case 2:
			str = new String ("Windows/LinuxFCDriver");
			break;
		case 3:
			/* both 2 and 3 correspond to the
			 * "Windows/LinuxFCDriver" behavior.
			 */
			str = new String ("Windows/LinuxFCDriver");
			break;
		case 4:
			str = new String("agilenttachlite");
			break;
		case 5:
			str = new String ("HPUX");
			break;
		case 6:
			str = new String ("WinNT");
			break;
		case 7:
			str = new String ("Win2000");
			break;
		case 8:
			str = new String ("Linux");
			break;
		case 9:
			str = new String ("Solaris");
			break;
		case 10:
			str = new String ("AIX");
			break;
		case 11:
			str = new String ("NetWare");
			break;
		case 12:
			str = new String ("MPE");
			break;
		case 13:
			str = new String ("Tru64");
			break;
		case 14:
			str = new String ("OpenVMS");
			break;
		case 15:
			str = new String ("SunCluster");
			break;
		case 16:
			str = new String ("UnsupportedOS");
			break;
		default:
			str = new String ("UNKNOWN BEHAVIOR CODE = " + behavior);
			break;
		}

		return str;
	}
	/////////////////////////
	// Private class members.
	/////////////////////////
	private Array m_array = null;
	private Message host_msg = null;
	private Message m_baseResource = null;
}
