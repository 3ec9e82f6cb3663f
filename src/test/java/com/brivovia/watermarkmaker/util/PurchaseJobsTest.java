/*
 * Tests purchase restore and the sales screens against IabHelper's in-process store: each test
 * fills its static owned, prices and paying fields, starts HomeActivity or SalesActivity, idles
 * the main looper so the posted billing answers run, then reads the static iapvar flags or the
 * screen's texts. Store and flags are static and outlive a test, so the @Before reset keeps tests
 * independent.
 */
package com.brivovia.watermarkmaker.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivovia.watermarkmaker.HomeActivity;
import com.brivovia.watermarkmaker.R;
import com.brivovia.watermarkmaker.SalesActivity;
import com.brivovia.watermarkmaker.iap.iapvar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 4, 6, 7 and 8: restoring and buying purchases through the billing stand-in's store. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    @Before
    public void emptyStoreAndFlags() {
        IabHelper.owned.clear();
        IabHelper.prices.clear();
        // With paying false a purchase flow answers a failure until a test turns it on.
        IabHelper.paying = false;
        iapvar.sticker_v1 = iapvar.font_v1 = iapvar.filter_v1 = iapvar.overlay_v1 = iapvar.watermark_v1 = iapvar.allproduct_v1 = false;
    }

    /**
     * Fixed order sticker, font, filter, overlay, watermark, allproduct; index 2 is filter in the
     * expected arrays below.
     */
    static boolean[] flags() {
        return new boolean[] {iapvar.sticker_v1, iapvar.font_v1, iapvar.filter_v1, iapvar.overlay_v1, iapvar.watermark_v1, iapvar.allproduct_v1};
    }

    static boolean[] flagsAfterHomeStarts() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // IabHelper never answers inside the call, only through the main looper, so flags read
        // before idling would still be false.
        shadowOf(Looper.getMainLooper()).idle();
        return flags();
    }

    /**
     * The kind goes in as "INT_I_NEED": 0 gives the filters texts and 3 the watermark ones, as the
     * tests below show.
     */
    static ActivityController<SalesActivity> sales(int kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesActivity.class).putExtra("INT_I_NEED", kind);
        ActivityController<SalesActivity> controller = Robolectric.buildActivity(SalesActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeRestoresOwnedPurchases() {
        assertArrayEquals(new boolean[6], flagsAfterHomeStarts());
        IabHelper.owned.add(iapvar.FILTER_SKU);
        assertArrayEquals(new boolean[] {false, false, true, false, false, false}, flagsAfterHomeStarts());
        // Resetting here means the all-true array can only come from ALLPRODUCT_SKU, not from the
        // leftover FILTER_SKU.
        emptyStoreAndFlags();
        IabHelper.owned.add(iapvar.ALLPRODUCT_SKU);
        assertArrayEquals(new boolean[] {true, true, true, true, true, true}, flagsAfterHomeStarts());
    }

    @Test
    public void salesScreenShowsItsKind() {
        SalesActivity filters = sales(0).get();
        for (int id : new int[] {R.id.tv_title, R.id.tv_title2, R.id.tv_buy}) {
            // With no prices in the store the buy text is the bare title.
            assertEquals("Unlock Premium Filters", text(filters, id));
        }
        assertEquals("Over 20+ Professionally Designed Premium Filters", text(filters, R.id.tv_descrip));
        SalesActivity watermark = sales(3).get();
        assertEquals("Remove Watermark", text(watermark, R.id.tv_title));
        assertEquals("Remove watermark forever with this pack", text(watermark, R.id.tv_descrip));
    }

    @Test
    public void storePricesGoIntoTheBuyTexts() {
        IabHelper.prices.put(iapvar.FILTER_SKU, "$0.99");
        IabHelper.prices.put(iapvar.ALLPRODUCT_SKU, "$2.99");
        SalesActivity filters = sales(0).get();
        // A price the store knows is appended after " for ".
        assertEquals("Unlock Premium Filters for $0.99", text(filters, R.id.tv_buy));
        assertEquals("Unlock All Feature for $2.99", text(filters, R.id.tv_buyall));
    }

    @Test
    public void recreatedSalesScreenKeepsItsKind() {
        ActivityController<SalesActivity> controller = sales(3);
        controller.recreate();
        // The watermark title after recreate shows the kind is not lost with the old instance.
        assertEquals("Remove Watermark", text(controller.get(), R.id.tv_title));
    }

    @Test
    public void buyingOneProductNeedsAPaidPurchase() {
        SalesActivity filters = sales(0).get();
        filters.findViewById(R.id.ll_buy).performClick();
        // Idling runs the posted answer, which clears IabHelper's in-progress operation before the
        // next purchase flow starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new boolean[6], flags());
        // An unpaid purchase sets no flag and leaves the screen open.
        assertFalse(filters.isFinishing());

        IabHelper.paying = true;
        filters.findViewById(R.id.ll_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new boolean[] {false, false, true, false, false, false}, flags());
        // A paid purchase adds FILTER_SKU to the store, sets only the filter flag and closes the
        // screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        assertTrue(filters.isFinishing());
    }

    @Test
    public void buyingEverythingSetsEveryFlag() {
        IabHelper.paying = true;
        // Buying everything works from any kind; here kind 3, and all six flags end up set.
        sales(3).get().findViewById(R.id.ll_buyall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new boolean[] {true, true, true, true, true, true}, flags());
    }
}
