/**
 * Used for prnting the versions to the console.
 */

public class WriteVersion {
    /**
     * Printed on every run before any argument is checked; the pieces are joined when the class
     * loads into one multi-line block that ends with a blank line.
     */
    public static  String stdMsg = "Copyright (c) 2000-2005 Example Storage Vendor, Inc.\n" +    
                  "Command View VA  Date: " +    "060113" + "\n" + 
                  "Version " + "1.09.02 - 0191" + "  \n" + 
                  "Build Info: cvsdm"  + "1.09.02 CVSDM_1.09.02_RC1" +"\n\n";
    static  String verboseMsg = "Main Build Started: ${main_start}\nComponent: Launcher\nComponent Build Started: Fri January 13 16:51:40 GMT+05:30 2006\nHost Info: Windows 2003 x86 5.2 cvsdm\n\n";
    public static  String revMsg = "1.09.02 - 0191  - 060113"; 
    
    public static void main (String[] args ) {
        System.out.println(stdMsg);
        // Only an exact, case-sensitive "-v" as the first argument adds the verbose block; any
        // further arguments are ignored.
        if(args.length >=1 &&  args[0].toString().equals("-v")) {
            System.out.println(verboseMsg);
        }
    }  
}
