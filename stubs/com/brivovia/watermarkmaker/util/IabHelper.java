/*
 * Stand-in for the Play billing helper, with no store behind it: these machines can't reach Google
 * Play. The store is one per process, shared by every helper, and holds nothing by default: no SKU
 * is owned or priced and a purchase flow answers unpaid. Only tests fill it, through the
 * package-private fields below. Every answer is posted to the main looper, never given inside the
 * call, and one asynchronous operation runs at a time.
 */
package com.brivovia.watermarkmaker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /** SKUs the store holds as owned. */
    static final Set<String> owned = new HashSet<>();
    /** SKU to price, for the SKUs the store has details of. */
    static final Map<String, String> prices = new HashMap<>();
    /** Whether a purchase flow gets paid. */
    static boolean paying = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String asyncOperation = null;

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        List<String> skus = new ArrayList<>();
        if (moreItemSkus != null) skus.addAll(moreItemSkus);
        if (moreSubsSkus != null) skus.addAll(moreSubsSkus);
        final Inventory inv = new Inventory();
        for (String sku : skus) {
            if (owned.contains(sku)) inv.mPurchaseMap.put(sku, new Purchase(sku));
            if (querySkuDetails && prices.containsKey(sku)) inv.mSkuMap.put(sku, new SkuDetails(prices.get(sku)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inv);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        owned.remove(purchase.getSku());
        handler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                listener.onConsumeFinished(purchase, new IabResult(true, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        final IabResult result;
        final Purchase purchase;
        if (paying) {
            owned.add(sku);
            result = new IabResult(true, "Success");
            purchase = new Purchase(sku);
        } else {
            result = new IabResult(false, "Purchase not paid: " + sku);
            purchase = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    /** No purchase screen runs here, so no result is ever the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Drops the answers that are still pending. */
    public void dispose() throws IabAsyncInProgressException {
        handler.removeCallbacksAndMessages(null);
        asyncOperation = null;
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    private void flagEndAsync() {
        asyncOperation = null;
    }
}
