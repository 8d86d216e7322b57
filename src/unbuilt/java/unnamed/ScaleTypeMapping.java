/*
 * Builds a table from ImageView.ScaleType ordinals to small case numbers 1 to 7, used as switch
 * labels. Ordinals with no entry keep 0.
 */
package unnamed;

import android.widget.ImageView;

public abstract class ScaleTypeMapping
{
	public static final int[] $EnumSwitchMapping$0;
	
	static {
		// Sized to the runtime enum count so every ordinal indexes inside the array; for example,
		// the CENTER_CROP slot ends up holding 2.
		int[] mapping = new int[ImageView.ScaleType.values().length];
		// Each constant has its own try, so a constant missing at runtime leaves only its slot at
		// 0 and the rest are still filled.
		try {
			mapping[ImageView.ScaleType.CENTER.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[ImageView.ScaleType.CENTER_CROP.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[ImageView.ScaleType.FIT_CENTER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[ImageView.ScaleType.FIT_START.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[ImageView.ScaleType.FIT_END.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[ImageView.ScaleType.FIT_XY.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		$EnumSwitchMapping$0 = mapping;
	}
}
