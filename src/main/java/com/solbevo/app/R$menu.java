package com.solbevo.app;

/** Menu resources class.
 */
public final class R$menu {
    	/**
    	 * Menu type 0x0d; index 0 is the only menu entry.
    	 */
    	public static final int hbfill_records=0x7f0d0000;
}
