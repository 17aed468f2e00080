/*
 * Maps layout names to fixed int identifiers, one public static final int per layout, so other
 * code can name a layout by a constant instead of a literal number. Each field is a compile-time
 * constant, which Java copies into every class that reads it when that class is compiled, so a
 * changed value here reaches callers only after they are recompiled. Because they are constants,
 * the fields may also serve as switch case labels. Names are in alphabetical order and the values
 * rise with them, from 2131558402 to 2131559058. The class holds no state and no methods, and it
 * can be neither instantiated nor subclassed.
 */
package com.melberix.liu.musicsketch;

/** @noinspection ALL */
public final class R$layout {
  /**
   * The _xpopup_ and abc_ entries share one unbroken run, 2131558402 through 2131558446, with each
   * value one above the one before. No two names may share a value, since code that receives an ID
   * could not tell which layout it means.
   */
  public static final int _xpopup_adapter_text = 2131558402;

  public static final int _xpopup_adapter_text_match = 2131558403;

  public static final int _xpopup_attach_impl_list = 2131558404;

  public static final int _xpopup_attach_popup_view = 2131558405;

  public static final int _xpopup_bottom_impl_list = 2131558406;

  public static final int _xpopup_bottom_popup_view = 2131558407;

  public static final int _xpopup_bubble_attach_popup_view = 2131558408;

  public static final int _xpopup_center_impl_confirm = 2131558409;

  public static final int _xpopup_center_impl_list = 2131558410;

  public static final int _xpopup_center_impl_loading = 2131558411;

  public static final int _xpopup_center_popup_view = 2131558412;

  public static final int _xpopup_divider = 2131558413;

  public static final int _xpopup_drawer_popup_view = 2131558414;

  public static final int _xpopup_fullscreen_popup_view = 2131558415;

  public static final int _xpopup_image_viewer_popup_view = 2131558416;

  public static final int _xpopup_partshadow_popup_view = 2131558417;

  public static final int _xpopup_position_popup_view = 2131558418;

  /**
   * The abc_ group continues the run begun by the _xpopup_ names: abc_action_bar_title_item is
   * 2131558419, exactly one above _xpopup_position_popup_view at 2131558418.
   */
  public static final int abc_action_bar_title_item = 2131558419;

  public static final int abc_action_bar_up_container = 2131558420;

  public static final int abc_action_menu_item_layout = 2131558421;

  public static final int abc_action_menu_layout = 2131558422;

  public static final int abc_action_mode_bar = 2131558423;

  public static final int abc_action_mode_close_item_material = 2131558424;

  public static final int abc_activity_chooser_view = 2131558425;

  public static final int abc_activity_chooser_view_list_item = 2131558426;

  public static final int abc_alert_dialog_button_bar_material = 2131558427;

  public static final int abc_alert_dialog_material = 2131558428;

  public static final int abc_alert_dialog_title_material = 2131558429;

  public static final int abc_cascading_menu_item_layout = 2131558430;

  public static final int abc_dialog_title_material = 2131558431;

  public static final int abc_expanded_menu_layout = 2131558432;

  public static final int abc_list_menu_item_checkbox = 2131558433;

  public static final int abc_list_menu_item_icon = 2131558434;

  public static final int abc_list_menu_item_layout = 2131558435;

  public static final int abc_list_menu_item_radio = 2131558436;

  public static final int abc_popup_menu_header_item_layout = 2131558437;

  public static final int abc_popup_menu_item_layout = 2131558438;

  public static final int abc_screen_content_include = 2131558439;

  public static final int abc_screen_simple = 2131558440;

  public static final int abc_screen_simple_overlay_action_mode = 2131558441;

  public static final int abc_screen_toolbar = 2131558442;

  public static final int abc_search_dropdown_item_icons_2line = 2131558443;

  public static final int abc_search_view = 2131558444;

  public static final int abc_select_dialog_material = 2131558445;

  public static final int abc_tooltip = 2131558446;

  /**
   * After abc_tooltip at 2131558446, the next value jumps to 2131558507, so the IDs in this class
   * are not contiguous. An ID can be reached only by naming its constant, never by adding an
   * offset to another one. activity_music_board and its _v2 variant take the adjacent values
   * 2131558507 and 2131558508.
   */
  public static final int activity_music_board = 2131558507;

  public static final int activity_music_board_v2 = 2131558508;

  /**
   * custom_dialog stands alone at 2131558570. The design_ group that follows runs without gaps
   * from 2131558577 to 2131558591.
   */
  public static final int custom_dialog = 2131558570;

  public static final int design_bottom_navigation_item = 2131558577;

  public static final int design_bottom_sheet_dialog = 2131558578;

  public static final int design_layout_snackbar = 2131558579;

  public static final int design_layout_snackbar_include = 2131558580;

  public static final int design_layout_tab_icon = 2131558581;

  public static final int design_layout_tab_text = 2131558582;

  public static final int design_menu_item_action_area = 2131558583;

  public static final int design_navigation_item = 2131558584;

  public static final int design_navigation_item_header = 2131558585;

  public static final int design_navigation_item_separator = 2131558586;

  public static final int design_navigation_item_subheader = 2131558587;

  public static final int design_navigation_menu = 2131558588;

  public static final int design_navigation_menu_item = 2131558589;

  public static final int design_text_input_end_icon = 2131558590;

  public static final int design_text_input_start_icon = 2131558591;

  /**
   * The dialog_common_ entries plus dialog_delete and dialog_deny_again take 2131558597 to
   * 2131558603. dialog_rational then jumps to 2131558619, although it is next in name order.
   */
  public static final int dialog_common_coop_code = 2131558597;

  public static final int dialog_common_course_type = 2131558598;

  public static final int dialog_common_permission = 2131558599;

  public static final int dialog_common_permission_v2 = 2131558600;

  public static final int dialog_common_type = 2131558601;

  public static final int dialog_delete = 2131558602;

  public static final int dialog_deny_again = 2131558603;

  public static final int dialog_rational = 2131558619;

  /**
   * item_music_list is 2131558775. The two keyboard layouts after it are adjacent, 2131558826 and
   * 2131558827, so each pair of neighbours must still be looked up by its own name.
   */
  public static final int item_music_list = 2131558775;

  public static final int layout_keyboard = 2131558826;

  public static final int layout_keyboard_list = 2131558827;

  /**
   * The material_ group holds fourteen entries, from material_chip_input_combo at 2131558876 to
   * material_timepicker_textinput_display at 2131558889, one apart.
   */
  public static final int material_chip_input_combo = 2131558876;

  public static final int material_clock_display = 2131558877;

  public static final int material_clock_display_divider = 2131558878;

  public static final int material_clock_period_toggle = 2131558879;

  public static final int material_clock_period_toggle_land = 2131558880;

  public static final int material_clockface_textview = 2131558881;

  public static final int material_clockface_view = 2131558882;

  public static final int material_radial_view_group = 2131558883;

  public static final int material_textinput_timepicker = 2131558884;

  public static final int material_time_chip = 2131558885;

  public static final int material_time_input = 2131558886;

  public static final int material_timepicker = 2131558887;

  public static final int material_timepicker_dialog = 2131558888;

  public static final int material_timepicker_textinput_display = 2131558889;

  /**
   * The mtrl_ group is the longest unbroken run here: twenty-eight entries, from 2131558897 to
   * 2131558924.
   */
  public static final int mtrl_alert_dialog = 2131558897;

  public static final int mtrl_alert_dialog_actions = 2131558898;

  public static final int mtrl_alert_dialog_title = 2131558899;

  public static final int mtrl_alert_select_dialog_item = 2131558900;

  public static final int mtrl_alert_select_dialog_multichoice = 2131558901;

  public static final int mtrl_alert_select_dialog_singlechoice = 2131558902;

  public static final int mtrl_calendar_day = 2131558903;

  public static final int mtrl_calendar_day_of_week = 2131558904;

  public static final int mtrl_calendar_days_of_week = 2131558905;

  public static final int mtrl_calendar_horizontal = 2131558906;

  public static final int mtrl_calendar_month = 2131558907;

  public static final int mtrl_calendar_month_labeled = 2131558908;

  public static final int mtrl_calendar_month_navigation = 2131558909;

  public static final int mtrl_calendar_months = 2131558910;

  public static final int mtrl_calendar_vertical = 2131558911;

  public static final int mtrl_calendar_year = 2131558912;

  public static final int mtrl_layout_snackbar = 2131558913;

  public static final int mtrl_layout_snackbar_include = 2131558914;

  public static final int mtrl_picker_actions = 2131558915;

  public static final int mtrl_picker_dialog = 2131558916;

  public static final int mtrl_picker_fullscreen = 2131558917;

  public static final int mtrl_picker_header_dialog = 2131558918;

  public static final int mtrl_picker_header_fullscreen = 2131558919;

  public static final int mtrl_picker_header_selection_text = 2131558920;

  public static final int mtrl_picker_header_title_text = 2131558921;

  public static final int mtrl_picker_header_toggle = 2131558922;

  public static final int mtrl_picker_text_input_date = 2131558923;

  public static final int mtrl_picker_text_input_date_range = 2131558924;

  /**
   * The notification_ entries come in three adjacent pairs: 2131558933/934, 2131558941/942 and
   * 2131558946/947.
   */
  public static final int notification_action = 2131558933;

  public static final int notification_action_tombstone = 2131558934;

  public static final int notification_template_custom_big = 2131558941;

  public static final int notification_template_icon_group = 2131558942;

  public static final int notification_template_part_chronometer = 2131558946;

  public static final int notification_template_part_time = 2131558947;

  /**
   * The three select_dialog_ entries take 2131559005 to 2131559007.
   * support_simple_spinner_dropdown_item follows at 2131559017.
   */
  public static final int select_dialog_item_material = 2131559005;

  public static final int select_dialog_multichoice_material = 2131559006;

  public static final int select_dialog_singlechoice_material = 2131559007;

  public static final int support_simple_spinner_dropdown_item = 2131559017;

  /**
   * The test_ and text_view_ entries form one run of fourteen values, from 2131559020 to
   * 2131559033, ordered by name across both prefixes.
   */
  public static final int test_action_chip = 2131559020;

  public static final int test_chip_zero_corner_radius = 2131559021;

  public static final int test_design_checkbox = 2131559022;

  public static final int test_design_radiobutton = 2131559023;

  public static final int test_reflow_chipgroup = 2131559024;

  public static final int test_toolbar = 2131559025;

  public static final int test_toolbar_custom_background = 2131559026;

  public static final int test_toolbar_elevation = 2131559027;

  public static final int test_toolbar_surface = 2131559028;

  public static final int text_view_with_line_height_from_appearance = 2131559029;

  public static final int text_view_with_line_height_from_layout = 2131559030;

  public static final int text_view_with_line_height_from_style = 2131559031;

  public static final int text_view_with_theme_line_height = 2131559032;

  public static final int text_view_without_line_height = 2131559033;

  /**
   * view_toast is the largest value in this class, 2131559058, and sorts last by name.
   */
  public static final int view_toast = 2131559058;

  /**
   * This is the only constructor, and it is private, so other classes cannot call new on this
   * class. Together with final, this leaves the class as a plain holder of constants.
   */
  private R$layout() {
  }
}
