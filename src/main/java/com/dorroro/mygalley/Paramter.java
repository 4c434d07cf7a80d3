/*
 * Mutable holder of one strtype/strvalue pair, filled by callers and passed to the DAOs' Save,
 * Update and Delte methods.
 */
package com.dorroro.mygalley;

public class Paramter {

	private String strtype;
	private String strvalue;
	
	public String getStrtype() {
		return strtype;
	}
	
	public void setStrtype(String strtype) {
		this.strtype = strtype;
	}
	
	public String getStrvalue() {
		return strvalue;
	}
	
	public void setStrvalue(String strvalue) {
		this.strvalue = strvalue;
	}

}
