/*
 * Muzei art provider that offers a share action for the current artwork and refreshes artwork when
 * asked. `b` builds a plain-text share intent from two artwork fields, the app version and a store
 * link built from the package name, and wraps it in a single remote action. `d` refreshes only if
 * all checks pass: the `functional_dashboard` preference, the dashboard-enabled check and, when
 * Wi-Fi-only refresh is set, a Wi-Fi check on the active network. `d` and the low-memory path
 * share one lazily held `ArtUpdater`: `d` calls update on it and the low-memory path clears its
 * cache.
 */
package com.app.dashboard.glassify;

import C2.LazyValue;

import D2.EmptyCollection;

import F.ContextServices;

import W1.PrefsHelper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.core.app.RemoteActionCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.apps.muzei.api.provider.Artwork;
import com.google.android.apps.muzei.api.provider.MuzeiArtProvider;

import d2.AppUtils;

import h2.ArtSource;
import h2.ArtUpdater;

import java.util.List;

import n1.w_2;

import s1.ViewUtils;

public final class MuzeiService extends MuzeiArtProvider {
    /**
     * Both `d` and `handleLowMemory` read this same holder and cast its value to `ArtUpdater`, so
     * the updater that refreshes artwork is also the one whose cache is cleared.
     */
    public final LazyValue cacheLazy = ViewUtils.lazyOf(ArtSource.DEFAULT);

    /**
     * Returns the commands for an artwork: the superclass list when there is no context, otherwise
     * a one-element list holding the share action, or an empty list if the context is gone by the
     * second lookup.
     */
    @Override
    public final List b(Artwork artwork) {
        List listOf;
        MuzeiService muzeiService = this;

        RemoteActionCompat remoteActionCompat = null;
        if (muzeiService.getContext() == null) {
            List g = super.b(artwork);
            return g;
        } else {
            Context context = muzeiService.getContext();
            if (context != null) {
                // One string serves as both the action title and its content description.
                String string = context.getString(2131952038);
                w_2.n(string, "getString(...)");
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                Object[] objArr = new Object[4];
                // Null values of `e` and `f` become empty strings, so the four format arguments
                // are never null.
                String str = artwork.e;
                if (str == null) str = "";
                objArr[0] = str;
                String str2 = artwork.f;
                if (str2 == null) str2 = "";
                objArr[1] = str2;
                objArr[2] = AppUtils.getVersionName(context);
                String packageName = context.getPackageName();
                // The store link ends in the package name, or in nothing when `getPackageName()`
                // returns null.
                objArr[3] = "https://play.google.com/store/apps/details?id=" + (packageName != null ? packageName : "");

                // The four arguments fill the formatted message resource in array order: `e`, `f`,
                // version name, store link.
                intent.putExtra("android.intent.extra.TEXT", context.getString(2131952039, objArr));
                intent.addFlags(268435456);

                PorterDuff.Mode defaultTintMode = IconCompat.k;

                IconCompat iconCompat = IconCompat.createWithResource(
                        context.getResources(),
                        context.getPackageName(),
                        2131233011
                );
                PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 201326592);
                remoteActionCompat = new RemoteActionCompat(iconCompat, string, string, activity);
            }
            // `remoteActionCompat` is null only when the context check above failed, which yields
            // `EmptyCollection.INSTANCE`.
            if (remoteActionCompat != null) {
                listOf = w_2.I(remoteActionCompat);
            } else {
                listOf = EmptyCollection.INSTANCE;
            }
            return listOf;
        }
    }

    /**
     * Each failed check returns without calling the updater. That covers a missing context, the
     * preference being off, the dashboard being disabled and a failed Wi-Fi check when one is
     * required.
     */
    @Override
    public final void d() {
        Context context2 = this.getContext();
        PrefsHelper prefsHelper = null;
        if (context2 != null) {
            prefsHelper = new PrefsHelper(context2);
        }
        if (prefsHelper != null) {
            SharedPreferences sharedPreferences = prefsHelper.prefs;
            boolean functionalDashboard = sharedPreferences.getBoolean("functional_dashboard", false);
            // Defaults to false, so nothing refreshes until this preference is stored as true.
            if (!functionalDashboard) return;
            Context context = this.getContext();
            if (context != null) {
                boolean isDashboardEnabled = AppUtils.isDashboardEnabled(context);
                if (isDashboardEnabled) {
                    // With the default of false, the refresh runs on any network.
                    boolean wifiOnly = sharedPreferences.getBoolean("refresh_muzei_on_wifi_only", false);
                    LazyValue artUpdater$delegate = this.cacheLazy;
                    // Skip the refresh unless the active network is Wi-Fi
                    if (wifiOnly) {
                        Context context3 = this.getContext();
                        if (context3 == null) {
                            return;
                        }
                        // The `ConnectivityManager` is looked up twice, first through
                        // `ContextServices` and then by the "connectivity" service name.
                        // Exceptions are swallowed, so if both lookups fail the method simply
                        // returns.
                        ConnectivityManager connector = null;
                        try {
                            connector = ContextServices.getSystemService(context3, ConnectivityManager.class);
                        } catch (Exception e) {
                        }
                        if (connector == null) {
                            try {
                                Object systemService = context3.getSystemService("connectivity");
                                connector = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
                            } catch (Exception e2) {
                            }
                        }
                        ConnectivityManager connectivityManager = connector;
                        if (connectivityManager == null) {
                            return;
                        }

                        // A missing active network, missing capabilities, a non-Wi-Fi transport or
                        // any exception all end the method. Only a network that reports Wi-Fi
                        // transport reaches the update.
                        try {
                            Network activeNetwork = connectivityManager.getActiveNetwork();
                            if (activeNetwork == null) {
                                return;
                            }
                            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                            if (networkCapabilities == null) {
                                return;
                            }
                            boolean isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                            if (!isWifi) {
                                return;
                            }
                        } catch (Exception exception) {
                            return;
                        }
                    }
                    // The updater is fetched only after every gate has passed, and it receives the
                    // same `PrefsHelper` whose preferences were just checked.
                    ArtUpdater artUpdater = (ArtUpdater) artUpdater$delegate.getValue();
                    artUpdater.update(this.getContext(), prefsHelper);
                }
            }
        }
    }

    /**
     * Calls `super.onLowMemory()` explicitly rather than `onLowMemory()`, since the override below
     * delegates here and would otherwise recurse. It then clears the shared updater's cache.
     */
    public final void handleLowMemory() {
        super.onLowMemory();

        ArtUpdater.clearCache((ArtUpdater) this.cacheLazy.getValue());
    }

    @Override
    public final void onLowMemory() {
        this.handleLowMemory();
    }
}
