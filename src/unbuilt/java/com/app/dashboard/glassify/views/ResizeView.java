/*
 * Compound view with decrement and increment buttons, a title and a percentage value, inflated
 * from a layout and bound through `ResizeBinding`. The constructor requires all four children,
 * sets `resizeValue` to 100, reads the title from styled attribute index 0, and wires both buttons
 * to `ResizeClickListener`. `setResizeValue` stores a value and shows it with a percent sign.
 * `onIncrement` and `onDecrement` are held for callers to set and read.
 */
package com.app.dashboard.glassify.views;

import O2.ChangeListener;

import X1.ResizeBinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import D1.ViewAttrs;

import t1.ResizeClickListener;

import n1.w_2;

import s1.ViewUtils;

public final class ResizeView extends LinearLayout {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Set to 100 in the constructor, but written straight to the field, so the value text keeps
     * the layout's initial text until `setResizeValue` is first called.
     */
    public int resizeValue;
    public final ResizeBinding binding;
    public ChangeListener onDecrement;
    public ChangeListener onIncrement;

    public ResizeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        w_2.o(context, "context");
        View inflate = LayoutInflater.from(context).inflate(2131558578, this, false);

        // Added as a child after inflating with `attachToRoot` false, so the lookups below search
        // the inflated tree.
        addView(inflate);
        // ID of the view being looked up, reported if it is missing
        int missingViewId = 2131361903;
        // Four child views are required and checked in order. The NullPointerException names the
        // first one missing.
        TextView btnDecrement = (TextView) ViewUtils.findViewById(
                inflate,
                2131361903
        );

        if (btnDecrement != null) {
            missingViewId = 2131361904;
            TextView btnIncrement = (TextView) ViewUtils.findViewById(
                    inflate,
                    2131361904
            );

            if (btnIncrement != null) {
                missingViewId = 2131362428;
                TextView tvTitle = (TextView) ViewUtils.findViewById(inflate, 2131362428);
                if (tvTitle != null) {
                    missingViewId = 2131362429;
                    TextView tvValue = (TextView) ViewUtils.findViewById(
                            inflate,
                            2131362429
                    );

                    if (tvValue != null) {
                        // The binding is assigned only once all four views are found; `binding` is
                        // final, so every other path must throw.
                        binding = new ResizeBinding((LinearLayout) inflate, btnDecrement, btnIncrement, tvTitle, tvValue);
                        resizeValue = 100;
                        TypedArray array = context.obtainStyledAttributes(attributeSet, ViewAttrs.RESIZE_ATTRS);
                        w_2.n(array, "obtainStyledAttributes(...)");

                        String title = array.getString(0);
                        // A null title from a missing attribute shows as empty text.
                        tvTitle.setText(title);
                        // Recycled after the single read; the array must not be used afterwards.
                        array.recycle();

                        // Both buttons share the listener class with this view. Only the second
                        // argument differs: 0 for the increment button, 1 for decrement.
                        btnIncrement.setOnClickListener(new ResizeClickListener(this, 0));
                        btnDecrement.setOnClickListener(new ResizeClickListener(this, 1));
                        return;
                    }
                }
            }
        }

        // Reached when any of the four lookups returned null; `missingViewId` holds the ID that
        // failed.
        String missingViewName = inflate.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewName));
    }

    public final ChangeListener getOnDecrement() {
        return this.onDecrement;
    }


    public final ChangeListener getOnIncrement() {
        return this.onIncrement;
    }

    public final int getResizeValue() {
        return this.resizeValue;
    }


    public final void setOnDecrement(ChangeListener changeListener) {
        this.onDecrement = changeListener;
    }


    public final void setOnIncrement(ChangeListener changeListener) {
        this.onIncrement = changeListener;
    }

    /**
     * Any int is accepted and shown unchanged with a percent sign, for example 85 becomes "85%"
     * and -5 becomes "-5%".
     */
    @SuppressLint({"SetTextI18n"})
    public final void setResizeValue(int value) {
        this.resizeValue = value;
        TextView textView = (TextView) this.binding.valueText;
        textView.setText(value + "%");
    }
}
