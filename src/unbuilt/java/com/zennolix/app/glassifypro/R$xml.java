/*
 * Integer resource identifiers for the app's xml resources, one static non-final field each,
 * sorted by name with strictly ascending values that start 0x7f15.
 */
package com.zennolix.app.glassifypro;

public final class R$xml {
    public static int app_func_theme = 0x7f150000;
    public static int appfilter = 0x7f150001;
    public static int changelog = 0x7f150002;
    public static int desk = 0x7f150004;
    public static int drawable = 0x7f150005;
    public static int icon_config = 0x7f150007;
    public static int network_security_config = 0x7f15000a;
    public static int noshader = 0x7f15000b;
    public static int themecfg = 0x7f15000d;
    public static int themeinfo = 0x7f15000e;
    /**
     * The six wdg_ widget info identifiers are consecutive, from 0x7f15000f to 0x7f150014, and
     * five of them match day_ strings in R$string by size and language.
     */
    public static int wdg_day_lg_ar_b_widget_info = 0x7f15000f;
    public static int wdg_day_lg_ar_widget_info = 0x7f150010;
    public static int wdg_day_lg_en_widget_info = 0x7f150011;
    public static int wdg_day_sm_ar_widget_info = 0x7f150012;
    public static int wdg_day_sm_en_widget_info = 0x7f150013;
    public static int wdg_time_widget_info = 0x7f150014;

    private R$xml() {
    }
}
