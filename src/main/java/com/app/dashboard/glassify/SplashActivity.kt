/*
 * Shows the splash layout, then opens MainActivity at most once. onCreate picks a splash helper by
 * API level, stores the first-open time, starts NetworkConfig.preloadDiscover with a SwitchThunk
 * callback and schedules two SplashTimeout runnables, one after the minimum display time and one
 * after the timeout. navigated gates navigateToMain so only the first caller navigates. onDestroy
 * clears every pending handler message so neither timer fires afterwards.
 */
package com.app.dashboard.glassify

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.app.dashboard.glassify.shared.AppConfig
import com.selnodor.sharedmode.NetworkConfig
import com.zennolix.app.glassifypro.R
import unnamed.AnimResources
import unnamed.ModernSplashHelper
import unnamed.SplashActivityHelper
import unnamed.SplashTimeout
import unnamed.SwitchThunk

class SplashActivity : FragmentActivity() {

    companion object

    val handler = Handler(Looper.getMainLooper())
    var isLoaded = false
    var isReady = false
    var navigated = false

    fun navigateToMain() {
        if (navigated) return
        navigated = true
        startActivity(Intent(this, MainActivity::class.java))
        @Suppress("DEPRECATION")
        overridePendingTransition(AnimResources.fade_in, AnimResources.fade_out)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val delegate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ModernSplashHelper(this@SplashActivity) else SplashActivityHelper(this@SplashActivity)
        delegate.setUp()

        setContentView(R.layout.activity_splash)

        // A value of 0 marks a missing entry, so the time is written only on the first launch and
        // kept afterwards.
        val featureGatePrefs = applicationContext.getSharedPreferences("feature_gate_prefs", MODE_PRIVATE)
        if (featureGatePrefs.getLong("first_open_time", 0L) == 0L)
            featureGatePrefs.edit().putLong("first_open_time", System.currentTimeMillis()).apply()

        NetworkConfig.preloadDiscover(SwitchThunk(15, this)::invoke)

        handler.postDelayed(
            SplashTimeout(this@SplashActivity, 0),
            AppConfig.SPLASH_MIN_DISPLAY_MS
        )
        handler.postDelayed(SplashTimeout(this@SplashActivity, 1), AppConfig.SPLASH_TIMEOUT_MS)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
