/*
 * Completion listener that, once a tracked task finishes with any outcome, removes its
 * TaskCompletionSource from the zzt instance's e while holding f, undoing the add in zzm.
 */
package com.google.android.play.core.review.internal;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzl implements OnCompleteListener<Object> {
    public final zzt c;
    public final TaskCompletionSource e;

    public zzl(zzt reviewManager, TaskCompletionSource taskCompletionSource) {
        this.c = reviewManager;
        this.e = taskCompletionSource;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<Object> task) {
        zzt reviewManager = this.c;
        TaskCompletionSource taskCompletionSource = this.e;
        // zzm.a() holds this same lock while adding, so its add and this removal cannot
        // interleave.
        synchronized (reviewManager.f) {
            reviewManager.e.remove(taskCompletionSource);
        }
    }
}
