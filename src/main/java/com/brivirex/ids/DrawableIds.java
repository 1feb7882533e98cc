/*
 * Declares a table of named int constants with no methods and no state other than the constants
 * themselves. Every value shares the upper half 0x7f06, and the lower half counts up by one in
 * line order from 0x0000 to 0x016a, skipping only 0x7f060121. Other code reads the values by name.
 * Each field is a compile-time constant, so the Java compiler copies its value into every class
 * that reads it. A changed value therefore reaches a caller only after that caller is recompiled.
 */
package com.brivirex.ids;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so the compiler
 * supplies a public no-argument one, although every member is static and no instance is needed to
 * read them. Because all the values are distinct constant expressions, any of them can serve as a
 * switch case label; two equal values used as labels in one switch would stop it compiling.
 */
public final class DrawableIds {

    /**
     * The base value, with lower half 0x0000. A constant's offset is its value minus 0x7f060000;
     * for example, abc_btn_check_material at 0x7f060003 has offset 3.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 0x7f060000;
    public final static int abc_action_bar_item_background_material = 0x7f060001;
    public final static int abc_btn_borderless_material = 0x7f060002;
    public final static int abc_btn_check_material = 0x7f060003;
    /**
     * The digits at the end of these names do not match the gap between their values. The _000 and
     * _015 entries are 0x7f060004 and 0x7f060005, one apart rather than fifteen.
     */
    public final static int abc_btn_check_to_on_mtrl_000 = 0x7f060004;
    public final static int abc_btn_check_to_on_mtrl_015 = 0x7f060005;
    public final static int abc_btn_colored_material = 0x7f060006;
    public final static int abc_btn_default_mtrl_shape = 0x7f060007;
    public final static int abc_btn_radio_material = 0x7f060008;
    public final static int abc_btn_radio_to_on_mtrl_000 = 0x7f060009;
    public final static int abc_btn_radio_to_on_mtrl_015 = 0x7f06000a;
    /**
     * The same holds here: the _00001 and _00012 entries sit at adjacent offsets 0x0b and 0x0c,
     * that is 11 and 12.
     */
    public final static int abc_btn_switch_to_on_mtrl_00001 = 0x7f06000b;
    public final static int abc_btn_switch_to_on_mtrl_00012 = 0x7f06000c;
    public final static int abc_cab_background_internal_bg = 0x7f06000d;
    public final static int abc_cab_background_top_material = 0x7f06000e;
    public final static int abc_cab_background_top_mtrl_alpha = 0x7f06000f;
    public final static int abc_control_background_material = 0x7f060010;
    public final static int abc_dialog_material_background = 0x7f060011;
    public final static int abc_edit_text_material = 0x7f060012;
    public final static int abc_ic_ab_back_material = 0x7f060013;
    public final static int abc_ic_arrow_drop_right_black_24dp = 0x7f060014;
    public final static int abc_ic_clear_material = 0x7f060015;
    public final static int abc_ic_commit_search_api_mtrl_alpha = 0x7f060016;
    public final static int abc_ic_go_search_api_material = 0x7f060017;
    public final static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f060018;
    public final static int abc_ic_menu_cut_mtrl_alpha = 0x7f060019;
    public final static int abc_ic_menu_overflow_material = 0x7f06001a;
    public final static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f06001b;
    public final static int abc_ic_menu_selectall_mtrl_alpha = 0x7f06001c;
    public final static int abc_ic_menu_share_mtrl_alpha = 0x7f06001d;
    public final static int abc_ic_search_api_material = 0x7f06001e;
    /**
     * The three sizes take offsets 0x1f, 0x20 and 0x21, which are 31, 32 and 33 in decimal.
     * Reading the hex digits as decimal would wrongly suggest a gap after the first.
     */
    public final static int abc_ic_star_black_16dp = 0x7f06001f;
    public final static int abc_ic_star_black_36dp = 0x7f060020;
    public final static int abc_ic_star_black_48dp = 0x7f060021;
    public final static int abc_ic_star_half_black_16dp = 0x7f060022;
    public final static int abc_ic_star_half_black_36dp = 0x7f060023;
    public final static int abc_ic_star_half_black_48dp = 0x7f060024;
    public final static int abc_ic_voice_search_api_material = 0x7f060025;
    public final static int abc_item_background_holo_dark = 0x7f060026;
    public final static int abc_item_background_holo_light = 0x7f060027;
    public final static int abc_list_divider_mtrl_alpha = 0x7f060028;
    public final static int abc_list_focused_holo = 0x7f060029;
    public final static int abc_list_longpressed_holo = 0x7f06002a;
    public final static int abc_list_pressed_holo_dark = 0x7f06002b;
    public final static int abc_list_pressed_holo_light = 0x7f06002c;
    public final static int abc_list_selector_background_transition_holo_dark = 0x7f06002d;
    public final static int abc_list_selector_background_transition_holo_light = 0x7f06002e;
    public final static int abc_list_selector_disabled_holo_dark = 0x7f06002f;
    public final static int abc_list_selector_disabled_holo_light = 0x7f060030;
    public final static int abc_list_selector_holo_dark = 0x7f060031;
    public final static int abc_list_selector_holo_light = 0x7f060032;
    public final static int abc_menu_hardkey_panel_mtrl_mult = 0x7f060033;
    public final static int abc_popup_background_mtrl_mult = 0x7f060034;
    public final static int abc_ratingbar_indicator_material = 0x7f060035;
    public final static int abc_ratingbar_material = 0x7f060036;
    public final static int abc_ratingbar_small_material = 0x7f060037;
    public final static int abc_scrubber_control_off_mtrl_alpha = 0x7f060038;
    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f060039;
    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f06003a;
    public final static int abc_scrubber_primary_mtrl_alpha = 0x7f06003b;
    public final static int abc_scrubber_track_mtrl_alpha = 0x7f06003c;
    public final static int abc_seekbar_thumb_material = 0x7f06003d;
    public final static int abc_seekbar_tick_mark_material = 0x7f06003e;
    public final static int abc_seekbar_track_material = 0x7f06003f;
    public final static int abc_spinner_mtrl_am_alpha = 0x7f060040;
    public final static int abc_spinner_textfield_background_material = 0x7f060041;
    public final static int abc_switch_thumb_material = 0x7f060042;
    public final static int abc_switch_track_mtrl_alpha = 0x7f060043;
    public final static int abc_tab_indicator_material = 0x7f060044;
    public final static int abc_tab_indicator_mtrl_alpha = 0x7f060045;
    public final static int abc_text_cursor_material = 0x7f060046;
    public final static int abc_text_select_handle_left_mtrl_dark = 0x7f060047;
    public final static int abc_text_select_handle_left_mtrl_light = 0x7f060048;
    public final static int abc_text_select_handle_middle_mtrl_dark = 0x7f060049;
    public final static int abc_text_select_handle_middle_mtrl_light = 0x7f06004a;
    public final static int abc_text_select_handle_right_mtrl_dark = 0x7f06004b;
    public final static int abc_text_select_handle_right_mtrl_light = 0x7f06004c;
    public final static int abc_textfield_activated_mtrl_alpha = 0x7f06004d;
    public final static int abc_textfield_default_mtrl_alpha = 0x7f06004e;
    public final static int abc_textfield_search_activated_mtrl_alpha = 0x7f06004f;
    public final static int abc_textfield_search_default_mtrl_alpha = 0x7f060050;
    public final static int abc_textfield_search_material = 0x7f060051;
    public final static int abc_vector_test = 0x7f060052;
    /**
     * A base entry followed by three state variants at base+1, +2 and +3 (0x53 to 0x56). Several
     * later groups repeat this pattern of a base name plus suffixed neighbours.
     */
    public final static int action_button = 0x7f060053;
    public final static int action_button_active = 0x7f060054;
    public final static int action_button_disabled = 0x7f060055;
    public final static int action_button_inactive = 0x7f060056;
    public final static int background_about = 0x7f060057;
    public final static int background_context = 0x7f060058;
    public final static int background_display = 0x7f060059;
    public final static int background_display_editable = 0x7f06005a;
    /**
     * The five effect entries appear in the same order here, in the group_fx_ block and in the
     * icon_fx_ block: delay, distortion, filter, phaser, reverb. Their bases are 0x5b, 0xa9 and
     * 0xb8, and effect k (counting from 0) sits at base+k in each. For example, phaser is 0x5e,
     * 0xac and 0xbb.
     */
    public final static int background_fx_delay = 0x7f06005b;
    public final static int background_fx_distortion = 0x7f06005c;
    public final static int background_fx_filter = 0x7f06005d;
    public final static int background_fx_phaser = 0x7f06005e;
    public final static int background_fx_reverb = 0x7f06005f;
    public final static int background_header = 0x7f060060;
    public final static int background_pads = 0x7f060061;
    public final static int background_popup = 0x7f060062;
    public final static int background_selection = 0x7f060063;
    public final static int background_toast = 0x7f060064;
    /**
     * The base entry and its _off and _on variants take offsets 0x65, 0x66 and 0x67.
     */
    public final static int beat_position = 0x7f060065;
    public final static int beat_position_off = 0x7f060066;
    public final static int beat_position_on = 0x7f060067;
    /**
     * Each numbered button block has eight entries: the base, _active, then _on0 to _on5. The
     * blocks start at offsets 0x68, 0x70 and 0x78, eight apart. So _onK of block N is at 0x68 +
     * 8*(N-1) + 2 + K; for block 2 with K=3 that gives 0x75. The spacing holds only while each
     * block keeps exactly these eight names.
     */
    public final static int browser_button1 = 0x7f060068;
    public final static int browser_button1_active = 0x7f060069;
    public final static int browser_button1_on0 = 0x7f06006a;
    public final static int browser_button1_on1 = 0x7f06006b;
    public final static int browser_button1_on2 = 0x7f06006c;
    public final static int browser_button1_on3 = 0x7f06006d;
    public final static int browser_button1_on4 = 0x7f06006e;
    public final static int browser_button1_on5 = 0x7f06006f;
    public final static int browser_button2 = 0x7f060070;
    public final static int browser_button2_active = 0x7f060071;
    public final static int browser_button2_on0 = 0x7f060072;
    public final static int browser_button2_on1 = 0x7f060073;
    public final static int browser_button2_on2 = 0x7f060074;
    public final static int browser_button2_on3 = 0x7f060075;
    public final static int browser_button2_on4 = 0x7f060076;
    public final static int browser_button2_on5 = 0x7f060077;
    public final static int browser_button3 = 0x7f060078;
    public final static int browser_button3_active = 0x7f060079;
    public final static int browser_button3_on0 = 0x7f06007a;
    public final static int browser_button3_on1 = 0x7f06007b;
    public final static int browser_button3_on2 = 0x7f06007c;
    public final static int browser_button3_on3 = 0x7f06007d;
    public final static int browser_button3_on4 = 0x7f06007e;
    public final static int browser_button3_on5 = 0x7f06007f;
    /**
     * The five toggle entries run from offset 0x80, right after the last browser block ends at
     * 0x7f, through 0x84.
     */
    public final static int btn_toggle_disabled = 0x7f060080;
    public final static int btn_toggle_off = 0x7f060081;
    public final static int btn_toggle_off_active = 0x7f060082;
    public final static int btn_toggle_on = 0x7f060083;
    public final static int btn_toggle_on_active = 0x7f060084;
    /**
     * Four of these icons form triples of base, _active and _inactive: minus at 0x86, next at
     * 0x89, plus at 0x8c and prev at 0x8f. The loop entry just before them and the sample and
     * steps entries just after have no variants.
     */
    public final static int button_icon_loop = 0x7f060085;
    public final static int button_icon_minus = 0x7f060086;
    public final static int button_icon_minus_active = 0x7f060087;
    public final static int button_icon_minus_inactive = 0x7f060088;
    public final static int button_icon_next = 0x7f060089;
    public final static int button_icon_next_active = 0x7f06008a;
    public final static int button_icon_next_inactive = 0x7f06008b;
    public final static int button_icon_plus = 0x7f06008c;
    public final static int button_icon_plus_active = 0x7f06008d;
    public final static int button_icon_plus_inactive = 0x7f06008e;
    public final static int button_icon_prev = 0x7f06008f;
    public final static int button_icon_prev_active = 0x7f060090;
    public final static int button_icon_prev_inactive = 0x7f060091;
    public final static int button_icon_sample = 0x7f060092;
    public final static int button_icon_steps = 0x7f060093;
    /**
     * Another base/_active/_inactive triple, at offsets 0x94 to 0x96; the close button triple
     * follows at 0x98.
     */
    public final static int button_record = 0x7f060094;
    public final static int button_record_active = 0x7f060095;
    public final static int button_record_inactive = 0x7f060096;
    public final static int channel_slot_volume = 0x7f060097;
    public final static int close_button = 0x7f060098;
    public final static int close_button_active = 0x7f060099;
    public final static int close_button_inactive = 0x7f06009a;
    /**
     * Another base/_active/_inactive triple, at offsets 0x9b to 0x9d.
     */
    public final static int dialog_bar_button = 0x7f06009b;
    public final static int dialog_bar_button_active = 0x7f06009c;
    public final static int dialog_bar_button_inactive = 0x7f06009d;
    /**
     * This base entry is followed by four state entries rather than the two used by the triples:
     * disabled, normal, pressed and selected, at 0x9f to 0xa2.
     */
    public final static int dialog_button = 0x7f06009e;
    public final static int dialog_button_disabled = 0x7f06009f;
    public final static int dialog_button_normal = 0x7f0600a0;
    public final static int dialog_button_pressed = 0x7f0600a1;
    public final static int dialog_button_selected = 0x7f0600a2;
    public final static int dialog_full_holo_dark = 0x7f0600a3;
    public final static int dialog_icon_alert = 0x7f0600a4;
    public final static int dialog_icon_info = 0x7f0600a5;
    public final static int drop_down_icon = 0x7f0600a6;
    public final static int edit_text = 0x7f0600a7;
    public final static int group_background = 0x7f0600a8;
    public final static int group_fx_delay = 0x7f0600a9;
    public final static int group_fx_distortion = 0x7f0600aa;
    public final static int group_fx_filter = 0x7f0600ab;
    public final static int group_fx_phaser = 0x7f0600ac;
    public final static int group_fx_reverb = 0x7f0600ad;
    /**
     * Six menu entries at offsets 0xae to 0xb3; the single entry named icon follows at 0xb4 (180).
     */
    public final static int ic_menu_download = 0x7f0600ae;
    public final static int ic_menu_edit = 0x7f0600af;
    public final static int ic_menu_help = 0x7f0600b0;
    public final static int ic_menu_more = 0x7f0600b1;
    public final static int ic_menu_preferences = 0x7f0600b2;
    public final static int ic_menu_save = 0x7f0600b3;
    public final static int icon = 0x7f0600b4;
    public final static int icon_download_scenes = 0x7f0600b5;
    public final static int icon_folder_closed = 0x7f0600b6;
    public final static int icon_folder_open = 0x7f0600b7;
    public final static int icon_fx_delay = 0x7f0600b8;
    public final static int icon_fx_distortion = 0x7f0600b9;
    public final static int icon_fx_filter = 0x7f0600ba;
    public final static int icon_fx_phaser = 0x7f0600bb;
    public final static int icon_fx_reverb = 0x7f0600bc;
    public final static int icon_loop = 0x7f0600bd;
    public final static int icon_sample = 0x7f0600be;
    public final static int icon_scene_closed = 0x7f0600bf;
    public final static int icon_scene_open = 0x7f0600c0;
    /**
     * Four slot icons at consecutive offsets 0xc1 to 0xc4, in the order keys, loop, sample, steps.
     */
    public final static int icon_slot_keys = 0x7f0600c1;
    public final static int icon_slot_loop = 0x7f0600c2;
    public final static int icon_slot_sample = 0x7f0600c3;
    public final static int icon_slot_steps = 0x7f0600c4;
    public final static int info_button = 0x7f0600c5;
    public final static int info_button_off = 0x7f0600c6;
    public final static int info_button_on = 0x7f0600c7;
    /**
     * Two key shapes, each followed by its _down variant, at offsets 0xc8 to 0xcb.
     */
    public final static int keys_black = 0x7f0600c8;
    public final static int keys_black_down = 0x7f0600c9;
    public final static int keys_white = 0x7f0600ca;
    public final static int keys_white_down = 0x7f0600cb;
    public final static int knob_small_gray = 0x7f0600cc;
    public final static int level_fx = 0x7f0600cd;
    public final static int level_fx_vertical = 0x7f0600ce;
    public final static int list_divider = 0x7f0600cf;
    public final static int list_selection = 0x7f0600d0;
    public final static int loopmasters_logo = 0x7f0600d1;
    public final static int brivirex_logo = 0x7f0600d2;
    /**
     * The notification entries take offsets 0xd3 to 0xdd, and the notify_panel entry follows at
     * 0xde.
     */
    public final static int notification_action_background = 0x7f0600d3;
    public final static int notification_bg = 0x7f0600d4;
    public final static int notification_bg_low = 0x7f0600d5;
    public final static int notification_bg_low_normal = 0x7f0600d6;
    public final static int notification_bg_low_pressed = 0x7f0600d7;
    public final static int notification_bg_normal = 0x7f0600d8;
    public final static int notification_bg_normal_pressed = 0x7f0600d9;
    public final static int notification_icon_background = 0x7f0600da;
    public final static int notification_template_icon_bg = 0x7f0600db;
    public final static int notification_template_icon_low_bg = 0x7f0600dc;
    public final static int notification_tile_bg = 0x7f0600dd;
    public final static int notify_panel_notification_icon_bg = 0x7f0600de;
    /**
     * These blocks have the same eight-entry shape as the browser button blocks. They start at
     * offsets 0xdf, 0xe7 and 0xef, again eight apart, and pad_button_select follows the third
     * block at 0xf7.
     */
    public final static int pad_button1 = 0x7f0600df;
    public final static int pad_button1_active = 0x7f0600e0;
    public final static int pad_button1_on0 = 0x7f0600e1;
    public final static int pad_button1_on1 = 0x7f0600e2;
    public final static int pad_button1_on2 = 0x7f0600e3;
    public final static int pad_button1_on3 = 0x7f0600e4;
    public final static int pad_button1_on4 = 0x7f0600e5;
    public final static int pad_button1_on5 = 0x7f0600e6;
    public final static int pad_button2 = 0x7f0600e7;
    public final static int pad_button2_active = 0x7f0600e8;
    public final static int pad_button2_on0 = 0x7f0600e9;
    public final static int pad_button2_on1 = 0x7f0600ea;
    public final static int pad_button2_on2 = 0x7f0600eb;
    public final static int pad_button2_on3 = 0x7f0600ec;
    public final static int pad_button2_on4 = 0x7f0600ed;
    public final static int pad_button2_on5 = 0x7f0600ee;
    public final static int pad_button3 = 0x7f0600ef;
    public final static int pad_button3_active = 0x7f0600f0;
    public final static int pad_button3_on0 = 0x7f0600f1;
    public final static int pad_button3_on1 = 0x7f0600f2;
    public final static int pad_button3_on2 = 0x7f0600f3;
    public final static int pad_button3_on3 = 0x7f0600f4;
    public final static int pad_button3_on4 = 0x7f0600f5;
    public final static int pad_button3_on5 = 0x7f0600f6;
    public final static int pad_button_select = 0x7f0600f7;
    /**
     * Three mode triples start at offsets 0xf8, 0xfb and 0xfe. The last entry, at 0x100 (256), is
     * the first value whose lower half needs more than two hex digits.
     */
    public final static int pad_mode_on_off = 0x7f0600f8;
    public final static int pad_mode_on_off_active = 0x7f0600f9;
    public final static int pad_mode_on_off_inactive = 0x7f0600fa;
    public final static int pad_mode_one_shot = 0x7f0600fb;
    public final static int pad_mode_one_shot_active = 0x7f0600fc;
    public final static int pad_mode_one_shot_inactive = 0x7f0600fd;
    public final static int pad_mode_toggle = 0x7f0600fe;
    public final static int pad_mode_toggle_active = 0x7f0600ff;
    public final static int pad_mode_toggle_inactive = 0x7f060100;
    public final static int pad_overlay_icon_close = 0x7f060101;
    public final static int pad_overlay_icon_edit = 0x7f060102;
    public final static int popup_background = 0x7f060103;
    public final static int popup_icon_close = 0x7f060104;
    /**
     * A base/_off/_on triple at offsets 0x105 to 0x107.
     */
    public final static int radio_button = 0x7f060105;
    public final static int radio_button_off = 0x7f060106;
    public final static int radio_button_on = 0x7f060107;
    public final static int rd3_teaser = 0x7f060108;
    public final static int rd4_teaser1 = 0x7f060109;
    public final static int rd4_teaser2 = 0x7f06010a;
    public final static int rd4_teaser3 = 0x7f06010b;
    /**
     * Six scene pack entries at consecutive offsets 0x10c to 0x111.
     */
    public final static int scene_pack_dnb = 0x7f06010c;
    public final static int scene_pack_dubstep = 0x7f06010d;
    public final static int scene_pack_electro = 0x7f06010e;
    public final static int scene_pack_hip_hop = 0x7f06010f;
    public final static int scene_pack_house = 0x7f060110;
    public final static int scene_pack_techno = 0x7f060111;
    public final static int scrollbar_background = 0x7f060112;
    public final static int separator_vertical_white = 0x7f060113;
    public final static int slider_thumb_vertical = 0x7f060114;
    /**
     * The effect slot for number N is at 0x7f060114 + N, so fx1 is 0x115 and fx4 is 0x118. The
     * four pattern entries a to d follow at 0x11a to 0x11d.
     */
    public final static int slot_fx1 = 0x7f060115;
    public final static int slot_fx2 = 0x7f060116;
    public final static int slot_fx3 = 0x7f060117;
    public final static int slot_fx4 = 0x7f060118;
    public final static int slot_icon_edit = 0x7f060119;
    public final static int slot_pattern_a = 0x7f06011a;
    public final static int slot_pattern_b = 0x7f06011b;
    public final static int slot_pattern_c = 0x7f06011c;
    public final static int slot_pattern_d = 0x7f06011d;
    public final static int sound_cloud_icon = 0x7f06011e;
    public final static int spc_logo = 0x7f06011f;
    public final static int spc_logo_large = 0x7f060120;
    /**
     * No constant in the class has the value 0x7f060121. From this line on, each offset is one
     * higher than its count of earlier constants. For example, this entry is the 290th constant
     * (index 289) yet has offset 0x122, which is 290.
     */
    public final static int step_button_active = 0x7f060122;
    public final static int step_button_off = 0x7f060123;
    public final static int step_button_off_disabled = 0x7f060124;
    public final static int step_button_on = 0x7f060125;
    public final static int step_button_on_disabled = 0x7f060126;
    public final static int step_button_selected = 0x7f060127;
    /**
     * The base entry plus _active, _disabled and _normal take offsets 0x128 to 0x12b.
     */
    public final static int tab_button = 0x7f060128;
    public final static int tab_button_active = 0x7f060129;
    public final static int tab_button_disabled = 0x7f06012a;
    public final static int tab_button_normal = 0x7f06012b;
    /**
     * Most tab icons are contiguous base/_active/_inactive triples, such as browse at 0x12c to
     * 0x12e. The fx entries are the exception: tab_icon_fx sits at 0x135, but its _active and
     * _inactive entries are at 0x148 and 0x149, after all the numbered fx entries.
     */
    public final static int tab_icon_browse = 0x7f06012c;
    public final static int tab_icon_browse_active = 0x7f06012d;
    public final static int tab_icon_browse_inactive = 0x7f06012e;
    public final static int tab_icon_delete = 0x7f06012f;
    public final static int tab_icon_delete_active = 0x7f060130;
    public final static int tab_icon_delete_inactive = 0x7f060131;
    public final static int tab_icon_edit = 0x7f060132;
    public final static int tab_icon_edit_active = 0x7f060133;
    public final static int tab_icon_edit_inactive = 0x7f060134;
    public final static int tab_icon_fx = 0x7f060135;
    /**
     * The fx1 triple is split: fx1 is at 0x136 and _active at 0x137, then the fx1_fx2 triple takes
     * 0x138 to 0x13a, and fx1_inactive comes only at 0x13b. The fx3 entries below are split the
     * same way around fx3_fx4. The fx2 and fx4 triples are contiguous.
     */
    public final static int tab_icon_fx1 = 0x7f060136;
    public final static int tab_icon_fx1_active = 0x7f060137;
    public final static int tab_icon_fx1_fx2 = 0x7f060138;
    public final static int tab_icon_fx1_fx2_active = 0x7f060139;
    public final static int tab_icon_fx1_fx2_inactive = 0x7f06013a;
    public final static int tab_icon_fx1_inactive = 0x7f06013b;
    public final static int tab_icon_fx2 = 0x7f06013c;
    public final static int tab_icon_fx2_active = 0x7f06013d;
    public final static int tab_icon_fx2_inactive = 0x7f06013e;
    public final static int tab_icon_fx3 = 0x7f06013f;
    public final static int tab_icon_fx3_active = 0x7f060140;
    public final static int tab_icon_fx3_fx4 = 0x7f060141;
    public final static int tab_icon_fx3_fx4_active = 0x7f060142;
    public final static int tab_icon_fx3_fx4_inactive = 0x7f060143;
    public final static int tab_icon_fx3_inactive = 0x7f060144;
    public final static int tab_icon_fx4 = 0x7f060145;
    public final static int tab_icon_fx4_active = 0x7f060146;
    public final static int tab_icon_fx4_inactive = 0x7f060147;
    public final static int tab_icon_fx_active = 0x7f060148;
    public final static int tab_icon_fx_inactive = 0x7f060149;
    /**
     * Nine contiguous triples (loop, menu, pad, play, record, sample, solo, steps, volume) fill 27
     * values from 0x14a. That ends at 0x164, and toggle_button takes 0x165.
     */
    public final static int tab_icon_loop = 0x7f06014a;
    public final static int tab_icon_loop_active = 0x7f06014b;
    public final static int tab_icon_loop_inactive = 0x7f06014c;
    public final static int tab_icon_menu = 0x7f06014d;
    public final static int tab_icon_menu_active = 0x7f06014e;
    public final static int tab_icon_menu_inactive = 0x7f06014f;
    public final static int tab_icon_pad = 0x7f060150;
    public final static int tab_icon_pad_active = 0x7f060151;
    public final static int tab_icon_pad_inactive = 0x7f060152;
    public final static int tab_icon_play = 0x7f060153;
    public final static int tab_icon_play_active = 0x7f060154;
    public final static int tab_icon_play_inactive = 0x7f060155;
    public final static int tab_icon_record = 0x7f060156;
    public final static int tab_icon_record_active = 0x7f060157;
    public final static int tab_icon_record_inactive = 0x7f060158;
    public final static int tab_icon_sample = 0x7f060159;
    public final static int tab_icon_sample_active = 0x7f06015a;
    public final static int tab_icon_sample_inactive = 0x7f06015b;
    public final static int tab_icon_solo = 0x7f06015c;
    public final static int tab_icon_solo_active = 0x7f06015d;
    public final static int tab_icon_solo_inactive = 0x7f06015e;
    public final static int tab_icon_steps = 0x7f06015f;
    public final static int tab_icon_steps_active = 0x7f060160;
    public final static int tab_icon_steps_inactive = 0x7f060161;
    public final static int tab_icon_volume = 0x7f060162;
    public final static int tab_icon_volume_active = 0x7f060163;
    public final static int tab_icon_volume_inactive = 0x7f060164;
    /**
     * The remaining single entries take offsets 0x165 to 0x16a.
     */
    public final static int toggle_button = 0x7f060165;
    public final static int tooltip_frame_dark = 0x7f060166;
    public final static int tooltip_frame_light = 0x7f060167;
    public final static int transparent_background = 0x7f060168;
    public final static int wave_marker = 0x7f060169;
    /**
     * The highest value, at offset 0x16a (362). The class declares 362 constants, because offset
     * 0x121 is skipped, so the highest offset equals the count rather than the count minus one.
     */
    public final static int xy_controller_thumb = 0x7f06016a;
}
