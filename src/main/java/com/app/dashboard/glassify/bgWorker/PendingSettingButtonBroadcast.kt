/*
 * Reads a widget id and class name from a settings-button broadcast and runs SettingButtonWork for
 * them on the main dispatcher.
 */
package com.app.dashboard.glassify.bgWorker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.SettingButtonWork

class PendingSettingButtonBroadcast: BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            // A missing intent or extra gives -1, which launches nothing; widget id 0 still
            // passes, and clazz may be null.
            val widgetId = intent?.getIntExtra("widgetId", -1) ?: -1
            val clazz = intent?.getStringExtra("clazz")
            if (widgetId > -1) {
                CoroutineScope(Dispatchers.Main).launch(block = SettingButtonWork(context, widgetId, context, clazz, null, 1))
            }
        }
    }
}
