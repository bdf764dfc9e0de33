package com.solbevo.app;

/** Color Resources used in the application.
 */
public final class R$color {
    	/**
    	 * Each constant is a resource ID, not an ARGB value. Passed straight to a colour setter it
    	 * paints the wrong colour, so resolve it first with Resources.getColor or
    	 * ContextCompat.getColor.
    	 */
    	public static final int white=0x7f090000;
    	public static final int red=0x7f090001;
    	public static final int gray=0x7f090002;
    	public static final int black=0x7f090003;
    	public static final int record_pop_item_sel=0x7f090004;
    	public static final int list_gray=0x7f090005;
    	public static final int list_white=0x7f090006;
    	public static final int bg_secretary_item_sel=0x7f090007;
    	public static final int agent_text=0x7f090008;
    	public static final int bg_listitem_sel=0x7f090009;
    	public static final int blue=0x7f09000A;
    	public static final int division=0x7f09000B;
    	public static final int bg_yellow=0x7f09000C;
    	public static final int qp_green=0x7f09000D;
    	public static final int qp_red=0x7f09000E;
    	public static final int qp_press=0x7f09000F;
    	public static final int transparent=0x7f090010;
    	/**
    	 * The soxan_ colours continue the same 0x09 numbering. Every colour shares one index
    	 * space, and no two names may share a number.
    	 */
    	public static final int soxan_litter_unfinish=0x7f090011;
    	public static final int soxan_litter_finish=0x7f090012;
    	public static final int soxan_green_1=0x7f090013;
    	public static final int soxan_yellow_rank=0x7f090014;
    	public static final int soxan_yellow_top_bg=0x7f090015;
    	public static final int soxan_yellow_top_bg_click=0x7f090016;
    	public static final int soxan_white=0x7f090017;
    	public static final int soxan_black=0x7f090018;
    	public static final int soxan_btn_cancel=0x7f090019;
    	public static final int soxan_down_gray=0x7f09001A;
    	public static final int soxan_gray_btn=0x7f09001B;
    	public static final int soxan_gray=0x7f09001C;
    	public static final int soxan_gray0=0x7f09001D;
    	public static final int soxan_gray1=0x7f09001E;
    	public static final int soxan_gray3=0x7f09001F;
    	public static final int soxan_gray_game_item_bg_click=0x7f090020;
    	public static final int soxan_gray_coin_border=0x7f090021;
    	public static final int soxan_gray_split=0x7f090022;
    	public static final int soxan_gray_split_item=0x7f090023;
    	public static final int soxan_gray_top_bg=0x7f090024;
    	public static final int soxan_gray_wrap_bg=0x7f090025;
    	public static final int soxan_gray_list_item_focus=0x7f090026;
    	public static final int soxan_gray_list_item_line=0x7f090027;
    	public static final int soxan_red_rank=0x7f090028;
    	public static final int soxan_orange_rank=0x7f090029;
    	public static final int soxan_orange_textvalue=0x7f09002A;
    	public static final int soxan_main_btn_orange_textvalue=0x7f09002B;
    	public static final int soxan_orange_dialog_confirm=0x7f09002C;
    	public static final int soxan_orange_dialog_confirm_focus=0x7f09002D;
    	public static final int soxan_orange_dialog_confirm_focus1=0x7f09002E;
    	public static final int soxan_game_list_item_focus=0x7f09002F;
    	/**
    	 * 0x7f090030 has index 0x30 = 48, giving 49 colours from 0x00 to 0x30 with no gaps.
    	 */
    	public static final int soxan_down_progress_gray=0x7f090030;
    	
}
