/*
 * Maps drawable names to int resource identifiers, laid out like an Android R class. Code reads
 * the public static fields by name, and the private constructor keeps other classes from creating
 * instances. Values rise with the alphabetical order of the names and fall into blocks by prefix:
 * abc_, btn_, notification and notify_, then single entries for test and tooltip. The fields are
 * not final, so a read returns whatever value is stored when the read happens.
 */
package branevia.adaptiveicon;

public final class R$drawable {
    /**
     * The abc_ block has 79 entries with no gaps: 2131231243 plus 78 steps of one reaches
     * 2131231321 at abc_vector_test, so each value is the block base plus the field's position in
     * the block.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131231243;
    public static int abc_action_bar_item_background_material = 2131231244;
    public static int abc_btn_borderless_material = 2131231245;
    public static int abc_btn_check_material = 2131231246;
    public static int abc_btn_check_material_anim = 2131231247;
    /**
     * Numeric suffixes sort as text here, so _000 comes before _015 and gets the smaller id:
     * 2131231248 against 2131231249.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131231248;
    public static int abc_btn_check_to_on_mtrl_015 = 2131231249;
    public static int abc_btn_colored_material = 2131231250;
    public static int abc_btn_default_mtrl_shape = 2131231251;
    public static int abc_btn_radio_material = 2131231252;
    public static int abc_btn_radio_material_anim = 2131231253;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131231254;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131231255;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131231256;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131231257;
    public static int abc_cab_background_internal_bg = 2131231258;
    public static int abc_cab_background_top_material = 2131231259;
    public static int abc_cab_background_top_mtrl_alpha = 2131231260;
    public static int abc_control_background_material = 2131231261;
    public static int abc_dialog_material_background = 2131231262;
    public static int abc_edit_text_material = 2131231263;
    public static int abc_ic_ab_back_material = 2131231264;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131231265;
    public static int abc_ic_clear_material = 2131231266;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131231267;
    public static int abc_ic_go_search_api_material = 2131231268;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131231269;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131231270;
    public static int abc_ic_menu_overflow_material = 2131231271;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131231272;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131231273;
    public static int abc_ic_menu_share_mtrl_alpha = 2131231274;
    public static int abc_ic_search_api_material = 2131231275;
    public static int abc_ic_voice_search_api_material = 2131231276;
    public static int abc_item_background_holo_dark = 2131231277;
    public static int abc_item_background_holo_light = 2131231278;
    public static int abc_list_divider_material = 2131231279;
    public static int abc_list_divider_mtrl_alpha = 2131231280;
    public static int abc_list_focused_holo = 2131231281;
    public static int abc_list_longpressed_holo = 2131231282;
    public static int abc_list_pressed_holo_dark = 2131231283;
    public static int abc_list_pressed_holo_light = 2131231284;
    public static int abc_list_selector_background_transition_holo_dark = 2131231285;
    public static int abc_list_selector_background_transition_holo_light = 2131231286;
    public static int abc_list_selector_disabled_holo_dark = 2131231287;
    public static int abc_list_selector_disabled_holo_light = 2131231288;
    public static int abc_list_selector_holo_dark = 2131231289;
    public static int abc_list_selector_holo_light = 2131231290;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131231291;
    public static int abc_popup_background_mtrl_mult = 2131231292;
    public static int abc_ratingbar_indicator_material = 2131231293;
    public static int abc_ratingbar_material = 2131231294;
    public static int abc_ratingbar_small_material = 2131231295;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131231296;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131231297;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131231298;
    public static int abc_scrubber_primary_mtrl_alpha = 2131231299;
    public static int abc_scrubber_track_mtrl_alpha = 2131231300;
    public static int abc_seekbar_thumb_material = 2131231301;
    public static int abc_seekbar_tick_mark_material = 2131231302;
    public static int abc_seekbar_track_material = 2131231303;
    public static int abc_spinner_mtrl_am_alpha = 2131231304;
    public static int abc_spinner_textfield_background_material = 2131231305;
    public static int abc_star_black_48dp = 2131231306;
    public static int abc_star_half_black_48dp = 2131231307;
    public static int abc_switch_thumb_material = 2131231308;
    public static int abc_switch_track_mtrl_alpha = 2131231309;
    public static int abc_tab_indicator_material = 2131231310;
    public static int abc_tab_indicator_mtrl_alpha = 2131231311;
    public static int abc_text_cursor_material = 2131231312;
    public static int abc_text_select_handle_left_mtrl = 2131231313;
    public static int abc_text_select_handle_middle_mtrl = 2131231314;
    public static int abc_text_select_handle_right_mtrl = 2131231315;
    public static int abc_textfield_activated_mtrl_alpha = 2131231316;
    public static int abc_textfield_default_mtrl_alpha = 2131231317;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131231318;
    public static int abc_textfield_search_default_mtrl_alpha = 2131231319;
    public static int abc_textfield_search_material = 2131231320;
    public static int abc_vector_test = 2131231321;
    /**
     * The btn_ block starts at 2131233627, well above the last abc_ value, and its eight entries
     * again step by one to 2131233634. Ids are not contiguous across prefix blocks.
     */
    public static int btn_checkbox_checked_mtrl = 2131233627;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131233628;
    public static int btn_checkbox_unchecked_mtrl = 2131233629;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131233630;
    public static int btn_radio_off_mtrl = 2131233631;
    public static int btn_radio_off_to_on_mtrl_animation = 2131233632;
    public static int btn_radio_on_mtrl = 2131233633;
    public static int btn_radio_on_to_off_mtrl_animation = 2131233634;
    /**
     * The notification block starts at 2131251627 and steps by one through
     * notification_icon_background at 2131251634.
     */
    public static int notification_action_background = 2131251627;
    public static int notification_bg = 2131251628;
    public static int notification_bg_low = 2131251629;
    public static int notification_bg_low_normal = 2131251630;
    public static int notification_bg_low_pressed = 2131251631;
    public static int notification_bg_normal = 2131251632;
    public static int notification_bg_normal_pressed = 2131251633;
    public static int notification_icon_background = 2131251634;
    /**
     * This value is 2131251636 and skips 2131251635, so even inside one block two names that are
     * adjacent alphabetically can differ by more than one.
     */
    public static int notification_template_icon_bg = 2131251636;
    public static int notification_template_icon_low_bg = 2131251637;
    public static int notification_tile_bg = 2131251638;
    /**
     * This name sorts after every notification_ name because, after the shared notif prefix, 'y'
     * follows 'i'. It takes the next id, 2131251639.
     */
    public static int notify_panel_notification_icon_bg = 2131251639;
    /**
     * test_level_drawable and the two tooltip entries stand alone, at 2131260349 and at 2131260789
     * to 2131260790, far from the earlier blocks.
     */
    public static int test_level_drawable = 2131260349;
    public static int tooltip_frame_dark = 2131260789;
    public static int tooltip_frame_light = 2131260790;
    
    /**
     * Private and empty, so the class serves only as a holder of static values.
     */
    private R$drawable() {
    }
}
