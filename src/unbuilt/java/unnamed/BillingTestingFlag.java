/*
 * Reads a boolean from the application's manifest meta-data to decide whether billing-override
 * testing is enabled, defaulting to false when the key is absent.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zzc;

public final class BillingTestingFlag {
    public volatile Object firstCache;
    public volatile Object secondCache;
    public final Object context;

    public BillingTestingFlag(Object object) {
        this.context = object;
    }

    public boolean isBillingOverrideTestingEnabled() {
        try {
            // The context is stored as a plain Object and cast on each call; a failed cast, a
            // missing package or a null meta-data bundle all land in the catch and yield false.
            Context context = (Context) this.context;
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);
        } catch (Exception exception) {
            int i = zzc.a;
            return false;
        }
    }
}
