/*
 * Holds the integer resource ids that Android code in this program passes to resource APIs,
 * grouped into nested classes for strings, layouts and view ids. Each field is a public static
 * final int set from a literal, so javac treats it as a constant and copies the value into every
 * class that reads it. Editing a value here reaches callers only once they are recompiled. In Java
 * the values mean nothing beyond identity: they must equal the ids in the resource table the app
 * is built with, or calls such as inflate and findViewById fail or return the wrong resource.
 */
package com.galneto;

/**
 * Holds no instance state and serves only as a namespace; callers name a constant as
 * ResourceIds.Group.name, as DefaultEmptyItem does.
 */
public final class ResourceIds {
    /**
     * String resource ids. The fields are not in numeric order, so a field's position in this list
     * says nothing about its value; look them up by name only.
     */
    public static final class StringIds {
        public static final int status_bar_notification_info_overflow = 2131165223;
        public static final int abc_action_bar_home_description = 2131165184;
        public static final int abc_action_bar_home_description_format = 2131165185;
        public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
        public static final int abc_action_bar_up_description = 2131165187;
        public static final int abc_action_menu_overflow_description = 2131165188;
        public static final int abc_action_mode_done = 2131165189;
        public static final int abc_activity_chooser_view_see_all = 2131165190;
        public static final int abc_activitychooserview_choose_application = 2131165191;
        public static final int abc_capital_off = 2131165192;
        public static final int abc_capital_on = 2131165193;
        public static final int abc_search_hint = 2131165194;
        public static final int abc_searchview_description_clear = 2131165195;
        public static final int abc_searchview_description_query = 2131165196;
        public static final int abc_searchview_description_search = 2131165197;
        public static final int abc_searchview_description_submit = 2131165198;
        public static final int abc_searchview_description_voice = 2131165199;
        public static final int abc_shareactionprovider_share_with = 2131165200;
        public static final int abc_shareactionprovider_share_with_application = 2131165201;
        public static final int abc_toolbar_collapse_description = 2131165202;
        public static final int rv_with_footer_loading = 2131165497;
        public static final int rv_with_footer_empty = 2131165496;
        public static final int rv_with_footer_pull_load_more = 2131165498;
    }

    /**
     * Layout resource ids, the kind LayoutInflater.inflate takes as its first argument.
     */
    public static final class LayoutIds {
        /**
         * Inflated by DefaultEmptyItem.onCreateView. That layout must contain views with
         * ViewIds.rv_with_footer_empty_title and ViewIds.rv_with_footer_empty_icon, because the
         * item casts them to TextView and ImageView and dereferences them later when binding.
         */
        public static final int rv_with_footer_empty_layout = 2130968771;
        /**
         * Shares its name with StringIds.rv_with_footer_loading but has a different value; the
         * enclosing class decides which one a reference gets, so always qualify it with the class.
         */
        public static final int rv_with_footer_loading = 2130968772;
        public static final int notification_media_cancel_action = 2130968762;
        public static final int abc_select_dialog_material = 2130968608;
        public static final int notification_template_media = 2130968766;
        public static final int abc_activity_chooser_view_list_item = 2130968592;
        public static final int abc_action_bar_title_item = 2130968584;
        public static final int notification_template_part_time = 2130968768;
        public static final int abc_action_bar_view_list_nav_layout = 2130968586;
        public static final int notification_template_lines = 2130968765;
        public static final int select_dialog_multichoice_material = 2130968774;
        public static final int abc_alert_dialog_material = 2130968594;
        public static final int abc_list_menu_item_icon = 2130968598;
        public static final int abc_popup_menu_item_layout = 2130968601;
        public static final int abc_dialog_title_material = 2130968595;
        public static final int abc_screen_toolbar = 2130968605;
        public static final int abc_list_menu_item_radio = 2130968600;
        public static final int abc_screen_content_include = 2130968602;
        public static final int abc_action_menu_item_layout = 2130968587;
        public static final int abc_action_bar_up_container = 2130968585;
        public static final int abc_search_view = 2130968607;
        public static final int abc_action_mode_close_item_material = 2130968590;
        public static final int abc_list_menu_item_checkbox = 2130968597;
        public static final int abc_list_menu_item_layout = 2130968599;
        public static final int select_dialog_item_material = 2130968773;
        public static final int abc_action_menu_layout = 2130968588;
        public static final int abc_screen_simple = 2130968603;
        public static final int abc_action_mode_bar = 2130968589;
        public static final int select_dialog_singlechoice_material = 2130968775;
        public static final int abc_screen_simple_overlay_action_mode = 2130968604;
        public static final int support_simple_spinner_dropdown_item = 2130968777;
        public static final int notification_media_action = 2130968761;
        public static final int abc_activity_chooser_view = 2130968591;
        public static final int abc_search_dropdown_item_icons_2line = 2130968606;
        public static final int notification_template_part_chronometer = 2130968767;
        public static final int notification_template_big_media_narrow = 2130968764;
        public static final int abc_expanded_menu_layout = 2130968596;
        public static final int notification_template_big_media = 2130968763;
        public static final int abc_alert_dialog_button_bar_material = 2130968593;
    }

    /**
     * View ids for findViewById. Several names here are short and generic, such as text, title,
     * icon, end and none, so a lookup depends on the id value, not the name, and fields with
     * similar names such as text and text2 are different ids.
     */
    public static final class ViewIds {
        public static final int rv_with_footer_loading_end = 2131624812;
        public static final int rv_with_footer_loading_progress = 2131624810;
        public static final int custom = 2131624087;
        public static final int beginning = 2131624002;
        public static final int default_activity_button = 2131624071;
        public static final int src_atop = 2131623981;
        public static final int info = 2131624802;
        public static final int src_in = 2131623982;
        public static final int src_over = 2131623983;
        public static final int rv_with_footer_loading_load = 2131624811;
        public static final int action_bar_subtitle = 2131624066;
        public static final int homeAsUp = 2131623955;
        public static final int text2 = 2131623997;
        public static final int end_padder = 2131624803;
        public static final int status_bar_latest_event_content = 2131624794;
        public static final int screen = 2131623980;
        public static final int useLogo = 2131623960;
        public static final int customPanel = 2131624086;
        public static final int action_context_bar = 2131624098;
        public static final int action_bar_container = 2131624096;
        public static final int checkbox = 2131624089;
        public static final int cancel_action = 2131624793;
        public static final int middle = 2131624003;
        public static final int topPanel = 2131624078;
        public static final int spacer = 2131624076;
        public static final int text = 2131624801;
        public static final int action_mode_bar_stub = 2131624093;
        public static final int action_bar_activity_content = 2131623936;
        public static final int contentPanel = 2131624081;
        public static final int progress_circular = 2131623944;
        public static final int title_template = 2131624079;
        /**
         * Looked up in the empty layout and cast to TextView, so the view with this id must be a
         * TextView or the cast throws ClassCastException.
         */
        public static final int rv_with_footer_empty_title = 2131624808;
        public static final int collapseActionView = 2131624009;
        public static final int showCustom = 2131623957;
        public static final int end = 2131623975;
        public static final int action_mode_bar = 2131624094;
        public static final int action_menu_divider = 2131623938;
        public static final int alertTitle = 2131624080;
        public static final int expand_activities_button = 2131624069;
        /**
         * Looked up in the empty layout and cast to ImageView; the same type rule applies.
         */
        public static final int rv_with_footer_empty_icon = 2131624809;
        public static final int shortcut = 2131624090;
        public static final int multiply = 2131623979;
        public static final int list_item = 2131624072;
        public static final int scrollIndicatorDown = 2131624085;
        public static final int listMode = 2131623951;
        public static final int item_touch_helper_previous_elevation = 2131623943;
        public static final int scrollView = 2131624083;
        public static final int time = 2131624798;
        public static final int radio = 2131624091;
        public static final int withText = 2131624012;
        public static final int search_go_btn = 2131624109;
        public static final int buttonPanel = 2131624075;
        public static final int search_mag_icon = 2131624104;
        public static final int normal = 2131623952;
        public static final int icon = 2131624073;
        public static final int action_bar_title = 2131624065;
        public static final int submit_area = 2131624108;
        public static final int search_badge = 2131624101;
        public static final int search_bar = 2131624100;
        public static final int title = 2131624074;
        public static final int action0 = 2131624792;
        public static final int up = 2131623947;
        public static final int activity_chooser_view_content = 2131624068;
        public static final int parentPanel = 2131624077;
        public static final int expanded_menu = 2131624088;
        public static final int action_bar = 2131624097;
        public static final int never = 2131624011;
        public static final int split_action_bar = 2131623946;
        public static final int edit_query = 2131624099;
        public static final int search_src_text = 2131624106;
        public static final int wrap_content = 2131623966;
        public static final int progress_horizontal = 2131623945;
        public static final int action_divider = 2131624796;
        public static final int action_mode_close_button = 2131624067;
        public static final int search_button = 2131624102;
        public static final int chronometer = 2131624799;
        public static final int scrollIndicatorUp = 2131624082;
        public static final int action_bar_root = 2131624092;
        public static final int action_menu_presenter = 2131623939;
        public static final int action_bar_spinner = 2131623937;
        public static final int textSpacerNoButtons = 2131624084;
        public static final int ifRoom = 2131624010;
        public static final int showTitle = 2131623959;
        public static final int media_actions = 2131624795;
        public static final int tabMode = 2131623953;
        public static final int home = 2131623942;
        public static final int select_dialog_listview = 2131624111;
        public static final int none = 2131623956;
        public static final int search_edit_frame = 2131624103;
        public static final int showHome = 2131623958;
        public static final int decor_content_parent = 2131624095;
        public static final int always = 2131624008;
        public static final int disableHome = 2131623954;
        public static final int search_plate = 2131624105;
        public static final int search_close_btn = 2131624107;
        public static final int search_voice_btn = 2131624110;
        public static final int line3 = 2131624800;
        public static final int image = 2131624070;
        public static final int line1 = 2131624797;
    }
}
