/*
 * Drives the settings and colour popups of a placed DayLgEn widget under Robolectric and checks
 * that each tap is saved in that widget's config and shown on its redrawn view. setUp places a
 * DaySmEn widget before the DayLgEn one, and ids are handed out in sequence, so id - 1 reaches
 * that other widget and lets the test check it stays as it was. The config and widget properties
 * read the store and the host's view again on every access. Each helper clicks a control and then
 * idles the main looper, so the posted redraw has run before anything is asserted.
 */
package com.app.dashboard.glassify.widgets

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.dashboard.glassify.views.CheckboxItemView
import com.app.dashboard.glassify.views.StepperView
import com.skydoves.colorpickerview.ColorPickerView
import com.zennolix.app.glassifypro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.WidgetConfigStore

/** The settings popup and the colour popup change the widget they were opened from. */
@RunWith(RobolectricTestRunner::class)
class PopupsTest {

    private var id = 0
    /**
     * A getter rather than a stored value, so a copy loaded before a tap can never hide what the
     * popup saved afterwards.
     */
    private val config get() = WidgetConfigStore.load(id, WidgetHost.app, DayLgEn::class.java.name)
    private val widget get() = WidgetHost.viewOf(id)

    @Before
    fun setUp() {
        WidgetHost.start()
        // This extra widget exists only so the test can show that a popup's changes reach the
        // widget it came from and no other.
        WidgetHost.place(DaySmEn::class.java)
        id = WidgetHost.place(DayLgEn::class.java)
    }

    private fun flip(popup: PopupConfigActivity, row: Int) {
        // The click goes to the row's inner view with id checked, not to the CheckboxItemView
        // itself.
        popup.findViewById<CheckboxItemView>(row)!!.findViewById<View>(R.id.checked)!!.performClick()
        WidgetHost.idle()
    }

    private fun step(popup: PopupConfigActivity, row: Int, button: Int) {
        popup.findViewById<StepperView>(row)!!.findViewById<View>(button)!!.performClick()
        WidgetHost.idle()
    }

    private fun textSize(viewId: Int) = widget.findViewById<TextView>(viewId)!!.textSize

    @Test
    fun settingsPopupSavesEachChangeAndRedrawsThatWidget() {
        val popup = WidgetHost.openSettings(id)
        // Captured before any change, so the last assertion can compare the other widget's date
        // line with it.
        val other = WidgetHost.dateText(WidgetHost.viewOf(id - 1))

        flip(popup, R.id.hijriButton)
        assertTrue(config.isHijri)
        // The update names the widget's provider: a device gives no implicit broadcast to a
        // manifest receiver.
        assertEquals(DayLgEn::class.java.name, shadowOf(WidgetHost.app).broadcastIntents.last().component?.className)
        val hijriText = WidgetHost.dateText(widget)
        // Dual is expected to switch Hijri off, and WidgetHost.dateText joins the two visible date
        // lines with " / ".
        flip(popup, R.id.dualButton)
        assertTrue(config.isDual)
        assertFalse("dual turns Hijri off", config.isHijri)
        assertTrue(WidgetHost.dateText(widget).contains(" / "))
        flip(popup, R.id.arabicButton)
        assertTrue(config.isArabic)
        // Either an Arabic comma or an Arabic-Indic digit counts as Arabic text.
        assertTrue(WidgetHost.dateText(widget).contains("،") || WidgetHost.dateText(widget).any { it in '٠'..'٩' })

        val size = textSize(R.id.tvD1)
        step(popup, R.id.size2, R.id.btnIncrement)
        assertEquals(110, config.size2)
        // The text size scales by size2 as a percentage; for example, 20 px times 110 / 100 gives
        // 22 px, within 0.01.
        assertEquals(size * 110 / 100, textSize(R.id.tvD1), 0.01f)
        step(popup, R.id.size1, R.id.btnDecrement)
        step(popup, R.id.size1, R.id.btnDecrement)
        assertEquals(80, config.size1)
        // A smaller picture is expected to leave padding around imgContainer.
        assertTrue(widget.findViewById<View>(R.id.imgContainer)!!.paddingLeft > 0)

        // The Hijri offset buttons are plain ImageViews, not a StepperView, so they are clicked
        // directly.
        popup.findViewById<ImageView>(R.id.btnHijriIncrement)!!.performClick()
        WidgetHost.idle()
        assertEquals(1, config.hijriOffSet)
        assertEquals("1", popup.findViewById<TextView>(R.id.tvHijriOffsetValue)!!.text)
        // Three decrements from 1 give -2; all three clicks happen before a single idle.
        repeat(3) { popup.findViewById<ImageView>(R.id.btnHijriDecrement)!!.performClick() }
        WidgetHost.idle()
        assertEquals(-2, config.hijriOffSet)

        flip(popup, R.id.dateButton)
        assertTrue(config.shouldDateHide)
        assertEquals(View.GONE, widget.findViewById<View>(R.id.dateLayout)!!.visibility)
        // Hiding the date is also expected to clear dual.
        assertFalse(config.isDual)
        // The other placed widget was not touched.
        assertEquals(other, WidgetHost.dateText(WidgetHost.viewOf(id - 1)))
        assertTrue(hijriText.isNotEmpty())
    }

    @Test
    fun colourPopupTintsTheWidgetAndResetsIt() {
        val popup = WidgetHost.openSettings(id)
        // The colour button finishes the settings popup and starts PopupColorConfigActivity, whose
        // intent is then read from the activities the app started.
        popup.findViewById<View>(R.id.btnColor)!!.performClick()
        assertTrue(popup.isFinishing)
        val colour = Robolectric.buildActivity(PopupColorConfigActivity::class.java, WidgetHost.startedActivity()).setup()
        val picker = colour.get().findViewById<ColorPickerView>(R.id.pickerView)!!

        // A colour the user picks (the picker passes it through its brightness bar).
        picker.fireColorListener(Color.RED, true)
        // The save runs off the main thread, so the test polls with await instead of idling once.
        WidgetHost.await("the picked colour") { config.colorTint != 0 }
        // Both of the last two broadcasts must name DayLgEn explicitly.
        assertTrue(shadowOf(WidgetHost.app).broadcastIntents.takeLast(2).all { it.component?.className == DayLgEn::class.java.name })
        val picked = config.colorTint
        // The stored tint is read back rather than compared with Color.RED, because the stored
        // colour is the one after the brightness bar.
        WidgetHost.await("the tinted redraw") { widget.findViewById<TextView>(R.id.tvD1)!!.currentTextColor == picked }

        colour.get().findViewById<View>(R.id.btnReset)!!.performClick()
        WidgetHost.await("the white redraw") { widget.findViewById<TextView>(R.id.tvD1)!!.currentTextColor == Color.WHITE }
        assertEquals(Color.WHITE, config.colorTint)

        // Closing the popup hides the widget's buttons again.
        colour.pause().stop()
        WidgetHost.idle()
        assertTrue(config.isViewHidden)
        assertEquals(View.GONE, widget.findViewById<View>(R.id.btnSettings)!!.visibility)
    }
}
