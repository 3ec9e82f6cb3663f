/*
 * Stand-in for Fabric's Kit: no registry serves Fabric, so this is a small replacement with only
 * what the app calls. A kit is started by Fabric.with.
 */
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected abstract void onStart(Context context);
}
