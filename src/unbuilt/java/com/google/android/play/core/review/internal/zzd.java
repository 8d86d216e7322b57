/*
 * Implements zzf by packing bo's string, bundle and callback into a pooled Parcel and sending it
 * as one binder transaction on the inherited d.
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf {
    public zzd(IBinder iBinder) {
        super(iBinder);
    }

    @Override // com.google.android.play.core.review.internal.zzf
    public final void bo(String str, Bundle bundle, zzh reviewCallback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        parcel.writeString(str);
        int flag = zzc.a;
        // The 1 marks that a non-null Parcelable follows, so a null bundle fails on the next line.
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
        parcel.writeStrongBinder((IBinder) reviewCallback);
        try {
            // Transaction code 2, with no reply parcel and flag 1 (FLAG_ONEWAY), so nothing is
            // read back.
            this.d.transact(2, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
}
