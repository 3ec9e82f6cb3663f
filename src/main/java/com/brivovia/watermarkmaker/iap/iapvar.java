/*
 * Keeps one mutable static flag for each purchasable item, plus its product ID string. The flags
 * start false and are shared process-wide by any code that reads or sets them.
 */
package com.brivovia.watermarkmaker.iap;

public class iapvar {
    static public boolean sticker_v1 = false;
    static public boolean font_v1 = false;
    static public boolean filter_v1 = false;
    static public boolean overlay_v1 = false;
    static public boolean watermark_v1 = false;
    static public boolean allproduct_v1 = false;

    /**
     * Each ID matches the flag above that has the same suffix.
     */
    public static final String STICKER_SKU = "com.brivovia.watermarkmaker.sticker_v1";
    public static final String FONT_SKU = "com.brivovia.watermarkmaker.font_v1";
    public static final String FILTER_SKU = "com.brivovia.watermarkmaker.filter_v1";
    public static final String OVERLAY_SKU = "com.brivovia.watermarkmaker.overlay_v1";
    public static final String WATERMARK_SKU = "com.brivovia.watermarkmaker.watermark_v1";
    public static final String ALLPRODUCT_SKU = "com.brivovia.watermarkmaker.allproduct_v1";
}
