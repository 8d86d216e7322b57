package com.app.dashboard.glassify

import android.content.Context
import android.os.Looper
import coil.Coil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SplashTimeout
import unnamed.SwitchThunk

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theLauncherGoesFromTheSplashToMainActivityOnce() {
        assertTrue(app is MyApplication)
        // The app's image loader: Coil asks MyApplication for it.
        val imageLoader = Coil.imageLoader(app)
        assertFalse(imageLoader.defaults.allowHardware)
        assertTrue(imageLoader.diskCache!!.directory.toString().endsWith("image_cache"))

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val firstOpen = app.getSharedPreferences("feature_gate_prefs", Context.MODE_PRIVATE)
            .getLong("first_open_time", 0L)
        assertTrue(firstOpen > 0L)

        // The discover preload fails at once here (no network); its callback still arrives.
        var waited = 0L
        while (!splash.isLoaded && waited < 5_000) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            waited += 10
        }
        assertTrue(splash.isLoaded)
        assertNull(shadowOf(splash).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6_000))
        assertNull(shadowOf(splash).nextStartedActivity)

        // A later start keeps the first-open time.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(firstOpen, app.getSharedPreferences("feature_gate_prefs", Context.MODE_PRIVATE)
            .getLong("first_open_time", 0L))
    }

    @Test
    fun theSplashWaitsForThePreloadAndTheMinimumTimeButNotPastTheTimeout() {
        // Preload first, then the 1.5 s minimum.
        var splash = quietSplash()
        SwitchThunk(15, splash).invoke()
        assertNull(shadowOf(splash).nextStartedActivity)
        SplashTimeout(splash, 0).run()
        assertNotNull(shadowOf(splash).nextStartedActivity)

        // The minimum first, then the preload.
        splash = quietSplash()
        SplashTimeout(splash, 0).run()
        assertNull(shadowOf(splash).nextStartedActivity)
        SwitchThunk(15, splash).invoke()
        assertNotNull(shadowOf(splash).nextStartedActivity)

        // No preload by 6 s: the splash moves on anyway, and only once.
        splash = quietSplash()
        SplashTimeout(splash, 0).run()
        SplashTimeout(splash, 1).run()
        assertNotNull(shadowOf(splash).nextStartedActivity)
        SwitchThunk(15, splash).invoke()
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /**
     * A created splash whose own timeouts are removed and whose preload callback is left queued
     * (the main looper is not run), so the test drives both.
     */
    private fun quietSplash(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        splash.handler.removeCallbacksAndMessages(null)
        return splash
    }
}
