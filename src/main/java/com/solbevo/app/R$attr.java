package com.solbevo.app;

/** Attribute Resources class.
 */
public final class R$attr {
    	/**
    	 * These are the app's own attributes under package 0x7f. They are separate from the
    	 * framework's 0x0101xxxx IDs that carry the same names.
    	 */
    	public static final int src=0x7f010000;
       	public static final int roundColor=0x7f010001;
        public static final int roundProgressColor=0x7f010002;
        public static final int roundWidth=0x7f010003;
        public static final int textColor=0x7f010004;
        public static final int textSize=0x7f010005;     
        public static final int max=0x7f010006;
        public static final int textIsDisplayable = 0x7f010007;
        public static final int style = 0x7f010008;
}
