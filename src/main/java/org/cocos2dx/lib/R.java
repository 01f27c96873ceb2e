package org.cocos2dx.lib;

/**
 * Helper class used to hold ID values
 */
public final class R {
	public static final class string {
		public static final int done = 0x7f0c0061;
		public static final int go = 0x7f0c0067;
		public static final int next = 0x7f0c0099;
		public static final int search = 0x7f0c00b7;
		public static final int send = 0x7f0c00ba;
	}
}
