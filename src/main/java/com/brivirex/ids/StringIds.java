/*
 * Holds string identifiers as final int fields, numbered upward by one from 2131427328 in
 * alphabetical order of name. Fields set in their declaration are compile-time constants that the
 * compiler copies into readers. The others are blank finals given their values by the static block
 * at the end, so other classes read them at run time once this class has initialized. Several
 * numbers in the run belong to no field. Four names, edit_tempo, recorder_calibrate,
 * save_recording and scenes, also appear in LayoutIds with different values.
 */
package com.brivirex.ids;

/**
 * The class holds only constants: there is nothing to construct or call, and because every field
 * is final, no number can change after initialization.
 */
public final class StringIds {
    /**
     * Offset 0 from the base; the abc_ names continue one apart up to
     * abc_toolbar_collapse_description at 2131427356, offset 28.
     */
    public static final int abc_action_bar_home_description = 2131427328;
    public static final int abc_action_bar_up_description = 2131427329;
    public static final int abc_action_menu_overflow_description = 2131427330;
    public static final int abc_action_mode_done = 2131427331;
    public static final int abc_activity_chooser_view_see_all = 2131427332;
    public static final int abc_activitychooserview_choose_application = 2131427333;
    public static final int abc_capital_off = 2131427334;
    public static final int abc_capital_on = 2131427335;
    public static final int abc_font_family_body_1_material = 2131427336;
    public static final int abc_font_family_body_2_material = 2131427337;
    public static final int abc_font_family_button_material = 2131427338;
    public static final int abc_font_family_caption_material = 2131427339;
    public static final int abc_font_family_display_1_material = 2131427340;
    public static final int abc_font_family_display_2_material = 2131427341;
    public static final int abc_font_family_display_3_material = 2131427342;
    public static final int abc_font_family_display_4_material = 2131427343;
    public static final int abc_font_family_headline_material = 2131427344;
    public static final int abc_font_family_menu_material = 2131427345;
    public static final int abc_font_family_subhead_material = 2131427346;
    public static final int abc_font_family_title_material = 2131427347;
    public static final int abc_search_hint = 2131427348;
    public static final int abc_searchview_description_clear = 2131427349;
    public static final int abc_searchview_description_query = 2131427350;
    public static final int abc_searchview_description_search = 2131427351;
    public static final int abc_searchview_description_submit = 2131427352;
    public static final int abc_searchview_description_voice = 2131427353;
    public static final int abc_shareactionprovider_share_with = 2131427354;
    public static final int abc_shareactionprovider_share_with_application = 2131427355;
    public static final int abc_toolbar_collapse_description = 2131427356;
    /**
     * accent is offset 29 (2131427357), directly after the abc_ run, so the unprefixed names
     * continue the same numbering rather than starting from a new base.
     */
    public static final int accent = 2131427357;
    public static final int app_name = 2131427358;
    public static final int assign_fx = 2131427359;
    public static final int attack = 2131427360;
    public static final int beta_version_expired = 2131427361;
    public static final int beta_version_expired_message = 2131427362;
    /**
     * Assigned 2131427363 in the static block, one past beta_version_expired_message (2131427362).
     * From here to cancel, the values run from 363 to 368 without a gap, all set through the
     * static block.
     */
    public static final int bluetooth_compatibility_mode_message;
    public static final int bluetooth_compatibility_mode_title;
    public static final int browser_error_load_wav;
    public static final int browser_loop_folder;
    public static final int browser_sample_folder;
    public static final int cancel;
    /**
     * clear_scene holds 2131427369 and continue_demo holds 2131427371, so 2131427370 has no field
     * in this class.
     */
    public static final int clear_scene = 2131427369;
    public static final int continue_demo = 2131427371;
    public static final int continue_demo_in = 2131427372;
    public static final int cut = 2131427373;
    public static final int decay = 2131427374;
    public static final int delay = 2131427375;
    public static final int delete_recording = 2131427376;
    /**
     * distortion jumps to 2131427379 from delete_recording at 2131427376, leaving 377 and 378
     * unnamed. edit likewise jumps from down (380) to 383, leaving 381 and 382 unnamed.
     */
    public static final int distortion = 2131427379;
    public static final int down = 2131427380;
    public static final int edit = 2131427383;
    public static final int edit_info = 2131427384;
    public static final int edit_mode = 2131427385;
    public static final int edit_scene = 2131427386;
    /**
     * Shares its name with LayoutIds.edit_tempo but holds a different number, 2131427387, set in
     * the static block. Both are plain ints, so reading the wrong class still compiles.
     */
    public static final int edit_tempo;
    public static final int empty = 2131427388;
    public static final int enter_recording_title = 2131427389;
    public static final int enter_scene_title;
    public static final int enter_slot_title;
    public static final int enter_song_title = 2131427392;
    public static final int envelope = 2131427393;
    public static final int file_title = 2131427394;
    public static final int filter = 2131427395;
    public static final int find_scenes = 2131427396;
    public static final int follow = 2131427397;
    /**
     * fx is 2131427399 while follow is 2131427397, so 398 is another unnamed value.
     */
    public static final int fx = 2131427399;
    public static final int gain = 2131427400;
    public static final int get_full_version = 2131427401;
    public static final int import_scene;
    public static final int import_scene_text;
    public static final int import_scene_title;
    public static final int just_load;
    public static final int key_correct = 2131427406;
    public static final int latency_adjust_desc = 2131427407;
    public static final int latency_send_click = 2131427408;
    public static final int latency_send_click_warning = 2131427409;
    public static final int load = 2131427410;
    public static final int load_scene = 2131427411;
    public static final int load_song = 2131427412;
    public static final int loading = 2131427413;
    public static final int loop = 2131427414;
    /**
     * Assigned 2131427416 below; loop holds 414, so 415 falls between them with no field.
     */
    public static final int low_latency_setup_message;
    public static final int low_latency_setup_title;
    public static final int main_class_name;
    public static final int more_info = 2131427419;
    public static final int msg_recording_saved = 2131427420;
    public static final int msg_scenes_packs_available = 2131427421;
    public static final int msg_sd_card_not_accesible = 2131427422;
    /**
     * no and ok are blank finals (2131427423 and 2131427425) interleaved with the declared
     * constants normalize (424) and online_help (426). A static-block value and a declared value
     * can therefore be adjacent numbers.
     */
    public static final int no;
    public static final int normalize = 2131427424;
    public static final int ok;
    public static final int online_help = 2131427426;
    public static final int options = 2131427427;
    public static final int overwrite;
    public static final int overwrite_scene;
    public static final int pad_settings = 2131427430;
    public static final int pan = 2131427431;
    public static final int phaser = 2131427432;
    public static final int play_mode = 2131427433;
    public static final int play_mode_on_off = 2131427434;
    public static final int play_mode_one_shot = 2131427435;
    public static final int play_mode_toggle = 2131427436;
    public static final int power_mode_audio_on;
    public static final int power_mode_save_energy;
    public static final int power_mode_screen_on;
    public static final int preferences = 2131427440;
    public static final int presents = 2131427441;
    public static final int preview = 2131427442;
    public static final int quit;
    public static final int rd3_groovebox;
    public static final int rd3_teaser_text;
    public static final int rd4_groovebox;
    public static final int rd4_teaser_text;
    public static final int really_quit;
    public static final int record = 2131427449;
    /**
     * Shares its name with LayoutIds.recorder_calibrate (2131296325) but holds 2131427450 here,
     * assigned in the static block.
     */
    public static final int recorder_calibrate;
    public static final int rename = 2131427451;
    public static final int reset = 2131427452;
    public static final int restart = 2131427453;
    public static final int reverb = 2131427454;
    public static final int reverse = 2131427455;
    /**
     * sample is 2131427463, eight above reverse (2131427455). The seven values from 456 to 462
     * have no field, the widest hole in this class.
     */
    public static final int sample = 2131427463;
    public static final int sample_mode = 2131427464;
    public static final int sample_slicer_copy = 2131427465;
    public static final int sample_slicer_paste = 2131427466;
    public static final int sample_steps_copy = 2131427467;
    public static final int sample_steps_cut = 2131427468;
    public static final int sample_steps_paste = 2131427469;
    public static final int sampler = 2131427470;
    public static final int save_as;
    /**
     * A declared constant, 2131427472, unlike LayoutIds.save_recording, which is 2131296333. Both
     * are compile-time constants, so each is inlined separately into the code that reads it.
     */
    public static final int save_recording = 2131427472;
    public static final int save_recording_title = 2131427473;
    public static final int save_scene;
    public static final int scene = 2131427475;
    public static final int scene_load_error;
    public static final int scene_version_update;
    /**
     * scenes is 2131427478 here and 2131296336 in LayoutIds, where it is a blank final rather than
     * a declared constant.
     */
    public static final int scenes = 2131427478;
    public static final int search_menu_title = 2131427479;
    public static final int select_sample = 2131427480;
    public static final int select_scene;
    public static final int send_file = 2131427482;
    public static final int send_file_using = 2131427483;
    public static final int set;
    /**
     * Each setting_ name is paired with a _desc entry one number higher; for example,
     * setting_gui_animation is 2131427485 and setting_gui_animation_desc is 2131427486. The
     * setting_latency_adjust pair (489, 490) is declared directly, while the other pairs come from
     * the static block.
     */
    public static final int setting_gui_animation;
    public static final int setting_gui_animation_desc;
    public static final int setting_keep_edit;
    public static final int setting_keep_edit_desc;
    public static final int setting_latency_adjust = 2131427489;
    public static final int setting_latency_adjust_desc = 2131427490;
    public static final int setting_layout_animation;
    public static final int setting_layout_animation_desc;
    public static final int setting_low_latency_audio;
    public static final int setting_low_latency_audio_desc;
    public static final int setting_open_sl;
    public static final int setting_open_sl_desc;
    public static final int setting_overlay_enabled;
    public static final int setting_overlay_enabled_desc;
    public static final int setting_oversampling;
    public static final int setting_oversampling_desc;
    public static final int setting_power_mode;
    public static final int setting_power_mode_desc;
    public static final int setting_record_sample_rate;
    public static final int setting_record_sample_rate_desc;
    /**
     * settings follows the last setting_ pair at 2131427505, because '_' sorts before 's', so
     * every setting_ name precedes it.
     */
    public static final int settings;
    public static final int shuffle = 2131427506;
    public static final int slicer = 2131427507;
    public static final int slices = 2131427508;
    public static final int sound_cloud_text = 2131427509;
    public static final int spc_scene_pack_claim = 2131427510;
    public static final int start_mode = 2131427511;
    public static final int start_mode_instant;
    public static final int start_mode_next_bar;
    public static final int start_mode_next_beat;
    public static final int start_stop = 2131427515;
    public static final int status_bar_notification_info_overflow = 2131427516;
    public static final int steps = 2131427517;
    public static final int try_it;
    public static final int try_rd3 = 2131427519;
    public static final int try_rd4 = 2131427520;
    public static final int tuning = 2131427521;
    public static final int undo = 2131427522;
    public static final int up = 2131427523;
    public static final int update;
    public static final int upload_file_soundcloud = 2131427525;
    /**
     * The url_ names alternate. Each base name, such as url_scenes_dnb (2131427531), is a blank
     * final from the static block, and its _web or _amazon variants take the next numbers as
     * declared constants, such as url_scenes_dnb_web at 2131427532.
     */
    public static final int url_download_scenes;
    public static final int url_full_version;
    public static final int url_full_version_amazon = 2131427528;
    public static final int url_full_version_web = 2131427529;
    public static final int url_online_manual;
    public static final int url_scenes_dnb;
    public static final int url_scenes_dnb_web = 2131427532;
    public static final int url_scenes_dubstep;
    public static final int url_scenes_dubstep_web = 2131427534;
    public static final int url_scenes_electro;
    public static final int url_scenes_electro_web = 2131427536;
    public static final int url_scenes_hip_hop;
    public static final int url_scenes_hip_hop_web = 2131427538;
    public static final int url_scenes_house;
    public static final int url_scenes_house_web = 2131427540;
    public static final int url_scenes_techno;
    public static final int url_scenes_techno_web = 2131427542;
    public static final int url_try_rd3;
    public static final int url_try_rd3_amazon = 2131427544;
    public static final int url_try_rd3_web = 2131427545;
    public static final int url_try_rd4;
    public static final int url_try_rd4_amazon = 2131427547;
    public static final int url_try_rd4_web = 2131427548;
    public static final int version = 2131427549;
    public static final int version_expired = 2131427550;
    public static final int version_expired_message = 2131427551;
    public static final int volume = 2131427552;
    /**
     * yes is the last entry, 2131427553, offset 225 from the base. It is assigned in the static
     * block, so the highest number in the class is not a compile-time constant.
     */
    public static final int yes;

    static {
        // Runs once at class initialization in textual order, and each line gives one blank final
        // its only value. Other classes read these fields at run time, so a changed number here
        // takes effect without recompiling those readers, unlike the declared constants above.
        bluetooth_compatibility_mode_message = 2131427363;
        bluetooth_compatibility_mode_title = 2131427364;
        browser_error_load_wav = 2131427365;
        browser_loop_folder = 2131427366;
        browser_sample_folder = 2131427367;
        cancel = 2131427368;
        edit_tempo = 2131427387;
        enter_scene_title = 2131427390;
        enter_slot_title = 2131427391;
        import_scene = 2131427402;
        import_scene_text = 2131427403;
        import_scene_title = 2131427404;
        just_load = 2131427405;
        low_latency_setup_message = 2131427416;
        low_latency_setup_title = 2131427417;
        main_class_name = 2131427418;
        no = 2131427423;
        ok = 2131427425;
        overwrite = 2131427428;
        overwrite_scene = 2131427429;
        power_mode_audio_on = 2131427437;
        power_mode_save_energy = 2131427438;
        power_mode_screen_on = 2131427439;
        quit = 2131427443;
        rd3_groovebox = 2131427444;
        rd3_teaser_text = 2131427445;
        rd4_groovebox = 2131427446;
        rd4_teaser_text = 2131427447;
        really_quit = 2131427448;
        recorder_calibrate = 2131427450;
        save_as = 2131427471;
        save_scene = 2131427474;
        scene_load_error = 2131427476;
        scene_version_update = 2131427477;
        select_scene = 2131427481;
        set = 2131427484;
        setting_gui_animation = 2131427485;
        setting_gui_animation_desc = 2131427486;
        setting_keep_edit = 2131427487;
        setting_keep_edit_desc = 2131427488;
        setting_layout_animation = 2131427491;
        setting_layout_animation_desc = 2131427492;
        setting_low_latency_audio = 2131427493;
        setting_low_latency_audio_desc = 2131427494;
        setting_open_sl = 2131427495;
        setting_open_sl_desc = 2131427496;
        setting_overlay_enabled = 2131427497;
        setting_overlay_enabled_desc = 2131427498;
        setting_oversampling = 2131427499;
        setting_oversampling_desc = 2131427500;
        setting_power_mode = 2131427501;
        setting_power_mode_desc = 2131427502;
        setting_record_sample_rate = 2131427503;
        setting_record_sample_rate_desc = 2131427504;
        settings = 2131427505;
        start_mode_instant = 2131427512;
        start_mode_next_bar = 2131427513;
        start_mode_next_beat = 2131427514;
        try_it = 2131427518;
        update = 2131427524;
        url_download_scenes = 2131427526;
        url_full_version = 2131427527;
        url_online_manual = 2131427530;
        url_scenes_dnb = 2131427531;
        url_scenes_dubstep = 2131427533;
        url_scenes_electro = 2131427535;
        url_scenes_hip_hop = 2131427537;
        url_scenes_house = 2131427539;
        url_scenes_techno = 2131427541;
        url_try_rd3 = 2131427543;
        url_try_rd4 = 2131427546;
        // Last assignment in the block; yes (2131427553) sits one above volume's declared
        // 2131427552.
        yes = 2131427553;
    }
}
