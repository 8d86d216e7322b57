/*
 * An activity shown as a transparent, full-screen popup that edits the stored WidgetConfig of one
 * widget and refreshes that widget after each edit. The widget is chosen by the integer "key"
 * extra. onCreate builds the view binding and sets up the window. It then loads the config once
 * and wires every control to a handler. Each handler changes that same config object, saves it
 * through WidgetConfigStore and calls updateWidget, which broadcasts an update to the provider
 * named by the "clazzName" extra. The date, Hijri and dual toggles depend on each other. onStop
 * reloads the config, marks it hidden and broadcasts once more.
 */
package com.app.dashboard.glassify.widgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.dashboard.glassify.models.WidgetConfig
import com.app.dashboard.glassify.views.CheckboxItemView
import com.app.dashboard.glassify.views.StepperView
import androidx.fragment.app.FragmentActivity
import com.zennolix.app.glassifypro.R
import unnamed.EdgeToEdgeHelper
import unnamed.IdResources
import unnamed.PopupBinding
import unnamed.WidgetConfigStore
import unnamed.ViewFinder
import unnamed.WindowInsetsHelper

class PopupConfigActivity : FragmentActivity() {

    /**
     * Assigned in onCreate before any use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PopupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero animations make the popup appear and vanish with no transition.
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)

        // Inflated with no parent, so the root's layout params are not applied; the root must be a
        // LinearLayout or the cast below throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_popup_config, null, false)

        // Every child of the layout is required; a missing one fails with its resource name
        fun requiredView(id: Int): View = ViewFinder.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val arabicView = requiredView(IdResources.arabicButton) as CheckboxItemView
        val colorButtonView = requiredView(IdResources.btnColor) as RelativeLayout
        val hijriDecrementView = requiredView(IdResources.btnHijriDecrement) as ImageView
        val hijriIncrementView = requiredView(IdResources.btnHijriIncrement) as ImageView
        val colorIndicatorView = requiredView(IdResources.colorIndicator) as ImageView
        val dateButtonView = requiredView(IdResources.dateButton) as CheckboxItemView
        // The dividers are looked up only so that a missing one fails early; the views themselves
        // are not kept.
        requiredView(IdResources.divider) as RelativeLayout
        requiredView(IdResources.divider1) as RelativeLayout
        requiredView(IdResources.divider2) as RelativeLayout
        val dualButtonView = requiredView(IdResources.dualButton) as CheckboxItemView
        val hijriButtonView = requiredView(IdResources.hijriButton) as CheckboxItemView
        val rootView = view as LinearLayout
        val size1View = requiredView(IdResources.size1) as StepperView
        val size2View = requiredView(IdResources.size2) as StepperView
        val spacerView = requiredView(IdResources.spacer)
        val hijriOffsetValueView = requiredView(IdResources.tvHijriOffsetValue) as TextView
        binding = PopupBinding(
            rootView, arabicView, colorButtonView, hijriDecrementView, hijriIncrementView,
            colorIndicatorView, dateButtonView, dualButtonView, hijriButtonView, size1View,
            size2View, spacerView, hijriOffsetValueView
        )

        // Window features must be requested before setContentView runs, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent background together with a dimAmount of 0 means FLAG_DIM_BEHIND leaves the
        // content behind fully visible.
        window.setBackgroundDrawable(getDrawable(android.R.color.transparent))
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // The attributes are read, changed and assigned back, because the window applies the
        // change only on reassignment.
        val layoutParams = window.attributes
        layoutParams.dimAmount = 0.0f // تقليل الظلمة تماماً
        window.attributes = layoutParams

        // The window fills the screen, so taps outside the panel land on the spacer, whose
        // listener closes the popup.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        EdgeToEdgeHelper.enable(this)
        setContentView(binding.root)

        // Bundle.getInt returns 0 when extras exist but "key" is missing; key is null only when
        // there are no extras at all.
        val key = intent.extras?.getInt("key")
        val clazzName = intent.extras?.getString("clazzName")
        // When key is null, config is null and none of the listeners below are wired, so the
        // controls do nothing.
        val config = key?.let { WidgetConfigStore.load(it, this, PopupConfigActivity::class.java.name) }

        config?.let { c ->
            binding.apply {
                // A tint of 0 is treated as unset and leaves the layout's own tint in place.
                if (c.colorTint != 0) colorIndicator.imageTintList = ColorStateList.valueOf(c.colorTint)
                btnColor.setOnClickListener {
                    val intent = Intent(this@PopupConfigActivity, PopupColorConfigActivity::class.java)
                    // key is non-null here, because config is loaded only when key is.
                    intent.putExtra("key", key!!)
                    intent.putExtra("clazzName", clazzName)
                    // These flags clear the current task before the colour popup starts, and
                    // finish closes this one, which also runs onStop.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                }

                spacer.setOnClickListener { finish() }

                // The checkbox shows visibility, so it is the negation of shouldDateHide.
                dateButton.appCheckIsChecked = !c.shouldDateHide
                // Every handler receives the same object c and saves the whole of it, so each save
                // keeps the changes made by earlier handlers without reloading.
                dateButton.onCheckChange = { v -> onDateVisibleChange(c, this, key!!, clazzName, v) }
                arabic.appCheckIsChecked = c.isArabic
                arabic.onCheckChange = { v -> onArabicChange(c, key!!, clazzName, v) }
                hijriButton.appCheckIsChecked = c.isHijri
                hijriButton.onCheckChange = { v -> onHijriChange(c, this, key!!, clazzName, v) }
                dualButton.appCheckIsChecked = c.isDual
                dualButton.onCheckChange = { v -> onDualChange(c, this, key!!, clazzName, v) }

                size1.resizeValue = c.size1
                size1.onIncrement = { v -> onSize1Increment(c, key!!, clazzName, v) }
                size1.onDecrement = { v -> onSize1Decrement(c, key!!, clazzName, v) }
                size2.resizeValue = c.size2
                size2.onIncrement = { v -> onSize2Increment(c, key!!, clazzName, v) }
                size2.onDecrement = { v -> onSize2Decrement(c, key!!, clazzName, v) }

                tvHijriOffsetValue.text = c.hijriOffSet.toString()
                // The offset is clamped to the range -2 to 2. From 2, the increment gives 3, which
                // is reset to 2, and the value is still saved and broadcast.
                btnHijriIncrement.setOnClickListener { v ->
                    c.hijriOffSet++
                    if (c.hijriOffSet > 2) c.hijriOffSet = 2
                    tvHijriOffsetValue.text = c.hijriOffSet.toString()
                    WidgetConfigStore.save(this@PopupConfigActivity, key!!, c)
                    updateWidget(clazzName, key)
                }

                // Mirrors the increment: from -2, the decrement gives -3, which is reset to -2.
                btnHijriDecrement.setOnClickListener { v ->
                    c.hijriOffSet--
                    if (c.hijriOffSet < -2) c.hijriOffSet = -2
                    tvHijriOffsetValue.text = c.hijriOffSet.toString()
                    WidgetConfigStore.save(this@PopupConfigActivity, key!!, c)
                    updateWidget(clazzName, key)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Window.insetsController is available only from API 30 (R).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = window.insetsController
            controller?.let {
                WindowInsetsHelper.setBehavior(it)
                WindowInsetsHelper.setAppearance(it)
            }
        }
    }

    /**
     * Reloads from the store instead of using the object from onCreate, so the saved edits are
     * kept while isViewHidden is set to true. This also runs after the colour button calls finish.
     */
    override fun onStop() {
        val key = intent.extras?.getInt("key")
        val clazzName = intent.extras?.getString("clazzName")
        key?.let {
            val config = WidgetConfigStore.load(it, this, PopupConfigActivity::class.java.name)
            config.isViewHidden = true
            WidgetConfigStore.save(this, it, config)
            updateWidget(clazzName, it)
        }
        super.onStop()
    }

    /**
     * Without a class name no update is broadcast, although callers have already saved the config.
     * The broadcast names the widget's provider: on Android 8 and later a manifest receiver gets
     * no implicit broadcast.
     */
    private fun updateWidget(clazzName: String?, configKey: Int) {
        clazzName?.let {
            sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                setClassName(this@PopupConfigActivity, it)
                putExtra("clazzName", it)
                putExtra("key", configKey)
            })
        }
    }

    /**
     * Hiding the date also clears Hijri and dual, in both the config and the checkboxes, so no
     * calendar mode stays active while the date is hidden.
     */
    private fun onDateVisibleChange(c: WidgetConfig, binding: PopupBinding, key: Int, clazzName: String?, v: Boolean) {
        c.shouldDateHide = !v
        if (!v) {
            c.isHijri = false
            c.isDual = false
            binding.hijriButton.appCheckIsChecked = false
            binding.dualButton.appCheckIsChecked = false
        }
        WidgetConfigStore.save(this@PopupConfigActivity, key, c)
        updateWidget(clazzName, key)
    }

    private fun onArabicChange(c: WidgetConfig, key: Int, clazzName: String?, v: Boolean) {
        c.isArabic = v
        WidgetConfigStore.save(this@PopupConfigActivity, key, c)
        updateWidget(clazzName, key)
    }

    /**
     * While the date is hidden, the change is dropped and nothing is saved. Turning Hijri on
     * forces dual off. For example, with isDual true, checking Hijri leaves isHijri true and
     * isDual false.
     */
    private fun onHijriChange(c: WidgetConfig, binding: PopupBinding, key: Int, clazzName: String?, v: Boolean) {
        if (!c.shouldDateHide) {
            c.isHijri = v
            if (v) {
                c.isDual = false
                binding.dualButton.appCheckIsChecked = false
            }
            WidgetConfigStore.save(this@PopupConfigActivity, key, c)
            updateWidget(clazzName, key)
        }
    }

    /**
     * The mirror of onHijriChange: checking dual clears Hijri. Through these handlers, isHijri and
     * isDual are never both true.
     */
    private fun onDualChange(c: WidgetConfig, binding: PopupBinding, key: Int, clazzName: String?, v: Boolean) {
        if (!c.shouldDateHide) {
            c.isDual = v
            if (v) {
                c.isHijri = false
                binding.hijriButton.appCheckIsChecked = false
            }
            WidgetConfigStore.save(this@PopupConfigActivity, key, c)
            updateWidget(clazzName, key)
        }
    }

    /**
     * The stepper supplies the new value, and it is stored as is; no range is enforced here.
     */
    private fun onSize1Decrement(c: WidgetConfig, key: Int, clazzName: String?, v: Int) {
        c.size1 = v
        WidgetConfigStore.save(this@PopupConfigActivity, key, c)
        updateWidget(clazzName, key)
    }
    private fun onSize1Increment(c: WidgetConfig, key: Int, clazzName: String?, v: Int) {
        c.size1 = v
        WidgetConfigStore.save(this@PopupConfigActivity, key, c)
        updateWidget(clazzName, key)
    }

    /**
     * Same as the size1 handlers, applied to size2.
     */
    private fun onSize2Decrement(c: WidgetConfig, key: Int, clazzName: String?, v: Int) {
        c.size2 = v
        WidgetConfigStore.save(this@PopupConfigActivity, key, c)
        updateWidget(clazzName, key)
    }
    private fun onSize2Increment(c: WidgetConfig, key: Int, clazzName: String?, v: Int) {
        c.size2 = v
        WidgetConfigStore.save(this@PopupConfigActivity, key, c)
        updateWidget(clazzName, key)
    }
}
