/*
 * Base for item animators: subclasses implement the animate and run steps, and this class returns
 * finished holders to their RecyclerView. dispatchAnimationFinished reaches the view through
 * mCallback. It then uses the child helper's reentrancy state to detach a still-hidden view and
 * recycle its holder.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

public abstract class ItemAnimatorBase {
    public ArrayList mItemAnimatorListeners;
    public long mAddDuration;
    public long mChangeDuration;
    public long mMoveDuration;
    public long mRemoveDuration;
    /**
     * While null, dispatchAnimationFinished does nothing at all.
     */
    public RecyclerViewCallback mCallback;

    public abstract boolean animateChange(ItemViewHolder2 oldHolder, ItemViewHolder2 newHolder, HolderInfo preInfo, HolderInfo postInfo);

    /**
     * Skips holders that report shouldIgnore or have flag bit 4 set, and holders with no owning
     * RecyclerView; otherwise hands the holder to its owner.
     */
    public static void notifyRecyclerView(ItemViewHolder2 viewHolder) {
        int flags = viewHolder.flags;
        if (!viewHolder.shouldIgnore() && (flags & 4) == 0) {
            RecyclerView recyclerView = viewHolder.ownerRecyclerView;
            if (recyclerView != null) {
                recyclerView.ai(viewHolder);
            }
        }
    }

    public abstract void animateRemove(ItemViewHolder2 viewHolder);

    public abstract void runPendingAnimations();

    public abstract boolean isRunning();

    public final void dispatchAnimationFinished(ItemViewHolder2 viewHolder) {
        RecyclerViewCallback callback = this.mCallback;
        if (callback != null) {
            RecyclerView recyclerView = callback.recyclerView;
            boolean removed = true;
            // Re-enables recycling first, since a holder under animation may have been marked
            // non-recyclable.
            viewHolder.setIsRecyclable(true);
            View view = viewHolder.itemView;
            // The shadowed link is cleared only when no shadowing holder exists; the shadowing
            // link is always cleared next.
            if (viewHolder.shadowedHolder != null && viewHolder.shadowingHolder == null) {
                viewHolder.shadowedHolder = null;
            }
            viewHolder.shadowingHolder = null;
            // The removal path runs only while flag bit 16 is clear.
            if ((viewHolder.flags & 16) == 0) {
                ViewRecycler recycler = recyclerView.f;
                recyclerView.bk();
                ChildViewHelper childHelper = recyclerView.i;
                ChildBucket bucket = childHelper.bucket;
                RecyclerViewCallback childCallback = childHelper.callback;
                int removeStatus = childHelper.removeStatus;
                // removeStatus 1 means a removeView call is in progress, 2 means this removal is
                // already running, and 0 means idle.
                if (removeStatus != 1) {
                    if (removeStatus != 2) {
                        try {
                            // Marks the removal as running so a nested call hits the status-2
                            // error instead of corrupting the bucket.
                            childHelper.removeStatus = 2;
                            int indexOfChild = childCallback.recyclerView.indexOfChild(view);
                            // A view that is not a child of the RecyclerView is only unhidden, and
                            // removed stays true, so its holder is still recycled.
                            if (indexOfChild == -1) {
                                childHelper.unhideView(view);
                            } else if (bucket.get(indexOfChild)) {
                                bucket.remove(indexOfChild);
                                childHelper.unhideView(view);
                                childCallback.removeViewAt(indexOfChild);
                            } else {
                                // The child is present but not hidden, so it is left attached.
                                removed = false;
                            }
                            childHelper.removeStatus = 0;
                        } catch (Throwable th) {
                            // Resets the status even when removal throws, so later calls are not
                            // rejected as reentrant.
                            childHelper.removeStatus = 0;
                            throw th;
                        }
                    } else {
                        throw new IllegalStateException("Cannot call removeViewIfHidden within removeViewIfHidden");
                    }
                } else if (childHelper.viewInRemoveView == view) {
                    removed = false;
                } else {
                    throw new IllegalStateException("Cannot call removeViewIfHidden within removeView(At) for a different view");
                }
                // Only a view actually detached here has its holder unscrapped and recycled.
                if (removed) {
                    ItemViewHolder2 holder = RecyclerView.am(view);
                    recycler.unscrapView(holder);
                    recycler.recycleViewHolder(holder);
                    if (RecyclerView.B) {
                        Objects.toString(view);
                        recyclerView.toString();
                    }
                }
                // Passes true when nothing was removed; this call is paired with the earlier one.
                recyclerView.bl(!removed);
                // A view that stays attached but should be kept as a child is detached without its
                // own removal animation.
                if (!removed && viewHolder.shouldBeKeptAsChild()) {
                    recyclerView.removeDetachedView(view, false);
                }
            }
        }
    }
}
