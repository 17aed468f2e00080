/*
 * Holds a fixed table of named int ids for drawables that other code reads by field name; nothing
 * is computed and no state changes at run time. Every value shares the high half 0x7f08, and the
 * low half rises strictly from top to bottom with gaps, so no two fields hold the same id. Because
 * each field is a static final int with a constant initializer, Java copies the value straight
 * into any class that reads it. Changing a value here therefore only takes effect in callers once
 * they are recompiled against this class.
 */
package com.melberix.liu.block;

/**
 * The class is final and, through the private constructor at the end, cannot be instantiated, so
 * it serves purely as a namespace for the constants below. Code should refer to the fields by name
 * rather than copying their numbers, because the numbers are the part most likely to shift when
 * entries are added or removed.
 */
public final class R$drawable {
  /**
   * The lowest id in the table. In decimal it is 0x7f080000 + 9 = 2130706432 + 524288 + 9 =
   * 2131230729, which is the form it takes when printed as a plain int in logs or a debugger.
   * Since the top byte 0x7f is below 0x80, this and every other value here is a positive int.
   */
  public static final int _xpopup_shadow = 0x7f080009;
  /**
   * The ids are not contiguous: this one jumps from 0x7f080009 above to 0x7f080025, leaving 27
   * unused values between them. Code must never derive one id from another by adding or
   * subtracting, and it must not loop over a numeric range expecting to hit only fields declared
   * in this class.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080025;
  public static final int abc_action_bar_item_background_material = 0x7f080026;
  public static final int abc_btn_borderless_material = 0x7f080027;
  public static final int abc_btn_check_material = 0x7f080028;
  public static final int abc_btn_check_material_anim = 0x7f080029;
  /**
   * Paired fields like this and the next line differ by exactly one. That spacing comes only from
   * their order in the table, not from any relationship the code enforces. Adding an entry between
   * them would move the later value and break any caller that assumed id + 1.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002a;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002b;
  public static final int abc_btn_colored_material = 0x7f08002c;
  public static final int abc_btn_default_mtrl_shape = 0x7f08002d;
  public static final int abc_btn_radio_material = 0x7f08002e;
  public static final int abc_btn_radio_material_anim = 0x7f08002f;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080030;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080031;
  /**
   * Names are used exactly as written, digits and suffixes included. A lookup that builds a field
   * name from text must match the spelling character for character, or it will find nothing.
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
   * The next id is 0x7f08009d, 35 above this one's 0x7f08007a, so the 34 values 0x7f08007b through
   * 0x7f08009c are not declared anywhere in this class.
   */
  public static final int abc_vector_test = 0x7f08007a;
  public static final int avd_hide_password = 0x7f08009d;
  public static final int avd_show_password = 0x7f08009e;
  /**
   * Another wide gap follows the previous entry: 0x7f0800fe sits 0x60, or 96, above 0x7f08009e.
   */
  public static final int btn_bg = 0x7f0800fe;
  public static final int btn_checkbox_checked_mtrl = 0x7f080101;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080102;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f080103;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080104;
  public static final int btn_radio_off_mtrl = 0x7f080111;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080112;
  public static final int btn_radio_on_mtrl = 0x7f080113;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080114;
  public static final int cancel_btn_bg = 0x7f08011d;
  public static final int close_cross = 0x7f080131;
  public static final int design_bottom_navigation_item_background = 0x7f0801d6;
  public static final int design_fab_background = 0x7f0801d7;
  public static final int design_ic_visibility = 0x7f0801d8;
  public static final int design_ic_visibility_off = 0x7f0801d9;
  public static final int design_password_eye = 0x7f0801da;
  public static final int design_snackbar_background = 0x7f0801db;
  public static final int ic_clock_black_24dp = 0x7f0802e3;
  public static final int ic_keyboard_black_24dp = 0x7f080305;
  public static final int ic_launcher_background = 0x7f080306;
  public static final int ic_launcher_foreground = 0x7f080307;
  public static final int ic_mtrl_checked_circle = 0x7f080323;
  public static final int ic_mtrl_chip_checked_black = 0x7f080324;
  public static final int ic_mtrl_chip_checked_circle = 0x7f080325;
  public static final int ic_mtrl_chip_close_circle = 0x7f080326;
  public static final int icon_artifact_pop_share_bg = 0x7f080363;
  public static final int icon_artifact_pop_work_bg = 0x7f080364;
  public static final int icon_coop_loading_progress = 0x7f0803a6;
  public static final int icon_dialog_children_lock_bg_horizontal = 0x7f0803ca;
  public static final int icon_dialog_children_lock_bg_vertical = 0x7f0803cb;
  public static final int icon_dialog_children_lock_top_horizontal = 0x7f0803cc;
  public static final int icon_dialog_common_bg = 0x7f0803ce;
  public static final int icon_dialog_common_big_bg = 0x7f0803cf;
  public static final int icon_dialog_common_btn_large_bg = 0x7f0803d0;
  public static final int icon_dialog_common_btn_left_bg = 0x7f0803d1;
  public static final int icon_dialog_common_btn_light_large_bg = 0x7f0803d2;
  /**
   * The trailing underscore is part of the field name, and callers must spell it that way. This
   * field is distinct from the middle_gray_bg and middle_right_bg fields that follow it, and it
   * holds its own id.
   */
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
  /**
   * From here on the gaps between neighbours grow larger, for example 0x7f0803e5 to 0x7f080470.
   * The strict ascending order still holds all the way to the last field.
   */
  public static final int icon_permission_bg = 0x7f080470;
  public static final int icon_pop_artifact_share = 0x7f080484;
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
  public static final int mtrl_dialog_background = 0x7f0805b0;
  public static final int mtrl_dropdown_arrow = 0x7f0805b1;
  public static final int mtrl_ic_arrow_drop_down = 0x7f0805b2;
  public static final int mtrl_ic_arrow_drop_up = 0x7f0805b3;
  public static final int mtrl_ic_cancel = 0x7f0805b4;
  public static final int mtrl_ic_error = 0x7f0805b5;
  public static final int mtrl_popupmenu_background = 0x7f0805b6;
  public static final int mtrl_popupmenu_background_dark = 0x7f0805b7;
  public static final int mtrl_tabs_default_indicator = 0x7f0805b8;
  public static final int navigation_empty_icon = 0x7f0805c2;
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
  public static final int rotate_coop_progressbar = 0x7f080670;
  public static final int selector_tv_cancel_bg = 0x7f0806c4;
  /**
   * This id is 0x7f0806c6, two above the previous field's 0x7f0806c4, so the value 0x7f0806c5
   * between them is skipped.
   */
  public static final int selector_tv_confirm_bg = 0x7f0806c6;
  public static final int shape_dialog_bg = 0x7f0806fd;
  public static final int test_custom_background = 0x7f080791;
  public static final int tooltip_frame_dark = 0x7f080798;
  /**
   * This is the highest id here, 0x7f080799. Any range check a caller makes over this table must
   * include it as the upper bound, alongside 0x7f080009 as the lower bound.
   */
  public static final int tooltip_frame_light = 0x7f080799;

  /**
   * Being private, this constructor blocks construction from outside the class. Together with the
   * final modifier it leaves the static fields as the class's only usable members.
   */
  private R$drawable() {}
}
