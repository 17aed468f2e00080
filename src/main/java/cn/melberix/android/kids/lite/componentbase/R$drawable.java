/*
 * Maps each drawable resource name in this module to the integer ID the Android resource system
 * uses to load it, for calls such as getDrawable or for view attributes set from code. The class
 * holds only static constants and keeps no state, so nothing has to be set up and there is no
 * required order of use. Entries are sorted by name, and the values rise with that order, from
 * 2131230729 for the first entry to 2131232665 for the last.
 */
package cn.melberix.android.kids.lite.componentbase;

/**
 * The class is final, and the only constructor is private, so it can be neither subclassed nor
 * instantiated; every field is read statically, as in R$drawable.close_cross. Each field is a
 * static final int set to a literal, which makes it a compile-time constant. The Java compiler
 * copies such values into the classes that use them, so changing a number here has no effect on
 * already-compiled callers until they are rebuilt. The same property lets these fields serve as
 * case labels in a switch statement.
 */
public final class R$drawable {
    /**
     * Android packs a resource ID as package byte, type byte and a 16-bit entry index. For
     * example, 2131230729 is 0x7F080009: package 0x7F, type 0x08, entry 9. Every value in this
     * class starts with 0x7F08, so all of them share the same package and type bytes and differ
     * only in the entry index.
     */
    public static final int _xpopup_shadow = 2131230729;
    /**
     * The abc_ entries from here through abc_vector_test take the unbroken run of values from
     * 2131230757 to 2131230842, which is 86 names for 86 consecutive IDs, one apiece. Outside this
     * run, the values skip numbers in many places.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230757;
    public static final int abc_action_bar_item_background_material = 2131230758;
    public static final int abc_btn_borderless_material = 2131230759;
    public static final int abc_btn_check_material = 2131230760;
    public static final int abc_btn_check_material_anim = 2131230761;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230762;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230763;
    public static final int abc_btn_colored_material = 2131230764;
    public static final int abc_btn_default_mtrl_shape = 2131230765;
    public static final int abc_btn_radio_material = 2131230766;
    public static final int abc_btn_radio_material_anim = 2131230767;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230768;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230769;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230770;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230771;
    public static final int abc_cab_background_internal_bg = 2131230772;
    public static final int abc_cab_background_top_material = 2131230773;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230774;
    public static final int abc_control_background_material = 2131230775;
    public static final int abc_dialog_material_background = 2131230776;
    public static final int abc_edit_text_material = 2131230777;
    public static final int abc_ic_ab_back_material = 2131230778;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230779;
    public static final int abc_ic_clear_material = 2131230780;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230781;
    public static final int abc_ic_go_search_api_material = 2131230782;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230783;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230784;
    public static final int abc_ic_menu_overflow_material = 2131230785;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230786;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230787;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230788;
    public static final int abc_ic_search_api_material = 2131230789;
    public static final int abc_ic_star_black_16dp = 2131230790;
    public static final int abc_ic_star_black_36dp = 2131230791;
    public static final int abc_ic_star_black_48dp = 2131230792;
    public static final int abc_ic_star_half_black_16dp = 2131230793;
    public static final int abc_ic_star_half_black_36dp = 2131230794;
    public static final int abc_ic_star_half_black_48dp = 2131230795;
    public static final int abc_ic_voice_search_api_material = 2131230796;
    public static final int abc_item_background_holo_dark = 2131230797;
    public static final int abc_item_background_holo_light = 2131230798;
    public static final int abc_list_divider_material = 2131230799;
    public static final int abc_list_divider_mtrl_alpha = 2131230800;
    public static final int abc_list_focused_holo = 2131230801;
    public static final int abc_list_longpressed_holo = 2131230802;
    public static final int abc_list_pressed_holo_dark = 2131230803;
    public static final int abc_list_pressed_holo_light = 2131230804;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230805;
    public static final int abc_list_selector_background_transition_holo_light = 2131230806;
    public static final int abc_list_selector_disabled_holo_dark = 2131230807;
    public static final int abc_list_selector_disabled_holo_light = 2131230808;
    public static final int abc_list_selector_holo_dark = 2131230809;
    public static final int abc_list_selector_holo_light = 2131230810;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230811;
    public static final int abc_popup_background_mtrl_mult = 2131230812;
    public static final int abc_ratingbar_indicator_material = 2131230813;
    public static final int abc_ratingbar_material = 2131230814;
    public static final int abc_ratingbar_small_material = 2131230815;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230816;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230817;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230818;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230819;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230820;
    public static final int abc_seekbar_thumb_material = 2131230821;
    public static final int abc_seekbar_tick_mark_material = 2131230822;
    public static final int abc_seekbar_track_material = 2131230823;
    public static final int abc_spinner_mtrl_am_alpha = 2131230824;
    public static final int abc_spinner_textfield_background_material = 2131230825;
    public static final int abc_switch_thumb_material = 2131230826;
    public static final int abc_switch_track_mtrl_alpha = 2131230827;
    public static final int abc_tab_indicator_material = 2131230828;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230829;
    public static final int abc_text_cursor_material = 2131230830;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230831;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230832;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230833;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230834;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230835;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230836;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230837;
    public static final int abc_textfield_default_mtrl_alpha = 2131230838;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230839;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230840;
    public static final int abc_textfield_search_material = 2131230841;
    public static final int abc_vector_test = 2131230842;
    /**
     * The value jumps from 2131230842 to 2131230877 here, so IDs in this class are not contiguous
     * overall. Code must not derive one drawable's ID by adding an offset to another's; it should
     * name each constant directly.
     */
    public static final int avd_hide_password = 2131230877;
    public static final int avd_show_password = 2131230878;
    public static final int btn_bg = 2131230974;
    public static final int btn_checkbox_checked_mtrl = 2131230977;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230978;
    public static final int btn_checkbox_unchecked_mtrl = 2131230979;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230980;
    /**
     * The btn_checkbox entries end at 2131230980 and this one starts at 2131230993. Drawables with
     * similar names can therefore still be far apart in value, and a range check over the IDs
     * would not select a name group.
     */
    public static final int btn_radio_off_mtrl = 2131230993;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230994;
    public static final int btn_radio_on_mtrl = 2131230995;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230996;
    public static final int cancel_btn_bg = 2131231005;
    public static final int close_cross = 2131231025;
    public static final int design_bottom_navigation_item_background = 2131231190;
    public static final int design_fab_background = 2131231191;
    public static final int design_ic_visibility = 2131231192;
    public static final int design_ic_visibility_off = 2131231193;
    public static final int design_password_eye = 2131231194;
    public static final int design_snackbar_background = 2131231195;
    /**
     * The ic_ and icon_ entries are spread widely over the ID space, from 2131231459 up to
     * 2131231876, with gaps between small consecutive groups.
     */
    public static final int ic_clock_black_24dp = 2131231459;
    public static final int ic_keyboard_black_24dp = 2131231493;
    public static final int ic_launcher_background = 2131231494;
    public static final int ic_launcher_foreground = 2131231495;
    public static final int ic_mtrl_checked_circle = 2131231523;
    public static final int ic_mtrl_chip_checked_black = 2131231524;
    public static final int ic_mtrl_chip_checked_circle = 2131231525;
    public static final int ic_mtrl_chip_close_circle = 2131231526;
    public static final int icon_artifact_pop_share_bg = 2131231587;
    public static final int icon_artifact_pop_work_bg = 2131231588;
    public static final int icon_coop_loading_progress = 2131231654;
    /**
     * These three entries take 2131231690 to 2131231692, and the next entry starts at 2131231694,
     * so 2131231693 does not belong to any name in this class.
     */
    public static final int icon_dialog_children_lock_bg_horizontal = 2131231690;
    public static final int icon_dialog_children_lock_bg_vertical = 2131231691;
    public static final int icon_dialog_children_lock_top_horizontal = 2131231692;
    /**
     * From here to icon_dialog_common_title_course_no_sound, the 24 entries take consecutive
     * values from 2131231694 to 2131231717.
     */
    public static final int icon_dialog_common_bg = 2131231694;
    public static final int icon_dialog_common_big_bg = 2131231695;
    public static final int icon_dialog_common_btn_large_bg = 2131231696;
    public static final int icon_dialog_common_btn_left_bg = 2131231697;
    public static final int icon_dialog_common_btn_light_large_bg = 2131231698;
    /**
     * The trailing underscore is part of the resource name as declared, and it must be used
     * exactly as written when the constant is referenced.
     */
    public static final int icon_dialog_common_btn_middle_ = 2131231699;
    public static final int icon_dialog_common_btn_middle_gray_bg = 2131231700;
    public static final int icon_dialog_common_btn_middle_right_bg = 2131231701;
    public static final int icon_dialog_common_btn_right_bg = 2131231702;
    public static final int icon_dialog_common_btn_right_large_bg = 2131231703;
    public static final int icon_dialog_common_close = 2131231704;
    public static final int icon_dialog_common_exclamatory = 2131231705;
    public static final int icon_dialog_common_failed_title = 2131231706;
    public static final int icon_dialog_common_play_sound = 2131231707;
    public static final int icon_dialog_common_qrcode_bg = 2131231708;
    public static final int icon_dialog_common_question = 2131231709;
    public static final int icon_dialog_common_special_bg = 2131231710;
    public static final int icon_dialog_common_special_title = 2131231711;
    public static final int icon_dialog_common_success_title = 2131231712;
    public static final int icon_dialog_common_sun = 2131231713;
    public static final int icon_dialog_common_title = 2131231714;
    public static final int icon_dialog_common_title_bg = 2131231715;
    public static final int icon_dialog_common_title_course_bye = 2131231716;
    public static final int icon_dialog_common_title_course_no_sound = 2131231717;
    public static final int icon_permission_bg = 2131231856;
    public static final int icon_pop_artifact_share = 2131231876;
    public static final int material_cursor_drawable = 2131232076;
    public static final int material_ic_calendar_black_24dp = 2131232077;
    public static final int material_ic_clear_black_24dp = 2131232078;
    public static final int material_ic_edit_black_24dp = 2131232079;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232080;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232081;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232082;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232083;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131232084;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131232085;
    public static final int mtrl_dialog_background = 2131232176;
    public static final int mtrl_dropdown_arrow = 2131232177;
    public static final int mtrl_ic_arrow_drop_down = 2131232178;
    public static final int mtrl_ic_arrow_drop_up = 2131232179;
    public static final int mtrl_ic_cancel = 2131232180;
    public static final int mtrl_ic_error = 2131232181;
    public static final int mtrl_popupmenu_background = 2131232182;
    public static final int mtrl_popupmenu_background_dark = 2131232183;
    public static final int mtrl_tabs_default_indicator = 2131232184;
    /**
     * Between 2131232184 and 2131232198 only this value, 2131232194, appears, so the mtrl_ and
     * notification_ groups are separated by unlisted numbers on both sides of it.
     */
    public static final int navigation_empty_icon = 2131232194;
    /**
     * The notification_ and notify_ entries fill the consecutive run from 2131232198 to
     * 2131232209, with one ID for each of the 12 names.
     */
    public static final int notification_action_background = 2131232198;
    public static final int notification_bg = 2131232199;
    public static final int notification_bg_low = 2131232200;
    public static final int notification_bg_low_normal = 2131232201;
    public static final int notification_bg_low_pressed = 2131232202;
    public static final int notification_bg_normal = 2131232203;
    public static final int notification_bg_normal_pressed = 2131232204;
    public static final int notification_icon_background = 2131232205;
    public static final int notification_template_icon_bg = 2131232206;
    public static final int notification_template_icon_low_bg = 2131232207;
    public static final int notification_tile_bg = 2131232208;
    public static final int notify_panel_notification_icon_bg = 2131232209;
    public static final int rotate_coop_progressbar = 2131232368;
    /**
     * selector_tv_cancel_bg is 2131232452 and selector_tv_confirm_bg is 2131232454, so the two do
     * not sit next to each other in value even though they are neighbours by name.
     */
    public static final int selector_tv_cancel_bg = 2131232452;
    public static final int selector_tv_confirm_bg = 2131232454;
    public static final int shape_dialog_bg = 2131232509;
    public static final int test_custom_background = 2131232657;
    /**
     * The last two entries take 2131232664 and 2131232665, the highest values in the class.
     */
    public static final int tooltip_frame_dark = 2131232664;
    public static final int tooltip_frame_light = 2131232665;

    /**
     * Being private, the constructor blocks instantiation from outside the class, and because
     * nothing inside calls it, no instance of this constant holder is ever created.
     */
    private R$drawable() {
    }
}
