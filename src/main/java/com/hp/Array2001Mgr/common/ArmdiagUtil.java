package com.hp.Array2001Mgr.common;

import com.hp.PanUtils.ConfigParams.PanConfigParams;
import com.hp.PanUtils.GTrace;

/**
 * This class is to verify command input
 */
public class ArmdiagUtil
{
    private static final int SUCCESS = 0;
    private static final int NO_PASSWORD = 1;
    private static final int WRONG_PASSWORD = 2;

    /**
     * This method verifies password for Armdiag commands.
     * @param String password inputed by user
     * @return int SUCCESS or NO_PASSWORD or WRONG_PASSWORD
     */
     public int checkPassword(String password) {
    
      GTrace.trace(this, 268435455, "Armdiag::checkPassword top of" );

        // A null password maps to NO_PASSWORD; any non-null value that fails the comparison with
        // the ARMDIAG_PASSWORD setting (AUTORAID when it is not set) maps to WRONG_PASSWORD.
        if (password == null) {
          return NO_PASSWORD;
        } else if (!password.equals(PanConfigParams.getKeyValue("ARMDIAG_PASSWORD", "AUTORAID"))) {
          return WRONG_PASSWORD;
        } else {
          GTrace.trace(this, 268435455, "Armdiag::checkPassword Bottom of");
          return SUCCESS;
        }
    }
    /**
     * This method converts Hex String to byte array
     * @param String inString
     * @return byte[] outArray
     */
     public byte[] stringToByteArray(String inString) {
        byte [] cdb = null;
        int count = 0;

        if (inString == null) {
          return null;
        }
        if (inString.length() < 2) {
          return null;
        }
        // Two hex digits per byte, rounded up. An odd-length input ignores the last digit and
        // leaves the last byte 0; for example, "ABC" gives {0xAB, 0}.
        cdb = new byte[(inString.length() + 1)/2];
        GTrace.trace(this, 268435455, "Armdiag::stringToByteArray: inString - " + inString);
        for (int i = 0; i < inString.length()-1; i+=2) {
          // Non-hex digits throw NumberFormatException. Values above 7F wrap negative when cast;
          // for example, "FF" becomes -1.
          cdb[count++] = (byte) Integer.parseInt( inString.substring(i,(i+2)),16);
        }

        GTrace.trace(this, 268435455, "Armdiag::stringToByteArray: bottom of");
        return cdb;
    }
} // end of ArmdiagUtil
