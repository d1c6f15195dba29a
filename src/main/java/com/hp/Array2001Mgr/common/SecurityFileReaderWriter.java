/*
 * Moves the array's security table between an Array and a plain text file, one entry per line as
 * principal, node WWN, LUN ID and rights. writeToFile asks the array for its entry count, then
 * calls getArraySecurity that many times and writes each entry in padded columns through the four
 * format helpers. readFromFile skips blank and '#' lines, checks the fields for each principal
 * keyword, and expands the LUN field into a list. For each LUN that validateLunList returns, it
 * builds a new CArraySecurity and passes it to setArraySecurity. Both methods report percent and
 * status messages through progressInfo, and both close their stream and rethrow on any failure.
 */
package com.hp.Array2001Mgr.common;

import com.hp.HpPanDev.Array2001Obj.Array;
import com.hp.HpPanDev.Array2001Obj.ArraySecurity;
import com.hp.HpPanDev.Array2001Obj.CArraySecurity;
import com.hp.HpPanDev.SanDevice.DeviceException;
import com.hp.PanUtils.InvalidDataException;
import com.hp.PanUtils.Message.Message;
import com.hp.PanUtils.StringParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Handles reading and writing "Secure Manager" data to file.
 */
public class SecurityFileReaderWriter extends CCommonFileIO
{
    /**
     * The array read from by writeToFile and filled by readFromFile; set once in the constructor.
     */
    private Array m_array = null;
    /**
     * Resource bundle for localized keywords and messages; every lookup passes a default string,
     * which is used when the key has no resource.
     */
    private Message sec_msg = null;
    
    public SecurityFileReaderWriter(Array array)
    {
        m_array = array;
        sec_msg = new Message("com/hp/Array2001Mgr/common/securityCommonResource"); 
    }
    
    /**
     * Writes all "Secure Manager" array data to a user specified file.
     * 
     * @param outFile selected file for output.
     * 
     * @exception Exception Throws any encountered exception to caller.
     */
    public void writeToFile(File outFile) throws Exception
    {
        // Platform line separator, so each written entry ends the way the local system expects;
        // readLine on input accepts any of the usual endings.
        final String NEWLINE = System.getProperty("line.separator");
        final String DELIMITER = " ";
        
        BufferedWriter out = null;
        
        try
        {
            // The count is read once up front; the loop below trusts it and calls getArraySecurity
            // exactly this many times.
            int count = m_array.getArraySecurityCount();
            
            // With zero entries the writer is never created, so an existing output file is left as
            // it was and only a status message is shown.
            if (count > 0)
            {
                ArraySecurity temp = null;
                // Width of the WWN column: the longer of the localized "null" placeholder and 16
                // characters, so every row lines up whether or not it has a WWN.
                int wwnFieldLen = Math.max(sec_msg.getStrWithDefault("null", "null").length(), 16);
    
                progressInfo.setPercentAndStatus(
                    0,
                    sec_msg.getStrWithDefault ("writeOutputFile", "Writing output file ..."));
    
                // Opening the file only after the count check ensures an empty table never creates
                // or truncates the file.
                out = new BufferedWriter(new FileWriter(outFile));
    
                for (int i=1; i<=count; i++)
                {
                    // Percent comes from the 1-based index; for example i=3 of count=4 gives
                    // (3/4)*100 = 75, and the last entry gives 100.
                    progressInfo.setPercent((int)(((float)i/(float)count)*100));
                    // Each call takes the next entry from the array; no index is passed, so the
                    // order depends entirely on the array.
                    temp = m_array.getArraySecurity();
                    // One line per entry in the order principal, WWN, LUN, rights, joined by
                    // single spaces; readFromFile expects this field order.
                    out.write(
                        getPrincipalTypeString(temp) + DELIMITER +
                        getNodeWWNString(temp, wwnFieldLen) + DELIMITER +
                        getLunIDString(temp) + DELIMITER +
                        getRightsString(temp) + NEWLINE);
                }
            
                Object arg = new String(writeFile);
                progressInfo.setStatus(
                    sec_msg.getStrWithDefault (
                        "readDone",
                        "Secure Manager data has been read\nand written to the file : {0}",
                        arg));
                        
                // Flush and close happen only on the success path; a failure before this point is
                // handled by the catch block, which closes the writer.
                out.flush();
                out.close();
            }
            else
            {
                // Reached only when the array reports no entries; the catch block does not run, so
                // no exception reaches the caller.
                progressInfo.setStatus(sec_msg.getStrWithDefault ("nothingToRead", "The Security Table is empty"));
            }
        }
        catch (Exception e)
        {
            // Closes the writer if it was opened before the failure; any error from close is
            // ignored so the original exception is the one rethrown.
            try
            {
                if (out != null) { out.close(); }
            }
            catch (IOException ioe) { }
            
            throw e;
        }
    }   
    
    /**
     * Retrieves "Secure Manager" data from a user specified file.
     * 
     * @param inFile selected file for input.
     * 
     * @exception Exception Throws any encountered exception to caller.
     */   
    public void readFromFile(File inFile) throws Exception 
    {
        BufferedReader in = null;
        boolean emptyTable = true;
    
        try
        {
            // File size in bytes is the denominator for progress; it is compared against character
            // counts of trimmed lines.
            long totalBytesToRead   = inFile.length(); 
            long totalBytesRead     = 0;
        
            String line = null;
            int lineNum = 0;
        
            int tCount = 0;
        
            String principal = null;            
            // The array's existing LUN IDs, fetched once and used to check every LUN list parsed
            // from the file.
            int [] arrayLUNList = SecurityCommon.getArrayLUNList(m_array);
            
            progressInfo.setPercentAndStatus (
                0, 
                sec_msg.getStrWithDefault ("readInputFile", "Reading input file ..."));
            
            in = new BufferedReader(new FileReader(inFile));
            
            int principalType = 0;
            String wwn = null;
            Vector validLunList = null;
            String rights = null;
            boolean config = false;
            int rightValue = 0;
            
            // The principal type, WWN, LUN list and rights variables are declared outside the
            // loop, so each valid line overwrites the values from the line before.
            while ((line=in.readLine()) != null)
            {
                line = line.trim();
            	lineNum += 1;
            	
                // Only characters of the trimmed line are counted, not line endings, so the
                // percent stays under 100 until it is set at the end; for example 250 characters
                // read from a 1000 byte file gives 25.
                totalBytesRead += line.length();
            	progressInfo.setPercent((int)(((float)totalBytesRead/(float)totalBytesToRead)*100));
            	
                // Whole-line comments and blank lines are skipped and do not affect the table.
                if (line.startsWith("#") == false && line.length() > 0)
                {
                    // The first '#'-separated token is the text before any trailing comment; it
                    // always exists here because the line is non-empty and does not start with
                    // '#'.
                    StringTokenizer lineMinusComments = new StringTokenizer(line,"#");
                    // The remaining text is split on whitespace into the data fields.
                    StringTokenizer tokens = new StringTokenizer(lineMinusComments.nextToken());
                    
                    tCount = tokens.countTokens();
                    
                    // At least a principal plus one more field is needed; fewer fields throw the
                    // "illegal number of fields" error.
                    if (tCount >= 2)
                    {
                        principal = tokens.nextToken();
                        
                        // Keywords come from the resource bundle and match without regard to case,
                        // so a localized file must use the localized words.
                        if (principal.equalsIgnoreCase(sec_msg.getStrWithDefault ("PRNC_STR_NODEWWN", "NODEWWN")) == true)
                        {
                            // A NODEWWN line needs WWN, LUN list and rights after the keyword;
                            // extra fields beyond these three are not read.
                            if (tokens.countTokens() >= 3)
                            {
                                // node WWN principal
                                principalType = 2;
                                wwn = tokens.nextToken();
            
                                if (
                                    principalType == 2 &&
                                    SecurityCommon.isValidWWNString(wwn) == false)
                                {
                                    Object [] args = new Object [2];
                                    args [0] = new Integer(lineNum);
                                    args [1] = new String(inFile.getAbsolutePath());
                                    throw new InvalidDataException(
                                        sec_msg.getStrWithDefault ("invalidWWN", 
                                            "Invalid WWN at line {0} in file {1}", args));
                                }               

                                // The LUN field is parsed with ',' and '-' as its separators; a
                                // non-null return from parseIntegerValues is an error text and
                                // ends the read with "Invalid LUN ID".
                                String s_luns = tokens.nextToken();                   
                                StringParser sp_lunList = new StringParser();
                                String errResult = sp_lunList.parseIntegerValues(s_luns, ",", "-");
                                if (errResult != null)
                                {
                                    Object [] args = new Object [2];
                                    args [0] = new Integer(lineNum);
                                    args [1] = new String(inFile.getAbsolutePath());
                                    throw new InvalidDataException(
                                        sec_msg.getStrWithDefault ("invalidLunID",
                                            "Invalid LUN ID at line {0} in file {1}", args));
                                }
                                
                                int lunListCount = sp_lunList.getCount();
                                Vector lunList = new Vector(lunListCount);
                                for (int i=0; i<lunListCount; i++)
                                {
                                    lunList.add(new Integer(sp_lunList.getInteger(i)));
                                }
                                // Only the list returned by validateLunList, checked against the
                                // array's LUNs, is turned into entries below.
                                validLunList = 
                                    SecurityCommon.validateLunList(lunList, arrayLUNList);
                                
                                // The rights token is parsed twice: once for the config flag and
                                // once for the base right, which throws on an unknown value.
                                rights = tokens.nextToken();
                                config = getConfigFromRightsString(rights);                            
                                rightValue = getRightFromRightsString(rights, lineNum, inFile);
                            } 
                            else
                            {
                                invalidNumOfFields(lineNum, inFile.getAbsolutePath());
                            }
                        } 
                        else if (principal.equalsIgnoreCase(sec_msg.getStrWithDefault ("PRNC_STR_DEFAULT", "DEFAULT")) == true)
                        {
                            // array default principal
                            principalType = 1;
                            
                            // After DEFAULT the line must hold either LUN list and rights, or a
                            // WWN column followed by LUN list and rights; the WWN is read and
                            // discarded.
                            if(tokens.countTokens() != 2 && tokens.countTokens() != 3)
                            {
                                invalidNumOfFields(lineNum, inFile.getAbsolutePath());
                            }
                            else
                            {
                                // A three-field DEFAULT line matches what writeToFile produces,
                                // since it always writes a WWN column (padding when the entry has
                                // none).
                                if(tokens.countTokens() == 3)
                                {
                                    // skip the WWN field
                                    tokens.nextToken();
                                    wwn = null;
                                }
                                
                                String s_luns = tokens.nextToken();                   
                                StringParser sp_lunList = new StringParser();
                                String errResult = sp_lunList.parseIntegerValues(s_luns, ",", "-");
                                
                                if (errResult != null)
                                {
                                    Object [] args = new Object [2];
                                    args [0] = new Integer(lineNum);
                                    args [1] = new String(inFile.getAbsolutePath());
                                    throw new InvalidDataException(
                                        sec_msg.getStrWithDefault ("invalidLunID",
                                            "Invalid LUN ID at line {0} in file {1}", args));
                                }
                                
                                int lunListCount = sp_lunList.getCount();
                                Vector lunList = new Vector(lunListCount);
                                for (int i=0; i<lunListCount; i++)
                                {
                                    lunList.add(new Integer(sp_lunList.getInteger(i)));
                                }
                                validLunList = 
                                    SecurityCommon.validateLunList(lunList, arrayLUNList);
                                
                                rights = tokens.nextToken();
                                config = getConfigFromRightsString(rights);                            
                                rightValue = getRightFromRightsString(rights, lineNum, inFile);
                            }
                        } 
                        else if(principal.equalsIgnoreCase(sec_msg.getStrWithDefault ("PRNC_STR_DELETE", "DELETE")) == true)
                        {
                            // delete entry
                            principalType = 5;
                            // A delete line has no rights field; config and right are forced to
                            // false and 0 so values from an earlier line are not reused.
                            config = false;
                            rightValue = 0;
                            
                            // DELETE takes exactly a WWN and a LUN list; a rights field or any
                            // other count throws.
                            if(tokens.countTokens() == 2)
                            {
                                wwn = tokens.nextToken();
                                if(SecurityCommon.isValidWWNString(wwn) == false)
                                {
                                    Object [] args = new Object [2];
                                    args [0] = new Integer(lineNum);
                                    args [1] = new String(inFile.getAbsolutePath());
                                    throw new InvalidDataException(
                                        sec_msg.getStrWithDefault ("invalidWWN", 
                                            "Invalid WWN at line {0} in file {1}", args));
                                }
                                
                                String s_luns = tokens.nextToken();
                                
                                StringParser sp_lunList = new StringParser();
                                String errResult = sp_lunList.parseIntegerValues(s_luns, ",", "-");
                                if (errResult != null)
                                {
                                    Object [] args = new Object [2];
                                    args [0] = new Integer(lineNum);
                                    args [1] = new String(inFile.getAbsolutePath());
                                    throw new InvalidDataException(
                                        sec_msg.getStrWithDefault ("invalidLunID",
                                            "Invalid LUN ID at line {0} in file {1}", args));
                                }
                                
                                int lunListCount = sp_lunList.getCount();
                                Vector lunList = new Vector(lunListCount);
                                for (int i=0; i<lunListCount; i++)
                                {
                                    lunList.add(new Integer(sp_lunList.getInteger(i)));
                                }
                                validLunList = SecurityCommon.validateLunList(lunList, arrayLUNList);
                            }
                            else
                            {
                                invalidNumOfFields(lineNum, inFile.getAbsolutePath());
                            }           
                        } 
                        else
                        {
                            // Any other first word, including the UNKNOWN text that writeToFile
                            // uses for types other than 1 and 2, stops the read here.
                            Object [] args = new Object [2];
                            args [0] = new Integer(lineNum);
                            args [1] = new String(inFile.getAbsolutePath());
                            throw new InvalidDataException(
                                sec_msg.getStrWithDefault ("invalidPrincipal", 
                                    "Invalid Principal Type at line {0} in file {1}", args));
                        }
                    } 
                    else
                    {
                        // Only reached when the line has a single field, which can only be a bare
                        // principal keyword or another single word.
                        invalidNumOfFields(lineNum, inFile.getAbsolutePath());
                    }
                    
                    // add array security to the array
                    if(validLunList != null && validLunList.size() > 0)
                    {
                        // only want to tell the user nothing was input if no one was input
                        emptyTable = false;
                        
                        // One security entry is created per LUN, so a line listing three LUNs adds
                        // three entries with the same principal, WWN and rights.
                        Iterator i = validLunList.iterator();
                        while (i.hasNext())
                        {                     
                            // A fresh object for each LUN, so no two entries share state when
                            // handed to the array.
                            ArraySecurity sec = new CArraySecurity();
                            
                            sec.setPrincipalType(principalType);

                            // A WWN is set for NODEWWN and DELETE lines; DEFAULT entries get none.
                            // A DELETE line always reaches here with a checked WWN, since an
                            // invalid one throws first.
                            if (
                                principalType == 2 || 
                                (principalType == 5 && wwn != null))
                            {
                                sec.setNodeWWN(wwn);
                            }
                            
                            sec.setLunID (((Integer) i.next()).intValue());
    
                            // The config right (8) is set before the base right (0 or 3), matching
                            // the values getRightsString tests when writing back.
                            if (config) 
                            {
                                // config right
                                sec.setRight(8);
                            }
                            
                            sec.setRight(rightValue);
                            // Entries are added as each line is parsed, so if a later line throws,
                            // entries from earlier lines have already been given to the array.
                            m_array.setArraySecurity(sec);
                        }
                    }           
                }
            }
    
            // True only if no line produced a non-empty LUN list, for example when every listed
            // LUN was rejected by validateLunList.
            if (emptyTable)
            {
                Object arg = new String(inFile.getAbsolutePath());
                progressInfo.setStatus(
                    sec_msg.getStrWithDefault(
                        "noValidLunIDs", 
                        "No existing LUN IDs were found in file : {0}", 
                        arg));
            }
    
            // Forces 100 because the byte-based estimate above never counts line endings.
            progressInfo.setPercent(100);
            in.close();
            Object arg = new String(readFile);
            progressInfo.setStatus(sec_msg.getStrWithDefault("readFileDone", "Done reading the file : {0}", arg));
        }
        catch (Exception e)
        {
            // Closes the reader after a parse or I/O failure, ignoring errors from close, then
            // rethrows the original exception unchanged.
            try
            {
                if (in != null) { in.close(); }
            }
            catch (IOException ioe) { }
            
            throw e;
        }
    }
    
    /**
     * Throw an InvalidDataException containing the correct error message.
     * 
     * @param lineNum line number where exception was encountered.
     * @param file file where exception was encountered.
     */
    private void invalidNumOfFields(int lineNum, String file) throws InvalidDataException
    {
        // Shared by all three principal branches and the short-line case; it always throws, so the
        // caller's code after the call is never reached.
        Object [] args = new Object [2];
        args [0] = new Integer(lineNum);
        args [1] = new String(file);
        throw new InvalidDataException (
            sec_msg.getStrWithDefault("invalidNumFields",
                "Illegal number of fields at line {0} in file {1}",
                args));
    }
    
    /**
     * Determines if this ArraySecurity object has being granted "Config" permission.
     * 
     * @param s String to be parsed for permissions.
     * 
     * @return "true" if having "Config" permission, "false" if not.
     */
    private boolean getConfigFromRightsString(String s)
    {
        // Config is granted by a one- or two-letter rights field containing 'C' in either case,
        // such as "C", "wc" or "C0".
        boolean config = false; 
        
        if (
            (s.length() == 1 || s.length() == 2) &&
            (s.toUpperCase().indexOf('C') != -1))
        {
            config = true;
        }
        
        return config;
    }
    
    /**
     * Determines this ArraySecurity object's right value.
     * 
     * @param s String to be parsed for permissions.
     * @param lineNum line number where permissions are found in the file containing this object.
     * @param inFile file containing this object.
     * 
     * @return right value.
     * 
     * @exception InvalidDataException Contains the right kind of message to describe an invalid data format.
     */
    private int getRightFromRightsString(String s, int lineNum, File inFile) throws InvalidDataException
    {
        // Maps the rights field to a base right of 0 (none) or 3 (write); the config letter is
        // handled separately by getConfigFromRightsString.
        int right = -1;
        
        if (s.length() == 1)
        {
            // A single letter "C" means config with no base right, so it maps to 0 just like "0".
            switch (s.toUpperCase().charAt(0))
            {
                case 'C':
                case '0':
                    right = 0;
                    break;
                case 'W':
                    right = 3;
                    break;
                default:
                    Object [] args = new Object [2];
                    args [0] = new Integer(lineNum);
                    args [1] = new String(inFile.getAbsolutePath());
                    throw new InvalidDataException(
                        sec_msg.getStrWithDefault ("invalidRight", 
                            "Invalid Permission at line {0} in file {1}", args));
            }
        }
        else if (s.length() == 2 && s.toUpperCase().indexOf('C') != -1)
        {
            // Two letters must include 'C'; '0' is checked before 'W', so "C0" gives 0 and "WC"
            // gives 3, while "CC" has neither and throws.
            if (s.toUpperCase().indexOf('0') != -1)
            {
                right = 0;
            }
            else if (s.toUpperCase().indexOf('W') != -1)
            {
                right = 3;
            }
            else
            {
                Object [] args = new Object [2];
                args [0] = new Integer(lineNum);
                args [1] = new String(inFile.getAbsolutePath());
                throw new InvalidDataException(
                    sec_msg.getStrWithDefault ("invalidRight",
                        "Invalid Permission at line {0} in file {1}", args));
            }
        }
        else
        {
            // Empty fields, two-letter fields without 'C' (such as "W0"), and anything of three or
            // more characters fall through to this error.
            Object [] args = new Object [2];
            args [0] = new Integer(lineNum);
            args [1] = new String(inFile.getAbsolutePath());
            throw new InvalidDataException(
                sec_msg.getStrWithDefault ("invalidRight",
                    "Invalid Permission at line {0} in file {1}", args));
        }
        
        return right;
    }
    
    /**
     * Only types 1 and 2 have keywords; every other type, including 5 used for delete lines, is
     * written as UNKNOWN.
     */
    private String getPrincipalTypeString(ArraySecurity sec) throws DeviceException, RemoteException
    {
        String s = null;        
        int pt = sec.getPrincipalType();
        
        if (pt == 1)
        {
            s = sec_msg.getStrWithDefault ("PRNC_STR_DEFAULT", "DEFAULT");
        }
        else if (pt == 2)
        {
           s = sec_msg.getStrWithDefault ("PRNC_STR_NODEWWN", "NODEWWN");
        }
        else
        {
            s = sec_msg.getStrWithDefault ("PRNC_STR_UNKNOWN", "UNKNOWN");
        }
        
        return s;
    }
    
    /**
     * Pads on the right to len so the LUN column starts at the same place on every line; a WWN
     * already longer than len is left as is.
     */
    private String getNodeWWNString(ArraySecurity sec, int len) throws DeviceException, RemoteException
    {
        String wwn = sec.getNodeWWN();
        
        // Entries without a WWN get the localized placeholder, which keeps a fourth column on the
        // line so the reader's three-field DEFAULT form applies.
        if (wwn == null) 
        {
            wwn = sec_msg.getStrWithDefault ("null", "                ");
        }
        
        // add padding if necessary
        if (wwn.length() < len)
        {
            // For example a 12-character value with len 16 gets 4 trailing spaces.
            int pad = len - wwn.length();
            for (int i=0; i<pad; i++) 
            {
                wwn += " ";
            }
        }
        
        return wwn;
    }
    
    private String getLunIDString(ArraySecurity sec) throws DeviceException, RemoteException
    {
        // Right-aligns the LUN ID in a 4-character column; wider numbers are written in full.
        int lunid = sec.getLunID();
            
        String s_lunid = Integer.toString(lunid);
            
        // add padding if necessary
        if (s_lunid.length() < 4)
        {
            // For example LUN 7 becomes three spaces then "7", and 12 becomes two spaces then
            // "12".
            int pad = 4 - s_lunid.length();
            for (int i=0; i<pad; i++) 
            {
                s_lunid = " " + s_lunid;
            }
        }
        
        return s_lunid;
    }
    
    private String getRightsString(ArraySecurity sec) throws DeviceException, RemoteException
    {
        // Stays empty if none of the tested rights is present, which would leave a blank last
        // field that readFromFile rejects.
        String s = "";
        
        // 8 = config, 3 = write, 0 = none
        if (
            sec.getRight(8) && 
            sec.getRight(0))
        {
            // The config checks come first so that a config entry is written as "C" or "WC" rather
            // than just its base right; these strings read back to the same config flag and right.
            s = "C"; 
        }
        else if (
            sec.getRight(8) && 
            sec.getRight(3))
        {
            s = "WC"; 
        }
        else if (sec.getRight(3))
        {
            s = "W";
        }
        else if (sec.getRight(0))
        {
            s = "0";
        }
        
        return s;
    }
}
