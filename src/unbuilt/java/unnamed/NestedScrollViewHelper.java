/*
 * Sets a NestedScrollView's frame content velocity and swallows any LinkageError, such as
 * NoSuchMethodError when the library at run time lacks this method.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class NestedScrollViewHelper {
    public static void setScrollVelocitySafely(NestedScrollView nestedScrollView, float velocity) {
        try {
            nestedScrollView.setFrameContentVelocity(velocity);
        } catch (LinkageError unused) {
        }
    }
}
