/*
 * Stand-in for the Play billing helper's result, with no store behind it (see IabHelper).
 */
package com.brivovia.watermarkmaker.util;

public class IabResult {
    private final boolean success;
    private final String message;

    IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + (success ? "" : " (failure)");
    }
}
