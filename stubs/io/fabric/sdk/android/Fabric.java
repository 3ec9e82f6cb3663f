/*
 * Stand-in for Fabric: no registry serves Fabric, so this is a small replacement with only what the
 * app calls. It starts its kits once per process; later calls change nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static boolean started = false;

    public static synchronized void with(Context context, Kit... kits) {
        if (started) {
            return;
        }
        started = true;
        for (Kit kit : kits) {
            kit.onStart(context.getApplicationContext());
        }
    }
}
