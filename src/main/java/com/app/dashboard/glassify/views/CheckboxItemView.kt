/*
 * Wraps an inflated row of a title and a switch in a LinearLayout, taking the title from the
 * AppCheckView XML attribute. The switch and appCheckIsChecked stay in step both ways: setting the
 * property moves the switch, and a tap copies the switch's state back before calling
 * onCheckChange.
 */
package com.app.dashboard.glassify.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import unnamed.CheckItemBinding
import com.zennolix.app.glassifypro.R
import unnamed.IdResources
import unnamed.StyleableIds
import unnamed.ViewFinder

class CheckboxItemView : LinearLayout {

    private val binding: CheckItemBinding

    /**
     * Setting this also moves the switch; a tap on the switch sets it to the switch's new state.
     */
    var appCheckIsChecked: Boolean = false
        set(value) {
            // The initializer false writes the backing field without running this setter, so the
            // switch shows its layout state until the property is first assigned.
            field = value
            (binding.checkSwitch as SwitchCompat).isChecked = value
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val root =
            LayoutInflater.from(context).inflate(R.layout.app_check_item_layout, this, false)
        addView(root)
        // Both lookups throw with the missing ID's resource name, so a layout lacking either view
        // fails at construction rather than later.
        val checkSwitch: SwitchCompat = ViewFinder.findChildViewById(root, IdResources.checked)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(IdResources.checked)
            )
        val tvTitle: TextView = ViewFinder.findChildViewById(root, IdResources.tvTitle)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(IdResources.tvTitle)
            )
        binding = CheckItemBinding(6, checkSwitch, tvTitle)

        context.obtainStyledAttributes(attrs, StyleableIds.AppCheckView).apply {
            // getString gives null when the attribute is absent, which leaves the title empty.
            val appCheckTitle = getString(StyleableIds.AppCheckView_appCheckTitle)
            tvTitle.text = appCheckTitle
            recycle()
        }

        // A tap has already flipped the switch; the value takes the switch's new state and is
        // then reported.
        checkSwitch.setOnClickListener {
            appCheckIsChecked = checkSwitch.isChecked
            onCheckChange?.invoke(appCheckIsChecked)
        }
    }

    var onCheckChange: ((Boolean) -> Unit)? = null
}
