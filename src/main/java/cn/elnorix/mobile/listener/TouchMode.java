/*
 * Holds the two integer touch-mode constants, PRIMARY and SECONDARY, and an array listing both.
 */
package cn.elnorix.mobile.listener;

public final class TouchMode {
	public static final int PRIMARY = 1;

	public static final int SECONDARY = 2;

	private static final int[] VALUES = { PRIMARY, SECONDARY };

	protected TouchMode() {
		super();
	}
}
