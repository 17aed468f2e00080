/*
 * Holds one int constant per layout name, so code can refer to a layout through a field rather
 * than a raw number. The class has only static final fields and a private constructor, so it has
 * no instances, no mutable state and no call order to respect. Each value is a compile-time
 * constant, which javac copies into every class that reads it; a class compiled against older
 * values keeps the old numbers until it is rebuilt. The values rise strictly in declaration order,
 * which also makes them all distinct, but they leave gaps, so no field can be found by adding an
 * offset to another.
 */
package com.melberix.orimagi_robot;

/**
 * Final and never instantiated: the public fields are the whole interface, read as R$layout.name.
 */
public final class R$layout {
    /**
     * Fields sharing a prefix sit together; the _xpopup_ group runs without gaps from 2131558402
     * to 2131558418, though nothing here depends on that.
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
    /**
     * The divider layout is one step above _xpopup_center_popup_view (2131558412 to 2131558413),
     * keeping the run unbroken.
     */
    public static final int _xpopup_divider = 2131558413;
    public static final int _xpopup_drawer_popup_view = 2131558414;
    public static final int _xpopup_fullscreen_popup_view = 2131558415;
    public static final int _xpopup_image_viewer_popup_view = 2131558416;
    public static final int _xpopup_partshadow_popup_view = 2131558417;
    public static final int _xpopup_position_popup_view = 2131558418;
    /**
     * The abc_ group carries straight on from the previous group, from 2131558419 up to
     * 2131558446, each field one above the last.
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
     * Here the numbers jump from 2131558446 to 2131558538, so a loop over a numeric range of
     * layout ids would reach values that no field here holds.
     */
    public static final int cm_dialog_brightness = 2131558538;
    public static final int cm_dialog_volume = 2131558539;
    public static final int cm_layout_stad = 2131558540;
    /**
     * No field holds 2131558541, so cm_layout_stad and this field are two apart; callers must use
     * the name exactly as spelled.
     */
    public static final int cm_layout_stad_lauar = 2131558542;
    public static final int cm_layout_stad_poster_small = 2131558543;
    public static final int cm_layout_stad_poster_small_lunar = 2131558544;
    public static final int cm_layout_stad_small = 2131558545;
    public static final int cm_layout_stad_small_lunar = 2131558546;
    /**
     * Each cm_load_media_ state has a plain and a _lunar field on consecutive values, for example
     * err at 2131558547 and err_lunar at 2131558548.
     */
    public static final int cm_load_media_err = 2131558547;
    public static final int cm_load_media_err_lunar = 2131558548;
    public static final int cm_load_media_load = 2131558549;
    public static final int cm_load_media_load_lunar = 2131558550;
    public static final int cm_load_media_replay = 2131558551;
    public static final int cm_load_media_replay_lunar = 2131558552;
    /**
     * Stands alone between gaps, with 2131558552 below it and 2131558577 above.
     */
    public static final int custom_dialog = 2131558570;
    /**
     * The design_ group runs without gaps from 2131558577 to 2131558591.
     */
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
     * The dialog_ fields skip 2131558602, and dialog_rational sits 16 above dialog_deny_again
     * (2131558603 to 2131558619).
     */
    public static final int dialog_common_coop_code = 2131558597;
    public static final int dialog_common_course_type = 2131558598;
    public static final int dialog_common_permission = 2131558599;
    public static final int dialog_common_permission_v2 = 2131558600;
    public static final int dialog_common_type = 2131558601;
    public static final int dialog_deny_again = 2131558603;
    public static final int dialog_rational = 2131558619;
    /**
     * The exo_ group is unbroken from 2131558633 to 2131558643.
     */
    public static final int exo_list_divider = 2131558633;
    public static final int exo_player_control_view = 2131558634;
    public static final int exo_player_view = 2131558635;
    public static final int exo_styled_player_control_ffwd_button = 2131558636;
    public static final int exo_styled_player_control_rewind_button = 2131558637;
    public static final int exo_styled_player_control_view = 2131558638;
    public static final int exo_styled_player_view = 2131558639;
    public static final int exo_styled_settings_list = 2131558640;
    public static final int exo_styled_settings_list_item = 2131558641;
    public static final int exo_styled_sub_settings_list_item = 2131558642;
    public static final int exo_track_selection_dialog = 2131558643;
    /**
     * After 2131558643 the next value is 2131558876, a gap of 233.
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
     * The mtrl_ fields run without gaps from 2131558897 to 2131558924, starting 8 above the last
     * material_ field.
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
     * The notification_ group is unbroken from 2131558933 to 2131558947.
     */
    public static final int notification_action = 2131558933;
    public static final int notification_action_tombstone = 2131558934;
    public static final int notification_media_action = 2131558935;
    public static final int notification_media_cancel_action = 2131558936;
    public static final int notification_template_big_media = 2131558937;
    public static final int notification_template_big_media_custom = 2131558938;
    public static final int notification_template_big_media_narrow = 2131558939;
    public static final int notification_template_big_media_narrow_custom = 2131558940;
    public static final int notification_template_custom_big = 2131558941;
    public static final int notification_template_icon_group = 2131558942;
    public static final int notification_template_lines_media = 2131558943;
    public static final int notification_template_media = 2131558944;
    public static final int notification_template_media_custom = 2131558945;
    public static final int notification_template_part_chronometer = 2131558946;
    public static final int notification_template_part_time = 2131558947;
    /**
     * From here most values are written in hex; Java reads 0x7f0d0226 and its decimal equal
     * 2131558950 as the same int, so the notation has no effect on the constant.
     */
    public static final int ori_dialog_low_battery = 0x7f0d0226;
    public static final int ori_dialog_permision = 0x7f0d0227;
    /**
     * Written in decimal among hex neighbours; 2131558952 equals 0x7f0d0228, one above 0x7f0d0227
     * and one below 0x7f0d0229, so the rising order still holds.
     */
    public static final int ori_item_alter_key_board =2131558952;

    /**
     * The _mobile and _pad fields are separate constants: handle mode at 0x7f0d0229 and
     * 0x7f0d022a, border at 0x7f0d022b and 0x7f0d022f.
     */
    public static final int ori_layout_handle_mode_mobile = 0x7f0d0229;
    public static final int ori_layout_handle_mode_pad = 0x7f0d022a;
    public static final int ori_layout_mobile_border = 0x7f0d022b;
    public static final int ori_layout_mobile_right = 0x7f0d022c;
    public static final int ori_layout_mode_slide = 0x7f0d022d;
    public static final int ori_layout_mode_volumn = 0x7f0d022e;
    public static final int ori_layout_pad_border = 0x7f0d022f;
    public static final int ori_layout_pad_bottom = 0x7f0d0230;
    /**
     * This field and skill_mode_child are consecutive, at 0x7f0d0231 and 0x7f0d0232.
     */
    public static final int ori_layout_skill_mode = 0x7f0d0231;
    public static final int ori_layout_skill_mode_child = 0x7f0d0232;
    public static final int ori_video_in_samll_window = 0x7f0d0233;
    /**
     * The last constant, 0x7f0d0234 or 2131558964, is the largest value in the class.
     */
    public static final int ori_view_toast_tv = 0x7f0d0234;

    /**
     * A private constructor stops any instance being made, so the fields can only be read through
     * the class name.
     */
    private R$layout() {
    }
}
