/*
 * Holds layout identifiers as final int fields, numbered upward by one from 2131296256 in
 * alphabetical order of name. Fields given a value in their declaration are compile-time
 * constants, which the compiler copies into any class that reads them. The others are blank finals
 * that the static block at the end assigns when the class initializes, so readers fetch them at
 * run time. Callers only read the fields; the class has no methods.
 */
package com.brivirex.ids;

/**
 * Every field is static and final, so each value is fixed once the class has initialized.
 */
public final class LayoutIds {
    /**
     * Offset 0 from the base; the abc_ names continue one apart up to abc_tooltip at 2131296282,
     * offset 26.
     */
    public static final int abc_action_bar_title_item = 2131296256;
    public static final int abc_action_bar_up_container = 2131296257;
    public static final int abc_action_menu_item_layout = 2131296258;
    public static final int abc_action_menu_layout = 2131296259;
    public static final int abc_action_mode_bar = 2131296260;
    public static final int abc_action_mode_close_item_material = 2131296261;
    public static final int abc_activity_chooser_view = 2131296262;
    public static final int abc_activity_chooser_view_list_item = 2131296263;
    public static final int abc_alert_dialog_button_bar_material = 2131296264;
    public static final int abc_alert_dialog_material = 2131296265;
    public static final int abc_alert_dialog_title_material = 2131296266;
    public static final int abc_dialog_title_material = 2131296267;
    public static final int abc_expanded_menu_layout = 2131296268;
    public static final int abc_list_menu_item_checkbox = 2131296269;
    public static final int abc_list_menu_item_icon = 2131296270;
    public static final int abc_list_menu_item_layout = 2131296271;
    public static final int abc_list_menu_item_radio = 2131296272;
    public static final int abc_popup_menu_header_item_layout = 2131296273;
    public static final int abc_popup_menu_item_layout = 2131296274;
    public static final int abc_screen_content_include = 2131296275;
    public static final int abc_screen_simple = 2131296276;
    public static final int abc_screen_simple_overlay_action_mode = 2131296277;
    public static final int abc_screen_toolbar = 2131296278;
    public static final int abc_search_dropdown_item_icons_2line = 2131296279;
    public static final int abc_search_view = 2131296280;
    public static final int abc_select_dialog_material = 2131296281;
    public static final int abc_tooltip = 2131296282;
    /**
     * A blank final with no initializer, so Java requires the static block to assign it exactly
     * once. Because it is not a constant variable, other classes read it at run time, and it
     * cannot serve as a switch case label.
     */
    public static final int about;
    /**
     * 2131296285 minus the base 2131296256 gives 29, so this is entry 0x1D of the layout type.
     * Declaration order follows the names, and so do the numbers; about (283) is declared first
     * but assigned later, in the static block.
     */
    public static final int ad_spc_scenes = 2131296285;
    /**
     * Offset 30, 2131296286. The number 2131296284, between about and ad_spc_scenes, belongs to no
     * field, so consecutive names need not have consecutive numbers.
     */
    public static final int browser;
    public static final int browser_item;
    public static final int context_views;
    public static final int custom_dialog;
    public static final int custom_dialog_enter_title;
    public static final int custom_dialog_item;
    public static final int custom_dialog_message;
    /**
     * Set to 2131296294 below, two past custom_dialog_message (2131296292), so 2131296293 has no
     * field either. StringIds.edit_tempo has the same name but holds a different number; both are
     * plain ints, so the compiler cannot catch a read from the wrong class.
     */
    public static final int edit_tempo;
    public static final int fx_delay;
    public static final int fx_distortion;
    public static final int fx_filter;
    public static final int fx_phaser;
    public static final int fx_rack;
    public static final int fx_reverb;
    public static final int fx_view_horizontal;
    public static final int fx_view_vertical;
    public static final int main;
    /**
     * The notification_ names run unbroken from 2131296304 to 2131296318. As declared constants
     * their values are inlined into readers, so a change here reaches another class only when that
     * class is recompiled.
     */
    public static final int notification_action = 2131296304;
    public static final int notification_action_tombstone = 2131296305;
    public static final int notification_media_action = 2131296306;
    public static final int notification_media_cancel_action = 2131296307;
    public static final int notification_template_big_media = 2131296308;
    public static final int notification_template_big_media_custom = 2131296309;
    public static final int notification_template_big_media_narrow = 2131296310;
    public static final int notification_template_big_media_narrow_custom = 2131296311;
    public static final int notification_template_custom_big = 2131296312;
    public static final int notification_template_icon_group = 2131296313;
    public static final int notification_template_lines_media = 2131296314;
    public static final int notification_template_media = 2131296315;
    public static final int notification_template_media_custom = 2131296316;
    public static final int notification_template_part_chronometer = 2131296317;
    public static final int notification_template_part_time = 2131296318;
    /**
     * From here to toast_layout, the declared and static-block values interleave into one stretch
     * with no missing number, 2131296319 through 2131296350.
     */
    public static final int popup_fx_select;
    public static final int popup_pattern_select;
    public static final int popup_step_length_select;
    public static final int popup_steps_select;
    public static final int popup_volume_slider;
    public static final int rd_teaser;
    public static final int recorder_calibrate;
    public static final int recorder_calibrate_click;
    public static final int sample_pad;
    public static final int sample_record;
    public static final int sample_slicer;
    public static final int sample_steps;
    public static final int sample_steps_key;
    public static final int sample_wave;
    public static final int save_recording = 2131296333;
    public static final int scene_info;
    public static final int scene_info_edit;
    public static final int scenes;
    public static final int select_dialog_item_material = 2131296337;
    public static final int select_dialog_multichoice_material = 2131296338;
    public static final int select_dialog_singlechoice_material = 2131296339;
    public static final int slot_overlay;
    public static final int soundcloud_dialog = 2131296341;
    public static final int splash;
    public static final int support_simple_spinner_dropdown_item = 2131296343;
    public static final int tab_about = 2131296344;
    public static final int tab_browser;
    public static final int tab_fx;
    public static final int tab_main;
    public static final int tab_pad;
    public static final int teaser_overlay = 2131296349;
    public static final int toast_layout;

    static {
        // Each line gives one blank final its only value, once, in textual order when the class
        // initializes. The numbers follow the same alphabetical sequence; for example, browser at
        // 2131296286 sits between ad_spc_scenes (285) and browser_item (287).
        about = 2131296283;
        browser = 2131296286;
        browser_item = 2131296287;
        context_views = 2131296288;
        custom_dialog = 2131296289;
        custom_dialog_enter_title = 2131296290;
        custom_dialog_item = 2131296291;
        custom_dialog_message = 2131296292;
        edit_tempo = 2131296294;
        fx_delay = 2131296295;
        fx_distortion = 2131296296;
        fx_filter = 2131296297;
        fx_phaser = 2131296298;
        fx_rack = 2131296299;
        fx_reverb = 2131296300;
        fx_view_horizontal = 2131296301;
        fx_view_vertical = 2131296302;
        main = 2131296303;
        popup_fx_select = 2131296319;
        popup_pattern_select = 2131296320;
        popup_step_length_select = 2131296321;
        popup_steps_select = 2131296322;
        popup_volume_slider = 2131296323;
        rd_teaser = 2131296324;
        recorder_calibrate = 2131296325;
        recorder_calibrate_click = 2131296326;
        sample_pad = 2131296327;
        sample_record = 2131296328;
        sample_slicer = 2131296329;
        sample_steps = 2131296330;
        sample_steps_key = 2131296331;
        sample_wave = 2131296332;
        scene_info = 2131296334;
        scene_info_edit = 2131296335;
        scenes = 2131296336;
        slot_overlay = 2131296340;
        splash = 2131296342;
        tab_browser = 2131296345;
        tab_fx = 2131296346;
        tab_main = 2131296347;
        tab_pad = 2131296348;
        // toast_layout is the last name and the highest value, offset 94, one past
        // teaser_overlay's declared 2131296349.
        toast_layout = 2131296350;
    }
}
