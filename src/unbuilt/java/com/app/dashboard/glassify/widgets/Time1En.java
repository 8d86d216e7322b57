/*
 * Home-screen widget built on `BaseWidget`; `onUpdate` runs `updateWidget` for every ID in the
 * batch. Each run loads that widget's stored data keyed by its ID and this class name, and starts
 * a fresh `RemoteViews` from a layout. It then applies setup and data, styles six text views and
 * sets text sizes. It pushes the result to the `AppWidgetManager` last.
 */
package com.app.dashboard.glassify.widgets;

import C2.ViewSize;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import n1.w_2;

import r1.WidgetData;

import s1.ViewUtils;
import s1.WidgetRegistry;

import s1.WidgetConfig;

import u1.BaseWidget;
import u1.UpdateCallback;

public final class Time1En extends BaseWidget {
    public Time1En() {
        super(true);
    }

    @Override
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        w_2.o(context, "context");
        w_2.o(appWidgetManager, "appWidgetManager");

        super.updateWidget(context, appWidgetManager, appWidgetId);
        WidgetConfig config = WidgetRegistry.config;
        // Keying by ID and class name gives each placed instance its own stored settings.
        WidgetData widgetData = WidgetRegistry.loadWidgetData(appWidgetId, context, Time1En.class.getName());

        // A new `RemoteViews` replaces the previous one on every call, so nothing from an earlier
        // widget ID carries into this one.
        this.remoteViews = new RemoteViews(context.getPackageName(), 2131558589);

        // When the registry has no instance yet, `ensureInitialized` is called with a callback
        // holding this widget, the context, the manager and the widget ID.
        if (WidgetRegistry.instance == null) {
            UpdateCallback updateCallback = new UpdateCallback(this, context, appWidgetManager, appWidgetId, 4);
            BaseWidget.ensureInitialized(context, updateCallback);
        }

        setupWidget(context, appWidgetId, appWidgetId, widgetData);
        applyData(widgetData);

        // These six IDs are styled with the defaults from `ViewUtils.getDefaults()`.
        Integer[] viewIds = {2131362418, 2131362421, 2131362419, 2131362422, 2131362420, 2131362423};

        styleTextViews(context, viewIds, widgetData, ViewUtils.getDefaults());

        // The first array sizes the six styled views plus one more, each with 18. The second array
        // gives one view the value 90.
        ViewSize[] viewSizes = {new ViewSize(2131362418, 18), new ViewSize(2131362421, 18), new ViewSize(2131362419, 18), new ViewSize(2131362422, 18), new ViewSize(2131362420, 18), new ViewSize(2131362423, 18), new ViewSize(2131362000, 18)};
        ViewSize viewSize = new ViewSize(2131362427, 90);
        applyTextSizes(context, viewSizes, new ViewSize[]{viewSize}, widgetData);
        // Pushed after every edit so the update includes all of them.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        w_2.o(context, "context");
        w_2.o(appWidgetManager, "appWidgetManager");
        w_2.o(appWidgetIds, "appWidgetIds");

        // The base class handles the batch first; each ID is then rebuilt on its own.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
