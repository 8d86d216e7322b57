/*
 * Binder interface with one call, bo, which zzd implements by marshalling its arguments.
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface zzf extends IInterface {
    void bo(String str, Bundle bundle, zzh reviewCallback) throws RemoteException;
}
