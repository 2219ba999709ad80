/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.sec.android.iap.lib;

public final class Manifest
{
	public static final class permission
	{    
		public static final String C2D_MESSAGE = "com.quavavex.rusher.permission.C2D_MESSAGE";
	}
	
}
