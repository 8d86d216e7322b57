/*
 * Integer resource identifiers for the app's string resources, one public static field each. The
 * fields are sorted by name with strictly ascending values that all begin 0x7f12, so none repeats
 * a 0x7f03 array or 0x7f15 xml identifier. Because the fields are static but not final, Java
 * treats none of them as a constant expression: each access reads the field at run time, and none
 * can serve as a switch case label. The private constructor leaves the class usable only through
 * its fields.
 */
package com.zennolix.app.glassifypro;

public final class R$string {
    /**
     * Names that share a prefix, such as about_ here, sit together because of the name order, not
     * because of any grouping in the values.
     */
    public static int about = 0x7f12001b;
    public static int about_app = 0x7f12001c;
    public static int about_copyright = 0x7f12001d;
    public static int about_developer_name = 0x7f12001e;
    public static int about_follow_x = 0x7f12001f;
    public static int about_privacy_policy = 0x7f120020;
    /**
     * Values are not consecutive: about_privacy_policy is 0x7f120020 and about_terms_of_use is
     * 0x7f120022, so no identifier may be computed by adding an offset to another.
     */
    public static int about_terms_of_use = 0x7f120022;
    public static int about_version = 0x7f120023;
    public static int add_widget = 0x7f120025;
    /**
     * app_name is followed by nine app_name_ variants with consecutive values from 0x7f12002c
     * through 0x7f120034.
     */
    public static int app_name = 0x7f12002b;
    public static int app_name_color = 0x7f12002c;
    public static int app_name_dark = 0x7f12002d;
    public static int app_name_darkifycolor = 0x7f12002e;
    public static int app_name_darkifysolid = 0x7f12002f;
    public static int app_name_glass = 0x7f120030;
    public static int app_name_lightifycolor = 0x7f120031;
    public static int app_name_lightifysolid = 0x7f120032;
    public static int app_name_sirifycolor = 0x7f120033;
    public static int app_name_sirifysolid = 0x7f120034;
    public static int app_widget_description = 0x7f120039;
    public static int appwidget_text = 0x7f120047;
    public static int arctic_backend_api_key = 0x7f120048;
    public static int collections_placeholder = 0x7f120066;
    /**
     * The four custom_battery_optimization_ identifiers run from 0x7f120081 to 0x7f120084,
     * directly followed by the custom_premium_ and custom_widget_migration_ ones.
     */
    public static int custom_battery_optimization_description = 0x7f120081;
    public static int custom_battery_optimization_later = 0x7f120082;
    public static int custom_battery_optimization_settings = 0x7f120083;
    public static int custom_battery_optimization_title = 0x7f120084;
    public static int custom_premium_count = 0x7f120085;
    public static int custom_premium_request_description = 0x7f120086;
    public static int custom_premium_request_title = 0x7f120087;
    public static int custom_purchase_button = 0x7f120088;
    public static int custom_widget_migration_description = 0x7f120089;
    public static int custom_widget_migration_get_app = 0x7f12008a;
    public static int custom_widget_migration_later = 0x7f12008b;
    public static int custom_widget_migration_title = 0x7f12008c;
    /**
     * The five day_ names use the same size and language parts (lg or sm, ar or en, optional _b)
     * as the five wdg_day_ widget info fields in R$xml.
     */
    public static int day_lg_ar = 0x7f120095;
    public static int day_lg_ar_b = 0x7f120096;
    public static int day_lg_en = 0x7f120097;
    public static int day_sm_ar = 0x7f120098;
    public static int day_sm_en = 0x7f120099;
    public static int default_wallpaper = 0x7f12009b;
    public static int email = 0x7f1200b5;
    public static int email_subject = 0x7f1200b6;
    /**
     * The sixteen home_card_ identifiers span 0x7f1200d8 to 0x7f1200e7 with no gaps.
     */
    public static int home_card_contact = 0x7f1200d8;
    public static int home_card_contact_subtitle = 0x7f1200d9;
    public static int home_card_icons_count = 0x7f1200da;
    public static int home_card_icons_subtitle = 0x7f1200db;
    public static int home_card_icons_subtitle_darkify = 0x7f1200dc;
    public static int home_card_icons_title = 0x7f1200dd;
    public static int home_card_request = 0x7f1200de;
    public static int home_card_review = 0x7f1200df;
    public static int home_card_review_subtitle = 0x7f1200e0;
    public static int home_card_reward = 0x7f1200e1;
    public static int home_card_reward_subtitle = 0x7f1200e2;
    public static int home_card_share = 0x7f1200e3;
    public static int home_card_share_subtitle = 0x7f1200e4;
    public static int home_card_tutorials = 0x7f1200e5;
    public static int home_card_tutorials_subtitle = 0x7f1200e6;
    public static int home_card_wallpapers = 0x7f1200e7;
    public static int home_other_apps_url = 0x7f1200e8;
    public static int home_section_discover = 0x7f1200ea;
    public static int home_tutorial_url = 0x7f1200eb;
    public static int icons_placeholder = 0x7f1200f7;
    /**
     * licenceKey is the one camelCase name, yet it still sorts by plain character order between
     * icons_placeholder and nothing_found.
     */
    public static int licenceKey = 0x7f120107;
    public static int nothing_found = 0x7f12018b;
    public static int please_wait = 0x7f12019f;
    public static int privacy_policy_link = 0x7f1201a4;
    public static int quick_apply_custom_text = 0x7f1201ab;
    public static int request = 0x7f1201b4;
    public static int request_title = 0x7f1201bc;
    public static int request_title_pro = 0x7f1201bd;
    /**
     * The four share_ identifiers are consecutive, from 0x7f1201da to 0x7f1201dd.
     */
    public static int share_app_text = 0x7f1201da;
    public static int share_chooser_fallback_title = 0x7f1201db;
    public static int share_chooser_title = 0x7f1201dc;
    public static int share_fallback_text = 0x7f1201dd;
    public static int static_icons_preview_picture = 0x7f1201e4;
    public static int terms_conditions_link = 0x7f1201eb;
    /**
     * time_a_ and time_b_ each come in ar and en forms, consecutive from 0x7f1201ed to 0x7f1201f0,
     * while R$xml has a single wdg_time_ widget info field.
     */
    public static int time_a_ar = 0x7f1201ed;
    public static int time_a_en = 0x7f1201ee;
    public static int time_b_ar = 0x7f1201ef;
    public static int time_b_en = 0x7f1201f0;
    public static int toolbar_logo = 0x7f1201f1;
    public static int tutorials = 0x7f1201f3;
    public static int wallpapers = 0x7f120200;
    public static int wallpapers_placeholder = 0x7f120201;
    /**
     * The eight widget_config_ and eight widget_status_ identifiers, with widget_retire_notice
     * between them, form one unbroken run from 0x7f120204 to 0x7f120214.
     */
    public static int widget_config_arabic = 0x7f120204;
    public static int widget_config_color = 0x7f120205;
    public static int widget_config_date = 0x7f120206;
    public static int widget_config_dual = 0x7f120207;
    public static int widget_config_hijri = 0x7f120208;
    public static int widget_config_hijri_offset = 0x7f120209;
    public static int widget_config_size1 = 0x7f12020a;
    public static int widget_config_size2 = 0x7f12020b;
    public static int widget_retire_notice = 0x7f12020c;
    public static int widget_status_cooldown = 0x7f12020d;
    public static int widget_status_initial_loading = 0x7f12020e;
    public static int widget_status_license_invalid = 0x7f12020f;
    public static int widget_status_loading = 0x7f120210;
    public static int widget_status_need_activation = 0x7f120211;
    public static int widget_status_no_network = 0x7f120212;
    public static int widget_status_not_supported = 0x7f120213;
    public static int widget_status_retry = 0x7f120214;

    private R$string() {
    }
}
