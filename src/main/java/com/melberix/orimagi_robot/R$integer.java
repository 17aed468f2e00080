/*
 * Holds identifiers for named integer resources as constants, so other code can look up a
 * configured number, such as an animation duration or a line limit, by passing the id to a
 * resource lookup; the constants are ids, not the numbers themselves.
 */
package com.melberix.orimagi_robot;

/**
 * Final and made only of static constants, so it serves purely as a namespace; every id shares the
 * 0x7f0b high bits, and the low bits rise in declaration order.
 */
public final class R$integer {
    /**
     * Each value is an opaque id, so arithmetic or comparison on it says nothing about the integer
     * it names.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0b0000;
    public static final int abc_config_activityShortDur = 0x7f0b0001;
    public static final int app_bar_elevation_anim_duration = 0x7f0b0004;
    public static final int bottom_sheet_slide_duration = 0x7f0b0005;
    public static final int cancel_button_image_alpha = 0x7f0b0006;
    public static final int config_tooltipAnimTime = 0x7f0b0007;
    public static final int design_snackbar_text_max_lines = 0x7f0b0008;
    public static final int design_tab_indicator_anim_duration_ms = 0x7f0b0009;
    public static final int exo_media_button_opacity_percentage_disabled = 0x7f0b000a;
    public static final int exo_media_button_opacity_percentage_enabled = 0x7f0b000b;
    public static final int hide_password_duration = 0x7f0b000c;
    public static final int mtrl_badge_max_character_count = 0x7f0b000d;
    public static final int mtrl_btn_anim_delay_ms = 0x7f0b000e;
    public static final int mtrl_btn_anim_duration_ms = 0x7f0b000f;
    public static final int mtrl_calendar_header_orientation = 0x7f0b0010;
    public static final int mtrl_calendar_selection_text_lines = 0x7f0b0011;
    public static final int mtrl_calendar_year_selector_span = 0x7f0b0012;
    public static final int mtrl_card_anim_delay_ms = 0x7f0b0013;
    public static final int mtrl_card_anim_duration_ms = 0x7f0b0014;
    public static final int mtrl_chip_anim_duration = 0x7f0b0015;
    public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0b0016;
    public static final int show_password_duration = 0x7f0b0017;
    public static final int status_bar_notification_info_maxnum = 0x7f0b0018;

    /**
     * The private constructor prevents instances, so the class is used only through its static
     * fields.
     */
    private R$integer() {
    }
}
