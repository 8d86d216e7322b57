/*
 * Looks up three non-public list-view methods by reflection once, when the class is initialized,
 * and publishes them in static fields together with a success flag. The lookups run in a fixed
 * order and stop at the first NoSuchMethodException. That leaves the failing method and any after
 * it null, while earlier ones stay set.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public abstract class AbsListViewReflection
{
	public static final Method positionSelectorMethod;
	
	/**
	 * True only when all three lookups succeeded; when false, some Method fields may still be
	 * non-null, so test this flag before invoking any of them.
	 */
	public static final boolean reflectionAvailable;
	
	public static final Method setNextSelectedPositionIntMethod;
	
	public static final Method setSelectedPositionIntMethod;
	
	static {
		boolean success = true;
		Method positionSelector = null, setNextSelectedPositionInt = null, setSelectedPositionInt = null;
		try {
			positionSelector = AbsListView.class.getDeclaredMethod("positionSelector", int.class, View.class, boolean.class, float.class, float.class);
			// success is still true at this point, so this passes true and makes the hidden method
			// callable from outside its class.
			positionSelector.setAccessible(success);
			setSelectedPositionInt = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
			setSelectedPositionInt.setAccessible(success);
			setNextSelectedPositionInt = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
			setNextSelectedPositionInt.setAccessible(success);
		} catch (NoSuchMethodException e) {
			success = false;
		}
		positionSelectorMethod = positionSelector;
		setNextSelectedPositionIntMethod = setNextSelectedPositionInt;
		setSelectedPositionIntMethod = setSelectedPositionInt;
		reflectionAvailable = success;
	}
}
