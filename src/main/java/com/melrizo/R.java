package com.melrizo;

public final class R {
    public static final class xml {
        private xml() {
        }

        public static final int wk_dm_file_paths = 2131820549;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131689480;
        public static final int AppTheme = 2131689481;
        public static final int DMProgress_horizontal = 2131689648;
        public static final int Lt_Dlg_Button = 2131689657;
        public static final int Lt_Dlg_Translucent_NoTitle = 2131689658;
        public static final int PushAssistActivityStyle = 2131689675;
        public static final int Theme_Dialog = 2131689795;
        public static final int Theme_Transparent_Pay = 2131689803;
        public static final int WkAuthProgressBarHorizontal = 2131689890;
        public static final int wk_upgrade_Dialog = 2131689907;
        public static final int wk_upgrade_Lt_Dlg_Button = 2131689908;
        public static final int wk_upgrade_Lt_Dlg_Translucent_NoTitle = 2131689909;
    }

    public static final class string {
        private string() {
        }

        public static final int auth_alert_msgs = 2131623996;
        public static final int auth_alert_posbtn = 2131623997;
        public static final int auth_alert_title = 2131623998;
        public static final int auth_alert_uninstalled = 2131623999;
        public static final int auth_browser_load_error_notice = 2131624000;
        public static final int auth_browser_load_error_refresh = 2131624001;
        public static final int auth_download_fail = 2131624002;
        public static final int auth_download_network = 2131624003;
        public static final int auth_download_running = 2131624004;
        public static final int auth_download_url = 2131624005;
        public static final int auth_failed_network = 2131624006;
        public static final int auth_file_downloading = 2131624007;
        public static final int auth_file_notexist = 2131624008;
        public static final int auth_install_fail = 2131624009;
        public static final int auth_pay_installed = 2131624010;
        public static final int auth_pay_posbtn = 2131624011;
        public static final int auth_pay_uninstalled = 2131624012;
        public static final int auth_ssl_cancel = 2131624013;
        public static final int auth_ssl_continue = 2131624014;
        public static final int auth_ssl_msg = 2131624015;
        public static final int auth_ssl_title = 2131624016;
        public static final int push_dlg_btn_cancel = 2131624184;
        public static final int push_dlg_btn_ok = 2131624185;
        public static final int push_dlg_conent_download = 2131624186;
        public static final int push_dlg_title_download = 2131624187;
        public static final int wk_dm_download_alert_network = 2131624224;
        public static final int wk_dm_download_apk_file_notfound = 2131624225;
        public static final int wk_dm_download_apk_file_select_all = 2131624226;
        public static final int wk_dm_download_cancel_list = 2131624227;
        public static final int wk_dm_download_complete_notification = 2131624228;
        public static final int wk_dm_download_continu_file = 2131624229;
        public static final int wk_dm_download_delete_file = 2131624230;
        public static final int wk_dm_download_edit_list = 2131624231;
        public static final int wk_dm_download_failed = 2131624232;
        public static final int wk_dm_download_failed_network = 2131624233;
        public static final int wk_dm_download_failed_storage = 2131624234;
        public static final int wk_dm_download_file_again = 2131624235;
        public static final int wk_dm_download_file_delete = 2131624236;
        public static final int wk_dm_download_file_manager = 2131624237;
        public static final int wk_dm_download_filesize_unknown = 2131624238;
        public static final int wk_dm_download_newwork_failed = 2131624239;
        public static final int wk_dm_download_operation_frequent = 2131624240;
        public static final int wk_dm_download_pause_file = 2131624241;
        public static final int wk_dm_download_paused_file = 2131624242;
        public static final int wk_dm_download_resume_download = 2131624243;
        public static final int wk_dm_download_running_file = 2131624244;
        public static final int wk_dm_download_waited_file = 2131624245;
        public static final int wk_dm_download_waiting = 2131624246;
        public static final int wk_dm_download_waiting_file = 2131624247;
        public static final int wk_dm_download_wk_upgrade_dialog_warm_prompt = 2131624248;
        public static final int wk_dm_downloading = 2131624249;
        public static final int wk_upgrade_act_down_btn_download = 2131624250;
        public static final int wk_upgrade_act_down_btn_install = 2131624251;
        public static final int wk_upgrade_act_down_notify_cancel = 2131624252;
        public static final int wk_upgrade_act_down_notify_complete = 2131624253;
        public static final int wk_upgrade_act_down_notify_downloading = 2131624254;
        public static final int wk_upgrade_act_down_notify_failed = 2131624255;
        public static final int wk_upgrade_act_down_notify_failed_alt = 2131624256;
        public static final int wk_upgrade_act_down_notify_pause = 2131624257;
        public static final int wk_upgrade_act_down_notify_ticker_cancel = 2131624258;
        public static final int wk_upgrade_act_down_notify_ticker_failed = 2131624259;
        public static final int wk_upgrade_act_down_notify_ticker_finish = 2131624260;
        public static final int wk_upgrade_act_down_notify_ticker_pause = 2131624261;
        public static final int wk_upgrade_act_down_notify_ticker_start = 2131624262;
        public static final int wk_upgrade_act_down_notify_ticker_verify_failed = 2131624263;
        public static final int wk_upgrade_act_down_notify_verify_failed = 2131624264;
        public static final int wk_upgrade_act_down_sdcard_unavailable_toast = 2131624265;
        public static final int wk_upgrade_act_new_version_downloading = 2131624266;
        public static final int wk_upgrade_act_new_version_downloading_title = 2131624267;
        public static final int wk_upgrade_dialog_cancle = 2131624268;
        public static final int wk_upgrade_dialog_new_prompt_title = 2131624269;
        public static final int wk_upgrade_dialog_new_size = 2131624270;
        public static final int wk_upgrade_dialog_new_version = 2131624271;
        public static final int wk_upgrade_dialog_ok = 2131624272;
        public static final int wk_upgrade_dialog_setting = 2131624273;
        public static final int wk_upgrade_dialog_warning_message = 2131624274;
        public static final int wk_upgrade_dialog_warning_title = 2131624275;
        public static final int wk_upgrade_launcher_lower_version_tip_content = 2131624276;
        public static final int wk_upgrade_launcher_lower_version_tip_download_url = 2131624277;
        public static final int wk_upgrade_launcher_lower_version_tip_title = 2131624278;
        public static final int wk_upgrade_launcher_verify_msg = 2131624279;
        public static final int wk_upgrade_toast_check_network = 2131624281;
        public static final int wk_upgrade_toast_is_checking = 2131624282;
        public static final int wk_upgrade_toast_no_network = 2131624283;
        public static final int wk_upgrade_toast_no_new_version = 2131624284;
        public static final int wk_upgrade_upgrade_dialog_title = 2131624285;
        public static final int wk_upgrade_upgrade_phone_card_not_exist = 2131624286;
    }

    public static final class layout {
        private layout() {
        }

        public static final int push_sdk_alert_dialog = 2131427743;
        public static final int push_sdk_noti_img = 2131427744;
        public static final int push_sdk_noti_txt = 2131427745;
        public static final int push_sdk_noti_txt_big = 2131427746;
        public static final int push_sdk_noti_txt_no_content = 2131427747;
        public static final int push_sdk_noti_txt_wide_icon = 2131427748;
        public static final int wk_auth_progressbar = 2131427867;
        public static final int wk_upgrade_dialog_normal_layout = 2131427868;
        public static final int wk_upgrade_dm_notification = 2131427869;
        public static final int wk_upgrade_lt_dlg_rela_title_content_button = 2131427870;
        public static final int wk_upgrade_lt_dlg_title_content_button = 2131427871;
        public static final int wk_upgrade_lt_prgbar_horizontal = 2131427872;
        public static final int wkxpay__loading_layout = 2131427873;
        public static final int wkxpay__pay_activity = 2131427874;
        public static final int wkxpay__pay_result_activity = 2131427875;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_cancel = 2131296459;
        public static final int btn_ok = 2131296460;
        public static final int dm_notfy = 2131296515;
        public static final int dm_state = 2131296516;
        public static final int dm_title = 2131296517;
        public static final int iv_logo = 2131296786;
        public static final int layout_logo = 2131296804;
        public static final int layout_title = 2131296807;
        public static final int lt_dlg_rela_frame_line0 = 2131296840;
        public static final int lt_dlg_rela_frame_message = 2131296841;
        public static final int lt_dlg_rela_frame_title = 2131296842;
        public static final int progressBar1 = 2131296880;
        public static final int push_btn = 2131296889;
        public static final int push_iv_logo = 2131296890;
        public static final int push_layout_btn = 2131296891;
        public static final int push_layout_logo = 2131296892;
        public static final int push_tv_content = 2131296893;
        public static final int push_tv_sub_title = 2131296894;
        public static final int push_tv_sub_title_img_1 = 2131296895;
        public static final int push_tv_sub_title_img_2 = 2131296896;
        public static final int push_tv_sub_title_layout = 2131296897;
        public static final int push_tv_time = 2131296898;
        public static final int push_tv_title = 2131296899;
        public static final int push_tv_title_icon = 2131296900;
        public static final int push_tv_title_img_1 = 2131296901;
        public static final int push_tv_title_img_2 = 2131296902;
        public static final int push_tv_title_layout = 2131296903;
        public static final int push_wide_icon = 2131296904;
        public static final int total_price_tv2 = 2131297048;
        public static final int total_price_tv3 = 2131297049;
        public static final int tv_content = 2131297061;
        public static final int tv_title = 2131297070;
        public static final int use_pay_tv = 2131297688;
        public static final int wk_upgrade_content = 2131298020;
        public static final int wk_upgrade_devider_line = 2131298021;
        public static final int wk_upgrade_lt_dlg_rela_frame_buttons = 2131298022;
        public static final int wk_upgrade_lt_dlg_rela_frame_line1 = 2131298023;
        public static final int wk_upgrade_message = 2131298024;
        public static final int wk_upgrade_message2 = 2131298025;
        public static final int wk_upgrade_negativeButton = 2131298026;
        public static final int wk_upgrade_positiveButton = 2131298027;
        public static final int wk_upgrade_title = 2131298028;
        public static final int wkxpay__app_name_tv = 2131298029;
        public static final int wkxpay__back_btn = 2131298030;
        public static final int wkxpay__confirm_btn = 2131298031;
        public static final int wkxpay__desc_tv = 2131298032;
        public static final int wkxpay__detail = 2131298033;
        public static final int wkxpay__doing_iv = 2131298034;
        public static final int wkxpay__failure_iv = 2131298035;
        public static final int wkxpay__order_tv = 2131298036;
        public static final int wkxpay__pay_ad_bottom_iv = 2131298037;
        public static final int wkxpay__pay_ad_iv = 2131298038;
        public static final int wkxpay__pay_ad_xcoin_iv = 2131298039;
        public static final int wkxpay__pay_channels_group = 2131298040;
        public static final int wkxpay__pay_feedback_tv = 2131298041;
        public static final int wkxpay__pay_remain_tv = 2131298042;
        public static final int wkxpay__pay_remain_value_tv = 2131298043;
        public static final int wkxpay__pay_root_layout = 2131298044;
        public static final int wkxpay__pay_x_coin_help_tv = 2131298045;
        public static final int wkxpay__pay_x_coin_layout = 2131298046;
        public static final int wkxpay__pay_x_coin_rate_tv = 2131298047;
        public static final int wkxpay__pay_x_coin_rb = 2131298048;
        public static final int wkxpay__price_tv = 2131298049;
        public static final int wkxpay__product_name_tv = 2131298050;
        public static final int wkxpay__start_pay_btn = 2131298051;
        public static final int wkxpay__success_iv = 2131298052;
        public static final int wkxpay__time_left_tv = 2131298053;
        public static final int wkxpay__title_tv = 2131298054;
        public static final int wkxpay__top_view = 2131298055;
        public static final int wkxpay__total_price_tv = 2131298056;
        public static final int wkxpay__wait_tv = 2131298057;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int push_sdk_ic_dlg_border_bg = 2131231143;
        public static final int push_sdk_ic_dlg_icon_i = 2131231144;
        public static final int push_sdk_lt_bg_dlg_btn_left = 2131231145;
        public static final int push_sdk_lt_bg_dlg_btn_right = 2131231146;
        public static final int push_sdk_lt_dlg_btn_bg_left_p = 2131231147;
        public static final int push_sdk_lt_dlg_btn_bg_right_p = 2131231148;
        public static final int push_sdk_notifi_btn_bg = 2131231149;
        public static final int wk_auth_browser_button_solid = 2131231224;
        public static final int wk_auth_browser_error = 2131231225;
        public static final int wk_auth_progressbar_horizontal = 2131231226;
        public static final int wk_upgrade_dm_icon = 2131231227;
        public static final int wk_upgrade_dm_progressbar_color = 2131231228;
        public static final int wk_upgrade_ic_dlg_border_bg = 2131231229;
        public static final int wk_upgrade_ic_dlg_icon_i = 2131231230;
        public static final int wk_upgrade_lt_bg_dlg_btn_all = 2131231231;
        public static final int wk_upgrade_lt_bg_dlg_btn_center = 2131231232;
        public static final int wk_upgrade_lt_bg_dlg_btn_left = 2131231233;
        public static final int wk_upgrade_lt_bg_dlg_btn_right = 2131231234;
        public static final int wk_upgrade_lt_dlg_btn_bg_all_p = 2131231235;
        public static final int wk_upgrade_lt_dlg_btn_bg_left_p = 2131231236;
        public static final int wk_upgrade_lt_dlg_btn_bg_right_p = 2131231237;
        public static final int wk_upgrade_lt_ic_progress_rotate = 2131231238;
        public static final int wk_upgrade_popup_bg = 2131231239;
        public static final int wk_upgrade_popup_button01_active_ = 2131231240;
        public static final int wk_upgrade_popup_button02_active_ = 2131231241;
        public static final int wk_upgrade_progressbar_style = 2131231242;
        public static final int wk_upgrade_select_left_toolbar_bg = 2131231243;
        public static final int wk_upgrade_select_right_toolbar_bg = 2131231244;
        public static final int wkxpay__alipay_pay = 2131231245;
        public static final int wkxpay__back_arrow = 2131231246;
        public static final int wkxpay__clock = 2131231247;
        public static final int wkxpay__close = 2131231248;
        public static final int wkxpay__coin = 2131231249;
        public static final int wkxpay__doing1 = 2131231250;
        public static final int wkxpay__doing2 = 2131231251;
        public static final int wkxpay__doing3 = 2131231252;
        public static final int wkxpay__doing4 = 2131231253;
        public static final int wkxpay__doing__anim = 2131231254;
        public static final int wkxpay__failure = 2131231255;
        public static final int wkxpay__help = 2131231256;
        public static final int wkxpay__rb = 2131231257;
        public static final int wkxpay__rb_disable = 2131231258;
        public static final int wkxpay__rb_normal = 2131231259;
        public static final int wkxpay__rb_selected = 2131231260;
        public static final int wkxpay__success = 2131231261;
        public static final int wkxpay__weixin_pay = 2131231262;
        public static final int wkxpay__wifi_pay = 2131231263;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int load_checkmark_area = 2131165328;
    }

    public static final class color {
        private color() {
        }

        public static final int push_sdk_lt_dlg_btn_cancel = 2131099770;
        public static final int push_sdk_lt_dlg_btn_ok = 2131099771;
        public static final int wk_upgrade_bg_button_checking = 2131099810;
        public static final int wk_upgrade_bg_white = 2131099811;
        public static final int wk_upgrade_bg_yellow = 2131099812;
        public static final int wk_upgrade_black_main = 2131099813;
        public static final int wk_upgrade_blue = 2131099814;
        public static final int wk_upgrade_button_disendable = 2131099815;
        public static final int wk_upgrade_button_start_text = 2131099816;
        public static final int wk_upgrade_check_category_no = 2131099817;
        public static final int wk_upgrade_check_category_yes = 2131099818;
        public static final int wk_upgrade_color_line = 2131099819;
        public static final int wk_upgrade_guide_bg = 2131099820;
        public static final int wk_upgrade_invite_text_color = 2131099821;
        public static final int wk_upgrade_lt_dlg_btn_bg_p = 2131099822;
        public static final int wk_upgrade_lt_dlg_btn_cancel = 2131099823;
        public static final int wk_upgrade_lt_dlg_btn_ok = 2131099824;
        public static final int wk_upgrade_notification_bg_color = 2131099825;
        public static final int wk_upgrade_notification_line_color = 2131099826;
        public static final int wk_upgrade_pref_item_bg_pressed = 2131099827;
        public static final int wk_upgrade_red_color = 2131099828;
        public static final int wk_upgrade_redbg = 2131099829;
        public static final int wk_upgrade_splsh_bg = 2131099830;
        public static final int wk_upgrade_test_speed_color_progress = 2131099831;
        public static final int wk_upgrade_test_speed_color_start = 2131099832;
        public static final int wk_upgrade_test_speed_color_stop = 2131099833;
        public static final int wk_upgrade_text_color = 2131099834;
        public static final int wk_upgrade_text_gray_color = 2131099835;
        public static final int wk_upgrade_text_red_color = 2131099836;
        public static final int wk_upgrade_time_text = 2131099837;
        public static final int wk_upgrade_tool_bar_active = 2131099838;
        public static final int wk_upgrade_transparent = 2131099839;
        public static final int wk_upgrade_webview_text_color = 2131099840;
        public static final int wk_upgrade_white = 2131099841;
        public static final int wkxpay__backgroud = 2131099842;
        public static final int wkxpay__primary_color = 2131099843;
        public static final int wkxpay__text_color = 2131099844;
        public static final int wkxpay__transparent = 2131099845;
    }
}
