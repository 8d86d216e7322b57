/*
 * Holds integer identifiers for layout resources, one public static int field per layout, so other
 * code can refer to a layout by field name instead of by a literal number. The fields are not
 * final, so their values can be reassigned at run time. The class is abstract and declares nothing
 * but these fields.
 */
package unnamed;

public abstract class LayoutRes {
    public static int activity_blueprint = 2131558428;
    public static int activity_drawer = 2131558430;
    public static int activity_drawer_content = 2131558431;
    public static int activity_icons_category = 2131558434;
    public static int drawer_header = 2131558464;
    public static int fragment_home = 2131558466;
    public static int fragment_request = 2131558468;
    public static int fragment_request_fixes = 2131558469;
    public static int fragment_tutorials = 2131558471;
    public static int item_category_preview = 2131558481;
    public static int item_counter = 2131558486;
    public static int item_dialog_icon = 2131558487;
    public static int item_help = 2131558490;
    public static int item_home_actions = 2131558492;
    public static int item_home_actions_big = 2131558493;
    public static int item_home_app_link = 2131558497;
    public static int item_home_icons_preview = 2131558498;
    public static int item_icon = 2131558500;
    public static int item_launcher = 2131558501;
    public static int item_request = 2131558503;
    public static int item_share = 2131558505;
}
