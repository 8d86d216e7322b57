/*
 * WorkManager worker whose work body broadcasts the `com.selnodor.midnightUpdate` action, then
 * refreshes widgets directly through `WidgetUpdater`. It reports success every time, without
 * checking either step.
 */
package com.app.dashboard.glassify.bgWorker;

import I0.WorkResult;
import I0.WorkStatus;

import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import n1.WidgetUpdater;
import n1.w_2;

public final class WidgetMidNightUpdater extends Worker {

    public final Context context;

    public WidgetMidNightUpdater(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        w_2.o(context, "context");
        w_2.o(workerParameters, "workerParameters");
        this.context = context;
    }

    @Override
    public final WorkResult f() {
        Intent intent = new Intent("com.selnodor.midnightUpdate");
        Context context = this.context;
        context.sendBroadcast(intent);
        WidgetUpdater.updateWidgets(context);

        return new WorkResult(WorkStatus.SUCCESS);
    }
}
