/*
 * Holds eight menu identifiers, numbered 2131361792 through 2131361799 in alphabetical order with
 * no gaps. Every one is a blank final set by the static block, so none is a compile-time constant.
 */
package com.brivirex.ids;

public final class MenuIds {
    public static final int browser_menu;
    public static final int recorder_menu;
    public static final int sample_slicer_menu;
    public static final int sample_steps_menu;
    public static final int scene_menu;
    public static final int slot_type_loop_menu;
    public static final int slot_type_sample_menu;
    public static final int slot_type_steps_menu;

    static {
        browser_menu = 2131361792;
        recorder_menu = 2131361793;
        sample_slicer_menu = 2131361794;
        sample_steps_menu = 2131361795;
        scene_menu = 2131361796;
        slot_type_loop_menu = 2131361797;
        slot_type_sample_menu = 2131361798;
        slot_type_steps_menu = 2131361799;
    }
}
