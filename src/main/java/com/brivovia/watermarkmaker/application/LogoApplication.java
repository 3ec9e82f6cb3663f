/*
 * Holds a result bitmap and a numeric prompt value on the application object, so components can
 * hand them to each other through plain getters and setters.
 */
package com.brivovia.watermarkmaker.application;

import android.app.Application;
import android.graphics.Bitmap;

public class LogoApplication extends Application {
    /**
     * Starts null, and the getter returns null until a bitmap is set.
     */
    public Bitmap bitmapResult = null;
    public double showingPromt=0;

    public double getShowingPromt() {
        return showingPromt;
    }

    public void setShowingPromt(final double showingPromt) {
        this.showingPromt=showingPromt;
    }
    public Bitmap getBitmapResult() {
        return bitmapResult;
    }

    public void setBitmapResult(Bitmap bitmapResult) {
        this.bitmapResult = bitmapResult;
    }
}
