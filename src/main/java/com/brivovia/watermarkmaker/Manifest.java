/*
 * Holds one constant: the app-scoped C2D_MESSAGE permission name string.
 */
package com.brivovia.watermarkmaker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brivovia.watermarkmaker.permission.C2D_MESSAGE";
    }
}
