package com.example.photoswooper;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131034145;

    public static int ic_launcher_background = 2131034208;

    public static int white = 2131035060;
  }

  public static final class dimen {
    private dimen() {}

    public static int duration_text_width = 2131099794;

    public static int medium_icon = 2131100460;

    public static int padding_large = 2131100673;

    public static int padding_medium = 2131100674;

    public static int padding_small = 2131100675;

    public static int padding_xlarge = 2131100676;

    public static int padding_xsmall = 2131100677;

    public static int small_icon = 2131100678;

    public static int xsmall_icon = 2131100687;
  }

  public static final class drawable {
    private drawable() {}

    public static int arrow_counter_clockwise = 2131165303;

    public static int arrow_left = 2131165304;

    public static int arrow_square_out = 2131165305;

    public static int arrows_clockwise = 2131165306;

    public static int arrows_counter_clockwise = 2131165307;

    public static int bookmark_simple = 2131165310;

    public static int books = 2131165311;

    public static int bug = 2131165320;

    public static int calendar = 2131165321;

    public static int calendar_dot = 2131165322;

    public static int calendar_dots = 2131165323;

    public static int caret_down = 2131165324;

    public static int caret_left = 2131165325;

    public static int caret_right = 2131165326;

    public static int chart = 2131165327;

    public static int chart_line_up = 2131165328;

    public static int check = 2131165329;

    public static int copy = 2131165330;

    public static int fast_forward = 2131165336;

    public static int file_not_found_cat = 2131165337;

    public static int film_strip = 2131165338;

    public static int folder = 2131165339;

    public static int folder_dashed = 2131165340;

    public static int folder_plus = 2131165341;

    public static int frame_corners = 2131165342;

    public static int funnel = 2131165343;

    public static int gear = 2131165344;

    public static int globe = 2131165345;

    public static int hard_drives = 2131165346;

    public static int heart = 2131165347;

    public static int hourglass_high = 2131165348;

    public static int image = 2131165370;

    public static int images = 2131165371;

    public static int info = 2131165372;

    public static int kofi = 2131165373;

    public static int liberapay_logo_black_on_yellow = 2131165374;

    public static int magnifying_glass = 2131165387;

    public static int magnifying_glass_minus = 2131165388;

    public static int map = 2131165389;

    public static int navigation_arrow = 2131165437;

    public static int paint_brush_broad = 2131165452;

    public static int palette = 2131165453;

    public static int paper_plane_tilt = 2131165454;

    public static int pause = 2131165455;

    public static int play = 2131165456;

    public static int repeat = 2131165457;

    public static int rewind = 2131165458;

    public static int selection_all = 2131165459;

    public static int share_network = 2131165460;

    public static int shuffle = 2131165461;

    public static int sort_ascending = 2131165462;

    public static int sort_descending = 2131165463;

    public static int text_aa = 2131165465;

    public static int timer = 2131165466;

    public static int trash = 2131165469;

    public static int undo = 2131165470;

    public static int video = 2131165471;

    public static int x = 2131165472;
  }

  public static final class font {
    private font() {}

    public static int baloo = 2131230720;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_background = 2131623937;

    public static int ic_launcher_foreground = 2131623938;

    public static int ic_launcher_round = 2131623939;
  }

  public static final class string {
    private string() {}

    public static int add_folder = 2131755035;

    public static int app_name = 2131755039;

    public static int apply = 2131755041;

    public static int cancel = 2131755054;

    public static int cancel_selection = 2131755055;

    public static int common_settings = 2131755062;

    public static int common_settings_desc = 2131755063;

    public static int confirm = 2131755064;

    public static int confirm_deletion = 2131755065;

    public static int confirm_restart_tutorial = 2131755066;

    public static int continue_swiping = 2131755067;

    public static int copy_crash_log_contents = 2131755068;

    public static int crash_log = 2131755069;

    public static int crash_reporting_options = 2131755070;

    public static int create_issue_url = 2131755071;

    public static int directory_excluded_in_settings = 2131755074;

    public static int dismiss = 2131755075;

    public static int donate = 2131755076;

    public static int donate_to_loowiz = 2131755077;

    public static int donate_to_loowiz_desc = 2131755078;

    public static int dynamic_theme = 2131755080;

    public static int dynamic_theme_desc = 2131755081;

    public static int email_bug_report = 2131755082;

    public static int enable_media_selection = 2131755083;

    public static int enable_statistics = 2131755084;

    public static int enable_statistics_desc = 2131755085;

    public static int enable_stats = 2131755086;

    public static int enable_stats_desc = 2131755087;

    public static int excluded_folders_add_hint = 2131755090;

    public static int excluded_folders_already_added = 2131755091;

    public static int excluded_folders_choose_specific = 2131755092;

    public static int excluded_folders_desc = 2131755093;

    public static int excluded_folders_remove_hint = 2131755094;

    public static int excluded_folders_title = 2131755095;

    public static int fast_forward = 2131755108;

    public static int fetch_new_photos = 2131755109;

    public static int for_info_about_these_actions = 2131755110;

    public static int go_to_permission_settings = 2131755111;

    public static int info = 2131755116;

    public static int kofi = 2131755118;

    public static int liberapay = 2131755119;

    public static int loop_videos = 2131755120;

    public static int loop_videos_desc = 2131755121;

    public static int manage = 2131755205;

    public static int manage_excluded_folders = 2131755206;

    public static int media_permission_request = 2131755230;

    public static int no_deleted_photos = 2131755300;

    public static int no_kept_photos = 2131755301;

    public static int no_photos_to_review = 2131755302;

    public static int no_snoozed_photos = 2131755303;

    public static int num_photos_per_stack = 2131755305;

    public static int onboarding_app_desc = 2131755306;

    public static int onboarding_title = 2131755307;

    public static int online_bug_report = 2131755308;

    public static int open_externally_desc = 2131755309;

    public static int open_externally_title = 2131755310;

    public static int options_for_current_preference = 2131755311;

    public static int pause_background_media = 2131755317;

    public static int pause_background_media_desc = 2131755318;

    public static int pause_current_video = 2131755319;

    public static int permanently_delete = 2131755320;

    public static int permanently_delete_desc = 2131755321;

    public static int photoswooper_crash_log = 2131755322;

    public static int photoswooper_has_crashed = 2131755323;

    public static int prefs_appearance_desc = 2131755324;

    public static int prefs_appearance_title = 2131755325;

    public static int prefs_backup_restore_desc = 2131755326;

    public static int prefs_backup_restore_title = 2131755327;

    public static int prefs_behaviour_desc = 2131755328;

    public static int prefs_behaviour_title = 2131755329;

    public static int prefs_statistics_desc = 2131755330;

    public static int press_back_again_to_exit = 2131755331;

    public static int reduce_animations = 2131755334;

    public static int reduce_animations_desc = 2131755335;

    public static int refetch_required_for_preference = 2131755336;

    public static int report_bug = 2131755337;

    public static int reset_zoom = 2131755338;

    public static int restart_later = 2131755339;

    public static int restart_now = 2131755340;

    public static int restart_photoswooper = 2131755341;

    public static int restart_required_for_preference = 2131755342;

    public static int restart_tutorial = 2131755343;

    public static int review = 2131755344;

    public static int review_screen = 2131755345;

    public static int rewind = 2131755346;

    public static int see = 2131755351;

    public static int select_all = 2131755352;

    public static int select_item = 2131755353;

    public static int selected = 2131755354;

    public static int settings = 2131755355;

    public static int settings_desc = 2131755356;

    public static int settings_screen = 2131755357;

    public static int share = 2131755358;

    public static int share_crash_log = 2131755359;

    public static int share_desc = 2131755360;

    public static int show_info = 2131755361;

    public static int show_review = 2131755362;

    public static int show_settings = 2131755363;

    public static int show_stats = 2131755364;

    public static int skip = 2131755367;

    public static int skip_review = 2131755368;

    public static int skip_review_desc = 2131755369;

    public static int snooze = 2131755371;

    public static int snooze_desc = 2131755372;

    public static int start_tutorial = 2131755373;

    public static int start_week_on_monday = 2131755374;

    public static int start_week_on_monday_desc = 2131755375;

    public static int statistics = 2131755379;

    public static int statistics_required = 2131755380;

    public static int statistics_screen = 2131755381;

    public static int swipe_retention_time = 2131755383;

    public static int swiped_photos_will_show_here = 2131755384;

    public static int system_font = 2131755386;

    public static int system_font_desc = 2131755387;

    public static int tap_again_to_dismiss = 2131755389;

    public static int thanks_for_donating = 2131755391;

    public static int the_wiki = 2131755392;

    public static int this_was_likely_because_the_file_is_empty = 2131755393;

    public static int this_will_discard_items_marked_as_deleted = 2131755394;

    public static int try_it = 2131755397;

    public static int tutorial_bottom_sheet_desc = 2131755398;

    public static int tutorial_bottom_sheet_title = 2131755399;

    public static int tutorial_bottom_sheet_try = 2131755400;

    public static int tutorial_end_desc = 2131755401;

    public static int tutorial_end_title = 2131755402;

    public static int tutorial_filter_sort_desc = 2131755403;

    public static int tutorial_filter_sort_title = 2131755404;

    public static int tutorial_filter_sort_try = 2131755405;

    public static int tutorial_review_desc = 2131755406;

    public static int tutorial_review_try = 2131755407;

    public static int tutorial_statistics_desc = 2131755408;

    public static int tutorial_statistics_try = 2131755409;

    public static int tutorial_swipe_left_desc = 2131755410;

    public static int tutorial_swipe_left_title = 2131755411;

    public static int tutorial_swipe_right_desc = 2131755412;

    public static int tutorial_swipe_right_title = 2131755413;

    public static int tutorial_tap_title = 2131755414;

    public static int unable_to_load_file_with_error = 2131755415;

    public static int unswipe = 2131755416;

    public static int unswipe_selected_photos = 2131755417;

    public static int use_filter_by_default = 2131755418;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_PhotoSwooper = 2131820663;

    public static int Theme_PhotoSwooper = 2131821245;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;
  }
}
