// The kinds of BackgroundTask2.kt (built in src/main/java) that are library internals: 0 (okhttp's
// async call), 1 (datatransport's scheduler, with its constructor), 2 and 3 (androidx.fragment's
// special effects), 4 (emoji2's font loading) and 6 (WorkManager's processor); the real libraries do
// this work.
package unnamed

import android.app.ActivityOptions
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.selnodor.sharedmode.NetworkConfig
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.common.util.concurrent.ListenableFuture
import dev.ralvirex.frames.data.models.Wallpaper
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runnable whose run() chooses its work from kind and casts primary, secondary and tertiary to the
 * types that kind expects; a kind with no branch here does nothing, and an argument of the wrong
 * type fails with ClassCastException only when run() reaches it.
 */
class BackgroundTask2(val primary: Any?, val secondary: Any?, val tertiary: Any?, val kind: Int) : Runnable{

    /**
     * Stores scheduler, context and event as primary, secondary and tertiary with kind 1, which is
     * the kind run() handles as event scheduling.
     */
    constructor(
        scheduler: DefaultScheduler,
        context: TransportContext,
        callback: ScheduleCallback,
        event: EventInternal
    ) : this(scheduler, context, event, 1)

    override fun run() {
        when (kind) {
            2 -> {
                val transitioningOperations = primary as MutableList<EffectOperation>
                val operation = secondary as EffectOperation
                val animationInfo = tertiary as SpecialEffectsHandler
                // The final state is applied only if the operation is still in the list, so a
                // second run for the same operation, or one already taken out elsewhere, does
                // nothing.
                if (transitioningOperations.contains(operation)) {
                    transitioningOperations.remove(operation)
                    val view = operation.fragment.fragmentView
                    // The operation's final state is applied to its fragment's view only after it
                    // has left the transitioning list.
                    operation.finalState.applyState(view)
                }
            }
            3 -> {
                val animationInfo = primary as SpecialEffectsHandler
                val view = secondary as View?
                val info = tertiary as AnimationEffect
                // The container's transition for the view ends before the effect is marked
                // complete.
                animationInfo.container.endViewTransition(view)
                info.completeSpecialEffect()
            }
            4 -> {
                val  fontRequestEmojiCompatConfig = primary as ValueHolder
                val extendedEmojiCompatConfig = secondary as AppUtils
                val threadPoolExecutor = tertiary as ThreadPoolExecutor
                try {
                    // A null from create means no font provider on this device; it becomes an
                    // exception so that the catch below reports it like any other load failure.
                    val metadataRepoLoader = MetadataRepoLoader2.create(fontRequestEmojiCompatConfig.value as Context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")

                    val fontRequestLoader = metadataRepoLoader.loader as FontRequestLoader
                    // The executor is assigned while holding the loader's own lock, so the write
                    // is ordered with other code that holds that lock.
                    synchronized(fontRequestLoader.lock) {
                        fontRequestLoader.executor = threadPoolExecutor
                    }
                    (metadataRepoLoader.loader as MetadataLoader).load(
                        LoaderCallback(extendedEmojiCompatConfig, threadPoolExecutor)
                    )
                } catch (t: Throwable) {
                    // Any failure, including the missing provider, goes to onLoadFailed, and the
                    // executor that was passed in is shut down.
                    extendedEmojiCompatConfig.onLoadFailed(t)
                    threadPoolExecutor.shutdown()
                }
            }
            1 -> {
                val  defaultScheduler = primary as DefaultScheduler
                val context = secondary as TransportContext
                val eventInternal = tertiary as EventInternal
                val logger = DefaultScheduler.f
                try {
                    // A null result from this lookup means the backend named by the context is not
                    // registered, which leads to the warning branch.
                    val transportBackend = defaultScheduler.c[context.b()]

                    if (transportBackend == null) {
                        val message = "Transport backend '" + context.b() + "' is not registered"
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        // Hands a PersistEventSection, built from the scheduler, the context and
                        // the backend's converted event, to a call on the scheduler.
                        defaultScheduler.e.a(
                            PersistEventSection(defaultScheduler,context, transportBackend.a(eventInternal))
                        )
                    }
                } catch (e: Exception) {
                    // Exceptions inside the try are only logged, so a lookup or handoff failure
                    // never leaves run(); casts made before the try can still throw.
                    logger.warning( "Error scheduling event " + e.message)
                }
            }
            6 -> {
                val processor = primary as WorkProcessor
                val listenableFuture = secondary as ListenableFuture<*>
                val wrapper = tertiary as WorkerWrapper

                // get() blocks this thread until the future completes; an interrupted wait or a
                // failed future both give true, so listeners still receive a value.
                val success: Boolean = try {
                    listenableFuture.get() as Boolean
                } catch (e: InterruptedException) {
                    true
                } catch (e: ExecutionException) {
                    true
                }

                // Removal and notification share the processor's lock, so other code holding that
                // lock never sees one without the other.
                synchronized(processor.lock) {
                    val workInfo = AppUtils.toWorkSpecInfo(wrapper.workSpec)
                    val id = workInfo.workSpecId
                    val otherWorker = processor.findWorker(id)
                    // Identity check: the entry for this id is removed only while it is still this
                    // wrapper, so a newer worker registered under the same id stays.
                    if (otherWorker === wrapper) {
                        processor.removeWorker(id)
                    }
                    ResponseConverter.getInstance()

                    // Each listener gets the work info and the success flag; every entry must
                    // implement ExecutionListener or the cast throws.
                    for (executionListener in processor.executionListeners) {
                        (executionListener as ExecutionListener).onExecuted(workInfo, success)
                    }
                }
            }
            0 -> {
                val holder = primary as CallHolder
                val callback = secondary as HttpCallback
                val response = tertiary as HttpResponse
                val call = holder.call as HttpCall
                // A canceled exchange reports IOException("Canceled") to onFailure in place of the
                // response, even though a response object was passed in.
                if (call.exchange.isCanceled()) {
                    callback.onFailure(IOException("Canceled"))
                } else {
                    callback.onResponse(call, response)
                }
            }
        }
    }
}
