package com.taldedor.firecontrol;

/**
 * Permission names use the com.taldedor.cfrmanage prefix, not this Java package name, and must match
 * that exact string.
 */
public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.taldedor.cfrmanage.permission.JPUSH_MESSAGE";
		public static final String MIPUSH_RECEIVE="com.taldedor.cfrmanage.permission.MIPUSH_RECEIVE";
		public static final String PROCESS_PUSH_MSG="com.taldedor.cfrmanage.permission.PROCESS_PUSH_MSG";
		public static final String PUSH_PROVIDER="com.taldedor.cfrmanage.permission.PUSH_PROVIDER";
		public static final String PUSH_WRITE_PROVIDER="com.taldedor.cfrmanage.permission.PUSH_WRITE_PROVIDER";
	}
}
