/*
 * Builds and pushes the display of one widget instance. updateWidget loads its stored config and
 * schedules a background reload when the shared cache is empty or no image source is set. It then
 * fills a fresh RemoteViews through the inherited bind, style, color and size helpers before
 * handing it to the manager. onUpdate runs that path once per requested id.
 */
package com.app.dashboard.glassify.widgets;

import tuples.ValuePair;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import models.WidgetConfig;

import storage.ConfigChecks;
import storage.WidgetRepository;
import storage.WidgetSettings;

import base.BaseWidgetProvider;
import base.Dispatch;
import base.WidgetUpdateTask;

public final class Time extends BaseWidgetProvider {
    public Time() {
        super(true);
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        super.updateWidget(context, appWidgetManager, appWidgetId);
        WidgetSettings settings = WidgetRepository.settings;
        WidgetConfig config = WidgetRepository.loadConfig(appWidgetId, context, Time.class.getName());
        // A fresh view set replaces the field on each call, so the helpers below write onto this
        // one; it must exist before they run.
        this.remoteViews = new RemoteViews(context.getPackageName(), 2131558589);
        // Reload in the background when nothing is cached yet or the config has no image source
        if (WidgetRepository.cache == null || ConfigChecks.isUnset(config.imageSource)) {
            BaseWidgetProvider.runInBackground(context, new WidgetUpdateTask(this, context, appWidgetManager, appWidgetId, 4), Dispatch.BACKGROUND);
        }
        bindConfig(context, appWidgetId, appWidgetId, config);
        applyStyle(config, context);
        applyTextColor(context, new Integer[]{Integer.valueOf(2131362419), Integer.valueOf(2131362422), Integer.valueOf(2131362420), Integer.valueOf(2131362423), Integer.valueOf(2131362421), Integer.valueOf(2131362424)}, config, config.textColor);
        // Seven views are paired with 19 and one with 100; both arrays go with the config to
        // applySizes.
        applySizes(context, new ValuePair[]{new ValuePair(Integer.valueOf(2131362419), 19), new ValuePair(Integer.valueOf(2131362422), 19), new ValuePair(Integer.valueOf(2131362420), 19), new ValuePair(Integer.valueOf(2131362423), 19), new ValuePair(Integer.valueOf(2131362421), 19), new ValuePair(Integer.valueOf(2131362424), 19), new ValuePair(Integer.valueOf(2131362000), 19)}, new ValuePair[]{new ValuePair(Integer.valueOf(2131362429), 100)}, config);
        // Sent last so that every change made above reaches the widget.
        appWidgetManager.updateAppWidget(appWidgetId, this.remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // An empty id array leaves only the super call's work.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
