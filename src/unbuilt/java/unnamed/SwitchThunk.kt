// The kinds of SwitchThunk.kt (built in src/main/java) left out of the build: the about screen
// (0), sections and lists (2, 8, 11 to 14), deferred and restart actions (4, 6), dashboard setup
// (5), services (7), wallpaper fragments (9), the no-op target (16) and the viewer-sheet else
// branch, which nothing constructs, their receiver types in no file; and kind 1, a Kotlin
// standard-library internal (AbstractLongTimeSource); the real kotlin-stdlib does this work.
package unnamed

import android.content.Intent
import dev.ralvirex.blueprint.ui.activities.BlueprintViewerActivity
import dev.ralvirex.frames.ui.activities.AboutActivity
import kotlin.time.AbstractLongTimeSource

class SwitchThunk(@JvmField val `switch`: Int, @JvmField val `receiver`: Any) :
    kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each branch casts the receiver to its own type, so a switch value paired with the wrong
     * receiver throws ClassCastException; negatives and values above 16 fall through to the viewer
     * sheet branch.
     */
    override fun invoke(): Any? = when (`switch`) {
        0 -> AboutActivityHelper(`receiver` as AboutActivity)
        1 -> AbstractLongTimeSource.a(`receiver` as AbstractLongTimeSource)
        2 -> {
            val fragment = `receiver` as SectionFragment
            val context = fragment.requireContext()
            val callback = ActionThunk(0, fragment)
            CallbackAdapter(context, callback)
        }
        4 -> {
            val host = `receiver` as DelayedHost
            MainHandler().post(DeferredAction(host, 0))
            Unit
        }
        5 -> {
            val dashboard = `receiver` as DashboardActivity
            dashboard.completeSetup()
            dashboard.pendingSetup = false
            dashboard.preferences().editor.putBoolean("functional_dashboard", true).apply()
            if (ContextUtils.isAlive(dashboard) && ContextUtils.isAlive(dashboard)) {
                val value = dashboard.promptDialog.value
                value?.show()
            }
            Unit
        }
        6 -> {
            // Restart the activity, keeping its extras, with a fade transition
            val activity = `receiver` as RestartableActivity
            val intent = Intent(activity, activity.javaClass)
            val current = activity.intent
            if (current != null) {
                val extras = current.extras
                if (extras != null) {
                    intent.putExtras(extras)
                }
            }
            intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
            // The fade is set after both startActivity and finish, since each of those calls
            // starts its own pending transition.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            activity.finish()
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            Unit
        }
        7 -> ServiceManager.getInstance(`receiver` as ManagedActivity)
        8 -> {
            val source = `receiver` as ItemSource
            LazyWrapper(SourceThunk(6, source))
        }
        9 -> {
            val fragment = `receiver` as WallpaperFragment
            WallpaperState(fragment.wallpaper, fragment.showActions)
        }
        11 -> {
            val host = `receiver` as ListHost
            CombinedSource(AdapterSource(host), ActionThunk(1, host))
        }
        12 -> {
            val screen = `receiver` as FirstScreen
            ListState(ActionThunk(3, screen), false)
        }
        13 -> {
            val screen = `receiver` as SecondScreen
            // The item count is read once here; later changes are not reflected in this state.
            val hasItems = screen.itemCount() > 0
            ListState(ActionThunk(4, screen), hasItems)
        }
        14 -> {
            val controller = `receiver` as Controller
            controller.runAction(ControllerAction(controller, 0))
            Unit
        }
        16 -> {
            // Only enforces the receiver type; nothing else happens.
            `receiver` as NoOpTarget
            Unit
        }
        else -> {
            val sheet = `receiver` as ViewerSheet
            val enabled = sheet.isEnabled()
            val host = sheet.hostActivity()
            val themed = if (host is ThemedActivity) host else null
            // Only a host that is not the blueprint viewer turns the second option off
            val notViewer = if (themed != null) themed !is BlueprintViewerActivity else true
            val block = SheetOptionsConfigurator(sheet, 1)
            val options = SheetOptions(enabled, notViewer)
            block.invoke(options)
            options
        }
    }
}
