package unnamed

import android.view.View
import com.app.dashboard.glassify.SplashActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.ralvirex.frames.R

class SwitchThunk(@JvmField val `switch`: Int, @JvmField val `receiver`: Any) :
    kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each branch casts the receiver to its own type, so a switch value paired with the wrong
     * receiver throws ClassCastException; negatives and values above 16 fall through to the viewer
     * sheet branch, which is out of the build (src/unbuilt), so here they throw.
     */
    override fun invoke(): Any? = when (`switch`) {
        3 -> {
            val activity = `receiver` as ChangelogBaseActivity
            val changelog = R.xml.changelog
            val title = ContextUtils.string(activity, R.string.changelog)
            val btnText = ContextUtils.string(activity, android.R.string.ok)
            // Any exception while parsing the changelog or building the dialog makes this branch
            // return null instead of propagating.
            try {
                val list = ArrayList<Any>()
                ContextUtils.parseXml(activity, changelog, ListCollector(0, list))
                val adapter = PairAdapter(activity, R.layout.item_changelog_title)
                adapter.addAll(list)
                @Suppress("UNCHECKED_CAST")
                AppUtils.createRoundedDialog(activity, MultiActionLambda(title, adapter, btnText, 1)
                    as MaterialAlertDialogBuilder.() -> MaterialAlertDialogBuilder)
            } catch (e: Exception) {
                null
            }
        }
        10 -> {
            val view = `receiver` as View
            val identifier = view.context.resources
                .getIdentifier("card_glass_overlay", "id", view.context.packageName)
            // getIdentifier returns 0 when no such id exists, so the lookup is skipped and null
            // returned.
            if (identifier != 0) view.findViewById<View>(identifier) else null
        }
        15 -> {
            val activity = `receiver` as SplashActivity
            // The flag is recorded before the readiness check, so the animation counts as done
            // even when continuing must wait.
            activity.isLoaded = true
            if (activity.isReady) {
                activity.navigateToMain()
            }
            Unit
        }
        // Kinds left out of the build are in src/unbuilt.
        else -> throw NoWhenBranchMatchedException()
    }
}
