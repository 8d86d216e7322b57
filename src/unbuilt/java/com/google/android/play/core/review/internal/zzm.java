/*
 * Request step whose a() registers a tracked TaskCompletionSource with the zzt and attaches a zzl
 * so it is removed again on completion. It then counts the call and hands the wrapped zzj to
 * zzt.b, all under the zzt's f lock.
 */
package com.google.android.play.core.review.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

final class zzm extends zzj {
    public final TaskCompletionSource e;
    public final zzj f;
    public final zzt g;

    public zzm(zzt reviewManager, TaskCompletionSource source, TaskCompletionSource trackedSource, zzj reviewRequest) {
        super(source);
        this.g = reviewManager;
        this.e = trackedSource;
        this.f = reviewRequest;
    }

    @Override
    public final void a() {
        synchronized (this.g.f) {
            this.g.e.add(this.e);
            TaskCompletionSource taskCompletionSource = this.e;
            taskCompletionSource.a.c(new zzl(this.g, taskCompletionSource));
            // getAndIncrement returns the old count, so a call that finds 0 stays silent and each
            // later call logs.
            if (this.g.k.getAndIncrement() > 0) {
                this.g.b.a("Already connected to the service.", new Object[0]);
            }
            zzt.b(this.g, this.f);
        }
    }
}
