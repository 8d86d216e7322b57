/*
 * Shows a titled percentage with plus and minus buttons, taking the title from the ResizeView XML
 * attribute. Each button changes resizeValue by STEP through its setter, which rewrites the value
 * label, and then passes the new value to onIncrement or onDecrement. Only the value label is kept
 * in the binding, since it is the only view touched after construction.
 */
package com.app.dashboard.glassify.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennolix.app.glassifypro.R
import unnamed.IdResources
import unnamed.SplashActivityHelper
import unnamed.StyleableIds
import unnamed.ViewFinder

class StepperView : LinearLayout {

    private val binding: SplashActivityHelper

    var onIncrement: ((Int) -> Unit)? = null
    var onDecrement: ((Int) -> Unit)? = null

    /**
     * The initial 100 bypasses the setter, so the label shows its layout text until the first
     * assignment.
     */
    var resizeValue: Int = 100
        set(value) {
            field = value
            (binding.tvValue as TextView).text = "${value}%"
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val root = LayoutInflater.from(context).inflate(R.layout.resize_item_layout, this, false)
        addView(root)
        val btnDecrement: ImageView = ViewFinder.findChildViewById(root, IdResources.btnDecrement)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(IdResources.btnDecrement)
            )
        val btnIncrement: ImageView = ViewFinder.findChildViewById(root, IdResources.btnIncrement)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(IdResources.btnIncrement)
            )
        val tvTitle: TextView = ViewFinder.findChildViewById(root, IdResources.tvTitle)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(IdResources.tvTitle)
            )
        val tvValue: TextView = ViewFinder.findChildViewById(root, IdResources.tvValue)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(IdResources.tvValue)
            )
        val helper = SplashActivityHelper()
        helper.tvValue = tvValue
        // The binding must be assigned before any write to resizeValue, since the setter writes
        // through it.
        binding = helper

        context.obtainStyledAttributes(attrs, StyleableIds.ResizeView).apply {
            val resizeTitleValue = getString(StyleableIds.ResizeView_resizeTitle)
            tvTitle.text = resizeTitleValue
            recycle()
        }

        // Each tap moves resizeValue one step and then reports the new value. The decrement stops
        // at one step, so a size never reaches 0%.
        btnIncrement.setOnClickListener {
            resizeValue += STEP
            onIncrement?.invoke(resizeValue)
        }

        // onDecrement fires even when the floor blocks the change: at 10, 10 - 10 = 0 is below 10,
        // so the value stays 10 and onDecrement(10) is still called; at 20 it drops to 10.
        btnDecrement.setOnClickListener {
            if (resizeValue - STEP >= STEP) resizeValue -= STEP
            onDecrement?.invoke(resizeValue)
        }
    }

    companion object {
        // Sizes are percentages of the layout's sizes (100% by default), in steps of 10 points.
        const val STEP = 10
    }
}
