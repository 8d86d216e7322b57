/*
 * One shared instance exposes native string calls; the static initializer loads their library
 * first.
 */
package com.selnodor.sharedmode;

public final class NativeLib {
    public static final NativeLib INSTANCE = new NativeLib();

    static {
        System.loadLibrary("sharedMode");
    }

    public final native String getDateUrl(String str);

    public final native String getWallpaperUrl();

    public final native String key();
}
