/*
 * Holds logging and preference-name constants. The private constructor stops this final class from
 * being instantiated, so its members are only reached statically.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.constant;

public final class Config {
	
	//for tracing/debug
	public static final String LOGTAG = "conversations";

    public final static String WalletPrefName = "NgobrolWallet";

    public final static String PrefUserId = "prefUserId";
    public final static String PPref = "pref";
    public final static int GROUP_ID = 1;
	private Config() {}
}
