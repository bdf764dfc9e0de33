package com.solbevo.app;

/** Raw resources class.
 */
public final class R$raw {
    	/**
    	 * Raw type 0x06; these are opened as streams through Resources.openRawResource.
    	 */
    	public static final int ring=0x7f060000;
    	public static final int ringback=0x7f060001;
}
