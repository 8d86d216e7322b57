/*
 * Checks that NetworkConfig.init, given the Robolectric application, yields exactly these three
 * client headers; any extra, missing or differing entry fails the map comparison.
 */
package com.selnodor.sharedmode

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkConfigTest {

    @Test
    fun initSendsThePackageAfterItsFirstDotAndTheVersionName() {
        NetworkConfig.init(RuntimeEnvironment.getApplication())

        assertEquals(
            mapOf("x-app" to "zennolix.app.glassifypro", "x-platform" to "android", "x-app-version" to "1.0"),
            NetworkConfig.clientHeaders()
        )
    }
}
