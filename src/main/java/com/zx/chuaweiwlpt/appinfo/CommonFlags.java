/*
 * Global static flags: an initialization marker and the shared "Y"/"N" value strings.
 */
package com.zx.chuaweiwlpt.appinfo;

public class CommonFlags {

	static public boolean initialized = false;

	static public String yesValue = "Y";
	static public String noValue = "N";

}
