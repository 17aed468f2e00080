/*
 * Maps string names to fixed int identifiers, one public static final int per string, so callers
 * name text by constant rather than by number. Each field is a compile-time constant, copied into
 * any class that reads it when that class is compiled, so a new value reaches callers only after
 * they are rebuilt. Names are sorted alphabetically and the values rise with them, from 2131820544
 * to 2131821898, with many gaps. The class has no state or methods and cannot be instantiated or
 * subclassed.
 */
package com.melberix.liu.musicsketch;

/** @noinspection ALL */
public final class R$string {
  /**
   * The abc_ group is an unbroken run of twenty-seven values, from 2131820544 to 2131820570.
   */
  public static final int abc_action_bar_home_description = 2131820544;

  public static final int abc_action_bar_up_description = 2131820545;

  public static final int abc_action_menu_overflow_description = 2131820546;

  public static final int abc_action_mode_done = 2131820547;

  public static final int abc_activity_chooser_view_see_all = 2131820548;

  public static final int abc_activitychooserview_choose_application = 2131820549;

  public static final int abc_capital_off = 2131820550;

  public static final int abc_capital_on = 2131820551;

  public static final int abc_menu_alt_shortcut_label = 2131820552;

  public static final int abc_menu_ctrl_shortcut_label = 2131820553;

  public static final int abc_menu_delete_shortcut_label = 2131820554;

  public static final int abc_menu_enter_shortcut_label = 2131820555;

  public static final int abc_menu_function_shortcut_label = 2131820556;

  public static final int abc_menu_meta_shortcut_label = 2131820557;

  public static final int abc_menu_shift_shortcut_label = 2131820558;

  public static final int abc_menu_space_shortcut_label = 2131820559;

  public static final int abc_menu_sym_shortcut_label = 2131820560;

  public static final int abc_prepend_shortcut_label = 2131820561;

  public static final int abc_search_hint = 2131820562;

  public static final int abc_searchview_description_clear = 2131820563;

  public static final int abc_searchview_description_query = 2131820564;

  public static final int abc_searchview_description_search = 2131820565;

  public static final int abc_searchview_description_submit = 2131820566;

  public static final int abc_searchview_description_voice = 2131820567;

  public static final int abc_shareactionprovider_share_with = 2131820568;

  public static final int abc_shareactionprovider_share_with_application = 2131820569;

  public static final int abc_toolbar_collapse_description = 2131820570;

  /**
   * After abc_toolbar_collapse_description at 2131820570, app_name jumps to 2131820616. No ID here
   * can be derived from a neighbour by adding an offset.
   */
  public static final int app_name = 2131820616;

  public static final int appbar_scrolling_view_behavior = 2131820619;

  public static final int audio_record = 2131820625;

  public static final int bottom_sheet_behavior = 2131820672;

  public static final int bottomsheet_action_expand_halfway = 2131820673;

  public static final int camera = 2131820681;

  public static final int character_counter_content_description = 2131820697;

  public static final int character_counter_overflowed_content_description = 2131820698;

  public static final int character_counter_pattern = 2131820699;

  public static final int chip_text = 2131820702;

  public static final int clear_text_end_icon_content_description = 2131820707;

  /**
   * The three deny_again_ entries are adjacent, 2131820933 to 2131820935, and sort in name order:
   * message, title, then tv_confirm.
   */
  public static final int deny_again_deny_message = 2131820933;

  public static final int deny_again_deny_title = 2131820934;

  public static final int deny_again_tv_confirm = 2131820935;

  public static final int error_icon_content_description = 2131821013;

  public static final int exposed_dropdown_menu_content_description = 2131821066;

  public static final int fab_transformation_scrim_behavior = 2131821071;

  public static final int fab_transformation_sheet_behavior = 2131821072;

  public static final int go_open = 2131821085;

  public static final int hide_bottom_view_on_scroll_behavior = 2131821107;

  public static final int icon_content_description = 2131821128;

  public static final int item_view_role_description = 2131821167;

  public static final int later_talk = 2131821174;

  /**
   * The material_ entries run without gaps from 2131821234 to 2131821248, fifteen values.
   */
  public static final int material_clock_display_divider = 2131821234;

  public static final int material_clock_toggle_content_description = 2131821235;

  public static final int material_hour_selection = 2131821236;

  public static final int material_hour_suffix = 2131821237;

  public static final int material_minute_selection = 2131821238;

  public static final int material_minute_suffix = 2131821239;

  public static final int material_slider_range_end = 2131821240;

  public static final int material_slider_range_start = 2131821241;

  public static final int material_timepicker_am = 2131821242;

  public static final int material_timepicker_clock_mode_description = 2131821243;

  public static final int material_timepicker_hour = 2131821244;

  public static final int material_timepicker_minute = 2131821245;

  public static final int material_timepicker_pm = 2131821246;

  public static final int material_timepicker_select_time = 2131821247;

  public static final int material_timepicker_text_input_mode_description = 2131821248;

  /**
   * The mtrl_ entries continue unbroken from 2131821314 to 2131821348. music_add_limit_hint, at
   * 2131821349, follows directly.
   */
  public static final int mtrl_badge_numberless_content_description = 2131821314;

  public static final int mtrl_chip_close_icon_content_description = 2131821315;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131821316;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131821317;

  public static final int mtrl_picker_a11y_next_month = 2131821318;

  public static final int mtrl_picker_a11y_prev_month = 2131821319;

  public static final int mtrl_picker_announce_current_selection = 2131821320;

  public static final int mtrl_picker_cancel = 2131821321;

  public static final int mtrl_picker_confirm = 2131821322;

  public static final int mtrl_picker_date_header_selected = 2131821323;

  public static final int mtrl_picker_date_header_title = 2131821324;

  public static final int mtrl_picker_date_header_unselected = 2131821325;

  public static final int mtrl_picker_day_of_week_column_header = 2131821326;

  public static final int mtrl_picker_invalid_format = 2131821327;

  public static final int mtrl_picker_invalid_format_example = 2131821328;

  public static final int mtrl_picker_invalid_format_use = 2131821329;

  public static final int mtrl_picker_invalid_range = 2131821330;

  public static final int mtrl_picker_navigate_to_year_description = 2131821331;

  public static final int mtrl_picker_out_of_range = 2131821332;

  public static final int mtrl_picker_range_header_only_end_selected = 2131821333;

  public static final int mtrl_picker_range_header_only_start_selected = 2131821334;

  public static final int mtrl_picker_range_header_selected = 2131821335;

  public static final int mtrl_picker_range_header_title = 2131821336;

  public static final int mtrl_picker_range_header_unselected = 2131821337;

  public static final int mtrl_picker_save = 2131821338;

  public static final int mtrl_picker_text_input_date_hint = 2131821339;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131821340;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131821341;

  public static final int mtrl_picker_text_input_day_abbr = 2131821342;

  public static final int mtrl_picker_text_input_month_abbr = 2131821343;

  public static final int mtrl_picker_text_input_year_abbr = 2131821344;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821345;

  public static final int mtrl_picker_toggle_to_day_selection = 2131821346;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131821347;

  public static final int mtrl_picker_toggle_to_year_selection = 2131821348;

  public static final int music_add_limit_hint = 2131821349;

  public static final int ok = 2131821384;

  public static final int password_toggle_content_description = 2131821431;

  public static final int path_password_eye = 2131821432;

  public static final int path_password_eye_mask_strike_through = 2131821433;

  public static final int path_password_eye_mask_visible = 2131821434;

  public static final int path_password_strike_through = 2131821435;

  /**
   * The permission_ entries are ordered by full name, not by topic. As a result, a cause and its
   * matching effect are not always adjacent: permission_album_cause is 2131821436, but
   * permission_album_effect is 2131821439, with the _read and _write variants between them.
   */
  public static final int permission_album_cause = 2131821436;

  public static final int permission_album_cause_read = 2131821437;

  public static final int permission_album_cause_write = 2131821438;

  public static final int permission_album_effect = 2131821439;

  public static final int permission_album_effect_read = 2131821440;

  public static final int permission_album_effect_write = 2131821441;

  public static final int permission_bat_deny_msg2 = 2131821442;

  public static final int permission_bat_deny_msg3 = 2131821443;

  public static final int permission_bat_deny_msg4 = 2131821444;

  public static final int permission_bat_deny_msg5 = 2131821445;

  public static final int permission_bluetooth_cause = 2131821446;

  public static final int permission_bluetooth_effect = 2131821447;

  public static final int permission_calendar_cause = 2131821448;

  public static final int permission_calendar_effect = 2131821449;

  public static final int permission_camera_cause = 2131821450;

  public static final int permission_camera_effect = 2131821451;

  public static final int permission_denied_message = 2131821452;

  public static final int permission_denied_title = 2131821453;

  public static final int permission_deny_cant_use_or_to_setting = 2131821454;

  /**
   * permission_deny_close_text is 2131821455, while the next name,
   * permission_dialog_left_cancel_text, is 2131821458. The gap shows that neighbours in name order
   * need not be neighbours in value.
   */
  public static final int permission_deny_close_text = 2131821455;

  public static final int permission_dialog_left_cancel_text = 2131821458;

  public static final int permission_dialog_left_cannot_text = 2131821459;

  public static final int permission_dialog_right_go_setting_text = 2131821460;

  public static final int permission_dialog_right_ok_text = 2131821461;

  public static final int permission_i_known = 2131821462;

  public static final int permission_location_cause = 2131821463;

  public static final int permission_location_effect = 2131821464;

  public static final int permission_micro_phone_cause = 2131821465;

  public static final int permission_micro_phone_effect = 2131821466;

  public static final int permission_need_grain_or_cant_use = 2131821467;

  public static final int permission_phone_cause = 2131821468;

  public static final int permission_phone_effect = 2131821469;

  public static final int permission_please_agree = 2131821470;

  public static final int permission_rational_message = 2131821471;

  public static final int permission_rational_title = 2131821472;

  public static final int permission_screen_record_cause = 2131821473;

  public static final int permission_screen_record_effect = 2131821474;

  public static final int permission_set_permission_text = 2131821475;

  public static final int permission_storage_cause = 2131821476;

  public static final int permission_storage_effect = 2131821477;

  /**
   * The record_ entries are not adjacent: 2131821534, 2131821535, 2131821539 and 2131821542.
   */
  public static final int record_get_permission_later = 2131821534;

  public static final int record_get_permission_ok = 2131821535;

  public static final int record_go_setting_request = 2131821539;

  public static final int record_no_permission_hint = 2131821542;

  public static final int search_menu_title = 2131821590;

  public static final int status_bar_notification_info_overflow = 2131821667;

  public static final int storage = 2131821672;

  /**
   * view_toast_ac_error, at 2131821869, is far from every other entry.
   */
  public static final int view_toast_ac_error = 2131821869;

  /**
   * The xpopup_ entries close the table as one run, 2131821894 to 2131821898.
   * xpopup_saved_to_gallery holds the largest value in the class.
   */
  public static final int xpopup_cancel = 2131821894;

  public static final int xpopup_image_not_exist = 2131821895;

  public static final int xpopup_ok = 2131821896;

  public static final int xpopup_save = 2131821897;

  public static final int xpopup_saved_to_gallery = 2131821898;

  /**
   * This constructor is private and is the only one, so no other class can create an instance.
   */
  private R$string() {
  }
}
