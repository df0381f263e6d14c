package com.example.didihelp;

public final class R {
	public static final class anim {
		public static final int anim_enter = 0x7f040000;
		public static final int anim_exit = 0x7f040001;
		public static final int back_enter = 0x7f040002;
		public static final int back_exit = 0x7f040003;
		public static final int btn_click_alpha_anim = 0x7f040004;
		public static final int btn_click_scale_anim = 0x7f040005;
		public static final int custom_item_anim = 0x7f040006;
		public static final int layout_animation = 0x7f040007;
		public static final int left_out = 0x7f040008;
		public static final int shake_umeng_socialize_cycle_5 = 0x7f040009;
		public static final int shake_umeng_socialize_dlg_alpha = 0x7f04000a;
		public static final int shake_umeng_socialize_dlg_scale = 0x7f04000b;
		public static final int shake_umeng_socialize_edit_anim = 0x7f04000c;
		public static final int shake_umeng_socialize_imageview_rotate = 0x7f04000d;
		public static final int shake_umeng_socialize_scrshot_dlg = 0x7f04000e;
		public static final int umeng_socialize_fade_in = 0x7f04000f;
		public static final int umeng_socialize_fade_out = 0x7f040010;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f040011;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f040012;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f040013;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f040014;
	}

	public static final class attr {
		public static final int lineSpacingExtra = 0x7f010004;
		public static final int textColor = 0x7f010003;
		public static final int textSize = 0x7f010002;
		public static final int textwidth = 0x7f010000;
		public static final int typeface = 0x7f010001;
	}

	public static final class color {
		public static final int activity_bg = 0x7f070005;
		public static final int black = 0x7f070003;
		public static final int gray_bg = 0x7f070012;
		public static final int half_transparent = 0x7f070001;
		public static final int item_click_bg = 0x7f070006;
		public static final int line_blue = 0x7f07000d;
		public static final int line_h = 0x7f07000c;
		public static final int menu_left_bg = 0x7f07000f;
		public static final int orange = 0x7f070011;
		public static final int person_bg = 0x7f07000b;
		public static final int purple_red = 0x7f070010;
		public static final int text_black = 0x7f070007;
		public static final int text_black_middle = 0x7f070008;
		public static final int text_blue_click = 0x7f07000a;
		public static final int text_gray = 0x7f070009;
		public static final int text_green = 0x7f07000e;
		public static final int transparent = 0x7f070000;
		public static final int transparent_90 = 0x7f070002;
		public static final int white = 0x7f070004;
		public static final int yellow = 0x7f070013;
		public static final int umeng_socialize_color_group = 0x7f070015;
		public static final int umeng_socialize_comments_bg = 0x7f070014;
		public static final int umeng_socialize_divider = 0x7f070018;
		public static final int umeng_socialize_edit_bg = 0x7f07001f;
		public static final int umeng_socialize_grid_divider_line = 0x7f070020;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f070017;
		public static final int umeng_socialize_list_item_textcolor = 0x7f070016;
		public static final int umeng_socialize_text_friends_list = 0x7f07001b;
		public static final int umeng_socialize_text_share_content = 0x7f07001c;
		public static final int umeng_socialize_text_time = 0x7f070019;
		public static final int umeng_socialize_text_title = 0x7f07001a;
		public static final int umeng_socialize_text_ucenter = 0x7f07001e;
		public static final int umeng_socialize_ucenter_bg = 0x7f07001d;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f080000;
		public static final int activity_margin = 0x7f080002;
		public static final int activity_margin_bottom = 0x7f080006;
		public static final int activity_margin_left = 0x7f080003;
		public static final int activity_margin_right = 0x7f080005;
		public static final int activity_margin_top = 0x7f080004;
		public static final int activity_padding_bottom = 0x7f08000a;
		public static final int activity_padding_left = 0x7f080009;
		public static final int activity_padding_right = 0x7f080008;
		public static final int activity_padding_top = 0x7f080007;
		public static final int activity_top_height = 0x7f08000b;
		public static final int activity_vertical_margin = 0x7f080001;
		public static final int alphabet_size = 0x7f08001e;
		public static final int text_12 = 0x7f08000c;
		public static final int text_13 = 0x7f08000d;
		public static final int text_14 = 0x7f08000e;
		public static final int text_15 = 0x7f08000f;
		public static final int text_16 = 0x7f080010;
		public static final int text_17 = 0x7f080011;
		public static final int text_18 = 0x7f080012;
		public static final int text_19 = 0x7f080013;
		public static final int text_20 = 0x7f080014;
		public static final int text_50 = 0x7f080016;
		public static final int text_content = 0x7f08001a;
		public static final int text_lager = 0x7f080018;
		public static final int text_little = 0x7f08001b;
		public static final int text_llager = 0x7f080017;
		public static final int text_llittle = 0x7f08001c;
		public static final int text_lllager = 0x7f080015;
		public static final int text_lllittle = 0x7f08001d;
		public static final int text_title = 0x7f080019;
		public static final int umeng_socialize_pad_window_height = 0x7f08001f;
		public static final int umeng_socialize_pad_window_width = 0x7f080020;
	}
	public static final class drawable {
		public static final int arrow_down_gray = 0x7f020000;
		public static final int arrow_right = 0x7f020001;
		public static final int arrow_up_gray = 0x7f020002;
		public static final int auth_button = 0x7f020003;
		public static final int award = 0x7f020004;
		public static final int back = 0x7f020005;
		public static final int back_white = 0x7f020006;
		public static final int balance = 0x7f020007;
		public static final int balance_tag = 0x7f020008;
		public static final int blue_bg = 0x7f020009;
		public static final int blue_button = 0x7f02000a;
		public static final int blue_dot = 0x7f02000b;
		public static final int button_login_delete = 0x7f02000c;
		public static final int button_login_delete_n = 0x7f02000d;
		public static final int button_login_delete_p = 0x7f02000e;
		public static final int buy = 0x7f02000f;
		public static final int buy_circle = 0x7f020010;
		public static final int buy_default = 0x7f020011;
		public static final int buy_select = 0x7f020012;
		public static final int cancel = 0x7f020013;
		public static final int checkbox_select = 0x7f020014;
		public static final int checobox_default = 0x7f020015;
		public static final int custom_progress_style = 0x7f020016;
		public static final int dark_dot = 0x7f020017;
		public static final int dot = 0x7f020018;
		public static final int edit_bg = 0x7f020019;
		public static final int edit_bg1 = 0x7f02001a;
		public static final int erweima = 0x7f02001b;
		public static final int gray_button = 0x7f02001c;
		public static final int head = 0x7f02001d;
		public static final int ic_launcher = 0x7f02001e;
		public static final int icon = 0x7f02001f;
		public static final int icon_marka = 0x7f020020;
		public static final int identify1 = 0x7f020021;
		public static final int identify2 = 0x7f020022;
		public static final int identify3 = 0x7f020023;
		public static final int ios7_btn = 0x7f020024;
		public static final int ios7_switch_off = 0x7f020025;
		public static final int ios7_switch_on = 0x7f020026;
		public static final int left = 0x7f020027;
		public static final int line_h_gray = 0x7f020028;
		public static final int line_v_gray1 = 0x7f020029;
		public static final int login_main_default = 0x7f02002a;
		public static final int mail_list = 0x7f02002b;
		public static final int main_driver_bottom_bg = 0x7f02002c;
		public static final int main_top_bg = 0x7f02002d;
		public static final int map_icon = 0x7f02002e;
		public static final int menu_line_v = 0x7f02002f;
		public static final int message = 0x7f020030;
		public static final int message_bg = 0x7f020031;
		public static final int message_tip = 0x7f020032;
		public static final int moto = 0x7f020033;
		public static final int moto_circle = 0x7f020034;
		public static final int moto_default = 0x7f020035;
		public static final int moto_select = 0x7f020036;
		public static final int nowork = 0x7f020037;
		public static final int only_default = 0x7f020038;
		public static final int only_select = 0x7f020039;
		public static final int orange_btn = 0x7f02003a;
		public static final int orange_button = 0x7f02003b;
		public static final int order_top_bg = 0x7f02003c;
		public static final int photo_bg = 0x7f02003d;
		public static final int picture_bg = 0x7f02003e;
		public static final int position_bg = 0x7f02003f;
		public static final int pro = 0x7f020040;
		public static final int publicloading = 0x7f020041;
		public static final int pulltorefresh_down_arrow = 0x7f020042;
		public static final int qq = 0x7f020043;
		public static final int qq_weibo = 0x7f020044;
		public static final int question_tag = 0x7f020045;
		public static final int radio_button_default = 0x7f020046;
		public static final int radio_button_select = 0x7f020047;
		public static final int right_bg = 0x7f020048;
		public static final int rob = 0x7f020049;
		public static final int rob_default = 0x7f02004a;
		public static final int rob_default_tip = 0x7f02004b;
		public static final int rob_select = 0x7f02004c;
		public static final int rob_select_tip = 0x7f02004d;
		public static final int rob_tip = 0x7f02004e;
		public static final int search_bg = 0x7f02004f;
		public static final int search_button = 0x7f020050;
		public static final int select_customer_bg = 0x7f020051;
		public static final int select_driver_bg = 0x7f020052;
		public static final int select_role_bg = 0x7f020053;
		public static final int send = 0x7f020054;
		public static final int send_circle = 0x7f020055;
		public static final int send_default = 0x7f020056;
		public static final int send_select = 0x7f020057;
		public static final int service_terms_tag = 0x7f020058;
		public static final int servier_tag = 0x7f020059;
		public static final int sina_weibo = 0x7f02005a;
		public static final int slide_button_background = 0x7f02005b;
		public static final int star_default = 0x7f02005c;
		public static final int star_select = 0x7f02005d;
		public static final int start_iv = 0x7f02005e;
		public static final int switch_background = 0x7f02005f;
		public static final int tag_aboutus = 0x7f020060;
		public static final int tag_account = 0x7f020061;
		public static final int tag_bg = 0x7f020062;
		public static final int tag_buy = 0x7f020063;
		public static final int tag_driver_account = 0x7f020064;
		public static final int tag_driver_help = 0x7f020065;
		public static final int tag_driver_myrecord = 0x7f020066;
		public static final int tag_driver_rank = 0x7f020067;
		public static final int tag_feedback = 0x7f020068;
		public static final int tag_help = 0x7f020069;
		public static final int tag_message = 0x7f02006a;
		public static final int tag_moto = 0x7f02006b;
		public static final int tag_myrecode = 0x7f02006c;
		public static final int tag_send = 0x7f02006d;
		public static final int tag_setting = 0x7f02006e;
		public static final int tag_share = 0x7f02006f;
		public static final int tag_time = 0x7f020070;
		public static final int tag_update_role = 0x7f020071;
		public static final int tag_update_tel = 0x7f020072;
		public static final int tag_update_version = 0x7f020073;
		public static final int tag_voice = 0x7f020074;
		public static final int tip = 0x7f020075;
		public static final int transparent = 0x7f020076;
		public static final int umeng_socialize_oauth_check = 0x7f020077;
		public static final int umeng_socialize_oauth_check_off = 0x7f020078;
		public static final int umeng_socialize_oauth_check_on = 0x7f020079;
		public static final int umeng_socialize_qzone_off = 0x7f02007a;
		public static final int umeng_socialize_qzone_on = 0x7f02007b;
		public static final int umeng_socialize_sina_off = 0x7f02007c;
		public static final int umeng_socialize_sina_on = 0x7f02007d;
		public static final int umeng_socialize_title_back_bt = 0x7f02007e;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f02007f;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f020080;
		public static final int umeng_socialize_title_right_bt = 0x7f020081;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f020082;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f020083;
		public static final int umeng_socialize_title_tab_button_left = 0x7f020084;
		public static final int umeng_socialize_title_tab_button_right = 0x7f020085;
		public static final int umeng_socialize_title_tab_left_normal = 0x7f020086;
		public static final int umeng_socialize_title_tab_left_pressed = 0x7f020087;
		public static final int umeng_socialize_title_tab_right_normal = 0x7f020088;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7f020089;
		public static final int umeng_socialize_tx_off = 0x7f02008a;
		public static final int umeng_socialize_tx_on = 0x7f02008b;
		public static final int umeng_socialize_wechat = 0x7f02008c;
		public static final int umeng_socialize_wechat_gray = 0x7f02008d;
		public static final int umeng_socialize_wxcircle = 0x7f02008e;
		public static final int umeng_socialize_wxcircle_gray = 0x7f02008f;
		public static final int useful_tag = 0x7f020090;
		public static final int voice = 0x7f020091;
		public static final int weixin = 0x7f020092;
		public static final int weixin_tag = 0x7f020093;
		public static final int welcome1 = 0x7f020094;
		public static final int welcome2 = 0x7f020095;
		public static final int welcome3 = 0x7f020096;
		public static final int white_lightgray = 0x7f020097;
		public static final int work_off = 0x7f020098;
		public static final int work_on = 0x7f020099;
		public static final int yellow_button = 0x7f02009a;
		public static final int zhifubao_tag = 0x7f02009b;
	}
	public static final class id {
		public static final int about_us_relativelayout = 0x7f0600b6;
		public static final int accept_order_button = 0x7f060068;
		public static final int account_textview = 0x7f060097;
		public static final int address_imageview = 0x7f0600f5;
		public static final int address_number_textview = 0x7f0600f3;
		public static final int address_relativelayout = 0x7f0600f1;
		public static final int address_textview = 0x7f0600f4;
		public static final int agreement_textview = 0x7f0600a5;
		public static final int all_line_textview = 0x7f060061;
		public static final int all_linearlayout = 0x7f06005f;
		public static final int all_textview = 0x7f060060;
		public static final int allow_withdrawals_textview = 0x7f06002c;
		public static final int arrow_imageview = 0x7f060103;
		public static final int auth_relativelayout = 0x7f06004e;
		public static final int auth_state_textview = 0x7f06003d;
		public static final int auth_textview = 0x7f06004f;
		public static final int auth_tip_textview = 0x7f060050;
		public static final int authed_relativelayout = 0x7f060049;
		public static final int award_imageview = 0x7f060106;
		public static final int back_image = 0x7f060109;
		public static final int balance_detail_textview = 0x7f06002b;
		public static final int balance_imageview = 0x7f060127;
		public static final int balance_linearlayout = 0x7f060047;
		public static final int balance_tag_imageview = 0x7f060126;
		public static final int balance_textview = 0x7f06001c;
		public static final int bank_branch_name_edittext = 0x7f0600c8;
		public static final int bank_code_edittext = 0x7f0600c9;
		public static final int bank_imageview = 0x7f0600c5;
		public static final int bank_linearlayout = 0x7f0600c6;
		public static final int bank_name_edittext = 0x7f0600c7;
		public static final int bmapView = 0x7f060081;
		public static final int bottom_linearlayout = 0x7f0600ef;
		public static final int btn_login_experience = 0x7f0600f0;
		public static final int buy_imageview = 0x7f060086;
		public static final int cancel = 0x7f060028;
		public static final int cancel_button = 0x7f0600d4;
		public static final int cancel_imageview = 0x7f06011e;
		public static final int cancel_order_button = 0x7f060094;
		public static final int checkbox_imageview = 0x7f0600ac;
		public static final int checkbox_relativeLayout = 0x7f0600ab;
		public static final int code_edittext = 0x7f0600a0;
		public static final int code_textview = 0x7f060118;
		public static final int comment1_star_imageview = 0x7f060121;
		public static final int comment2_star_imageview = 0x7f060122;
		public static final int comment3_star_imageview = 0x7f060123;
		public static final int comment4_star_imageview = 0x7f060124;
		public static final int comment5_star_imageview = 0x7f060125;
		public static final int comment_button = 0x7f060095;
		public static final int comment_linearlayout = 0x7f060067;
		public static final int commission_textview = 0x7f06002d;
		public static final int content_textview = 0x7f060005;
		public static final int count_textview = 0x7f06010c;
		public static final int custom_button = 0x7f0600a6;
		public static final int day_textview = 0x7f0600fc;
		public static final int detail_linearlayout = 0x7f060065;
		public static final int detail_textview = 0x7f06005d;
		public static final int distance_textview = 0x7f060016;
		public static final int done_line_textview = 0x7f06005a;
		public static final int done_linearlayout = 0x7f060058;
		public static final int done_textview = 0x7f060059;
		public static final int download_bar = 0x7f060024;
		public static final int download_bar_title = 0x7f0600d7;
		public static final int download_message = 0x7f060023;
		public static final int drawerlayout = 0x7f06007d;
		public static final int driver_button = 0x7f0600a7;
		public static final int driver_linearlayout = 0x7f06011a;
		public static final int driver_name_textview = 0x7f06011f;
		public static final int driver_tel_textview = 0x7f060120;
		public static final int driver_tel_textview1 = 0x7f06011d;
		public static final int driver_textview = 0x7f06011b;
		public static final int edittext = 0x7f06006d;
		public static final int exit_button = 0x7f0600bb;
		public static final int expandableListView = 0x7f06005b;
		public static final int feedback_relativelayout = 0x7f0600b7;
		public static final int froget_psw_textview = 0x7f060079;
		public static final int get_code_textview = 0x7f0600a2;
		public static final int good_fee_textview = 0x7f060018;
		public static final int good_fee_title_textview = 0x7f06000a;
		public static final int goods_fee_all_linearlayout = 0x7f0600e7;
		public static final int goods_fee_edittext = 0x7f06000b;
		public static final int goods_fee_linearlayout = 0x7f0600e8;
		public static final int goods_fee_textview = 0x7f0600e9;
		public static final int gps_button = 0x7f060096;
		public static final int head_arrowImageView = 0x7f0600dd;
		public static final int head_contentLayout = 0x7f0600dc;
		public static final int head_lastUpdatedTextView = 0x7f0600e0;
		public static final int head_progressBar = 0x7f0600de;
		public static final int head_tipsTextView = 0x7f0600df;
		public static final int help_linearlayout = 0x7f060048;
		public static final int help_relativelayout = 0x7f06010f;
		public static final int identify_after_imageview = 0x7f060036;
		public static final int identify_after_linearlayout = 0x7f060035;
		public static final int identify_all_imageview = 0x7f060038;
		public static final int identify_all_linearlayout = 0x7f060037;
		public static final int identify_befor_imageview = 0x7f060034;
		public static final int identify_befor_linearlayout = 0x7f060033;
		public static final int identify_edittext = 0x7f060032;
		public static final int imageView2 = 0x7f0600ed;
		public static final int image_temp = 0x7f060080;
		public static final int imageicon = 0x7f0600d8;
		public static final int imageview = 0x7f06003b;
		public static final int instrance_linearlayout = 0x7f0600ad;
		public static final int instruance_textview = 0x7f0600ae;
		public static final int insurance_all_linearlayout = 0x7f0600ea;
		public static final int insurance_linearlayout = 0x7f0600eb;
		public static final int insurance_textview = 0x7f0600ec;
		public static final int item_linearlayout = 0x7f0600fd;
		public static final int iv = 0x7f060075;
		public static final int iv0 = 0x7f0600b0;
		public static final int iv1 = 0x7f0600b5;
		public static final int iv2 = 0x7f06006f;
		public static final int iv3 = 0x7f060071;
		public static final int iv4 = 0x7f0600ba;
		public static final int iv5 = 0x7f060073;
		public static final int large_imageview = 0x7f0600aa;
		public static final int layout = 0x7f0600ee;
		public static final int leftMenu = 0x7f060087;
		public static final int line = 0x7f0600a1;
		public static final int line_imageview = 0x7f0600f2;
		public static final int linearlayout = 0x7f060006;
		public static final int listview = 0x7f060022;
		public static final int ll = 0x7f0600c3;
		public static final int load_more_tv = 0x7f0600da;
		public static final int load_more_view = 0x7f0600d9;
		public static final int loading_layout = 0x7f0600db;
		public static final int login_account = 0x7f060077;
		public static final int login_button = 0x7f06007a;
		public static final int login_psw = 0x7f060078;
		public static final int mail_list_imageview = 0x7f060012;
		public static final int main_Linearlayout = 0x7f06003a;
		public static final int make_photo_btn = 0x7f060111;
		public static final int map_detail_linearlayout = 0x7f06008b;
		public static final int map_search_listview = 0x7f06008d;
		public static final int marker_imageview = 0x7f060082;
		public static final int menus_imageview = 0x7f06007f;
		public static final int message_imageview = 0x7f060044;
		public static final int middleLayout = 0x7f06007e;
		public static final int monery_edittext = 0x7f0600ca;
		public static final int monery_textview = 0x7f0600f9;
		public static final int money_textview = 0x7f060107;
		public static final int monospace = 0x7f060003;
		public static final int month_textview = 0x7f06005e;
		public static final int moto_code_textview = 0x7f060113;
		public static final int moto_detail_linearlayout = 0x7f060066;
		public static final int moto_distance_textview = 0x7f06001b;
		public static final int moto_driver_linearlayout = 0x7f060114;
		public static final int moto_driver_tel_textview = 0x7f060117;
		public static final int moto_driver_textview = 0x7f060115;
		public static final int moto_fee_textview = 0x7f060015;
		public static final int moto_run_fee_relativelayout = 0x7f060093;
		public static final int moto_start_address_relativelayout = 0x7f06008e;
		public static final int moto_start_address_textview = 0x7f06008f;
		public static final int moto_stop_address_relativelayout = 0x7f060090;
		public static final int moto_stop_address_textview = 0x7f060091;
		public static final int moto_tel_linearlayout = 0x7f060116;
		public static final int moto_tel_textview = 0x7f060092;
		public static final int motorcycle_imageview = 0x7f060085;
		public static final int my_account_relativelayout = 0x7f06010d;
		public static final int my_recode_relativelayout = 0x7f06010b;
		public static final int name = 0x7f06003c;
		public static final int name_edittext = 0x7f060031;
		public static final int name_textview = 0x7f060105;
		public static final int nearby_line_textview = 0x7f060064;
		public static final int nearby_linearlayout = 0x7f060062;
		public static final int nearby_textview = 0x7f060063;
		public static final int new_psw_edittext = 0x7f0600a3;
		public static final int nodone_line_textview = 0x7f060057;
		public static final int nodone_linearlayout = 0x7f060055;
		public static final int nodone_textview = 0x7f060056;
		public static final int normal = 0x7f060000;
		public static final int now_address_textview = 0x7f060083;
		public static final int order_line_textview = 0x7f06009b;
		public static final int order_linearlayout = 0x7f060099;
		public static final int order_num_textview = 0x7f06002a;
		public static final int order_record_linearlayout = 0x7f060045;
		public static final int order_textview = 0x7f06009a;
		public static final int order_type_imageview = 0x7f0600fe;
		public static final int ordering_textview = 0x7f060021;
		public static final int pay_account_imageview = 0x7f06001d;
		public static final int pd_tips = 0x7f06012c;
		public static final int percent = 0x7f060026;
		public static final int phone_new_edittext = 0x7f0600bf;
		public static final int phone_old_edittext = 0x7f0600bd;
		public static final int pop_listview = 0x7f0600d1;
		public static final int position_textview = 0x7f0600f7;
		public static final int progress = 0x7f060027;
		public static final int progressBar1 = 0x7f06012b;
		public static final int progress_bar_parent = 0x7f060135;
		public static final int qq_kone_imageview = 0x7f060053;
		public static final int qq_weibo_imageview = 0x7f060054;
		public static final int question_relativelayout = 0x7f06006e;
		public static final int rank_linearlayout = 0x7f060046;
		public static final int rechage_textview = 0x7f060098;
		public static final int recipients_tel_textview = 0x7f060019;
		public static final int register_textview = 0x7f06007b;
		public static final int rightMenu = 0x7f060088;
		public static final int rob_imageview = 0x7f06004a;
		public static final int run_fee_relativelayout = 0x7f060014;
		public static final int run_fee_textview = 0x7f06001a;
		public static final int run_fee_title = 0x7f060119;
		public static final int sans = 0x7f060001;
		public static final int scan_result_loadbar = 0x7f0600d6;
		public static final int scan_result_webview = 0x7f0600d5;
		public static final int scrollview = 0x7f06012a;
		public static final int search_btn = 0x7f06012e;
		public static final int search_edit = 0x7f06012d;
		public static final int search_edittext = 0x7f06008a;
		public static final int search_listview = 0x7f06008c;
		public static final int select_photo_btn = 0x7f060112;
		public static final int select_type_linearlayout = 0x7f0600c4;
		public static final int send_imageview = 0x7f060084;
		public static final int sender_tel_textview = 0x7f06000d;
		public static final int sender_tel_title_textview = 0x7f06000c;
		public static final int sending_line_textview = 0x7f06009e;
		public static final int sending_linearlayout = 0x7f06009c;
		public static final int sending_textview = 0x7f06009d;
		public static final int serif = 0x7f060002;
		public static final int service_terms_linearlayout = 0x7f060072;
		public static final int servicer_relativelayout = 0x7f060074;
		public static final int servicer_textview = 0x7f060076;
		public static final int setting_imageview = 0x7f06003e;
		public static final int setting_relativelayout = 0x7f060110;
		public static final int share_layout = 0x7f060051;
		public static final int share_linearlayout = 0x7f0600b8;
		public static final int share_relativelayout = 0x7f06010e;
		public static final int sina_imageview = 0x7f060052;
		public static final int small_imageview = 0x7f0600a9;
		public static final int spec_Linearlayout = 0x7f0600e2;
		public static final int spec_relativelayout = 0x7f0600a8;
		public static final int spec_textview = 0x7f0600e3;
		public static final int star1_imageview = 0x7f06003f;
		public static final int star2_imageview = 0x7f060040;
		public static final int star3_imageview = 0x7f060041;
		public static final int star4_imageview = 0x7f060042;
		public static final int star5_imageview = 0x7f060043;
		public static final int star_imageview = 0x7f060104;
		public static final int start_address_relativelayout = 0x7f060008;
		public static final int start_address_textview = 0x7f060009;
		public static final int start_des_textview = 0x7f06000e;
		public static final int state_textview = 0x7f060101;
		public static final int stop_address_relativelayout = 0x7f06000f;
		public static final int stop_address_textview = 0x7f060010;
		public static final int stop_des_textview = 0x7f060013;
		public static final int submit_button = 0x7f060017;
		public static final int sum_balance_textview = 0x7f06002e;
		public static final int sum_monery_textview = 0x7f060020;
		public static final int sum_textview = 0x7f060108;
		public static final int sure_button = 0x7f060039;
		public static final int sure_psw_edittext = 0x7f0600a4;
		public static final int tel1_imageview = 0x7f0600e6;
		public static final int tel2_imageview = 0x7f0600e1;
		public static final int tel_edittext = 0x7f06009f;
		public static final int tel_imageview = 0x7f0600e4;
		public static final int tel_linearlayout = 0x7f06011c;
		public static final int tel_textview = 0x7f060011;
		public static final int text = 0x7f060004;
		public static final int textView = 0x7f060102;
		public static final int textview = 0x7f0600d2;
		public static final int textview1 = 0x7f0600e5;
		public static final int time_textview = 0x7f0600f6;
		public static final int title = 0x7f060025;
		public static final int today_balance_textview = 0x7f060029;
		public static final int top_back_button = 0x7f060007;
		public static final int top_linearlayout = 0x7f060089;
		public static final int top_other_button = 0x7f060130;
		public static final int top_title_text = 0x7f06012f;
		public static final int tv = 0x7f06007c;
		public static final int tv1 = 0x7f0600bc;
		public static final int tv2 = 0x7f0600be;
		public static final int tv3 = 0x7f0600c0;
		public static final int type_imageview = 0x7f0600ff;
		public static final int type_textview = 0x7f060100;
		public static final int type_title = 0x7f0600d3;
		public static final int typename_textview = 0x7f0600f8;
		public static final int umeng_socialize_follow = 0x7f060132;
		public static final int umeng_socialize_follow_check = 0x7f060133;
		public static final int umeng_socialize_title_bar_leftBt = 0x7f060136;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f060137;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f060138;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f06013b;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f06013c;
		public static final int umeng_socialize_title_middle_left = 0x7f060139;
		public static final int umeng_socialize_title_middle_right = 0x7f06013a;
		public static final int umeng_socialize_titlebar = 0x7f060131;
		public static final int update_role_relativelayout = 0x7f0600b9;
		public static final int update_tel_relativelayout = 0x7f0600b4;
		public static final int update_version_relativelayout = 0x7f0600b2;
		public static final int useful_content0_textview = 0x7f060069;
		public static final int useful_content1_textview = 0x7f06006a;
		public static final int useful_content2_textview = 0x7f06006b;
		public static final int useful_content3_textview = 0x7f06006c;
		public static final int useful_relativelayout = 0x7f060070;
		public static final int user_relativelayout = 0x7f06010a;
		public static final int username_textview = 0x7f06005c;
		public static final int version_textview = 0x7f0600b3;
		public static final int viewpager = 0x7f0600c2;
		public static final int voice_linearlayout = 0x7f06004c;
		public static final int voice_switch_linearlayout = 0x7f0600af;
		public static final int voice_switch_togglebutton = 0x7f0600b1;
		public static final int voice_textview = 0x7f06004d;
		public static final int webView = 0x7f060134;
		public static final int webview = 0x7f0600c1;
		public static final int weixin_code_edittext = 0x7f0600cf;
		public static final int weixin_imageview = 0x7f06001f;
		public static final int weixin_linearlayout = 0x7f0600ce;
		public static final int weixin_monery_edittext = 0x7f0600d0;
		public static final int weixin_tag_imageview = 0x7f060129;
		public static final int withdrawals_button = 0x7f060030;
		public static final int withdrawals_spec_textview = 0x7f06002f;
		public static final int work_state_imageview = 0x7f06004b;
		public static final int year_linearlayout = 0x7f0600fa;
		public static final int year_textview = 0x7f0600fb;
		public static final int zhifu_monery_edittext = 0x7f0600cd;
		public static final int zhifubao_code_edittext = 0x7f0600cc;
		public static final int zhifubao_imageview = 0x7f06001e;
		public static final int zhifubao_linearlayout = 0x7f0600cb;
		public static final int zhifubao_tag_imageview = 0x7f060128;
	}
	public static final class layout {
		public static final int activity_aboutus = 0x7f030000;
		public static final int activity_agreement = 0x7f030001;
		public static final int activity_buy_ording = 0x7f030002;
		public static final int activity_buy_ording_sure = 0x7f030003;
		public static final int activity_cargo_tracking = 0x7f030004;
		public static final int activity_download = 0x7f030005;
		public static final int activity_driver_account = 0x7f030006;
		public static final int activity_driver_auth = 0x7f030007;
		public static final int activity_driver_balance_detail = 0x7f030008;
		public static final int activity_driver_main = 0x7f030009;
		public static final int activity_driver_order_record = 0x7f03000a;
		public static final int activity_driver_question = 0x7f03000b;
		public static final int activity_driver_rank = 0x7f03000c;
		public static final int activity_driver_rob_order = 0x7f03000d;
		public static final int activity_driver_rob_order_detail = 0x7f03000e;
		public static final int activity_driver_service_terms = 0x7f03000f;
		public static final int activity_fee_explanation = 0x7f030010;
		public static final int activity_feedback = 0x7f030011;
		public static final int activity_help = 0x7f030012;
		public static final int activity_login = 0x7f030013;
		public static final int activity_main = 0x7f030014;
		public static final int activity_map = 0x7f030015;
		public static final int activity_map_search = 0x7f030016;
		public static final int activity_message = 0x7f030017;
		public static final int activity_moto_ordering = 0x7f030018;
		public static final int activity_moto_ordering_sure = 0x7f030019;
		public static final int activity_my_recode_detail = 0x7f03001a;
		public static final int activity_mybalance = 0x7f03001b;
		public static final int activity_myrecode = 0x7f03001c;
		public static final int activity_question = 0x7f03001d;
		public static final int activity_register = 0x7f03001e;
		public static final int activity_select_role = 0x7f03001f;
		public static final int activity_send_ording = 0x7f030020;
		public static final int activity_send_ording_sure = 0x7f030021;
		public static final int activity_setting = 0x7f030022;
		public static final int activity_spec_explanation = 0x7f030023;
		public static final int activity_start = 0x7f030024;
		public static final int activity_update_phone = 0x7f030025;
		public static final int activity_useful = 0x7f030026;
		public static final int activity_wap = 0x7f030027;
		public static final int activity_welcome = 0x7f030028;
		public static final int activity_withdrawals = 0x7f030029;
		public static final int activity_wx_pay_result = 0x7f03002a;
		public static final int classify_popview = 0x7f03002b;
		public static final int classify_popview_item = 0x7f03002c;
		public static final int dialog_switch = 0x7f03002d;
		public static final int donate_wap = 0x7f03002e;
		public static final int download_notification = 0x7f03002f;
		public static final int draglistview_footer = 0x7f030030;
		public static final int draglistview_head = 0x7f030031;
		public static final int driverrecode_moto_detail = 0x7f030032;
		public static final int driverrecode_send_buy_detail = 0x7f030033;
		public static final int img1_layout = 0x7f030034;
		public static final int img2_layout = 0x7f030035;
		public static final int img3_layout = 0x7f030036;
		public static final int item_address = 0x7f030037;
		public static final int item_cargo_track = 0x7f030038;
		public static final int item_driver_balance_detail = 0x7f030039;
		public static final int item_message = 0x7f03003a;
		public static final int item_myorder_recoder = 0x7f03003b;
		public static final int item_question_child = 0x7f03003c;
		public static final int item_question_group = 0x7f03003d;
		public static final int item_ranking = 0x7f03003e;
		public static final int left_layout = 0x7f03003f;
		public static final int make_photo = 0x7f030040;
		public static final int my_recode_moto_detail = 0x7f030041;
		public static final int myrecode_send_buy_detail = 0x7f030042;
		public static final int pop_comment = 0x7f030043;
		public static final int pop_pay_type = 0x7f030044;
		public static final int pop_recharge_type = 0x7f030045;
		public static final int pop_share = 0x7f030046;
		public static final int pop_sure_order = 0x7f030047;
		public static final int progress_dialog_layout = 0x7f030048;
		public static final int search = 0x7f030049;
		public static final int top = 0x7f03004a;
		public static final int umeng_socialize_oauth_dialog = 0x7f03004b;
		public static final int umeng_socialize_titile_bar = 0x7f03004c;
		public static final int view_null = 0x7f03004d;
	}
	public static final class menu {
		public static final int main = 0x7f0a0000;
	}

	public static final class string {
		public static final int about_us = 0x7f05000e;

		public static final int aboutus_custom = 0x7f050018;

		public static final int action_settings = 0x7f050004;

		public static final int agreement = 0x7f05000f;

		public static final int agreement_content = 0x7f050000;

		public static final int app_name = 0x7f050001;

		public static final int app_tip = 0x7f05005f;

		public static final int appid = 0x7f050002;

		public static final int cancel = 0x7f05005a;

		public static final int com_facebook_loading = 0x7f05009b;

		public static final int download_tip = 0x7f050006;

		public static final int exit = 0x7f050012;

		public static final int feedback = 0x7f050010;

		public static final int feedback_title = 0x7f050009;

		public static final int froget_password = 0x7f05001d;

		public static final int get_code = 0x7f050023;

		public static final int getting_prepayid = 0x7f05005e;

		public static final int hello_world = 0x7f050003;

		public static final int help = 0x7f050017;

		public static final int hint_code = 0x7f050022;

		public static final int loading_data = 0x7f050005;

		public static final int login = 0x7f050020;

		public static final int login1 = 0x7f05001f;

		public static final int make_photo = 0x7f05005b;

		public static final int my_account = 0x7f050015;

		public static final int my_recode = 0x7f050014;

		public static final int nonetwork = 0x7f050007;

		public static final int password = 0x7f05001b;

		public static final int pay_result_callback_msg = 0x7f05005d;

		public static final int pull_to_refresh_pull_label = 0x7f050060;

		public static final int pull_to_refresh_refreshing_label = 0x7f050062;

		public static final int pull_to_refresh_release_label = 0x7f050061;

		public static final int pull_to_refresh_tap_label = 0x7f050063;

		public static final int question = 0x7f050027;

		public static final int question_content1 = 0x7f05002c;

		public static final int question_content2 = 0x7f05002e;

		public static final int question_content3 = 0x7f050030;

		public static final int question_content4 = 0x7f050032;

		public static final int question_title1 = 0x7f05002b;

		public static final int question_title2 = 0x7f05002d;

		public static final int question_title3 = 0x7f05002f;

		public static final int question_title4 = 0x7f050031;

		public static final int refresh_code = 0x7f050024;

		public static final int refresh_code1 = 0x7f050025;

		public static final int register = 0x7f05001e;

		public static final int register_tip = 0x7f050021;

		public static final int select_photo = 0x7f05005c;

		public static final int service_terms = 0x7f050029;

		public static final int service_terms_0 = 0x7f05003e;

		public static final int service_terms_1 = 0x7f05003f;

		public static final int servicer = 0x7f05002a;

		public static final int setting = 0x7f050008;

		public static final int share = 0x7f050016;

		public static final int share_app = 0x7f05000d;

		public static final int submit = 0x7f050013;

		public static final int sure = 0x7f050026;

		public static final int sure_password = 0x7f05001c;

		public static final int tel = 0x7f05001a;

		public static final int tel_update = 0x7f05000c;

		public static final int tts_toast_format = 0x7f050019;

		public static final int umeng_example_home_btn_plus = 0x7f050094;

		public static final int umeng_socialize_back = 0x7f050067;

		public static final int umeng_socialize_cancel_btn_str = 0x7f050097;

		public static final int umeng_socialize_comment = 0x7f050065;

		public static final int umeng_socialize_comment_detail = 0x7f050066;

		public static final int umeng_socialize_content_hint = 0x7f050096;

		public static final int umeng_socialize_friends = 0x7f050069;

		public static final int umeng_socialize_img_des = 0x7f050099;

		public static final int umeng_socialize_login = 0x7f050074;

		public static final int umeng_socialize_login_qq = 0x7f050073;

		public static final int umeng_socialize_msg_hor = 0x7f05006f;

		public static final int umeng_socialize_msg_min = 0x7f05006e;

		public static final int umeng_socialize_msg_sec = 0x7f05006d;

		public static final int umeng_socialize_near_At = 0x7f050068;

		public static final int umeng_socialize_network_break_alert = 0x7f050064;

		public static final int umeng_socialize_send = 0x7f05006a;

		public static final int umeng_socialize_send_btn_str = 0x7f050098;

		public static final int umeng_socialize_share = 0x7f05009a;

		public static final int umeng_socialize_share_content = 0x7f050072;

		public static final int umeng_socialize_text_add_custom_platform = 0x7f050093;

		public static final int umeng_socialize_text_authorize = 0x7f050076;

		public static final int umeng_socialize_text_choose_account = 0x7f050075;

		public static final int umeng_socialize_text_comment_hint = 0x7f05007a;

		public static final int umeng_socialize_text_douban_key = 0x7f050090;

		public static final int umeng_socialize_text_friend_list = 0x7f05007b;

		public static final int umeng_socialize_text_loading_message = 0x7f05008a;

		public static final int umeng_socialize_text_login_fail = 0x7f050079;

		public static final int umeng_socialize_text_qq_key = 0x7f05008d;

		public static final int umeng_socialize_text_qq_zone_key = 0x7f05008e;

		public static final int umeng_socialize_text_renren_key = 0x7f05008f;

		public static final int umeng_socialize_text_sina_key = 0x7f05008c;

		public static final int umeng_socialize_text_tencent_key = 0x7f05008b;

		public static final int umeng_socialize_text_tencent_no_connection = 0x7f05007d;

		public static final int umeng_socialize_text_tencent_no_install = 0x7f050080;

		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f05007e;

		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f05007f;

		public static final int umeng_socialize_text_ucenter = 0x7f050078;

		public static final int umeng_socialize_text_unauthorize = 0x7f050077;

		public static final int umeng_socialize_text_visitor = 0x7f05007c;

		public static final int umeng_socialize_text_waitting = 0x7f050081;

		public static final int umeng_socialize_text_waitting_message = 0x7f050089;

		public static final int umeng_socialize_text_waitting_qq = 0x7f050086;

		public static final int umeng_socialize_text_waitting_qzone = 0x7f050087;

		public static final int umeng_socialize_text_waitting_redirect = 0x7f050088;

		public static final int umeng_socialize_text_waitting_share = 0x7f050095;

		public static final int umeng_socialize_text_waitting_weixin = 0x7f050082;

		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f050083;

		public static final int umeng_socialize_text_waitting_yixin = 0x7f050084;

		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f050085;

		public static final int umeng_socialize_text_weixin_circle_key = 0x7f050092;

		public static final int umeng_socialize_text_weixin_key = 0x7f050091;

		public static final int umeng_socialize_tip_blacklist = 0x7f05006b;

		public static final int umeng_socialize_tip_loginfailed = 0x7f05006c;

		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f050070;

		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f050071;

		public static final int update_role = 0x7f050011;

		public static final int useful = 0x7f050028;

		public static final int useful_content1 = 0x7f050034;

		public static final int useful_content2 = 0x7f050035;

		public static final int useful_content3 = 0x7f050036;

		public static final int useful_content_1 = 0x7f050038;

		public static final int useful_content_2 = 0x7f050039;

		public static final int useful_content_3 = 0x7f05003a;

		public static final int useful_content_4 = 0x7f05003b;

		public static final int useful_content_5 = 0x7f05003c;

		public static final int useful_content_6 = 0x7f05003d;

		public static final int useful_title1 = 0x7f050033;

		public static final int useful_title2 = 0x7f050037;

		public static final int version_update = 0x7f05000a;

		public static final int voice_switch = 0x7f05000b;

	}

	public static final class style {
		public static final int CustomDialog = 0x7f090001;

		public static final int MyDialog = 0x7f090002;

		public static final int Theme_UMDefault = 0x7f09000c;

		public static final int Theme_UMDialog = 0x7f09000b;

		public static final int loading_dialog = 0x7f090000;

		public static final int umeng_socialize_action_bar_item_im = 0x7f090004;

		public static final int umeng_socialize_action_bar_item_tv = 0x7f090005;

		public static final int umeng_socialize_action_bar_itemlayout = 0x7f090003;

		public static final int umeng_socialize_dialog_anim_fade = 0x7f090009;

		public static final int umeng_socialize_dialog_animations = 0x7f090008;

		public static final int umeng_socialize_divider = 0x7f09000d;

		public static final int umeng_socialize_popup_dialog = 0x7f090007;

		public static final int umeng_socialize_popup_dialog_anim = 0x7f090006;

		public static final int umeng_socialize_shareboard_animation = 0x7f09000a;

	}
	public static final class styleable {
		public static final int[] CYTextView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };

		public static final int CYTextView_lineSpacingExtra = 4;

		public static final int CYTextView_textColor = 3;

		public static final int CYTextView_textSize = 2;

		public static final int CYTextView_textwidth = 0;

		public static final int CYTextView_typeface = 1;

	}
}
