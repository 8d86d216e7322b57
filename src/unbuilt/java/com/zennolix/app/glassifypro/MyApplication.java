/*
 * Application subclass that runs the base startup, then `AppInit.init()`, when the process is
 * created.
 */
package com.zennolix.app.glassifypro;

import h.AppInit;

import i2.BaseApplication;

public final class MyApplication extends BaseApplication {
    @Override
    public final void onCreate() {
        super.onCreate();
        AppInit.init();
    }
}
