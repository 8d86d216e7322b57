/*
 * Wraps two calls that set the PendingIntent background-activity-start mode on an ActivityOptions,
 * each returning what that setter returns so calls can be chained.
 */
package unnamed;

import android.app.ActivityOptions;

public abstract class ActivityOptionsHelper {
    public static ActivityOptions allowAlwaysBackgroundStart(ActivityOptions options) {
        return options.setPendingIntentBackgroundActivityStartMode(3);
    }

    public static ActivityOptions allowCreatorBackgroundStart(ActivityOptions options) {
        return options.setPendingIntentBackgroundActivityStartMode(1);
    }
}
