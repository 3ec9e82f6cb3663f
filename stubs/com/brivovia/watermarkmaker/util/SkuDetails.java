/*
 * Stand-in for the Play billing helper's SKU details, with no store behind it (see IabHelper).
 */
package com.brivovia.watermarkmaker.util;

public class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
