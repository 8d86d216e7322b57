/*
 * A Function0 that, when invoked, looks up one view by id in an IconsCategoryActivity and returns
 * it. It returns null if the lookup throws.
 */
package unnamed;

import android.view.View;

import dev.ralvirex.blueprint.ui.activities.IconsCategoryActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityViewSupplier implements Function0 {
    public final int kind;
    public final IconsCategoryActivity activity;
    public final int viewId;

    public ActivityViewSupplier(IconsCategoryActivity activity, int viewId, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public final Object invoke() {
        View view = null;
        // case 0 and default share one body, so the value of kind does not change the result.
        switch (this.kind) {
            case 0:
            default: {
                try {
                    view = activity.findViewById(this.viewId);
                } catch (java.lang.Exception ignoredException) {
                }
                return view;
            }
        }
    }
}
