/*
 * Holds a flat table of named int constants in the Android R.id form and has no behavior of its
 * own. The names are listed in case-sensitive character-code order. Upper-case names come first,
 * and digits and capitals sort before the underscore. The values rise strictly in that same order,
 * so no two fields share a value. Nothing here holds state or needs an order of calls, and the
 * fields can only be used by static reference.
 */
package com.calvotro.clover_app;

/**
 * Each field is a static final int with a constant initializer, so it is a compile-time constant.
 * The Java compiler copies the number into every class that references it. If a value here
 * changes, classes compiled against the old value keep the old number until they are recompiled.
 * Being constant expressions, the fields can also serve as switch case labels, and their distinct
 * values mean no two labels collide.
 */
public final class R$id {
  /**
   * BOTTOM_END (2131361793) and BOTTOM_START (2131361794) are adjacent, but NO_DEBUG jumps to
   * 2131361798. The sequence has gaps, so the next field's value cannot be found by adding one to
   * the previous field.
   */
  public static final int BOTTOM_END = 2131361793;

  public static final int BOTTOM_START = 2131361794;

  public static final int NO_DEBUG = 2131361798;

  public static final int SHOW_ALL = 2131361800;

  public static final int SHOW_PATH = 2131361801;

  public static final int SHOW_PROGRESS = 2131361802;

  public static final int TOP_END = 2131361804;

  public static final int TOP_START = 2131361805;

  /**
   * accelerate (2131361806) directly follows TOP_START (2131361805), so the lower-case names
   * continue the same rising sequence after the upper-case block. This works because ordering
   * compares raw character codes, where 'Z' is 90 and 'a' is 97.
   */
  public static final int accelerate = 2131361806;

  public static final int accessibility_action_clickable_span = 2131361807;

  /**
   * The fields accessibility_custom_action_0 through _31 are 32 fields on the contiguous values
   * 2131361808 to 2131361839. They are ordered as strings, not by number, so the suffix does not
   * map to an offset. With base 2131361808, _1 is base+1 and _10 is base+2, while _3 is base+23,
   * _30 is base+24 and _9 is base+31.
   */
  public static final int accessibility_custom_action_0 = 2131361808;

  public static final int accessibility_custom_action_1 = 2131361809;

  public static final int accessibility_custom_action_10 = 2131361810;

  public static final int accessibility_custom_action_11 = 2131361811;

  public static final int accessibility_custom_action_12 = 2131361812;

  public static final int accessibility_custom_action_13 = 2131361813;

  public static final int accessibility_custom_action_14 = 2131361814;

  public static final int accessibility_custom_action_15 = 2131361815;

  public static final int accessibility_custom_action_16 = 2131361816;

  public static final int accessibility_custom_action_17 = 2131361817;

  public static final int accessibility_custom_action_18 = 2131361818;

  public static final int accessibility_custom_action_19 = 2131361819;

  /**
   * _2 sits at 2131361820, right after _19 (2131361819). A loop computing 2131361808 + N for N = 2
   * would yield 2131361810, which is _10's value, not _2's. Each index has to be mapped through
   * its named field.
   */
  public static final int accessibility_custom_action_2 = 2131361820;

  public static final int accessibility_custom_action_20 = 2131361821;

  public static final int accessibility_custom_action_21 = 2131361822;

  public static final int accessibility_custom_action_22 = 2131361823;

  public static final int accessibility_custom_action_23 = 2131361824;

  public static final int accessibility_custom_action_24 = 2131361825;

  public static final int accessibility_custom_action_25 = 2131361826;

  public static final int accessibility_custom_action_26 = 2131361827;

  public static final int accessibility_custom_action_27 = 2131361828;

  public static final int accessibility_custom_action_28 = 2131361829;

  public static final int accessibility_custom_action_29 = 2131361830;

  public static final int accessibility_custom_action_3 = 2131361831;

  public static final int accessibility_custom_action_30 = 2131361832;

  public static final int accessibility_custom_action_31 = 2131361833;

  public static final int accessibility_custom_action_4 = 2131361834;

  public static final int accessibility_custom_action_5 = 2131361835;

  public static final int accessibility_custom_action_6 = 2131361836;

  public static final int accessibility_custom_action_7 = 2131361837;

  public static final int accessibility_custom_action_8 = 2131361838;

  public static final int accessibility_custom_action_9 = 2131361839;

  /**
   * action0 (2131361840) comes before action_bar (2131361842) because '0' (48) sorts below '_'
   * (95). The value 2131361841 between them belongs to no field here.
   */
  public static final int action0 = 2131361840;

  public static final int action_bar = 2131361842;

  public static final int action_bar_activity_content = 2131361843;

  public static final int action_bar_container = 2131361844;

  public static final int action_bar_root = 2131361845;

  public static final int action_bar_spinner = 2131361846;

  public static final int action_bar_subtitle = 2131361847;

  public static final int action_bar_title = 2131361848;

  public static final int action_container = 2131361851;

  public static final int action_context_bar = 2131361852;

  public static final int action_divider = 2131361854;

  public static final int action_image = 2131361858;

  public static final int action_menu_divider = 2131361860;

  public static final int action_menu_presenter = 2131361861;

  public static final int action_mode_bar = 2131361862;

  public static final int action_mode_bar_stub = 2131361863;

  public static final int action_mode_close_button = 2131361864;

  /**
   * action_text (2131361874) follows action_mode_close_button (2131361864), a jump of ten. The
   * nine values 2131361865 to 2131361873 are absent from this class.
   */
  public static final int action_text = 2131361874;

  public static final int actions = 2131361876;

  public static final int activity_chooser_view_content = 2131361877;

  public static final int add = 2131361880;

  public static final int add_ad_json = 2131361881;

  /**
   * camelCase names sort by their first differing character like any other name. alertTitle
   * (2131361886) precedes alignBounds (2131361887) because 'e' sorts before 'i' at the third
   * character.
   */
  public static final int alertTitle = 2131361886;

  public static final int alignBounds = 2131361887;

  public static final int alignMargins = 2131361888;

  public static final int aligned = 2131361889;

  public static final int always = 2131361891;

  public static final int animateToEnd = 2131361892;

  public static final int animateToStart = 2131361893;

  public static final int arc = 2131361894;

  public static final int asConfigured = 2131361896;

  public static final int async = 2131361897;

  public static final int auto = 2131361898;

  public static final int autoComplete = 2131361899;

  public static final int autoCompleteToEnd = 2131361900;

  public static final int autoCompleteToStart = 2131361901;

  public static final int barrier = 2131361904;

  public static final int baseline = 2131361905;

  public static final int beginning = 2131361910;

  public static final int blocking = 2131361911;

  public static final int bottom = 2131361912;

  public static final int bounce = 2131361913;

  public static final int buttonPanel = 2131361914;

  /**
   * The button_ fields are alphabetical by suffix but not contiguous. button_backup is 2131361917,
   * button_bottom 2131361920, button_close 2131361923, button_confirm 2131361924 and button_import
   * 2131361928.
   */
  public static final int button_backup = 2131361917;

  public static final int button_bottom = 2131361920;

  public static final int button_close = 2131361923;

  public static final int button_confirm = 2131361924;

  public static final int button_import = 2131361928;

  public static final int cancel_action = 2131361941;

  public static final int cancel_button = 2131361942;

  public static final int card = 2131361943;

  public static final int center = 2131361946;

  public static final int chain = 2131361949;

  public static final int checkbox = 2131361951;

  public static final int checked = 2131361952;

  /**
   * chip (2131361953), chip1, chip2, chip3 and chip_group (2131361957) occupy five consecutive
   * values. The numbered fields fall between chip and chip_group because digits (49 to 51) sort
   * below '_'.
   */
  public static final int chip = 2131361953;

  public static final int chip1 = 2131361954;

  public static final int chip2 = 2131361955;

  public static final int chip3 = 2131361956;

  public static final int chip_group = 2131361957;

  public static final int chronometer = 2131361958;

  public static final int circle_center = 2131361959;

  public static final int clear_ad_json = 2131361960;

  public static final int clear_app_start_info = 2131361961;

  public static final int clear_history = 2131361962;

  public static final int clear_text = 2131361963;

  public static final int clockwise = 2131361967;

  public static final int collapseActionView = 2131361968;

  public static final int confirm_button = 2131361969;

  public static final int container = 2131361970;

  public static final int container_dialog = 2131361971;

  public static final int content = 2131361972;

  public static final int contentPanel = 2131361973;

  public static final int contiguous = 2131361974;

  public static final int coordinator = 2131361975;

  public static final int cos = 2131361976;

  public static final int counterclockwise = 2131361977;

  /**
   * The twelve cs_ fields span the 22 values from 2131361984 (cs_image_cover) to 2131362005
   * (cs_text_total), with holes between them. For example, cs_image_full is 2131361985 and
   * cs_image_mute is 2131361987.
   */
  public static final int cs_image_cover = 2131361984;

  public static final int cs_image_full = 2131361985;

  public static final int cs_image_mute = 2131361987;

  public static final int cs_image_play = 2131361988;

  public static final int cs_indicator = 2131361994;

  public static final int cs_seek_bar = 2131361996;

  public static final int cs_tag_onpresent = 2131361997;

  public static final int cs_text_content = 2131361999;

  public static final int cs_text_current = 2131362000;

  public static final int cs_text_summary = 2131362003;

  public static final int cs_text_title = 2131362004;

  public static final int cs_text_total = 2131362005;

  public static final int custom = 2131362015;

  public static final int customPanel = 2131362016;

  public static final int cut = 2131362019;

  public static final int date_picker_actions = 2131362032;

  public static final int decelerate = 2131362034;

  public static final int decelerateAndComplete = 2131362035;

  public static final int decor_content_parent = 2131362036;

  public static final int default_activity_button = 2131362037;

  public static final int deltaRelative = 2131362038;

  public static final int design_bottom_sheet = 2131362040;

  public static final int design_menu_item_action_area = 2131362041;

  public static final int design_menu_item_action_area_stub = 2131362042;

  public static final int design_menu_item_text = 2131362043;

  public static final int design_navigation_view = 2131362044;

  public static final int dialog_button = 2131362045;

  public static final int disableHome = 2131362048;

  public static final int disjoint = 2131362051;

  public static final int dragDown = 2131362053;

  public static final int dragEnd = 2131362054;

  public static final int dragLeft = 2131362055;

  public static final int dragRight = 2131362056;

  public static final int dragStart = 2131362057;

  public static final int dragUp = 2131362058;

  public static final int dropdown_menu = 2131362067;

  public static final int easeIn = 2131362070;

  public static final int easeInOut = 2131362071;

  public static final int easeOut = 2131362072;

  public static final int edit_ad_json = 2131362073;

  public static final int edit_query = 2131362076;

  public static final int edit_trigger_custom = 2131362082;

  public static final int edit_trigger_inview_custom = 2131362083;

  public static final int elastic = 2131362084;

  public static final int end = 2131362086;

  public static final int endToStart = 2131362087;

  public static final int end_padder = 2131362088;

  public static final int expand_activities_button = 2131362092;

  public static final int expanded_menu = 2131362093;

  public static final int fade = 2131362094;

  public static final int fill = 2131362095;

  public static final int filled = 2131362098;

  public static final int fingerprint_description = 2131362099;

  public static final int fingerprint_error = 2131362100;

  public static final int fingerprint_icon = 2131362101;

  public static final int fingerprint_subtitle = 2131362102;

  public static final int fixed = 2131362104;

  public static final int flip = 2131362106;

  public static final int floating = 2131362107;

  public static final int forever = 2131362108;

  public static final int ghost_view = 2131362110;

  public static final int ghost_view_holder = 2131362111;

  public static final int gone = 2131362112;

  public static final int group_divider = 2131362117;

  public static final int guideline = 2131362120;

  public static final int header_title = 2131362121;

  public static final int home = 2131362126;

  public static final int homeAsUp = 2131362127;

  public static final int honorRequest = 2131362128;

  public static final int horizontal = 2131362129;

  public static final int icon = 2131362130;

  public static final int icon_group = 2131362137;

  public static final int ifRoom = 2131362142;

  public static final int ignore = 2131362143;

  public static final int ignoreRequest = 2131362144;

  public static final int image = 2131362145;

  public static final int image_bottom = 2131362155;

  public static final int image_content = 2131362160;

  public static final int image_cover = 2131362161;

  public static final int image_finger = 2131362164;

  public static final int image_header = 2131362165;

  public static final int image_hint = 2131362167;

  public static final int image_icon = 2131362169;

  public static final int image_left = 2131362171;

  public static final int image_logo = 2131362172;

  public static final int image_overview = 2131362173;

  public static final int image_pro = 2131362174;

  public static final int image_right = 2131362176;

  public static final int image_splash = 2131362179;

  public static final int image_tag = 2131362184;

  public static final int image_title = 2131362185;

  public static final int image_top = 2131362186;

  public static final int info = 2131362188;

  public static final int invisible = 2131362189;

  public static final int inward = 2131362190;

  public static final int italic = 2131362191;

  public static final int item_touch_helper_previous_elevation = 2131362215;

  public static final int jumpToEnd = 2131362217;

  public static final int jumpToStart = 2131362218;

  public static final int labeled = 2131362219;

  public static final int layout = 2131362220;

  public static final int layout_bottom_container = 2131362221;

  public static final int layout_main_container = 2131362227;

  public static final int layout_title_subtitle = 2131362231;

  public static final int layout_title_subtitle_banner = 2131362232;

  public static final int left = 2131362234;

  public static final int leftToRight = 2131362235;

  /**
   * line1 (2131362237) and line3 (2131362238) are adjacent and there is no line2 field. As with
   * the other numbered names, a digit suffix says nothing about the value's offset.
   */
  public static final int line1 = 2131362237;

  public static final int line3 = 2131362238;

  public static final int linear = 2131362240;

  public static final int listMode = 2131362241;

  public static final int list_backup = 2131362242;

  public static final int list_item = 2131362248;

  public static final int lock_title = 2131362257;

  public static final int lock_view = 2131362258;

  public static final int masked = 2131362262;

  /**
   * The nineteen material_ fields are contiguous, from 2131362263 to 2131362281. media_actions
   * follows at 2131362282 with no gap.
   */
  public static final int material_clock_display = 2131362263;

  public static final int material_clock_face = 2131362264;

  public static final int material_clock_hand = 2131362265;

  public static final int material_clock_period_am_button = 2131362266;

  public static final int material_clock_period_pm_button = 2131362267;

  public static final int material_clock_period_toggle = 2131362268;

  public static final int material_hour_text_input = 2131362269;

  public static final int material_hour_tv = 2131362270;

  public static final int material_label = 2131362271;

  public static final int material_minute_text_input = 2131362272;

  public static final int material_minute_tv = 2131362273;

  public static final int material_textinput_timepicker = 2131362274;

  public static final int material_timepicker_cancel_button = 2131362275;

  public static final int material_timepicker_container = 2131362276;

  public static final int material_timepicker_edit_text = 2131362277;

  public static final int material_timepicker_mode_button = 2131362278;

  public static final int material_timepicker_ok_button = 2131362279;

  public static final int material_timepicker_view = 2131362280;

  public static final int material_value_index = 2131362281;

  public static final int media_actions = 2131362282;

  public static final int message = 2131362283;

  public static final int middle = 2131362284;

  public static final int mini = 2131362285;

  public static final int month_grid = 2131362286;

  public static final int month_navigation_bar = 2131362287;

  public static final int month_navigation_fragment_toggle = 2131362288;

  public static final int month_navigation_next = 2131362289;

  public static final int month_navigation_previous = 2131362290;

  public static final int month_title = 2131362291;

  public static final int motion_base = 2131362292;

  /**
   * The 23 mtrl_ fields fill 2131362293 to 2131362315 with no holes, and multiply continues at
   * 2131362316. Within the group, a shorter prefix sorts before its extensions. For example,
   * mtrl_picker_header (2131362307) precedes mtrl_picker_header_selection_text (2131362308).
   */
  public static final int mtrl_anchor_parent = 2131362293;

  public static final int mtrl_calendar_day_selector_frame = 2131362294;

  public static final int mtrl_calendar_days_of_week = 2131362295;

  public static final int mtrl_calendar_frame = 2131362296;

  public static final int mtrl_calendar_main_pane = 2131362297;

  public static final int mtrl_calendar_months = 2131362298;

  public static final int mtrl_calendar_selection_frame = 2131362299;

  public static final int mtrl_calendar_text_input_frame = 2131362300;

  public static final int mtrl_calendar_year_selector_frame = 2131362301;

  public static final int mtrl_card_checked_layer_id = 2131362302;

  public static final int mtrl_child_content_container = 2131362303;

  public static final int mtrl_internal_children_alpha_tag = 2131362304;

  public static final int mtrl_motion_snapshot_view = 2131362305;

  public static final int mtrl_picker_fullscreen = 2131362306;

  public static final int mtrl_picker_header = 2131362307;

  public static final int mtrl_picker_header_selection_text = 2131362308;

  public static final int mtrl_picker_header_title_and_selection = 2131362309;

  public static final int mtrl_picker_header_toggle = 2131362310;

  public static final int mtrl_picker_text_input_date = 2131362311;

  public static final int mtrl_picker_text_input_range_end = 2131362312;

  public static final int mtrl_picker_text_input_range_start = 2131362313;

  public static final int mtrl_picker_title_text = 2131362314;

  public static final int mtrl_view_tag_bottom_padding = 2131362315;

  public static final int multiply = 2131362316;

  public static final int navigation_bar_item_icon_view = 2131362317;

  public static final int navigation_bar_item_labels_group = 2131362318;

  public static final int navigation_bar_item_large_label_view = 2131362319;

  public static final int navigation_bar_item_small_label_view = 2131362320;

  public static final int navigation_header_container = 2131362321;

  public static final int never = 2131362322;

  public static final int none = 2131362325;

  public static final int normal = 2131362326;

  public static final int notification_background = 2131362327;

  public static final int notification_main_column = 2131362328;

  public static final int notification_main_column_container = 2131362329;

  public static final int off = 2131362331;

  public static final int on = 2131362332;

  public static final int outline = 2131362336;

  public static final int outward = 2131362337;

  public static final int packed = 2131362338;

  public static final int parallax = 2131362339;

  public static final int parent = 2131362340;

  public static final int parentPanel = 2131362341;

  public static final int parentRelative = 2131362342;

  public static final int parent_matrix = 2131362343;

  public static final int password_toggle = 2131362344;

  public static final int path = 2131362345;

  public static final int pathRelative = 2131362346;

  public static final int percent = 2131362348;

  public static final int pin = 2131362349;

  public static final int position = 2131362350;

  public static final int postLayout = 2131362351;

  public static final int progress = 2131362356;

  public static final int progress_circular = 2131362357;

  public static final int progress_horizontal = 2131362358;

  public static final int radio = 2131362364;

  public static final int rectangles = 2131362370;

  public static final int recycler_type = 2131362375;

  public static final int reverseSawtooth = 2131362383;

  public static final int right = 2131362384;

  public static final int rightToLeft = 2131362385;

  public static final int right_icon = 2131362386;

  public static final int right_side = 2131362387;

  public static final int root_container = 2131362388;

  public static final int rounded = 2131362390;

  public static final int row_index_key = 2131362391;

  public static final int save_non_transition_alpha = 2131362392;

  public static final int save_overlay_view = 2131362393;

  public static final int sawtooth = 2131362394;

  public static final int scale = 2131362395;

  public static final int screen = 2131362396;

  public static final int scrollIndicatorDown = 2131362398;

  public static final int scrollIndicatorUp = 2131362399;

  public static final int scrollView = 2131362400;

  public static final int scroll_container = 2131362401;

  public static final int scrollable = 2131362403;

  public static final int search_badge = 2131362404;

  public static final int search_bar = 2131362405;

  public static final int search_button = 2131362406;

  public static final int search_close_btn = 2131362407;

  public static final int search_edit_frame = 2131362409;

  public static final int search_go_btn = 2131362410;

  public static final int search_mag_icon = 2131362411;

  public static final int search_plate = 2131362412;

  public static final int search_src_text = 2131362413;

  public static final int search_voice_btn = 2131362414;

  public static final int select_dialog_listview = 2131362416;

  public static final int selected = 2131362417;

  public static final int selection_type = 2131362418;

  public static final int shadow = 2131362419;

  public static final int shortcut = 2131362420;

  public static final int showCustom = 2131362421;

  public static final int showHome = 2131362422;

  public static final int showTitle = 2131362423;

  public static final int sin = 2131362426;

  public static final int slide = 2131362428;

  public static final int snackbar_action = 2131362429;

  public static final int snackbar_text = 2131362430;

  public static final int solid = 2131362433;

  public static final int spacer = 2131362434;

  public static final int spline = 2131362436;

  public static final int split_action_bar = 2131362437;

  public static final int spread = 2131362438;

  public static final int spread_inside = 2131362439;

  public static final int square = 2131362440;

  public static final int src_atop = 2131362441;

  public static final int src_in = 2131362442;

  public static final int src_over = 2131362443;

  public static final int standard = 2131362444;

  public static final int start = 2131362448;

  public static final int startHorizontal = 2131362449;

  public static final int startToEnd = 2131362450;

  public static final int startVertical = 2131362451;

  public static final int staticLayout = 2131362452;

  public static final int staticPostLayout = 2131362453;

  public static final int status_bar_latest_event_content = 2131362454;

  public static final int stop = 2131362455;

  public static final int stretch = 2131362456;

  public static final int submenuarrow = 2131362460;

  public static final int submit_area = 2131362461;

  public static final int switch_is_debug = 2131362472;

  public static final int tabMode = 2131362479;

  public static final int tab_layout = 2131362483;

  /**
   * The fifteen tag_ fields span the 16 values from 2131362484 to 2131362499. The only value
   * skipped in that run is 2131362489, between tag_height and tag_on_apply_window_listener.
   */
  public static final int tag_accessibility_actions = 2131362484;

  public static final int tag_accessibility_clickable_spans = 2131362485;

  public static final int tag_accessibility_heading = 2131362486;

  public static final int tag_accessibility_pane_title = 2131362487;

  public static final int tag_height = 2131362488;

  public static final int tag_on_apply_window_listener = 2131362490;

  public static final int tag_on_receive_content_listener = 2131362491;

  public static final int tag_on_receive_content_mime_types = 2131362492;

  public static final int tag_screen_reader_focusable = 2131362493;

  public static final int tag_state_description = 2131362494;

  public static final int tag_transition_group = 2131362495;

  public static final int tag_unhandled_key_event_manager = 2131362496;

  public static final int tag_unhandled_key_listeners = 2131362497;

  public static final int tag_width = 2131362498;

  public static final int tag_window_insets_animation_callback = 2131362499;

  public static final int test_checkbox_android_button_tint = 2131362500;

  public static final int test_checkbox_app_button_tint = 2131362501;

  public static final int test_radiobutton_android_button_tint = 2131362502;

  public static final int test_radiobutton_app_button_tint = 2131362503;

  /**
   * text (2131362504) and text2 (2131362505) are followed by textSpacerNoButtons (2131362507),
   * because 'S' (83) sorts below '_' (95). That puts textSpacerNoButtons ahead of
   * text_app_start_info (2131362515). By the same rule, textinput_counter (2131362590) comes after
   * text_url (2131362587), since 'i' (105) sorts above '_'.
   */
  public static final int text = 2131362504;

  public static final int text2 = 2131362505;

  public static final int textSpacerNoButtons = 2131362507;

  public static final int textSpacerNoTitle = 2131362508;

  public static final int text_app_start_info = 2131362515;

  public static final int text_cancel = 2131362520;

  public static final int text_close = 2131362523;

  public static final int text_confirm = 2131362527;

  public static final int text_content = 2131362529;

  public static final int text_countdown = 2131362531;

  public static final int text_download = 2131362537;

  public static final int text_hint = 2131362543;

  public static final int text_input_end_icon = 2131362551;

  public static final int text_input_error_icon = 2131362552;

  public static final int text_input_start_icon = 2131362553;

  public static final int text_name = 2131362558;

  public static final int text_package_name = 2131362561;

  public static final int text_password = 2131362562;

  public static final int text_pre_title = 2131362563;

  public static final int text_presentation = 2131362565;

  public static final int text_sub_title = 2131362579;

  public static final int text_subname = 2131362580;

  public static final int text_title = 2131362583;

  public static final int text_url = 2131362587;

  public static final int textinput_counter = 2131362590;

  public static final int textinput_error = 2131362591;

  public static final int textinput_helper_text = 2131362592;

  public static final int textinput_placeholder = 2131362593;

  public static final int textinput_prefix_text = 2131362594;

  public static final int textinput_suffix_text = 2131362595;

  public static final int time = 2131362596;

  public static final int title = 2131362597;

  public static final int titleDividerNoCustom = 2131362598;

  public static final int title_template = 2131362599;

  public static final int toolbar = 2131362613;

  public static final int top = 2131362616;

  public static final int topPanel = 2131362617;

  public static final int touch_outside = 2131362618;

  public static final int transition_current_scene = 2131362621;

  public static final int transition_layout_save = 2131362622;

  public static final int transition_position = 2131362623;

  public static final int transition_scene_layoutid_cache = 2131362624;

  public static final int transition_transform = 2131362625;

  public static final int triangle = 2131362626;

  /**
   * The seven trigger_ fields are contiguous, from 2131362627 to 2131362633. trigger_launch_double
   * (2131362631) sits right after trigger_launch (2131362630) because a name sorts before any
   * longer name it prefixes.
   */
  public static final int trigger_custom = 2131362627;

  public static final int trigger_foreground = 2131362628;

  public static final int trigger_in_view = 2131362629;

  public static final int trigger_launch = 2131362630;

  public static final int trigger_launch_double = 2131362631;

  public static final int trigger_pre_in_view = 2131362632;

  public static final int trigger_url = 2131362633;

  public static final int unchecked = 2131362638;

  public static final int underline = 2131362639;

  public static final int uniform = 2131362640;

  public static final int unlabeled = 2131362641;

  public static final int up = 2131362642;

  public static final int useLogo = 2131362643;

  public static final int vertical = 2131362644;

  public static final int view_close = 2131362649;

  public static final int view_container = 2131362650;

  public static final int view_content = 2131362651;

  public static final int view_control = 2131362652;

  public static final int view_custom = 2131362654;

  public static final int view_offset_helper = 2131362659;

  public static final int view_pager = 2131362660;

  /**
   * The three view_tree_ fields take the consecutive values 2131362666, 2131362667 and 2131362668,
   * one more example of a shared prefix keeping related names and values together.
   */
  public static final int view_tree_lifecycle_owner = 2131362666;

  public static final int view_tree_saved_state_registry_owner = 2131362667;

  public static final int view_tree_view_model_store_owner = 2131362668;

  public static final int view_wrapper = 2131362669;

  public static final int visible = 2131362671;

  public static final int withText = 2131362678;

  public static final int withinBounds = 2131362679;

  public static final int wrap = 2131362680;

  public static final int wrap_content = 2131362681;

  public static final int wrapper_bottom = 2131362683;

  /**
   * zero_corner_chip holds the largest value. The class spans 2131361793 to 2131362684, which is
   * 892 values, and 483 of them are named. That leaves 409 values in the span with no field in
   * this class.
   */
  public static final int zero_corner_chip = 2131362684;

  /**
   * This is the only constructor and it is private, so no code outside the class can create an
   * instance. Since every member is static, an instance would have nothing to hold.
   */
  private R$id() {}
}
