/*
 * Gathers the integer ids of drawable resources as named public static final int constants, with
 * no methods, no instance state and no call order to respect. Each initializer is a literal, so
 * these are compile-time constants: javac copies the value into every class that reads it, and a
 * changed value reaches those classes only when they are recompiled. Values rise by one per line
 * within each run, with gaps between runs, so an id must be taken from its named constant and
 * never computed from a neighbour.
 */
package app.resource.ids;

/**
 * Final and holding only static fields, so no instance is needed and no subclass can add to it;
 * every value lies between 2131165211 and 2131165474, below Integer.MAX_VALUE of 2147483647, so
 * each fits in an int as a positive number and none is zero.
 */
public final class DrawableIds {

    /**
     * 图片资源ID
     */
    
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165211;

    /**
     * The first run starts at 2131165211 on the constant above and adds one per line, reaching
     * 2131165296 at abc_vector_test after 86 constants.
     */
    public static final int abc_action_bar_item_background_material = 2131165212;

    public static final int abc_btn_borderless_material = 2131165213;

    public static final int abc_btn_check_material = 2131165214;

    public static final int abc_btn_check_material_anim = 2131165215;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131165216;

    /**
     * Adjacent values 2131165216 and 2131165217 show that the digits ending a name, 000 and 015
     * here, have no arithmetic link to the id.
     */
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165217;

    public static final int abc_btn_colored_material = 2131165218;

    public static final int abc_btn_default_mtrl_shape = 2131165219;

    public static final int abc_btn_radio_material = 2131165220;

    public static final int abc_btn_radio_material_anim = 2131165221;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165222;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165223;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165224;

    /**
     * Likewise 00001 and 00012 map to 2131165224 and 2131165225, one apart rather than eleven.
     */
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165225;

    public static final int abc_cab_background_internal_bg = 2131165226;

    public static final int abc_cab_background_top_material = 2131165227;

    public static final int abc_cab_background_top_mtrl_alpha = 2131165228;

    public static final int abc_control_background_material = 2131165229;

    public static final int abc_dialog_material_background = 2131165230;

    public static final int abc_edit_text_material = 2131165231;

    public static final int abc_ic_ab_back_material = 2131165232;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165233;

    public static final int abc_ic_clear_material = 2131165234;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165235;

    public static final int abc_ic_go_search_api_material = 2131165236;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165237;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165238;

    public static final int abc_ic_menu_overflow_material = 2131165239;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165240;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165241;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131165242;

    public static final int abc_ic_search_api_material = 2131165243;

    public static final int abc_ic_star_black_16dp = 2131165244;

    public static final int abc_ic_star_black_36dp = 2131165245;

    public static final int abc_ic_star_black_48dp = 2131165246;

    public static final int abc_ic_star_half_black_16dp = 2131165247;

    public static final int abc_ic_star_half_black_36dp = 2131165248;

    public static final int abc_ic_star_half_black_48dp = 2131165249;

    public static final int abc_ic_voice_search_api_material = 2131165250;

    public static final int abc_item_background_holo_dark = 2131165251;

    public static final int abc_item_background_holo_light = 2131165252;

    public static final int abc_list_divider_material = 2131165253;

    public static final int abc_list_divider_mtrl_alpha = 2131165254;

    public static final int abc_list_focused_holo = 2131165255;

    public static final int abc_list_longpressed_holo = 2131165256;

    public static final int abc_list_pressed_holo_dark = 2131165257;

    public static final int abc_list_pressed_holo_light = 2131165258;

    public static final int abc_list_selector_background_transition_holo_dark = 2131165259;

    public static final int abc_list_selector_background_transition_holo_light = 2131165260;

    public static final int abc_list_selector_disabled_holo_dark = 2131165261;

    public static final int abc_list_selector_disabled_holo_light = 2131165262;

    public static final int abc_list_selector_holo_dark = 2131165263;

    public static final int abc_list_selector_holo_light = 2131165264;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165265;

    public static final int abc_popup_background_mtrl_mult = 2131165266;

    public static final int abc_ratingbar_indicator_material = 2131165267;

    public static final int abc_ratingbar_material = 2131165268;

    public static final int abc_ratingbar_small_material = 2131165269;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165270;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165271;

    /**
     * Same pattern: the 000 and 005 scrubber constants are 2131165271 and 2131165272.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165272;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131165273;

    public static final int abc_scrubber_track_mtrl_alpha = 2131165274;

    public static final int abc_seekbar_thumb_material = 2131165275;

    public static final int abc_seekbar_tick_mark_material = 2131165276;

    public static final int abc_seekbar_track_material = 2131165277;

    public static final int abc_spinner_mtrl_am_alpha = 2131165278;

    public static final int abc_spinner_textfield_background_material = 2131165279;

    public static final int abc_switch_thumb_material = 2131165280;

    public static final int abc_switch_track_mtrl_alpha = 2131165281;

    public static final int abc_tab_indicator_material = 2131165282;

    public static final int abc_tab_indicator_mtrl_alpha = 2131165283;

    public static final int abc_text_cursor_material = 2131165284;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131165285;

    public static final int abc_text_select_handle_left_mtrl_light = 2131165286;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165287;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131165288;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131165289;

    public static final int abc_text_select_handle_right_mtrl_light = 2131165290;

    public static final int abc_textfield_activated_mtrl_alpha = 2131165291;

    public static final int abc_textfield_default_mtrl_alpha = 2131165292;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165293;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131165294;

    public static final int abc_textfield_search_material = 2131165295;

    public static final int abc_vector_test = 2131165296;

    /**
     * The run breaks here: abc_vector_test holds 2131165296 and this holds 2131165304, so
     * 2131165297 through 2131165303 match no constant in this class, and adding one to the last
     * abc_ id does not give this one.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165304;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165305;

    public static final int btn_checkbox_unchecked_mtrl = 2131165306;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165307;

    /**
     * The btn_checkbox constants fill 2131165304 to 2131165307 and the btn_radio constants
     * continue at 2131165308 to 2131165311 without a gap.
     */
    public static final int btn_radio_off_mtrl = 2131165308;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131165309;

    public static final int btn_radio_on_mtrl = 2131165310;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131165311;

    /**
     * A second gap: the previous constant is 2131165311 and this one 2131165453, leaving 141
     * values unmatched before a run of twelve constants that ends at 2131165464.
     */
    public static final int notification_action_background = 2131165453;

    public static final int notification_bg = 2131165454;

    public static final int notification_bg_low = 2131165455;

    public static final int notification_bg_low_normal = 2131165456;

    public static final int notification_bg_low_pressed = 2131165457;

    public static final int notification_bg_normal = 2131165458;

    public static final int notification_bg_normal_pressed = 2131165459;

    public static final int notification_icon_background = 2131165460;

    public static final int notification_template_icon_bg = 2131165461;

    public static final int notification_template_icon_low_bg = 2131165462;

    public static final int notification_tile_bg = 2131165463;

    public static final int notify_panel_notification_icon_bg = 2131165464;

    /**
     * Third gap: 2131165465 to 2131165472 are skipped, and the two tooltip constants take
     * 2131165473 and 2131165474.
     */
    public static final int tooltip_frame_dark = 2131165473;

    /**
     * The largest value in the class; LayoutIds starts at 2131492864 and StringIds at 2131755010,
     * so the three ranges never overlap and the same int cannot name both a drawable and a layout
     * or string here.
     */
    public static final int tooltip_frame_light = 2131165474;
}
