/*
 * Holds attribute arrays and their index constants. AppCheckView and ResizeView reuse R.styleable
 * entries, while AppWidget is a literal three-entry array indexed by the fields after it.
 */
package unnamed;

public abstract class StyleableIds
{
	public static int[] AppCheckView = R.styleable.AppCheckView;
	
	public static int AppCheckView_appCheckTitle = R.styleable.AppCheckView_appCheckTitle;
	
	public static int[] AppWidget = {2130968640, 2130968641, 2130968642};
	
	/**
	 * With no initializer this index is 0, so it selects the first AppWidget entry.
	 */
	public static int AppWidget_appWidgetInnerRadius;
	
	public static int AppWidget_appWidgetPadding = 1;
	
	public static int AppWidget_appWidgetRadius = 2;
	
	public static int[] ResizeView = R.styleable.ResizeView;
	
	public static int ResizeView_resizeTitle = R.styleable.ResizeView_resizeTitle;
}
