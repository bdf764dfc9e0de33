package com.solbevo.app;

/** String array resources class.
 */
public final class R$array {
    	/**
    	 * Type 0x07. Each ID names a whole array, and the array is read back through Resources
    	 * rather than used as data.
    	 */
    	public static final int alipay_money=   0x7f070000;
		public static final int vipdesc=   0x7f070001;
		public static final int vipdesc_title=   0x7f070002;
    	public static final int smiley_text_array = 0x7f070003;
    	public static final int buy_ticket_city = 0x7f070004;
    	public static final int buy_ticket_phone = 0x7f070005;
    	public static final int carrier_brand_cmcc = 0x7f070006;
    	public static final int carrier_brand_cucc = 0x7f070007;
    	public static final int carrier_brand_ctcc=0x7f070008;
    	public static final int status=0x7f070009;

}
