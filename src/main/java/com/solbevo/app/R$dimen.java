package com.solbevo.app;

public final class R$dimen {
		/**
		 * Dimension IDs use type 0x08. An ID is not a size; resolve it with Resources.getDimension
		 * or getDimensionPixelSize, which also scale dp and sp for the device density.
		 */
		public static final int item_txt_size=0x7f080000;
		public static final int title_txt_size=0x7f080001;		
		public static final int nickname_txt_size=0x7f080002;
		public static final int level_txt_size=0x7f080003;
		
		
		/**
		 * The blank lines above change nothing. Numbering goes on at 0x04 straight after
		 * level_txt_size at 0x03.
		 */
		public static final int activity_horizontal_margin=0x7f080004;
		public static final int activity_vertical_margin=0x7f080005;
		public static final int soxan_activity_horizontal_margin=0x7f080006;
		public static final int soxan_activity_vertical_margin=0x7f080007;
		public static final int soxan_button_margin=0x7f080008;
		public static final int soxan_total_tab_animation_tv_length_three=0x7f080009;
		public static final int soxan_total_tab_animation_tv_length_four=0x7f08000A;
		public static final int soxan_pciture_view_pager_margin=0x7f08000B;
		public static final int soxan_picture_action_bar_button_margin=0x7f08000C;
		public static final int soxan_picture_action_bar_height=0x7f08000D;
		public static final int soxan_picture_reload_text_size=0x7f08000E;
		public static final int soxan_picture_album_title_text_size=0x7f08000F;
		public static final int soxan_picture_count_text_size=0x7f080010;
		public static final int soxan_picture_album_view_margin=0x7f080011;
		public static final int soxan_picture_album_view_margin_bottom=0x7f080012;
		public static final int soxan_picture_album_text_margin=0x7f080013;
		public static final int soxan_picture_album_column_margin=0x7f080014;
		public static final int soxan_picture_album_top_margin=0x7f080015;
		public static final int soxan_picture_album_item_title_height=0x7f080016;
		public static final int soxan_picture_action_bar_page_index_text_size=0x7f080017;
		public static final int soxan_picture_user_guide_margin=0x7f080018;
		public static final int soxan_picture_loading_text_top_margin=0x7f080019;
		public static final int soxan_picture_pull_to_refresh_loading_text_size=0x7f08001A;
		public static final int soxan_picture_pull_to_refresh_last_update_time_text_size=0x7f08001B;
		public static final int soxan_picture_pull_to_refresh_last_update_time_top_margin=0x7f08001C;
		/**
		 * Index 0x1D = 29, so there are 30 dimensions in total.
		 */
		public static final int soxan_picture_pull_to_refresh_footer_height=0x7f08001D;
	
}
