/*
 * Wraps ij0 for a preference screen so each preference given to m is released through
 * PreferenceUtils before the parent's handling.
 */
package unnamed

import androidx.preference.Preference
import androidx.preference.PreferenceScreen

internal class ScreenPreferenceAdapter(
    screen: PreferenceScreen
) : ij0(screen) {

    override fun m(preference: Preference) {
        PreferenceUtils.releasePreference(preference)
        super.m(preference)
    }

}
