/*
 * Integer resource identifiers for the app's array resources, one public static field per array,
 * in name order with strictly ascending values that all start 0x7f03.
 */
package com.zennolix.app.glassifypro;

public final class R$array {
    /**
     * These fields are not final, so each access reads them at run time and none can be a switch
     * case label.
     */
    public static int credits_buttons = 0x7f030002;
    public static int credits_descriptions = 0x7f030003;
    public static int credits_links = 0x7f030004;
    public static int credits_photos = 0x7f030005;
    public static int credits_titles = 0x7f030006;
    public static int dock_backgroundlist = 0x7f030007;
    public static int donation_items = 0x7f030008;
    public static int home_list_descriptions = 0x7f030009;
    public static int home_list_icons = 0x7f03000a;
    public static int home_list_links = 0x7f03000b;
    public static int home_list_titles = 0x7f03000c;
    public static int icons_preview = 0x7f03000f;
    public static int supported_launchers = 0x7f030013;
    public static int wallpapers = 0x7f030014;

    private R$array() {
    }
}
