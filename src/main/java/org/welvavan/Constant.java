package org.welvavan;

/**
 * Package-private constants, visible only inside org.welvavan.
 */
public class Constant {
	static final String appId="10003";
	
	static final String func_login="login";
	static final String func_pay="pay";
}
