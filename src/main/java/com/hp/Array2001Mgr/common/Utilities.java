/*
 * Turns the numeric codes reported by the array's device objects into localized display text, and
 * parses user-entered port settings back into those codes. Each getter switches on an integer and
 * looks up a key in the shared baseResource bundle, so every displayed word comes from that one
 * bundle loaded when the class initializes. The parse methods are the inverse of the host port
 * behavior, topology and data rate getters, and they match the string constants ignoring case. The
 * class also formats byte counts into binary units, checks file names and finds an array's main
 * enclosure.
 */
package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArrayEnclosure;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.InvalidDataException;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class Utilities
{

	/**
	 * Binary unit sizes, 2 to the power 10, 20, 30 and 40; TB needs the L suffix because it
	 * exceeds the int range. longToCapacityUnitString uses these both as range bounds and as
	 * divisors.
	 */
	public static final long	KB 							= 	1024;
	public static final long	MB 							= 	1048576;
	public static final long	GB	 							= 	1073741824;
	public static final long	TB 							= 	1099511627776L;
	/**
	 * Accepted spellings for parseHostPortBehaviorInput, compared ignoring case; both Windows
	 * spellings yield code 2.
	 */
	public static final String HP_UX_FC_DRIVER			=  "hpuxfcdriver";
	public static final String WIN_FC_DRIVER			=	    "windowsfcdriver";
	public static final String WIN_LINUX_FC_DRIVER	=	    "windows/linuxfcdriver";
	public static final String AGILENT_TACHLITE		=	    "agilenttachlite";
	/**
	 * Accepted spellings for parseHostPortTopologyInput, mapped in order to codes 0 through 4.
	 */
	public static final String AUTOMATIC				=	    "automatic";
	public static final String PRIVATE_LOOP			=	    "private";
	public static final String PUBLIC_LOOP				=	    "public";
	public static final String PT_TO_PT					=	    "pointtopoint";	
	public static final String PT_TO_PT_FABRIC		=       "fabric";
	/**
	 * Accepted spellings for parsePortDataRateInput, mapped to codes 1 and 2.
	 */
	public static final String ONEGBIT					=	 "1Gb";
	public static final String TWOGBIT					=  "2Gb";
	
	
	
	/**
	 * Loaded once when the class initializes, using the JVM default locale; a missing bundle makes
	 * class initialization fail, and each getString throws MissingResourceException for an absent
	 * key.
	 */
	public static ResourceBundle baseResource = ResourceBundle.getBundle("com/hp/Array2001Mgr/common/baseResource",Locale.getDefault());


	// Returns the first enclosure of type galileo (3), cassini (4) or cronus (8), or null if none.
	public static ArrayEnclosure getMainEnclosure(Array gdo) throws DeviceException, java.rmi.RemoteException
	{
		// Enclosures are scanned by index in order and the first match wins, so with no enclosures
		// or no match the loop falls through to null; the getters here declare RemoteException and
		// may fail part way through the scan.
		int count = gdo.getArrayEnclosureCount();
		for(int i=0;i<count;i++)
		{
			ArrayEnclosure encl = gdo.getArrayEnclosure(i);
			// These codes follow getEnclosureTypeString's numbering, not
			// getControllerTypeString's, where cronus is 7 rather than 8.
			if(encl.getEnclosureType() == 3 || encl.getEnclosureType() == 4 || encl.getEnclosureType() == 8)
				return encl;
		}

		return null;
	}

	public static String getArraySubsysStateString( int arraySubsysState )
		{
			String result;

			// Codes 9 and 11 have no case and, like any value outside 0 to 20, fall to the default
			// key.
			switch( arraySubsysState )
			{

				case 0:
				   result = baseResource.getString("ready");
					break;

				case 1:
				   result = baseResource.getString("warning");
					break;

				case 2:
				   result = baseResource.getString("notEnoughDrives");
					break;

				case 3:
				   result = baseResource.getString("noQuorom");
					break;

				case 4:
				   result = baseResource.getString("noMap");
					break;

				case 5:
				   result = baseResource.getString("shuttingDown");
					break;

				case 6:
				   result = baseResource.getString("shutdown");
					break;

				case 7:
				   result = baseResource.getString("startingUp");
					break;

				case 8:
				   result = baseResource.getString("noCode");
					break;

				case 10:
				   result = baseResource.getString("shutdownWarning");
					break;

				case 12:
				   result = baseResource.getString("mismatchedCode");
					break;

				case 13:
				   result = baseResource.getString("ctrlrMismatch");
					break;

				case 14:
				   result = baseResource.getString("diskMismatch");
					break;

				case 15:
				   result = baseResource.getString("memConfigMismatch");
					break;

				case 16:
				   result = baseResource.getString("memImageMismatch");
					break;

				case 17:
				   result = baseResource.getString("mpAutoRepairFailure");
					break;

				case 18:
				   result = baseResource.getString("imageRepairNeeded");
					break;

				case 19:
				   result = baseResource.getString("nvIdStorageFailure");
					break;

				case 20:
				   result = baseResource.getString("dualCtrlrCommFailure");
					break;

				default:
				   result = baseResource.getString("exceptionString");
					break;

			}	// end switch( Array State Value )

			return result;

		}	// end getArraySubsysStateString()


		public static int getArraySubsysStateIconIndex( int arraySubsysState )
		{
			//-----------------------------------------------------------------------------
			//   Decides which status IMG to display.
			//-----------------------------------------------------------------------------

			int iconIndex = 0;
			// Groups the states that getArraySubsysStateString names into image indexes: 0 for
			// ready, 1 for warnings, 2 for the failure states, 8 for state 2, 9 for states 5 and
			// 7, and 4 for state 6. Unlike the string method, an unlisted code such as 9 or 11
			// throws IndexOutOfBoundsException instead of giving a fallback, so callers may pass
			// only the listed states.
			switch( arraySubsysState )
			{

				case 0:
				   iconIndex = 0;
					break;

				// State 10 shares the warning image with state 1.
				case 10:
				case 1:
				   iconIndex = 1;
					break;

				case 2:
				   iconIndex = 8;
					break;

				case 3:
				case 4:
				case 8:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				   iconIndex = 2;
					break;

				case 5:
				case 7:
				   iconIndex = 9;
					break;

				case 6:
				   iconIndex = 4;
					break;

				default:
					throw new IndexOutOfBoundsException(
						"ArrayStatus Array State not found: " + arraySubsysState );

			}	// end switch( Array State Value )

			return iconIndex;

		}	//-- end of getArraySubsysStateIconIndex() --

		public static	String getArrayComponentStatusString( int state )
		{
			String result ;
			// Code 5 has no case and gets the default key along with any value outside 0 to 10.
			switch( state )
			{
				case 0:
				   result = baseResource.getString("notImplemented");
					break;

				case 1:
				   result = baseResource.getString("good");
					break;

				case 2:
				   result = baseResource.getString("critical");
					break;

				case 3:
				   result = baseResource.getString("warning");
					break;

				case 4:
				   result = baseResource.getString("failed");
					break;

				case 6:
				   result = baseResource.getString("unknownExists");
					break;

				case 7:
				   result = baseResource.getString("hw_unknown");
					break;

				case 8:
				   result = baseResource.getString("downed");
					break;

				case 9:
				   result = baseResource.getString("unSupported");
					break;

				case 10:
				   result = baseResource.getString("initFailed");
					break;

				default:
				   result = baseResource.getString("exceptionstring");
					break;
			}
			return result;
		}

		public static String getArrayDiskMechInitStateString( int state )
		{
			String result;
			// Disk initialization states 0 to 6; state 0 reuses the same ready key as subsystem
			// state 0.
			switch( state )
			{
				case 0:
				   result =  baseResource.getString("ready");
					break;

				case 1:
				   result = baseResource.getString("notReady");
					break;

				case 2:
				   result = baseResource.getString("failing");
					break;

				case 3:
				   result = baseResource.getString("unusable");
					break;

				case 4:
				   result = baseResource.getString("wcEnabled");
					break;

				case 5:
				   result = baseResource.getString("hung");
					break;

				case 6:
				   result = baseResource.getString("selftestFailed");
					break;

				default:
				   result = baseResource.getString("exceptionstring");
					break;
			}

			return result;

		}	// end getArrayDiskMechInitStateString( int state )

		public static String getArrayDiskMechStatusString( int state )
		{
			String result ;
			// Codes 17 to 19 have no case and, with any value outside 0 to 22, produce the default
			// key.
			switch( state )
			{
				case 0:
				   result = baseResource.getString("included");
					break;
	
				case 1:
				   result = baseResource.getString("noDrivePresent");
					break;
	
				case 2:
				   result = baseResource.getString("notIncluded");
					break;
	
				case 3:
				   result = baseResource.getString("downed");
					break;
	
				case 4:
				   result = baseResource.getString("failed");
					break;
	
				case 5:
				   result = baseResource.getString("prevUsed");
					break;
	
				case 6:
				   result = baseResource.getString("unSupported");
					break;
	
				case 7:
				   result = baseResource.getString("initFailed");
					break;
	
				case 8:
				   result = baseResource.getString("drainInProgress");
					break;
	
				case 9:
				   result = baseResource.getString("drained");
					break;
	
				case 10:
				   result = baseResource.getString("drainOnHold");
					break;
	
				case 11:
				   result = baseResource.getString("currentLog");
					break;
	
				case 12:
				   result = baseResource.getString("currentLogNotUsed");
					break;
	
				case 13:
				   result = baseResource.getString("currentLogFailed");
					break;
	
				case 14:
				   result = baseResource.getString("logFull");
					break;
	
				case 15:
				   result = baseResource.getString("driveFormatting");
					break;
	
				case 16:
				   result = baseResource.getString("unformatted");
					break;
	
				case 20:
					result = baseResource.getString( "mapData");
					break;
	
				case 21:
					result = baseResource.getString( "mapDataFailed");
					break;
	
				case 22:
					result = baseResource.getString( "prevUsedMapDisk");
					break;
				default:
				   result = baseResource.getString("exceptionstring");
					break;
			}
			return result;
	
		}	// end getArrayDiskMechStatusString( int state )


		public static String getControllerTypeString( int cType )
		{


			String result; 
			// Controller codes run 0 to 9 without a phantom entry, so from sundance on they sit
			// one below the same names in getEnclosureTypeString.
			switch( cType )
			{
				case 0:
				   result = baseResource.getString("hw_unknown");
					break;
	
				case 1:
				   result =  baseResource.getString("ice");
					break;
	
				case 2:
				   result = baseResource.getString("icicle");
					break;
	
				case 3:
				   result = baseResource.getString("galileo");
					break;
	
				case 4:
				   result = baseResource.getString("cassini");
					break;
	
				case 5:
				   result = baseResource.getString("transformer");
					break;
	
				case 6:
				   result = baseResource.getString("sundance");
					break;
	
				case 7:
				   result =  baseResource.getString("cronus"); 
					break;
	
				case 8:
				   result =  baseResource.getString("sunlite"); 
					break;
				case 9:
				   result =  baseResource.getString("apex"); 
				   break;

				default:
				   result = baseResource.getString("exceptionstring");
					break;
			}
			return result;
		}


		public static String getEnclosureTypeString( int eType )
		{
			String result; 
			// Enclosure codes include phantom at 6, which moves sundance, cronus, sunlite and apex
			// up by one compared with the controller codes.
			switch( eType )
			{
	               case 0:
                      result = baseResource.getString("hw_unknown");
                      break;
				case 1:
							result =  baseResource.getString("ice");
							break;
	
				case 2:
							result = baseResource.getString("icicle");
							break;
	
				case 3:
							result = baseResource.getString("galileo");
							break;
	
				case 4:
							result = baseResource.getString("cassini");
							break;
	
				case 5:
							result = baseResource.getString("transformer");
							break;
				 case 6:
							result = baseResource.getString("phantom");
							break;
	
				case 7:
							result = baseResource.getString("sundance");
							break;
	
				case 8:
							result =  baseResource.getString("cronus"); 
							break;
	
				case 9:
							result =  baseResource.getString("sunlite"); 
							break;
	              case 10:
								result =  baseResource.getString("apex"); 
								break;

				default:
							result = baseResource.getString("exceptionstring");
							break;
			}
			return result;
		}
	

		/**
		 * This method returns a string with the best displayable 
		 * capacity units and the value in those units. It truncates the value to 
		 * three places after the decimal point. It always uses base2 units, so it will
		 * display "Gigabyte" if the number of bytes is close to 1GB, not 1 billion
		 * bytes. Values of zero or less are shown in bytes.
		 * @param n long representing byte value.
		 * @return String representing closest unit value.
		 */
		public static String longToCapacityUnitString(long n)
		{
			// A new default-locale formatter is made on each call, so grouping and decimal
			// separators follow the JVM locale; it shows at most three fraction digits and drops
			// trailing zeros, so 1.0 prints as 1.
			NumberFormat NF = java.text.NumberFormat.getInstance();
			NF.setMaximumFractionDigits(3);
			// Zero and negative values skip unit scaling, so -655360 prints with the plural bytes
			// label rather than in kilobytes.
			if (n <= 0)
				return new StringBuffer().append(n).append(" ").append(baseResource.getString("bytes")).toString();
			// Exactly one byte takes its own singular key; 2 to 1023 use the plural bytes label.
			if (n == 1L)
				return baseResource.getString("oneByte");
	
			else if(n < KB && n > 1L ){
					return new StringBuffer().append(n).append(" ").append(baseResource.getString("bytes")).toString();
	                    
			}else if ( n >= KB && n < MB ){
				// Multiplying by 1000, casting to long and dividing by 1000.0 truncates to three
				// decimals instead of rounding: in the gigabyte branch 6276020961 bytes is about
				// 5.8449999 GB, which becomes 5844 and then 5.844.
				long roomI = (long)(n/(double)KB*1000);
				double roomD = roomI/1000.0;
				return new StringBuffer().append(NF.format(roomD)).append(" ").append(baseResource.getString("kiloByte")).toString();
	
			}else if ( n >= MB && n < GB ){
				long roomI = (long)(n/(double)MB*1000);
				double roomD = roomI/1000.0;
				return new StringBuffer().append(NF.format(roomD)).append(" ").append(baseResource.getString("megaByte")).toString();
			}else if ( n >= GB && n < TB ){
				long roomI = (long)(n/(double)GB*1000);
				double roomD = roomI/1000.0;
				return new StringBuffer().append(NF.format(roomD)).append(" ").append(baseResource.getString("gigaByte")).toString();
			}else{		
					// The last branch takes every value from TB upward; 1649267441664 bytes is
					// exactly 1.5 TB, giving 1500 and then 1.5.
					int roomI = (int)(n/(double)TB*1000);
					double roomD = roomI/1000.0;
					return new StringBuffer().append(NF.format(roomD)).append(" ").append(baseResource.getString("teraByte")).toString();
			}
		}

		//This method returns a string that is the behavior of the host port
		//i.e. which ctlr driver is being used.
		public static String getHostPortBehaviorString(int code)
		{
			String result = new String();
			// Only codes 1 and 2 are named, the two values parseHostPortBehaviorInput can return.
			switch(code)
			{
				case 1  :
					result = baseResource.getString("hpuxFCdriver");
					break;
				case 2   :
					result = baseResource.getString("winOSdriver");
					break;
				default:
					result = baseResource.getString("exceptionstring");
					break;
			}
			return result;
		}

		//This method returns the string for the various Scrub Manager States

		public static String getScrubStateString(int state)
		{
			String result = new String();
			// States 0 to 8 each have a key; any other value uses the default key.
			switch(state)
			{
				case 0:
					result = baseResource.getString("scrubIdle");
					break;
				case 1:
					result = baseResource.getString("scrubWarning");
					break;
				case 2:
					result = baseResource.getString("scrubNoResource");
					break;
				case 3:
					result = baseResource.getString("scrubRunning");
					break;
				case 4:
					result = baseResource.getString("scrubStopped");
					break;
				case 5:
					result = baseResource.getString("scrubHostActivity");
					break;
				case 6:
					result = baseResource.getString("scrubPreempted");
					break;
				case 7:
					result = baseResource.getString("scrubPreemptedByAF");
					break;
				case 8 :
					result = baseResource.getString("scrubComplete");
					break;
				default :
					result = baseResource.getString("exceptionstring");
					break;
			}
			return result;
		}

		public static String getResiliencyLevelString(int resLevel)
		{
			String result = new String();
			// Unlisted levels, including 0, get their own pgUnknown key rather than the default
			// key the other getters share.
			switch(resLevel)
			{
				case 1:
					result = baseResource.getString("pgHighPerf");
					break;
				case 2:
					result = baseResource.getString("pgDefault");
					break;
				case 3:
					result = baseResource.getString("pgRecoverable");
					break;
				case 4:
					result = baseResource.getString("pgRestricted");
					break;
				default:
					result = baseResource.getString("pgUnknown");
					break;
			}
			return result;
		}
		
		public static String getHostPortTopologyString(int topology)
		{
			String result = new String();
			// Codes 0 to 4 are the ones parseHostPortTopologyInput produces, so a parsed value
			// displays back as its localized name.
			switch(topology)
			{
				case 0:
					result = baseResource.getString("automatic");
					break;
				case 1:
					result = baseResource.getString("privateLoop");
					break;
				case 2:
					result = baseResource.getString("publicLoop");
					break;
				case 3:
					result = baseResource.getString("ptToPt");
					break;
				case 4:
					result = baseResource.getString("ptToPtFabric");
					break;
				default:
					result = baseResource.getString("exceptionstring");
					break;
			}
			return result;
		}
		
		public static String getPortDataRateString(int dataRate)
		{
			String result = new String();
			// Codes 1 and 2 match what parsePortDataRateInput returns for the 1Gb and 2Gb
			// spellings.
			switch(dataRate)
			{
				case 1:
					result = baseResource.getString("oneGBit");
					break;
				case 2:
					result = baseResource.getString("twoGBit");
					break;
				default:
					result = baseResource.getString("exceptionstring");
					break;
			}
			return result;
		}


		// Get the String which will represent the Link State 
		public	static String getLinkStateString(int lState)
		{
			String result = new String();
			// Unlisted link states fall to the unknown key rather than the shared default key.
			switch(lState)
			{
				case 0 : 
					result = baseResource.getString("offline"); 
					break;
				case 1 : 
					result = baseResource.getString("down"); 
					break;
				case 2    : 
					result = baseResource.getString("up"); 
					break;
				case 3  : 
					result = baseResource.getString("bypassed"); 
					break;
				default : 
					result = baseResource.getString("unknown"); 
					break;
			} 
		return result;
		}

		//This method parses the String encoded Behavior of the
		//host port and returns its numeric value.
		public static int parseHostPortBehaviorInput(String value) 
			throws InvalidDataException
		{
			// Every branch below either assigns a code or throws, so -1 is not returned; a null
			// value throws NullPointerException from equalsIgnoreCase.
			int behavior = -1;
			if(value.equalsIgnoreCase(HP_UX_FC_DRIVER))
			{
				behavior = 1;
			}
			else if(value.equalsIgnoreCase(WIN_LINUX_FC_DRIVER))
			{
				// Both the Windows/Linux and the Windows spellings map to 2, so
				// getHostPortBehaviorString(2) shows one name for either input.
				behavior = 2;
			}
			else if(value.equalsIgnoreCase(WIN_FC_DRIVER))
			{
				behavior = 2;
			}
			else
				throw new InvalidDataException();
			return behavior;
		}
		
		public static int parseHostPortTopologyInput(String value)
			throws InvalidDataException
		{
			// Matching ignores case, so "Fabric" and "FABRIC" both yield 4; any other text,
			// including an empty string, throws InvalidDataException, and null throws
			// NullPointerException.
			int topo = -1;
			if(value.equalsIgnoreCase(AUTOMATIC))
			{
				topo = 0;
			}
			else if(value.equalsIgnoreCase(PRIVATE_LOOP))
			{
				topo = 1;
			}
			else if(value.equalsIgnoreCase(PUBLIC_LOOP))
			{
				topo = 2;
			}
			else if(value.equalsIgnoreCase(PT_TO_PT))
			{
				topo = 3;
			}
			else if(value.equalsIgnoreCase(PT_TO_PT_FABRIC))
			{
				topo = 4;
			}
			else
				throw new InvalidDataException();
			return topo;
		}
		
		public static int parsePortDataRateInput(String value)
			throws InvalidDataException
		{
			int dRate = -1;
			// Only the exact unit spellings match, ignoring case: "2gb" gives 2 but "2 Gb" throws.
			if(value.equalsIgnoreCase(ONEGBIT))
			{
				dRate = 1;
			}
			else if(value.equalsIgnoreCase(TWOGBIT))
			{
				dRate = 2;
			}
			else
				throw new InvalidDataException();
			return dRate;
		}
		
		public static String getBooleanToString(boolean b)
		{
			// Returns the localized words from the bundle, not Java's literal true or false.
			if(b)
				return new String(baseResource.getString("true"));
			else
				return new String(baseResource.getString("false"));
		}


		//This method converts a boolean to on/off respectively.
		public static String getBooleanToOnOff(boolean b) {
			if(b)
				return new String(baseResource.getString("on"));
			else
				return new String(baseResource.getString("off"));
		}

		public static String getOnOffToTrueFalse(String s)
		throws InvalidDataException
			{
				// The input is compared, ignoring case, with the localized on, off, true and false
				// words in that order, so a user may type either pair; a match always returns the
				// localized true or false word.
				if(s.equalsIgnoreCase(baseResource.getString("on")))
					return new String(baseResource.getString("true"));
				else if(s.equalsIgnoreCase(baseResource.getString("off")))
					return new String(baseResource.getString("false"));
				else if(s.equalsIgnoreCase(baseResource.getString("true")))
					return new String(baseResource.getString("true"));
				else if(s.equalsIgnoreCase(baseResource.getString("false")))
					return new String(baseResource.getString("false"));
				else
					{
						// For any other input the setReadCache pattern is formatted with the input
						// as argument 0 to build the exception message.
						java.text.MessageFormat mf =new java.text.MessageFormat("");
						Object[] args = {s};
						mf.applyPattern(baseResource.getString("setReadCache"));
						throw new InvalidDataException(mf.format(args));
					}
			}

		public static boolean isFileNameValid(String fileName)
		{
			boolean valid = true;
			// Every character must be a Unicode letter or digit, a hyphen, an underscore or a dot,
			// and the first other character ends the scan. An empty name passes since the loop
			// never runs, and a null name throws NullPointerException. For example "log_1.txt"
			// passes but "log 1.txt" fails at the space.
			char[] chars = fileName.toCharArray();
			for(int i=0; i < chars.length; i++)
			{
				if(Character.isLetterOrDigit(chars[i]) ||
					(chars[i] == '-' || chars[i] == '_' || chars[i] == '.'))
				{
					continue;
				}
				else
				{
					valid = false;
					break;
				}
			}
			return valid;
		}


	public static void main(String ags[] ){
		 // Prints sample sizes through longToCapacityUnitString, covering negative, zero, one,
		 // sub-kilobyte, each unit boundary and values between units; the static method is reached
		 // through an instance.
		 Utilities utilities = new Utilities();
		  System.out.println( utilities.longToCapacityUnitString( KB ) );
		  System.out.println( utilities.longToCapacityUnitString( -655360 ) );
		  System.out.println( utilities.longToCapacityUnitString( 1011 ) );
		  System.out.println( utilities.longToCapacityUnitString( MB ) );
		  System.out.println( utilities.longToCapacityUnitString( GB ) );
		  System.out.println( utilities.longToCapacityUnitString( TB ) );
		  System.out.println( utilities.longToCapacityUnitString( 1649267441664L ) );
		  System.out.println( utilities.longToCapacityUnitString( 2908918060591L ) );
		  System.out.println( utilities.longToCapacityUnitString( 6276020961L ) );
		  System.out.println( utilities.longToCapacityUnitString( 3 ) );
		  System.out.println( utilities.longToCapacityUnitString( 2 ) );
		  System.out.println( utilities.longToCapacityUnitString( 1 ) );
		  System.out.println( utilities.longToCapacityUnitString( 0 ) );
	  }



}
