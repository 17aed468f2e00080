/*
 * Holds named int IDs as static fields of one final class that cannot be instantiated, so other
 * code can refer to each ID by name instead of by number. Most fields get their value where they
 * are declared, which makes them constant expressions. A smaller set is declared without a value
 * and is filled in by the static initializer at the end of the class. Callers read both kinds the
 * same way, but only the first kind can stand where Java demands a constant. Nothing here changes
 * a field after class initialization, so every value stays fixed while the process runs.
 */
package com.melberix.interact_video;

/**
 * Declared final and given only static members, so nothing can extend it, and with the private
 * constructor at the bottom nothing outside can create an instance. The values mostly rise as the
 * names go down the list, but the listing is not a strict numeric order, so never infer a value
 * from a field's position.
 */
public final class R$id {
   /**
    * A field initialized with a literal like this is a constant variable. Any class that reads
    * BOTTOM_END gets the number 2131361793 copied into its own code when it is built. If this
    * value changes and those readers are not rebuilt, they keep the old number.
    */
   public static final int BOTTOM_END = 2131361793;
   public static final int BOTTOM_START = 2131361794;
   /**
    * Values are not packed one after another: BOTTOM_START is 2131361794, but FILL jumps to
    * 2131361801, a gap of 7. Never reach an ID by adding an offset to a neighbour's value; always
    * name the field itself.
    */
   public static final int FILL = 2131361801;
   public static final int NO_DEBUG = 2131361808;
   public static final int SHOW_ALL = 2131361810;
   public static final int SHOW_PATH = 2131361811;
   public static final int SHOW_PROGRESS = 2131361812;
   public static final int STROKE = 2131361813;
   public static final int TOP_END = 2131361816;
   public static final int TOP_START = 2131361817;
   /**
    * Sits between TOP_START (2131361817) and accelerate (2131361823), and its value 2131361819
    * falls between theirs. The underscore's character code lies above every uppercase letter and
    * below every lowercase one.
    */
   public static final int _ll_temp = 2131361819;
   public static final int accelerate = 2131361823;
   public static final int accessibility_action_clickable_span = 2131361824;
   /**
    * Names in this run are ordered as text, not as numbers, so _10 through _19 come right after
    * _1, and _2 only follows _19. The values track that text order: _0 is 2131361825, _1 is
    * 2131361826, _10 is 2131361827 and _2 is 2131361837. Adding an index to the value of _0
    * therefore lands on the wrong field. For index 2 it yields 2131361827, which belongs to _10.
    */
   public static final int accessibility_custom_action_0 = 2131361825;
   public static final int accessibility_custom_action_1 = 2131361826;
   public static final int accessibility_custom_action_10 = 2131361827;
   public static final int accessibility_custom_action_11 = 2131361828;
   public static final int accessibility_custom_action_12 = 2131361829;
   public static final int accessibility_custom_action_13 = 2131361830;
   public static final int accessibility_custom_action_14 = 2131361831;
   public static final int accessibility_custom_action_15 = 2131361832;
   public static final int accessibility_custom_action_16 = 2131361833;
   public static final int accessibility_custom_action_17 = 2131361834;
   public static final int accessibility_custom_action_18 = 2131361835;
   public static final int accessibility_custom_action_19 = 2131361836;
   public static final int accessibility_custom_action_2 = 2131361837;
   public static final int accessibility_custom_action_20 = 2131361838;
   public static final int accessibility_custom_action_21 = 2131361839;
   public static final int accessibility_custom_action_22 = 2131361840;
   public static final int accessibility_custom_action_23 = 2131361841;
   public static final int accessibility_custom_action_24 = 2131361842;
   public static final int accessibility_custom_action_25 = 2131361843;
   public static final int accessibility_custom_action_26 = 2131361844;
   public static final int accessibility_custom_action_27 = 2131361845;
   public static final int accessibility_custom_action_28 = 2131361846;
   public static final int accessibility_custom_action_29 = 2131361847;
   public static final int accessibility_custom_action_3 = 2131361848;
   public static final int accessibility_custom_action_30 = 2131361849;
   public static final int accessibility_custom_action_31 = 2131361850;
   public static final int accessibility_custom_action_4 = 2131361851;
   public static final int accessibility_custom_action_5 = 2131361852;
   public static final int accessibility_custom_action_6 = 2131361853;
   public static final int accessibility_custom_action_7 = 2131361854;
   public static final int accessibility_custom_action_8 = 2131361855;
   public static final int accessibility_custom_action_9 = 2131361856;
   /**
    * action0 is 2131361857, one below action_bar at 2131361858. It is listed first because the
    * digit 0 has a lower character code than the underscore.
    */
   public static final int action0 = 2131361857;
   public static final int action_bar = 2131361858;
   public static final int action_bar_activity_content = 2131361859;
   public static final int action_bar_container = 2131361860;
   public static final int action_bar_root = 2131361861;
   public static final int action_bar_spinner = 2131361862;
   public static final int action_bar_subtitle = 2131361863;
   public static final int action_bar_title = 2131361864;
   public static final int action_container = 2131361865;
   public static final int action_context_bar = 2131361866;
   public static final int action_divider = 2131361867;
   public static final int action_image = 2131361868;
   public static final int action_menu_divider = 2131361869;
   public static final int action_menu_presenter = 2131361870;
   public static final int action_mode_bar = 2131361871;
   public static final int action_mode_bar_stub = 2131361872;
   public static final int action_mode_close_button = 2131361873;
   public static final int action_text = 2131361874;
   public static final int actions = 2131361876;
   public static final int activity_chooser_view_content = 2131361877;
   public static final int add = 2131361878;
   public static final int againBtn = 2131361880;
   public static final int alertTitle = 2131361881;
   public static final int aligned = 2131361882;
   public static final int always = 2131361886;
   public static final int animateToEnd = 2131361887;
   public static final int animateToStart = 2131361888;
   public static final int asConfigured = 2131361900;
   public static final int async = 2131361901;
   public static final int attachPopupContainer = 2131361902;
   public static final int auto = 2131361905;
   public static final int autoComplete = 2131361906;
   public static final int autoCompleteToEnd = 2131361907;
   public static final int autoCompleteToStart = 2131361908;
   public static final int automatic = 2131361910;
   public static final int back = 2131361931;
   public static final int backBtn = 2131361932;
   public static final int barrier = 2131361954;
   public static final int baseline = 2131361955;
   public static final int blocking = 2131361968;
   public static final int bottom = 2131361972;
   public static final int bottomBar = 2131361973;
   public static final int bottomPopupContainer = 2131361974;
   public static final int bounce = 2131361981;
   public static final int brightness_progressbar = 2131361983;
   public static final int btn_dialog_common_left = 2131361992;
   public static final int btn_dialog_common_one = 2131361993;
   public static final int btn_dialog_common_right = 2131361994;
   public static final int btn_error = 2131361996;
   public static final int bubbleContainer = 2131362014;
   public static final int buffer = 2131362015;
   public static final int buffer_loading = 2131362016;
   public static final int buttonPanel = 2131362017;
   public static final int cancel_action = 2131362024;
   public static final int cancel_button = 2131362025;
   public static final int center = 2131362034;
   public static final int centerLine = 2131362035;
   public static final int centerPopupContainer = 2131362036;
   public static final int chain = 2131362040;
   public static final int check_view = 2131362047;
   public static final int checkbox = 2131362048;
   public static final int checked = 2131362049;
   public static final int chip = 2131362051;
   /**
    * chip1 to chip3 take the three values right after chip (2131362051), namely 2131362052 to
    * 2131362054. chip_group follows at 2131362055.
    */
   public static final int chip1 = 2131362052;
   public static final int chip2 = 2131362053;
   public static final int chip3 = 2131362054;
   public static final int chip_group = 2131362055;
   public static final int chronometer = 2131362057;
   public static final int circle_center = 2131362060;
   public static final int cl_all_bg_bottom = 2131362061;
   public static final int cl_dialog_bg = 2131362065;
   public static final int cl_play_backoff = 2131362073;
   public static final int cl_play_forward = 2131362074;
   public static final int clear_text = 2131362080;
   /**
    * Declared without an initializer, so this is a blank final that the static block sets to
    * 2131362081. Such a field is not a constant expression. Code that reads it fetches it at run
    * time, and that read first triggers initialization of this class. It also cannot serve as a
    * switch case label or an annotation element value.
    */
   public static final int click_view;
   public static final int clockwise = 2131362084;
   public static final int compatible = 2131362102;
   public static final int confirm_button = 2131362103;
   public static final int container = 2131362107;
   public static final int content = 2131362109;
   public static final int contentPanel = 2131362112;
   public static final int contiguous = 2131362114;
   public static final int controller = 2131362115;
   public static final int coordinator = 2131362117;
   /**
    * correct_node_id and correct_node_views_id are two separate blank finals, set to 2131362118
    * and 2131362119 in the static block. The shared prefix does not mean one is derived from the
    * other.
    */
   public static final int correct_node_id;
   public static final int correct_node_views_id;
   public static final int cos = 2131362120;
   public static final int counterclockwise = 2131362121;
   public static final int cover_view;
   public static final int csl_view;
   public static final int currentText = 2131362175;
   /**
    * currentText above is a constant that gets copied into readers, while currentTextValue, one
    * higher at 2131362176, is fetched from this class each time it is used. A switch that needs
    * both as case labels cannot compile, because only currentText qualifies.
    */
   public static final int currentTextValue;
   public static final int custom = 2131362177;
   public static final int customPanel = 2131362178;
   public static final int cut = 2131362179;
   public static final int date_picker_actions = 2131362197;
   public static final int decelerate = 2131362199;
   public static final int decelerateAndComplete = 2131362200;
   public static final int decor_content_parent = 2131362204;
   public static final int default_activity_button = 2131362205;
   public static final int deltaRelative = 2131362227;
   public static final int deny_message = 2131362228;
   /**
    * This blank final sits between the constants deny_message (2131362228) and deny_title
    * (2131362230), and the static block gives it 2131362229. Changing its value means editing the
    * assignment in the static block, not this line. The field must keep exactly one assignment
    * there, or the class will not compile.
    */
   public static final int deny_recorder_permission_btn;
   public static final int deny_title = 2131362230;
   public static final int design_bottom_sheet = 2131362233;
   public static final int design_menu_item_action_area = 2131362234;
   public static final int design_menu_item_action_area_stub = 2131362235;
   public static final int design_menu_item_text = 2131362236;
   public static final int design_navigation_view = 2131362237;
   public static final int dialog_button = 2131362238;
   public static final int disjoint = 2131362247;
   public static final int dragDown = 2131362257;
   public static final int dragEnd = 2131362258;
   public static final int dragLeft = 2131362259;
   public static final int dragRight = 2131362260;
   public static final int dragStart = 2131362261;
   public static final int dragUp = 2131362262;
   /**
    * The three drag_ fields are all blank finals, assigned 2131362263, 2131362264 and 2131362265
    * in that order. drawerContentContainer then continues at 2131362266 as an ordinary constant.
    */
   public static final int drag_item_id_info_id;
   public static final int drag_item_start_time_id;
   public static final int drag_node_info_id;
   public static final int drawerContentContainer = 2131362266;
   public static final int drawerLayout = 2131362267;
   public static final int dropdown_menu = 2131362268;
   public static final int easeIn = 2131362271;
   public static final int easeInOut = 2131362272;
   public static final int easeOut = 2131362273;
   public static final int edit_query = 2131362284;
   public static final int elastic = 2131362285;
   public static final int end = 2131362293;
   public static final int endToStart = 2131362294;
   public static final int end_padder = 2131362295;
   public static final int et_input = 2131362306;
   /**
    * This run of names sharing one prefix uses the consecutive values 2131362318 through
    * 2131362366, one per field, 49 in all. Inserting a field here with an existing number would
    * make two names share one ID.
    */
   public static final int exo_ad_overlay = 2131362318;
   public static final int exo_artwork = 2131362319;
   public static final int exo_audio_track = 2131362320;
   public static final int exo_basic_controls = 2131362321;
   public static final int exo_bottom_bar = 2131362322;
   public static final int exo_buffering = 2131362323;
   public static final int exo_center_controls = 2131362324;
   public static final int exo_check = 2131362325;
   public static final int exo_content_frame = 2131362326;
   public static final int exo_controller = 2131362327;
   public static final int exo_controller_placeholder = 2131362328;
   public static final int exo_controls_background = 2131362329;
   public static final int exo_duration = 2131362330;
   public static final int exo_error_message = 2131362331;
   public static final int exo_extra_controls = 2131362332;
   public static final int exo_extra_controls_scroll_view = 2131362333;
   public static final int exo_ffwd = 2131362334;
   public static final int exo_ffwd_with_amount = 2131362335;
   public static final int exo_fullscreen = 2131362336;
   public static final int exo_icon = 2131362337;
   public static final int exo_main_text = 2131362338;
   public static final int exo_minimal_controls = 2131362339;
   public static final int exo_minimal_fullscreen = 2131362340;
   public static final int exo_next = 2131362341;
   public static final int exo_overflow_hide = 2131362342;
   public static final int exo_overflow_show = 2131362343;
   public static final int exo_overlay = 2131362344;
   public static final int exo_pause = 2131362345;
   public static final int exo_play = 2131362346;
   public static final int exo_play_pause = 2131362347;
   public static final int exo_playback_speed = 2131362348;
   public static final int exo_position = 2131362349;
   public static final int exo_prev = 2131362350;
   public static final int exo_progress = 2131362351;
   public static final int exo_progress_placeholder = 2131362352;
   public static final int exo_repeat_toggle = 2131362353;
   public static final int exo_rew = 2131362354;
   public static final int exo_rew_with_amount = 2131362355;
   public static final int exo_settings = 2131362356;
   public static final int exo_settings_listview = 2131362357;
   public static final int exo_shuffle = 2131362358;
   public static final int exo_shutter = 2131362359;
   public static final int exo_sub_text = 2131362360;
   public static final int exo_subtitle = 2131362361;
   public static final int exo_subtitles = 2131362362;
   public static final int exo_text = 2131362363;
   public static final int exo_time = 2131362364;
   public static final int exo_track_selection_view = 2131362365;
   public static final int exo_vr = 2131362366;
   public static final int expand_activities_button = 2131362367;
   public static final int expanded_menu = 2131362369;
   public static final int fade = 2131362372;
   /**
    * A different field from FILL near the top: names are case-sensitive, so fill is 2131362376
    * while FILL is 2131361801. Any lookup by name must match the exact case.
    */
   public static final int fill = 2131362376;
   public static final int fillCenter = 2131362377;
   public static final int fillEnd = 2131362378;
   public static final int fillStart = 2131362379;
   public static final int filled = 2131362382;
   public static final int fit = 2131362384;
   public static final int fitCenter = 2131362385;
   public static final int fitEnd = 2131362386;
   public static final int fitStart = 2131362387;
   public static final int fixed = 2131362389;
   public static final int fixed_height = 2131362390;
   public static final int fixed_width = 2131362391;
   /**
    * Set to 2131362395 in the static block. fixed_width (2131362391) comes before it and flip
    * (2131362414) after it, and no field in the shown listing uses the numbers between them.
    */
   public static final int fl_camera_preview;
   public static final int flip = 2131362414;
   public static final int floating = 2131362419;
   /**
    * Listed after floating, yet numbered lower: floatView is 2131362416 and floating is
    * 2131362419. This is why position in the listing is no guide to numeric order; compare values,
    * never places in the file.
    */
   public static final int floatView;
   public static final int forever = 2131362425;
   public static final int fr_replay = 2131362432;
   public static final int fragment_container_view_tag = 2131362433;
   public static final int front = 2131362439;
   public static final int fullPopupContainer = 2131362497;
   public static final int fullScreenBtn = 2131362498;
   public static final int ghost_view = 2131362500;
   public static final int ghost_view_holder = 2131362501;
   public static final int glide_custom_view_target_tag = 2131362635;
   public static final int gone = 2131362636;
   public static final int group_camera;
   public static final int group_divider = 2131362650;
   public static final int group_record_view;
   public static final int guideline = 2131362693;
   public static final int hardware = 2131362698;
   public static final int header_title = 2131362700;
   public static final int home = 2131362710;
   public static final int honorRequest = 2131362718;
   public static final int icon = 2131362734;
   public static final int icon_group = 2131362738;
   public static final int ignore = 2131362743;
   public static final int ignoreRequest = 2131362744;
   public static final int image = 2131362745;
   public static final int img_permission_bg = 2131362757;
   public static final int info = 2131362766;
   public static final int interactBottomBar;
   public static final int interact_control_play;
   /**
    * interact_fr_root (2131362775) is a constant, while its neighbours interactBottomBar and
    * interact_control_play are blank finals. A switch over these IDs can use interact_fr_root as a
    * case label but not the others; an if-else chain works for all of them.
    */
   public static final int interact_fr_root = 2131362775;
   public static final int interact_iv_decorate;
   public static final int interact_round_progress_bar;
   public static final int invisible = 2131362788;
   public static final int inward = 2131362789;
   public static final int italic = 2131362791;
   public static final int item_touch_helper_previous_elevation = 2131362804;
   /**
    * ivError (2131362815) and iv_error (2131362922) are distinct fields with distinct values, as
    * are tvError and tv_error further down. Similar-looking names here never share an ID, so pick
    * the exact field the matching view uses.
    */
   public static final int ivError = 2131362815;
   public static final int iv_close = 2131362873;
   public static final int iv_dialog_common_bg = 2131362898;
   public static final int iv_dialog_common_close = 2131362899;
   public static final int iv_dialog_common_type = 2131362900;
   public static final int iv_error = 2131362922;
   public static final int iv_fv;
   public static final int iv_image = 2131362952;
   public static final int iv_next;
   public static final int iv_play_backoff = 2131363060;
   public static final int iv_play_forward = 2131363061;
   /**
    * iv_play_record and iv_play_record_res are consecutive blank finals, 2131363062 and
    * 2131363063, placed right after the constant iv_play_forward (2131363061). Mixing the two
    * kinds inside one run does not affect the values, only how readers obtain them.
    */
   public static final int iv_play_record;
   public static final int iv_play_record_res;
   public static final int iv_pre;
   public static final int iv_preview_no_camera;
   public static final int iv_re_record;
   public static final int iv_submit_record;
   public static final int iv_success;
   public static final int jumpToEnd = 2131363203;
   public static final int jumpToStart = 2131363204;
   public static final int labelGroup = 2131363239;
   public static final int labeled = 2131363240;
   public static final int largeLabel = 2131363241;
   public static final int lav_record;
   public static final int layout = 2131363251;
   public static final int left = 2131363264;
   public static final int leftToRight = 2131363265;
   public static final int line1 = 2131363269;
   public static final int line3 = 2131363271;
   public static final int linear = 2131363273;
   public static final int listMode = 2131363274;
   public static final int list_item = 2131363276;
   public static final int ll_interact_control_play;
   public static final int ll_progress;
   public static final int load_error = 2131363322;
   public static final int load_media = 2131363323;
   public static final int loading = 2131363330;
   public static final int loading_view;
   public static final int loadview = 2131363335;
   public static final int lottie_layer_name = 2131363345;
   public static final int lottie_load = 2131363346;
   public static final int lottie_view_correct;
   public static final int lunar = 2131363350;
   public static final int masked = 2131363367;
   public static final int material_clock_display = 2131363369;
   public static final int material_clock_face = 2131363370;
   public static final int material_clock_hand = 2131363371;
   public static final int material_clock_period_am_button = 2131363372;
   public static final int material_clock_period_pm_button = 2131363373;
   public static final int material_clock_period_toggle = 2131363374;
   public static final int material_hour_text_input = 2131363375;
   public static final int material_hour_tv = 2131363376;
   public static final int material_label = 2131363377;
   public static final int material_minute_text_input = 2131363378;
   public static final int material_minute_tv = 2131363379;
   public static final int material_textinput_timepicker = 2131363380;
   public static final int material_timepicker_cancel_button = 2131363381;
   public static final int material_timepicker_container = 2131363382;
   public static final int material_timepicker_edit_text = 2131363383;
   public static final int material_timepicker_mode_button = 2131363384;
   public static final int material_timepicker_ok_button = 2131363385;
   public static final int material_timepicker_view = 2131363386;
   public static final int material_value_index = 2131363387;
   public static final int media_actions = 2131363392;
   public static final int message = 2131363394;
   public static final int mic_root = 2131363403;
   public static final int mic_view;
   public static final int middle = 2131363406;
   public static final int mini = 2131363415;
   public static final int mixed = 2131363417;
   public static final int month_grid = 2131363425;
   public static final int month_navigation_bar = 2131363426;
   public static final int month_navigation_fragment_toggle = 2131363427;
   public static final int month_navigation_next = 2131363428;
   public static final int month_navigation_previous = 2131363429;
   public static final int month_title = 2131363430;
   public static final int motion_base = 2131363433;
   public static final int mtrl_anchor_parent = 2131363434;
   public static final int mtrl_calendar_day_selector_frame = 2131363435;
   public static final int mtrl_calendar_days_of_week = 2131363436;
   public static final int mtrl_calendar_frame = 2131363437;
   public static final int mtrl_calendar_main_pane = 2131363438;
   public static final int mtrl_calendar_months = 2131363439;
   public static final int mtrl_calendar_selection_frame = 2131363440;
   public static final int mtrl_calendar_text_input_frame = 2131363441;
   public static final int mtrl_calendar_year_selector_frame = 2131363442;
   public static final int mtrl_card_checked_layer_id = 2131363443;
   public static final int mtrl_child_content_container = 2131363444;
   public static final int mtrl_internal_children_alpha_tag = 2131363445;
   public static final int mtrl_motion_snapshot_view = 2131363446;
   public static final int mtrl_picker_fullscreen = 2131363447;
   public static final int mtrl_picker_header = 2131363448;
   public static final int mtrl_picker_header_selection_text = 2131363449;
   public static final int mtrl_picker_header_title_and_selection = 2131363450;
   public static final int mtrl_picker_header_toggle = 2131363451;
   public static final int mtrl_picker_text_input_date = 2131363452;
   public static final int mtrl_picker_text_input_range_end = 2131363453;
   public static final int mtrl_picker_text_input_range_start = 2131363454;
   public static final int mtrl_picker_title_text = 2131363455;
   public static final int mtrl_view_tag_bottom_padding = 2131363456;
   public static final int multiply = 2131363460;
   public static final int navigation_header_container = 2131363466;
   public static final int never = 2131363468;
   public static final int node_info_timeout_id;
   public static final int none = 2131363478;
   public static final int normal = 2131363479;
   public static final int notification_background = 2131363480;
   public static final int notification_main_column = 2131363481;
   public static final int notification_main_column_container = 2131363482;
   public static final int off = 2131363496;
   public static final int on = 2131363497;
   public static final int open_recorder_permission_btn;
   public static final int outline = 2131363568;
   public static final int outward = 2131363570;
   public static final int packed = 2131363571;
   public static final int pager = 2131363575;
   public static final int parallax = 2131363576;
   public static final int parent = 2131363577;
   public static final int parentPanel = 2131363578;
   public static final int parentRelative = 2131363579;
   public static final int parent_matrix = 2131363580;
   public static final int password_toggle = 2131363582;
   public static final int path = 2131363584;
   public static final int pathRelative = 2131363585;
   public static final int percent = 2131363592;
   public static final int performance = 2131363593;
   public static final int photoViewContainer = 2131363595;
   public static final int pin = 2131363600;
   public static final int placeholderView = 2131363601;
   public static final int playBtn = 2131363602;
   /**
    * playBtn above (2131363602) is a constant, and playButton (2131363603) is a blank final. They
    * are distinct IDs despite the similar names, and only playBtn can be a case label.
    */
   public static final int playButton;
   public static final int position = 2131363610;
   public static final int positionPopupContainer = 2131363611;
   public static final int postLayout = 2131363612;
   public static final int poster = 2131363613;
   public static final int progress_circular = 2131363626;
   public static final int progress_dialog_common_one = 2131363627;
   public static final int progress_dialog_common_right = 2131363628;
   public static final int progress_horizontal = 2131363629;
   public static final int pv_camera_preview;
   public static final int question_bar = 2131363691;
   public static final int question_layout = 2131363693;
   public static final int question_seek_bar = 2131363695;
   /**
    * question_seek_bar is the constant 2131363695, and this blank final is the next number,
    * 2131363696. The two are separate IDs, so code that handles both must test each one.
    */
   public static final int question_seek_bar_new;
   public static final int radio = 2131363699;
   public static final int rational_message = 2131363702;
   public static final int rational_title = 2131363703;
   public static final int record_center_view;
   public static final int recorder_permission_prompt;
   public static final int recorder_permission_prompt_2;
   public static final int recorder_permission_prompt_single;
   public static final int rectangles = 2131363721;
   public static final int recyclerView = 2131363723;
   public static final int restart = 2131363730;
   public static final int reverse = 2131363734;
   public static final int reverseSawtooth = 2131363735;
   public static final int right = 2131363736;
   public static final int rightToLeft = 2131363737;
   public static final int right_icon = 2131363740;
   public static final int right_side = 2131363741;
   public static final int rocket = 2131363782;
   /**
    * Because root is assigned in the static block rather than inline, classes that read it fetch
    * the current value at run time. A changed value here reaches them without rebuilding them,
    * unlike the constants, whose numbers are frozen into their readers.
    */
   public static final int root;
   public static final int rounded = 2131363795;
   public static final int row_index_key = 2131363798;
   public static final int save_non_transition_alpha = 2131363821;
   public static final int save_overlay_view = 2131363822;
   public static final int sawtooth = 2131363823;
   public static final int scale = 2131363824;
   public static final int screen = 2131363839;
   public static final int scrollIndicatorDown = 2131363841;
   public static final int scrollIndicatorUp = 2131363842;
   public static final int scrollView = 2131363843;
   public static final int scrollable = 2131363845;
   public static final int search_badge = 2131363846;
   public static final int search_bar = 2131363847;
   public static final int search_button = 2131363848;
   public static final int search_close_btn = 2131363849;
   public static final int search_edit_frame = 2131363850;
   public static final int search_go_btn = 2131363851;
   public static final int search_mag_icon = 2131363852;
   public static final int search_plate = 2131363853;
   public static final int search_src_text = 2131363854;
   public static final int search_voice_btn = 2131363855;
   /**
    * seekbar_time_tips gets 2131363857 in the static block, between search_voice_btn (2131363855)
    * and select_dialog_listview (2131363858). Its name shares no prefix with question_seek_bar or
    * question_seek_bar_new, which are separate IDs.
    */
   public static final int seekbar_time_tips;
   public static final int select_dialog_listview = 2131363858;
   public static final int selected = 2131363859;
   public static final int selection_type = 2131363860;
   public static final int shortcut = 2131363925;
   public static final int sin = 2131363932;
   public static final int single = 2131363933;
   public static final int slide = 2131363938;
   public static final int smallLabel = 2131363940;
   public static final int snackbar_action = 2131363943;
   public static final int snackbar_text = 2131363944;
   public static final int software = 2131363947;
   public static final int space_left = 2131363951;
   public static final int space_main_left = 2131363952;
   public static final int space_main_right = 2131363953;
   public static final int space_right = 2131363954;
   public static final int space_top = 2131363956;
   public static final int spacer = 2131363957;
   public static final int special_effects_controller_view_tag = 2131363958;
   public static final int spherical_gl_surface_view = 2131363959;
   public static final int spline = 2131363960;
   public static final int split_action_bar = 2131363961;
   public static final int spread = 2131363962;
   public static final int spread_inside = 2131363963;
   public static final int square = 2131363966;
   public static final int src_atop = 2131363967;
   public static final int src_in = 2131363968;
   public static final int src_over = 2131363969;
   public static final int standard = 2131363976;
   public static final int start = 2131363979;
   public static final int startHorizontal = 2131363980;
   public static final int startToEnd = 2131363981;
   public static final int startVertical = 2131363982;
   public static final int staticLayout = 2131363983;
   public static final int staticPostLayout = 2131363984;
   public static final int status_bar_latest_event_content = 2131363985;
   public static final int std_video_other;
   public static final int std_video_view;
   public static final int stop = 2131363996;
   public static final int stretch = 2131363997;
   public static final int submenuarrow = 2131364000;
   public static final int submit_area = 2131364001;
   public static final int surface_container = 2131364007;
   public static final int surface_view = 2131364008;
   public static final int tabMode = 2131364018;
   public static final int tag_accessibility_actions = 2131364027;
   public static final int tag_accessibility_clickable_spans = 2131364028;
   public static final int tag_accessibility_heading = 2131364029;
   public static final int tag_accessibility_pane_title = 2131364030;
   public static final int tag_screen_reader_focusable = 2131364032;
   public static final int tag_transition_group = 2131364033;
   public static final int tag_unhandled_key_event_manager = 2131364034;
   public static final int tag_unhandled_key_listeners = 2131364035;
   public static final int test_checkbox_android_button_tint = 2131364059;
   public static final int test_checkbox_app_button_tint = 2131364060;
   public static final int test_radiobutton_android_button_tint = 2131364062;
   public static final int test_radiobutton_app_button_tint = 2131364063;
   public static final int text = 2131364064;
   public static final int text2 = 2131364065;
   public static final int textSpacerNoButtons = 2131364068;
   public static final int textSpacerNoTitle = 2131364069;
   public static final int text_input_end_icon = 2131364081;
   public static final int text_input_error_icon = 2131364082;
   public static final int text_input_start_icon = 2131364083;
   public static final int textinput_counter = 2131364085;
   public static final int textinput_error = 2131364086;
   public static final int textinput_helper_text = 2131364087;
   public static final int textinput_placeholder = 2131364088;
   public static final int textinput_prefix_text = 2131364089;
   public static final int textinput_suffix_text = 2131364090;
   public static final int texture_view = 2131364091;
   public static final int time = 2131364092;
   public static final int title = 2131364096;
   public static final int titleDividerNoCustom = 2131364097;
   public static final int title_template = 2131364106;
   public static final int top = 2131364112;
   public static final int topBar = 2131364113;
   public static final int topPanel = 2131364116;
   public static final int totalText = 2131364119;
   /**
    * Pairs with totalText (2131364119) the same way currentTextValue pairs with currentText. The
    * plain name is a constant, and the one with the Value suffix is a blank final one higher, at
    * 2131364120.
    */
   public static final int totalTextValue;
   public static final int touch_outside = 2131364121;
   public static final int transition_current_scene = 2131364125;
   public static final int transition_layout_save = 2131364126;
   public static final int transition_position = 2131364127;
   public static final int transition_scene_layoutid_cache = 2131364128;
   public static final int transition_transform = 2131364129;
   public static final int triangle = 2131364130;
   public static final int tvError = 2131364136;
   public static final int tvReplay = 2131364139;
   public static final int tv_brightness = 2131364182;
   public static final int tv_cancel = 2131364186;
   /**
    * tv_cancel (2131364186) and tv_canel (2131364187) are two distinct fields with adjacent
    * values. Replacing one name with the other in calling code silently switches to a different ID
    * rather than failing.
    */
   public static final int tv_canel = 2131364187;
   public static final int tv_center;
   public static final int tv_confirm = 2131364198;
   public static final int tv_content = 2131364200;
   public static final int tv_dialog_common_center = 2131364226;
   public static final int tv_dialog_common_hint = 2131364227;
   public static final int tv_dialog_common_title = 2131364228;
   public static final int tv_error = 2131364233;
   public static final int tv_pager_indicator = 2131364293;
   public static final int tv_play_backoff = 2131364300;
   public static final int tv_play_forward = 2131364301;
   public static final int tv_play_time = 2131364302;
   public static final int tv_save = 2131364311;
   public static final int tv_text = 2131364349;
   public static final int tv_title = 2131364359;
   public static final int tv_volume = 2131364368;
   public static final int unchecked = 2131364371;
   public static final int uniform = 2131364372;
   public static final int unlabeled = 2131364373;
   public static final int up = 2131364374;
   public static final int video = 2131364398;
   public static final int video_decoder_gl_surface_view = 2131364403;
   public static final int view_bg = 2131364411;
   public static final int view_camera_bg;
   public static final int view_offset_helper = 2131364425;
   public static final int view_root = 2131364428;
   public static final int view_support = 2131364432;
   public static final int view_tree_lifecycle_owner = 2131364435;
   public static final int view_tree_saved_state_registry_owner = 2131364436;
   public static final int view_tree_view_model_store_owner = 2131364437;
   public static final int visible = 2131364442;
   public static final int visible_removing_fragment_view_tag = 2131364443;
   public static final int volume_image_tip = 2131364445;
   public static final int volume_progressbar = 2131364446;
   public static final int vv_divider = 2131364464;
   /**
    * waveView_left and waveView_right are blank finals assigned 2131364465 and 2131364466. The
    * constant vv_divider just before them holds 2131364464.
    */
   public static final int waveView_left;
   public static final int waveView_right;
   public static final int when_playing = 2131364473;
   public static final int withinBounds = 2131364476;
   public static final int wrap = 2131364483;
   public static final int wrap_content = 2131364484;
   public static final int xpopup_divider = 2131364487;
   public static final int xpopup_divider1 = 2131364488;
   public static final int xpopup_divider2 = 2131364489;
   public static final int zero_corner_chip = 2131364493;
   public static final int zoom = 2131364494;

   static {
      // Runs once, when the class is first initialized, and assigns each blank final declared
      // above. Each such field must be assigned exactly once here: leaving one out, or assigning
      // one twice, stops the class from compiling. Every right-hand side is a plain literal, so
      // the order of the lines in this block does not change any result.
      click_view = 2131362081;
      correct_node_id = 2131362118;
      correct_node_views_id = 2131362119;
      cover_view = 2131362126;
      csl_view = 2131362168;
      currentTextValue = 2131362176;
      // deny_recorder_permission_btn and open_recorder_permission_btn, assigned further down, are
      // separate IDs: 2131362229 here and 2131363501 below.
      deny_recorder_permission_btn = 2131362229;
      drag_item_id_info_id = 2131362263;
      drag_item_start_time_id = 2131362264;
      drag_node_info_id = 2131362265;
      fl_camera_preview = 2131362395;
      floatView = 2131362416;
      group_camera = 2131362646;
      group_record_view = 2131362657;
      interactBottomBar = 2131362772;
      interact_control_play = 2131362774;
      interact_iv_decorate = 2131362778;
      interact_round_progress_bar = 2131362782;
      iv_fv = 2131362939;
      iv_next = 2131363024;
      iv_play_record = 2131363062;
      iv_play_record_res = 2131363063;
      iv_pre = 2131363068;
      iv_preview_no_camera = 2131363070;
      iv_re_record = 2131363073;
      iv_submit_record = 2131363129;
      iv_success = 2131363130;
      lav_record = 2131363248;
      ll_interact_control_play = 2131363296;
      ll_progress = 2131363308;
      loading_view = 2131363334;
      lottie_view_correct = 2131363349;
      mic_view = 2131363404;
      node_info_timeout_id = 2131363476;
      open_recorder_permission_btn = 2131363501;
      playButton = 2131363603;
      pv_camera_preview = 2131363686;
      question_seek_bar_new = 2131363696;
      record_center_view = 2131363713;
      // The three recorder_permission_prompt fields take 2131363716 to 2131363718 back to back.
      // The suffixed forms are distinct IDs, not values derived from the first.
      recorder_permission_prompt = 2131363716;
      recorder_permission_prompt_2 = 2131363717;
      recorder_permission_prompt_single = 2131363718;
      // root gets 2131363784 here. Editing this literal changes what run-time readers see, while
      // code that copied nearby constants keeps its own numbers.
      root = 2131363784;
      seekbar_time_tips = 2131363857;
      std_video_other = 2131363993;
      std_video_view = 2131363994;
      totalTextValue = 2131364120;
      tv_center = 2131364189;
      view_camera_bg = 2131364421;
      waveView_left = 2131364465;
      // Last assignment in the block: waveView_right is 2131364466, one above waveView_left. A new
      // blank final needs its own line here as well as its declaration above.
      waveView_right = 2131364466;
   }

   /**
    * Private and empty, so no instance can be made from outside the class. Every field is static,
    * so callers read R$id fields directly, and an instance would carry nothing.
    */
   private R$id() {
   }
}
