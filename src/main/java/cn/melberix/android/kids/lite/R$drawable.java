/*
 * Maps each drawable name to a fixed int id through public static final int fields, with no
 * methods and no state. Read in listing order, the values start at 0x7f080008 and rise by exactly
 * one per field up to 0x7f080805, so every value shares the upper half 0x7f08 and no two fields
 * are equal. Each field is a compile-time constant, so javac copies its value into every class
 * that reads it. A changed value therefore reaches callers only after they are recompiled. The
 * private constructor leaves the constants as the class's only use.
 */
package cn.melberix.android.kids.lite;

/**
 * The class is final and has no instance members, so it serves only as a name scope for the
 * constants below. The $ inside R$drawable is an ordinary identifier character in Java. It does
 * not make this a nested class here, so the type is referenced by that exact name.
 */
public final class R$drawable {
  /**
   * This field holds the lowest value in the table, 0x7f080008. Its leading underscore is
   * character 0x5F, which is below every lowercase letter (from 0x61). That is why it and
   * _xpopup_shadow come ahead of a1 in name order. Because all fields are constant variables with
   * distinct values, any of them can serve as a case label in a switch without a duplicate-label
   * error.
   */
  public static final int _bg_7245ff_corner_12_normal = 0x7f080008;

  /**
   * The value 0x7f080009 is one above the previous field. a1 follows at 0x7f08000a, so the two
   * underscore names fill the only slots below the a run.
   */
  public static final int _xpopup_shadow = 0x7f080009;

  /**
   * The a entries follow string order, not numeric order. a1 is 0x7f08000a, a10 through a19 take
   * 0x7f08000b to 0x7f080014, and a2 only comes at 0x7f080015. Adding n to a1 to reach "a(n+1)"
   * therefore gives the wrong field. For example, a1 + 1 is a10, not a2.
   */
  public static final int a1 = 0x7f08000a;

  public static final int a10 = 0x7f08000b;

  public static final int a11 = 0x7f08000c;

  public static final int a12 = 0x7f08000d;

  public static final int a13 = 0x7f08000e;

  public static final int a14 = 0x7f08000f;

  public static final int a15 = 0x7f080010;

  public static final int a16 = 0x7f080011;

  public static final int a17 = 0x7f080012;

  public static final int a18 = 0x7f080013;

  public static final int a19 = 0x7f080014;

  /**
   * a2 sits at 0x7f080015, which is a1 plus 11, because the ten names a10 to a19 sort between
   * them. The same string ordering puts a20 to a27 directly after a2.
   */
  public static final int a2 = 0x7f080015;

  public static final int a20 = 0x7f080016;

  public static final int a21 = 0x7f080017;

  public static final int a22 = 0x7f080018;

  public static final int a23 = 0x7f080019;

  public static final int a24 = 0x7f08001a;

  public static final int a25 = 0x7f08001b;

  public static final int a26 = 0x7f08001c;

  public static final int a27 = 0x7f08001d;

  /**
   * a3 is 0x7f08001e: a2 at 0x15, the eight names a20 to a27 at 0x16 to 0x1d, then a3. From here
   * a4 to a9 each rise by one.
   */
  public static final int a3 = 0x7f08001e;

  public static final int a4 = 0x7f08001f;

  public static final int a5 = 0x7f080020;

  public static final int a6 = 0x7f080021;

  public static final int a7 = 0x7f080022;

  public static final int a8 = 0x7f080023;

  /**
   * a9 closes the a run at 0x7f080024. a1 to a27 fill the 27 values 0x00a to 0x024 with no gap,
   * and the next field continues at 0x025.
   */
  public static final int a9 = 0x7f080024;

  /**
   * No value is skipped between name groups. This field takes 0x7f080025, directly after a9, so
   * the end of one prefix run is always the start of the next.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080025;

  public static final int abc_action_bar_item_background_material = 0x7f080026;

  public static final int abc_btn_borderless_material = 0x7f080027;

  public static final int abc_btn_check_material = 0x7f080028;

  /**
   * The animated variant sorts straight after its static name because the static name is a prefix
   * of it. abc_btn_check_material (0x028) and this field (0x029) are therefore adjacent.
   */
  public static final int abc_btn_check_material_anim = 0x7f080029;

  /**
   * The numeric suffixes 000 and 015 are part of the name, not offsets. The two frames sit at
   * consecutive ids, 0x02a and 0x02b, even though their suffixes differ by 15.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002b;

  public static final int abc_btn_colored_material = 0x7f08002c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08002d;

  public static final int abc_btn_radio_material = 0x7f08002e;

  public static final int abc_btn_radio_material_anim = 0x7f08002f;

  /**
   * Same layout as the check-box frames: abc_btn_radio_material 0x02e, its _anim at 0x02f, then
   * suffixes 000 and 015 at 0x030 and 0x031.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080030;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080031;

  /**
   * The suffixes 00001 and 00012 again map to consecutive ids (0x032 and 0x033), so no frame
   * number can be derived from the gap between ids.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080032;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080033;

  public static final int abc_cab_background_internal_bg = 0x7f080034;

  public static final int abc_cab_background_top_material = 0x7f080035;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080036;

  public static final int abc_control_background_material = 0x7f080037;

  public static final int abc_dialog_material_background = 0x7f080038;

  public static final int abc_edit_text_material = 0x7f080039;

  public static final int abc_ic_ab_back_material = 0x7f08003a;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003b;

  public static final int abc_ic_clear_material = 0x7f08003c;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08003d;

  public static final int abc_ic_go_search_api_material = 0x7f08003e;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08003f;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080040;

  public static final int abc_ic_menu_overflow_material = 0x7f080041;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080042;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080043;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080044;

  public static final int abc_ic_search_api_material = 0x7f080045;

  /**
   * The 16dp, 36dp and 48dp stars sort as text. Here '1' < '3' < '4' happens to match numeric
   * size, giving 0x046, 0x047 and 0x048, with the half-star trio following at 0x049 to 0x04b.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080046;

  public static final int abc_ic_star_black_36dp = 0x7f080047;

  public static final int abc_ic_star_black_48dp = 0x7f080048;

  public static final int abc_ic_star_half_black_16dp = 0x7f080049;

  public static final int abc_ic_star_half_black_36dp = 0x7f08004a;

  public static final int abc_ic_star_half_black_48dp = 0x7f08004b;

  public static final int abc_ic_voice_search_api_material = 0x7f08004c;

  public static final int abc_item_background_holo_dark = 0x7f08004d;

  public static final int abc_item_background_holo_light = 0x7f08004e;

  public static final int abc_list_divider_material = 0x7f08004f;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080050;

  public static final int abc_list_focused_holo = 0x7f080051;

  public static final int abc_list_longpressed_holo = 0x7f080052;

  public static final int abc_list_pressed_holo_dark = 0x7f080053;

  public static final int abc_list_pressed_holo_light = 0x7f080054;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080055;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080056;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080057;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080058;

  public static final int abc_list_selector_holo_dark = 0x7f080059;

  public static final int abc_list_selector_holo_light = 0x7f08005a;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005b;

  public static final int abc_popup_background_mtrl_mult = 0x7f08005c;

  public static final int abc_ratingbar_indicator_material = 0x7f08005d;

  public static final int abc_ratingbar_material = 0x7f08005e;

  public static final int abc_ratingbar_small_material = 0x7f08005f;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080060;

  /**
   * The suffixes 000 and 005 are one id apart (0x061 and 0x062), so the suffix gives no offset.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080061;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080062;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080063;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080064;

  public static final int abc_seekbar_thumb_material = 0x7f080065;

  public static final int abc_seekbar_tick_mark_material = 0x7f080066;

  public static final int abc_seekbar_track_material = 0x7f080067;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080068;

  public static final int abc_spinner_textfield_background_material = 0x7f080069;

  public static final int abc_switch_thumb_material = 0x7f08006a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08006b;

  public static final int abc_tab_indicator_material = 0x7f08006c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006d;

  public static final int abc_text_cursor_material = 0x7f08006e;

  /**
   * The six handle entries run 0x06f to 0x074 as left, middle and right. Within each position dark
   * comes before light because 'd' sorts before 'l'. So for any position the light id is the dark
   * id plus one.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08006f;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080070;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080071;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080072;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080073;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080074;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080076;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080077;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080078;

  public static final int abc_textfield_search_material = 0x7f080079;

  /**
   * abc_vector_test (0x07a) is the last field with the abc_ prefix. add_blue continues at 0x07b,
   * so the prefix run spans 0x025 to 0x07a.
   */
  public static final int abc_vector_test = 0x7f08007a;

  public static final int add_blue = 0x7f08007b;

  public static final int anim_play_record = 0x7f08007c;

  public static final int anim_rocket = 0x7f08007d;

  /**
   * animation_wink (0x07e) and animation_wink_hold (0x07f) are adjacent because the shorter name
   * is a prefix of the longer one.
   */
  public static final int animation_wink = 0x7f08007e;

  public static final int animation_wink_hold = 0x7f08007f;

  public static final int arc_author_bg = 0x7f080080;

  public static final int arc_close = 0x7f080081;

  public static final int arc_empty_bg_nowebp = 0x7f080082;

  public static final int arc_empty_btn = 0x7f080083;

  public static final int arc_empty_close = 0x7f080084;

  public static final int arc_empty_role = 0x7f080085;

  public static final int arc_head_bg_5 = 0x7f080086;

  public static final int arc_main_shadow = 0x7f080087;

  public static final int arc_middle_title_bg = 0x7f080088;

  public static final int arc_middle_title_bg2 = 0x7f080089;

  public static final int arc_new_bg = 0x7f08008a;

  public static final int arc_rect = 0x7f08008b;

  public static final int arc_rect_2 = 0x7f08008c;

  public static final int arc_share_wx_bg = 0x7f08008d;

  public static final int arc_share_wx_qr_code = 0x7f08008e;

  public static final int arc_star = 0x7f08008f;

  public static final int arc_star_rect = 0x7f080090;

  public static final int arc_title_line_shape = 0x7f080091;

  public static final int arrow = 0x7f080092;

  public static final int artifact_bg = 0x7f080093;

  public static final int artifact_edit_work_horizontal_screen_bg = 0x7f080094;

  public static final int artifact_edit_work_vertical_screen_bg = 0x7f080095;

  public static final int artifact_left_planet = 0x7f080096;

  public static final int artifact_name_bg = 0x7f080097;

  public static final int artifact_right_planet = 0x7f080098;

  public static final int attend_class_logo = 0x7f080099;

  public static final int audio_play_btn = 0x7f08009a;

  public static final int avatar_boy = 0x7f08009b;

  public static final int avatar_girl = 0x7f08009c;

  /**
   * The hide and show password entries take 0x09d and 0x09e. "hide" sorts before "show", so the
   * pair is ordered by text, not by any state.
   */
  public static final int avd_hide_password = 0x7f08009d;

  public static final int avd_show_password = 0x7f08009e;

  public static final int baby_detail_base_bg = 0x7f08009f;

  public static final int baby_detail_bg = 0x7f0800a0;

  public static final int baby_sex_man_head = 0x7f0800a1;

  public static final int baby_sex_woman_head = 0x7f0800a2;

  public static final int back = 0x7f0800a3;

  public static final int back_black = 0x7f0800a4;

  /**
   * back_btn_hl (0x0a5) sorts before back_btn_nor (0x0a6) since 'h' < 'n'. Code that toggles
   * between them can rely on the one-apart ids only while both names stay as listed.
   */
  public static final int back_btn_hl = 0x7f0800a5;

  public static final int back_btn_nor = 0x7f0800a6;

  public static final int back_fullscreen = 0x7f0800a7;

  public static final int background_color_selected = 0x7f0800a8;

  public static final int background_color_selected_white = 0x7f0800a9;

  public static final int base_agree_btn_shape = 0x7f0800aa;

  public static final int base_dialog_describe_shape = 0x7f0800ab;

  public static final int bg_art_share = 0x7f0800ac;

  public static final int bg_bar_mobile = 0x7f0800ad;

  /**
   * The two buy-class button backgrounds are adjacent, 0x0ae and 0x0af, with the numeric suffix 1
   * before 2.
   */
  public static final int bg_btn_buy_class_1 = 0x7f0800ae;

  public static final int bg_btn_buy_class_2 = 0x7f0800af;

  public static final int bg_btn_dis = 0x7f0800b0;

  public static final int bg_btn_green_large = 0x7f0800b1;

  public static final int bg_btn_grees_normal = 0x7f0800b2;

  public static final int bg_btn_nor = 0x7f0800b3;

  public static final int bg_btn_pre = 0x7f0800b4;

  public static final int bg_btn_yellow_large = 0x7f0800b5;

  public static final int bg_btn_yellow_normal = 0x7f0800b6;

  public static final int bg_circle_9bd8ff = 0x7f0800b7;

  public static final int bg_class_path_grass_body = 0x7f0800b8;

  public static final int bg_class_path_grass_header = 0x7f0800b9;

  public static final int bg_coop_code_input = 0x7f0800ba;

  public static final int bg_coop_code_keyboard = 0x7f0800bb;

  public static final int bg_coop_code_keyboard_unit = 0x7f0800bc;

  public static final int bg_coop_connect = 0x7f0800bd;

  public static final int bg_coop_share_screen = 0x7f0800be;

  public static final int bg_coop_share_screen_unable = 0x7f0800bf;

  /**
   * enable (0x0c0) comes before unable (0x0c1) because 'e' < 'u'. The same ordering puts
   * btn_login_enable and btn_login_unable at 0x10c and 0x10d.
   */
  public static final int bg_coop_teacher_avatar_enable = 0x7f0800c0;

  public static final int bg_coop_teacher_avatar_unable = 0x7f0800c1;

  public static final int bg_corner_25_bg_ffe747 = 0x7f0800c2;

  public static final int bg_course = 0x7f0800c3;

  public static final int bg_course_detail = 0x7f0800c4;

  public static final int bg_course_detail_old = 0x7f0800c5;

  public static final int bg_course_pad = 0x7f0800c6;

  public static final int bg_create_dialof_cofirm = 0x7f0800c7;

  public static final int bg_create_dialog_cancel = 0x7f0800c8;

  public static final int bg_cut_view_help = 0x7f0800c9;

  public static final int bg_cut_view_help_kids = 0x7f0800ca;

  public static final int bg_delete = 0x7f0800cb;

  public static final int bg_dialog_buy_class = 0x7f0800cc;

  public static final int bg_elec = 0x7f0800cd;

  public static final int bg_folder_item = 0x7f0800ce;

  public static final int bg_guide1 = 0x7f0800cf;

  public static final int bg_guide2 = 0x7f0800d0;

  public static final int bg_header_main = 0x7f0800d1;

  public static final int bg_home_works_mask = 0x7f0800d2;

  public static final int bg_image_folder = 0x7f0800d3;

  public static final int bg_ipad_bar = 0x7f0800d4;

  public static final int bg_item_course = 0x7f0800d5;

  public static final int bg_konw_course_dalog = 0x7f0800d6;

  public static final int bg_login_out = 0x7f0800d7;

  public static final int bg_login_scan = 0x7f0800d8;

  public static final int bg_math_guide1 = 0x7f0800d9;

  public static final int bg_math_guide2 = 0x7f0800da;

  public static final int bg_movie_player_back = 0x7f0800db;

  public static final int bg_music_press = 0x7f0800dc;

  public static final int bg_notify_yet = 0x7f0800dd;

  public static final int bg_parents = 0x7f0800de;

  public static final int bg_piano = 0x7f0800df;

  public static final int bg_pop = 0x7f0800e0;

  public static final int bg_round_3c64ff_8 = 0x7f0800e1;

  public static final int bg_round_878297_24 = 0x7f0800e2;

  public static final int bg_round_ffffff_16 = 0x7f0800e3;

  /**
   * Three states run 0x0e4, 0x0e5, 0x0e6: false, false_unable, then true. "false" sorts first, and
   * the longer false name follows its prefix.
   */
  public static final int bg_select_false_easy_photos = 0x7f0800e4;

  public static final int bg_select_false_unable_easy_photos = 0x7f0800e5;

  public static final int bg_select_true_easy_photos = 0x7f0800e6;

  public static final int bg_shape_rect = 0x7f0800e7;

  public static final int bg_share_edit_back = 0x7f0800e8;

  public static final int bg_suggest_time = 0x7f0800e9;

  public static final int bg_switch = 0x7f0800ea;

  public static final int bg_switch_art = 0x7f0800eb;

  public static final int bg_text_confirm = 0x7f0800ec;

  public static final int bg_text_edit = 0x7f0800ed;

  public static final int bg_voice_nor = 0x7f0800ee;

  public static final int bg_work_operate_shadow = 0x7f0800ef;

  public static final int bg_xylo = 0x7f0800f0;

  public static final int book = 0x7f0800f1;

  public static final int book_bottom = 0x7f0800f2;

  public static final int book_left = 0x7f0800f3;

  public static final int book_right = 0x7f0800f4;

  public static final int bottom_nav2 = 0x7f0800f5;

  public static final int boy_indicator_normal = 0x7f0800f6;

  public static final int brvah_sample_footer_loading = 0x7f0800f7;

  public static final int brvah_sample_footer_loading_progress = 0x7f0800f8;

  public static final int btn = 0x7f0800f9;

  public static final int btn_album_title = 0x7f0800fa;

  public static final int btn_art_share = 0x7f0800fb;

  public static final int btn_art_wechat = 0x7f0800fc;

  public static final int btn_back = 0x7f0800fd;

  public static final int btn_bg = 0x7f0800fe;

  public static final int btn_bg_cancel = 0x7f0800ff;

  public static final int btn_bg_confirm = 0x7f080100;

  /**
   * The static box and its outgoing animation sit side by side. checked is 0x101,
   * checked_to_unchecked_animation 0x102, unchecked 0x103, unchecked_to_checked_animation 0x104.
   * So each state's animation id is the state id plus one.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080101;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080102;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080103;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080104;

  public static final int btn_commit = 0x7f080105;

  public static final int btn_course_island_close = 0x7f080106;

  public static final int btn_done = 0x7f080107;

  public static final int btn_familyer_role = 0x7f080108;

  public static final int btn_familyer_role_shadow = 0x7f080109;

  public static final int btn_know_selected_bottom = 0x7f08010a;

  public static final int btn_know_unselected_botttom = 0x7f08010b;

  public static final int btn_login_enable = 0x7f08010c;

  public static final int btn_login_unable = 0x7f08010d;

  public static final int btn_new_status = 0x7f08010e;

  public static final int btn_next_step = 0x7f08010f;

  public static final int btn_play = 0x7f080110;

  /**
   * The radio entries keep the same interleaving as the check box: off 0x111, off_to_on 0x112, on
   * 0x113, on_to_off 0x114.
   */
  public static final int btn_radio_off_mtrl = 0x7f080111;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080112;

  public static final int btn_radio_on_mtrl = 0x7f080113;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080114;

  /**
   * btn_step_one (0x115) and btn_step_two (0x116) happen to sort in counting order because "one" <
   * "two"; spelled-out numbers do not follow counting order in general.
   */
  public static final int btn_step_one = 0x7f080115;

  public static final int btn_step_two = 0x7f080116;

  /**
   * A role image and its shadow are adjacent here (0x117 and 0x118), just as btn_familyer_role and
   * its shadow are (0x108 and 0x109).
   */
  public static final int btn_student_role = 0x7f080117;

  public static final int btn_student_role_shadow = 0x7f080118;

  public static final int btn_voice_pause = 0x7f080119;

  public static final int btn_voice_play = 0x7f08011a;

  public static final int button_dark = 0x7f08011b;

  public static final int button_light = 0x7f08011c;

  public static final int cancel_btn_bg = 0x7f08011d;

  public static final int canvas_close = 0x7f08011e;

  public static final int canvas_copy = 0x7f08011f;

  public static final int canvas_default_bg = 0x7f080120;

  public static final int canvas_rotate_tran = 0x7f080121;

  /**
   * cb_login_checked is 0x122 and cb_login_uncheck 0x123. The cb_new pair follows at 0x124 and
   * 0x125, with checked always first because 'c' < 'u'.
   */
  public static final int cb_login_checked = 0x7f080122;

  public static final int cb_login_uncheck = 0x7f080123;

  public static final int cb_new_checked = 0x7f080124;

  public static final int cb_new_unchecked = 0x7f080125;

  public static final int chapter_cover_img = 0x7f080126;

  public static final int chapter_list_bg = 0x7f080127;

  public static final int chapter_tittle = 0x7f080128;

  /**
   * The chapter_tittle names run 0x129 to 0x12c as left, left2, right, right2. So each "2" form is
   * one above its plain form.
   */
  public static final int chapter_tittle_left = 0x7f080129;

  public static final int chapter_tittle_left2 = 0x7f08012a;

  public static final int chapter_tittle_right = 0x7f08012b;

  public static final int chapter_tittle_right2 = 0x7f08012c;

  public static final int children_lock_bg = 0x7f08012d;

  /**
   * normal (0x12e) precedes pressed (0x12f) by text order. The same normal-then-pressed adjacency
   * holds for faq_left and faq_right at 0x2a4 to 0x2a7.
   */
  public static final int children_lock_num_bg_normal = 0x7f08012e;

  public static final int children_lock_num_bg_pressed = 0x7f08012f;

  public static final int clock = 0x7f080130;

  public static final int close_cross = 0x7f080131;

  public static final int close_gray = 0x7f080132;

  public static final int close_gray_scan = 0x7f080133;

  public static final int cloud_artifact_no_net_horizontal_shape = 0x7f080134;

  public static final int cloud_artifact_no_net_vertical_shape = 0x7f080135;

  public static final int cloud_downloading = 0x7f080136;

  public static final int cloud_left = 0x7f080137;

  public static final int cm_add_volume = 0x7f080138;

  public static final int cm_back_fullscreen = 0x7f080139;

  public static final int cm_brightness_video = 0x7f08013a;

  public static final int cm_chapter_list_bg = 0x7f08013b;

  public static final int cm_close_volume = 0x7f08013c;

  public static final int cm_dialog_progress = 0x7f08013d;

  public static final int cm_dialog_progress_bg = 0x7f08013e;

  public static final int cm_fullscreen = 0x7f08013f;

  public static final int cm_global_back = 0x7f080140;

  public static final int cm_global_back_lunar = 0x7f080141;

  public static final int cm_load_back = 0x7f080142;

  public static final int cm_loading = 0x7f080143;

  public static final int cm_loading_bg = 0x7f080144;

  public static final int cm_media_err_cover = 0x7f080145;

  public static final int cm_media_replay_cover = 0x7f080146;

  /**
   * Each base name is followed by its longer variants. cm_pad_seekbar_progress is 0x147, then
   * _general 0x148 and _interact 0x149. The thumb group continues at 0x14a with _28 and _general
   * after it.
   */
  public static final int cm_pad_seekbar_progress = 0x7f080147;

  public static final int cm_pad_seekbar_progress_general = 0x7f080148;

  public static final int cm_pad_seekbar_progress_interact = 0x7f080149;

  public static final int cm_pad_seekbar_thumb = 0x7f08014a;

  public static final int cm_pad_seekbar_thumb_28 = 0x7f08014b;

  public static final int cm_pad_seekbar_thumb_general = 0x7f08014c;

  public static final int cm_pad_video_err_btn = 0x7f08014d;

  public static final int cm_pad_video_err_cover = 0x7f08014e;

  public static final int cm_pad_video_thumb = 0x7f08014f;

  public static final int cm_shape_progressbar_progress = 0x7f080150;

  public static final int cm_shape_progressbar_second_progress = 0x7f080151;

  public static final int cm_sp_69dcff_8 = 0x7f080152;

  public static final int cm_sp_ffaf40_16 = 0x7f080153;

  public static final int cm_sp_video_bottom = 0x7f080154;

  public static final int cm_sp_video_top = 0x7f080155;

  /**
   * Base, _normal and _pressed form three consecutive ids here: cm_video_again 0x156, 0x157 and
   * 0x158.
   */
  public static final int cm_video_again = 0x7f080156;

  public static final int cm_video_again_normal = 0x7f080157;

  public static final int cm_video_again_pressed = 0x7f080158;

  /**
   * The pause and play names interleave by text. pause_normal is 0x159, pause_normal_lunar 0x15a,
   * pause_play 0x15b, and play_normal is 0x160. So a _lunar variant is one above its plain name
   * only when no other name sorts between them.
   */
  public static final int cm_video_pause_normal = 0x7f080159;

  public static final int cm_video_pause_normal_lunar = 0x7f08015a;

  public static final int cm_video_pause_play = 0x7f08015b;

  public static final int cm_video_pause_play_general = 0x7f08015c;

  public static final int cm_video_pause_play_lunar = 0x7f08015d;

  public static final int cm_video_play_backoff = 0x7f08015e;

  public static final int cm_video_play_forward = 0x7f08015f;

  public static final int cm_video_play_normal = 0x7f080160;

  public static final int cm_video_play_normal_lunar = 0x7f080161;

  public static final int cm_video_seek_bar = 0x7f080162;

  public static final int cm_volume_icon = 0x7f080163;

  public static final int cm_volume_progress_bg = 0x7f080164;

  public static final int code_course_loading_gif = 0x7f080165;

  /**
   * code_mao_wechat2 at 0x166 is followed by the melberix entries rather than by corner. Ids
   * follow listing order, and the 30 melberix fields (0x167 to 0x184) sit between code_mao_wechat2
   * and corner, so sorting the names alphabetically would not reproduce these ids.
   */
  public static final int code_mao_wechat2 = 0x7f080166;

  /**
   * The 14 frames of this run take 0x167 to 0x174 in listing order. Their suffixes step by 2 or 3
   * (1, 3, 5, 7, 9, 12, 15, 17, 19, 21, 23, 25, 27, 30), so a suffix cannot be turned into an
   * offset. Frame k, counting from 0, is 0x7f080167 + k. For example, 00012 is frame 5, at 0x16c.
   */
  public static final int melberix_float_blink_00001 = 0x7f080167;

  public static final int melberix_float_blink_00003 = 0x7f080168;

  public static final int melberix_float_blink_00005 = 0x7f080169;

  public static final int melberix_float_blink_00007 = 0x7f08016a;

  public static final int melberix_float_blink_00009 = 0x7f08016b;

  /**
   * Suffix 00012 follows 00009 by three, yet its id 0x16c is still just one above 0x16b. Only a
   * frame's position in the list decides its id.
   */
  public static final int melberix_float_blink_00012 = 0x7f08016c;

  public static final int melberix_float_blink_00015 = 0x7f08016d;

  public static final int melberix_float_blink_00017 = 0x7f08016e;

  public static final int melberix_float_blink_00019 = 0x7f08016f;

  public static final int melberix_float_blink_00021 = 0x7f080170;

  public static final int melberix_float_blink_00023 = 0x7f080171;

  public static final int melberix_float_blink_00025 = 0x7f080172;

  public static final int melberix_float_blink_00027 = 0x7f080173;

  /**
   * This is the last frame of the plain run at 0x174. The very next id, 0x175, is the first baoshi
   * frame, so a loop that steps by one past here runs into the other sequence.
   */
  public static final int melberix_float_blink_00030 = 0x7f080174;

  /**
   * The baoshi frames use the same 14 suffixes in the same order. So each baoshi frame is its
   * plain counterpart plus 14 (0xe). For example, plain 00012 at 0x16c pairs with baoshi 00012 at
   * 0x17a.
   */
  public static final int melberix_float_blink_baoshi_00001 = 0x7f080175;

  public static final int melberix_float_blink_baoshi_00003 = 0x7f080176;

  public static final int melberix_float_blink_baoshi_00005 = 0x7f080177;

  public static final int melberix_float_blink_baoshi_00007 = 0x7f080178;

  public static final int melberix_float_blink_baoshi_00009 = 0x7f080179;

  public static final int melberix_float_blink_baoshi_00012 = 0x7f08017a;

  public static final int melberix_float_blink_baoshi_00015 = 0x7f08017b;

  public static final int melberix_float_blink_baoshi_00017 = 0x7f08017c;

  public static final int melberix_float_blink_baoshi_00019 = 0x7f08017d;

  public static final int melberix_float_blink_baoshi_00021 = 0x7f08017e;

  public static final int melberix_float_blink_baoshi_00023 = 0x7f08017f;

  public static final int melberix_float_blink_baoshi_00025 = 0x7f080180;

  public static final int melberix_float_blink_baoshi_00027 = 0x7f080181;

  /**
   * Last frame of the baoshi run. The next entry, melberix_sprite at 0x183, belongs to neither run,
   * so any loop over these frames must stop at 0x182.
   */
  public static final int melberix_float_blink_baoshi_00030 = 0x7f080182;

  public static final int melberix_sprite = 0x7f080183;

  /**
   * melberix_wechat (0x184) is the last of the 30 melberix fields. corner follows at 0x185,
   * resuming the c names where code_mao_wechat2 left off at 0x166.
   */
  public static final int melberix_wechat = 0x7f080184;

  public static final int corner = 0x7f080185;

  public static final int course_bg = 0x7f080186;

  public static final int course_bg2 = 0x7f080187;

  public static final int course_cover_bg = 0x7f080188;

  public static final int course_detail_button = 0x7f080189;

  /**
   * Base, _do and _gray fill three consecutive ids for camp (0x18a to 0x18c), preview, sign,
   * study, theater and work. egg, h5, medal, report and star have only a base and _gray, one
   * apart. So adding 2 to reach a _gray id is correct only for the first group.
   */
  public static final int course_detail_camp = 0x7f08018a;

  public static final int course_detail_camp_do = 0x7f08018b;

  public static final int course_detail_camp_gray = 0x7f08018c;

  /**
   * egg (0x18d) and egg_gray (0x18e) are a two-name pair with no _do form, so here the gray id is
   * the base id plus one.
   */
  public static final int course_detail_egg = 0x7f08018d;

  public static final int course_detail_egg_gray = 0x7f08018e;

  public static final int course_detail_h5 = 0x7f08018f;

  public static final int course_detail_h5_gray = 0x7f080190;

  public static final int course_detail_lock = 0x7f080191;

  public static final int course_detail_medal = 0x7f080192;

  public static final int course_detail_medal_gray = 0x7f080193;

  public static final int course_detail_picture_big = 0x7f080194;

  public static final int course_detail_picture_small = 0x7f080195;

  public static final int course_detail_picture_small_dark = 0x7f080196;

  public static final int course_detail_preview = 0x7f080197;

  public static final int course_detail_preview_do = 0x7f080198;

  public static final int course_detail_preview_gray = 0x7f080199;

  public static final int course_detail_report = 0x7f08019a;

  public static final int course_detail_report_gray = 0x7f08019b;

  public static final int course_detail_review = 0x7f08019c;

  public static final int course_detail_sign = 0x7f08019d;

  public static final int course_detail_sign_do = 0x7f08019e;

  public static final int course_detail_sign_gray = 0x7f08019f;

  public static final int course_detail_star = 0x7f0801a0;

  public static final int course_detail_star_gray = 0x7f0801a1;

  /**
   * study, study_do and study_gray take 0x1a2, 0x1a3 and 0x1a4, fitting the three-name pattern.
   */
  public static final int course_detail_study = 0x7f0801a2;

  public static final int course_detail_study_do = 0x7f0801a3;

  public static final int course_detail_study_gray = 0x7f0801a4;

  public static final int course_detail_theater = 0x7f0801a5;

  public static final int course_detail_theater_do = 0x7f0801a6;

  public static final int course_detail_theater_gray = 0x7f0801a7;

  public static final int course_detail_title = 0x7f0801a8;

  public static final int course_detail_work = 0x7f0801a9;

  public static final int course_detail_work_do = 0x7f0801aa;

  public static final int course_detail_work_gray = 0x7f0801ab;

  public static final int course_list_default_background_body = 0x7f0801ac;

  /**
   * course_path and its numbered forms run 0x1ad to 0x1b0. The plain name sorts before _1 because
   * a prefix comes first.
   */
  public static final int course_path = 0x7f0801ad;

  public static final int course_path_1 = 0x7f0801ae;

  public static final int course_path_2 = 0x7f0801af;

  public static final int course_path_3 = 0x7f0801b0;

  public static final int course_path_title_bg = 0x7f0801b1;

  public static final int course_pic_holder = 0x7f0801b2;

  public static final int course_preview_back = 0x7f0801b3;

  public static final int course_progress_bg = 0x7f0801b4;

  public static final int course_star = 0x7f0801b5;

  /**
   * Each cover group lists not_open, then open_selected, then open_unselected. The math group
   * takes 0x1b6 to 0x1b8 and the plain group 0x1b9 to 0x1bb, so the two groups are three apart
   * entry for entry.
   */
  public static final int cover_math_not_open = 0x7f0801b6;

  public static final int cover_math_open_selected = 0x7f0801b7;

  public static final int cover_math_open_unselected = 0x7f0801b8;

  public static final int cover_not_open = 0x7f0801b9;

  public static final int cover_open_selected = 0x7f0801ba;

  public static final int cover_open_unselected = 0x7f0801bb;

  public static final int cr_item_foot_corner_bg = 0x7f0801bc;

  public static final int cr_item_head_bg = 0x7f0801bd;

  public static final int cr_item_head_corner_bg = 0x7f0801be;

  public static final int cr_item_normal_content_bg = 0x7f0801bf;

  public static final int cr_item_progress_style = 0x7f0801c0;

  public static final int cr_list_item_bg = 0x7f0801c1;

  public static final int cr_list_item_progress_style = 0x7f0801c2;

  public static final int cr_list_item_state_bg = 0x7f0801c3;

  public static final int crayon = 0x7f0801c4;

  public static final int create_boy = 0x7f0801c5;

  public static final int create_course = 0x7f0801c6;

  public static final int create_free = 0x7f0801c7;

  public static final int create_learn_make = 0x7f0801c8;

  public static final int create_learn_make2 = 0x7f0801c9;

  public static final int create_small_hand = 0x7f0801ca;

  public static final int create_tips_bg = 0x7f0801cb;

  public static final int creation = 0x7f0801cc;

  public static final int creative_chk_style_normal = 0x7f0801cd;

  public static final int creative_chk_style_selected = 0x7f0801ce;

  public static final int creator_default = 0x7f0801cf;

  public static final int creator_path_bg = 0x7f0801d0;

  public static final int cursor_edit_work_shape = 0x7f0801d1;

  public static final int dec_buy_class = 0x7f0801d2;

  public static final int default_cm_cat = 0x7f0801d3;

  public static final int default_cm_frok = 0x7f0801d4;

  public static final int delete_red = 0x7f0801d5;

  public static final int design_bottom_navigation_item_background = 0x7f0801d6;

  public static final int design_fab_background = 0x7f0801d7;

  public static final int design_ic_visibility = 0x7f0801d8;

  public static final int design_ic_visibility_off = 0x7f0801d9;

  public static final int design_password_eye = 0x7f0801da;

  public static final int design_snackbar_background = 0x7f0801db;

  public static final int dialog_bg_nowebp = 0x7f0801dc;

  public static final int dialog_close = 0x7f0801dd;

  public static final int dialog_cm_after_submit = 0x7f0801de;

  public static final int dialog_cm_doing_tips = 0x7f0801df;

  public static final int dialog_cm_once_submit = 0x7f0801e0;

  public static final int dialog_cm_overtime_tips = 0x7f0801e1;

  public static final int dialog_cm_prepared_btn = 0x7f0801e2;

  public static final int dialog_cm_prepared_btn_normal = 0x7f0801e3;

  public static final int dialog_cm_prepared_btn_pressed = 0x7f0801e4;

  public static final int dialog_cm_submit = 0x7f0801e5;

  public static final int dialog_cm_submit_tips = 0x7f0801e6;

  public static final int dialog_cm_success_btn = 0x7f0801e7;

  public static final int dialog_cm_success_btn_normal = 0x7f0801e8;

  public static final int dialog_cm_success_btn_pressed = 0x7f0801e9;

  public static final int divider = 0x7f0801ea;

  public static final int download_fail = 0x7f0801eb;

  public static final int download_loading_bg = 0x7f0801ec;

  public static final int download_pro_second_shape = 0x7f0801ed;

  public static final int download_progress_bar_shape = 0x7f0801ee;

  public static final int download_success = 0x7f0801ef;

  public static final int earth = 0x7f0801f0;

  public static final int edit = 0x7f0801f1;

  public static final int edit_shade_bottom = 0x7f0801f2;

  public static final int edit_shade_top = 0x7f0801f3;

  public static final int effect_hat = 0x7f0801f4;

  public static final int effect_video_hat = 0x7f0801f5;

  public static final int effect_video_record_center = 0x7f0801f6;

  public static final int effect_video_view_finish = 0x7f0801f7;

  public static final int egg_f_img = 0x7f0801f8;

  public static final int egg_left_img = 0x7f0801f9;

  public static final int egg_mid_img = 0x7f0801fa;

  public static final int egg_right_img = 0x7f0801fb;

  public static final int egg_t_img = 0x7f0801fc;

  /**
   * eight (0x1fd) and eight_normal (0x1fe) are adjacent. The same holds for two, three, four,
   * five, six and seven, but not for one, whose _normal form is four ids away.
   */
  public static final int eight = 0x7f0801fd;

  public static final int eight_normal = 0x7f0801fe;

  /**
   * Each key has a plain image and a shadow, alternating. elecN sits at 0x7f0801ff + 2N and its
   * shadow one above. For example, elec3 is 0x1ff + 6 = 0x205 and elec3_shadow 0x206, and the run
   * ends with elec8_shadow at 0x210.
   */
  public static final int elec0 = 0x7f0801ff;

  public static final int elec0_shadow = 0x7f080200;

  public static final int elec1 = 0x7f080201;

  public static final int elec1_shadow = 0x7f080202;

  public static final int elec2 = 0x7f080203;

  public static final int elec2_shadow = 0x7f080204;

  public static final int elec3 = 0x7f080205;

  public static final int elec3_shadow = 0x7f080206;

  public static final int elec4 = 0x7f080207;

  public static final int elec4_shadow = 0x7f080208;

  public static final int elec5 = 0x7f080209;

  public static final int elec5_shadow = 0x7f08020a;

  public static final int elec6 = 0x7f08020b;

  public static final int elec6_shadow = 0x7f08020c;

  public static final int elec7 = 0x7f08020d;

  public static final int elec7_shadow = 0x7f08020e;

  public static final int elec8 = 0x7f08020f;

  public static final int elec8_shadow = 0x7f080210;

  public static final int emoji_backspace = 0x7f080211;

  /**
   * The eight category entries take 0x212 to 0x219 in alphabetical order of their names. The
   * sheets start right after, at 0x21a.
   */
  public static final int emoji_ios_category_activities = 0x7f080212;

  public static final int emoji_ios_category_animalsandnature = 0x7f080213;

  public static final int emoji_ios_category_flags = 0x7f080214;

  public static final int emoji_ios_category_foodanddrink = 0x7f080215;

  public static final int emoji_ios_category_objects = 0x7f080216;

  public static final int emoji_ios_category_smileysandpeople = 0x7f080217;

  public static final int emoji_ios_category_symbols = 0x7f080218;

  public static final int emoji_ios_category_travelandplaces = 0x7f080219;

  /**
   * Sheet names sort as text, so sheet_N is not 0x21a + N. sheet_0 and sheet_1 are 0x21a and
   * 0x21b, then sheet_10 to sheet_19 take 0x21c to 0x225. The 56 sheets span 0x21a to 0x251.
   */
  public static final int emoji_ios_sheet_0 = 0x7f08021a;

  public static final int emoji_ios_sheet_1 = 0x7f08021b;

  /**
   * sheet_10 is 0x21c, directly after sheet_1. A loop that adds N to sheet_0 would reach this
   * field when N is 2.
   */
  public static final int emoji_ios_sheet_10 = 0x7f08021c;

  public static final int emoji_ios_sheet_11 = 0x7f08021d;

  public static final int emoji_ios_sheet_12 = 0x7f08021e;

  public static final int emoji_ios_sheet_13 = 0x7f08021f;

  public static final int emoji_ios_sheet_14 = 0x7f080220;

  public static final int emoji_ios_sheet_15 = 0x7f080221;

  public static final int emoji_ios_sheet_16 = 0x7f080222;

  public static final int emoji_ios_sheet_17 = 0x7f080223;

  public static final int emoji_ios_sheet_18 = 0x7f080224;

  public static final int emoji_ios_sheet_19 = 0x7f080225;

  /**
   * sheet_2 is 0x226, sheet_0 plus 12, because sheet_0, sheet_1 and the ten names sheet_10 to
   * sheet_19 all sort before it.
   */
  public static final int emoji_ios_sheet_2 = 0x7f080226;

  public static final int emoji_ios_sheet_20 = 0x7f080227;

  public static final int emoji_ios_sheet_21 = 0x7f080228;

  public static final int emoji_ios_sheet_22 = 0x7f080229;

  public static final int emoji_ios_sheet_23 = 0x7f08022a;

  public static final int emoji_ios_sheet_24 = 0x7f08022b;

  public static final int emoji_ios_sheet_25 = 0x7f08022c;

  public static final int emoji_ios_sheet_26 = 0x7f08022d;

  public static final int emoji_ios_sheet_27 = 0x7f08022e;

  public static final int emoji_ios_sheet_28 = 0x7f08022f;

  public static final int emoji_ios_sheet_29 = 0x7f080230;

  public static final int emoji_ios_sheet_3 = 0x7f080231;

  public static final int emoji_ios_sheet_30 = 0x7f080232;

  public static final int emoji_ios_sheet_31 = 0x7f080233;

  public static final int emoji_ios_sheet_32 = 0x7f080234;

  public static final int emoji_ios_sheet_33 = 0x7f080235;

  public static final int emoji_ios_sheet_34 = 0x7f080236;

  public static final int emoji_ios_sheet_35 = 0x7f080237;

  public static final int emoji_ios_sheet_36 = 0x7f080238;

  public static final int emoji_ios_sheet_37 = 0x7f080239;

  public static final int emoji_ios_sheet_38 = 0x7f08023a;

  public static final int emoji_ios_sheet_39 = 0x7f08023b;

  public static final int emoji_ios_sheet_4 = 0x7f08023c;

  public static final int emoji_ios_sheet_40 = 0x7f08023d;

  public static final int emoji_ios_sheet_41 = 0x7f08023e;

  public static final int emoji_ios_sheet_42 = 0x7f08023f;

  public static final int emoji_ios_sheet_43 = 0x7f080240;

  public static final int emoji_ios_sheet_44 = 0x7f080241;

  public static final int emoji_ios_sheet_45 = 0x7f080242;

  public static final int emoji_ios_sheet_46 = 0x7f080243;

  public static final int emoji_ios_sheet_47 = 0x7f080244;

  public static final int emoji_ios_sheet_48 = 0x7f080245;

  public static final int emoji_ios_sheet_49 = 0x7f080246;

  /**
   * sheet_5 is 0x247. It follows sheet_49, and sheet_50 to sheet_55 come after it, so the
   * single-digit sheets are scattered through the run.
   */
  public static final int emoji_ios_sheet_5 = 0x7f080247;

  public static final int emoji_ios_sheet_50 = 0x7f080248;

  public static final int emoji_ios_sheet_51 = 0x7f080249;

  public static final int emoji_ios_sheet_52 = 0x7f08024a;

  public static final int emoji_ios_sheet_53 = 0x7f08024b;

  public static final int emoji_ios_sheet_54 = 0x7f08024c;

  public static final int emoji_ios_sheet_55 = 0x7f08024d;

  public static final int emoji_ios_sheet_6 = 0x7f08024e;

  public static final int emoji_ios_sheet_7 = 0x7f08024f;

  public static final int emoji_ios_sheet_8 = 0x7f080250;

  /**
   * sheet_9 closes the sheet run at 0x251, because "9" sorts after every other leading digit.
   * emoji_recent continues at 0x252.
   */
  public static final int emoji_ios_sheet_9 = 0x7f080251;

  public static final int emoji_recent = 0x7f080252;

  public static final int enter_singal = 0x7f080253;

  public static final int error_answer_indicator = 0x7f080254;

  /**
   * The exo_ entries form one unbroken run from 0x255 to 0x2a3: controls, ic, icon, notification,
   * rounded_rectangle, then styled_controls. faq_left_normal follows at 0x2a4.
   */
  public static final int exo_controls_fastforward = 0x7f080255;

  public static final int exo_controls_fullscreen_enter = 0x7f080256;

  public static final int exo_controls_fullscreen_exit = 0x7f080257;

  public static final int exo_controls_next = 0x7f080258;

  public static final int exo_controls_pause = 0x7f080259;

  public static final int exo_controls_play = 0x7f08025a;

  public static final int exo_controls_previous = 0x7f08025b;

  /**
   * The repeat states sort as all, off, one (0x25c to 0x25e). This is text order, not any cycle
   * order a player might use.
   */
  public static final int exo_controls_repeat_all = 0x7f08025c;

  public static final int exo_controls_repeat_off = 0x7f08025d;

  public static final int exo_controls_repeat_one = 0x7f08025e;

  public static final int exo_controls_rewind = 0x7f08025f;

  public static final int exo_controls_shuffle_off = 0x7f080260;

  public static final int exo_controls_shuffle_on = 0x7f080261;

  public static final int exo_controls_vr = 0x7f080262;

  public static final int exo_edit_mode_logo = 0x7f080263;

  public static final int exo_ic_audiotrack = 0x7f080264;

  public static final int exo_ic_check = 0x7f080265;

  public static final int exo_ic_chevron_left = 0x7f080266;

  public static final int exo_ic_chevron_right = 0x7f080267;

  public static final int exo_ic_default_album_image = 0x7f080268;

  public static final int exo_ic_forward = 0x7f080269;

  public static final int exo_ic_fullscreen_enter = 0x7f08026a;

  public static final int exo_ic_fullscreen_exit = 0x7f08026b;

  public static final int exo_ic_pause_circle_filled = 0x7f08026c;

  public static final int exo_ic_play_circle_filled = 0x7f08026d;

  public static final int exo_ic_rewind = 0x7f08026e;

  public static final int exo_ic_settings = 0x7f08026f;

  public static final int exo_ic_skip_next = 0x7f080270;

  public static final int exo_ic_skip_previous = 0x7f080271;

  public static final int exo_ic_speed = 0x7f080272;

  public static final int exo_ic_subtitle_off = 0x7f080273;

  public static final int exo_ic_subtitle_on = 0x7f080274;

  public static final int exo_icon_circular_play = 0x7f080275;

  public static final int exo_icon_fastforward = 0x7f080276;

  public static final int exo_icon_fullscreen_enter = 0x7f080277;

  public static final int exo_icon_fullscreen_exit = 0x7f080278;

  public static final int exo_icon_next = 0x7f080279;

  public static final int exo_icon_pause = 0x7f08027a;

  public static final int exo_icon_play = 0x7f08027b;

  public static final int exo_icon_previous = 0x7f08027c;

  public static final int exo_icon_repeat_all = 0x7f08027d;

  public static final int exo_icon_repeat_off = 0x7f08027e;

  public static final int exo_icon_repeat_one = 0x7f08027f;

  public static final int exo_icon_rewind = 0x7f080280;

  public static final int exo_icon_shuffle_off = 0x7f080281;

  public static final int exo_icon_shuffle_on = 0x7f080282;

  public static final int exo_icon_stop = 0x7f080283;

  public static final int exo_icon_vr = 0x7f080284;

  public static final int exo_notification_fastforward = 0x7f080285;

  public static final int exo_notification_next = 0x7f080286;

  public static final int exo_notification_pause = 0x7f080287;

  public static final int exo_notification_play = 0x7f080288;

  public static final int exo_notification_previous = 0x7f080289;

  public static final int exo_notification_rewind = 0x7f08028a;

  public static final int exo_notification_small_icon = 0x7f08028b;

  public static final int exo_notification_stop = 0x7f08028c;

  public static final int exo_rounded_rectangle = 0x7f08028d;

  public static final int exo_styled_controls_audiotrack = 0x7f08028e;

  public static final int exo_styled_controls_check = 0x7f08028f;

  public static final int exo_styled_controls_fastforward = 0x7f080290;

  public static final int exo_styled_controls_fullscreen_enter = 0x7f080291;

  public static final int exo_styled_controls_fullscreen_exit = 0x7f080292;

  public static final int exo_styled_controls_next = 0x7f080293;

  public static final int exo_styled_controls_overflow_hide = 0x7f080294;

  public static final int exo_styled_controls_overflow_show = 0x7f080295;

  public static final int exo_styled_controls_pause = 0x7f080296;

  public static final int exo_styled_controls_play = 0x7f080297;

  public static final int exo_styled_controls_previous = 0x7f080298;

  public static final int exo_styled_controls_repeat_all = 0x7f080299;

  public static final int exo_styled_controls_repeat_off = 0x7f08029a;

  public static final int exo_styled_controls_repeat_one = 0x7f08029b;

  public static final int exo_styled_controls_rewind = 0x7f08029c;

  public static final int exo_styled_controls_settings = 0x7f08029d;

  public static final int exo_styled_controls_shuffle_off = 0x7f08029e;

  public static final int exo_styled_controls_shuffle_on = 0x7f08029f;

  public static final int exo_styled_controls_speed = 0x7f0802a0;

  public static final int exo_styled_controls_subtitle_off = 0x7f0802a1;

  public static final int exo_styled_controls_subtitle_on = 0x7f0802a2;

  public static final int exo_styled_controls_vr = 0x7f0802a3;

  public static final int faq_left_normal = 0x7f0802a4;

  public static final int faq_left_pressed = 0x7f0802a5;

  public static final int faq_right_normal = 0x7f0802a6;

  public static final int faq_right_pressed = 0x7f0802a7;

  public static final int figure_moon = 0x7f0802a8;

  /**
   * five (0x2a9) and five_normal (0x2aa) are adjacent, as are four and four_normal at 0x2b5 and
   * 0x2b6.
   */
  public static final int five = 0x7f0802a9;

  public static final int five_normal = 0x7f0802aa;

  /**
   * off (0x2ab) sorts before on (0x2ac). The same off-before-on order holds for ic_skip_next,
   * ic_skip_prev and icon_art.
   */
  public static final int flashlight_off = 0x7f0802ab;

  public static final int flashlight_on = 0x7f0802ac;

  public static final int float_dialog_close = 0x7f0802ad;

  public static final int float_dialog_pic_bg = 0x7f0802ae;

  public static final int float_dialog_pic_text_bg = 0x7f0802af;

  public static final int float_dialog_text_bg = 0x7f0802b0;

  public static final int float_hi_hint = 0x7f0802b1;

  public static final int float_left_hint_bg = 0x7f0802b2;

  public static final int float_left_hint_iv_bg = 0x7f0802b3;

  public static final int float_love_hint = 0x7f0802b4;

  public static final int four = 0x7f0802b5;

  public static final int four_normal = 0x7f0802b6;

  public static final int fullscreen = 0x7f0802b7;

  public static final int gauss_bg = 0x7f0802b8;

  public static final int girl_indicator_normal = 0x7f0802b9;

  public static final int global_back = 0x7f0802ba;

  public static final int gt3_dialog_shape = 0x7f0802bb;

  public static final int gt3_lin_bg_shape = 0x7f0802bc;

  public static final int gt3_lin_click_shape = 0x7f0802bd;

  public static final int gt3_lin_file_shape = 0x7f0802be;

  public static final int gt3_lin_success_shape = 0x7f0802bf;

  public static final int gt3_lin_wait_shape = 0x7f0802c0;

  public static final int gt3_new_bind_logo = 0x7f0802c1;

  public static final int gt3_new_error = 0x7f0802c2;

  public static final int gt3logo = 0x7f0802c3;

  public static final int guanyu_icon = 0x7f0802c4;

  public static final int hand_finger = 0x7f0802c5;

  public static final int home_common_btn_bg = 0x7f0802c6;

  public static final int home_formal_class_shape = 0x7f0802c7;

  public static final int home_h5_bg_shape = 0x7f0802c8;

  public static final int home_main_experience_shape = 0x7f0802c9;

  public static final int home_more_msg = 0x7f0802ca;

  public static final int home_title_bottom_shape = 0x7f0802cb;

  public static final int home_title_top_shape = 0x7f0802cc;

  public static final int huikan = 0x7f0802cd;

  public static final int hwid_auth_button_background = 0x7f0802ce;

  public static final int hwid_auth_button_normal = 0x7f0802cf;

  public static final int hwid_auth_button_round_black = 0x7f0802d0;

  public static final int hwid_auth_button_round_normal = 0x7f0802d1;

  public static final int hwid_auth_button_round_white = 0x7f0802d2;

  public static final int hwid_auth_button_white = 0x7f0802d3;

  public static final int ic_achievement_new = 0x7f0802d4;

  public static final int ic_add_new_note = 0x7f0802d5;

  public static final int ic_arrow_back = 0x7f0802d6;

  public static final int ic_art_add = 0x7f0802d7;

  public static final int ic_art_album = 0x7f0802d8;

  public static final int ic_art_camera = 0x7f0802d9;

  public static final int ic_art_close = 0x7f0802da;

  public static final int ic_art_delete = 0x7f0802db;

  public static final int ic_art_forbid = 0x7f0802dc;

  public static final int ic_art_save = 0x7f0802dd;

  public static final int ic_art_submit = 0x7f0802de;

  public static final int ic_art_tick = 0x7f0802df;

  public static final int ic_art_tick_big = 0x7f0802e0;

  public static final int ic_art_tick_small = 0x7f0802e1;

  public static final int ic_btn_close = 0x7f0802e2;

  public static final int ic_clock_black_24dp = 0x7f0802e3;

  public static final int ic_close = 0x7f0802e4;

  public static final int ic_close_left = 0x7f0802e5;

  public static final int ic_cm_coin = 0x7f0802e6;

  public static final int ic_cm_logo = 0x7f0802e7;

  public static final int ic_cm_logo_pad = 0x7f0802e8;

  public static final int ic_cm_rocket = 0x7f0802e9;

  public static final int ic_cm_unlogin = 0x7f0802ea;

  public static final int ic_cm_unlogin_pad = 0x7f0802eb;

  public static final int ic_cm_userinfo = 0x7f0802ec;

  public static final int ic_coin_bg = 0x7f0802ed;

  public static final int ic_confirm = 0x7f0802ee;

  public static final int ic_coop_code_keyboard_del = 0x7f0802ef;

  public static final int ic_cover_shade = 0x7f0802f0;

  public static final int ic_cut_preview = 0x7f0802f1;

  public static final int ic_default_image = 0x7f0802f2;

  public static final int ic_delete = 0x7f0802f3;

  public static final int ic_delete_all = 0x7f0802f4;

  public static final int ic_delete_close = 0x7f0802f5;

  /**
   * The three delete-left variants run elec, piano, xylo at 0x2f6 to 0x2f8, one per instrument in
   * alphabetical order.
   */
  public static final int ic_delete_left_elec = 0x7f0802f6;

  public static final int ic_delete_left_piano = 0x7f0802f7;

  public static final int ic_delete_left_xylo = 0x7f0802f8;

  public static final int ic_delete_middle = 0x7f0802f9;

  public static final int ic_delete_note = 0x7f0802fa;

  public static final int ic_delete_right = 0x7f0802fb;

  public static final int ic_elec_middle = 0x7f0802fc;

  public static final int ic_empty = 0x7f0802fd;

  public static final int ic_empty_study_progress = 0x7f0802fe;

  public static final int ic_error = 0x7f0802ff;

  public static final int ic_first_medal_shadow = 0x7f080300;

  public static final int ic_grow_medal_select = 0x7f080301;

  public static final int ic_grow_medal_select_pad = 0x7f080302;

  public static final int ic_grow_medal_unselect = 0x7f080303;

  public static final int ic_home_buy_state = 0x7f080304;

  public static final int ic_keyboard_black_24dp = 0x7f080305;

  public static final int ic_launcher_background = 0x7f080306;

  public static final int ic_launcher_foreground = 0x7f080307;

  /**
   * Each link icon has _gray then _normal, since 'g' < 'n'. Eight pairs fill 0x308 to 0x317 (art,
   * camp, preview, review, study, threater, video, work). So the gray id is always the normal id
   * minus one in this run.
   */
  public static final int ic_link_art_gray = 0x7f080308;

  public static final int ic_link_art_normal = 0x7f080309;

  public static final int ic_link_camp_gray = 0x7f08030a;

  public static final int ic_link_camp_normal = 0x7f08030b;

  public static final int ic_link_preview_gray = 0x7f08030c;

  public static final int ic_link_preview_normal = 0x7f08030d;

  public static final int ic_link_review_gray = 0x7f08030e;

  public static final int ic_link_review_normal = 0x7f08030f;

  public static final int ic_link_study_gray = 0x7f080310;

  public static final int ic_link_study_normal = 0x7f080311;

  public static final int ic_link_threater_gray = 0x7f080312;

  public static final int ic_link_threater_normal = 0x7f080313;

  public static final int ic_link_video_gray = 0x7f080314;

  public static final int ic_link_video_normal = 0x7f080315;

  public static final int ic_link_work_gray = 0x7f080316;

  public static final int ic_link_work_normal = 0x7f080317;

  public static final int ic_loadingcircle = 0x7f080318;

  public static final int ic_login_cursor = 0x7f080319;

  public static final int ic_medal_back = 0x7f08031a;

  public static final int ic_medal_bg = 0x7f08031b;

  public static final int ic_medal_border = 0x7f08031c;

  public static final int ic_medal_border_pad = 0x7f08031d;

  public static final int ic_medal_border_pad_no9 = 0x7f08031e;

  public static final int ic_medal_create = 0x7f08031f;

  public static final int ic_medal_empty = 0x7f080320;

  public static final int ic_medal_light = 0x7f080321;

  public static final int ic_middle_line = 0x7f080322;

  public static final int ic_mtrl_checked_circle = 0x7f080323;

  public static final int ic_mtrl_chip_checked_black = 0x7f080324;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080325;

  public static final int ic_mtrl_chip_close_circle = 0x7f080326;

  public static final int ic_musical_select = 0x7f080327;

  public static final int ic_new_course_bg = 0x7f080328;

  public static final int ic_no_camera = 0x7f080329;

  public static final int ic_pause = 0x7f08032a;

  public static final int ic_pause_music = 0x7f08032b;

  /**
   * Four entries run gray, gray_old, light, light_old at 0x32c to 0x32f. Each _old form is one
   * above its plain form.
   */
  public static final int ic_period_report_gray = 0x7f08032c;

  public static final int ic_period_report_gray_old = 0x7f08032d;

  public static final int ic_period_report_light = 0x7f08032e;

  public static final int ic_period_report_light_old = 0x7f08032f;

  public static final int ic_piano = 0x7f080330;

  public static final int ic_piano_middle = 0x7f080331;

  public static final int ic_play = 0x7f080332;

  public static final int ic_play_arrow = 0x7f080333;

  public static final int ic_play_icon = 0x7f080334;

  public static final int ic_progress_art = 0x7f080335;

  public static final int ic_progress_code = 0x7f080336;

  public static final int ic_progress_math = 0x7f080337;

  public static final int ic_replay = 0x7f080338;

  public static final int ic_rocket_bg = 0x7f080339;

  public static final int ic_running_code = 0x7f08033a;

  public static final int ic_scan = 0x7f08033b;

  public static final int ic_second_medal_shadow = 0x7f08033c;

  public static final int ic_sketch_figure_delete = 0x7f08033d;

  public static final int ic_skip_next_off = 0x7f08033e;

  public static final int ic_skip_next_on = 0x7f08033f;

  public static final int ic_skip_prev_off = 0x7f080340;

  public static final int ic_skip_prev_on = 0x7f080341;

  public static final int ic_start_play_icon = 0x7f080342;

  public static final int ic_stop_icon = 0x7f080343;

  public static final int ic_study_courses = 0x7f080344;

  public static final int ic_study_days = 0x7f080345;

  /**
   * select (0x346) precedes unselect (0x347), and unselect_pad follows its prefix at 0x348.
   */
  public static final int ic_study_medal_select = 0x7f080346;

  public static final int ic_study_medal_unselect = 0x7f080347;

  public static final int ic_study_medal_unselect_pad = 0x7f080348;

  public static final int ic_study_overview_border = 0x7f080349;

  public static final int ic_third_medal_shadow = 0x7f08034a;

  public static final int ic_type_art = 0x7f08034b;

  public static final int ic_vector_check = 0x7f08034c;

  public static final int ic_vector_delete = 0x7f08034d;

  public static final int ic_wors_created = 0x7f08034e;

  public static final int ic_xylo_middle = 0x7f08034f;

  public static final int icn_movie_off = 0x7f080350;

  public static final int icn_next = 0x7f080351;

  public static final int icn_program_off = 0x7f080352;

  public static final int icn_quit = 0x7f080353;

  public static final int icn_upload = 0x7f080354;

  public static final int icon_achieve = 0x7f080355;

  public static final int icon_art_off = 0x7f080356;

  public static final int icon_art_on = 0x7f080357;

  public static final int icon_artifact_add_horizontal_screen = 0x7f080358;

  public static final int icon_artifact_add_vertical_screen = 0x7f080359;

  public static final int icon_artifact_back = 0x7f08035a;

  public static final int icon_artifact_bg = 0x7f08035b;

  public static final int icon_artifact_bg_pad = 0x7f08035c;

  public static final int icon_artifact_foot_loading = 0x7f08035d;

  public static final int icon_artifact_horizontal_mask_bg = 0x7f08035e;

  public static final int icon_artifact_horizontal_mask_bg_pad = 0x7f08035f;

  public static final int icon_artifact_item_add_bg = 0x7f080360;

  public static final int icon_artifact_item_pic_bg = 0x7f080361;

  public static final int icon_artifact_item_work_bg = 0x7f080362;

  public static final int icon_artifact_pop_share_bg = 0x7f080363;

  public static final int icon_artifact_pop_work_bg = 0x7f080364;

  public static final int icon_artifact_pop_work_normal = 0x7f080365;

  public static final int icon_artifact_share_pop_logo = 0x7f080366;

  public static final int icon_artifact_share_pop_user_normal = 0x7f080367;

  public static final int icon_artifact_view_bg = 0x7f080368;

  public static final int icon_artifact_view_bg_pad = 0x7f080369;

  public static final int icon_back = 0x7f08036a;

  public static final int icon_back_black_24 = 0x7f08036b;

  public static final int icon_back_top = 0x7f08036c;

  public static final int icon_banner_bg = 0x7f08036d;

  public static final int icon_banner_pad_shadow_bg = 0x7f08036e;

  public static final int icon_banner_shadow_bg2 = 0x7f08036f;

  /**
   * Each bottom-bar icon is followed by its _light form: expand 0x370/0x371, home 0x372/0x373,
   * mine 0x374/0x375.
   */
  public static final int icon_bar_bottom_expand = 0x7f080370;

  public static final int icon_bar_bottom_expand_light = 0x7f080371;

  public static final int icon_bar_bottom_home = 0x7f080372;

  public static final int icon_bar_bottom_home_light = 0x7f080373;

  public static final int icon_bar_bottom_mine = 0x7f080374;

  public static final int icon_bar_bottom_mine_light = 0x7f080375;

  public static final int icon_begin01 = 0x7f080376;

  public static final int icon_bg_circle = 0x7f080377;

  public static final int icon_bg_coop_connect_button = 0x7f080378;

  public static final int icon_bg_coop_permission_notice = 0x7f080379;

  public static final int icon_bg_hide = 0x7f08037a;

  public static final int icon_bg_link = 0x7f08037b;

  public static final int icon_bg_notify = 0x7f08037c;

  public static final int icon_bg_open = 0x7f08037d;

  public static final int icon_bg_robot = 0x7f08037e;

  public static final int icon_bg_robot_ipad = 0x7f08037f;

  public static final int icon_black_board = 0x7f080380;

  public static final int icon_bottom_bar_no = 0x7f080381;

  public static final int icon_bottom_bar_with_sp = 0x7f080382;

  public static final int icon_bottom_bar_with_sp_pad = 0x7f080383;

  public static final int icon_btn_back = 0x7f080384;

  public static final int icon_btn_gray_bg = 0x7f080385;

  public static final int icon_cat_login = 0x7f080386;

  public static final int icon_challenge_task = 0x7f080387;

  public static final int icon_challenge_task_gray = 0x7f080388;

  public static final int icon_change_user_portrait = 0x7f080389;

  public static final int icon_children_lock_num_bg_normal_horizontal = 0x7f08038a;

  public static final int icon_children_lock_num_bg_normal_vertical = 0x7f08038b;

  public static final int icon_choose = 0x7f08038c;

  public static final int icon_class_has_buy = 0x7f08038d;

  public static final int icon_class_no_buy = 0x7f08038e;

  public static final int icon_clear_cache = 0x7f08038f;

  public static final int icon_clock = 0x7f080390;

  public static final int icon_close = 0x7f080391;

  public static final int icon_close_test = 0x7f080392;

  public static final int icon_close_write = 0x7f080393;

  public static final int icon_cloud_no_net_refresh = 0x7f080394;

  public static final int icon_cloud_no_net_refresh_horizontal = 0x7f080395;

  public static final int icon_code = 0x7f080396;

  public static final int icon_code_egg = 0x7f080397;

  public static final int icon_code_egg_bg = 0x7f080398;

  public static final int icon_code_mao_loading = 0x7f080399;

  public static final int icon_coin_gray = 0x7f08039a;

  public static final int icon_coin_light = 0x7f08039b;

  public static final int icon_colorful = 0x7f08039c;

  public static final int icon_common_check_bg = 0x7f08039d;

  public static final int icon_common_empty = 0x7f08039e;

  public static final int icon_common_grey_bg = 0x7f08039f;

  public static final int icon_coop_code_check_success = 0x7f0803a0;

  public static final int icon_coop_code_getting_progress = 0x7f0803a1;

  public static final int icon_coop_connect_back = 0x7f0803a2;

  public static final int icon_coop_connect_error = 0x7f0803a3;

  public static final int icon_coop_connect_retry = 0x7f0803a4;

  public static final int icon_coop_loading = 0x7f0803a5;

  public static final int icon_coop_loading_progress = 0x7f0803a6;

  public static final int icon_coop_mic_permission = 0x7f0803a7;

  public static final int icon_coop_permssion_explain_audio = 0x7f0803a8;

  public static final int icon_coop_permssion_explain_screen = 0x7f0803a9;

  public static final int icon_coop_phone = 0x7f0803aa;

  public static final int icon_coop_screen_permission = 0x7f0803ab;

  public static final int icon_coop_voice = 0x7f0803ac;

  public static final int icon_coop_voice_break = 0x7f0803ad;

  public static final int icon_course_back = 0x7f0803ae;

  public static final int icon_course_cover_default = 0x7f0803af;

  public static final int icon_course_date = 0x7f0803b0;

  public static final int icon_course_lock = 0x7f0803b1;

  public static final int icon_course_main_check = 0x7f0803b2;

  public static final int icon_course_notify = 0x7f0803b3;

  /**
   * Each icon_course name pairs with a _gray form one above it. Examples are pic 0x3b4/0x3b5 and
   * video_sign 0x3bf/0x3c0. icon_course_unreview (0x3be) has no pair and sits between
   * study_report_gray and video_sign.
   */
  public static final int icon_course_pic = 0x7f0803b4;

  public static final int icon_course_pic_gray = 0x7f0803b5;

  public static final int icon_course_preview = 0x7f0803b6;

  public static final int icon_course_preview_gray = 0x7f0803b7;

  public static final int icon_course_study = 0x7f0803b8;

  public static final int icon_course_study_gray = 0x7f0803b9;

  public static final int icon_course_study_report = 0x7f0803ba;

  public static final int icon_course_study_report_gray = 0x7f0803bb;

  public static final int icon_course_theater = 0x7f0803bc;

  public static final int icon_course_theater_gray = 0x7f0803bd;

  public static final int icon_course_unreview = 0x7f0803be;

  public static final int icon_course_video_sign = 0x7f0803bf;

  public static final int icon_course_video_sign_gray = 0x7f0803c0;

  public static final int icon_course_work = 0x7f0803c1;

  public static final int icon_course_work_gray = 0x7f0803c2;

  public static final int icon_cut = 0x7f0803c3;

  public static final int icon_cut_close = 0x7f0803c4;

  public static final int icon_cut_down = 0x7f0803c5;

  public static final int icon_cut_help = 0x7f0803c6;

  public static final int icon_cut_undo = 0x7f0803c7;

  public static final int icon_default_teacher_avatar = 0x7f0803c8;

  public static final int icon_delete = 0x7f0803c9;

  public static final int icon_dialog_children_lock_bg_horizontal = 0x7f0803ca;

  public static final int icon_dialog_children_lock_bg_vertical = 0x7f0803cb;

  public static final int icon_dialog_children_lock_top_horizontal = 0x7f0803cc;

  public static final int icon_dialog_cm_uploading_close = 0x7f0803cd;

  public static final int icon_dialog_common_bg = 0x7f0803ce;

  public static final int icon_dialog_common_big_bg = 0x7f0803cf;

  public static final int icon_dialog_common_btn_large_bg = 0x7f0803d0;

  public static final int icon_dialog_common_btn_left_bg = 0x7f0803d1;

  public static final int icon_dialog_common_btn_light_large_bg = 0x7f0803d2;

  public static final int icon_dialog_common_btn_middle_ = 0x7f0803d3;

  public static final int icon_dialog_common_btn_middle_gray_bg = 0x7f0803d4;

  public static final int icon_dialog_common_btn_middle_right_bg = 0x7f0803d5;

  public static final int icon_dialog_common_btn_right_bg = 0x7f0803d6;

  public static final int icon_dialog_common_btn_right_large_bg = 0x7f0803d7;

  public static final int icon_dialog_common_close = 0x7f0803d8;

  public static final int icon_dialog_common_exclamatory = 0x7f0803d9;

  public static final int icon_dialog_common_failed_title = 0x7f0803da;

  public static final int icon_dialog_common_play_sound = 0x7f0803db;

  public static final int icon_dialog_common_qrcode_bg = 0x7f0803dc;

  public static final int icon_dialog_common_question = 0x7f0803dd;

  public static final int icon_dialog_common_special_bg = 0x7f0803de;

  public static final int icon_dialog_common_special_title = 0x7f0803df;

  public static final int icon_dialog_common_success_title = 0x7f0803e0;

  public static final int icon_dialog_common_sun = 0x7f0803e1;

  public static final int icon_dialog_common_title = 0x7f0803e2;

  public static final int icon_dialog_common_title_bg = 0x7f0803e3;

  public static final int icon_dialog_common_title_course_bye = 0x7f0803e4;

  public static final int icon_dialog_common_title_course_no_sound = 0x7f0803e5;

  public static final int icon_dialog_coop_code_title_bg = 0x7f0803e6;

  public static final int icon_dialog_exit = 0x7f0803e7;

  public static final int icon_dialog_private_1_bg = 0x7f0803e8;

  public static final int icon_dialog_private_2_bg = 0x7f0803e9;

  public static final int icon_dialog_private_bg = 0x7f0803ea;

  public static final int icon_dialog_update_top = 0x7f0803eb;

  public static final int icon_distance_hint = 0x7f0803ec;

  public static final int icon_download_failed_horizontal = 0x7f0803ed;

  public static final int icon_download_loading = 0x7f0803ee;

  public static final int icon_edit_work_clear = 0x7f0803ef;

  public static final int icon_effect_cancel_video = 0x7f0803f0;

  public static final int icon_effect_reset_video = 0x7f0803f1;

  public static final int icon_effect_save_video = 0x7f0803f2;

  public static final int icon_effect_video_back = 0x7f0803f3;

  public static final int icon_effect_video_logo = 0x7f0803f4;

  public static final int icon_effect_video_ok_btn = 0x7f0803f5;

  public static final int icon_electronic = 0x7f0803f6;

  public static final int icon_empty_course_work = 0x7f0803f7;

  public static final int icon_eraser = 0x7f0803f8;

  public static final int icon_expand_main_check = 0x7f0803f9;

  public static final int icon_fast_enter_bg_default = 0x7f0803fa;

  public static final int icon_feed_back_delete_image = 0x7f0803fb;

  /**
   * Text order gives fire_1 0x3fc, fire_10 0x3fd, then fire_2 to fire_9 at 0x3fe to 0x405. So
   * fire_N for N from 2 to 9 is 0x3fc + N, while fire_10 is just 0x3fc + 1.
   */
  public static final int icon_fire_1 = 0x7f0803fc;

  public static final int icon_fire_10 = 0x7f0803fd;

  public static final int icon_fire_2 = 0x7f0803fe;

  public static final int icon_fire_3 = 0x7f0803ff;

  public static final int icon_fire_4 = 0x7f080400;

  public static final int icon_fire_5 = 0x7f080401;

  public static final int icon_fire_6 = 0x7f080402;

  public static final int icon_fire_7 = 0x7f080403;

  public static final int icon_fire_8 = 0x7f080404;

  public static final int icon_fire_9 = 0x7f080405;

  /**
   * Floor icons run down_sel, down_unsel, up_sel, up_unsel (0x406 to 0x409), so within each
   * direction the sel form is one below unsel.
   */
  public static final int icon_floor_down_sel = 0x7f080406;

  public static final int icon_floor_down_unsel = 0x7f080407;

  public static final int icon_floor_up_sel = 0x7f080408;

  public static final int icon_floor_up_unsel = 0x7f080409;

  public static final int icon_form_class_default = 0x7f08040a;

  public static final int icon_form_class_pad_default = 0x7f08040b;

  public static final int icon_formal_class_state = 0x7f08040c;

  public static final int icon_general_seek_thumb = 0x7f08040d;

  public static final int icon_headset_voice_nor = 0x7f08040e;

  public static final int icon_home_banner_default = 0x7f08040f;

  public static final int icon_home_load_error = 0x7f080410;

  public static final int icon_home_main = 0x7f080411;

  public static final int icon_home_main_check = 0x7f080412;

  public static final int icon_home_more = 0x7f080413;

  public static final int icon_home_more2 = 0x7f080414;

  public static final int icon_home_phone_video_gate = 0x7f080415;

  public static final int icon_home_teacher_suggest = 0x7f080416;

  public static final int icon_home_watch = 0x7f080417;

  public static final int icon_home_works_play = 0x7f080418;

  public static final int icon_inform_class_bg = 0x7f080419;

  public static final int icon_inform_class_bg_default = 0x7f08041a;

  public static final int icon_inform_class_pad_bg = 0x7f08041b;

  public static final int icon_intelligent = 0x7f08041c;

  public static final int icon_irr_bottom_bg = 0x7f08041d;

  public static final int icon_irr_bottom_shadow = 0x7f08041e;

  public static final int icon_irr_expand_bg = 0x7f08041f;

  public static final int icon_irr_top_bg = 0x7f080420;

  public static final int icon_irr_top_shadow = 0x7f080421;

  public static final int icon_island_arc = 0x7f080422;

  public static final int icon_item_tab_artifact_bg = 0x7f080423;

  public static final int icon_item_tab_artifact_course_bg = 0x7f080424;

  /**
   * The plain katong frames 1 to 5 take 0x425 to 0x429, and katong_heart_1 to _8 follow at 0x42a
   * to 0x431. So icon_katong_N is 0x424 + N and icon_katong_heart_N is 0x429 + N. For example,
   * heart_8 is 0x431.
   */
  public static final int icon_katong_1 = 0x7f080425;

  public static final int icon_katong_2 = 0x7f080426;

  public static final int icon_katong_3 = 0x7f080427;

  public static final int icon_katong_4 = 0x7f080428;

  public static final int icon_katong_5 = 0x7f080429;

  public static final int icon_katong_heart_1 = 0x7f08042a;

  public static final int icon_katong_heart_2 = 0x7f08042b;

  public static final int icon_katong_heart_3 = 0x7f08042c;

  public static final int icon_katong_heart_4 = 0x7f08042d;

  public static final int icon_katong_heart_5 = 0x7f08042e;

  public static final int icon_katong_heart_6 = 0x7f08042f;

  public static final int icon_katong_heart_7 = 0x7f080430;

  public static final int icon_katong_heart_8 = 0x7f080431;

  public static final int icon_king_kong_anchor = 0x7f080432;

  public static final int icon_king_kong_bg_default = 0x7f080433;

  public static final int icon_load_horizontal_bg = 0x7f080434;

  public static final int icon_load_horizontal_block = 0x7f080435;

  public static final int icon_load_horizontal_bottle = 0x7f080436;

  public static final int icon_loading = 0x7f080437;

  public static final int icon_lock = 0x7f080438;

  public static final int icon_login_account = 0x7f080439;

  public static final int icon_login_back_2 = 0x7f08043a;

  public static final int icon_login_close_eye = 0x7f08043b;

  public static final int icon_login_melberix = 0x7f08043c;

  public static final int icon_login_mima = 0x7f08043d;

  public static final int icon_login_open_eye = 0x7f08043e;

  public static final int icon_login_phone_purse = 0x7f08043f;

  public static final int icon_login_phone_write = 0x7f080440;

  public static final int icon_login_refresh_scan = 0x7f080441;

  public static final int icon_login_scan = 0x7f080442;

  public static final int icon_login_wechat = 0x7f080443;

  public static final int icon_login_wx_small = 0x7f080444;

  public static final int icon_login_yzm = 0x7f080445;

  public static final int icon_long_date = 0x7f080446;

  public static final int icon_look_video = 0x7f080447;

  public static final int icon_machine = 0x7f080448;

  public static final int icon_main_no_by_class_bg2 = 0x7f080449;

  public static final int icon_main_no_by_class_bg3 = 0x7f08044a;

  public static final int icon_math = 0x7f08044b;

  public static final int icon_math_back = 0x7f08044c;

  public static final int icon_medal_detail_bg = 0x7f08044d;

  public static final int icon_medal_detail_close = 0x7f08044e;

  public static final int icon_medal_detail_pop_title = 0x7f08044f;

  public static final int icon_mengxin_off = 0x7f080450;

  public static final int icon_miaobi = 0x7f080451;

  public static final int icon_mine_arc_cup = 0x7f080452;

  public static final int icon_mine_default_head = 0x7f080453;

  public static final int icon_mine_edit = 0x7f080454;

  public static final int icon_mine_item_bar_into = 0x7f080455;

  public static final int icon_mine_item_bar_into_2 = 0x7f080456;

  public static final int icon_mine_login_into = 0x7f080457;

  public static final int icon_mine_main_check = 0x7f080458;

  public static final int icon_mirror_left = 0x7f080459;

  public static final int icon_mirror_rotate = 0x7f08045a;

  public static final int icon_mirror_top = 0x7f08045b;

  public static final int icon_more_into_config = 0x7f08045c;

  public static final int icon_movie_play_bg = 0x7f08045d;

  public static final int icon_music = 0x7f08045e;

  public static final int icon_nav_tag_default = 0x7f08045f;

  public static final int icon_new_back = 0x7f080460;

  public static final int icon_next_dis = 0x7f080461;

  public static final int icon_next_nor = 0x7f080462;

  public static final int icon_no_order_cat = 0x7f080463;

  public static final int icon_normal_king_kong_default = 0x7f080464;

  public static final int icon_normal_video_default = 0x7f080465;

  public static final int icon_one_key_login_btn_rocket = 0x7f080466;

  public static final int icon_one_key_login_close_rocket = 0x7f080467;

  public static final int icon_one_key_login_logo_2 = 0x7f080468;

  public static final int icon_one_key_login_logo_middle = 0x7f080469;

  public static final int icon_one_key_login_logo_short = 0x7f08046a;

  public static final int icon_one_key_login_rocket_top = 0x7f08046b;

  public static final int icon_one_key_other_btn_rocket = 0x7f08046c;

  public static final int icon_one_key_rocket_close = 0x7f08046d;

  public static final int icon_one_key_rocket_login_logo = 0x7f08046e;

  public static final int icon_operate_bg_default = 0x7f08046f;

  public static final int icon_permission_bg = 0x7f080470;

  public static final int icon_phone_form_art = 0x7f080471;

  public static final int icon_phone_form_bg = 0x7f080472;

  public static final int icon_phone_form_code = 0x7f080473;

  public static final int icon_phone_form_math = 0x7f080474;

  public static final int icon_phone_form_pad_bg = 0x7f080475;

  public static final int icon_phone_inform_art = 0x7f080476;

  public static final int icon_phone_inform_bg = 0x7f080477;

  public static final int icon_phone_inform_code = 0x7f080478;

  public static final int icon_phone_inform_math = 0x7f080479;

  public static final int icon_phone_inform_pad_bg = 0x7f08047a;

  public static final int icon_play_nor = 0x7f08047b;

  public static final int icon_player_back = 0x7f08047c;

  public static final int icon_player_pause = 0x7f08047d;

  public static final int icon_player_play = 0x7f08047e;

  public static final int icon_plus = 0x7f08047f;

  public static final int icon_plus_pic = 0x7f080480;

  public static final int icon_plus_scan = 0x7f080481;

  public static final int icon_plus_take_photo = 0x7f080482;

  public static final int icon_plus_wireless = 0x7f080483;

  public static final int icon_pop_artifact_share = 0x7f080484;

  public static final int icon_promotional_start = 0x7f080485;

  public static final int icon_re_audio_record_selector = 0x7f080486;

  public static final int icon_rect_eyes = 0x7f080487;

  public static final int icon_rect_play = 0x7f080488;

  public static final int icon_rect_sign = 0x7f080489;

  public static final int icon_rect_tag_bg = 0x7f08048a;

  /**
   * redo_sel (0x48b) comes before redo_unsel (0x48c). The undo pair later is icon_undo then
   * icon_undo_unsel (0x4e6, 0x4e7), with no _sel suffix on the first.
   */
  public static final int icon_redo_sel = 0x7f08048b;

  public static final int icon_redo_unsel = 0x7f08048c;

  public static final int icon_register_scan = 0x7f08048d;

  public static final int icon_reload = 0x7f08048e;

  public static final int icon_reset_voice_nor = 0x7f08048f;

  public static final int icon_review = 0x7f080490;

  public static final int icon_ring = 0x7f080491;

  public static final int icon_robot_cloud = 0x7f080492;

  public static final int icon_robot_cloud_pad = 0x7f080493;

  public static final int icon_robot_off = 0x7f080494;

  public static final int icon_rocket = 0x7f080495;

  public static final int icon_rocket_award = 0x7f080496;

  public static final int icon_rocket_logo = 0x7f080497;

  public static final int icon_rocket_shadow = 0x7f080498;

  public static final int icon_running_check = 0x7f080499;

  public static final int icon_save_pic = 0x7f08049a;

  public static final int icon_schedule = 0x7f08049b;

  public static final int icon_scrawl = 0x7f08049c;

  public static final int icon_short_date = 0x7f08049d;

  public static final int icon_skip = 0x7f08049e;

  public static final int icon_sound1 = 0x7f08049f;

  public static final int icon_sound2 = 0x7f0804a0;

  public static final int icon_sound_nor = 0x7f0804a1;

  public static final int icon_source_egg = 0x7f0804a2;

  public static final int icon_sourde_egg_gray = 0x7f0804a3;

  public static final int icon_sqr_eyes = 0x7f0804a4;

  public static final int icon_sqr_play = 0x7f0804a5;

  public static final int icon_sqr_sgin = 0x7f0804a6;

  public static final int icon_sqr_tag_bg = 0x7f0804a7;

  public static final int icon_star_gray = 0x7f0804a8;

  public static final int icon_star_light = 0x7f0804a9;

  public static final int icon_stat_gray = 0x7f0804aa;

  public static final int icon_state_pass = 0x7f0804ab;

  public static final int icon_state_unpass = 0x7f0804ac;

  public static final int icon_state_unreview = 0x7f0804ad;

  public static final int icon_status_comment = 0x7f0804ae;

  public static final int icon_status_commented = 0x7f0804af;

  public static final int icon_status_done = 0x7f0804b0;

  public static final int icon_status_none = 0x7f0804b1;

  public static final int icon_status_pass = 0x7f0804b2;

  public static final int icon_status_review = 0x7f0804b3;

  public static final int icon_status_unpass = 0x7f0804b4;

  public static final int icon_stone = 0x7f0804b5;

  public static final int icon_stone_gray = 0x7f0804b6;

  public static final int icon_straw = 0x7f0804b7;

  public static final int icon_study_report_grey = 0x7f0804b8;

  public static final int icon_study_report_highlight = 0x7f0804b9;

  public static final int icon_study_report_highlight_pad = 0x7f0804ba;

  public static final int icon_sure = 0x7f0804bb;

  public static final int icon_switch_on = 0x7f0804bc;

  public static final int icon_switch_on_art = 0x7f0804bd;

  public static final int icon_tab_all = 0x7f0804be;

  public static final int icon_tab_art = 0x7f0804bf;

  public static final int icon_tab_code = 0x7f0804c0;

  public static final int icon_tab_engineering = 0x7f0804c1;

  public static final int icon_tab_math = 0x7f0804c2;

  public static final int icon_task_head = 0x7f0804c3;

  public static final int icon_task_title = 0x7f0804c4;

  public static final int icon_teacher = 0x7f0804c5;

  public static final int icon_text_sel = 0x7f0804c6;

  public static final int icon_text_unsel = 0x7f0804c7;

  public static final int icon_thumb = 0x7f0804c8;

  public static final int icon_timeline = 0x7f0804c9;

  public static final int icon_timeline_head = 0x7f0804ca;

  public static final int icon_timeline_two = 0x7f0804cb;

  public static final int icon_title_bg = 0x7f0804cc;

  public static final int icon_title_v3_back = 0x7f0804cd;

  public static final int icon_tool_common_btn = 0x7f0804ce;

  public static final int icon_tuta_firework_1 = 0x7f0804cf;

  public static final int icon_tuta_firework_2 = 0x7f0804d0;

  public static final int icon_tuya_choose_circle = 0x7f0804d1;

  public static final int icon_tuya_firework = 0x7f0804d2;

  public static final int icon_tuya_heart = 0x7f0804d3;

  public static final int icon_tuya_hightlite = 0x7f0804d4;

  public static final int icon_tuya_miao = 0x7f0804d5;

  public static final int icon_tuya_sky = 0x7f0804d6;

  /**
   * All eight star names share one digit length, so icon_tuya_star_N is 0x4d6 + N. star_1 is 0x4d7
   * and star_8 is 0x4de.
   */
  public static final int icon_tuya_star_1 = 0x7f0804d7;

  public static final int icon_tuya_star_2 = 0x7f0804d8;

  public static final int icon_tuya_star_3 = 0x7f0804d9;

  public static final int icon_tuya_star_4 = 0x7f0804da;

  public static final int icon_tuya_star_5 = 0x7f0804db;

  public static final int icon_tuya_star_6 = 0x7f0804dc;

  public static final int icon_tuya_star_7 = 0x7f0804dd;

  public static final int icon_tuya_star_8 = 0x7f0804de;

  public static final int icon_type_art = 0x7f0804df;

  public static final int icon_type_code = 0x7f0804e0;

  public static final int icon_type_math = 0x7f0804e1;

  public static final int icon_unbuy_art = 0x7f0804e2;

  public static final int icon_unbuy_code = 0x7f0804e3;

  public static final int icon_unbuy_course = 0x7f0804e4;

  public static final int icon_unbuy_math = 0x7f0804e5;

  public static final int icon_undo = 0x7f0804e6;

  public static final int icon_undo_unsel = 0x7f0804e7;

  public static final int icon_upload_nor = 0x7f0804e8;

  public static final int icon_use_time_hint = 0x7f0804e9;

  public static final int icon_user_feed_add_image = 0x7f0804ea;

  public static final int icon_v3_load_error = 0x7f0804eb;

  /**
   * Each group sorts dis, nor, pre: 0x4ec, 0x4ed, 0x4ee. The math_audio, math_explore,
   * math_interact, math_kids and math_video groups follow the same three-step order.
   */
  public static final int icon_video2_class_dis = 0x7f0804ec;

  public static final int icon_video2_class_nor = 0x7f0804ed;

  public static final int icon_video2_class_pre = 0x7f0804ee;

  public static final int icon_video_border = 0x7f0804ef;

  public static final int icon_video_cat = 0x7f0804f0;

  public static final int icon_video_cover = 0x7f0804f1;

  public static final int icon_video_eyes = 0x7f0804f2;

  public static final int icon_video_left = 0x7f0804f3;

  public static final int icon_video_nor = 0x7f0804f4;

  public static final int icon_video_play = 0x7f0804f5;

  public static final int icon_video_rect_bg = 0x7f0804f6;

  public static final int icon_video_right = 0x7f0804f7;

  public static final int icon_video_sqr_bg = 0x7f0804f8;

  public static final int icon_voice_nor = 0x7f0804f9;

  public static final int icon_voice_nor_pre = 0x7f0804fa;

  public static final int icon_voice_nor_small = 0x7f0804fb;

  public static final int icon_wechat_friend = 0x7f0804fc;

  public static final int icon_wechat_session = 0x7f0804fd;

  public static final int icon_work_can_upload = 0x7f0804fe;

  public static final int icon_work_delete_item = 0x7f0804ff;

  public static final int icon_work_edite_item = 0x7f080500;

  public static final int icon_work_share_item = 0x7f080501;

  public static final int icon_work_start_play = 0x7f080502;

  public static final int icon_works = 0x7f080503;

  public static final int icon_wx_big = 0x7f080504;

  public static final int icon_xylophone = 0x7f080505;

  public static final int icon_yzl = 0x7f080506;

  public static final int icon_yzl_leave = 0x7f080507;

  public static final int ide_damage_cover = 0x7f080508;

  public static final int ide_damage_cover2 = 0x7f080509;

  public static final int ide_damage_tip = 0x7f08050a;

  public static final int ide_replace_cover = 0x7f08050b;

  public static final int ide_replace_tip = 0x7f08050c;

  public static final int ide_reset_cover = 0x7f08050d;

  public static final int ide_reset_tip = 0x7f08050e;

  public static final int img01 = 0x7f08050f;

  public static final int img_bg = 0x7f080510;

  public static final int img_bg_iphone = 0x7f080511;

  public static final int install_btn = 0x7f080512;

  public static final int install_title = 0x7f080513;

  public static final int interact_bg = 0x7f080514;

  public static final int interactive_role = 0x7f080515;

  public static final int island_read_point_shape = 0x7f080516;

  public static final int item_art_delete_shape = 0x7f080517;

  public static final int item_tag_nav_bg = 0x7f080518;

  public static final int iv_back_pad = 0x7f080519;

  public static final int iv_tab_course_bg = 0x7f08051a;

  public static final int jpush_btn_bg_green_playable = 0x7f08051b;

  public static final int jpush_ic_action_cancle = 0x7f08051c;

  public static final int jpush_ic_action_close = 0x7f08051d;

  public static final int jpush_ic_action_close2 = 0x7f08051e;

  public static final int jpush_ic_richpush_actionbar_back = 0x7f08051f;

  public static final int jpush_ic_richpush_actionbar_divider = 0x7f080520;

  public static final int jpush_richpush_btn_selector = 0x7f080521;

  public static final int jpush_richpush_progressbar = 0x7f080522;

  public static final int katong_bed = 0x7f080523;

  public static final int katong_jiubei = 0x7f080524;

  public static final int katong_qiqiu = 0x7f080525;

  public static final int layer_arc_pros = 0x7f080526;

  public static final int layer_list_miaobi_border = 0x7f080527;

  public static final int layer_list_tab = 0x7f080528;

  public static final int layer_list_tab_pad = 0x7f080529;

  public static final int layer_preview = 0x7f08052a;

  public static final int layer_thumb = 0x7f08052b;

  public static final int layer_update_progress = 0x7f08052c;

  public static final int layerlist_bg_link = 0x7f08052d;

  public static final int layerlist_line_vertical = 0x7f08052e;

  public static final int learning_achivement_title = 0x7f08052f;

  public static final int learning_progress = 0x7f080530;

  public static final int learning_progress_title = 0x7f080531;

  public static final int light = 0x7f080532;

  public static final int link_complete_back = 0x7f080533;

  public static final int link_complete_cover = 0x7f080534;

  public static final int link_complete_cover_code = 0x7f080535;

  public static final int link_complete_light = 0x7f080536;

  public static final int link_complete_replay = 0x7f080537;

  public static final int load_background = 0x7f080538;

  public static final int load_bcm_failed = 0x7f080539;

  public static final int load_btn = 0x7f08053a;

  public static final int load_emp = 0x7f08053b;

  public static final int load_error = 0x7f08053c;

  public static final int load_media_err_btn = 0x7f08053d;

  public static final int load_media_err_icon = 0x7f08053e;

  public static final int load_no_net = 0x7f08053f;

  public static final int loading_indicator = 0x7f080540;

  public static final int loding_cat = 0x7f080541;

  public static final int logo_login = 0x7f080542;

  public static final int logo_login2 = 0x7f080543;

  public static final int logo_login3 = 0x7f080544;

  public static final int logout = 0x7f080545;

  public static final int main_bg_3 = 0x7f080546;

  public static final int main_guide_free = 0x7f080547;

  public static final int main_guide_normal = 0x7f080548;

  public static final int mask_color = 0x7f080549;

  public static final int mask_tool_bottom = 0x7f08054a;

  public static final int mask_tool_top = 0x7f08054b;

  public static final int material_cursor_drawable = 0x7f08054c;

  public static final int material_ic_calendar_black_24dp = 0x7f08054d;

  public static final int material_ic_clear_black_24dp = 0x7f08054e;

  public static final int material_ic_edit_black_24dp = 0x7f08054f;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080550;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080551;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080552;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080553;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080554;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080555;

  /**
   * Text order puts speak_10 and speak_11 right after speak_1. The run is 0, 1, 10, 11, 2 ... 9
   * over 0x556 to 0x561. So math_ali_speak_N for N from 2 to 9 is 0x556 + N + 2. For example,
   * speak_2 is 0x55a and speak_9 is 0x561.
   */
  public static final int math_ali_speak_0 = 0x7f080556;

  public static final int math_ali_speak_1 = 0x7f080557;

  public static final int math_ali_speak_10 = 0x7f080558;

  public static final int math_ali_speak_11 = 0x7f080559;

  public static final int math_ali_speak_2 = 0x7f08055a;

  public static final int math_ali_speak_3 = 0x7f08055b;

  public static final int math_ali_speak_4 = 0x7f08055c;

  public static final int math_ali_speak_5 = 0x7f08055d;

  public static final int math_ali_speak_6 = 0x7f08055e;

  public static final int math_ali_speak_7 = 0x7f08055f;

  public static final int math_ali_speak_8 = 0x7f080560;

  public static final int math_ali_speak_9 = 0x7f080561;

  /**
   * math_audio_dis, _nor and _pre take 0x562, 0x563 and 0x564. The explore, interact and kids
   * groups each repeat the same three-id layout right after.
   */
  public static final int math_audio_dis = 0x7f080562;

  public static final int math_audio_nor = 0x7f080563;

  public static final int math_audio_pre = 0x7f080564;

  public static final int math_explore_dis = 0x7f080565;

  public static final int math_explore_nor = 0x7f080566;

  public static final int math_explore_pre = 0x7f080567;

  public static final int math_interact_dis = 0x7f080568;

  public static final int math_interact_nor = 0x7f080569;

  public static final int math_interact_pre = 0x7f08056a;

  public static final int math_kids_dis = 0x7f08056b;

  public static final int math_kids_nor = 0x7f08056c;

  public static final int math_kids_pre = 0x7f08056d;

  public static final int math_nav = 0x7f08056e;

  public static final int math_nav_art = 0x7f08056f;

  public static final int math_return_dis = 0x7f080570;

  /**
   * The reward frames 00001 to 00057 step by 2 in the name but by 1 in the id, so frame k is 0x571
   * + (k - 1) / 2. For example, 00057 gives 0x571 + 28 = 0x58d.
   */
  public static final int math_reward_00001 = 0x7f080571;

  public static final int math_reward_00003 = 0x7f080572;

  public static final int math_reward_00005 = 0x7f080573;

  public static final int math_reward_00007 = 0x7f080574;

  public static final int math_reward_00009 = 0x7f080575;

  public static final int math_reward_00011 = 0x7f080576;

  public static final int math_reward_00013 = 0x7f080577;

  public static final int math_reward_00015 = 0x7f080578;

  public static final int math_reward_00017 = 0x7f080579;

  public static final int math_reward_00019 = 0x7f08057a;

  public static final int math_reward_00021 = 0x7f08057b;

  public static final int math_reward_00023 = 0x7f08057c;

  public static final int math_reward_00025 = 0x7f08057d;

  public static final int math_reward_00027 = 0x7f08057e;

  public static final int math_reward_00029 = 0x7f08057f;

  public static final int math_reward_00031 = 0x7f080580;

  public static final int math_reward_00033 = 0x7f080581;

  public static final int math_reward_00035 = 0x7f080582;

  public static final int math_reward_00037 = 0x7f080583;

  public static final int math_reward_00039 = 0x7f080584;

  public static final int math_reward_00041 = 0x7f080585;

  public static final int math_reward_00043 = 0x7f080586;

  public static final int math_reward_00045 = 0x7f080587;

  public static final int math_reward_00047 = 0x7f080588;

  public static final int math_reward_00049 = 0x7f080589;

  public static final int math_reward_00051 = 0x7f08058a;

  public static final int math_reward_00053 = 0x7f08058b;

  public static final int math_reward_00055 = 0x7f08058c;

  public static final int math_reward_00057 = 0x7f08058d;

  /**
   * 00058 breaks the odd-number step: the formula for the odd frames would expect 00059 here, yet
   * this field holds 0x58e. The run has 30 frames from 0x571 to 0x58e.
   */
  public static final int math_reward_00058 = 0x7f08058e;

  public static final int math_video_dis = 0x7f08058f;

  public static final int math_video_nor = 0x7f080590;

  public static final int math_video_pre = 0x7f080591;

  public static final int message_look_detail_bg = 0x7f080592;

  public static final int miao_coin = 0x7f080593;

  public static final int mic_qa_record_shape = 0x7f080594;

  public static final int mic_record_bg_shape = 0x7f080595;

  public static final int mine_achievement_bg = 0x7f080596;

  public static final int mine_achivement_title = 0x7f080597;

  public static final int mine_message_icon_more = 0x7f080598;

  public static final int mine_order_item_bg_nowebp = 0x7f080599;

  public static final int mine_user_info_bg = 0x7f08059a;

  public static final int mine_user_info_bg_view = 0x7f08059b;

  /**
   * Entries sort by text, so a base name is followed by its suffixed forms. mob_video_code is
   * 0x5a3, then _d, _normal and _s up to 0x5a6. mob_video_play repeats this at 0x5ab to 0x5ae,
   * while commit and exit have only an _s form one above.
   */
  public static final int mob_cm_again_role = 0x7f08059c;

  public static final int mob_cm_again_tips = 0x7f08059d;

  public static final int mob_cm_failure_bg = 0x7f08059e;

  public static final int mob_cm_failure_role = 0x7f08059f;

  public static final int mob_cm_prepared_bg = 0x7f0805a0;

  public static final int mob_cm_prepared_tips = 0x7f0805a1;

  public static final int mob_dialog_cm_prepared_role2 = 0x7f0805a2;

  public static final int mob_video_code = 0x7f0805a3;

  public static final int mob_video_code_d = 0x7f0805a4;

  public static final int mob_video_code_normal = 0x7f0805a5;

  public static final int mob_video_code_s = 0x7f0805a6;

  public static final int mob_video_commit = 0x7f0805a7;

  public static final int mob_video_commit_s = 0x7f0805a8;

  public static final int mob_video_exit = 0x7f0805a9;

  public static final int mob_video_exit_s = 0x7f0805aa;

  public static final int mob_video_play = 0x7f0805ab;

  public static final int mob_video_play_d = 0x7f0805ac;

  public static final int mob_video_play_normal = 0x7f0805ad;

  public static final int mob_video_play_s = 0x7f0805ae;

  public static final int more_login_hori_shape = 0x7f0805af;

  public static final int mtrl_dialog_background = 0x7f0805b0;

  public static final int mtrl_dropdown_arrow = 0x7f0805b1;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0805b2;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0805b3;

  public static final int mtrl_ic_cancel = 0x7f0805b4;

  public static final int mtrl_ic_error = 0x7f0805b5;

  public static final int mtrl_popupmenu_background = 0x7f0805b6;

  public static final int mtrl_popupmenu_background_dark = 0x7f0805b7;

  public static final int mtrl_tabs_default_indicator = 0x7f0805b8;

  public static final int mute_lock = 0x7f0805b9;

  public static final int myfireworks = 0x7f0805ba;

  public static final int nav_tool_guide_kids = 0x7f0805bb;

  public static final int nav_tool_guide_kids_detail = 0x7f0805bc;

  public static final int nav_tool_guide_kids_img = 0x7f0805bd;

  public static final int nav_tool_guide_step_image = 0x7f0805be;

  public static final int nav_tool_guide_submit = 0x7f0805bf;

  public static final int nav_tool_guide_submit_img = 0x7f0805c0;

  public static final int nav_tool_guide_video_image = 0x7f0805c1;

  public static final int navigation_empty_icon = 0x7f0805c2;

  public static final int next_step_bg = 0x7f0805c3;

  public static final int nis_captcha_anim_loading = 0x7f0805c4;

  public static final int no_order_indicator = 0x7f0805c5;

  public static final int notification_action_background = 0x7f0805c6;

  public static final int notification_bg = 0x7f0805c7;

  public static final int notification_bg_low = 0x7f0805c8;

  public static final int notification_bg_low_normal = 0x7f0805c9;

  public static final int notification_bg_low_pressed = 0x7f0805ca;

  public static final int notification_bg_normal = 0x7f0805cb;

  public static final int notification_bg_normal_pressed = 0x7f0805cc;

  public static final int notification_icon_background = 0x7f0805cd;

  public static final int notification_template_icon_bg = 0x7f0805ce;

  public static final int notification_template_icon_low_bg = 0x7f0805cf;

  public static final int notification_tile_bg = 0x7f0805d0;

  public static final int notify_panel_notification_icon_bg = 0x7f0805d1;

  public static final int notips_submit_work = 0x7f0805d2;

  public static final int ok_flag = 0x7f0805d3;

  /**
   * one (0x5d4) is not next to one_normal (0x5d8). The three one_key fields sort between them
   * because "one_k" < "one_n". This is the only number word whose _normal form is not one id above
   * it.
   */
  public static final int one = 0x7f0805d4;

  public static final int one_key_login_btn_bg = 0x7f0805d5;

  public static final int one_key_login_shape_circle_rect_light_green = 0x7f0805d6;

  public static final int one_key_toast_bg = 0x7f0805d7;

  public static final int one_normal = 0x7f0805d8;

  public static final int open_wechat_flag = 0x7f0805d9;

  public static final int ori_alter_select_bg_phone = 0x7f0805da;

  public static final int ori_alter_unselect_bg_phone = 0x7f0805db;

  public static final int ori_bg_boder_with_title_pad = 0x7f0805dc;

  public static final int ori_bg_border_with_title_mobile = 0x7f0805dd;

  public static final int ori_btn_bg_cancel = 0x7f0805de;

  public static final int ori_btn_bg_confirm = 0x7f0805df;

  public static final int ori_btn_bg_fed300 = 0x7f0805e0;

  public static final int ori_cloud_mobile = 0x7f0805e1;

  public static final int ori_cloud_pad = 0x7f0805e2;

  public static final int ori_connect_failure = 0x7f0805e3;

  public static final int ori_connect_ing = 0x7f0805e4;

  public static final int ori_connect_start = 0x7f0805e5;

  public static final int ori_connect_success = 0x7f0805e6;

  public static final int ori_disconnect = 0x7f0805e7;

  /**
   * The level names sort as text: ori_high 0x5e8, ori_low 0x5ee, ori_medium 0x5ef. So id order
   * does not follow any high-to-low scale.
   */
  public static final int ori_high = 0x7f0805e8;

  public static final int ori_icon_close = 0x7f0805e9;

  /**
   * first, second and third happen to sort in order (0x5ea to 0x5ec), because 'f' < 's' < 't'.
   */
  public static final int ori_icon_first = 0x7f0805ea;

  public static final int ori_icon_second = 0x7f0805eb;

  public static final int ori_icon_third = 0x7f0805ec;

  public static final int ori_layer_progress = 0x7f0805ed;

  public static final int ori_low = 0x7f0805ee;

  public static final int ori_medium = 0x7f0805ef;

  public static final int ori_mobile_bg_border = 0x7f0805f0;

  public static final int ori_mode_title = 0x7f0805f1;

  public static final int ori_pad_bg_border = 0x7f0805f2;

  public static final int ori_selector_tv_cancel_bg_large = 0x7f0805f3;

  public static final int ori_selector_tv_confirm_bg_large = 0x7f0805f4;

  public static final int ori_shape_alter_circle_bg = 0x7f0805f5;

  public static final int ori_shape_alter_circle_force = 0x7f0805f6;

  public static final int ori_shape_alter_circle_rect_bg = 0x7f0805f7;

  public static final int ori_shape_alter_circle_rect_bg_large = 0x7f0805f8;

  public static final int ori_shape_alter_rect_bg = 0x7f0805f9;

  public static final int ori_shape_alter_rect_force = 0x7f0805fa;

  public static final int ori_shape_circle_ffb548 = 0x7f0805fb;

  public static final int ori_shape_circle_rect_f1f2ff = 0x7f0805fc;

  public static final int ori_shape_circle_rect_ffeab0 = 0x7f0805fd;

  public static final int ori_shape_circle_rect_light_grey = 0x7f0805fe;

  public static final int ori_shape_circle_rect_white = 0x7f0805ff;

  public static final int ori_shape_dialog_bg = 0x7f080600;

  public static final int ori_shape_video_outline = 0x7f080601;

  /**
   * Each control has a base name then a _lock form one above it, for example ori_skill_control
   * 0x602 and _lock 0x603. The slide pair is the exception: ori_slide_control_lock (0x604) sorts
   * before ori_slide_cotrol (0x605).
   */
  public static final int ori_skill_control = 0x7f080602;

  public static final int ori_skill_control_lock = 0x7f080603;

  public static final int ori_slide_control_lock = 0x7f080604;

  public static final int ori_slide_cotrol = 0x7f080605;

  public static final int ori_sound_control = 0x7f080606;

  public static final int ori_sound_control_lock = 0x7f080607;

  public static final int pad_cm_again_role = 0x7f080608;

  public static final int pad_cm_again_tips = 0x7f080609;

  public static final int pad_cm_failure_bg = 0x7f08060a;

  public static final int pad_cm_failure_role = 0x7f08060b;

  public static final int pad_cm_failure_tips = 0x7f08060c;

  public static final int pad_cm_prepared_bg = 0x7f08060d;

  public static final int pad_cm_prepared_close = 0x7f08060e;

  public static final int pad_cm_prepared_role = 0x7f08060f;

  public static final int pad_cm_prepared_tips = 0x7f080610;

  public static final int pad_cm_success_tips = 0x7f080611;

  public static final int pad_seekbar_progress = 0x7f080612;

  public static final int pad_seekbar_thumb = 0x7f080613;

  public static final int pad_video_err_btn = 0x7f080614;

  public static final int pad_video_err_cover = 0x7f080615;

  public static final int pad_video_thumb = 0x7f080616;

  public static final int page_indicator_bg = 0x7f080617;

  public static final int parent_achievement = 0x7f080618;

  public static final int parent_achievement1 = 0x7f080619;

  public static final int parent_center2 = 0x7f08061a;

  public static final int parent_header = 0x7f08061b;

  public static final int parent_header1 = 0x7f08061c;

  public static final int parent_icon_account = 0x7f08061d;

  public static final int parent_icon_more_blue = 0x7f08061e;

  public static final int parent_icon_more_orange = 0x7f08061f;

  public static final int parent_icon_order = 0x7f080620;

  public static final int parent_icon_qa = 0x7f080621;

  public static final int parent_icon_setting = 0x7f080622;

  /**
   * The five planet names sort as five, four, one, three, two (0x623 to 0x627). Counting order is
   * therefore not id order, and one is 0x625.
   */
  public static final int parent_planet_five = 0x7f080623;

  public static final int parent_planet_four = 0x7f080624;

  public static final int parent_planet_one = 0x7f080625;

  public static final int parent_planet_three = 0x7f080626;

  public static final int parent_planet_two = 0x7f080627;

  public static final int parent_title = 0x7f080628;

  public static final int photo_default = 0x7f080629;

  /**
   * Like the elec keys, pianoN sits at 0x7f08062a + 2N with its shadow one above. For example,
   * piano4 is 0x62a + 8 = 0x632 and piano4_shadow 0x633. The run ends with piano8_shadow at 0x63b.
   */
  public static final int piano0 = 0x7f08062a;

  public static final int piano0_shadow = 0x7f08062b;

  public static final int piano1 = 0x7f08062c;

  public static final int piano1_shadow = 0x7f08062d;

  public static final int piano2 = 0x7f08062e;

  public static final int piano2_shadow = 0x7f08062f;

  public static final int piano3 = 0x7f080630;

  public static final int piano3_shadow = 0x7f080631;

  public static final int piano4 = 0x7f080632;

  public static final int piano4_shadow = 0x7f080633;

  public static final int piano5 = 0x7f080634;

  public static final int piano5_shadow = 0x7f080635;

  public static final int piano6 = 0x7f080636;

  public static final int piano6_shadow = 0x7f080637;

  public static final int piano7 = 0x7f080638;

  public static final int piano7_shadow = 0x7f080639;

  public static final int piano8 = 0x7f08063a;

  public static final int piano8_shadow = 0x7f08063b;

  public static final int pic_achievement = 0x7f08063c;

  public static final int pic_bind_phone = 0x7f08063d;

  public static final int pic_login_scan = 0x7f08063e;

  public static final int pic_preview_btn_recreate = 0x7f08063f;

  public static final int pic_preview_btn_share = 0x7f080640;

  public static final int place_holder = 0x7f080641;

  /**
   * The three point states take 0x642 to 0x644 in the same not_open, open_selected,
   * open_unselected order as the cover groups earlier.
   */
  public static final int point_not_open = 0x7f080642;

  public static final int point_open_selected = 0x7f080643;

  public static final int point_open_unselected = 0x7f080644;

  public static final int pop_dianping = 0x7f080645;

  public static final int pop_new_status = 0x7f080646;

  public static final int popup_bg_transparent_round = 0x7f080647;

  public static final int preview1 = 0x7f080648;

  public static final int preview2 = 0x7f080649;

  public static final int preview3 = 0x7f08064a;

  public static final int preview_background = 0x7f08064b;

  public static final int preview_dot_line = 0x7f08064c;

  public static final int preview_left_arrow = 0x7f08064d;

  public static final int preview_rect = 0x7f08064e;

  public static final int preview_right_finger = 0x7f08064f;

  public static final int progress_rocket = 0x7f080650;

  public static final int push_pure_close = 0x7f080651;

  public static final int qa_iamge_inner_shape = 0x7f080652;

  public static final int question_close = 0x7f080653;

  public static final int question_no = 0x7f080654;

  public static final int question_ok = 0x7f080655;

  public static final int record_main_layout_bg = 0x7f080656;

  public static final int record_qa_image_bg = 0x7f080657;

  public static final int record_success = 0x7f080658;

  public static final int reminder_icon = 0x7f080659;

  public static final int right_arrow = 0x7f08065a;

  /**
   * All twenty frames share a six-digit zero-padded suffix, so rokect_0000NN is 0x65b + NN. For
   * example, 000019 is 0x65b + 0x13 = 0x66e.
   */
  public static final int rokect_000000 = 0x7f08065b;

  public static final int rokect_000001 = 0x7f08065c;

  public static final int rokect_000002 = 0x7f08065d;

  public static final int rokect_000003 = 0x7f08065e;

  public static final int rokect_000004 = 0x7f08065f;

  public static final int rokect_000005 = 0x7f080660;

  public static final int rokect_000006 = 0x7f080661;

  public static final int rokect_000007 = 0x7f080662;

  public static final int rokect_000008 = 0x7f080663;

  public static final int rokect_000009 = 0x7f080664;

  public static final int rokect_000010 = 0x7f080665;

  public static final int rokect_000011 = 0x7f080666;

  public static final int rokect_000012 = 0x7f080667;

  public static final int rokect_000013 = 0x7f080668;

  public static final int rokect_000014 = 0x7f080669;

  public static final int rokect_000015 = 0x7f08066a;

  public static final int rokect_000016 = 0x7f08066b;

  public static final int rokect_000017 = 0x7f08066c;

  public static final int rokect_000018 = 0x7f08066d;

  public static final int rokect_000019 = 0x7f08066e;

  public static final int rotate_coop_getting_code_progress = 0x7f08066f;

  public static final int rotate_coop_progressbar = 0x7f080670;

  public static final int running_code = 0x7f080671;

  public static final int scan_border = 0x7f080672;

  /**
   * The scankit_ entries form one unbroken run from 0x673 to 0x688, ending at scankit_scan_tail
   * before scrollbar_vertical_thumb at 0x689.
   */
  public static final int scankit_appbar_pressed_selected = 0x7f080673;

  public static final int scankit_appbar_pressed_shape = 0x7f080674;

  public static final int scankit_back = 0x7f080675;

  public static final int scankit_dialog_bg = 0x7f080676;

  public static final int scankit_flash_selected_selector2 = 0x7f080677;

  public static final int scankit_flash_selector = 0x7f080678;

  public static final int scankit_flashlight_layer_off = 0x7f080679;

  public static final int scankit_flashlight_layer_on = 0x7f08067a;

  public static final int scankit_flashlight_off = 0x7f08067b;

  public static final int scankit_flashlight_on = 0x7f08067c;

  public static final int scankit_gradient_above = 0x7f08067d;

  public static final int scankit_gradient_below = 0x7f08067e;

  public static final int scankit_hivision_light = 0x7f08067f;

  public static final int scankit_ic_back = 0x7f080680;

  public static final int scankit_ic_light_off = 0x7f080681;

  public static final int scankit_ic_light_on = 0x7f080682;

  public static final int scankit_ic_photo = 0x7f080683;

  public static final int scankit_off_scan_lebal = 0x7f080684;

  public static final int scankit_off_scan_lebal_unselect = 0x7f080685;

  public static final int scankit_photo = 0x7f080686;

  public static final int scankit_scan_light = 0x7f080687;

  public static final int scankit_scan_tail = 0x7f080688;

  public static final int scrollbar_vertical_thumb = 0x7f080689;

  public static final int scrollbar_vertical_track = 0x7f08068a;

  public static final int second_progress_shape_bg = 0x7f08068b;

  public static final int seek_bar_time_tips_bg = 0x7f08068c;

  public static final int selector_back_press = 0x7f08068d;

  public static final int selector_bg_action = 0x7f08068e;

  public static final int selector_bg_circle_rect_f4e1a9 = 0x7f08068f;

  public static final int selector_bg_circle_rect_ffedb7 = 0x7f080690;

  public static final int selector_bg_music_delete = 0x7f080691;

  public static final int selector_btn_login = 0x7f080692;

  public static final int selector_btn_login_new = 0x7f080693;

  public static final int selector_cb_login = 0x7f080694;

  public static final int selector_cb_login_new = 0x7f080695;

  public static final int selector_children_lock_num_horizontal = 0x7f080696;

  public static final int selector_children_lock_num_vertical = 0x7f080697;

  public static final int selector_color_login_new = 0x7f080698;

  public static final int selector_course_item_cover = 0x7f080699;

  public static final int selector_course_item_point = 0x7f08069a;

  public static final int selector_dialog_harmony_checked = 0x7f08069b;

  public static final int selector_faq_left = 0x7f08069c;

  public static final int selector_faq_right = 0x7f08069d;

  public static final int selector_flash_btn_status = 0x7f08069e;

  public static final int selector_floor_down_action = 0x7f08069f;

  public static final int selector_floor_up_action = 0x7f0806a0;

  public static final int selector_game_btn_common_bg = 0x7f0806a1;

  public static final int selector_grid_camera_bg = 0x7f0806a2;

  public static final int selector_item_artifact = 0x7f0806a3;

  public static final int selector_item_checked = 0x7f0806a4;

  public static final int selector_know_bottom_bg = 0x7f0806a5;

  public static final int selector_left_star = 0x7f0806a6;

  public static final int selector_math_course_item_cover = 0x7f0806a7;

  public static final int selector_mid_star = 0x7f0806a8;

  public static final int selector_next_step = 0x7f0806a9;

  public static final int selector_page_indicator_bg = 0x7f0806aa;

  public static final int selector_pickerview_btn = 0x7f0806ab;

  public static final int selector_redo_action = 0x7f0806ac;

  public static final int selector_right_star = 0x7f0806ad;

  public static final int selector_selected_indicator = 0x7f0806ae;

  public static final int selector_setting_item_bg = 0x7f0806af;

  /**
   * The eleven selector_shape names take 0x6b0 to 0x6ba. Each has a shape_X_normal and
   * shape_X_pressed pair further down, and within every pair pressed is one above normal.
   */
  public static final int selector_shape_circle = 0x7f0806b0;

  public static final int selector_shape_half_circle = 0x7f0806b1;

  public static final int selector_shape_heart = 0x7f0806b2;

  public static final int selector_shape_line = 0x7f0806b3;

  public static final int selector_shape_moon = 0x7f0806b4;

  public static final int selector_shape_pentagon = 0x7f0806b5;

  public static final int selector_shape_rectangle = 0x7f0806b6;

  public static final int selector_shape_round_rectangle = 0x7f0806b7;

  public static final int selector_shape_star = 0x7f0806b8;

  public static final int selector_shape_trapezoid = 0x7f0806b9;

  public static final int selector_shape_triangle = 0x7f0806ba;

  public static final int selector_spirit_back = 0x7f0806bb;

  public static final int selector_tab_expand = 0x7f0806bc;

  public static final int selector_tab_home = 0x7f0806bd;

  public static final int selector_tab_mine = 0x7f0806be;

  public static final int selector_text_action = 0x7f0806bf;

  public static final int selector_thumb_check = 0x7f0806c0;

  public static final int selector_top_ok = 0x7f0806c1;

  public static final int selector_track_check = 0x7f0806c2;

  public static final int selector_tv_bg = 0x7f0806c3;

  public static final int selector_tv_cancel_bg = 0x7f0806c4;

  public static final int selector_tv_cancel_bg_large = 0x7f0806c5;

  public static final int selector_tv_confirm_bg = 0x7f0806c6;

  public static final int selector_tv_confirm_bg_large = 0x7f0806c7;

  public static final int selector_type_audio = 0x7f0806c8;

  public static final int selector_type_explore = 0x7f0806c9;

  public static final int selector_type_interact_game = 0x7f0806ca;

  public static final int selector_type_interact_video = 0x7f0806cb;

  public static final int selector_type_kids = 0x7f0806cc;

  public static final int selector_type_video = 0x7f0806cd;

  public static final int selector_undo_action = 0x7f0806ce;

  public static final int selector_unselected_indicator = 0x7f0806cf;

  public static final int setting_base_bg = 0x7f0806d0;

  public static final int setting_bg_nowebp = 0x7f0806d1;

  public static final int setting_item_bg = 0x7f0806d2;

  /**
   * seven (0x6d3) and seven_normal (0x6d4) are adjacent, like the other number words except one.
   */
  public static final int seven = 0x7f0806d3;

  public static final int seven_normal = 0x7f0806d4;

  public static final int shap_tips = 0x7f0806d5;

  public static final int shape_achievement_scrollbar_thumb_vertical = 0x7f0806d6;

  public static final int shape_achievement_scrollbar_track_vertical = 0x7f0806d7;

  public static final int shape_artifact_course_share_user_icon = 0x7f0806d8;

  public static final int shape_artifact_scrollbar_thumb_vertical = 0x7f0806d9;

  public static final int shape_artifact_scrollbar_track_vertical = 0x7f0806da;

  public static final int shape_baby_birth_left_pick_bg = 0x7f0806db;

  public static final int shape_baby_birth_right_pick_bg = 0x7f0806dc;

  public static final int shape_baby_coursor_bg = 0x7f0806dd;

  public static final int shape_bg_59000000 = 0x7f0806de;

  public static final int shape_bg_art = 0x7f0806df;

  public static final int shape_bg_circle_rect_f4e1a9 = 0x7f0806e0;

  public static final int shape_bg_circle_rect_ffedb7 = 0x7f0806e1;

  public static final int shape_bg_circle_rect_ffedb7_focused = 0x7f0806e2;

  public static final int shape_bg_circle_rect_fff9e7 = 0x7f0806e3;

  public static final int shape_bg_circle_rect_qrcode = 0x7f0806e4;

  public static final int shape_bg_circle_rect_write = 0x7f0806e5;

  public static final int shape_bg_lock_cover = 0x7f0806e6;

  public static final int shape_bg_notify = 0x7f0806e7;

  public static final int shape_bg_notify_yet = 0x7f0806e8;

  public static final int shape_bg_qrcode = 0x7f0806e9;

  public static final int shape_bg_skip_ad = 0x7f0806ea;

  public static final int shape_bg_takephoto = 0x7f0806eb;

  public static final int shape_bg_work = 0x7f0806ec;

  public static final int shape_browser_err_btn = 0x7f0806ed;

  public static final int shape_check_share_wx = 0x7f0806ee;

  public static final int shape_circle = 0x7f0806ef;

  public static final int shape_circle_bg = 0x7f0806f0;

  /**
   * shape_circle_normal (0x6f1) and _pressed (0x6f2) are one pair of the eleven; the same
   * one-apart pairing holds for half_circle, heart, line, moon, pentagon, rectangle,
   * round_rectangle, star, trapezoid and triangle.
   */
  public static final int shape_circle_normal = 0x7f0806f1;

  public static final int shape_circle_pressed = 0x7f0806f2;

  public static final int shape_circle_rect_6b4ec4 = 0x7f0806f3;

  public static final int shape_circle_rect_854fd6 = 0x7f0806f4;

  public static final int shape_circle_rect_light_green = 0x7f0806f5;

  public static final int shape_circle_rect_light_grey = 0x7f0806f6;

  public static final int shape_clear_cache = 0x7f0806f7;

  public static final int shape_melberix_wechat_bg = 0x7f0806f8;

  public static final int shape_course_btn = 0x7f0806f9;

  public static final int shape_course_card = 0x7f0806fa;

  public static final int shape_course_pad = 0x7f0806fb;

  public static final int shape_course_tag_bg = 0x7f0806fc;

  public static final int shape_dialog_bg = 0x7f0806fd;

  public static final int shape_dialog_child_lock_answer_bg = 0x7f0806fe;

  public static final int shape_dialog_v3_promote_bg = 0x7f0806ff;

  public static final int shape_edit_save_work = 0x7f080700;

  public static final int shape_effect_video_reset = 0x7f080701;

  public static final int shape_effect_video_save = 0x7f080702;

  public static final int shape_faq_bg = 0x7f080703;

  public static final int shape_gray_round = 0x7f080704;

  public static final int shape_half_circle_normal = 0x7f080705;

  public static final int shape_half_circle_pressed = 0x7f080706;

  public static final int shape_heart_normal = 0x7f080707;

  public static final int shape_heart_pressed = 0x7f080708;

  public static final int shape_home_big_circle = 0x7f080709;

  public static final int shape_image_pick_bg = 0x7f08070a;

  public static final int shape_line_normal = 0x7f08070b;

  public static final int shape_line_pressed = 0x7f08070c;

  public static final int shape_login_bg_shape = 0x7f08070d;

  public static final int shape_login_out = 0x7f08070e;

  public static final int shape_main_bottom_bg = 0x7f08070f;

  public static final int shape_medal_unlock_bg = 0x7f080710;

  public static final int shape_message_history_bg = 0x7f080711;

  public static final int shape_miaobi_oval_border = 0x7f080712;

  public static final int shape_miaobi_oval_border_bg = 0x7f080713;

  public static final int shape_mine_arc_bg = 0x7f080714;

  public static final int shape_mine_white_bg = 0x7f080715;

  public static final int shape_moon_normal = 0x7f080716;

  public static final int shape_moon_pressed = 0x7f080717;

  public static final int shape_order_detail_bg = 0x7f080718;

  public static final int shape_order_detail_btn_bg = 0x7f080719;

  public static final int shape_pentagon_normal = 0x7f08071a;

  public static final int shape_pentagon_pressed = 0x7f08071b;

  public static final int shape_pikcolor_bg = 0x7f08071c;

  public static final int shape_play_record = 0x7f08071d;

  public static final int shape_player_controller_bg = 0x7f08071e;

  public static final int shape_pop_artifact_bottom_bg = 0x7f08071f;

  public static final int shape_preview_pic_page = 0x7f080720;

  public static final int shape_privacy_bg = 0x7f080721;

  public static final int shape_progress_radius = 0x7f080722;

  public static final int shape_progress_scrollbar_thumb_vertical = 0x7f080723;

  public static final int shape_progress_scrollbar_track_vertical = 0x7f080724;

  public static final int shape_promotional_go_main = 0x7f080725;

  public static final int shape_qrcode_bg_error = 0x7f080726;

  public static final int shape_rectangle_normal = 0x7f080727;

  public static final int shape_rectangle_pressed = 0x7f080728;

  /**
   * round_rectangle's pair (0x729, 0x72a) sits directly after rectangle's (0x727, 0x728), because
   * "rectangle" is a prefix-free earlier name in text order.
   */
  public static final int shape_round_rectangle_normal = 0x7f080729;

  public static final int shape_round_rectangle_pressed = 0x7f08072a;

  public static final int shape_round_video_bounds = 0x7f08072b;

  public static final int shape_sale_course_bg = 0x7f08072c;

  public static final int shape_scoll_bar_bg = 0x7f08072d;

  public static final int shape_setting_new_version_bg = 0x7f08072e;

  public static final int shape_share_bottom_bg = 0x7f08072f;

  public static final int shape_share_oval_bottom_bg = 0x7f080730;

  public static final int shape_star_normal = 0x7f080731;

  public static final int shape_star_pressed = 0x7f080732;

  public static final int shape_teacher_avatar = 0x7f080733;

  public static final int shape_teacher_wechat_bg = 0x7f080734;

  public static final int shape_timeline = 0x7f080735;

  public static final int shape_trapezoid_normal = 0x7f080736;

  public static final int shape_trapezoid_pressed = 0x7f080737;

  public static final int shape_triangle_normal = 0x7f080738;

  public static final int shape_triangle_pressed = 0x7f080739;

  public static final int shape_tv_bg_page_tips = 0x7f08073a;

  public static final int shape_user_feed_back_edit = 0x7f08073b;

  public static final int shape_user_head_bg = 0x7f08073c;

  public static final int shape_user_sumbit_no_able = 0x7f08073d;

  public static final int shape_v3_btn_common_bg = 0x7f08073e;

  public static final int shape_v3_btn_left_bg = 0x7f08073f;

  public static final int shape_v3_btn_right_bg = 0x7f080740;

  public static final int shape_video_sign = 0x7f080741;

  public static final int shape_view_bg_gradient = 0x7f080742;

  public static final int shape_white_bg_circle = 0x7f080743;

  public static final int shape_white_bg_circle_soft = 0x7f080744;

  public static final int shape_white_bg_triangle = 0x7f080745;

  public static final int shape_white_bg_triangle_soft = 0x7f080746;

  public static final int shape_work_reload = 0x7f080747;

  public static final int share_black = 0x7f080748;

  /**
   * six (0x749) and six_normal (0x74a) are adjacent. shape_work_reload and share_black come just
   * before at 0x747 and 0x748.
   */
  public static final int six = 0x7f080749;

  public static final int six_normal = 0x7f08074a;

  public static final int sketch_bg = 0x7f08074b;

  public static final int sketch_checkbox_style = 0x7f08074c;

  public static final int sketch_dialog = 0x7f08074d;

  /**
   * The sketch_tabs names take 0x74e to 0x755 in alphabetical order. Their order here says nothing
   * about tab order on screen.
   */
  public static final int sketch_tabs_back_paint = 0x7f08074e;

  public static final int sketch_tabs_center = 0x7f08074f;

  public static final int sketch_tabs_cut_out = 0x7f080750;

  public static final int sketch_tabs_figure = 0x7f080751;

  public static final int sketch_tabs_flip = 0x7f080752;

  public static final int sketch_tabs_paintbrush = 0x7f080753;

  public static final int sketch_tabs_text = 0x7f080754;

  public static final int sketch_tabs_text_color = 0x7f080755;

  public static final int sketch_toast = 0x7f080756;

  public static final int small_rocket_logo = 0x7f080757;

  public static final int sp_654ab9_14 = 0x7f080758;

  public static final int sp_654dd0_40 = 0x7f080759;

  public static final int sp_69dcff_8 = 0x7f08075a;

  public static final int sp_7f000000_10 = 0x7f08075b;

  public static final int sp_circle_ff251d = 0x7f08075c;

  public static final int sp_login_btn_enable = 0x7f08075d;

  public static final int sp_login_btn_unable = 0x7f08075e;

  public static final int sp_login_btn_unable2 = 0x7f08075f;

  public static final int sp_login_edit_bg = 0x7f080760;

  public static final int sp_mob_video_sidebar = 0x7f080761;

  public static final int sp_video_bottom = 0x7f080762;

  public static final int sp_video_top = 0x7f080763;

  public static final int splah_character2 = 0x7f080764;

  public static final int splash_background2 = 0x7f080765;

  public static final int splash_bg = 0x7f080766;

  public static final int splash_main = 0x7f080767;

  public static final int splash_main_bg4 = 0x7f080768;

  public static final int sprite_right_hint_bg = 0x7f080769;

  public static final int st_bg_loding = 0x7f08076a;

  public static final int star_bg = 0x7f08076b;

  public static final int star_indicator = 0x7f08076c;

  /**
   * Each star side lists color then gray, one apart: left 0x76d/0x76e, mid 0x76f/0x770, right
   * 0x771/0x772.
   */
  public static final int star_left_color = 0x7f08076d;

  public static final int star_left_gray = 0x7f08076e;

  public static final int star_mid_color = 0x7f08076f;

  public static final int star_mid_gray = 0x7f080770;

  public static final int star_right_color = 0x7f080771;

  public static final int star_right_gray = 0x7f080772;

  public static final int stars = 0x7f080773;

  public static final int start_preview = 0x7f080774;

  public static final int start_preview_bg = 0x7f080775;

  public static final int stat_sys_third_app_notify = 0x7f080776;

  public static final int step_common_icon_next_nor = 0x7f080777;

  public static final int step_common_icon_sound = 0x7f080778;

  public static final int study_arc = 0x7f080779;

  public static final int study_progress = 0x7f08077a;

  public static final int submit_bg = 0x7f08077b;

  public static final int swlector_click_btn = 0x7f08077c;

  /**
   * The course, create and parent tab groups each hold base, base2 and _title at three consecutive
   * ids, for example tab_course 0x77d to 0x77f. tab_expand, tab_home and tab_mine are single
   * names.
   */
  public static final int tab_course = 0x7f08077d;

  public static final int tab_course2 = 0x7f08077e;

  public static final int tab_course_title = 0x7f08077f;

  public static final int tab_create = 0x7f080780;

  public static final int tab_create2 = 0x7f080781;

  public static final int tab_create_title = 0x7f080782;

  public static final int tab_expand = 0x7f080783;

  public static final int tab_home = 0x7f080784;

  public static final int tab_mine = 0x7f080785;

  public static final int tab_parent = 0x7f080786;

  public static final int tab_parent2 = 0x7f080787;

  public static final int tab_parent_title = 0x7f080788;

  public static final int tag_code = 0x7f080789;

  public static final int tag_course = 0x7f08078a;

  public static final int tag_create = 0x7f08078b;

  public static final int tag_received_img = 0x7f08078c;

  public static final int tag_study = 0x7f08078d;

  public static final int tcaptcha_white_bg = 0x7f08078e;

  public static final int test = 0x7f08078f;

  public static final int test_bg = 0x7f080790;

  public static final int test_custom_background = 0x7f080791;

  /**
   * three (0x792) and three_normal (0x793) are adjacent, as are two and two_normal at 0x79a and
   * 0x79b.
   */
  public static final int three = 0x7f080792;

  public static final int three_normal = 0x7f080793;

  public static final int title_bg = 0x7f080794;

  public static final int toast = 0x7f080795;

  public static final int toast_bg = 0x7f080796;

  public static final int toast_shape = 0x7f080797;

  public static final int tooltip_frame_dark = 0x7f080798;

  public static final int tooltip_frame_light = 0x7f080799;

  public static final int two = 0x7f08079a;

  public static final int two_normal = 0x7f08079b;

  /**
   * The umcsdk_ entries form one unbroken run from 0x79c to 0x7a7. update_cancel_btn follows at
   * 0x7a8.
   */
  public static final int umcsdk_check_image = 0x7f08079c;

  public static final int umcsdk_load_dot_white = 0x7f08079d;

  public static final int umcsdk_login_btn_bg = 0x7f08079e;

  public static final int umcsdk_mobile_logo = 0x7f08079f;

  public static final int umcsdk_return_bg = 0x7f0807a0;

  public static final int umcsdk_shanyan_authbackground = 0x7f0807a1;

  public static final int umcsdk_shanyan_btn_normal = 0x7f0807a2;

  public static final int umcsdk_shanyan_btn_press = 0x7f0807a3;

  public static final int umcsdk_shanyan_loading_bg = 0x7f0807a4;

  public static final int umcsdk_shanyan_progress_anim = 0x7f0807a5;

  public static final int umcsdk_shanyan_progress_bar_states = 0x7f0807a6;

  public static final int umcsdk_uncheck_image = 0x7f0807a7;

  public static final int update_cancel_btn = 0x7f0807a8;

  public static final int update_continue_btn = 0x7f0807a9;

  public static final int update_download_btn = 0x7f0807aa;

  public static final int update_failure_title = 0x7f0807ab;

  public static final int update_indicator = 0x7f0807ac;

  public static final int update_retry_btn = 0x7f0807ad;

  public static final int update_start_btn = 0x7f0807ae;

  public static final int update_title = 0x7f0807af;

  public static final int user_feed_back_sumbit_bg = 0x7f0807b0;

  public static final int v3_able_btn_shape = 0x7f0807b1;

  public static final int v3_unable_btn_shape = 0x7f0807b2;

  public static final int version_icon = 0x7f0807b3;

  /**
   * video_again, _normal and _pressed fill 0x7b4 to 0x7b6. video_pause repeats the three-id layout
   * at 0x7b8 to 0x7ba. video_play has backoff and forward between its base and _normal.
   */
  public static final int video_again = 0x7f0807b4;

  public static final int video_again_normal = 0x7f0807b5;

  public static final int video_again_pressed = 0x7f0807b6;

  public static final int video_outline = 0x7f0807b7;

  public static final int video_pause = 0x7f0807b8;

  public static final int video_pause_normal = 0x7f0807b9;

  public static final int video_pause_pressed = 0x7f0807ba;

  public static final int video_play = 0x7f0807bb;

  public static final int video_play_backoff = 0x7f0807bc;

  public static final int video_play_forward = 0x7f0807bd;

  public static final int video_play_normal = 0x7f0807be;

  public static final int video_play_pressed = 0x7f0807bf;

  public static final int video_sign_activity_bg = 0x7f0807c0;

  public static final int video_sign_arrow_left = 0x7f0807c1;

  public static final int video_sign_arrow_right = 0x7f0807c2;

  public static final int video_sign_background = 0x7f0807c3;

  public static final int video_sign_bg = 0x7f0807c4;

  public static final int video_sign_btn_bg = 0x7f0807c5;

  public static final int video_sign_card_bg = 0x7f0807c6;

  public static final int video_sign_comment_bg = 0x7f0807c7;

  public static final int video_sign_comment_teacher_pic_bg = 0x7f0807c8;

  public static final int video_sign_dialog_bg = 0x7f0807c9;

  public static final int video_sign_fat_mao = 0x7f0807ca;

  public static final int video_sign_frame = 0x7f0807cb;

  public static final int video_sign_guide = 0x7f0807cc;

  public static final int video_sign_step1 = 0x7f0807cd;

  public static final int video_sign_step2 = 0x7f0807ce;

  public static final int video_sign_teacher_name_bg = 0x7f0807cf;

  public static final int video_sign_video_bg = 0x7f0807d0;

  public static final int video_sign_voice_bar = 0x7f0807d1;

  public static final int video_sign_work_bg = 0x7f0807d2;

  public static final int video_sign_yellow_btn_bg = 0x7f0807d3;

  public static final int video_tip_close = 0x7f0807d4;

  /**
   * The suffix steps by 2 while the id steps by 1, so wancheng_lottie_000NN is 0x7d5 + NN / 2. For
   * example, 00048 is 0x7d5 + 24 = 0x7ed. The 25 frames run 0x7d5 to 0x7ed.
   */
  public static final int wancheng_lottie_00000 = 0x7f0807d5;

  public static final int wancheng_lottie_00002 = 0x7f0807d6;

  public static final int wancheng_lottie_00004 = 0x7f0807d7;

  public static final int wancheng_lottie_00006 = 0x7f0807d8;

  public static final int wancheng_lottie_00008 = 0x7f0807d9;

  public static final int wancheng_lottie_00010 = 0x7f0807da;

  public static final int wancheng_lottie_00012 = 0x7f0807db;

  public static final int wancheng_lottie_00014 = 0x7f0807dc;

  public static final int wancheng_lottie_00016 = 0x7f0807dd;

  public static final int wancheng_lottie_00018 = 0x7f0807de;

  public static final int wancheng_lottie_00020 = 0x7f0807df;

  public static final int wancheng_lottie_00022 = 0x7f0807e0;

  public static final int wancheng_lottie_00024 = 0x7f0807e1;

  public static final int wancheng_lottie_00026 = 0x7f0807e2;

  public static final int wancheng_lottie_00028 = 0x7f0807e3;

  public static final int wancheng_lottie_00030 = 0x7f0807e4;

  public static final int wancheng_lottie_00032 = 0x7f0807e5;

  public static final int wancheng_lottie_00034 = 0x7f0807e6;

  public static final int wancheng_lottie_00036 = 0x7f0807e7;

  public static final int wancheng_lottie_00038 = 0x7f0807e8;

  public static final int wancheng_lottie_00040 = 0x7f0807e9;

  public static final int wancheng_lottie_00042 = 0x7f0807ea;

  public static final int wancheng_lottie_00044 = 0x7f0807eb;

  public static final int wancheng_lottie_00046 = 0x7f0807ec;

  public static final int wancheng_lottie_00048 = 0x7f0807ed;

  public static final int white_correct = 0x7f0807ee;

  /**
   * xyloN sits at 0x7f0807ef + 2N with its shadow one above, the same layout as the elec and piano
   * keys. For example, xylo8 is 0x7ff and xylo8_shadow 0x800.
   */
  public static final int xylo0 = 0x7f0807ef;

  public static final int xylo0_shadow = 0x7f0807f0;

  public static final int xylo1 = 0x7f0807f1;

  public static final int xylo1_shadow = 0x7f0807f2;

  public static final int xylo2 = 0x7f0807f3;

  public static final int xylo2_shadow = 0x7f0807f4;

  public static final int xylo3 = 0x7f0807f5;

  public static final int xylo3_shadow = 0x7f0807f6;

  public static final int xylo4 = 0x7f0807f7;

  public static final int xylo4_shadow = 0x7f0807f8;

  public static final int xylo5 = 0x7f0807f9;

  public static final int xylo5_shadow = 0x7f0807fa;

  public static final int xylo6 = 0x7f0807fb;

  public static final int xylo6_shadow = 0x7f0807fc;

  public static final int xylo7 = 0x7f0807fd;

  public static final int xylo7_shadow = 0x7f0807fe;

  public static final int xylo8 = 0x7f0807ff;

  public static final int xylo8_shadow = 0x7f080800;

  /**
   * yingguang (0x801) and yingguang2 (0x802) are adjacent because the shorter name is a prefix.
   */
  public static final int yingguang = 0x7f080801;

  public static final int yingguang2 = 0x7f080802;

  public static final int zxl_torch_off = 0x7f080803;

  public static final int zxl_torch_on = 0x7f080804;

  /**
   * zxl_torch_selector holds the highest value in the table, 0x7f080805. torch_off and torch_on
   * precede it at 0x803 and 0x804.
   */
  public static final int zxl_torch_selector = 0x7f080805;

  /**
   * The private constructor blocks instances from outside the class. Together with final, it
   * leaves only the static fields reachable.
   */
  private R$drawable() {}
}
