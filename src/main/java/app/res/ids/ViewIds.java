/*
 * Holds integer identifiers for views and layout options as public static final int fields that
 * other classes read by name. Most fields get their value from a constant initializer. That makes
 * them compile-time constants, which the compiler copies into each class that reads them and which
 * can serve as switch case labels. Seven fields, content, handleId, leftParrent, panelId,
 * rightParrent, statusBarId and titleParrent, are declared without a value and get it in the
 * static block at the end. They are read at run time, and the first read of one of them
 * initializes the class. The class has no methods and no mutable state, so there is no call order
 * to keep.
 */
package app.res.ids;

/**
 控制 布局 静态 标识 常量 类<br/>
 <p>
 将所有布局 标识资源 统一 管理 的类
 */
public final class ViewIds {
    /**
     * Fields like this one, with a literal initializer, are constant variables, so javac writes
     * the number itself into every class that reads them. If a value here changes, classes
     * compiled earlier keep the old number until they are recompiled. Reading one of these fields
     * does not run the static block.
     */
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    public static final int FixedBehind = 2131230725;
    public static final int FixedFront = 2131230726;
    public static final int MatchLayout = 2131230728;
    /**
     * Java names are case-sensitive, so Scale and the lowercase scale field further down are two
     * separate constants with different values (2131230732 here, 2131231462 there). Picking the
     * wrong one compiles without error and silently yields the other identifier.
     */
    public static final int Scale = 2131230732;
    public static final int TOP_END = 2131230733;
    public static final int TOP_START = 2131230734;
    public static final int Translate = 2131230735;
    public static final int accessibility_action_clickable_span = 2131230742;
    /**
     * The numbered accessibility_custom_action fields are numbered in text order, not numeric
     * order. _0 is 2131230743, _1 is 2131230744, and then _10 through _19 take 2131230745 to
     * 2131230754 before _2 appears. A caller cannot compute the field for action N as a base plus
     * N.
     */
    public static final int accessibility_custom_action_0 = 2131230743;
    public static final int accessibility_custom_action_1 = 2131230744;
    public static final int accessibility_custom_action_10 = 2131230745;
    public static final int accessibility_custom_action_11 = 2131230746;
    public static final int accessibility_custom_action_12 = 2131230747;
    public static final int accessibility_custom_action_13 = 2131230748;
    public static final int accessibility_custom_action_14 = 2131230749;
    public static final int accessibility_custom_action_15 = 2131230750;
    public static final int accessibility_custom_action_16 = 2131230751;
    public static final int accessibility_custom_action_17 = 2131230752;
    public static final int accessibility_custom_action_18 = 2131230753;
    public static final int accessibility_custom_action_19 = 2131230754;
    /**
     * Worked case of the text ordering: _19 is 2131230754 and _2 is 2131230755, so _2 is one past
     * _19 rather than one past _1 (2131230744). Code that turns an index into one of these
     * identifiers must look it up by field, not by arithmetic.
     */
    public static final int accessibility_custom_action_2 = 2131230755;
    public static final int accessibility_custom_action_20 = 2131230756;
    public static final int accessibility_custom_action_21 = 2131230757;
    public static final int accessibility_custom_action_22 = 2131230758;
    public static final int accessibility_custom_action_23 = 2131230759;
    public static final int accessibility_custom_action_24 = 2131230760;
    public static final int accessibility_custom_action_25 = 2131230761;
    public static final int accessibility_custom_action_26 = 2131230762;
    public static final int accessibility_custom_action_27 = 2131230763;
    public static final int accessibility_custom_action_28 = 2131230764;
    public static final int accessibility_custom_action_29 = 2131230765;
    public static final int accessibility_custom_action_3 = 2131230766;
    public static final int accessibility_custom_action_30 = 2131230767;
    public static final int accessibility_custom_action_31 = 2131230768;
    public static final int accessibility_custom_action_4 = 2131230769;
    public static final int accessibility_custom_action_5 = 2131230770;
    public static final int accessibility_custom_action_6 = 2131230771;
    public static final int accessibility_custom_action_7 = 2131230772;
    public static final int accessibility_custom_action_8 = 2131230773;
    public static final int accessibility_custom_action_9 = 2131230774;
    /**
     * action0 and the action_ fields that follow are separate names with their own values. action0
     * (2131230778) sits just below action_bar (2131230779), and the underscore does not join them
     * into one series.
     */
    public static final int action0 = 2131230778;
    public static final int action_bar = 2131230779;
    public static final int action_bar_activity_content = 2131230780;
    public static final int action_bar_container = 2131230781;
    public static final int action_bar_root = 2131230782;
    public static final int action_bar_spinner = 2131230783;
    public static final int action_bar_subtitle = 2131230784;
    public static final int action_bar_title = 2131230785;
    public static final int action_container = 2131230786;
    public static final int action_context_bar = 2131230787;
    public static final int action_divider = 2131230788;
    public static final int action_image = 2131230789;
    public static final int action_menu_divider = 2131230790;
    public static final int action_menu_presenter = 2131230791;
    public static final int action_mode_bar = 2131230792;
    public static final int action_mode_bar_stub = 2131230793;
    public static final int action_mode_close_button = 2131230794;
    public static final int action_text = 2131230795;
    public static final int actions = 2131230797;
    public static final int activity_chooser_view_content = 2131230798;
    public static final int add = 2131230806;
    public static final int alertTitle = 2131230821;
    public static final int alignBounds = 2131230822;
    public static final int alignMargins = 2131230823;
    public static final int async = 2131230840;
    public static final int auto = 2131230845;
    public static final int baseline = 2131230863;
    public static final int blocking = 2131230869;
    public static final int bottom = 2131230870;
    public static final int buttonPanel = 2131230881;
    public static final int cancel_action = 2131230886;
    public static final int cancel_button = 2131230888;
    public static final int center = 2131230891;
    public static final int centerCrop = 2131230892;
    public static final int centerInside = 2131230893;
    public static final int checkbox = 2131230906;
    public static final int checked = 2131230907;
    public static final int chip = 2131230908;
    public static final int chip_group = 2131230909;
    public static final int chronometer = 2131230914;
    public static final int clear_text = 2131230922;
    public static final int column = 2131230935;
    public static final int column_reverse = 2131230936;
    public static final int confirm_button = 2131230950;
    public static final int container = 2131230952;
    /**
     * Declared without an initializer, so this is a blank final rather than a constant variable;
     * its value comes from the static block. It cannot be used as a switch case label, because the
     * compiler does not treat it as a constant expression. Reading it triggers class
     * initialization. Its value, 2131230954, falls between container (2131230952) and contentPanel
     * (2131230957).
     */
    public static final int content;
    public static final int contentPanel = 2131230957;
    public static final int coordinator = 2131230962;
    public static final int custom = 2131230975;
    public static final int customPanel = 2131230976;
    public static final int cut = 2131230977;
    public static final int date_picker_actions = 2131230982;
    public static final int decor_content_parent = 2131230983;
    public static final int default_activity_button = 2131230984;
    public static final int design_bottom_sheet = 2131230995;
    public static final int design_menu_item_action_area = 2131230996;
    public static final int design_menu_item_action_area_stub = 2131230997;
    public static final int design_menu_item_text = 2131230998;
    public static final int design_navigation_view = 2131230999;
    public static final int dialog_button = 2131231002;
    public static final int dropdown_menu = 2131231028;
    public static final int edit_query = 2131231035;
    public static final int end = 2131231042;
    public static final int end_padder = 2131231043;
    public static final int expand_activities_button = 2131231086;
    public static final int expanded_menu = 2131231087;
    public static final int fade = 2131231089;
    public static final int fill = 2131231092;
    public static final int filled = 2131231095;
    public static final int filter_chip = 2131231097;
    public static final int fitBottomStart = 2131231100;
    public static final int fitCenter = 2131231101;
    public static final int fitEnd = 2131231102;
    public static final int fitStart = 2131231103;
    public static final int fitXY = 2131231105;
    public static final int fixed = 2131231106;
    public static final int flex_end = 2131231112;
    public static final int flex_start = 2131231113;
    public static final int flexboxCutline = 2131231114;
    public static final int focusCrop = 2131231115;
    public static final int forever = 2131231118;
    public static final int ghost_view = 2131231126;
    public static final int ghost_view_holder = 2131231127;
    public static final int gone = 2131231128;
    public static final int group_divider = 2131231131;
    /**
     * Another blank final that the static block fills in (2131231135). Like content, it is read at
     * run time instead of being copied into callers. So a caller that reads it sees whatever the
     * static block assigns, without needing to be recompiled.
     */
    public static final int handleId;
    public static final int home = 2131231151;
    public static final int horizontal = 2131231156;
    public static final int icon = 2131231158;
    public static final int icon_group = 2131231160;
    public static final int image = 2131231162;
    public static final int immersion_fits_layout_overlap = 2131231178;
    public static final int immersion_navigation_bar_view = 2131231179;
    public static final int immersion_status_bar_view = 2131231180;
    public static final int indicator_container = 2131231182;
    public static final int info = 2131231183;
    public static final int invisible = 2131231188;
    public static final int italic = 2131231199;
    public static final int item_touch_helper_previous_elevation = 2131231209;
    public static final int labeled = 2131231214;
    public static final int largeLabel = 2131231216;
    public static final int left = 2131231222;
    /**
     * Blank final spelled as it stands and assigned 2131231223 in the static block. That is one
     * above left (2131231222), so the two names are distinct identifiers even though they read
     * alike. Swapping them compiles and gives the wrong view.
     */
    public static final int leftParrent;
    public static final int line1 = 2131231232;
    public static final int line3 = 2131231234;
    public static final int listMode = 2131231243;
    public static final int list_item = 2131231244;
    public static final int masked = 2131231253;
    public static final int media_actions = 2131231259;
    public static final int message = 2131231270;
    public static final int mini = 2131231275;
    public static final int month_grid = 2131231278;
    public static final int month_navigation_bar = 2131231279;
    public static final int month_navigation_fragment_toggle = 2131231280;
    public static final int month_navigation_next = 2131231281;
    public static final int month_navigation_previous = 2131231282;
    public static final int month_title = 2131231283;
    public static final int mtrl_calendar_day_selector_frame = 2131231286;
    public static final int mtrl_calendar_days_of_week = 2131231287;
    public static final int mtrl_calendar_frame = 2131231288;
    public static final int mtrl_calendar_main_pane = 2131231289;
    public static final int mtrl_calendar_months = 2131231290;
    public static final int mtrl_calendar_selection_frame = 2131231291;
    public static final int mtrl_calendar_text_input_frame = 2131231292;
    public static final int mtrl_calendar_year_selector_frame = 2131231293;
    public static final int mtrl_card_checked_layer_id = 2131231294;
    public static final int mtrl_child_content_container = 2131231295;
    public static final int mtrl_internal_children_alpha_tag = 2131231296;
    public static final int mtrl_picker_fullscreen = 2131231297;
    public static final int mtrl_picker_header = 2131231298;
    public static final int mtrl_picker_header_selection_text = 2131231299;
    public static final int mtrl_picker_header_title_and_selection = 2131231300;
    public static final int mtrl_picker_header_toggle = 2131231301;
    public static final int mtrl_picker_text_input_date = 2131231302;
    public static final int mtrl_picker_text_input_range_end = 2131231303;
    public static final int mtrl_picker_text_input_range_start = 2131231304;
    public static final int mtrl_picker_title_text = 2131231305;
    public static final int multiply = 2131231307;
    public static final int navigation_header_container = 2131231313;
    public static final int none = 2131231327;
    public static final int normal = 2131231328;
    public static final int notification_background = 2131231330;
    public static final int notification_main_column = 2131231331;
    public static final int notification_main_column_container = 2131231332;
    public static final int nowrap = 2131231333;
    public static final int off = 2131231335;
    public static final int on = 2131231339;
    public static final int outline = 2131231342;
    public static final int packed = 2131231343;
    /**
     * Blank final assigned 2131231345 in the static block, just below parallax (2131231346). It is
     * not a compile-time constant, so a switch over identifiers has to use if/else for this case.
     */
    public static final int panelId;
    public static final int parallax = 2131231346;
    public static final int parent = 2131231347;
    public static final int parentPanel = 2131231348;
    public static final int parent_matrix = 2131231349;
    public static final int password_toggle = 2131231357;
    public static final int percent = 2131231359;
    public static final int pin = 2131231363;
    public static final int progress_circular = 2131231392;
    public static final int progress_horizontal = 2131231393;
    public static final int radio = 2131231425;
    public static final int right = 2131231448;
    /**
     * Blank final assigned 2131231449 in the static block. That places it between right
     * (2131231448) and right_icon (2131231450), three separate identifiers with neighbouring
     * values.
     */
    public static final int rightParrent;
    public static final int right_icon = 2131231450;
    public static final int right_side = 2131231451;
    public static final int rounded = 2131231456;
    public static final int row = 2131231457;
    public static final int row_reverse = 2131231458;
    public static final int save_non_transition_alpha = 2131231460;
    public static final int save_overlay_view = 2131231461;
    /**
     * Lowercase twin of Scale above. The two fields differ only in case and hold different
     * numbers, so check the case when referring to either.
     */
    public static final int scale = 2131231462;
    public static final int screen = 2131231468;
    public static final int scrollIndicatorDown = 2131231477;
    public static final int scrollIndicatorUp = 2131231478;
    /**
     * scrollView (2131231479) and scroll_view (2131231481) are separate constants that differ only
     * by an underscore. A lookup that strips or adds underscores would merge two different
     * identifiers.
     */
    public static final int scrollView = 2131231479;
    public static final int scroll_view = 2131231481;
    public static final int scrollable = 2131231482;
    public static final int search_badge = 2131231488;
    public static final int search_bar = 2131231489;
    public static final int search_button = 2131231490;
    public static final int search_close_btn = 2131231491;
    public static final int search_edit_frame = 2131231492;
    public static final int search_go_btn = 2131231493;
    public static final int search_mag_icon = 2131231494;
    public static final int search_plate = 2131231495;
    public static final int search_src_text = 2131231496;
    public static final int search_voice_btn = 2131231497;
    public static final int select_dialog_listview = 2131231500;
    public static final int selected = 2131231501;
    public static final int shortcut = 2131231514;
    public static final int slide = 2131231529;
    public static final int smallLabel = 2131231531;
    public static final int snackbar_action = 2131231535;
    public static final int snackbar_text = 2131231536;
    public static final int space_around = 2131231540;
    public static final int space_between = 2131231541;
    public static final int space_evenly = 2131231542;
    public static final int spacer = 2131231543;
    public static final int split_action_bar = 2131231549;
    public static final int spread = 2131231550;
    public static final int spread_inside = 2131231551;
    public static final int src_atop = 2131231552;
    public static final int src_in = 2131231553;
    public static final int src_over = 2131231554;
    public static final int srl_classics_arrow = 2131231555;
    public static final int srl_classics_center = 2131231556;
    public static final int srl_classics_progress = 2131231557;
    public static final int srl_classics_title = 2131231558;
    public static final int srl_classics_update = 2131231559;
    public static final int start = 2131231563;
    /**
     * Blank final assigned 2131231571 in the static block, one below
     * status_bar_latest_event_content (2131231572). Like the other late-assigned fields, a read of
     * it first initializes this class if that has not happened yet.
     */
    public static final int statusBarId;
    public static final int status_bar_latest_event_content = 2131231572;
    public static final int stretch = 2131231576;
    public static final int submenuarrow = 2131231577;
    public static final int submit_area = 2131231580;
    public static final int tabMode = 2131231589;
    public static final int tag_accessibility_actions = 2131231600;
    public static final int tag_accessibility_clickable_spans = 2131231601;
    public static final int tag_accessibility_heading = 2131231602;
    public static final int tag_accessibility_pane_title = 2131231603;
    public static final int tag_screen_reader_focusable = 2131231604;
    public static final int tag_transition_group = 2131231605;
    public static final int tag_unhandled_key_event_manager = 2131231606;
    public static final int tag_unhandled_key_listeners = 2131231607;
    public static final int test_checkbox_android_button_tint = 2131231611;
    public static final int test_checkbox_app_button_tint = 2131231612;
    /**
     * text (2131231613) and text2 (2131231614) are adjacent but unrelated constants. There is no
     * text1 field here, so the digit is part of the name and not an index.
     */
    public static final int text = 2131231613;
    public static final int text2 = 2131231614;
    public static final int textSpacerNoButtons = 2131231620;
    public static final int textSpacerNoTitle = 2131231621;
    public static final int text_input_end_icon = 2131231624;
    public static final int text_input_start_icon = 2131231625;
    public static final int textinput_counter = 2131231628;
    public static final int textinput_error = 2131231629;
    public static final int textinput_helper_text = 2131231630;
    public static final int time = 2131231636;
    public static final int title = 2131231640;
    public static final int titleDividerNoCustom = 2131231641;
    /**
     * Blank final assigned 2131231643 in the static block. That places it between
     * titleDividerNoCustom (2131231641) and title_container (2131231648), next to the
     * title-related constants.
     */
    public static final int titleParrent;
    public static final int title_container = 2131231648;
    public static final int title_template = 2131231649;
    public static final int top = 2131231655;
    public static final int topPanel = 2131231657;
    public static final int touch_outside = 2131231660;
    public static final int transition_current_scene = 2131231661;
    public static final int transition_layout_save = 2131231662;
    public static final int transition_position = 2131231663;
    public static final int transition_scene_layoutid_cache = 2131231664;
    public static final int transition_transform = 2131231665;
    public static final int unchecked = 2131231678;
    public static final int uniform = 2131231679;
    public static final int unlabeled = 2131231680;
    public static final int up = 2131231682;
    public static final int vertical = 2131231693;
    public static final int view_offset_helper = 2131231707;
    public static final int visible = 2131231710;
    /**
     * wrap, wrap_content and wrap_reverse take three consecutive values (2131231720 to
     * 2131231722). Each is its own identifier, and none is derived from another.
     */
    public static final int wrap = 2131231720;
    public static final int wrap_content = 2131231721;
    public static final int wrap_reverse = 2131231722;

    static {
        // Runs once, when the class is first initialized, after the literal initializers above.
        // Each of the seven blank finals must be assigned exactly once here. Leaving one out, or
        // assigning one twice, is a compile error under Java's definite-assignment rules, so a new
        // blank final field needs a matching line in this block.
        content = 2131230954;
        // Assignment order inside this block does not matter to callers. No field here reads
        // another, so every value is a plain literal and the block cannot observe a field before
        // it is set.
        handleId = 2131231135;
        leftParrent = 2131231223;
        panelId = 2131231345;
        rightParrent = 2131231449;
        statusBarId = 2131231571;
        // Last assignment in the block. After the block finishes, every field in the class holds
        // its final value, and any later read of a late-assigned field returns the number set
        // here.
        titleParrent = 2131231643;
    }
}
