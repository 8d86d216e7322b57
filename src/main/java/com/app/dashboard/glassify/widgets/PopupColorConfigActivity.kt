/*
 * Shows a full-screen transparent popup holding a color picker with a brightness slider, which
 * edits the tint in one widget's stored config. The "key" and "clazzName" intent extras pick the
 * config in WidgetConfigStore and the provider class to notify. Picks go to ColorPickerListener,
 * the reset button stores white, and stopping the activity marks the config's view hidden. Both
 * the reset and onStop paths save the config and then call updateWidget, which broadcasts to that
 * provider class.
 */
package com.app.dashboard.glassify.widgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar
import androidx.fragment.app.FragmentActivity
import com.zennolix.app.glassifypro.R
import unnamed.ActivityColorConfigBinding
import unnamed.ColorPickerListener
import unnamed.EdgeToEdgeHelper
import unnamed.IdResources
import unnamed.StringUtils
import unnamed.ViewFinder
import unnamed.WidgetConfigStore
import unnamed.WindowInsetsHelper

class PopupColorConfigActivity : FragmentActivity() {
    private lateinit var binding: ActivityColorConfigBinding
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // WindowInsetsController exists only from API 30, so older versions skip both helper
        // calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.insetsController?.let { WindowInsetsHelper.setBehavior(it) }
            window.insetsController?.let { WindowInsetsHelper.setAppearance(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero resources for both animations turn off the opening transition.
        overridePendingTransition(0, 0)
        val root = layoutInflater.inflate(R.layout.activity_color_config, null, false)
        val alphaSlideBar: BrightnessSlideBar = ViewFinder.findChildViewById(root, IdResources.alphaSlideBar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(IdResources.alphaSlideBar)
            )
        val btnReset: ImageView = ViewFinder.findChildViewById(root, IdResources.btnReset)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(IdResources.btnReset)
            )
        val rootLayout = root as LinearLayout
        val pickerView: ColorPickerView = ViewFinder.findChildViewById(root, IdResources.pickerView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(IdResources.pickerView)
            )
        val spacer: View = ViewFinder.findChildViewById(root, IdResources.spacer)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(IdResources.spacer)
            )
        binding = ActivityColorConfigBinding(rootLayout, alphaSlideBar, btnReset, pickerView, spacer)
        // requestWindowFeature has to come before setContentView, which is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window.setBackgroundDrawable(getDrawable(android.R.color.transparent))
        window.setFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        )
        val att: WindowManager.LayoutParams = window.getAttributes()
        // FLAG_DIM_BEHIND with a dim amount of 0 leaves whatever is behind undimmed. Together with
        // the transparent background and the match-parent size, the window covers the screen while
        // the content beneath stays visible.
        att.dimAmount = 0.0f
        window.setAttributes(att)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        EdgeToEdgeHelper.enable(this)
        setContentView(binding.root)

        // getInt gives 0 when extras exist without "key", and null only when there are no extras
        // at all. With no key, no config is loaded and none of the listeners below are set.
        val key = intent.extras?.getInt("key")
        val clazzName = intent.extras?.getString("clazzName")
        val config = key?.let {
            WidgetConfigStore.getConfig(
                it, this,
                PopupColorConfigActivity::class.java.name
            )
        }
        config?.let { config ->
            binding.apply {
                pickerView.attachBrightnessSlider(alphaSlideBar)
                // A stored tint of 0 keeps the picker's default starting color instead of applying
                // it.
                if (config.colorTint != 0) {
                    pickerView.setInitialColor(config.colorTint)
                }
                pickerView.setColorListener(
                    ColorPickerListener(
                        config,
                        this@PopupColorConfigActivity,
                        key,
                        config,
                        clazzName
                    )
                )
                // The reset writes white into the same config object the picker listener holds and
                // saves it under key. The key is non-null here because config only loads when a
                // key exists. The widget is then refreshed.
                btnReset.setOnClickListener {
                    config.colorTint = Color.WHITE
                    pickerView.setInitialColor(config.colorTint)
                    WidgetConfigStore.saveConfig(
                        this@PopupColorConfigActivity,
                        key!!,
                        config
                    )
                    updateWidget(
                        clazzName,
                        key
                    )
                }
                // A tap on the spacer closes the popup, which then passes through onStop.
                spacer.setOnClickListener {
                    finish()
                }
            }
        }
    }

    override fun onStop() {
        // The config is read again from the store rather than reusing the one from onCreate. It is
        // saved with isViewHidden set each time the activity stops, whether through the spacer or
        // by leaving it.
        val widgetKey = intent.extras?.getInt("key")
        val clazzName = intent.extras?.getString("clazzName")
        widgetKey?.let {
            WidgetConfigStore.getConfig(
                widgetKey,
                this@PopupColorConfigActivity,
                PopupColorConfigActivity::class.java.name
            ).apply {
                this.isViewHidden = true
                WidgetConfigStore.saveConfig(
                    this@PopupColorConfigActivity,
                    widgetKey,
                    this
                )
                updateWidget(clazzName, widgetKey)
            }
        }
        super.onStop()
    }


    /**
     * Called from the reset button and from onStop, each time with the config key read from the
     * intent.
     */
    fun updateWidget(
        clazzName: String?,
        configKey: Int
    ) {
        // Without a class name, neither broadcast is sent. Both name the widget's provider, the
        // only way a manifest receiver gets them on Android 8 and later.
        if (clazzName != null) {
            // The update broadcast carries only "clazzName" and "key" as extras, with no widget ID
            // array.
            var widgetIntent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            widgetIntent.setClassName(this, clazzName)
            widgetIntent.putExtra("clazzName", clazzName)
            widgetIntent.putExtra("key", configKey)
            sendBroadcast(widgetIntent)

            // Also update the items themselves (ACTION_MAIN_<key>)
            widgetIntent = Intent(StringUtils.buildAction(configKey, "ACTION_MAIN_"))
            widgetIntent.setClassName(this, clazzName)
            widgetIntent.putExtra("key", configKey)
            sendBroadcast(widgetIntent)
        }
    }
}
