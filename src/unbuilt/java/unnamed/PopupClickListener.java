/*
 * Click handler for the popup configuration screen. It keeps the widget config, popup controls,
 * activity, index and key it was built with and passes them, along with the clicked view, to one
 * of two static PopupConfigActivity handlers. The kind field picks which handler runs.
 */
package unnamed;

import android.view.View;

import com.app.dashboard.glassify.models.WidgetConfig;
import com.app.dashboard.glassify.widgets.PopupConfigActivity;

public final class PopupClickListener implements View.OnClickListener {
    /**
     * Kind 0 selects onHijriIncrement, and every other value selects onHijriDecrement.
     */
    public final int kind;

    public PopupClickListener(WidgetConfig config, PopupControls popupHelper, PopupConfigActivity activity, Integer index, String key, int kind) {
        this.kind = kind;
        this.config = config;
        this.popupHelper = popupHelper;
        this.activity = activity;
        this.index = index;
        this.key = key;
    }

    public final WidgetConfig config;
    public final Integer index;
    public final PopupConfigActivity activity;
    public final PopupControls popupHelper;
    public final String key;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PopupConfigActivity.onHijriIncrement(this.config, this.popupHelper, this.activity, this.index, this.key, view);
                return;
            // Any kind other than 0 lands here, not just 1; kind 5, for example, also decrements.
            default:
                PopupConfigActivity.onHijriDecrement(this.config, this.popupHelper, this.activity, this.index, this.key, view);
                return;
        }
    }
}
