/*
 * Compound view showing a title next to a switch, inflated from a layout resource and bound
 * through `AppCheckBinding`. The constructor requires both child views, reads the title from
 * styled attribute index 0, and hands switch clicks to a `CheckClickListener` built with this
 * view. `setAppCheckIsChecked` keeps the stored flag and the switch in step. `onCheckChange` is
 * held here for callers to set and read.
 */
package com.app.dashboard.glassify.views;

import O2.ChangeListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import h.AppCheckBinding;

import D1.ViewAttrs;

import t1.CheckClickListener;

import n1.w_2;

import s1.ViewUtils;

public final class AppCheckView extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;
    public final AppCheckBinding binding;
    /**
     * Starts false; `setAppCheckIsChecked` writes it together with the switch state.
     */
    public boolean appCheckIsChecked;
    public ChangeListener onCheckChange;

    public AppCheckView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        w_2.o(context, "context");
        View inflate = LayoutInflater.from(
                context
        ).inflate(2131558441, this, false);

        AppCheckBinding inflatedAppCheckBinding = null;
        // The layout is inflated with `attachToRoot` false and added here, so it becomes this
        // `LinearLayout`'s child.
        this.addView(inflate);
        // ID of the view being looked up, reported if it is missing
        int missingViewId = 2131361931;
        SwitchCompat switchCompat = (SwitchCompat) ViewUtils.findViewById(inflate, 2131361931);
        if (switchCompat != null) {
            // The ID is advanced before each lookup, so the exception names the first view not
            // found. For example, if the switch exists but the title does not, the message names
            // the title's resource.
            missingViewId = 2131362428;
            TextView textView = (TextView) ViewUtils.findViewById(inflate, 2131362428);
            if (textView != null) {
                inflatedAppCheckBinding = new AppCheckBinding(
                        (LinearLayout) inflate,
                        switchCompat,
                        textView,
                        14
                );
                // `binding` is final, so the constructor either assigns it here or throws below.
                this.binding = inflatedAppCheckBinding;
                TypedArray attributes = context.obtainStyledAttributes(attributeSet, ViewAttrs.APP_CHECK_ATTRS);
                w_2.n(attributes, "obtainStyledAttributes(...)");

                // A missing title attribute yields null, which `TextView` shows as empty text.
                String title = attributes.getString(0);
                ((TextView) this.binding.titleText).setText(title);
                // The `TypedArray` is recycled right after its one read and must not be touched
                // afterwards.
                attributes.recycle();
                SwitchCompat switchCompatCheckView = (SwitchCompat) this.binding.checkSwitch;
                switchCompatCheckView.setOnClickListener(new CheckClickListener(0, this));
                return;
            }
        }

        // Reached when either lookup returned null; the view cannot be built without both
        // children.
        String missingId = inflate.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    public final boolean getAppCheckIsChecked() {
        return this.appCheckIsChecked;
    }

    public final ChangeListener getOnCheckChange() {
        return this.onCheckChange;
    }

    /**
     * `setChecked` fires checked-change listeners but not the click listener, so setting the state
     * in code does not run the `CheckClickListener` wired in the constructor.
     */
    public final void setAppCheckIsChecked(boolean checked) {
        this.appCheckIsChecked = checked;
        SwitchCompat switchCompat = (SwitchCompat) this.binding.checkSwitch;
        switchCompat.setChecked(checked);
    }


    public final void setOnCheckChange(ChangeListener changeListener) {
        this.onCheckChange = changeListener;
    }
}
