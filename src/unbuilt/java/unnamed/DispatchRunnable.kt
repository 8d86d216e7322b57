/*
 * Bundles many unrelated deferred actions into one Runnable. run() switches on kind, casts target
 * to the type that branch expects and performs one step, such as an auto-scroll frame, a drawer
 * peek, a Room invalidation check, a task-queue drain or a billing timeout. Nothing checks that
 * target matches kind, so a mismatched target fails with ClassCastException only when run. Some
 * branches reuse this same instance: the auto-scroll frame reposts itself, and the task-queue
 * drain resubmits itself when a task fails. Kind 9 calls getInvalidatedTableIds inside its own
 * transaction.
 */
package unnamed

import android.animation.ValueAnimator
import android.database.sqlite.SQLiteException
import android.graphics.drawable.Animatable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.work.Worker
import androidx.work.impl.model.WorkSpec

import com.google.android.gms.internal.play_billing.zzjs

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.Lock
import java.util.logging.Level

/**
 * Runs one of several deferred actions on [target], selected by [kind].
 */
class DispatchRunnable(val kind: Int, val target: Any) : Runnable {
    /**
     * Builds the kind 20 runnable, which reads the wrapper's future result and then cleans the
     * wrapper up.
     */
    constructor(wrapper: WorkerWrapper, name: String) : this(20, wrapper)

    /**
     * Collects the column 0 value of every log row marked invalidated. The set drops duplicates,
     * and use closes the cursor even if reading fails. When any id is found, initializingCallback
     * must be set and is executed. If it is null, error() throws IllegalStateException, which kind
     * 9 catches and turns into an empty result.
     */
    fun getInvalidatedTableIds(): Set<Int> {
        val tracker = target as RoomTrackingLiveData
        val invalidatedTableIds = buildSet {
            val rawQuery =
                RawQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 3)
            val cursor = tracker.database.query(rawQuery)
            cursor.use {
                while (it.moveToNext()) {
                    add(it.getInt(0))
                }
            }
        }
        if (invalidatedTableIds.isNotEmpty()) {
            if (tracker.initializingCallback == null) {
                error("Required value was null.")
            }
            val statement = tracker.initializingCallback
                ?: throw IllegalArgumentException("Required value was null.")
            statement.execute()
        }
        return invalidatedTableIds
    }

    override fun run() {
        when (kind) {
            0 -> {
                val autoScroll = target as AutoScrollState
                val floatingView: FloatingView = autoScroll.view
                val flingScroller = autoScroll.flingScroller
                // One frame of auto-scrolling. When running is false the frame does nothing and is
                // not reposted, which ends the loop.
                if (autoScroll.running) {
                    // The first frame after a start stamps the start and last times with the
                    // current animation time. It also sets stopTime to -1, so the stop check
                    // below, which needs stopTime > 0, cannot end the scroll yet.
                    if (autoScroll.needsInit) {
                        autoScroll.needsInit = false
                        val currentTime: Long = AnimationUtils.currentAnimationTimeMillis()
                        flingScroller.startTime = currentTime
                        flingScroller.stopTime = -1
                        flingScroller.lastTime = currentTime
                        flingScroller.initialFactor = 0.5f
                    }
                    // Stops once a requested stop is more than duration past stopTime on the
                    // animation clock, or as soon as the list cannot scroll.
                    if ((flingScroller.stopTime > 0
                                && AnimationUtils.currentAnimationTimeMillis() > flingScroller.stopTime + flingScroller.duration)
                        || !autoScroll.canScroll()
                    ) {
                        autoScroll.running = false
                    } else {
                        // Sends one ACTION_CANCEL event (action 3) to the view's onTouchEvent, so
                        // any gesture it is tracking is cancelled. The flag is then cleared, so
                        // the event is sent once until the flag is set again.
                        if (autoScroll.needsCancelTouch) {
                            autoScroll.needsCancelTouch = false
                            val uptimeMillis: Long = SystemClock.uptimeMillis()
                            val motionEvent: MotionEvent = MotionEvent.obtain(
                                uptimeMillis, uptimeMillis,
                                3, 0.0f, 0.0f, 0
                            )
                            floatingView.onTouchEvent(motionEvent)
                            motionEvent.recycle()
                        }
                        // A zero lastTime means no start has stamped the clock, so there is no
                        // previous time to measure the delta from.
                        if (flingScroller.lastTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime: Long = AnimationUtils.currentAnimationTimeMillis()
                        val currentAnimatedFraction: Float = flingScroller.interpolate(currentTime)
                        val timePassed: Long = currentTime - flingScroller.lastTime
                        flingScroller.lastTime = currentTime
                        // The factor 4f − 4f² is 0 at fractions 0 and 1 and peaks at 1 when f =
                        // 0.5, so speed eases in and out. Example: a 16 ms frame at f = 0.5 with
                        // pixelScale 2 gives 16 × 1 × 2 = 32 pixels, truncated to an int for
                        // scrollListBy.
                        val delta: Float = timePassed * (4.0f * currentAnimatedFraction +
                                -4.0f * currentAnimatedFraction * currentAnimatedFraction) *
                                flingScroller.pixelScale
                        autoScroll.list.scrollListBy(delta.toInt())
                        // Reposts this same runnable for the next animation frame, so scrolling
                        // continues until a stop condition is met.
                        floatingView.postOnAnimation(this)
                    }
                }
                return
            }

            1 -> {
                val dialogFragment = target as SheetHost
                dialogFragment.onDismissListener.onDismiss(dialogFragment.dialog)
                return
            }

            2 -> {
                val closeRunnable = target as DrawerSlideState
                val parentDrawerLayout: DrawerLayout = closeRunnable.drawerLayout
                val childWidth: Int = closeRunnable.dragHelper.edgeSize
                val drawerState: Int = closeRunnable.state
                val toLeft: Boolean = drawerState == 3
                val targetDrawerView: View?
                val drawerPeekDistance: Int
                // The peek position leaves edgeSize pixels in view. For example, a 300 px left
                // drawer with edgeSize 20 goes to left = 20 − 300 = −280, and a right drawer in a
                // 1080 px layout goes to 1080 − 20 = 1060.
                if (toLeft) {
                    targetDrawerView = parentDrawerLayout.d(3)
                    drawerPeekDistance = childWidth + -(targetDrawerView?.width ?: 0)
                } else {
                    targetDrawerView = parentDrawerLayout.d(5)
                    drawerPeekDistance = parentDrawerLayout.width - childWidth
                }
                // Slides only when the drawer sits further out than its peek position: a left
                // drawer to the left of it, or a right drawer to the right of it. An already
                // visible drawer is therefore not pulled back.
                if ((targetDrawerView != null) && (toLeft && (targetDrawerView.left < drawerPeekDistance) ||
                            !toLeft && (targetDrawerView.left > drawerPeekDistance))
                    && parentDrawerLayout.f(targetDrawerView) == 0
                ) {
                    val lp: DrawerParams = targetDrawerView.layoutParams as DrawerParams
                    closeRunnable.dragHelper.slideViewTo(
                        targetDrawerView, drawerPeekDistance, targetDrawerView.top
                    )
                    lp.peeking = true
                    parentDrawerLayout.invalidate()
                    val peekingDrawerView: View? = parentDrawerLayout.d(
                        if (drawerState == 3) 5 else 3
                    )
                    if (peekingDrawerView != null) {
                        parentDrawerLayout.b(peekingDrawerView, true)
                    }
                    // While u is false, every child receives the same ACTION_CANCEL event, which
                    // is recycled after the loop. u is then set, so later peeks skip this step.
                    if (!parentDrawerLayout.u) {
                        val time = SystemClock.uptimeMillis()
                        val cancelEvent = MotionEvent.obtain(
                            time,
                            time,
                            3,
                            0.0f,
                            0.0f,
                            0
                        )
                        val childCount: Int = parentDrawerLayout.childCount
                        for (i in 0 until childCount) {
                            parentDrawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent)
                        }
                        cancelEvent.recycle()
                        parentDrawerLayout.u = true
                    }
                }
                return
            }

            3 -> {
                val floatingView = target as FloatingView
                // pendingDrawable is cleared before drawableStateChanged, so the state refresh
                // runs without it.
                floatingView.pendingDrawable = null
                floatingView.drawableStateChanged()
                return
            }

            4 -> {
                val dispatchActionRunnable = target as ActionHandler
                dispatchActionRunnable.dispatchAction()
                return
            }

            5 -> {
                val settleRunnable: SettleRunnable = target as SettleRunnable
                val animator: ValueAnimator = settleRunnable.animator
                val animationState: Int = settleRunnable.animationState
                // State 1 cancels the running animator first, state 2 goes straight on, and any
                // other state returns unchanged. Both accepted states then set state 3 and animate
                // from the current value to 0 over 500 ms.
                if (animationState == 1) {
                    animator.cancel()
                } else if (animationState != 2) {
                    return
                }
                settleRunnable.animationState = 3
                animator.setFloatValues(animator.animatedValue as Float, 0.0f)
                animator.setDuration(500)
                animator.start()
                return
            }

            6 -> {
                val fragment = target as ItemHolder
                // ensureAnimationInfo is called only when animationInfo already exists. A null
                // animationInfo leaves the holder untouched.
                if (fragment.animationInfo != null) {
                    fragment.ensureAnimationInfo()
                }
                return
            }

            7 -> {
                val activateRunnable = target as PlayerHost
                activateRunnable.activate(true)
                return
            }

            8 -> {
                val drawable = (target as ImageView).drawable
                // The safe cast makes a missing or non-animatable drawable a no-op.
                val animatable = drawable as? Animatable
                animatable?.start()
                return
            }

            9 -> {
                val roomTrackingLiveData = target as RoomTrackingLiveData
                // The read lock covers the whole check and transaction and is released in finally,
                // including on the early return below.
                val internal: Lock = roomTrackingLiveData.database.readWriteLock.readLock()
                var value: Set<Int> = emptySet()
                internal.lock()
                try {
                    // All three must hold: a refresh is wanted, pendingFlag flips atomically from
                    // true to false so only one run consumes a request, and no transaction is
                    // open. If the flag is consumed but a transaction is open, the request is
                    // dropped, because the flag is already false.
                    val dirty = roomTrackingLiveData.shouldRefresh() &&
                            roomTrackingLiveData.pendingFlag
                                .compareAndSet(true, false) &&
                            !roomTrackingLiveData.database.openHelper.writableDatabase.inTransaction()
                    if (!dirty) {
                        return
                    }
                    val connection = roomTrackingLiveData.database.openHelper.writableDatabase
                    // setTransactionSuccessful runs only when reading the ids succeeds, so a
                    // failure there ends the transaction without marking it successful.
                    connection.beginTransaction()
                    try {
                        value = getInvalidatedTableIds()
                        connection.setTransactionSuccessful()
                    } finally {
                        connection.endTransaction()
                    }
                } catch (e: IllegalStateException) {
                    value = emptySet()
                } catch (e: SQLiteException) {
                    value = emptySet()
                } finally {
                    internal.unlock()
                }
                if (value.isNotEmpty()) {
                    // Observers are notified while holding the observers' monitor, and each
                    // receives the same id set.
                    synchronized(roomTrackingLiveData.observers) {
                        for (entry in roomTrackingLiveData.observers) {
                            ((entry as Map.Entry<*, *>).value as ObserverWrapper).onTablesInvalidated(value)
                        }
                    }
                }
                return
            }

            10 -> {
                val liveValue = target as LiveValue
                // Under dataLock, takes the pending value and resets the slot to NOT_SET in one
                // step, so a value posted afterwards is kept for the next run. setValue runs
                // outside the lock.
                val pending = synchronized(liveValue.dataLock) {
                    val current = liveValue.pendingData
                    liveValue.pendingData = LiveValue.NOT_SET
                    current
                }
                liveValue.setValue(pending)
                return
            }

            11 -> {
                val internalListener = target as ListHost
                val listView: ViewGroup = internalListener.listView
                listView.focusableViewAvailable(listView)
                return
            }

            12 -> {
                // The monitor is this runnable, not the group, so it excludes only other code that
                // synchronizes on this instance.
                synchronized(this) {
                    (target as PreferenceGroup).aq.clear()
                }
                return
            }

            13 -> {
                (target as DeferredUpdater).performUpdate()
                return
            }

            14 -> {
                val layoutManager: StaggeredGridLayoutManager = target as StaggeredGridLayoutManager
                layoutManager.D()
                return
            }

            15 -> {
                val taskQueue: TaskQueue = target as TaskQueue
                // Drains the queue. execute() runs under the queue's monitor and returns the next
                // task or null, and null ends the loop. Each task then runs outside that monitor.
                while (true) {
                    val task = synchronized(taskQueue) {
                        taskQueue.execute()
                    }
                    if (task == null) {
                        return
                    }
                    // A dequeued task must have a runner; a null runner throws
                    // NullPointerException here.
                    val taskRunner = task.runner!!
                    val isLoggable = TaskQueue.logger.isLoggable(Level.FINE)
                    var startNanos = -1L
                    if (isLoggable) {
                        startNanos = System.nanoTime()
                        AndroidResourceUtils.log(task, taskRunner, "starting")
                    }
                    try {
                        TaskQueue.runTask(taskQueue, task)
                    } catch (e: Throwable) {
                        // On failure this runnable is resubmitted to the helper's executor, so the
                        // remaining tasks keep draining on another thread, and the task's
                        // exception is rethrown. If resubmission itself throws, that error is
                        // rethrown instead, after the failed run is logged.
                        try {
                            // Hand the loop to another thread before failing this one
                            (taskQueue.helper.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } catch (failure: Throwable) {
                            if (isLoggable) {
                                AndroidResourceUtils.log(
                                    task,
                                    taskRunner,
                                    "failed a run in " + AndroidResourceUtils.formatDuration(
                                        System.nanoTime() - startNanos
                                    )
                                )
                            }
                            throw failure
                        }
                    }
                    if (isLoggable) {
                        AndroidResourceUtils.log(
                            task,
                            taskRunner,
                            "finished run in " + AndroidResourceUtils.formatDuration(
                                System.nanoTime() - startNanos
                            )
                        )
                    }
                }
            }

            16 -> {
                (target as Toolbar).v()
                return
            }

            17 -> {
                val onCreateRunnable: MenuHost = target as MenuHost
                val callback: Window.Callback = onCreateRunnable.callback
                // startDispatch and endDispatch bracket the rebuild only when the menu is a
                // PanelMenu, and endDispatch runs in finally. Between them the menu is cleared and
                // refilled by the callback for panel 0.
                val menu = onCreateRunnable.obtainMenu()
                val panelMenu = menu as? PanelMenu
                panelMenu?.startDispatch()
                try {
                    menu.clear()
                    // onPreparePanel runs only if onCreatePanelMenu returned true. If either
                    // returns false, the menu is cleared again and left empty.
                    if ((!callback.onCreatePanelMenu(0, menu)) ||
                        (!callback.onPreparePanel(0, null, menu))
                    ) {
                        menu.clear()
                    }
                } finally {
                    panelMenu?.endDispatch()
                }
            }

            18 -> {
                val retryTaskRunnable: LoaderHost = target as LoaderHost
                retryTaskRunnable.retry(0)
                return
            }

            19 -> {
                val worker: Worker = target as Worker
                try {
                    // Either outcome of f() is passed on: its return value to h.set, or any
                    // Throwable to h.setException.
                    val result = worker.f()
                    worker.h.set(result)
                } catch (e: Throwable) {
                    worker.h.setException(e)
                }
            }

            20 -> {
                val wrapper: WorkerWrapper = target as WorkerWrapper
                val workSpec: WorkSpec = wrapper.workSpec
                try {
                    // get() blocks until the future completes. A null result leaves wrapper.result
                    // unchanged, and cancellation, interruption or an execution failure is
                    // swallowed. cleanUp runs in every case.
                    val workerResult = wrapper.future.get() as WorkerResult?
                    if (null == workerResult) {
                        ResponseConverter.getInstance()
                        val tag1: String = workSpec.c
                    } else {
                        ResponseConverter.getInstance()
                        val tag1: String = workSpec.c
                        workerResult.toString()
                        wrapper.result = workerResult
                    }
                } catch (cancellationException: CancellationException) {
                    ResponseConverter.getInstance()
                } catch (interruptedException: InterruptedException) {
                    ResponseConverter.getInstance()
                } catch (executionException: ExecutionException) {
                    ResponseConverter.getInstance()
                } finally {
                    wrapper.cleanUp()
                }
            }

            else -> {
                // Any kind outside 0–20 is handled as a billing service timeout. The connection
                // state is set to 0, the serviceTimeout result is logged with
                // EXECUTE_ASYNC_TIMEOUT, and the same result is delivered to the holder.
                val holder: BillingHolder = target as BillingHolder
                val billingClient = holder.client
                billingClient.setConnectionState(0)
                val timeoutReason = zzjs.EXECUTE_ASYNC_TIMEOUT
                val timeoutResult = BillingResults.serviceTimeout
                billingClient.logResult(timeoutResult, timeoutReason)
                holder.onResult(timeoutResult)
                return
            }
        }
    }
}
