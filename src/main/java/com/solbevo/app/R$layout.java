package com.solbevo.app;

/** Resources class for each layout screen
 */
public final class R$layout {
    	/**
    	 * Layout IDs use type 0x03 and are what setContentView and LayoutInflater.inflate take.
    	 * The 0x7f prefix marks the app package and the low 16 bits hold the entry index;
    	 * 0x7f030000 is entry 0, about_soft. Values must agree with the app's resource table.
    	 * javac copies these constants into callers, so an edited number reaches only the classes
    	 * that are recompiled.
    	 */
    	public static final int about_soft=0x7f030000;
		public static final int acc_cxll=0x7f030001;
    	public static final int acc_query=0x7f030002;
    	public static final int acc_setrecommend=0x7f030003;
    	public static final int acc_updatepwd=0x7f030004;
		public static final int account_setting=0x7f030005;
		/**
		 * account_setting2 at 0x06 is its own entry next to account_setting at 0x05. A numeric
		 * suffix in a name says nothing about the ID.
		 */
		public static final int account_setting2=0x7f030006;
    	public static final int acount_layout=0x7f030007;
    	public static final int activity_hbfill_records=0x7f030008;
    	public static final int activity_personal_center=0x7f030009;
    	public static final int activity_qihoo360=0x7f03000A;
    	public static final int activity_result=0x7f03000B;
    	public static final int add_member=0x7f03000C;
    	public static final int add_use_img=0x7f03000D;
    	public static final int addfriends_list=0x7f03000E;
    	public static final int addressbook_main=0x7f03000F;
    	public static final int addressbooks_item=0x7f030010;
		public static final int alipay_list=0x7f030011;
		public static final int app_main_layout=0x7f030012;
		public static final int app_screen_item_layout=0x7f030013;
		public static final int app_screen_layout=0x7f030014;
		public static final int applist=0x7f030015;
		public static final int appwall_detail_layout=0x7f030016;
		public static final int appwall_dialog=0x7f030017;
		public static final int appwall_explain_layout=0x7f030018;
		public static final int appwall_item_detail_bottom=0x7f030019;
		public static final int appwall_item_detail_x=0x7f03001A;
		public static final int appwall_item_list_12=0x7f03001B;
		public static final int appwall_item_list_14=0x7f03001C;
		public static final int appwall_item_list_31=0x7f03001D;
		public static final int appwall_item_row_12=0x7f03001E;
		public static final int appwall_item_row_13=0x7f03001F;
		public static final int appwall_progressbar=0x7f030020;
		public static final int appwwll_main_dialog=0x7f030021;
		public static final int backup_dialog=0x7f030022;
    	public static final int banner_dialog=0x7f030023;
    	public static final int banner_logo=0x7f030024;
    	public static final int banner_main=0x7f030025;
    	public static final int banner_photo=0x7f030026;
    	public static final int binding_phone_dialog=0x7f030027;
    	public static final int black_list_item_layout=0x7f030028;
    	public static final int black_list_manager_layout=0x7f030029;
    	public static final int call_mode_layout=0x7f03002A;
    	public static final int call_over_layout=0x7f03002B;
    	public static final int callback_connect_layout=0x7f03002C;
		public static final int callback_info=0x7f03002D;
		public static final int callpanel_contact_layout=0x7f03002E;
		public static final int callpanel_drop_view_layout=0x7f03002F;
		public static final int callpanel_item_layout=0x7f030030;
		public static final int callpanel_layout=0x7f030031;
		public static final int callpanel_no_match_layout=0x7f030032;
		public static final int callpanel_title_view=0x7f030033;
    	public static final int callrecord_list=0x7f030034;
    	public static final int charge_item_view=0x7f030035;
    	public static final int charge_item_view2=0x7f030036;
    	public static final int checknet_activity=0x7f030037;  
    	public static final int common_layout=0x7f030038;
		public static final int commonly_phone_item=0x7f030039;
		public static final int commonly_used_number=0x7f03003A;
		public static final int contact_detail_item_layout=0x7f03003B;
		public static final int contact_detail_layout=0x7f03003C;
		public static final int contact_detail_record_item=0x7f03003D;
		public static final int contact_record_detail=0x7f03003E;
		public static final int contact_to_friend_layout = 0x7f03003F;
		public static final int contacts_backup=0x7f030040;
    	public static final int count_down_layout=0x7f030041;
    	public static final int coupon_dialog=0x7f030042;
    	public static final int create_item_view=0x7f030043;
    	public static final int custom_dialog_layout=0x7f030044;
    	public static final int custom_progress_dialog_layout=0x7f030045;
    	public static final int cxll_item_layout=0x7f030046;
		public static final int cxll_operators=0x7f030047;
		public static final int cxllbrand_item_dialog_listview=0x7f030048;
		public static final int cxllbrand_item_for_dialog=0x7f030049;
		public static final int default_layout=0x7f03004A;
		/**
		 * default_layout_2 at 0x4B and default_layout at 0x4A are separate layouts that happen to
		 * be adjacent.
		 */
		public static final int default_layout_2=0x7f03004B;
		public static final int dialog_bg=0x7f03004C;
		public static final int dialog_button=0x7f03004D;
		public static final int dialog_head_portrait=0x7f03004E;
		public static final int dialog_list_item=0x7f03004F;
		public static final int dialog_list_item_no_click=0x7f030050;
		public static final int download_management=0x7f030051;
		public static final int downloadlist_layout=0x7f030052;
		public static final int drop_down_menu_layout=0x7f030053;
		public static final int drop_down_menu_layout_item=0x7f030054;
		public static final int edit_name_layout=0x7f030055;
    	public static final int endcall_float_layout=0x7f030056;
    	public static final int exception_layout=0x7f030057;
    	public static final int feed_back_layout=0x7f030058;
		public static final int fill_list_menu=0x7f030059;
		public static final int fill_list_menu2=0x7f03005A;
		public static final int fill_other_view=0x7f03005B;
		/**
		 * Declaration order is not numeric order here. fill_view takes 0x61, the five fill_trans
		 * entries below take 0x5C to 0x60, and freefriend_layout goes on at 0x62. Only uniqueness
		 * matters, so a new entry must not reuse any of these numbers, even where the neighbours
		 * look sequential.
		 */
		public static final int fill_view=0x7f030061;
    	public static final int fill_transacc_info_list=0x7f03005C;
    	public static final int fill_transacc_info_main=0x7f03005D;
    	public static final int fill_transacc_main=0x7f03005E;
    	public static final int fill_transmessage_list=0x7f03005F;
    	public static final int fill_transmessage_main=0x7f030060;
    	public static final int freefriend_layout=0x7f030062;
		public static final int friend_info_layout=0x7f030063;	
		public static final int function_module=0x7f030064;
    	public static final int hbsetting_layout=0x7f030065;
    	public static final int hbsettings_item=0x7f030066;
    	public static final int hbsettings_layout=0x7f030067;
    	public static final int hbsettings_part=0x7f030068;
    	public static final int help_info=0x7f030069;
    	public static final int help_item_view=0x7f03006A;
    	public static final int im_subscription_layout=0x7f03006B;
    	public static final int in_call_info=0x7f03006C;
    	public static final int in_call_main=0x7f03006D;
    	public static final int inner_webview=0x7f03006E;
    	public static final int invite_friend_layout=0x7f03006F;
    	public static final int invite_friend_list_item=0x7f030070;
    	public static final int invite_layout=0x7f030071;
    	public static final int item_charge_record=0x7f030072;
    	public static final int line_layout=0x7f030073;
    	public static final int list_item_chat_detail_in = 0x7f030074;
    	public static final int list_item_chat_detail_out = 0x7f030075;
    	public static final int list_popup_char_hint= 0x7f030076;
    	public static final int main=0x7f030077;
    	public static final int manage_describe=0x7f030078;
    	public static final int manage_layout=0x7f030079;
    	public static final int max_im_chat=0x7f03007A;
    	public static final int max_im_chat_my_talkback_view=0x7f03007B;
		public static final int max_main_module_layout=0x7f03007C;
    	public static final int member_layout=0x7f03007D;
    	public static final int monther_describe=0x7f03007E;
    	public static final int more_info_layout=0x7f03007F;
		public static final int more_layout=0x7f030080;
		public static final int msg_detail_list=0x7f030081;
		public static final int msg_list=0x7f030082;
		public static final int msg_main=0x7f030083;
    	public static final int myapplist_layout=0x7f030084;
    	public static final int mylinear=0x7f030085;
    	public static final int new_user_register=0x7f030086;
    	public static final int newest_discount_layout=0x7f030087;
    	public static final int news_detail_info=0x7f030088;
    	public static final int news_info=0x7f030089;
		public static final int news_info_item=0x7f03008A;
		public static final int notification=0x7f03008B;
    	public static final int operation_describe_layout=0x7f03008C;
		public static final int operation_result=0x7f03008D;
		public static final int peartion=0x7f03008E;
		public static final int personalscreen_item_layout=0x7f03008F;
		public static final int plugins_blank_layout=0x7f030090;
		public static final int pop_sign=0x7f030091;
		public static final int profile_progress_item=0x7f030092;
		/**
		 * pull_to_refresh_header at 0x93 is distinct from soxan_00_pull_to_refresh_header at 0xCC.
		 * Similar names do not group IDs.
		 */
		public static final int pull_to_refresh_header=0x7f030093;
    	public static final int push_dialog=0x7f030094;
    	public static final int push_layout=0x7f030095;
    	public static final int push_list_item=0x7f030096;
		public static final int reader_mid_item=0x7f030097;
		public static final int reader_single_item=0x7f030098;
		public static final int reader_top_item=0x7f030099;
		public static final int record_detail_list=0x7f03009A;
		public static final int save_money_layout=0x7f03009B;
    	public static final int search_friends_layout = 0x7f03009C;
    	public static final int send_contact_item = 0x7f03009D;
    	public static final int setting_btn_view=0x7f03009E;
    	public static final int show_descrip_info=0x7f03009F;

    	/**
    	 * softupdate_dialog_layout at 0xA0, index 160, is the last entry before the soxan_00_
    	 * block.
    	 */
    	public static final int softupdate_dialog_layout=0x7f0300A0;
    	
    	/**
    	 * The soxan_00_ layouts run without a break from 0xA1 to 0xD6, which is 0xD6 - 0xA1 + 1 =
    	 * 54 entries. They share one index space with every other layout, so each number may
    	 * appear only once.
    	 */
    	public static final int soxan_00_activity = 0x7f0300A1;					// 页面
    	public static final int soxan_00_activity_item = 0x7f0300A2;			// 页面 item
    	public static final int soxan_00_actvie_web = 0x7f0300A3;				// 活动页面
    	public static final int soxan_00_app_image_item = 0x7f0300A4;       	// 图片广告条cell
    	public static final int soxan_00_app_image_item_h = 0x7f0300A5;       	// 图片广告条cell（横版广告条）
    	public static final int soxan_00_common_top = 0x7f0300A6;       		// 通用顶部
    	public static final int soxan_00_daily_reco_game_item = 0x7f0300A7;     // 推送游戏悬浮框Item
    	public static final int soxan_00_daily_recommend_games_dialog = 0x7f0300A8;     // 推送游戏悬浮框
    	public static final int soxan_00_download_manager = 0x7f0300A9;         // 下载管理页面
    	public static final int soxan_00_download_manager_list_item = 0x7f0300AA;   // 下载管理页面游戏
    	public static final int soxan_00_download_top_tab_bar = 0x7f0300AB;     // 下载管理页面游戏切页Bar
    	public static final int soxan_00_download_top_tab_item = 0x7f0300AC;        // 下载管理页面游戏切页Item
    	public static final int soxan_00_game_ad_header = 0x7f0300AD;           // 游戏推荐广告条
    	public static final int soxan_00_game_ad_header_item = 0x7f0300AE;      // 游广告子条
    	public static final int soxan_00_game_detail = 0x7f0300AF;              // 游戏详情
    	public static final int soxan_00_game_detail_grid_item = 0x7f0300B0;        // 游戏详情游戏
    	public static final int soxan_00_game_download = 0x7f0300B1;            // 游戏详情下载条目
    	public static final int soxan_00_game_everyone = 0x7f0300B2;            // 大家都在玩
    	public static final int soxan_00_game_item = 0x7f0300B3;                // 游戏cell
    	/**
    	 * This has the same trailing description as soxan_00_game_item, but it is a separate
    	 * layout: 0xB4 against 0xB3.
    	 */
    	public static final int soxan_00_game_item_1 = 0x7f0300B4;              // 游戏cell
    	public static final int soxan_00_game_newest = 0x7f0300B5;              // 最新力荐
    	public static final int soxan_00_game_rank = 0x7f0300B6;                // 游戏排行
    	public static final int soxan_00_game_rank_item = 0x7f0300B7;           // 游戏排行条目
    	public static final int soxan_00_game_rank_list = 0x7f0300B8;           // 游戏排行列表
    	/**
    	 * It shares its description with soxan_00_game_rank at 0xB6, yet 0xB9 is its own entry,
    	 * and the two IDs are not interchangeable.
    	 */
    	public static final int soxan_00_game_rank_view = 0x7f0300B9;           // 游戏排行
    	public static final int soxan_00_game_snapshot = 0x7f0300BA;            // 游戏详情游戏截图条
    	public static final int soxan_00_game_special = 0x7f0300BB;              // 游戏专区
    	public static final int soxan_00_game_special_grid_item = 0x7f0300BC;        // 游戏专区游戏Item
    	public static final int soxan_00_game_special_header = 0x7f0300BD;           // 游戏专区标题头
    	public static final int soxan_00_game_special_item = 0x7f0300BE;            // 游戏专区列表游戏Item
    	public static final int soxan_00_game_tag = 0x7f0300BF;            		 // 游戏标签cell
    	public static final int soxan_00_list_footer_waiting = 0x7f0300C0;      // 等待Footer项(上拉加载更多布局)
    	public static final int soxan_00_main = 0x7f0300C1;                     // 主页
    	public static final int soxan_00_main_me = 0x7f0300C2;               	// 我的
    	public static final int soxan_00_main_rank = 0x7f0300C3;               	// 榜单
    	public static final int soxan_00_main_sift = 0x7f0300C4;               	// 筛选
    	public static final int soxan_00_main_special = 0x7f0300C5;             // 专区
    	public static final int soxan_00_my_center_game_item = 0x7f0300C6;      // 我的游戏Item
    	public static final int soxan_00_my_edit_name_dialog = 0x7f0300C7;      // 我的编辑昵称对话框
    	public static final int soxan_00_my_game_dialog = 0x7f0300C8;           // 我的游戏页面对话框
    	public static final int soxan_00_mygame_item = 0x7f0300C9; 				// 我的游戏Item
    	public static final int soxan_00_notificatioin_view = 0x7f0300CA;   	// 通知页面
    	public static final int soxan_00_pull_to_load_footer = 0x7f0300CB;      // 上拉加载(刷新)底部视图
    	public static final int soxan_00_pull_to_refresh_header = 0x7f0300CC;   // 下拉刷新头部视图
    	/**
    	 * Same description as the header above, but a separate entry: 0xCD against 0xCC.
    	 */
    	public static final int soxan_00_pull_to_refresh_header2 = 0x7f0300CD;   // 下拉刷新头部视图
    	public static final int soxan_00_push_game_suspend = 0x7f0300CE;   		// 悬浮对话框
    	/**
    	 * Its description matches soxan_00_daily_recommend_games_dialog at 0xA8, while this entry
    	 * is 0xCF. Matching text does not mean a shared layout.
    	 */
    	public static final int soxan_00_push_games_dialog = 0x7f0300CF;   		// 推送游戏悬浮框
    	public static final int soxan_00_recommend_item = 0x7f0300D0;   		// 推荐页面Item
    	public static final int soxan_00_sys_dialog = 0x7f0300D1;				// 系统对话框
    	public static final int soxan_00_tips_dialog = 0x7f0300D2;				// 信息提示对话框
    	public static final int soxan_00_version_dialog = 0x7f0300D3;   		// 版本更新对话框
    	public static final int soxan_00_waiting = 0x7f0300D4;               	// 等待布局
    	public static final int soxan_00_waiting_dialog = 0x7f0300D5;   	// 等待布局对话框
    	public static final int soxan_00_welcome = 0x7f0300D6;               	// 欢迎页面
    	
    	/**
    	 * Plain names resume at 0xD7, right after the soxan_00_ block ends at 0xD6.
    	 */
    	public static final int spinner_item_layout=0x7f0300D7;
		public static final int spring_transport_layout=0x7f0300D8;
		public static final int taobao_dialog_layout=0x7f0300D9;
		public static final int tencen_content_layout=0x7f0300DA;
		public static final int ticket_item_for_dialog=0x7f0300DB;
		public static final int title_bar=0x7f0300DC;
    	public static final int unionpay_layout=0x7f0300DD;
    	public static final int update_bg_layout=0x7f0300DE;
    	public static final int updatebg_item_layout=0x7f0300DF;
    	public static final int user_info_text=0x7f0300E0;
    	public static final int user_login=0x7f0300E1;
    	public static final int user_vip_layout=0x7f0300E2;
    	public static final int value_added_dialog=0x7f0300E3;
    	/**
    	 * welcome at 0x7f0300E4 is index 228. That makes 229 layouts, 0x00 through 0xE4, each
    	 * number appearing once.
    	 */
    	public static final int welcome=0x7f0300E4;
    	
}
