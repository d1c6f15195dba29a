// Stand-in for the maker's sign-in service; there is nothing to sign in to here.
package com.hp.PanUtils;

public class JCoreLogon {
	public static void inApplet() {
	}
}
