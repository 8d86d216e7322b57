/*
 * Holds view ids as public static int fields, one per name, so other code can refer to a view by
 * field name instead of by number. Because the fields are not final, Java does not inline them
 * into readers as compile-time constants: each read fetches the current value, and any code may
 * reassign one. Names run in ASCII order, with capitals before lower case, so dL1 comes before
 * dateButton. The values rise strictly from the first field to the last, with gaps.
 */
package unnamed;

/**
 * View resource ids.
 */
public abstract class IdResources {
    /**
     * Smallest value in the class; the values after it climb with gaps, for example 2131361806
     * here, then 2131361874 for the next field.
     */
    public static int about = 2131361806;
    public static int alphaSlideBar = 2131361874;
    public static int apply = 2131361887;
    public static int arabicButton = 2131361888;
    public static int bgImage = 2131361901;
    public static int btnColor = 2131361916;
    public static int btnDecrement = 2131361917;
    public static int btnGetApp = 2131361918;
    public static int btnHijriDecrement = 2131361919;
    public static int btnHijriIncrement = 2131361920;
    public static int btnIncrement = 2131361921;
    public static int btnLater = 2131361922;
    public static int btnMode = 2131361923;
    public static int btnReset = 2131361924;
    public static int btnSettings = 2131361925;
    public static int card_dynamic_text = 2131361935;
    public static int card_external_icon = 2131361936;
    public static int card_glass_background = 2131361937;
    public static int card_glass_overlay = 2131361938;
    public static int card_icon = 2131361939;
    public static int card_image = 2131361940;
    public static int card_other_apps = 2131361941;
    public static int card_rate = 2131361942;
    public static int card_root = 2131361943;
    public static int card_share = 2131361944;
    public static int card_solid_background = 2131361945;
    public static int card_subtitle = 2131361946;
    public static int card_subtitle_wrapper = 2131361947;
    public static int card_title = 2131361948;
    public static int card_tutorial = 2131361949;
    public static int changelog = 2131361963;
    public static int checked = 2131361966;
    public static int colorIndicator = 2131361979;
    public static int container_master = 2131361987;
    public static int copyright_text = 2131361993;
    /**
     * dL1 and dL2 sort ahead of dateButton because capital L comes before lower-case a in ASCII;
     * their values 2131362002 and 2131362003 are likewise below dateButton's 2131362005.
     */
    public static int dL1 = 2131362002;
    public static int dL2 = 2131362003;
    public static int dateButton = 2131362005;
    public static int dateLayout = 2131362006;
    public static int developer_name = 2131362023;
    public static int developer_status_dot = 2131362024;
    public static int developer_website_pill = 2131362025;
    public static int developer_website_text = 2131362026;
    public static int divider = 2131362035;
    public static int divider1 = 2131362036;
    public static int divider2 = 2131362037;
    public static int donate = 2131362039;
    public static int donate_btn = 2131362040;
    public static int dualButton = 2131362055;
    public static int first_group = 2131362082;
    public static int help = 2131362108;
    public static int hijriButton = 2131362113;
    public static int home = 2131362114;
    public static int home_action_cards_view = 2131362116;
    public static int icons = 2131362128;
    public static int imgContainer = 2131362136;
    public static int imgDay = 2131362137;
    public static int imgIcon = 2131362138;
    /**
     * The five star ids run consecutively, 2131362139 through 2131362143, in the same order as the
     * digits in their names.
     */
    public static int imgStar1 = 2131362139;
    public static int imgStar2 = 2131362140;
    public static int imgStar3 = 2131362141;
    public static int imgStar4 = 2131362142;
    public static int imgStar5 = 2131362143;
    public static int imgWifi = 2131362144;
    /**
     * main, mainLayout and main_layout are three separate fields with three different values
     * (2131362174, 2131362176, 2131362177); reading one does not give the others, so they cannot
     * be merged or swapped.
     */
    public static int main = 2131362174;
    public static int mainLayout = 2131362176;
    public static int main_layout = 2131362177;
    public static int pickerView = 2131362292;
    public static int rate_btn = 2131362315;
    public static int request = 2131362320;
    public static int request_fixes = 2131362321;
    public static int rowNumbers = 2131362330;
    public static int rowStars = 2131362331;
    public static int sbResize = 2131362337;
    public static int second_group = 2131362356;
    public static int section_title = 2131362358;
    public static int settings = 2131362365;
    public static int share_btn = 2131362366;
    public static int size1 = 2131362374;
    public static int size2 = 2131362375;
    public static int spacer = 2131362385;
    public static int spacer2 = 2131362386;
    public static int statusContainer = 2131362413;
    public static int statusIcon = 2131362414;
    public static int statusText = 2131362415;
    public static int tutorials = 2131362475;
    /**
     * tvD1 to tvD3 and tvDD1 to tvDD3 form one unbroken run from 2131362480 to 2131362485, in name
     * order.
     */
    public static int tvD1 = 2131362480;
    public static int tvD2 = 2131362481;
    public static int tvD3 = 2131362482;
    public static int tvDD1 = 2131362483;
    public static int tvDD2 = 2131362484;
    public static int tvDD3 = 2131362485;
    public static int tvDescription = 2131362486;
    public static int tvHijriOffsetValue = 2131362487;
    /**
     * The value rises by two here, from tvHijriOffsetValue's 2131362487, so no field in this class
     * holds 2131362488.
     */
    public static int tvResizeTitle = 2131362489;
    public static int tvRetire = 2131362490;
    public static int tvThankYou = 2131362491;
    public static int tvTimer = 2131362492;
    public static int tvTitle = 2131362493;
    public static int tvValue = 2131362494;
    public static int wallpapers = 2131362525;
    /**
     * Last field and largest value in the class, three above wallpapers.
     */
    public static int widgetBg = 2131362528;
}
