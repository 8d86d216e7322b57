/*
 * Runs one of several small actions chosen by an integer kind, and treats the captured target and
 * the call's input as types that depend on that kind. Kinds 2, 3 and 4 fill in a
 * MaterialAlertDialogBuilder and return it, and kind 9 fills a DialogBuilder. Kind 7 switches the
 * BlueprintActivity navigation item by reflection, kind 8 starts an immediate Play in-app update,
 * and kind 15 turns a chosen list entry into a WallpaperApplier work request. Any other kind
 * throws NoWhenBranchMatchedException, and a target or input of the wrong type fails with
 * ClassCastException at its cast.
 */
package unnamed

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

import androidx.appcompat.app.AlertDialog
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkRequest

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

import dev.ralvirex.blueprint.ui.activities.BlueprintActivity
import dev.ralvirex.frames.R
import dev.ralvirex.frames.data.workers.WallpaperApplier
import dev.ralvirex.frames.ui.activities.ViewerActivity

import unnamed.AppUtils.Companion.isNonEmpty

class ActionLambda(private val kind: Int, private val target: Any?) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (this.kind) {
            2 -> {
                val activity = this.target as BillingActivity
                val builder = input as MaterialAlertDialogBuilder
                AppUtils.setTitle(builder, R.string.error)
                // The message is resolved through the activity, so the target must be a
                // BillingActivity for kind 2.
                AppUtils.setMessage(builder, activity.resolveString(R.string.unexpected_error_occurred))
                return builder
            }
            3 -> {
                val message = this.target as String
                val builder = input as MaterialAlertDialogBuilder
                AppUtils.setTitle(builder, dev.ralvirex.blueprint.R.string.request)
                AppUtils.setMessage(builder, message)
                return builder
            }
            4 -> {
                val view = this.target as ScrollView
                val builder = input as MaterialAlertDialogBuilder
                AppUtils.setTitle(builder, dev.ralvirex.blueprint.R.string.request_fixes)
                builder.setView(view)
                // The positive button runs DialogAction(6), and the neutral Cancel button runs
                // DialogAction(16) wrapped in a DialogClickAdapter.
                AppUtils.setPositiveButton(
                    builder,
                    dev.ralvirex.blueprint.R.string.fixes_submit,
                    DialogAction(6)
                )
                val cancelAction = DialogAction(16)
                builder.setNeutralButton(
                    android.R.string.cancel,
                    DialogClickAdapter(cancelAction, 1)
                )
                return builder
            }
            7 -> {
                val holder = this.target as ContextHolder
                val key = input as String
                try {
                    // The safe cast plus the isInstance check mean a context that is not a
                    // BlueprintActivity just skips navigation instead of failing.
                    val activity = holder.getViewContext() as? Activity
                    if (activity != null && BlueprintActivity::class.java.isInstance(activity)) {
                        // Only these three keys map to a menu id; for example "request" gives
                        // IdResources.request, while any other key gives 0 and nothing is
                        // selected.
                        val itemId = when (key) {
                            "tutorials" -> IdResources.tutorials
                            "request" -> IdResources.request
                            "wallpapers" -> IdResources.wallpapers
                            else -> 0
                        }
                        if (itemId != 0) {
                            // The method is looked up by name at runtime, and any exception from
                            // the lookup or the call is caught below, so kind 7 always returns
                            // Unit.
                            BlueprintActivity::class.java.getMethod(
                                "selectNavigationItem",
                                Int::class.javaPrimitiveType
                            ).invoke(activity, itemId)
                        }
                    }
                } catch (ignored: Exception) {
                }
                return Unit
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val launcher = this.target as ActivityResultLauncher<IntentSenderRequest>
                val info = input as AppUpdateInfo
                // The flow starts only when an update is available and the IMMEDIATE type is
                // allowed; otherwise kind 8 does nothing.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())
                ) {
                    // The previous listener is unregistered before the new one is stored, so
                    // repeated checks do not stack listeners on the manager; if appUpdateManager
                    // is null, these manager calls are all skipped.
                    val oldListener = UpdateHolder.listener
                    if (oldListener != null) {
                        UpdateHolder.appUpdateManager?.unregisterListener(oldListener)
                    }
                    val newListener = UpdateListener()
                    UpdateHolder.listener = newListener
                    UpdateHolder.appUpdateManager?.registerListener(newListener)
                    // The update result comes back through the given launcher rather than as a
                    // return value.
                    UpdateHolder.appUpdateManager
                        ?.startUpdateFlowForResult(
                            info,
                            launcher,
                            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                        )
                }
                return Unit
            }
            9 -> {
                val helper = this.target as SplashActivityHelper
                val builder = input as DialogBuilder
                builder.setView((helper.delegate as LinearLayout))
                return builder.setNotCancelable()
            }
            15 -> {
                val dialogHost = this.target as ImageDialogHost
                val alertDialog = dialogHost.dialog as? AlertDialog
                val listView = alertDialog?.listView
                // The work is built only when the dialog is an AlertDialog whose list has a
                // checked entry; in every other case control goes straight to the dismiss below.
                if ((listView?.checkedItemCount ?: 0) > 0) {
                    // This position, for example 1 for the second entry, is passed to the worker
                    // as apply_option_key and to the result callback.
                    val selectedIndex = listView?.checkedItemPosition ?: -1
                    (dialogHost.getActivity() as? ViewerActivity)?.let { host: ViewerActivity ->
                        host.syncApplyOptions()
                        // darkness and blur are read after syncApplyOptions has run.
                        val darknessAndBlur = host.darkness to host.blur
                        val imageWallpaperUrl = host.url
                        // An empty or missing URL yields no request, so nothing is enqueued but
                        // the dialog is still dismissed.
                        val workRequest: WorkRequest? = if (imageWallpaperUrl.isNonEmpty()) {
                            val constraints =
                                Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build()
                            val pairs = arrayOf(
                                "download_url" to imageWallpaperUrl,
                                "apply_option_key" to selectedIndex,
                                "apply_darkness_key" to darknessAndBlur.first,
                                "apply_blur_key" to darknessAndBlur.second
                            )
                            val dataBuilder = Data.Builder()
                            for (pair in pairs) {
                                // Data.Builder.put stores each value by its runtime type; for
                                // example, selectedIndex 1 is stored as an Int under
                                // apply_option_key.
                                dataBuilder.put(pair.first, pair.second)
                            }
                            val inputData = dataBuilder.build()
                            val requestBuilder = OneTimeWorkRequest.Builder(WallpaperApplier::class.java)
                            requestBuilder.setConstraints(constraints)
                            requestBuilder.setInputData(inputData)
                            requestBuilder.build()
                        } else null
                        workRequest?.let { request: WorkRequest ->
                            host.workManager().enqueue(request)
                            // The observer is bound to the activity's lifecycle and reports this
                            // request's status to ViewerActivityCallback along with the chosen
                            // index.
                            host.workManager().getWorkInfoByIdLiveData(request.id)
                                .observe(host, ObserverWrapper(ViewerActivityCallback(host, selectedIndex)))
                        }
                    }
                }
                // Dismissal happens on every path, whether or not work was enqueued.
                dialogHost.dismissDialog()
                return Unit
            }
            // Kinds left out of the build are in src/unbuilt.
            else -> throw NoWhenBranchMatchedException()
        }
    }

}
