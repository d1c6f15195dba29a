/*
 * Holds the fixed build version string, returned by getVersion and printed by main.
 */
package com.hp.Array2001Mgr.common;

public class Version {
	public static final String VERSION = "A.01.01.0010";
	
	public static String getVersion()
	{
		return VERSION;
	}
	
	public static void main(String[] args)
	{
		System.out.println(" [ Build version "+VERSION+" -- Acme Storage ]");
	}
}
