/*
 * Holds int identifiers for drawable resources as public static final fields, so other code names
 * a drawable by field instead of by a raw number. Nothing here computes or changes anything, and
 * every field is fixed once the class is initialized. Java treats the fields as two groups. Most
 * get a literal at declaration, which makes them compile-time constants that are copied into any
 * class reading them. The last fourteen are blank finals that the static initializer fills, so
 * readers load them from this class at run time. No two fields share a value, and the two groups'
 * numbers interleave in one ascending sequence.
 */
package com.google.android.material;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated. Every
 * member is a static int.
 */
public final class R$drawable {

    /**
     * Because it has a literal initializer, this is a constant variable. A class that reads it
     * gets 2131230901 built in when that class is compiled, so changing the number here does not
     * reach that class until it is recompiled as well. The same holds for every
     * literal-initialized field down to tooltip_frame_light.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230901;
    public static final int abc_action_bar_item_background_material = 2131230902;
    public static final int abc_btn_borderless_material = 2131230903;
    public static final int abc_btn_check_material = 2131230904;
    public static final int abc_btn_check_material_anim = 2131230905;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230906;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230907;
    public static final int abc_btn_colored_material = 2131230908;
    public static final int abc_btn_default_mtrl_shape = 2131230909;
    public static final int abc_btn_radio_material = 2131230910;
    public static final int abc_btn_radio_material_anim = 2131230911;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230912;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230913;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230914;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230915;
    public static final int abc_cab_background_internal_bg = 2131230916;
    public static final int abc_cab_background_top_material = 2131230917;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230918;
    public static final int abc_control_background_material = 2131230919;
    public static final int abc_dialog_material_background = 2131230920;
    public static final int abc_edit_text_material = 2131230921;
    public static final int abc_ic_ab_back_material = 2131230922;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230923;
    public static final int abc_ic_clear_material = 2131230924;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230925;
    public static final int abc_ic_go_search_api_material = 2131230926;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230927;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230928;
    public static final int abc_ic_menu_overflow_material = 2131230929;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230930;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230931;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230932;
    public static final int abc_ic_search_api_material = 2131230933;
    public static final int abc_ic_voice_search_api_material = 2131230934;
    public static final int abc_item_background_holo_dark = 2131230935;
    public static final int abc_item_background_holo_light = 2131230936;
    public static final int abc_list_divider_material = 2131230937;
    public static final int abc_list_divider_mtrl_alpha = 2131230938;
    public static final int abc_list_focused_holo = 2131230939;
    public static final int abc_list_longpressed_holo = 2131230940;
    public static final int abc_list_pressed_holo_dark = 2131230941;
    public static final int abc_list_pressed_holo_light = 2131230942;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230943;
    public static final int abc_list_selector_background_transition_holo_light = 2131230944;
    public static final int abc_list_selector_disabled_holo_dark = 2131230945;
    public static final int abc_list_selector_disabled_holo_light = 2131230946;
    public static final int abc_list_selector_holo_dark = 2131230947;
    public static final int abc_list_selector_holo_light = 2131230948;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230949;
    public static final int abc_popup_background_mtrl_mult = 2131230950;
    public static final int abc_ratingbar_indicator_material = 2131230951;
    public static final int abc_ratingbar_material = 2131230952;
    public static final int abc_ratingbar_small_material = 2131230953;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230954;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230955;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230956;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230957;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230958;
    public static final int abc_seekbar_thumb_material = 2131230959;
    public static final int abc_seekbar_tick_mark_material = 2131230960;
    public static final int abc_seekbar_track_material = 2131230961;
    public static final int abc_spinner_mtrl_am_alpha = 2131230962;
    public static final int abc_spinner_textfield_background_material = 2131230963;
    public static final int abc_star_black_48dp = 2131230964;
    public static final int abc_star_half_black_48dp = 2131230965;
    public static final int abc_switch_thumb_material = 2131230966;
    public static final int abc_switch_track_mtrl_alpha = 2131230967;
    public static final int abc_tab_indicator_material = 2131230968;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230969;
    public static final int abc_text_cursor_material = 2131230970;
    public static final int abc_text_select_handle_left_mtrl = 2131230971;
    public static final int abc_text_select_handle_middle_mtrl = 2131230972;
    public static final int abc_text_select_handle_right_mtrl = 2131230973;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230974;
    public static final int abc_textfield_default_mtrl_alpha = 2131230975;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230976;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230977;
    public static final int abc_textfield_search_material = 2131230978;
    public static final int abc_vector_test = 2131230979;
    /**
     * The fields above take consecutive values, 2131230901 through 2131230979, one per line. Here
     * the sequence jumps to 2131231115. Across the literal group the numbers rise strictly from
     * top to bottom, which is why none repeats.
     */
    public static final int avd_hide_password = 2131231115;
    public static final int avd_show_password = 2131231116;
    public static final int btn_checkbox_checked_mtrl = 2131231238;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231239;
    public static final int btn_checkbox_unchecked_mtrl = 2131231240;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231241;
    public static final int btn_radio_off_mtrl = 2131231243;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231244;
    public static final int btn_radio_on_mtrl = 2131231245;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231246;
    /**
     * design_fab_background is 2131231274 and design_ic_visibility_off is 2131231276, which leaves
     * 2131231277 unused in this group. design_password_eye takes that value in the static
     * initializer, so the blank finals fill holes in this sequence rather than forming a separate
     * range.
     */
    public static final int design_fab_background = 2131231274;
    public static final int design_ic_visibility = 2131231275;
    public static final int design_ic_visibility_off = 2131231276;
    public static final int design_snackbar_background = 2131231278;
    public static final int ic_call_answer = 2131231349;
    public static final int ic_call_answer_low = 2131231350;
    public static final int ic_call_answer_video = 2131231351;
    public static final int ic_call_answer_video_low = 2131231352;
    public static final int ic_call_decline = 2131231353;
    public static final int ic_call_decline_low = 2131231354;
    public static final int ic_clear_black_24 = 2131231383;
    public static final int ic_clock_black_24dp = 2131231385;
    public static final int ic_keyboard_black_24dp = 2131231504;
    public static final int ic_m3_chip_check = 2131231523;
    public static final int ic_m3_chip_checked_circle = 2131231524;
    public static final int ic_m3_chip_close = 2131231525;
    public static final int ic_mtrl_checked_circle = 2131231540;
    public static final int ic_mtrl_chip_checked_black = 2131231541;
    public static final int ic_mtrl_chip_checked_circle = 2131231542;
    public static final int ic_mtrl_chip_close_circle = 2131231543;
    public static final int m3_avd_hide_password = 2131231823;
    public static final int m3_avd_show_password = 2131231824;
    public static final int m3_bottom_sheet_drag_handle = 2131231825;
    public static final int m3_password_eye = 2131231826;
    public static final int m3_popupmenu_background_overlay = 2131231827;
    public static final int m3_radiobutton_ripple = 2131231828;
    public static final int m3_selection_control_ripple = 2131231829;
    public static final int m3_tabs_background = 2131231830;
    public static final int m3_tabs_line_indicator = 2131231831;
    public static final int m3_tabs_rounded_line_indicator = 2131231832;
    public static final int m3_tabs_transparent_background = 2131231833;
    /**
     * The values skipped around material_ic_clear_black_24dp, 2131231836 and 2131231838, are the
     * ones the static initializer assigns to material_ic_calendar_black_24dp and
     * material_ic_edit_black_24dp.
     */
    public static final int material_cursor_drawable = 2131231835;
    public static final int material_ic_clear_black_24dp = 2131231837;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231839;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231840;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231841;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231842;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231843;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231844;
    public static final int mtrl_bottomsheet_drag_handle = 2131232000;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131232004;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131232005;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131232006;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131232007;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131232008;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131232009;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131232010;
    public static final int mtrl_dialog_background = 2131232011;
    public static final int mtrl_ic_arrow_drop_up = 2131232014;
    public static final int mtrl_ic_check_mark = 2131232016;
    public static final int mtrl_ic_checkbox_checked = 2131232017;
    public static final int mtrl_ic_checkbox_unchecked = 2131232018;
    public static final int mtrl_ic_error = 2131232019;
    public static final int mtrl_ic_indeterminate = 2131232020;
    public static final int mtrl_popupmenu_background = 2131232022;
    public static final int mtrl_popupmenu_background_overlay = 2131232023;
    /**
     * mtrl_switch_thumb through mtrl_switch_track_decoration run without a break from 2131232024
     * to 2131232035: twelve values for twelve fields.
     */
    public static final int mtrl_switch_thumb = 2131232024;
    public static final int mtrl_switch_thumb_checked = 2131232025;
    public static final int mtrl_switch_thumb_checked_pressed = 2131232026;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131232027;
    public static final int mtrl_switch_thumb_pressed = 2131232028;
    public static final int mtrl_switch_thumb_pressed_checked = 2131232029;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131232030;
    public static final int mtrl_switch_thumb_unchecked = 2131232031;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131232032;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131232033;
    public static final int mtrl_switch_track = 2131232034;
    public static final int mtrl_switch_track_decoration = 2131232035;
    public static final int mtrl_tabs_default_indicator = 2131232036;
    public static final int notification_action_background = 2131232039;
    public static final int notification_bg = 2131232040;
    public static final int notification_bg_low = 2131232041;
    public static final int notification_bg_low_normal = 2131232042;
    public static final int notification_bg_low_pressed = 2131232043;
    public static final int notification_bg_normal = 2131232044;
    public static final int notification_bg_normal_pressed = 2131232045;
    public static final int notification_icon_background = 2131232046;
    public static final int notification_oversize_large_icon_bg = 2131232047;
    public static final int notification_template_icon_bg = 2131232048;
    public static final int notification_template_icon_low_bg = 2131232049;
    public static final int notification_tile_bg = 2131232050;
    public static final int notify_panel_notification_icon_bg = 2131232051;
    /**
     * After notify_panel_notification_icon_bg the values jump from 2131232051 to 2131232079. The
     * value 2131232080, between test_level_drawable and tooltip_frame_dark, is held by no field in
     * this class.
     */
    public static final int test_level_drawable = 2131232079;
    public static final int tooltip_frame_dark = 2131232081;
    public static final int tooltip_frame_light = 2131232082;
    /**
     * These are blank finals with no initializer here, so they are not constant expressions. A
     * reader fetches the value from this class at run time, and the first such access triggers
     * class initialization. Unlike the literal fields above, they cannot be used as case labels in
     * a switch. Java requires each one to be assigned exactly once in the static block, so leaving
     * out or repeating an assignment there fails to compile.
     */
    public static final int navigation_empty_icon;
    public static final int ic_arrow_back_black_24;
    public static final int ic_search_black_24;
    public static final int design_password_eye;
    public static final int material_ic_calendar_black_24dp;
    public static final int mtrl_checkbox_button;
    public static final int material_ic_edit_black_24dp;
    public static final int mtrl_navigation_bar_item_background;
    public static final int indeterminate_static;
    public static final int mtrl_checkbox_button_checked_unchecked;
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_arrow_drop_down;
    /**
     * The declaration order here differs from the assignment order below. Each assignment targets
     * a field by name, and none of them reads another field, so neither order affects any value.
     */
    public static final int mtrl_checkbox_button_icon;

    // Assigned here, not at declaration, so these are not compile-time constants.
    static {
        // These run once, during class initialization. They are written in name order with rising
        // values, from 2131231277 to 2131232037, and each lands in a hole of the literal sequence
        // above.
        design_password_eye = 2131231277;
        ic_arrow_back_black_24 = 2131231317;
        ic_search_black_24 = 2131231632;
        indeterminate_static = 2131231814;
        material_ic_calendar_black_24dp = 2131231836;
        material_ic_edit_black_24dp = 2131231838;
        // The three consecutive values 2131232001 to 2131232003 exactly fill the gap between
        // mtrl_bottomsheet_drag_handle at 2131232000 and
        // mtrl_checkbox_button_icon_checked_indeterminate at 2131232004.
        mtrl_checkbox_button = 2131232001;
        mtrl_checkbox_button_checked_unchecked = 2131232002;
        mtrl_checkbox_button_icon = 2131232003;
        mtrl_dropdown_arrow = 2131232012;
        mtrl_ic_arrow_drop_down = 2131232013;
        mtrl_ic_cancel = 2131232015;
        mtrl_navigation_bar_item_background = 2131232021;
        // 2131232037 sits between mtrl_tabs_default_indicator at 2131232036 and
        // notification_action_background at 2131232039.
        navigation_empty_icon = 2131232037;
    }

    /**
     * Private and empty, so no code outside the class can create an instance. Together with the
     * final class, this means the fields are only ever reached statically.
     */
    private R$drawable() {}
}
