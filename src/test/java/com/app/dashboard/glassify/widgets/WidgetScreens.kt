package com.app.dashboard.glassify.widgets

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.zennolix.app.glassifypro.R
import java.io.File

/**
 * Draws widgets and popups for the start command: each picture goes to target/ as a PNG.
 */
object WidgetScreens {

    private fun dp(value: Int) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), WidgetHost.app.resources.displayMetrics
    ).toInt()

    /** Draws a widget's current view on a wallpaper-like background, the size a launcher gives it. */
    fun drawWidget(id: Int, name: String, widthDp: Int, heightDp: Int): File {
        val view = WidgetHost.viewOf(id)
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        val cell = FrameLayout(WidgetHost.app).apply { setBackgroundColor(Color.rgb(38, 70, 120)) }
        cell.setPadding(dp(8), dp(8), dp(8), dp(8))
        cell.addView(view, FrameLayout.LayoutParams(dp(widthDp), dp(heightDp)))
        // On the home screen the widget sits in a window; its clock shows the time once attached.
        val windowManager = WidgetHost.app.getSystemService(WindowManager::class.java)!!
        windowManager.addView(cell, WindowManager.LayoutParams(dp(widthDp + 16), dp(heightDp + 16)))
        WidgetHost.idle()
        val file = draw(cell, dp(widthDp + 16), dp(heightDp + 16), name)
        // Off the screen again, so later redraws (which may come from any thread) touch no window.
        windowManager.removeView(cell)
        WidgetHost.idle()
        cell.removeView(view)
        return file
    }

    /** Draws an activity's window over the home screen's background. */
    fun drawActivity(activity: android.app.Activity, name: String): File {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(38, 70, 120))
        decor.draw(canvas)
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun draw(view: View, width: Int, height: Int, name: String): File {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
        // Drawn at twice the size, so the small widgets stay legible in the pictures.
        val bitmap = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap).apply { scale(2f, 2f) })
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** What a drawn widget shows, in words. */
    fun describe(view: View): String {
        val status = view.findViewById<TextView>(R.id.statusText)
        if (status != null) return "status: " + status.text
        val parts = mutableListOf("date: " + WidgetHost.dateText(view))
        val retire = view.findViewById<View>(R.id.tvRetire)
        if (retire?.visibility == View.VISIBLE) parts += "retire notice shown"
        val settings = view.findViewById<View>(R.id.btnSettings)
        parts += if (settings?.visibility == View.VISIBLE) "buttons shown" else "buttons hidden"
        return parts.joinToString("; ")
    }
}
