package com.hp.Array2001Mgr.launcher;

/**<p>this is a very simple little exception indicating
 * that an unknown device type was encountered.
 */
class ProductIDNotFoundException extends Exception{
	ProductIDNotFoundException(){super();}
	ProductIDNotFoundException(String str){super(str);}
}
