/*
 * Stand-in for the Play billing helper's purchase, with no store behind it (see IabHelper).
 */
package com.brivovia.watermarkmaker.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
