/*
 * Holds one public static int id per view name. The fields are not final, so callers read the
 * current value at runtime instead of a compiled-in constant, and any code can reassign them. The
 * values rise in the same order as the alphabetical field names, with gaps between some
 * neighbours. The class is abstract and has no methods, so it is only used through its static
 * fields.
 */
package unnamed;

public abstract class ViewIds
{
	public static int about = 2131361806;
	
	public static int activity_root_view = 2131361864;
	
	/**
	 * The app_ fields, appbar and apply take the consecutive values 2131361882 through 2131361887.
	 */
	public static int app_description = 2131361882;
	
	public static int app_icon = 2131361883;
	
	public static int app_name = 2131361884;
	
	public static int app_version = 2131361885;
	
	public static int appbar = 2131361886;
	
	public static int apply = 2131361887;
	
	public static int bottom_navigation = 2131361904;
	
	public static int buttons = 2131361929;
	
	/**
	 * The card_ fields span 2131361934 to 2131361948 with some values skipped, for example
	 * 2131361938 between card_glass_background and card_icon.
	 */
	public static int card = 2131361934;
	
	public static int card_dynamic_text = 2131361935;
	
	public static int card_external_icon = 2131361936;
	
	public static int card_glass_background = 2131361937;
	
	public static int card_icon = 2131361939;
	
	public static int card_image = 2131361940;
	
	public static int card_root = 2131361943;
	
	public static int card_solid_background = 2131361945;
	
	public static int card_subtitle = 2131361946;
	
	public static int card_subtitle_wrapper = 2131361947;
	
	public static int card_title = 2131361948;
	
	public static int changelog = 2131361963;
	
	public static int checked = 2131361966;
	
	public static int collection_count = 2131361976;
	
	public static int collection_details_background = 2131361977;
	
	public static int collection_title = 2131361978;
	
	public static int copyright_text = 2131361993;
	
	public static int description = 2131362014;
	
	public static int detail_description = 2131362020;
	
	public static int detail_title = 2131362021;
	
	public static int details = 2131362022;
	
	public static int developer_name = 2131362023;
	
	public static int developer_website_pill = 2131362025;
	
	public static int divider = 2131362035;
	
	public static int divider_layout = 2131362038;
	
	public static int donate = 2131362039;
	
	public static int download = 2131362041;
	
	public static int fav_button = 2131362076;
	
	public static int favorites = 2131362077;
	
	public static int fragments_container = 2131362095;
	
	public static int gradient_overlay = 2131362101;
	
	/**
	 * The two kau_changelog_ fields are adjacent values, 2131362156 and 2131362157.
	 */
	public static int kau_changelog_bullet = 2131362156;
	
	public static int kau_changelog_text = 2131362157;
	
	public static int liniar_layoutz = 2131362168;
	
	public static int name = 2131362238;
	
	public static int palette_color_btn = 2131362280;
	
	public static int photo = 2131362291;
	
	public static int play_icon = 2131362295;
	
	public static int pref_external_icon = 2131362299;
	
	public static int pref_summary = 2131362300;
	
	public static int pref_title = 2131362301;
	
	public static int progress_bar = 2131362308;
	
	public static int progress_barz = 2131362309;
	
	public static int progress_line = 2131362312;
	
	public static int progress_message = 2131362313;
	
	public static int recycler_view = 2131362318;
	
	public static int search = 2131362345;
	
	public static int section_subtitle = 2131362357;
	
	public static int section_title = 2131362358;
	
	public static int settings = 2131362365;
	
	/**
	 * The four state_ fields take the consecutive values 2131362407 to 2131362410.
	 */
	public static int state_image = 2131362407;
	
	public static int state_progress_bar = 2131362408;
	
	public static int state_root_layout = 2131362409;
	
	public static int state_text = 2131362410;
	
	public static int swipe_to_refresh = 2131362422;
	
	public static int switchWidget = 2131362423;
	
	public static int tags_container = 2131362438;
	
	/**
	 * The three toolbar fields run from 2131362461 to 2131362463 without a gap.
	 */
	public static int toolbar = 2131362461;
	
	public static int toolbar_subtitle = 2131362462;
	
	public static int toolbar_title = 2131362463;
	
	public static int unchecked = 2131362496;
	
	public static int video_thumbnail = 2131362502;
	
	public static int video_title = 2131362503;
	
	/**
	 * The seven viewer_ fields take every value from 2131362510 to 2131362516.
	 */
	public static int viewer_apply_button = 2131362510;
	
	public static int viewer_blur_row = 2131362511;
	
	public static int viewer_blur_slider = 2131362512;
	
	public static int viewer_darkness_overlay = 2131362513;
	
	public static int viewer_darkness_row = 2131362514;
	
	public static int viewer_darkness_slider = 2131362515;
	
	public static int viewer_edit_panel = 2131362516;
	
	/**
	 * The wallpaper-prefixed fields and wallpapers cover 2131362519 to 2131362525 with no gap,
	 * ending the table.
	 */
	public static int wallpaper = 2131362519;
	
	public static int wallpaper_author = 2131362520;
	
	public static int wallpaper_blur_background = 2131362521;
	
	public static int wallpaper_details_background = 2131362522;
	
	public static int wallpaper_image = 2131362523;
	
	public static int wallpaper_name = 2131362524;
	
	public static int wallpapers = 2131362525;
}
