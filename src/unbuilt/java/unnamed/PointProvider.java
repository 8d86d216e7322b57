/*
 * Interface mapping an int argument to a PointF.
 */
package unnamed;

import android.graphics.PointF;

public interface PointProvider {
    PointF getPoint(int i);
}
